/*
 * Runs a screen for adding a payment card and, optionally, a separate billing address, delegating
 * loading, validation and submission to a CardPaymentPresenter that calls back into this fragment
 * through CardPaymentView. Saving starts a relay: each status callback either shows an error on
 * the field it checked or reads the next field and hands it to the next presenter validator. The
 * card part runs from card type through number, expiry month, year, date and CVV, then into
 * updateAddressState. The address part runs from hideAddressFields through the remaining address
 * fields to phone, which submits with billing. Card types, countries and states each have a
 * spinner row whose refresh icon reloads that list after a failure. The card and address views are
 * inflated in onViewCreated, and every view-touching callback depends on that having run first.
 */
package mp.wallypark.ui.dashboard.viewInfo.cards.addCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.fragment.app.Fragment;

import app.helpers.ClassNameHelper;
import app.helpers.DialogHelper;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import app.date.DateUtil;

import app.api.DataRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MCreditCardDetail;
import mp.wallypark.data.modal.MState;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.MaterialBetterSpinner;
import mp.wallypark.ui.customview.pattereneditext.MaskedEditText;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.EditProfile;

import card.payment.CardPaymentPresenter;
import card.payment.CardPaymentView;

import adapter.ItemListAdapter;

import app.data.net.PreferenceStore;

/**
 * performing card details page
 * taking card details and show errors
 * call api to submit card details
 */

public class AddCard extends Fragment implements CardPaymentView, AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, DialogHelper.DialogCallback {
    /**
     * When true, a missing reservation pops this fragment; a "bunDataId" argument turns it off so
     * the screen stays open.
     */
    public boolean removeOnClose = true;
    /**
     * Retry icons, one per spinner row; onClick tells them apart by the id of the row two parents
     * up.
     */
    public ImageView countryRefresh, stateRefresh, cardTypeRefresh;
    public ProgressBar cardTypeProgress, countryProgress, stateProgress;
    /**
     * Set only when the attached context implements RemoveFragmentStack; the back, cancel and
     * missing-reservation paths call it without a null check.
     */
    public RemoveFragmentStack fragmentStack;
    /**
     * Stored in onAttach and returned by the overridden getContext, so it is null until the
     * fragment is attached.
     */
    public Context context;
    /**
     * Built in onViewCreated after all views are bound, because its first calls already push data
     * into those views.
     */
    public CardPaymentPresenter presenter;
    public MaskedEditText expiryField;
    public MaterialEditText cardNumberField, securityCodeField;
    public MaterialBetterSpinner cardTypeSpinner;
    public CheckBox defaultCheckBox;
    /**
     * Its tag holds either the "close" or the "open" string, and that tag is what the click
     * handler uses to decide whether to show or hide the billing section.
     */
    public TextView enterDifferentText;
    public LinearLayout billingAddressContainer;
    public MaterialBetterSpinner countrySpinner, stateSpinner;
    public MaterialEditText fullNameField;
    public MaterialEditText address1Field;
    public MaterialEditText address2Field;
    public MaterialEditText cityField;
    public MaterialEditText zipField;
    public MaterialEditText phoneField;

    /**
     * @return context of app
     */
    private AppGlobal getAppGlobal() {
        // The application object supplies the user name, device token, profile and the cached
        // card-type list used across this screen.
        return ((AppGlobal) context.getApplicationContext());
    }

    /**
     * set loading view of card types
     * @param isLoading status of loader
     */
    private void setCardTypeLoading(boolean isLoading) {
        int stringRes;
        if (isLoading) {
            UiHelper.hideView(cardTypeRefresh);
            UiHelper.showView(cardTypeProgress);
            stringRes = R.string.cs_please_wait;
        } else {
            UiHelper.showView(cardTypeRefresh);
            UiHelper.hideView(cardTypeProgress);
            stringRes = R.string.error_retry;
        }
        cardTypeSpinner.setHint(UiHelper.getStringRes(context, stringRes));
    }

