/*
 * Lets the signed-in user edit their profile in a fragment that acts as the view for
 * ProfilePresenter. onViewCreated binds the fields and builds the presenter with the screen width.
 * The setProgress callback pads the layout, reads the arguments, fills the form from the profile
 * cached in AppGlobal and starts the country load. Saving runs a chain of validations in which
 * each error callback, on success, asks the presenter to validate the next value. State, country
 * and home-location pickers open as dialogs for result and return through onActivityResult. After
 * a save, showProfile caches the new profile and either pops this screen or reopens AddCard.
 */
package mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MCreditCardDetail;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MState;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.bottomsheetDialog.ListPopupDialog;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.AddCard;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.changepassword.ChangePassword;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.listDialog.LocationDialogFragment;

import app.api.DataRepository;
import app.corporate.EmailErrorView;
import app.corporate.SubmitCallback;
import app.data.net.PreferenceStore;
import app.helpers.ClassNameHelper;
import app.helpers.DialogHelper;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import profile.ProfilePresenter;
import profile.ProfileView;

/**
 * Serves as ProfileView and EmailErrorView for the presenter, and every clickable view in the
 * layout reports to this fragment's onClick.
 */
public class EditProfile extends Fragment implements View.OnClickListener, ProfileView, EmailErrorView {

    /**
     * Refresh icons shown when loading states or countries fails; both share the id
     * crs_img_failRefresh, so onClick tells them apart by their enclosing layout.
     */
    public ImageView stateFailRefreshImage, countryFailRefreshImage;
    public MaterialEditText firstNameField, lastNameField, address1Field, address2Field, cityField;
    public MaterialEditText stateField, countryField, zipCodeField, phoneField, airportField;
    /**
     * Host context captured in onAttach; getContext is overridden to return it, so it is null
     * before attach, and AppGlobal is reached through its application context.
     */
    public Context context;
    /**
     * Cast from the host in onAttach and left null when the host is not a RemoveFragmentStack;
     * back, save-return and card navigation all call it without a check, so the host must
     * implement it.
     */
    public RemoveFragmentStack fragmentStack;
    public ProfilePresenter profilePresenter;
    public SubmitCallback retryPresenter;
    public ProgressBar stateProgressBar, countryProgressBar;
    public TextView copNoteText;

