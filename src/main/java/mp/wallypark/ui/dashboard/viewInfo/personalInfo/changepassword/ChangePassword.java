/*
 * Drives a password-change screen in which each validation step, once it succeeds, starts the next
 * one through a shared TokenPresenter. The button starts the password check, then the verify
 * field's check, then the match check, and finally a token verification request built from the new
 * password and values held by AppGlobal. The presenter reports back through the TokenView
 * callbacks. A verified token opens PasswordMessage, and an invalid token shows a failure toast.
 * hostContext is captured in onAttach, which runs before onViewCreated and the callbacks that read
 * it.
 */
package mp.wallypark.ui.dashboard.viewInfo.personalInfo.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.DialogHelper;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.verify.TokenPresenter;
import app.verify.TokenView;

import java.util.HashMap;
import java.util.Map;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.changepassword.password_message.PasswordMessage;

public class ChangePassword extends Fragment implements View.OnClickListener, TokenView {
    /**
     * Stored in onAttach and returned by getContext, so it is null until the fragment is attached.
     */
    public Context hostContext;
    /**
     * Set only when the host context implements RemoveFragmentStack; the back button relies on it.
     */
    public RemoveFragmentStack fragmentStackRemover;
    /**
     * Created in onViewCreated; every callback and click handler assumes it already exists.
     */
    public TokenPresenter presenter;
    public MaterialEditText newPasswordField, verifyPasswordField;
    /**
     * Read from the "bunData" argument and passed under the same key to PasswordMessage, so the
     * flag survives the change of screen.
     */
    public boolean hasBundleData = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }


    private void showFieldError(MaterialEditText editText, int message) {
        DialogHelper.setRequiredFieldError(hostContext, editText, message);
    }


    @Override
    public void showEmailError(int message) {
        // 253: the field passed validation
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == message) {
            // Third step: compares the two fields once the verify field is valid on its own.
            presenter.validateConfirmation(UiHelper.getEditTextString(newPasswordField), UiHelper.getEditTextString(verifyPasswordField));
        } else {
            // The error goes on the verify field, not on the new password field.
            showFieldError(verifyPasswordField, message);
        }

    }



    @Override
    public void onDestroyView() {
        // Tells the presenter the view is going away before the base class tears the view down.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!ValidationUtils.isNullOrEmpty(getArguments())) {
            // Stays false when there are no arguments or the key is missing.
            hasBundleData = getArguments().getBoolean("bunData");

        }
        TextView headerTitle = UiHelper.findViewIn(view, R.id.hb_tv_title);
        headerTitle.setText(R.string.cpass_title);
        headerTitle.setTextColor(UiHelper.getColor(this, R.color.secondry_blue_dark));
        final ImageView headerBackButton = UiHelper.findViewIn(view, R.id.hb_img_back);
        headerBackButton.setOnClickListener(this);

        newPasswordField = UiHelper.findViewIn(view, R.id.fcp_tl_new);

        verifyPasswordField = UiHelper.findViewIn(view, R.id.fcp_tl_verify);
        final Button changePassword = UiHelper.findViewIn(view, R.id.fcp_bt_chagnePassword);
        changePassword.setOnClickListener(this);

        //presenter
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(hostContext));
        presenter = new TokenPresenter(this, dataRepository);
        // The same horizontal inset is applied to both the toolbar and the field container so
        // their edges line up.
        int ten = UiHelper.getWidthTenPercent(hostContext);
        Toolbar toolbar=UiHelper.findViewIn(view,R.id.hb_toolbar);
        toolbar.setPadding(ten,0,ten,0);
        LinearLayout allFieldContainer = UiHelper.findViewIn(view, R.id.fcp_lay_container);
        allFieldContainer.setPadding(ten, 0, ten, 0);
    }

    @Override
    public void showConfirmError(int message) {
        // 254: the passwords do not match
        if (NumericEnums.ValidationError.VALIDATION_MISMATCH != message) {
            // Any result other than a mismatch counts as a match and sends the request, with the
            // keyboard hidden first.
            UiHelper.hideKeyboard(hostContext);
            AppGlobal appGlobal = (AppGlobal) hostContext.getApplicationContext();
            Map<String, String> tokenPojo = new HashMap<>();
            // The request map carries the new password with the device token and user name from
            // AppGlobal; the user name is also passed separately to verifyToken.
            tokenPojo.put("Password", UiHelper.getEditTextString(newPasswordField));
            tokenPojo.put("consumerId", appGlobal.getDeviceToken());
            tokenPojo.put("Token", appGlobal.getUserName());
            presenter.verifyToken(tokenPojo, appGlobal.getUserName());
        } else {
            // A mismatch shows a dialog built from two joined strings instead of a field error.
            DialogHelper.showMessageDialog(hostContext, UiHelper.formatJoinedResources(hostContext, R.string.field_validtion_passwordMatch_error,
                    R.string.cpass_password_confPassword));
        }

    }

    @Override
    public void onTokenVerified() {
        ExtrasBundle showFragment = new ExtrasBundle.ExtrasBuilder()
                .putBoolean("bunData", hasBundleData)
                .build();
        // The success screen gets only the forwarded bundle flag.
        FragmentNavigator.showFragment(this, new PasswordMessage(), showFragment.bundle);
    }

    @Override
    public Context getContext() {
        return hostContext;
    }

    @Override
    public void showPasswordError(int message) {
        // 253: the field passed validation
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == message) {
            // Second step: validates the verify field only after the new password passed its own
            // check.
            presenter.validateEmail(UiHelper.getEditTextString(verifyPasswordField));
        } else {
            // Stops the chain here with the error on the new password field.
            showFieldError(newPasswordField, message);
        }
    }

    @Override
    public void onTokenInvalid() {
        showToast(UiHelper.getStringRes(this, R.string.cpass_failed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fcp_bt_chagnePassword:
                // First step of the chain; later steps start only from the callbacks' success
                // branches.
                presenter.validatePassword(UiHelper.getEditTextString(newPasswordField));
                break;
            case R.id.hb_img_back:
                UiHelper.hideKeyboard(hostContext);
                // Hides the keyboard first so it does not stay open after the fragment is removed.
                fragmentStackRemover.removeFragmentFromStack();
                break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
        if (context instanceof RemoveFragmentStack) {
            fragmentStackRemover = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void setProgressBar(boolean show) {
        final LoaderFragment loaderFragment = new LoaderFragment();
        if (show) {
            FragmentNavigator.showDialogFragment(hostContext, loaderFragment);
        } else {
            FragmentNavigator.dismissDialogFragment(hostContext, loaderFragment);
        }
    }


    @Override
    public void showToast(String message) {
        UiHelper.showToast(hostContext, message);
    }
}