    /**
     * @param isPassing pass what to show
     */
    @Override
    public void setReservationVisible(boolean isPassing) {
        // Called by the presenter; true selects the epi_title text and false the add-payment
        // title.
        TextView titleText = UiHelper.findViewIn(getView(), R.id.hb_tv_title);
        int textRes = isPassing ? R.string.epi_title : R.string.cp_add_payment;
        titleText.setText(textRes);
        titleText.setGravity(Gravity.LEFT);
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before the views are torn down, so it does not keep treating this
        // fragment as an active view.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void setFirstNameStatus(int status) {
        // Reached after the address1 field's text passes validateFirstName; on success the chain
        // moves on to address2, otherwise the error goes on address1Field.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            presenter.validateAddress2(UiHelper.getEditTextString(address2Field));
        } else {
            showFieldError(address1Field, status);
        }
    }

    @Override
    public void onNegative(int requestCode) {
        // no need to implement
    }

    @Override
    public void setExpiryDateStatus(int status) {
        // After the whole expiry date passes, the CVV is checked against the selected card type's
        // value, because the allowed CVV length depends on the type.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            String cardTypeValue = UiHelper.getSpinnerValue(cardTypeSpinner);
            presenter.validateCvv(cardTypeValue, UiHelper.getEditTextString(securityCodeField));
        } else {
            showFieldErrorMessage(expiryField, status, R.string.ae_expiry_date);
        }
    }

    @Override
    public void setCardNumberText(String cardNumber) {
        UiHelper.setEditText(cardNumberField, cardNumber);
    }

    @Override
    public void setCountryStatus(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // Country is validated inside the presenter without an argument; on success the state
            // spinner's text goes next.
            presenter.validateState(UiHelper.getEditTextString(stateSpinner));
        } else {
            showSpinnerError(countrySpinner);
        }
    }

    @Override
    public void showCountriesFailure() {
        setCountryLoading(false);
    }

    @Override
    public void setStateStatus(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // The zip field's text is passed on to validateAddress1, and a failure is reported on
            // zipField in setAddress1Status.
            presenter.validateAddress1(UiHelper.getEditTextString(zipField));
        } else {
            showSpinnerError(stateSpinner);
        }
    }

    @Override
    public void showCardTypes(ArrayList<MCardTypes> cardTypesList) {
        // fillSpinner also registers this fragment as the item listener, so picking a type later
        // reaches onItemClick and updateCardLengths.
        fillSpinner(cardTypeSpinner, cardTypesList);
    }

    @Override
    public void setCardTypesLoading(boolean isLoading) {
        int stringRes;
        if (isLoading) {
            UiHelper.showView(cardTypeProgress);
            stringRes = R.string.cs_please_wait;
        } else {
            // Unlike setCardTypeLoading, finishing a successful load hides the progress bar's
            // whole parent, which also hides the retry icon.
            UiHelper.hideParent(cardTypeProgress.getParent());
            stringRes = R.string.vc_edit_type;
        }
        cardTypeSpinner.setHint((UiHelper.getStringRes(context, stringRes)));
    }

    @Override
    public void showMissingReservation() {
        // Pops the fragment only when it was not opened with "bunDataId" in its arguments.
        if (removeOnClose) {
            fragmentStack.removeFragmentFromStack();
        }
    }

    @Override
    public void setCardInputLengths(int cardNumberLength, int cvvLength) {
        // Each call replaces the entire filter array with one LengthFilter, so any earlier limit
        // is dropped rather than stacked.
        cardNumberField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberLength)});
        securityCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvvLength)});
    }

    @Override
    public void setCvvText(String cvv) {
        UiHelper.setEditText(securityCodeField, cvv);
    }

    /**
     * @return user payment card details
     */
    public final Map<String, String> getCardFormData() {
        // Builds the card map used by submitCard and submitCardWithBilling under the keys
        // CardFullname, CardNumber and CardCvv. CardFullname is filled from the card-type
        // spinner's text.
        Map<String, String> fields = new HashMap<>();
        fields.put("CardFullname", UiHelper.getEditTextString(cardTypeSpinner));
        fields.put("CardNumber", UiHelper.getEditTextString(cardNumberField));
        fields.put("CardCvv", UiHelper.getEditTextString(securityCodeField));
        return fields;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The outer layout supplies a ViewStub, and the card form is inflated into it here, so
        // every faec_ view below only exists after inflate().
        ViewStub viewStub = UiHelper.findViewIn(view, R.id.fve_vs);
        viewStub.setLayoutResource(R.layout.fragment_add_edit_card);
        viewStub.inflate();
        ButtonBarLayout buttonLayout = UiHelper.findViewIn(view, R.id.faec_lay_btContainer);
        // show save button
        UiHelper.showView((Button) UiHelper.findViewIn(view, R.id.faec_bt_saveCard));
        UiHelper.hideGroup(buttonLayout);
        Button closeButton = UiHelper.findViewIn(view, R.id.faec_bt_edit);
        // The edit button is relabelled as cancel and, in onClick, shares the back arrow's branch.
        closeButton.setText(R.string.ve_cancel);
        closeButton.setOnClickListener(this);
        RelativeLayout countryLayout = UiHelper.findViewIn(view, R.id.faec_lay_country);
        countryRefresh = UiHelper.findViewIn(countryLayout, R.id.crs_img_failRefresh);
        countryRefresh.setOnClickListener(this);
        countryProgress = UiHelper.findViewIn(countryLayout, R.id.crs_pb_progress);
        RelativeLayout stateLayout = UiHelper.findViewIn(view, R.id.faec_lay_state);
        stateRefresh = UiHelper.findViewIn(stateLayout, R.id.crs_img_failRefresh);
        stateRefresh.setOnClickListener(this);
        stateProgress = UiHelper.findViewIn(stateLayout, R.id.crs_pb_progress);
        // The state row starts with its progress/retry wrapper hidden; clearStates shows it again
        // when a new country resets the states.
        UiHelper.hideParent(stateProgress.getParent());
        RelativeLayout cardLayout = UiHelper.findViewIn(view, R.id.faec_lay_cardType);
        cardTypeRefresh = UiHelper.findViewIn(cardLayout, R.id.crs_img_failRefresh);
        cardTypeRefresh.setOnClickListener(this);
        cardTypeProgress = UiHelper.findViewIn(cardLayout, R.id.crs_pb_progress);
        cardTypeSpinner = UiHelper.findViewIn(cardLayout, R.id.faec_tl_cardType);
        expiryField = UiHelper.findViewIn(view, R.id.faec_tl_monthYear);
        // Takes the first two characters of the current year's string, for example "20" for any
        // year in the 2000s, and gives them to the masked expiry field as extra text with a diff
        // position of 3.
        String currentYear = String.valueOf(DateUtil.getInstance().getCalendarField(DateUtil.getInstance().getCalendar().getTime(), Calendar.YEAR)).substring(0, 2);
        expiryField.setExtraText(currentYear);
        expiryField.setDiffPosition(3);
        cardNumberField = UiHelper.findViewIn(view, R.id.faec_tl_number);
        securityCodeField = UiHelper.findViewIn(view, R.id.faec_tl_securityCode);
        // Raised in z-order, likely so that overlapping siblings in the same row do not cover the
        // security-code field.
        securityCodeField.bringToFront();
        defaultCheckBox = UiHelper.findViewIn(view, R.id.faec_rb_default);
        defaultCheckBox.setOnCheckedChangeListener(this);
        enterDifferentText = UiHelper.findViewIn(view, R.id.faec_tv_enterDifferent);
        enterDifferentText.setOnClickListener(this);
        billingAddressContainer = UiHelper.findViewIn(view, R.id.faec_lay_billingAddressContainer);
        stateSpinner = UiHelper.findViewIn(view, R.id.faec_ti_state);
        countrySpinner = UiHelper.findViewIn(view, R.id.faec_ti_country);
        fullNameField = UiHelper.findViewIn(view, R.id.faec_ti_fullName);
        address1Field = UiHelper.findViewIn(view, R.id.faec_ti_address1);
        address2Field = UiHelper.findViewIn(view, R.id.faec_ti_address2);
        cityField = UiHelper.findViewIn(view, R.id.faec_ti_city);
        zipField = UiHelper.findViewIn(view, R.id.faec_ti_zip);
        phoneField = UiHelper.findViewIn(view, R.id.faec_ti_phone);
        // header stuff
        int fivePercentPadding = UiHelper.getFivePercentWidth(getContext());
        ImageView imageView = UiHelper.findViewIn(view, R.id.hb_img_back);
        imageView.setPadding(fivePercentPadding, 0, 0, 0);
        imageView.setOnClickListener(this);
        TextView addText = UiHelper.findViewIn(view, R.id.hb_tv_action);
        addText.setText(R.string.ve_save);
        addText.setOnClickListener(this);
        UiHelper.showView(addText);
        addText.setPadding(0, 0, fivePercentPadding, 0);
        // info padding setup: icon width plus side padding
        int infoPadding = fivePercentPadding + UiHelper.getDrawable(context, 2131230949).getIntrinsicWidth();
        LinearLayout infoLayout = UiHelper.findViewIn(view, R.id.faec_lay_info);
        infoLayout.setPadding(infoPadding, 0, fivePercentPadding, 0);
        TextView billingText = UiHelper.findViewIn(view, R.id.faec_tv_billing);
        RelativeLayout addressContainer = UiHelper.findViewIn(view, R.id.faec_lay_addressContainer);
        int topBottomPadding = UiHelper.getDimensionPixels(this, R.dimen.ae_padding_topBottom_billing);
        billingText.setPadding(infoPadding, topBottomPadding, fivePercentPadding, topBottomPadding);
        addressContainer.setPadding(infoPadding, 0, fivePercentPadding, topBottomPadding);
        // The presenter needs the host's pendingReservation, so this fragment only works when
        // attached to MainActivity.
        DataRepository consumerRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new CardPaymentPresenter(this, consumerRepository);
        presenter.showReservationDetails(((MainActivity) context).pendingReservation);
        // check arguments
        if (!ValidationUtils.isNullOrEmpty(getArguments())) {
            if (getArguments().containsKey("bunDataId")) {
                removeOnClose = false;
            }
            if (getArguments().containsKey("bunDataCard")) {
                presenter.showCardDetails((MCreditCardDetail) getArguments().getParcelable("bunDataCard"));
            }
        }
        AppGlobal appGlobal = getAppGlobal();
        presenter.setConsumerInfo(appGlobal.getUserName(), appGlobal.getDeviceToken());
        presenter.showBillingAddress(appGlobal.getProfile());
        // The first argument tells the presenter whether the cached list is empty, which tells it
        // to fetch instead of reusing the cache; setCardTypes later stores fetched types back in
        // AppGlobal.
        presenter.loadCardTypes(ValidationUtils.isEmpty(appGlobal.getCardTypes()), appGlobal.getCardTypes());
        loadCountries();
    }

    public final void loadCountries() {
        presenter.loadCountries();
    }

    @Override
    public void setCardTypeText(String cardType) {
        UiHelper.setEditText(cardTypeSpinner, cardType);
    }

    @Override
    public void onCardSaved(MCards cards) {
        presenter.saveCardToReservation(((MainActivity) context).pendingReservation, cards);
    }

    /**
     * fill spinner with list of options
     * @param spinner instance
     * @param itemList list to show
     */
    public final void fillSpinner(MaterialBetterSpinner spinner, List<? extends CommonSpinnerItem> itemList) {
        // The spinner list is built with ItemListAdapter, and this fragment is set as its click
        // listener.
        spinner.setAdapter(new ItemListAdapter<>(context, itemList));
        spinner.setOnItemClickListener(this);
    }

    @Override
    public void setCountriesLoading(boolean isLoading) {
        int stringRes;
        if (isLoading) {
            UiHelper.showView(countryProgress);
            stringRes = R.string.cs_please_wait;
        } else {
            // Hiding the parent removes both the progress bar and the retry icon once countries
            // have loaded.
            UiHelper.hideParent(countryProgress.getParent());
            stringRes = R.string.ae_country;
        }
        countrySpinner.setHint((UiHelper.getStringRes(context, stringRes)));
    }

    /**
     * @param field      field that is not valid
     * @param resourceId error code
     */
    public final void showFieldError(MaterialEditText field, int resourceId) {
        // The status code from the presenter is passed through as the error resource to
        // DialogHelper.
        DialogHelper.setFieldError(context, field, resourceId);
    }

    @Override
    public void setExpiryText(String expiryDate) {
        UiHelper.setEditText(expiryField, expiryDate);
    }

    @Override
    public void setAddress2Status(int status) {
        // Address2 passing moves the chain on to the city field.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            presenter.validateCity(UiHelper.getEditTextString(cityField));
        } else {
            showFieldError(address2Field, status);
        }
    }

    /**
     * show invalid values
     * @param field        type which is showing error
     * @param errorCode    Error code received
     * @param dropDrownRes name of the field
     */
    public final void showFieldErrorMessage(MaterialEditText field, int errorCode, int dropDrownRes) {
        DialogHelper.setFieldErrorWithCode(context, field, errorCode, dropDrownRes);
    }

    @Override
    public void hideAddressFields() {
        // This is the first step of the billing-address relay, and it passes the full-name text to
        // validatePostalCode. Any error lands back on fullNameField.
        presenter.validatePostalCode(UiHelper.getEditTextString(fullNameField));
    }

    /**
     * @param spinner field name that is drop down menu
     */
    public final void showSpinnerError(MaterialBetterSpinner spinner) {
        DialogHelper.setInvalidFieldError(context, spinner);
    }

    @Override
    public void refreshStateField() {
        String matchingMessage = UiHelper.getStringRes(context, R.string.ae_error_state);
        showToast(matchingMessage);
    }

    @Override
    public void showStates(ArrayList<MState> stateList) {
        fillSpinner(stateSpinner, stateList);
    }

    /**
     * @param isLoading loader status
     */
    public final void setCountryLoading(boolean isLoading) {
        // Country failure or retry counterpart of setCountriesLoading: it swaps the icon and the
        // progress bar and sets a "retry" or "please wait" hint.
        int stringRes;
        if (isLoading) {
            UiHelper.hideView(countryRefresh);
            UiHelper.showView(countryProgress);
            stringRes = R.string.cs_please_wait;
        } else {
            UiHelper.showView(countryRefresh);
            UiHelper.hideView(countryProgress);
            stringRes = R.string.error_retry;
        }
        countrySpinner.setHint(UiHelper.getStringRes(context, stringRes));
    }

    @Override
    public void showAddressIncomplete() {
        // The message is built from the cs_add and address-error strings. A positive answer comes
        // back to onPositive under the ADD_ADDRESS code.
        String messages = UiHelper.formatJoinedResources(this, R.string.cs_add, R.string.epi_address_error);
        DialogHelper.showOptionsDialog(this, this, messages, NumericEnums.AlertDialogCodes.ADD_ADDRESS.getCode());
    }

    /**
     * set state loading values
     * @param isLoading loader status
     */
    public final void setStateLoading(boolean isLoading) {
        int stringRes;
        if (isLoading) {
            UiHelper.hideView(stateRefresh);
            UiHelper.showView(stateProgress);
            stringRes = R.string.cs_please_wait;
        } else {
            UiHelper.showView(stateRefresh);
            UiHelper.hideView(stateProgress);
            stringRes = R.string.error_retry;
        }
        stateSpinner.setHint(UiHelper.getStringRes(context, stringRes));
    }

    @Override
    public void onPositiveWithData(int requestCode, Object requestData) {
        // not supported
    }

    @Override
    public void clearStates() {
        // Clears the previous state choice and shows the state row's progress area, which starts
        // out hidden.
        stateSpinner.setText("");
        UiHelper.showParent(stateProgress.getParent());
    }

    @Override
    public void setPostalCodeStatus(int status) {
        // Postal-code success reads the address1 field for validateFirstName, continuing the
        // relay.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            presenter.validateFirstName(UiHelper.getEditTextString(address1Field));
        } else {
            showFieldError(fullNameField, status);
        }
    }

    @Override
    public void showExpiryYearValid(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // Month and year each passed on their own; now the full expiry text is validated as a
            // date.
            presenter.validateExpiryDate(UiHelper.getEditTextString(expiryField));
        } else {
            showFieldError(expiryField, status);
        }
    }

    @Override
    public void onPositive(int requestCode) {
        // Only the ADD_ADDRESS dialog submits. This path sends the raw masked expiry, with mask
        // characters stripped, not the formatted text that showAddressComplete uses.
        if (NumericEnums.AlertDialogCodes.ADD_ADDRESS.getCode() == requestCode) {
            presenter.submitCardDetails(UiHelper.getEditTextString(cardTypeSpinner), UiHelper.getEditTextString(cardNumberField), UiHelper.getRawMaskedText(expiryField), UiHelper.getEditTextString(securityCodeField));
        }
    }

    @Override
    public Context getContext() {
        // Returns the context saved in onAttach rather than the host lookup in Fragment, so
        // helpers that call getContext() get that same instance.
        return context;
    }

    @Override
    public void setCardTypes(ArrayList<MCardTypes> cardTypesList) {
        // Fetched card types are cached on the application object so a later visit can pass a
        // non-empty list to loadCardTypes.
        getAppGlobal().setCardTypes(cardTypesList);
    }

    @Override
    public void setCountryName(String countryName) {
        countrySpinner.setText(countryName, false);
    }

    @Override
    public void setCardNumberStatus(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // A valid number leads to the expiry month, read from the same expiry field that the
            // year and date steps use.
            presenter.validateExpiryMonth(UiHelper.getEditTextString(expiryField));
        } else {
            showFieldError(cardNumberField, status);
        }
    }

    @Override
    public void showAddressComplete() {
        // Submits without billing fields, using the formatted expiry text, the card map and the
        // stored profile.
        AppGlobal appGlobal = getAppGlobal();
        String expiryDate = UiHelper.getEditTextString(expiryField);
        presenter.submitCard(expiryDate, getCardFormData(), appGlobal.getProfile());
    }

    @Override
    public void setCardTypeStatus(int status) {
        // The presenter decides what the number must look like from the card-type spinner's value,
        // for example its length limits.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            String cardNumberValue = UiHelper.getEditTextString(cardNumberField);
            String cardTypeValue = UiHelper.getSpinnerValue(cardTypeSpinner);
            presenter.validateCardNumber(cardNumberValue, cardTypeValue);
        } else {
            DialogHelper.setInvalidFieldError(context, cardTypeSpinner);
        }
    }

    @Override
    public void onCardDetailsReady(MCreditCardDetail cardDetail) {
        // The card detail is passed to EditProfile under "bunDataCard", the same key this fragment
        // reads from its own arguments.
        ExtrasBundle callParameters = new ExtrasBundle.ExtrasBuilder()
                .putParcelable("bunDataCard", cardDetail)
                .build();
        String classSimpleName = ClassNameHelper.getClassSimpleName(EditProfile.class);
        FragmentNavigator.replaceFragment(context, R.id.dash_main_container, new EditProfile(), callParameters.bundle, classSimpleName);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Clicks only when the box and the section disagree, so the text's own setChecked stops here.
        if (R.id.faec_rb_default == button.getId()
                && isChecked == (billingAddressContainer.getVisibility() == View.VISIBLE)) {
            // Example: the box is checked while the section is visible; the click hides the
            // section and sets the box to checked. That setChecked changes nothing, so no further
            // click follows.
            enterDifferentText.performClick();
        }
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.crs_img_failRefresh:
                // get click view parent
                RelativeLayout relativeLayout = (RelativeLayout) clickView.getParent().getParent();
                if (R.id.faec_lay_cardType == relativeLayout.getId()) {
                    setCardTypeLoading(true);
                    // A user retry always forces a fresh card-type fetch by passing true with no
                    // cached list.
                    presenter.loadCardTypes(true, null);
                } else if (R.id.faec_lay_country == relativeLayout.getId()) {
                    setCountryLoading(true);
                    loadCountries();
                } else if (R.id.faec_lay_state == relativeLayout.getId()) {
                    setStateLoading(true);
                    presenter.loadStates();
                }
                break;
            case R.id.faec_bt_edit:
            case R.id.hb_img_back:
                UiHelper.hideKeyboard(context);
                fragmentStack.removeFragmentFromStack();
                break;
            case R.id.faec_tv_enterDifferent:
                // A tag equal to the "close" string means the section is to be opened. The icon is
                // then rotated 90 degrees and tinted, the tag becomes "open", the section is shown
                // and the box is unchecked. Any other tag, including null on the first click,
                // leaves the icon unrotated, sets the tag to "close", hides the section and checks
                // the box.
                String emptyAddress = UiHelper.getStringRes(context, R.string.rcdh_close);
                String viewText = (String) clickView.getTag();
                boolean isEmptyAddressStatus = emptyAddress.equalsIgnoreCase(viewText);
                Drawable defaultDrawable = UiHelper.getDrawable(context, 2131230951);
                if (isEmptyAddressStatus) {
                    defaultDrawable = UiHelper.getRotatedDrawable(context, 2131230951, 90.0F);
                    defaultDrawable = UiHelper.tintDrawable(context, defaultDrawable, R.color.rcdh_expand);
                    emptyAddress = UiHelper.getStringRes(context, R.string.rcdh_open);
                }
                enterDifferentText.setCompoundDrawablesRelativeWithIntrinsicBounds(defaultDrawable, null, null, null);
                enterDifferentText.setTag(emptyAddress);
                UiHelper.setViewVisibility(billingAddressContainer, isEmptyAddressStatus);
                defaultCheckBox.setChecked(!isEmptyAddressStatus);
                break;
            case R.id.hb_tv_action:
                UiHelper.hideKeyboard(context);
                // Save starts the validation relay with the card type; each later step is
                // triggered only from the previous step's success callback.
                String cardTypeValue = UiHelper.getEditTextString(cardTypeSpinner);
                presenter.validateCardType(cardTypeValue);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Country picks pass the country's string form to the presenter. Card-type picks update
        // the input lengths. Any other item, such as a state, does nothing here.
        CommonSpinnerItem spinnerItem = (CommonSpinnerItem) adapterView.getItemAtPosition(position);
        if (spinnerItem instanceof MCountry) {
            MCountry mCountry = (MCountry) spinnerItem;
            presenter.selectCountry(mCountry.toString());
        } else if (spinnerItem instanceof MCardTypes) {
            presenter.updateCardLengths(spinnerItem.toString());
        }
    }

    @Override
    public void showExpiryMonthError(int status) {
        showFieldErrorMessage(expiryField, status, R.string.vc_edit_month);
    }

    @Override
    public void showCardTypesFailure() {
        setCardTypeLoading(false);
    }

    @Override
    public void setPhoneStatus(int status) {
        // Phone is the last billing step; success submits the card map together with every address
        // field's text, including the state and country spinners.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            AppGlobal appGlobal = getAppGlobal();
            presenter.submitCardWithBilling(UiHelper.getEditTextString(expiryField), getCardFormData(), appGlobal.getProfile(),
                    UiHelper.getEditTextString(fullNameField), UiHelper.getEditTextString(address1Field), UiHelper.getEditTextString(address2Field),
                    UiHelper.getEditTextString(cityField), UiHelper.getEditTextString(stateSpinner), UiHelper.getEditTextString(countrySpinner), UiHelper.getEditTextString(zipField));
        } else {
            showFieldError(phoneField, status);
        }
    }

    @Override
    public void setExpiryYearStatus(int status) {
        // Shows the year error for whatever status it gets, without checking it; the success path
        // goes through showExpiryYearValid instead.
        showFieldErrorMessage(expiryField, status, R.string.vc_edit_year);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result returns before anything else, so super.onActivityResult is called only
        // for OK results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request code picks which spinner receives the returned "bunData" parcel's string
        // form.
        NumericEnums.DeviceFeaturesCons requestFeature = NumericEnums.DeviceFeaturesCons.fromRepresentation(requestCode);
        switch (requestFeature) {
            case OPEN_DIALOG_STATE:
                UiHelper.setEditText(stateSpinner, data.getExtras().getParcelable("bunData").toString());
                break;
            case OPEN_DIALOG_COUNTRY:
                UiHelper.setEditText(countrySpinner, data.getExtras().getParcelable("bunData").toString());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAddressPreview(String addressPreview) {
        // Looked up from getView() on each call instead of a field, so it must run while the view
        // exists.
        TextView tvAddressPreview = UiHelper.findViewIn(getView(), R.id.faec_tv_currentAddress);
        tvAddressPreview.setText(addressPreview);
    }

    @Override
    public void setCityStatus(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // The city passing moves the chain on to the country.
            presenter.validateCountry();
        } else {
            showFieldError(cityField, status);
        }
    }

    @Override
    public void setAddress1Status(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // The raw text strips the phone field's pattern characters before validation.
            presenter.validatePhone(UiHelper.getRawPatternedText(phoneField));
        } else {
            showFieldError(zipField, status);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host becomes the stack controller only when it implements RemoveFragmentStack;
        // otherwise fragmentStack stays null.
        if (context instanceof RemoveFragmentStack) {
            fragmentStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void setProgressBar(boolean isLoadingVisible) {
        LoaderFragment loaderFragment = new LoaderFragment();
        if (isLoadingVisible) {
            FragmentNavigator.addFragment(context, loaderFragment);
        } else {
            FragmentNavigator.removeFragment(context, loaderFragment);
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setStatesLoading(boolean isLoading) {
        // A successful state load hides the whole progress/retry wrapper and sets the state hint;
        // failures go through setStateLoading instead.
        int stringRes;
        if (isLoading) {
            UiHelper.showView(stateProgress);
            stringRes = R.string.cs_please_wait;
        } else {
            UiHelper.hideParent(stateProgress.getParent());
            stringRes = R.string.ae_state;
        }
        stateSpinner.setHint((UiHelper.getStringRes(context, stringRes)));
    }

    @Override
    public void navigateToNextStep() {
        // Removes fragments back to and including this one, found by its simple class name.
        String classSimpleName = ClassNameHelper.getClassSimpleName(AddCard.class);
        fragmentStack.removeFragmentInclusive(classSimpleName);
    }

    @Override
    public void showStatesFailure() {
        setStateLoading(false);
    }

    @Override
    public void showExpiryMonthValid(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            presenter.validateExpiryYear(UiHelper.getEditTextString(expiryField));
        } else {
            showFieldError(expiryField, status);
        }
    }

    @Override
    public void showNoStates() {
        // The spinner's text is replaced with the "no states" message.
        stateSpinner.setText(R.string.ae_error_state_no);
    }

    @Override
    public void setCvvStatus(int status) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == status) {
            // The CVV is the last card check. The checkbox state and profile then let the
            // presenter choose between the profile address and the billing relay.
            boolean isDefaultSelected = defaultCheckBox.isChecked();
            presenter.updateAddressState(isDefaultSelected, getAppGlobal().getProfile());
        } else {
            showFieldErrorMessage(securityCodeField, status, R.string.ae_securityCode);
        }
    }

    @Override
    public void showCountries(ArrayList<MCountry> countryList) {
        fillSpinner(countrySpinner, countryList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the outer container is inflated here; the card form goes into its ViewStub in
        // onViewCreated.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_add_vehicle_card, container, false);
    }
}
