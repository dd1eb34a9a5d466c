/*
 * Mutable holder for the values of a card edit form. It stores the vault id, card details, billing
 * address and contact details, plus view state such as expansion, the focused view, a state-error
 * flag and the list of states to offer. It has no serialization or parcelling of its own: callers
 * read and write each value through plain getters and setters, and nothing here checks the values
 * or links them to each other.
 */
package mp.wallypark.data.modal;

import java.util.List;

public class MEditCard {

    /**
     * Every text field starts null until set, and each setter stores its argument unchanged.
     */
    private String consumerPaymentVaultId, cardName, addressline1, city;
    private String state, zip, fullName, phoneNumber, expirationDate;
    /**
     * Defaults to true, so a new object counts as using the default address unless
     * setDefaultAddress(false) is called.
     */
    private boolean isDefaultAddress = true;
    private String cardNumber, country, secuirtyCode, addressLine2;
    /**
     * Boxed, so it stays null until a type id is set.
     */
    private Integer creditTypeId;
    /**
     * Starts false, so a new object is not expanded until setExpanded(true) is called.
     */
    private boolean isExpanded;
    /**
     * -1 is the starting value before any setFocusedView call; any other int the caller stores is
     * kept with no range check.
     */
    private int focusedView = -1;
    /**
     * These are boxed Booleans with three states: null until set, then true or false. Their
     * getters return null rather than false when unset, and unboxing that null throws a
     * NullPointerException.
     */
    private Boolean stateError, isCardTypesPresent;

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public Boolean getCardTypesPresent() {
        return isCardTypesPresent;
    }

    public String getCity() {
        return city;
    }

    public String getConsumerPaymentVaultId() {
        return consumerPaymentVaultId;
    }

    public String getCountry() {
        return country;
    }

    public Integer getCreditTypeId() {
        return creditTypeId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getFocusedView() {
        return focusedView;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSecuirtyCode() {
        return secuirtyCode;
    }

    public String getState() {
        return state;
    }

    public Boolean getStateError() {
        return stateError;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Returns the same list reference that setmStateList stored, or null if it was never set.
     */
    public List<MState> getmStateList() {
        return mStateList;
    }

    /**
     * Declared below its getter, but it behaves like the other fields: it is null until
     * setmStateList is called, and it holds the caller's list itself rather than a copy.
     */
    private List<MState> mStateList;

    public boolean isDefaultAddress() {
        return isDefaultAddress;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardTypesPresent(Boolean cardTypesPresent) {
        isCardTypesPresent = cardTypesPresent;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsumerPaymentVaultId(String consumerPaymentVaultId) {
        this.consumerPaymentVaultId = consumerPaymentVaultId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreditTypeId(Integer creditTypeId) {
        this.creditTypeId = creditTypeId;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        isDefaultAddress = defaultAddress;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFocusedView(int focusedView) {
        this.focusedView = focusedView;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSecuirtyCode(String secuirtyCode) {
        this.secuirtyCode = secuirtyCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateError(Boolean stateError) {
        this.stateError = stateError;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setmStateList(List<MState> mStateList) {
        this.mStateList = mStateList;
    }
}
