/*
 * Collects the first signup page's first name, last name and email and passes them to the parent
 * signup fragment. The parent calls onCancel to start a chain through the presenter: first name,
 * then last name, then email. Each success callback checks the next field, and the last one calls
 * navigator.onSubmitted. showError and clearError both send the field map to the parent and differ
 * only in the WorkEmailAddress value. The email field also carries a pattern validator built from
 * the platform email-address pattern.
 */
package mp.wallypark.ui.loginSignup.register.basic;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.corporate.EmailErrorView;
import app.corporate.SubmitCallback;
import app.helpers.DialogHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.login2.CancelListener;
import app.login2.RegistrationDataListener;
import text.matching.PatternMatcher;
import app.reservation.verify.VerifyPresenter;
import app.reservation.verify.VerifyView;

import java.util.HashMap;

import mp.materialviews.MaterialEditText;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.rel.R;
import mp.wallypark.ui.loginSignup.register.SignupMainFragment;

public class SignupBasicChildFragment extends Fragment implements VerifyView, CancelListener, EmailErrorView {

    public Context context;
    public MaterialEditText firstNameField;
    public MaterialEditText lastNameField;
    public MaterialEditText emailField;
    /**
     * Receives onSubmitted when the email check passes.
     */
    public SubmitCallback navigator;
    public RegistrationDataListener signupListener;
    public VerifyPresenter presenter;

    @Override
    public void showValidationStatus(int result) {
        // 253 means the checked field is valid
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // The last name passed, so the email is checked next.
            presenter.checkCode(UiHelper.getEditTextString(emailField));
        } else {
            // On failure the error is marked on the last-name field, which this step checks.
            showFieldError(lastNameField, result);
        }

    }

    /**
     * Builds the map sent to the parent. A null or empty error gives an empty WorkEmailAddress;
     * otherwise the message itself is sent as that value.
     */
    public final void submitSignup(String error) {
        HashMap<String, String> signupData = new HashMap<>();
        signupData.put("FirstName", UiHelper.getEditTextString(firstNameField));
        signupData.put("LastName", UiHelper.getEditTextString(lastNameField));
        signupData.put("Email", UiHelper.getEditTextString(emailField));
        signupData.put("WorkEmailAddress", ValidationUtils.isNotEmpty(error) ? error : "");
        signupListener.onRegistrationData(signupData);

    }

    @Override
    public void showError(String message) {
        // The message string becomes the work-email value; it is not shown to the user.
        submitSignup(message);
    }

    @Override
    public void showCodeStatus(int result) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            navigator.onSubmitted();
        } else {
            // Email failures are marked on the email field.
            showFieldError(emailField, result);
        }


    }

    @Override
    public void showLookupStatus(int result) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // The first name passed, so the last name is checked next.
            presenter.validateInput(UiHelper.getEditTextString(lastNameField));
        } else {
            // First-name failures are marked on the first-name field.
            showFieldError(firstNameField, result);
        }


    }

    @Override
    public void clearError() {
        // Submits with an empty WorkEmailAddress.
        submitSignup(null);
    }

    private void showFieldError(MaterialEditText text, int error) {
        DialogHelper.setFieldError(context, text, error);
    }

    @Override
    public void showPercentage(int percentage) {
        // Sets the same padding on the left and right of the root layout; the view must exist.
        LinearLayout rootLayout = UiHelper.findViewIn(getView(), R.id.cfb_lay_root);
        rootLayout.setPadding(percentage, 0, percentage, 0);
    }

    @Override
    public void onCancel() {
        // Entry point of the chain, starting with the first name.
        presenter.checkLookupInput(UiHelper.getEditTextString(firstNameField));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstNameField = UiHelper.findViewIn(view, R.id.cfb_ed_firstName);
        lastNameField = UiHelper.findViewIn(view, R.id.cfb_ed_lastName);
        emailField = UiHelper.findViewIn(view, R.id.cfb_ed_email);
        // Adds an email-format check from the platform pattern to the field's own validation.
        emailField.addValidator(new PatternMatcher(Patterns.EMAIL_ADDRESS));
        presenter = new VerifyPresenter(this);
        // The screen width in pixels is given to the presenter.
        presenter.updatePercentage(UiHelper.getScreenSize(this).x);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The object returned by getParentFragment() must be both a RegistrationDataListener and a
        // SignupMainFragment, or these casts throw ClassCastException.
        signupListener = (RegistrationDataListener) getParentFragment();
        SignupMainFragment mainFragment = ((SignupMainFragment) getParentFragment());
        // Lets the parent reach this page.
        mainFragment.basicPageListener = this;
    }

    @Override
    public void onDestroyView() {
        // Tells the presenter the view is gone before the view is torn down.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_child_signupbasic, container, false);
    }
}
