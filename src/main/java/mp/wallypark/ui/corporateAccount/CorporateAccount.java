/*
 * Embeds a work e-mail field that checks the typed address against a list of allowed corporate
 * domains, either during sign-up or while editing the profile. onAttach picks the mode from the
 * parent fragment. onViewCreated builds a CorporateDomainsPresenter, attaches a
 * CorporateEmailValidator to the field, registers that validator as the presenter's listener, and
 * then loads or restores the domain list. The presenter reports back through the view callbacks.
 * Each accepted address ends in submitEmail, which passes the field text to the parent's
 * showError.
 */
package mp.wallypark.ui.corporateAccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.corporate.CorporateDomainsPresenter;
import app.corporate.CorporateDomainsView;
import app.corporate.EmailErrorView;
import app.corporate.SubmitCallback;
import app.data.net.PreferenceStore;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.span.SpanBuilder;
import app.span.TextLinkSpan;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MCorporateDomains;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.contactus.ContactUsFragment;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.EditProfile;
import mp.wallypark.ui.loginSignup.register.basic.SignupBasicChildFragment;

public class CorporateAccount extends Fragment implements CorporateDomainsView, View.OnClickListener, SubmitCallback, CorporateEmailValidator.ValidationCallback {
    public CorporateDomainsPresenter presenter;
    public ProgressBar progressBar;
    public ImageView refreshButton;
    public TextView errorView;
    public Context context;
    public EmailErrorView parentListener;
    public MaterialEditText emailField;
    /**
     * Set only in onAttach, which runs before onViewCreated, so the view setup already sees the
     * final mode.
     */
    public boolean isWorkEmailMode = false;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshButton = UiHelper.findViewIn(view, R.id.crs_img_failRefresh);
        refreshButton.setOnClickListener(this);
        progressBar = UiHelper.findViewIn(view, R.id.crs_pb_progress);
        emailField = UiHelper.findViewIn(view, R.id.cr_ed_emailWork);
        // Uses the context saved in onAttach; onDestroyView later marks this presenter inactive.
        presenter = new CorporateDomainsPresenter(this, DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context)));

        if (isWorkEmailMode) {
            // Only work-e-mail mode builds errorView; in sign-up mode it stays unset.
            showContactUsError(view);
            emailField.setHint(R.string.ep_corporateDiscount);

            emailField.setFloatingLabelTextSize(UiHelper.getDimensionPixels(context, R.dimen.pi_edittext_hint_size));
            emailField.setMetHintTextColor(UiHelper.getColor(context, R.color.pi_hint));
            emailField.setMetTextColor(UiHelper.getColor(context, R.color.pi_hint));
            emailField.setFloatingLabelTextColor(UiHelper.getColor(context, R.color.pi_hint));

            // Prefills the field with the profile's stored work e-mail when there is one.
            String workEmail = getProfile().getWorkEmailAddress();
            if (ValidationUtils.isNotEmpty(workEmail)) {
                emailField.setText(workEmail);
            }
        }

        // Work-e-mail mode gets an empty message and this fragment as callback, so results come
        // back through onEmailValid, onEmailInvalid and onEmailEmpty. Sign-up mode gets the
        // corporate error text and no callback, so none of those methods run.
        CorporateEmailValidator validator;
        if (isWorkEmailMode) {
            validator = new CorporateEmailValidator("", this);
        } else {
            validator = new CorporateEmailValidator(UiHelper.getStringRes(context, R.string.sb_corporate_error));
        }
        emailField.addValidator(validator);
        // The validator is also the presenter's domains callback; until onDomainsLoaded gives it a
        // list, every address fails its domain check.
        presenter.setListener(validator);

        // After recreation, the domains saved by onSaveInstanceState under "savedData" are reused instead of
        // fetched again. onSaveInstanceState saves only non-null domains, so a restore that happens before loading
        // finishes starts a new load.
        if (null != savedInstanceState && savedInstanceState.containsKey("savedData")) {
            presenter.setDomains((MCorporateDomains) savedInstanceState.getParcelable("savedData"));
        } else {
            presenter.loadDomains();
        }
    }

    /**
     * At sign-up a work e-mail is sent on only after the corporate note is accepted (result 810).
     */
    @Override
    public void clearEmailError() {
        if (isWorkEmailMode) {
            submitEmail();
        } else {
            // The popup answers through onActivityResult with this request code, and only
            // RESULT_OK goes on to submitEmail.
            FragmentNavigator.openForResult(this, new CorporatePopup(), NumericEnums.TARGET_FRAGMENT_SIGNUP_CORPORATE);
        }
    }

    public final MProfile getProfile() {
        return ((AppGlobal) context.getApplicationContext()).getProfile();
    }

    @Override
    public void onEmailValid() {
        showErrorView(false);
    }

    /**
     * errorView is assigned only by showContactUsError, so these calls depend on work-e-mail mode
     * having built it.
     */
    public final void showErrorView(boolean showError) {
        if (showError) {
            UiHelper.showView(errorView);
        } else {
            UiHelper.hideView(errorView);
        }
    }

    @Override
    public void hideLoading() {
        // Ending a load uses the same toggle as the idle state: refresh button shown, progress bar
        // hidden.
        showRefreshState(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!ValidationUtils.isNull(presenter.getDomains())) {
            // The key must match the one onViewCreated checks when restoring.
            outState.putParcelable("savedData", presenter.getDomains());
        }
    }

    @Override
    public void onSubmitted() {
        if (isWorkEmailMode) {
            // Work-e-mail mode passes the typed text, the profile's stored work e-mail, the
            // employer id and the mode flag; sign-up mode validates only the typed text.
            presenter.checkEmail(UiHelper.getEditTextValue(emailField), getProfile().getWorkEmailAddress(), getProfile().getEmployerId(), isWorkEmailMode);
        } else {
            presenter.validateEmail(UiHelper.getEditTextValue(emailField));
        }
    }

    public final void submitEmail() {
        // Here the parent's showError receives the field's current text, not an error message.
        // Work-mode clearEmailError, an accepted popup and VALIDATION_SUCCESS all end at this
        // call.
        parentListener.showError(UiHelper.getEditTextValue(emailField));
    }

    public final void showContactUsError(View view) {
        String contactUs = UiHelper.getStringRes(context, R.string.sb_corporate_error_tryagain);
        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder.appendSpan(UiHelper.getStringRes(context, R.string.sb_corporate_error_contact_us), new ForegroundColorSpan(UiHelper.getColor(context, R.color.wclub_bottom_msg)));
        spanBuilder.appendSpan(contactUs, new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_termsCondition_highlight)));

        TextLinkSpan linkSpan = new TextLinkSpan(contactUs) {
            @Override
            public void onLinkClick() {
                // Opens ContactUsFragment in the dashboard's main container, so this link needs
                // that container in the hosting activity.
                FragmentNavigator.addFragmentToContainer(CorporateAccount.this.context, R.id.dash_main_container, new ContactUsFragment());
            }
        };
        String sValue = spanBuilder.toString();
        // The link covers the first match of the contact-us text in the joined string. With a
        // 20-character lead-in and a 10-character contact-us string, it spans 20 to 30. If the
        // lead-in itself contains that text, the link lands there instead.
        spanBuilder.setSpan(linkSpan, sValue.indexOf(contactUs), sValue.indexOf(contactUs) + contactUs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorView = UiHelper.findViewIn(view, R.id.cr_tv_error);
        errorView.setText(spanBuilder);
        // LinkMovementMethod routes taps inside the text to clickable spans such as linkSpan.
        errorView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * true means loading, with the spinner shown and the refresh button hidden; false is the
     * reverse.
     */
    public final void showRefreshState(boolean show) {
        if (show) {
            UiHelper.hideView(refreshButton);
            UiHelper.showView(progressBar);
        } else {
            UiHelper.showView(refreshButton);
            UiHelper.hideView(progressBar);
        }
    }

    @Override
    public void showNoDomainsError() {
        showToast(UiHelper.getStringRes(context, R.string.sb_corporate_toast));
    }

    @Override
    public void showDomains() {
        if (isWorkEmailMode) {
            presenter.updateEmailValidity(UiHelper.getEditTextValue(emailField), getProfile().getWorkEmailAddress());
        }
    }

    @Override
    public void showEmptyEmailError() {
        parentListener.clearError();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showEmailMessage(String message) {
        parentListener.showError(message);
        showErrorView(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.crs_img_failRefresh == id) {
            showRefreshState(true);
            // Switches to the loading state first, then asks for the domains again.
            presenter.loadDomains();
        }
    }

    @Override
    public void onEmailEmpty() {
        showErrorView(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Any result other than RESULT_OK returns early and skips super, so a declined popup
        // changes nothing here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == NumericEnums.TARGET_FRAGMENT_SIGNUP_CORPORATE) {
                    submitEmail();
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showContent() {
        emailField.setText(UiHelper.getEditTextValue(emailField));
    }

    @Override
    public void showErrorMessage(int message) {
        // The presenter also reports success through this method: VALIDATION_SUCCESS submits, and
        // any other code is shown as the field's error.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == message) {
            submitEmail();
        } else {
            DialogHelper.setFieldError(context, emailField, message);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A parent that is not an EmailErrorView leaves parentListener null and the mode at
        // sign-up.
        if (getParentFragment() instanceof EmailErrorView) {
            parentListener = ((EmailErrorView) getParentFragment());
            if (getParentFragment() instanceof SignupBasicChildFragment) {
                (((SignupBasicChildFragment) getParentFragment())).navigator = this;
            } else {
                ((EditProfile) getParentFragment()).retryPresenter = this;
                isWorkEmailMode = true;
            }
        }
    }

    @Override
    public void setProgressBar(boolean set) {
        if (set) {
            UiHelper.showView(progressBar);
        } else {
            // Showing targets the bar itself, while hiding is applied to its parent view.
            UiHelper.hideParent(progressBar.getParent());
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setEmailValid(boolean valid) {
        showErrorView(!valid);
    }

    @Override
    public void showDomainNotFound() {
        // Work-e-mail mode shows the contact-us error text; sign-up mode sets the corporate error
        // on the field.
        if (isWorkEmailMode) {
            showErrorView(true);
        } else {
            emailField.setError(UiHelper.getStringRes(context, R.string.sb_corporate_error));
        }

    }

    @Override
    public void onEmailInvalid() {
        showErrorView(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.corporate_account, container, false);

    }


    @Override
    public void onDestroyView() {
        // The presenter is marked inactive before the fragment's views are torn down.
        presenter.onViewInActive();
        super.onDestroyView();
    }
}
