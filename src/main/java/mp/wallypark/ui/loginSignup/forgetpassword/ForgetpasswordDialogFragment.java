/*
 * Collects an email address and asks an InputPresenter to send a password-reset request for it.
 * Send hides the keyboard and passes the field text to presenter.validateInput. The presenter
 * answers through showErrorCode, which sends the request on success and otherwise marks the field
 * with an error. The remaining InputView methods show the loader, toasts and the success message.
 * A one-shot global-layout listener moves the button bar so it overlaps the bottom of the content
 * by half its own height.
 */
package mp.wallypark.ui.loginSignup.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ButtonBarLayout;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.input.InputPresenter;
import app.input.InputView;

import mp.materialviews.MaterialEditText;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;
import mp.wallypark.ui.LoaderFragment;

import text.matching.PatternMatcher;

public class ForgetpasswordDialogFragment extends BaseTransLuscentDialogFragment implements InputView, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public InputPresenter presenter;
    public Context context;
    public MaterialEditText emailField;
    public ButtonBarLayout buttonContainer;
    public LinearLayout contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_foregetpassword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Intiialize presenter
        PreferenceStore store = null;
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), store);
        // The presenter keeps this fragment as its view until onDestroyView calls onViewInActive.
        presenter = new InputPresenter(this, dataRepository);
        //Initialize view elements
        buttonContainer = UiHelper.findViewIn(view, R.id.fdfp_lay_buttonContiner);
        //Initialize views
        Button btnSend = UiHelper.findViewIn(view, R.id.fdft_bt_send);
        btnSend.setOnClickListener(this);
        Button btnCancel = UiHelper.findViewIn(view, R.id.fdft_bt_cancel);
        btnCancel.setOnClickListener(this);
        //Reposition the buttons once the content is laid out
        contentContainer = UiHelper.findViewIn(view, R.id.fdfp_lay_continer);
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        emailField = UiHelper.findViewIn(view, R.id.fdfp_ed_email);
        emailField.addValidator(new PatternMatcher(Patterns.EMAIL_ADDRESS));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fdft_bt_cancel:
                dismissAllowingStateLoss();
                break;

            //Send request
            case R.id.fdft_bt_send:
                UiHelper.hideKeyboard(context);
                // Only validation starts here; the request itself is sent from showErrorCode once
                // a success code comes back.
                presenter.validateInput(UiHelper.getEditTextString(emailField));
                break;
        }
    }

    @Override
    public void showErrorCode(int code) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == code ) {
            // Reads the field again instead of reusing the validated string; the first argument is
            // always null here.
            presenter.sendRequest(null, UiHelper.getEditTextString(emailField));
        } else {
            // Any code other than success becomes an error message on the email field.
            DialogHelper.setFieldError(context, emailField, code);
        }
    }

    @Override
    public Context getContext() {
        // Returns the context stored in onAttach instead of the framework's value, so the
        // presenter and helpers all use that same object.
        return context;
    }

    @Override
    public void showToast(String msg) {
        UiHelper.showToast(context, msg);
    }

    @Override
    public void setProgressBar(boolean isActive) {
        LoaderFragment fragment = new LoaderFragment();
        if (isActive) {
            FragmentNavigator.showDialog(context, fragment);
        }else {
            FragmentNavigator.dismissDialog(context, fragment);
        }
    }

    @Override
    public void showSuccess() {
        dismissAllowingStateLoss();
        // The message dialog is shown after dismissAllowingStateLoss, with this fragment as its host.
        DialogHelper.showMessageDialog(this, UiHelper.getStringRes(context, R.string.dialog_forgetPassword_msg));
    }

    @Override
    public void onGlobalLayout() {
        //Remove listener to prevent function callback
        contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //Adjust buttons below content area
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Heights are known only after layout. With a button bar 120 px tall the top margin is
        // -60, pulling the bar up so its upper half overlaps the content.
        params.setMargins(0, -(buttonContainer.getHeight() / 2), 0, 0);
        // Anchors the bar under the content container, so the negative margin is measured from the
        // container's bottom edge.
        params.addRule(RelativeLayout.BELOW, contentContainer.getId());
        buttonContainer.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        // Tells the presenter the view is gone before the superclass tears the view down.
        presenter.onViewInActive();
        super.onDestroyView();
    }
}
