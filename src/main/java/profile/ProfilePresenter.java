/*
 * Drives the profile edit screen: it loads the profile, the country list and the states of the
 * selected country through the repository, checks form fields and saves the edited profile. Each
 * request first turns on the view's progress or loading indicator, and its callbacks report the
 * result or an error toast, doing nothing once the view is null. setIds must run before these
 * requests, because each one sends accountId. Choosing a country sets countryKey, which
 * reloadStates and loadStates use to fetch its states. stateFromProfile, set when a profile fills
 * the form, keeps that reload from blanking the state field.
 */
package profile;

import app.api.ApiService;
import app.api.DataRepository;
import formatting.PhoneFormatter;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MState;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ProfilePresenter extends BasePresenter<ProfileView> implements ViewLifecycleAware {

    /**
     * Id of the park chosen on this screen. -1 means none, so saveProfile keeps the model's own
     * home location and checkHomeLocationChanged skips its check.
     */
    public int homeLocationId = -1;

    /**
     * Set when showProfileDetails fills the state field from the profile; while it is true,
     * reloadStates leaves that field as it is. selectCountry clears it when the user switches to
     * another country.
     */
    public boolean stateFromProfile;
    /**
     * Key of the selected country, sent by loadStates to fetch that country's states and checked
     * by validateCountry.
     */
    public String countryKey;
    /**
     * Sent with the profile, country and state requests; filled by setIds.
     */
    public String accountId, consumerId;

    /**
     * Last park list given to selectPark, reused by onParkSelected and showParks.
     */
    public ArrayList<MFindWallyPark> parks;
    /**
     * Country list from the last successful getCountries, searched by value in loadCountries and
     * selectCountry.
     */
    public ArrayList<MCountry> countries;
    /**
     * State list from the last successful getStates; reloadStates clears it before fetching again.
     */
    public ArrayList<MState> states;

    public final DataRepository repository;

    public ProfilePresenter(final ProfileView profileView, final DataRepository repository) {
        this.stateFromProfile = false;
        this.view = profileView;
        this.repository = repository;
    }

    /**
     * Edits a clone of model and sends the clone through updateProfile, so the original stays
     * unchanged for the email comparisons below. If cloning fails, the clone is null and the
     * method returns before the progress bar is shown.
     */
    public void saveProfile(final String email, final String firstName, final String lastName,
                            final String phone, final String address1, final String address2,
                            final String city, final String state, final String postalCode,
                            final String country, final MProfile model) {


        if (view == null) {
            return;
        }

        MProfile data = null;
        try {
            data = (MProfile) model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isNull(data)) return;
        view.setProgressBar(true);
        data.setWorkEmailAddress(email);
        if (email.isEmpty()) {
            data.setWorkEmailAddress("");
        }
        data.setHomePhone(phone);
        data.setAddress1(address1);
        // An empty address2 is not written, so the clone keeps whatever address2 the original
        // model had.
        if (ValidationUtils.isNotEmpty(address2)) {
            data.setAddress2(address2);
        }
        data.setCity((city));
        data.setState((state));
        data.setPostalCode(postalCode);
        data.setCountry(country);
        data.setFirstName(firstName);
        data.setLastName(lastName);


        // A park picked on this screen wins; otherwise the profile's existing id is kept. For
        // example, homeLocationId 12 sends 12, while -1 sends model.getHomeLocationId().
        data.setHomeLocationId(-1 >= homeLocationId ? model.getHomeLocationId() : Integer.valueOf(homeLocationId));


        // Both flags compare the new email with the unchanged model, not with the edited clone.
        repository.updateProfile(accountId, isEmailChanged(email, model), isEmailRemoved(email, model),
                data, new ApiService.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (view != null) {
                            view.setProgressBar(false);
                            view.showSaveSuccess();
                        }
                    }

                    @Override
                    public void onFailure(MError error) {
                        if (view != null) {
                            view.setProgressBar(false);
                            view.showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onNetworkFailure(int messageId) {
                        if (view != null) {
                            view.setProgressBar(false);
                            view.showToast(view.getContext().getString(messageId));
                        }
                    }
                });

    }

    // Validation codes passed to the view: 250 empty, 251 invalid format, 252 no states for the country, 253 valid.
    public void validateFirstName(final String firstName) {
        if (ValidationUtils.isEmpty(firstName)) {
            view.setFirstNameError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setFirstNameError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }

    }

    public void validateLastName(final String lastName) {
        if (!ValidationUtils.isNotEmpty(lastName)) {
            view.setLastNameError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        } else {
            view.setLastNameError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    public void validatePhone(final String phone) {

        if (ValidationUtils.isEmpty(phone)) {
            view.setPhoneError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setPhoneError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }

    }

    public void validateCountry() {

        if (ValidationUtils.isEmpty(countryKey)) {
            view.setCountryError2(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setCountryError2(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }

    }

    /**
     * The result is reported through the view's setCityError.
     */
    public void validateAddress1(final String address1) {
        if (ValidationUtils.isEmpty(address1)) {
            view.setCityError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setCityError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    public void validateAddress2(final String address2) {
        if (ValidationUtils.isEmpty(address2)) {
            view.setAddressError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setAddressError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    public void validateEmail(final String email) {
        if (ValidationUtils.isEmpty(email)) {
            view.setEmailError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setEmailError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /**
     * Emptiness is checked before format, so an empty state reports the empty code rather than
     * 251.
     */
    public void validateState(final String state) {
        if (ValidationUtils.isEmpty(state)) {
            view.setCountryError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.hasInvalidFormat(state)) {
            view.setCountryError(251);
        } else {
            view.setCountryError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /**
     * An empty value, or the literal no-state message matched ignoring case, puts the field in
     * error and shows the no-states notice; any other text passes. For example, "no state found
     * for selected country." gives VALIDATION_INVALID.
     */
    public void validateCity(final String city) {

        if (ValidationUtils.isEmpty(city)) {
            view.setStateNotFoundError(NumericEnums.ValidationError.VALIDATION_EMPTY);
            view.showNoStates();
        } else {

            if ("No state found for selected country.".equalsIgnoreCase(city)) {
                view.setStateNotFoundError(NumericEnums.ValidationError.VALIDATION_INVALID);
                view.showNoStates();
            } else {
                view.setStateNotFoundError(NumericEnums.ValidationError.VALIDATION_SUCCESS);

            }
        }

    }

    public void validatePostalCode(final String postalCode) {
        if (ValidationUtils.isEmpty(postalCode)) {
            view.setStateError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else {
            view.setStateError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /**
     * Requests the profile for accountId, with consumerId as a query option and membership and
     * vehicles included, and passes the result to view.showProfile.
     */
    public void loadProfile() {

        if (view == null) {
            return;
        }

        view.setProgressBar(true);

        Map<String, String> options = new HashMap<>();
        options.put("consumerId", consumerId);
        // Boolean options are sent as the string "true".
        options.put("includeMembership", String.valueOf(true));
        options.put("includeVehicles", String.valueOf(true));

        repository.getProfile(accountId, options, new ApiService.Callback<MProfile>() {
            @Override
            public void onSuccess(MProfile data) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showProfile(data);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(view.getContext().getString(messageId));
                }
            }
        });
    }


    /**
     * Scales by a tenth using integer division: 45 becomes 450 / 100 = 4, and any value below 10
     * becomes 0.
     */
    public void updateProgress(final int progress) {
        view.setProgress(progress * 10 / 100);
    }


    /**
     * Stores listParks, then looks up parkId through indexOf using a probe that carries only the
     * id, so it finds an entry only if MFindWallyPark equality matches that probe. On a match it
     * records the id as homeLocationId and shows "code-description". With no match nothing changes
     * and no dialog opens.
     */
    public void selectPark(final ArrayList<MFindWallyPark> listParks, final int parkId, final boolean showDialog) {
        parks = listParks;
        MFindWallyPark selected = new MFindWallyPark();
        selected.setId(parkId);
        int position = parks.indexOf(selected);
        if (position >= 0) {
            selected = parks.get(position);
            homeLocationId = selected.getId();
            view.showParkName(String.format(Locale.getDefault(), "%s-%s", selected.getCode(), selected.getDescription()));
            if (showDialog) showParks();
        }

    }

    /**
     * Fetches the country list, then picks the entry whose value equals country, or the first
     * entry when country is empty or not found. It stores that entry's key in countryKey and
     * reloads states for it.
     */
    public void loadCountries(String country) {
        if (ValidationUtils.isNull(view)) return;

        view.setCountryLoading(true);
        repository.getCountries(accountId, new ApiService.Callback<ArrayList<MCountry>>() {
            @Override
            public void onSuccess(ArrayList<MCountry> data) {
                if (!ValidationUtils.isNull(view)) {
                    countries = data;
                    view.setCountryLoading(false);
                    if (!ValidationUtils.isNotEmpty(country)) {
                        // With no preferred country, the first entry is both shown and selected.
                        view.setCountry(countries.get(0).getValue());
                        countryKey = countries.get(0).getKey();
                    } else {
                        int loc = 0;
                        MCountry modal = new MCountry();
                        modal.setValue(country);
                        // The probe holds only the value, so the lookup depends on how MCountry
                        // equality treats it.
                        loc = countries.indexOf(modal);
                        // If the country is not found, the code falls back to the first entry and
                        // shows it. If it is found, the view's country text is left as it is.
                        if (-1 >= loc) {
                            loc = 0;
                            view.setCountry(countries.get(loc).getValue());
                        }
                        modal = countries.get(loc);
                        countryKey = modal.getKey();
                    }
                    // States are reloaded only after countryKey is set, because loadStates sends
                    // it.
                    reloadStates();
                }
            }

            @Override
            public void onFailure(MError error) {
                if (!ValidationUtils.isNull(view)) {
                    view.showToast(error.getMessage());
                    view.hideCountries();
                }
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (!ValidationUtils.isNull(view)) {
                    view.hideCountries();
                    view.showToast(view.getContext().getString(messageId));
                }
            }
        });
    }

    /**
     * Maps the shown country value back to its key through the cached countries list. States are
     * reloaded only when the key actually changes, so picking the current country again keeps the
     * loaded states and the state field.
     */
    public void selectCountry(final String country) {
        MCountry model = new MCountry();
        model.setValue(country);
        int pos = countries.indexOf(model);
        String key = countries.get(pos).getKey();
        if (!key.equals(countryKey)) {
            // A different country makes the profile's state stale, so reloadStates is allowed to
            // blank the state field.
            stateFromProfile = false;
            countryKey = key;
            reloadStates();
        }
    }

    /**
     * Reuses the park list stored by the last selectPark call and does not reopen the park dialog.
     */
    public void onParkSelected(MFindWallyPark item) {
        if (ValidationUtils.isNull(view)) return;
        selectPark(parks, item.getId(), false);
    }

    /**
     * Nothing is shown until the countries have loaded with at least one entry.
     */
    public void showCountries() {
        if (!ValidationUtils.isNullOrEmpty(countries)) {
            view.showCountries(countries);
        }

    }

    public void showParks() {
        view.showParks(parks);
    }

    /**
     * Fetches states for the current countryKey into states. An empty or null result shows the
     * empty-states notice instead of a list.
     */
    public void loadStates() {
        if (ValidationUtils.isNull(view)) return;
        view.setStatesLoading(true);
        repository.getStates(accountId, countryKey, new ApiService.Callback<ArrayList<MState>>() {
            @Override
            public void onSuccess(ArrayList<MState> data) {
                if (!ValidationUtils.isNull(view)) {
                    states = data;
                    view.setStatesLoading(false);
                    if (ValidationUtils.isNullOrEmpty(data)) {
                        view.showEmptyStates();
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (!ValidationUtils.isNull(view)) {
                    view.showToast(error.getMessage());
                    view.hideStates();
                }
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (!ValidationUtils.isNull(view)) {
                    view.hideStates();
                    view.showToast(view.getContext().getString(messageId));
                }
            }
        });
    }

    /**
     * Uses the cached states, showing the no-states notice when none are loaded.
     */
    public void showStates() {
        if (!ValidationUtils.isNullOrEmpty(states)) {
            view.showStates(states);
        } else {
            view.showNoStates();
        }
    }

    /**
     * Shows the home-location notice only when a park was chosen here and the saved profile holds
     * a different non-null id; the saved message is shown in every case. The Integer id is unboxed
     * and compared by value, so 12 against 7 shows the notice and 12 against 12 does not.
     */
    public void checkHomeLocationChanged(final MProfile data) {
        if (-1 != homeLocationId) {
            if (data.getHomeLocationId() != null) {
                if (homeLocationId != data.getHomeLocationId()) {
                    view.showHomeLocationChanged();
                }
            }
        }
        view.showProfileSaved();
    }

    /**
     * True only when the original profile had a non-empty work email and the new one is empty. An
     * original without an email never counts as a removal.
     */
    public final boolean isEmailRemoved(String email, MProfile model) {
        if (model.getWorkEmailAddress() != null && !model.getWorkEmailAddress().isEmpty()) {
            return email.isEmpty();
        }

        return false;
    }

    public final boolean isEmailChanged(String email, MProfile model) {
        if (!ValidationUtils.isBlank(email)) {
            if (model.getWorkEmailAddress() == null) {
                return true;
            } else {
                return !model.getWorkEmailAddress().equalsIgnoreCase(email);
            }
        }
        return false;
    }

    /**
     * Drops the cached and shown states, blanks the state field unless it came from the profile,
     * then fetches states for countryKey.
     */
    public void reloadStates() {
        if (!ValidationUtils.isNullOrEmpty(states)) {
            states.clear();
        }
        view.clearStates();
        if (!stateFromProfile) {
            view.setState("");
        }
        // A states request still running is cancelled, so the list for an earlier country key
        // cannot arrive after this one.
        repository.cancelRequests("references/states");
        loadStates();
    }

    /**
     * Must be called before any load or save, since those requests send these ids.
     */
    public void setIds(String accountId, String consumerId) {
        this.accountId = accountId;
        this.consumerId = consumerId;
    }

    /**
     * Copies the profile into the form. The names are always written; every other field is written
     * only when the profile value is non-empty, so empty values leave the current field text in
     * place. Writing the state also sets stateFromProfile, so a later reloadStates keeps it.
     */
    public void showProfileDetails(final MProfile modal) {
        view.setFirstName(modal.getFirstName());
        view.setLastName(modal.getLastName());

        if (ValidationUtils.isNotEmpty(modal.getAddress1())) {
            view.setAddress1(modal.getAddress1());
        }
        if (ValidationUtils.isNotEmpty(modal.getAddress2())) {
            view.setAddress2(modal.getAddress2());
        }
        if (ValidationUtils.isNotEmpty(modal.getCity())) {
            view.setCity(modal.getCity());

        }
        if (ValidationUtils.isNotEmpty(modal.getState())) {
            view.setState(modal.getState());
            stateFromProfile = true;
        }
        if (ValidationUtils.isNotEmpty(modal.getCountry())) {
            view.setCountry(modal.getCountry());

        }
        if (ValidationUtils.isNotEmpty(modal.getPostalCode())) {
            view.setPostalCode(modal.getPostalCode());

        }
        if (ValidationUtils.isNotEmpty(modal.getHomePhone())) {
            // The stored number is shown after passing through PhoneFormatter.
            view.setHomePhone(PhoneFormatter.format(modal.getHomePhone()));
        }
    }

    /**
     * When the park name passes ValidationUtils.isValid, homeLocation is passed to the view as its
     * error code; otherwise the view is not touched.
     */
    public void applyHomeLocation(String parkName, int homeLocation) {
        if (ValidationUtils.isValid(parkName)) {
           view.setHomeLocationError(homeLocation);
        }
    }
}
