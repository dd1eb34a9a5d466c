/*
 * Declares the callbacks CardPaymentPresenter uses to drive the card-entry screen: per-field
 * status setters that take NumericEnums.ValidationError codes, or a literal code for the phone,
 * loading and failure signals for countries, states and card types, text setters and navigation.
 */
package card.payment;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MCreditCardDetail;
import mp.wallypark.data.modal.MState;
import mp.wallypark.utility.mvp.MvpView;

public interface CardPaymentView extends MvpView {

    void setReservationVisible(boolean visible);

    void setFirstNameStatus(int status);

    void setExpiryDateStatus(int status);

    void setCardNumberText(String cardNumber);

    void setCountryStatus(int status);

    void showCountriesFailure();

    void setStateStatus(int status);

    void showCardTypes(ArrayList<MCardTypes> cardTypes);

    void setCardTypesLoading(boolean loading);

    void showMissingReservation();

    void setCardInputLengths(int cardLength, int cvvLength);

    void setCvvText(String cvv);

    void setCardTypeText(String cardType);

    /**
     * Receives the card built after a successful add: selected, with the vault id from the
     * repository and the last four digits of the number.
     */
    void onCardSaved(MCards cards);

    void setCountriesLoading(boolean loading);

    void setExpiryText(String expiry);

    void setAddress2Status(int status);

    void hideAddressFields();

    void refreshStateField();

    void showStates(ArrayList<MState> states);

    void showAddressIncomplete();

    void clearStates();

    void setPostalCodeStatus(int status);

    /**
     * Used only for a valid year; EMPTY and INVALID arrive through setExpiryYearStatus.
     */
    void showExpiryYearValid(int status);

    /**
     * Called with fetched card types just before showCardTypes; the path that skips the network
     * calls only showCardTypes.
     */
    void setCardTypes(ArrayList<MCardTypes> cardTypes);

    void setCountryName(String countryName);

    void setCardNumberStatus(int status);

    void showAddressComplete();

    void setCardTypeStatus(int status);

    void onCardDetailsReady(MCreditCardDetail detail);

    void showExpiryMonthError(int status);

    void showCardTypesFailure();

    void setPhoneStatus(int status);

    void setExpiryYearStatus(int status);

    void setAddressPreview(String address);

    void setCityStatus(int status);

    void setAddress1Status(int status);

    void setStatesLoading(boolean loading);

    void navigateToNextStep();

    void showStatesFailure();

    /**
     * Gets the success status for the month; failures arrive through showExpiryMonthError.
     */
    void showExpiryMonthValid(int status);

    void showNoStates();

    void setCvvStatus(int status);

    void showCountries(ArrayList<MCountry> countries);
}
