/*
 * Drives a card-entry screen: it checks each card and billing field and reports a status code per
 * field to CardPaymentView, loads countries, states and card types through DataRepository, and
 * sends the card to the repository to be stored. Network calls send accessToken, so
 * setConsumerInfo must run before them, and submitCardWithBilling also sends consumerId.
 * Countries, the selected country key and the states list are shared state: loadCountries picks
 * the first country, selectCountry changes the key, and both go through reloadStates, which clears
 * the old states, cancels pending state requests and calls loadStates for the current key.
 */
package card.payment;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MCreditCardDetail;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MState;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * The view lives in the view field inherited from BasePresenter; each repository callback checks
 * it for null first, so a response that arrives after the view is gone touches nothing.
 */
public class CardPaymentPresenter extends BasePresenter<CardPaymentView> implements ViewLifecycleAware {


    /**
     * Source of every network call here: adding a card, countries, states and card types.
     */
    public final DataRepository repository;
    /**
     * Last country list from loadCountries; selectCountry searches it, so it must be loaded before
     * a country is chosen.
     */
    public ArrayList<MCountry> countries;
    /**
     * States of the selected country from the last loadStates success; reloadStates empties this
     * same list object, which was also passed to showStates.
     */
    public ArrayList<MState> states;
    /**
     * Passed to every repository call; null until setConsumerInfo runs.
     */
    public String accessToken;
    public String consumerId;

    /**
     * Key of the current country: set to the first country on load and changed by selectCountry;
     * loadStates sends it and validateCountry checks only it.
     */
    public String selectedCountryKey;