    /**
     * Set in setProgress when the arguments carry bunDataCard; showProfile then reopens AddCard
     * with that card instead of only popping this screen.
     */
    public boolean hasCardData = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof RemoveFragmentStack)
            fragmentStack = (RemoveFragmentStack) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView backImg = UiHelper.findViewIn(view, R.id.hb_img_back);
        backImg.setOnClickListener(this);

        TextView headerTitleText = UiHelper.findViewIn(view, R.id.hb_tv_title);
        headerTitleText.setText(R.string.ep_title);

        TextView headerMenuText = UiHelper.findViewIn(view, R.id.hb_tv_action);
        headerMenuText.setText(UiHelper.getStringRes(context, R.string.ep_save));
        UiHelper.showView(headerMenuText);
        headerMenuText.setOnClickListener(this);

        RelativeLayout stateInclude = UiHelper.findViewIn(view, R.id.fep_lay_state);
        stateFailRefreshImage = UiHelper.findViewIn(stateInclude, R.id.crs_img_failRefresh);
        stateFailRefreshImage.setOnClickListener(this);
        stateProgressBar = UiHelper.findViewIn(stateInclude, R.id.crs_pb_progress);
        // Only the state spinner's container starts hidden; the country one stays visible,
        // matching the country load that setProgress starts.
        UiHelper.makeParentInvisible(stateProgressBar.getParent());

        RelativeLayout countryInclude = UiHelper.findViewIn(view, R.id.fep_lay_country);
        countryFailRefreshImage = UiHelper.findViewIn(countryInclude, R.id.crs_img_failRefresh);
        countryFailRefreshImage.setOnClickListener(this);
        countryProgressBar = UiHelper.findViewIn(countryInclude, R.id.crs_pb_progress);



        Button changePasswordButton = UiHelper.findViewIn(view, R.id.fep_bt_changePassword);
        changePasswordButton.setOnClickListener(this);

        firstNameField = UiHelper.findViewIn(view, R.id.fep_tl_firstName);
        lastNameField = UiHelper.findViewIn(view, R.id.fep_tl_lastName);
        address1Field = UiHelper.findViewIn(view, R.id.fep_tl_address1);
        address2Field = UiHelper.findViewIn(view, R.id.fep_tl_address2);
        cityField = UiHelper.findViewIn(view, R.id.fep_tl_city);




        stateField = UiHelper.findViewIn(view, R.id.fep_tl_state);
        stateField.setOnClickListener(this);

        countryField = UiHelper.findViewIn(view, R.id.fep_tl_country);
        countryField.setOnClickListener(this);

        zipCodeField = UiHelper.findViewIn(view, R.id.fep_tl_zipCode);
        phoneField = UiHelper.findViewIn(view, R.id.fep_tl_phone);
        airportField = UiHelper.findViewIn(view, R.id.fep_tl_airport);
        airportField.setOnClickListener(this);
        copNoteText = UiHelper.findViewIn(view, R.id.fep_tl_cop_note);


        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));
        // Created last, after every field is bound, since its callbacks (setProgress, setFirstName
        // and the rest) write straight into these views.
        profilePresenter = new ProfilePresenter(this, dataRepository);
        profilePresenter.updateProgress(UiHelper.getScreenSize(this).x);

    }


    /**
     * Caches the reloaded profile in AppGlobal, so getProfile and later screens see the saved
     * values, then leaves this screen.
     */
    @Override
    public void showProfile(MProfile profile) {
        UiHelper.hideKeyboard(context);
        getAppGlobal().setProfile(profile);
        // Coming from the add-card flow: remove AddCard from the stack by its tag, inclusive, then
        // add a fresh AddCard carrying the same card parcel so the user resumes there.
        if (hasCardData) {
            MCreditCardDetail dataCard = getArguments().getParcelable("bunDataCard");
            ExtrasBundle bundle1 = new ExtrasBundle.ExtrasBuilder()
                    .putParcelable("bunDataCard", dataCard)
                    .build();
            fragmentStack.removeFragmentInclusive(ClassNameHelper.getClassSimpleName(AddCard.class));
            FragmentNavigator.addFragmentWithTag(context, R.id.dash_main_container,
                    new AddCard(), bundle1.bundle, ClassNameHelper.getClassSimpleName(AddCard.class));
        } else {
            fragmentStack.removeFragmentFromStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hb_img_back:
                UiHelper.hideKeyboard(context);
                fragmentStack.removeFragmentFromStack();
                break;

            // Save starts the validation chain by passing the firstNameField text to
            // validateAddress1; each error callback below moves on only on VALIDATION_SUCCESS, so
            // the first failing step stops the chain and shows its error.
            case R.id.hb_tv_action:
                UiHelper.hideKeyboard(context);
                profilePresenter.validateAddress1(UiHelper.getEditTextString(firstNameField));
                break;

            case R.id.crs_img_failRefresh:
                // The refresh icon sits two levels inside the included layout, so its
                // grandparent's id, fep_lay_state or fep_lay_country, tells which list to reload.
                int parentId = ((RelativeLayout) v.getParent().getParent()).getId();
                if (parentId == R.id.fep_lay_state) {
                    setStateLoading(true);
                    profilePresenter.loadStates();
                } else if (parentId == R.id.fep_lay_country) {
                    setCountryLoading2(true);
                    // Countries are reloaded with the cached profile's country, the same argument
                    // setProgress uses for the first load.
                    profilePresenter.loadCountries(getAppGlobal().getProfile().getCountry());
                }
                break;

            case R.id.fep_tl_state:
                profilePresenter.showStates();
                break;

            case R.id.fep_tl_country:
                profilePresenter.showCountries();
                break;

            case R.id.fep_tl_airport:
                profilePresenter.showParks();
                break;

            case R.id.fep_bt_changePassword:
                FragmentNavigator.addFragment(context, R.id.dash_main_container, new ChangePassword());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs change nothing; only RESULT_OK results are read, each carrying the
        // chosen item under bunData.
        if (resultCode != Activity.RESULT_OK) return;
        // The request code maps back to the constant given to showDialogForResult; a country pick
        // fills the field and also goes to selectCountry, while a state pick only fills the field.
        switch (NumericEnums.DeviceFeaturesCons.fromRepresentation(requestCode)) {
            case OPEN_DIALOG_COUNTRY:
                MCountry country = (MCountry) data.getExtras().getParcelable("bunData");
                setCountry(country.toString());
                profilePresenter.selectCountry(country.toString());
                break;

            case OPEN_DIALOG_STATE:
                setState(data.getExtras().getParcelable("bunData").toString());
                break;

            case OPEN_DIALOG_LOCATION:
                // The home-location pick goes to onParkSelected as it is; nothing here writes
                // airportField, which is filled through showParkName.
                MFindWallyPark location = (MFindWallyPark) data.getExtras().getParcelable("bunData");
                profilePresenter.onParkSelected(location);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Tells the presenter the view is going away before super tears the views down, as
        // presenter callbacks write into these views.
        profilePresenter.onViewInActive();
        super.onDestroyView();
    }



    @Override
    public void showParks(ArrayList<MFindWallyPark> parks) {
        // The park list goes under bunData to LocationDialogFragment; the pick comes back in
        // onActivityResult under OPEN_DIALOG_LOCATION.
        ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder()
                .putParcelableArrayList("bunData", parks)
                .build();
        FragmentNavigator.showDialogForResult(this, new LocationDialogFragment(),
                bundle.bundle, NumericEnums.DeviceFeaturesCons.OPEN_DIALOG_LOCATION.getCode());
    }



    /**
     * Swaps between the spinner and the refresh icon for the state list: while loading, the hint
     * reads please-wait; after a failure, it shows the retry message and the icon that reloads
     * states. Used by the refresh click and hideStates.
     */
    public final void setStateLoading(boolean loading) {
        int msgRes;
        if (loading) {
            UiHelper.hideView(stateFailRefreshImage);
            UiHelper.showView(stateProgressBar);
            msgRes = R.string.cs_please_wait;
        } else {
            UiHelper.showView(stateFailRefreshImage);
            UiHelper.hideView(stateProgressBar);
            msgRes = R.string.error_retry;
        }
        stateField.setHint(UiHelper.getStringRes(context, msgRes));
    }



    /**
     * Reads every form value at call time and sends it, with the cached profile, to the presenter;
     * the phone is taken as raw text without its input pattern. showError calls it again with the
     * presenter's retryMode.
     */
    public final void saveProfile(String retryMode) {
        profilePresenter.saveProfile(retryMode,
                UiHelper.getEditTextString(firstNameField),
                UiHelper.getEditTextString(lastNameField),
                UiHelper.getRawPatternedText(phoneField),
                UiHelper.getEditTextString(address1Field),
                UiHelper.getEditTextString(address2Field),
                UiHelper.getEditTextString(cityField),
                UiHelper.getEditTextString(stateField),
                UiHelper.getEditTextString(zipCodeField),
                UiHelper.getEditTextString(countryField),
                getAppGlobal().getProfile());
    }

    /**
     * Marks the field through DialogHelper.setInvalidFieldError; used by the email, country and
     * state-not-found callbacks.
     */
    public final void clearFieldError(MaterialEditText mEB) {
        DialogHelper.setInvalidFieldError(context, mEB);
    }

    /**
     * Shows the message for errorMsgKey on the given field; used by the other chain callbacks.
     */
    private void showFieldError(MaterialEditText mEB, int errorMsgKey) {
        DialogHelper.setFieldError(context, mEB, errorMsgKey);
    }



    /**
     * Presenter-side state loading toggle: unlike setStateLoading, it never shows the refresh
     * icon, and on finish it hides the spinner's whole container and restores the plain state
     * hint.
     */
    @Override
    public void setStatesLoading(boolean loading) {
        int msgRes;
        if (loading) {
            UiHelper.showView(stateProgressBar);
            msgRes = R.string.cs_please_wait;
        } else {
            UiHelper.makeParentInvisible(stateProgressBar.getParent());
            msgRes = R.string.ep_state;
        }
        stateField.setHint(UiHelper.getStringRes(context, msgRes));
    }

    /**
     * Country loading toggle: the chosen hint resource is not set here but passed, with the cached
     * profile's country, to applyHomeLocation.
     */
    @Override
    public void setCountryLoading(boolean loading) {
        int msgRes;
        if (loading) {
            UiHelper.showView(countryProgressBar);
            msgRes = R.string.cs_please_wait;
        } else {
            UiHelper.makeParentInvisible(countryProgressBar.getParent());
            msgRes = R.string.ep_country;
        }
        profilePresenter.applyHomeLocation(getProfile().getCountry(), msgRes);
    }

    /**
     * Both helpers read the cached profile from the AppGlobal application; getProfile goes through
     * the overridden getContext, so both depend on onAttach having stored the context.
     */
    private MProfile getProfile() {
        return ((AppGlobal)getContext().getApplicationContext()).getProfile();
    }

    private AppGlobal getAppGlobal() {
        return ((AppGlobal) context.getApplicationContext());
    }

    @Override
    public void setFirstName(String firstName) {
        UiHelper.setEditText(firstNameField, firstName);
    }

    @Override
    public void setFirstNameError(int errorCode) {
        // 253: the field passed validation, go on with the next one
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateLastName(UiHelper.getEditTextString(address2Field));
        } else {
            showFieldError(address1Field, errorCode);
        }
    }


    @Override
    public void setLastName(String lastName) {
        UiHelper.setEditText(lastNameField, lastName);
    }

    /**
     * Every chain callback has this shape, so the order of validations is set only by which
     * presenter call each success branch makes; changing one call changes which step follows.
     */
    @Override
    public void setLastNameError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validatePhone(UiHelper.getEditTextString(cityField));
        } else {
            showFieldError(address2Field, errorCode);
        }
    }
	
    @Override
    public void setAddress1(String address) {
        UiHelper.setEditText(address1Field, address);
    }

    @Override
    public void setAddressError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateFirstName(UiHelper.getEditTextString(address1Field));
        } else {
            showFieldError(lastNameField, errorCode);
        }
    }

    @Override
    public void setAddress2(String address2) {
        UiHelper.setEditText(address2Field, address2);
    }

    @Override
    public void setCity(String city) {
        UiHelper.setEditText(cityField, city);
    }

    @Override
    public void setCityError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateAddress2(UiHelper.getEditTextString(lastNameField));
        } else {
            showFieldError(firstNameField, errorCode);
        }
    }



    @Override
    public void setHomePhone(String phone) {
        UiHelper.setEditText(phoneField, phone);
    }

    @Override
    public void setPhoneError(int errorCode) {
        // validateCountry takes no argument, so the value it checks is held by the presenter
        // rather than read from the form.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateCountry();
        } else {
            showFieldError(cityField, errorCode);
        }
    }


    @Override
    public void setCountry(String country) {
        UiHelper.setEditText(countryField, country);
    }


    @Override
    public void setCountryError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateEmail(UiHelper.getEditTextString(airportField));
        } else {
            showFieldError(phoneField, errorCode);
        }
    }

    @Override
    public void setPostalCode(String postalCode) {
        UiHelper.setEditText(zipCodeField, postalCode);
    }

    @Override
    public void setStateError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateState(UiHelper.getRawPatternedText(phoneField));
        } else {
            showFieldError(zipCodeField, errorCode);
        }
    }

    @Override
    public void setState(String state) {
        UiHelper.setEditText(stateField, state);
    }

    @Override
    public void showParkName(String parkId) {
        UiHelper.setEditText(airportField, parkId);
    }

    @Override
    public void setEmailError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            retryPresenter.onSubmitted();
        } else {
            clearFieldError(airportField);
        }
    }

    /**
     * Puts the no-states message into the field as text rather than as a hint; saveProfile reads
     * this field's text.
     */
    @Override
    public void showEmptyStates() {
        stateField.setText(R.string.ae_error_state_no);
    }

    /**
     * States and countries share ListPopupDialog; each sends its list under bunData and a
     * lower-cased title under bunTitle, and the request code decides which onActivityResult branch
     * handles the pick.
     */
    @Override
    public void showStates(ArrayList<MState> states) {
        ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder()
                .putParcelableArrayList("bunData", states)
                .putString("bunTitle",
                        UiHelper.getStringRes(context, R.string.ep_state).toLowerCase())
                .build();
        FragmentNavigator.showDialogForResult(this,
                new ListPopupDialog(), bundle.bundle, NumericEnums.DeviceFeaturesCons.OPEN_DIALOG_STATE.getCode());
    }

    @Override
    public void showCountries(ArrayList<MCountry> countries) {
        ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder()
                .putParcelableArrayList("bunData", countries)
                .putString("bunTitle",
                        UiHelper.getStringRes(context, R.string.ep_country).toLowerCase())
                .build();
        FragmentNavigator.showDialogForResult(this,
                new ListPopupDialog(), bundle.bundle, NumericEnums.DeviceFeaturesCons.OPEN_DIALOG_COUNTRY.getCode());
    }

    @Override
    public void hideStates() {
        setStateLoading(false);
    }

    /**
     * A new LoaderFragment is passed to FragmentNavigator both to show and to hide the loader.
     */
    @Override
    public void setProgressBar(boolean visibility) {
        LoaderFragment fragment = new LoaderFragment();
        if (visibility)
            FragmentNavigator.showLoader(context, fragment);
        else
            FragmentNavigator.hideLoader(context, fragment);
    }

    @Override
    public void clearError() {
    }

    /**
     * Clears the auth token held in AppGlobal when the presenter reports that the home location
     * changed.
     */
    @Override
    public void showHomeLocationChanged() {
        getAppGlobal().setAuthToken(null);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Applies the horizontal margin to both the content and the toolbar, then reads the arguments,
     * which must be non-null: bunDataCard sets hasCardData, a bunData boolean marks a start from
     * code, and bunDataEmail instead focuses the work-email field and forces the keyboard open.
     */
    @Override
    public void setProgress(int screenMargin) {
        LinearLayout mainLay = UiHelper.findViewIn(getView(), R.id.fpi_lay_info);
        mainLay.setPadding(screenMargin, 0, screenMargin, 0);

        Toolbar toolbar = UiHelper.findViewIn(getView(), R.id.hb_toolbar);
        toolbar.setPadding(screenMargin, 0, screenMargin, 0);

        hasCardData = getArguments().containsKey("bunDataCard");

        boolean startedFromCode = false;
        if (getArguments().containsKey("bunData")) {
            startedFromCode = getArguments().getBoolean("bunData");
        } else if (getArguments().containsKey("bunDataEmail")) {
            MaterialEditText emailField = UiHelper.findViewIn(mainLay, R.id.cr_ed_emailWork);
            emailField.requestFocus();

            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        // A profile without a home location passes -1: null becomes -1, while an id such as 12
        // passes through as 12.
        Integer homeLocationId = getAppGlobal().getProfile().getHomeLocationId();
        profilePresenter.selectPark(getAppGlobal().getParks(), null == homeLocationId ? -1 : homeLocationId, startedFromCode);

        // The form is filled from the cached profile before the ids are set and countries load;
        // the country load starts from the profile's current country.
        profilePresenter.showProfileDetails(getProfile());

        profilePresenter.setIds(getAppGlobal().getUserName(), getAppGlobal().getDeviceToken());
        profilePresenter.loadCountries(getAppGlobal().getProfile().getCountry());
    }

    /**
     * errorCode here is a string resource id, shown as the country hint.
     */
    @Override
    public void setHomeLocationError(int errorCode) {
        countryField.setHint(UiHelper.getStringRes(context, errorCode));
    }

    /**
     * Country counterpart of setStateLoading, used by the refresh click and hideCountries: loading
     * hides the refresh icon and shows the spinner; otherwise the icon returns for another try.
     */
    public final void setCountryLoading2(boolean loading) {
        int msgRes;
        if (loading) {
            UiHelper.hideView(countryFailRefreshImage);
            UiHelper.showView(countryProgressBar);
            msgRes = R.string.ep_country;
        } else {
            UiHelper.showView(countryFailRefreshImage);
            UiHelper.hideView(countryProgressBar);
            msgRes = R.string.error_retry;
        }
        stateField.setHint(msgRes);
    }

    @Override
    public void setCountryError2(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validateCity(UiHelper.getEditTextString(stateField));
        } else {
            clearFieldError(countryField);
        }
    }

    @Override
    public void setStateNotFoundError(int errorCode) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == errorCode) {
            profilePresenter.validatePostalCode(UiHelper.getEditTextString(zipCodeField));
        } else {
            clearFieldError(stateField);
        }
    }

    @Override
    public void showNoStates() {
        showToast(UiHelper.getStringRes(context, R.string.ae_error_state));
    }

    @Override
    public void clearStates() {
        UiHelper.makeParentInvisible(stateProgressBar.getParent());
    }

    /**
     * The presenter asks for a retry, so the whole form is read again and resubmitted with
     * retryMode.
     */
    @Override
    public void showError(String retryMode) {
        saveProfile(retryMode);
    }

    /**
     * Confirms the save with a toast, then hands the cached profile to checkHomeLocationChanged.
     */
    @Override
    public void showSaveSuccess() {
        showToast(UiHelper.getStringRes(this, R.string.ep_api_success));
        profilePresenter.checkHomeLocationChanged(getProfile());
    }

    /**
     * Asks the presenter to reload the profile; showProfile is the callback that caches it and
     * leaves this screen.
     */
    @Override
    public void showProfileSaved() {
        profilePresenter.loadProfile();
    }

    /**
     * Ends the country load in the failed state, leaving the refresh icon visible.
     */
    @Override
    public void hideCountries() {
        setCountryLoading2(false);
    }

}
