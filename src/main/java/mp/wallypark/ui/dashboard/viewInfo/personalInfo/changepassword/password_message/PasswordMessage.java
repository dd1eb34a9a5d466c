/*
 * Shows the post-change message with a button that overlaps the message's lower edge by half the
 * button's height. onViewCreated registers a global layout listener, and that listener places the
 * button once real sizes are known. Tapping the button starts the login and signup activity.
 */
package mp.wallypark.ui.dashboard.viewInfo.personalInfo.changepassword.password_message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;

/**
 * Confirmation shown after a password change. Its button opens LoginSignupActivity from getActivity()
 * as the host.
 */
public class PasswordMessage extends BaseTransLuscentDialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public TextView messageView;
    public Button profileButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = UiHelper.findViewIn(view, R.id.fdpc_tv_msg);
        // Layout must finish before the button has a height, so the positioning waits for
        // onGlobalLayout.
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        profileButton = UiHelper.findViewIn(view, R.id.fdpc_bt_profile);
        profileButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.fdpc_bt_profile == v.getId()) {
            FragmentNavigator.startActivityWithBundle(LoginSignupActivity.class, getActivity());
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_password_change_msg, container, false);
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the adjustment runs only once rather than on every later layout pass.
        messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // New parameters replace whatever the XML gave the button, so only the rules and margin
        // set below remain.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int buttonAdjust = profileButton.getHeight() / 2;
        // A negative top margin of half the button's height pulls it up over the message; for
        // example, a 96 px button gets a margin of -48.
        layoutParams.setMargins(0, -buttonAdjust, 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        profileButton.setLayoutParams(layoutParams);
    }
}