    public CardPaymentPresenter(CardPaymentView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Takes either a bare month or the part before the slash, e.g. "07/2030" gives "07", parsed as
     * 7 and accepted; 0 and 13 are rejected.
     */
    public void validateExpiryMonth(String expiryMonth) {
        if (!ValidationUtils.isNotEmpty(expiryMonth)) {
            view.showExpiryMonthError(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        String month;
        if (expiryMonth.contains("/")) {
            month = expiryMonth.split("/")[0];
        } else {
            month = expiryMonth;
        }

        // Remove extra whitespace
        month = month.trim();
        // Non-numeric text makes parseInt throw NumberFormatException, which nothing here catches.
        int monthNumber = Integer.parseInt(month);

        if (monthNumber > 0 && monthNumber <= 12) {
            view.showExpiryMonthValid(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        } else {
            view.showExpiryMonthError(NumericEnums.ValidationError.VALIDATION_INVALID);
        }
    }

    /**
     * Accepts an expiry given as MM/yyyy by comparing it with the current month.
     */
    public void validateExpiryDate(String expiryDate) {
        DateUtil dateUtil = DateUtil.getInstance();
        Date enteredDate = dateUtil.parseDate(expiryDate, "MM/yyyy");

        // Formatting today as MM/yyyy and parsing it back drops the day and time, so today becomes
        // the start of its month, matching how the entered date is parsed.
        String formattedTodayDate = dateUtil.formatDate(dateUtil.getCalendar().getTime(), "MM/yyyy");

        Date today = dateUtil.parseDate(formattedTodayDate, "MM/yyyy");

        // Both sides are truncated to month precision, so the current month or a later one
        // passes. A card whose expiry month has already gone gets 252.
        if (enteredDate.getTime() >= today.getTime()) {
            view.setExpiryDateStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        } else {
            view.setExpiryDateStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
        }
    }

    /**
     * American Express numbers must have exactly CARD_LENGTH_AMERICAN characters; any other type
     * only needs at least CARD_LENGTH_NON_AMERICAN, so longer numbers pass. The type match ignores
     * case.
     */
    public void validateCardNumber(String cardNumber, String cardType) {
        if (ValidationUtils.isEmpty(cardNumber)) {
            view.setCardNumberStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        if ("American Express".equalsIgnoreCase(cardType)) {

            if (RestConstants.CARD_LENGTH_AMERICAN == cardNumber.length()) {
                view.setCardNumberStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
            } else {
                view.setCardNumberStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            }
        } else {

            if (RestConstants.CARD_LENGTH_NON_AMERICAN > cardNumber.length()) {
                view.setCardNumberStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            } else {
                view.setCardNumberStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
            }
        }
    }

    /**
     * Same rule as validateCardNumber: an exact CVV length for American Express, a minimum length
     * for every other type; empty input stops at EMPTY.
     */
    public void validateCvv(String cardType, String cvv) {

        if (ValidationUtils.isEmpty(cvv)) {
            view.setCvvStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        if ("American Express".equalsIgnoreCase(cardType)) {

            if (RestConstants.CARD_LENGTH_CVV_AMERICAN == cvv.length()) {
                view.setCvvStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
            } else {
                view.setCvvStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            }
        } else {

            if (RestConstants.CARD_LENGTH_CVV > cvv.length()) {
                view.setCvvStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            } else {
                view.setCvvStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
            }
        }
    }

    /**
     * Only checks that some card type is chosen.
     */
    public void validateCardType(String cardType) {
        if (ValidationUtils.isEmpty(cardType)) {
            view.setCardTypeStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setCardTypeStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }

    }

    /**
     * Reads the year after the slash in an MM/yyyy string and accepts it if it is not earlier than
     * the current calendar year; the month plays no part here.
     */
    public void validateExpiryYear(String expiryDate) {
        if (!ValidationUtils.isNotEmpty(expiryDate)) {
            view.setExpiryYearStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }
        if (expiryDate.contains("/")) {
            // The limit -1 keeps a trailing empty part, so "12/" yields ["12", ""] and reports
            // EMPTY instead of failing on index 1.
            String expiryYear = expiryDate.split("/", -1)[1];

            if (!ValidationUtils.isNotEmpty(expiryYear)) {
                view.setExpiryYearStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            } else {

                // Use regex to remove spaces
                expiryYear = expiryYear.replaceAll("\\s", "");
                expiryYear = expiryYear.trim();

                // Get the year from Date

                int currentYear = DateUtil.getInstance().getCalendarField(DateUtil.getInstance().getCalendar().getTime(), Calendar.YEAR);

                // The year is compared as written: "12/ 2030" becomes 2030 and passes while the
                // current year is 2030 or earlier, while a two-digit "30" is compared as 30.
                int entertedYear = Integer.parseInt(expiryYear);

                if (currentYear <= entertedYear) {
                    // Success goes through showExpiryYearValid, while EMPTY and INVALID go through
                    // setExpiryYearStatus.
                    view.showExpiryYearValid(NumericEnums.ValidationError.VALIDATION_SUCCESS);
                } else {
                    view.setExpiryYearStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
                }

            }

        } else {
            // Input without a slash has no year part and is reported as EMPTY.
            view.setExpiryYearStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
        }

    }

    public void submitCard(String expiryDate, Map<String, String> requiredFields, MProfile mProfile) {
        submitCardWithBilling(expiryDate, requiredFields, mProfile, null, null, null, null, null, null, null);
    }

    /**
     * Adds expiry, billing and consumer entries to the caller's map, which must already hold
     * CardNumber, then asks the repository to add the card and, on success, hands the view an
     * MCards built from the returned vault id.
     */
    public void submitCardWithBilling(String expiryDate,
                                      Map<String, String> requiredFields,
                                      MProfile mProfile,
                                      String firstAndLastName,
                                      String addressLine1,
                                      String addressLine2,
                                      String city,
                                      String state,
                                      String country,
                                      String postalCode) {
        if (view == null) return;

        view.setProgressBar(true);

        // expiryDate must contain a slash: without one expiryParts has a single element and index
        // 1 throws.
        String[] expiryParts = expiryDate.split("/");
        requiredFields.put("CardExpireMonth", expiryParts[0]);
        requiredFields.put("CardExpireYear", expiryParts[1]);

        // Billing details come from the profile when no address line 1 was entered
        boolean useProfile = !ValidationUtils.isNotEmpty(addressLine1);

        // With entered details the second %s is empty, so the name keeps a trailing space; from
        // the profile it is first and last name joined by one space.
        String fullName = String.format(Locale.getDefault(), "%s %s",
                useProfile ? mProfile.getFirstName() : firstAndLastName,
                useProfile ? mProfile.getLastName() : "");
        String enteredAddress = ValidationUtils.isNotEmpty(addressLine2)
                ? String.format(Locale.getDefault(), "%s %s", addressLine1, addressLine2)
                : addressLine1;
        // All five billing values come from the same source, either the profile or the entered
        // fields, never a mix.
        String billingAddress = useProfile ? mProfile.getAddress1() : enteredAddress;
        String billingCity = useProfile ? mProfile.getCity() : city;
        String billingState = useProfile ? mProfile.getState() : state;
        String billingCountry = useProfile ? mProfile.getCountry() : country;
        String billingPostalCode = useProfile ? mProfile.getPostalCode() : postalCode;

        requiredFields.put("CardFullname", fullName);
        requiredFields.put("BillingAddress", billingAddress);
        requiredFields.put("BillingCity", billingCity);
        requiredFields.put("BillingState", billingState);
        requiredFields.put("BillingCountry", billingCountry);
        requiredFields.put("BillingPostalCode", billingPostalCode);
        // consumerId is null unless setConsumerInfo ran first.
        requiredFields.put("consumerId", consumerId);

        repository.addCard(accessToken, requiredFields, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String paymentVaultId) {
                if (ValidationUtils.isNull(view)) return;

                view.setProgressBar(false);

                MCards cards = new MCards();
                cards.setSelected(true);
                cards.setConsumerPaymentVaultId(paymentVaultId);
                String cardNumber = requiredFields.get("CardNumber");
                // Keeps only the last four characters, e.g. a number ending in 1234 yields "1234";
                // it reads CardNumber back from the same map, so the caller must have put it there
                // with at least four characters.
                cards.setLastFourDigits(cardNumber.substring(cardNumber.length() - 4));

                view.onCardSaved(cards);
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;

                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int code) {
                if (view == null) return;

                // A network failure only stops the progress indicator; no message is shown.
                view.setProgressBar(false);
            }
        });
    }

    /**
     * Sends the card number and CVV lengths for the chosen type to the view, using the same
     * constants and American Express test as validateCardNumber and validateCvv.
     */
    public void updateCardLengths(String cardType) {
        int cardLength;
        int cvvLength;

        if (!"American Express".equalsIgnoreCase(cardType)) {
            cardLength = RestConstants.CARD_LENGTH_NON_AMERICAN;
            cvvLength = RestConstants.CARD_LENGTH_CVV;
        } else {
            cardLength = RestConstants.CARD_LENGTH_AMERICAN;
            cvvLength = RestConstants.CARD_LENGTH_CVV_AMERICAN;
        }

        view.setCardInputLengths(cardLength, cvvLength);
    }

    // Show the credit card details
    public void submitCardDetails(String cardType,
                                  String cardNumber,
                                  String cardExpiry,
                                  String securityCode) {
        // Packs the four entered values into an MCreditCardDetail without validating them and
        // passes it to the view.
        MCreditCardDetail card = new MCreditCardDetail();
        card.setCardType(cardType);
        card.setCardNumber(cardNumber);
        card.setCardExpiryMonthYear(cardExpiry);
        card.setCardSecurityCode(securityCode);

        view.onCardDetailsReady(card);
    }

    /**
     * Loads countries, then makes the first one current and loads its states.
     */
    public void loadCountries() {

        if (ValidationUtils.isNull(view)) return;

        view.setCountriesLoading(true);

        repository.getCountries(accessToken, new ApiService.Callback<ArrayList<MCountry>>() {
            @Override
            public void onSuccess(ArrayList<MCountry> data) {
                if (ValidationUtils.isNull(view)) return;

                view.setCountriesLoading(false);
                countries = data;

                // The first country becomes the default; an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                selectedCountryKey = countries.get(0).getKey();

                view.showCountries(countries);

                // selectedCountryKey must already be set here, because reloadStates calls
                // loadStates, which sends that key.
                reloadStates();

                view.setCountryName(countries.get(0).getValue());
            }

            @Override
            public void onFailure(MError error) {
                if (ValidationUtils.isNull(view)) return;

                view.showToast(error.getMessage());
                view.showCountriesFailure();
            }

            @Override
            public void onNetworkFailure(int code) {
                if (ValidationUtils.isNull(view)) return;

                view.showCountriesFailure();
            }
        });
    }

    public void selectCountry(String countryName) {

        /*
         * Get the country selected from the dialog
         * match the country with Mcountry value and get the key
         *
         * When the key changed, reload the states for it
         * */

        MCountry country = new MCountry();
        country.setValue(countryName);

        // indexOf finds the entry only if MCountry.equals matches on value; a name not in the list
        // gives -1 and get then throws.
        int index = countries.indexOf(country);
        String key = countries.get(index).getKey();

        // States reload only when the key changes, so picking the current country again sends no
        // request.
        if (!key.equals(selectedCountryKey)) {
            selectedCountryKey = key;
            reloadStates();
        }
    }

    public void showBillingAddress(MProfile mProfile) {
        /*
         * Put address line 1, city, state, country and postal code of the profile
         * inside a single string and display it to the user
         * */

        if (!ValidationUtils.isNotEmpty(mProfile.getAddress1())) return;
        if (!ValidationUtils.isNotEmpty(mProfile.getCity())) return;
        if (!ValidationUtils.isNotEmpty(mProfile.getState())) return;
        if (!ValidationUtils.isNotEmpty(mProfile.getCountry())) return;
        if (!ValidationUtils.isNotEmpty(mProfile.getPostalCode())) return;

        // If any of the five fields is empty the preview is left unchanged; the parts are joined
        // with single spaces and no commas.
        String billingAddress = String.format(
                Locale.getDefault(),
                "%s %s %s %s %s",

                mProfile.getAddress1(),
                mProfile.getCity(),
                mProfile.getState(),
                mProfile.getCountry(),
                mProfile.getPostalCode()
        );

        view.setAddressPreview(billingAddress);
    }

    /**
     * Requests states for selectedCountryKey; loadCountries and selectCountry reach it through
     * reloadStates, so old states are cleared first.
     */
    public void loadStates() {

        if (ValidationUtils.isNull(view)) return;

        view.setStatesLoading(true);

        repository.getStates(accessToken, selectedCountryKey, new ApiService.Callback<ArrayList<MState>>() {
            @Override
            public void onSuccess(ArrayList<MState> data) {
                if (ValidationUtils.isNull(view)) return;

                view.setStatesLoading(false);
                states = data;

                // An empty result shows the no-states case instead of an empty list.
                if (ValidationUtils.isEmptyList(states)) {
                    view.showNoStates();
                } else {
                    view.showStates(data);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (ValidationUtils.isNull(view)) return;

                view.showStatesFailure();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int code) {
                if (ValidationUtils.isNull(view)) return;

                view.showStatesFailure();
            }
        });
    }

    /**
     * When visible, reports whether all five profile address fields are filled, the same fields
     * showBillingAddress needs; when hidden, only hides the fields.
     */
    public void updateAddressState(boolean isVisible, MProfile myProfile) {
        if (isVisible) {

            if (ValidationUtils.isNotEmpty(myProfile.getAddress1())
                    && ValidationUtils.isNotEmpty(myProfile.getCity())
                    && ValidationUtils.isNotEmpty(myProfile.getState())
                    && ValidationUtils.isNotEmpty(myProfile.getCountry())
                    && ValidationUtils.isNotEmpty(myProfile.getPostalCode())) {
                view.showAddressComplete();
            } else {
                view.showAddressIncomplete();
            }

        } else {
            view.hideAddressFields();
        }
    }


    /**
     * The reservation section is shown only when a reservation object exists.
     */
    public void showReservationDetails(MCreateReservation mCreateReservation) {
        view.setReservationVisible(!ValidationUtils.isNull(mCreateReservation));
    }

    public void reloadStates() {
        // Remove all the states
        if (!ValidationUtils.isEmptyList(states)) {
            states.clear();
        }

        // The view is cleared even when the list is already empty or null.
        view.clearStates();

        // Cancelling before loadStates targets only the earlier request for the previous country,
        // not the one about to be sent.
        repository.cancelRequests("references/states");

        loadStates();
    }

    /**
     * Attaches the card to the reservation object in place and moves on; with no reservation the
     * view shows the missing case and nothing changes.
     */
    public void saveCardToReservation(MCreateReservation mCreateReservation, MCards mCards) {
        if (ValidationUtils.isNull(mCreateReservation)) {
            view.showMissingReservation();
            return;
        }

        mCreateReservation.setCards(mCards);
        view.navigateToNextStep();
    }

    /**
     * Must be called before any network method here, since they all send accessToken.
     */
    public void setConsumerInfo(String accessToken, String consumerId) {
        this.accessToken = accessToken;
        this.consumerId = consumerId;
    }

    /**
     * Fills the four card fields from a saved MCreditCardDetail, the reverse of submitCardDetails.
     */
    public void showCardDetails(MCreditCardDetail mCreditCardDetail) {
        view.setCardTypeText(mCreditCardDetail.getCardType());
        view.setExpiryText(mCreditCardDetail.getCardExpiryMonthYear());
        view.setCardNumberText(mCreditCardDetail.getCardNumber());
        view.setCvvText(mCreditCardDetail.getCardSecurityCode());
    }

    /**
     * With showCards false the given list is shown as is and no request is made; otherwise card
     * types are fetched, then both stored in and shown by the view.
     */
    public void loadCardTypes(boolean showCards, ArrayList<MCardTypes> mCardTypes) {

        if (!showCards) {
            // It means that no need to load from the
            // network, just show what ever inside the list
            view.setCardTypesLoading(false);
            view.showCardTypes(mCardTypes);
            return;
        }

        if (view == null) return;

        view.setCardTypesLoading(true);


        repository.getCardTypes(accessToken, new ApiService.Callback<ArrayList<MCardTypes>>() {
            @Override
            public void onSuccess(ArrayList<MCardTypes> data) {
                if (view == null) return;

                view.setCardTypesLoading(false);
                view.setCardTypes(data);
                view.showCardTypes(data);
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;

                view.showCardTypesFailure();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int code) {
                if (view == null) return;

                view.showCardTypesFailure();
            }
        });
    }

    /**
     * Empty is checked before invalid characters, so a blank name reports EMPTY, not INVALID.
     */
    public void validateFirstName(String firstName) {
        if (ValidationUtils.isEmpty(firstName)) {
            view.setFirstNameStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        if (ValidationUtils.hasInvalidCharacters(firstName)) {
            view.setFirstNameStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            return;
        }

        view.setFirstNameStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    public void validateAddress2(String address2) {
        if (ValidationUtils.isEmpty(address2)) {
            view.setAddress2Status(NumericEnums.ValidationError.VALIDATION_SUCCESS);
            return;
        }
        view.setAddress2Status(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    /**
     * Same order as validateFirstName: EMPTY, then INVALID for invalid characters, else SUCCESS.
     */
    public void validateCity(String city) {
        if (ValidationUtils.isEmpty(city)) {
            view.setCityStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        if (ValidationUtils.hasInvalidCharacters(city)) {
            view.setCityStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            return;
        }

        view.setCityStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    /**
     * Checks the country key chosen through loadCountries or selectCountry, not any text in the
     * field.
     */
    public void validateCountry() {
        if (ValidationUtils.isEmpty(selectedCountryKey)) {
            view.setCountryStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }
        view.setCountryStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    /**
     * Only presence is checked; any non-empty postal code passes.
     */
    public void validatePostalCode(String postalCode) {
        if (ValidationUtils.isEmpty(postalCode)) {
            view.setPostalCodeStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }
        view.setPostalCodeStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    /**
     * Phone is optional: empty input reports success.
     */
    public void validatePhone(String phone) {

        if (ValidationUtils.isEmpty(phone)) {
            view.setPhoneStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
            return;
        }

        if (ValidationUtils.isInvalidPhone(phone)) {
            // An invalid phone reports the literal status 251 rather than a NumericEnums constant.
            view.setPhoneStatus(251);
            return;
        }

        view.setPhoneStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }


    /**
     * Both failure cases also refresh the state field in the view.
     */
    public void validateState(String state) {
        if (ValidationUtils.isEmpty(state)) {
            view.setStateStatus(NumericEnums.ValidationError.VALIDATION_EMPTY);
            view.refreshStateField();
            return;
        }

        // A field holding this message text, matched ignoring case, counts as INVALID, so the
        // no-states message is not accepted as a state.
        if ("No state found for selected country.".equalsIgnoreCase(state)) {
            view.setStateStatus(NumericEnums.ValidationError.VALIDATION_INVALID);
            view.refreshStateField();
            return;
        }

        view.setStateStatus(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    /**
     * Same three-step check as validateCity.
     */
    public void validateAddress1(String address1) {
        if (ValidationUtils.isEmpty(address1)) {
            view.setAddress1Status(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        if (ValidationUtils.hasInvalidCharacters(address1)) {
            view.setAddress1Status(NumericEnums.ValidationError.VALIDATION_INVALID);
            return;
        }

        view.setAddress1Status(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }
}
