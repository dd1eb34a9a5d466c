/*
 * Shows a title-less dialog with two buttons and reports which one was tapped to the fragment set
 * as its target. onViewCreated wires both buttons to onClick, which maps login to true and
 * forgot-password to false. It sends that Boolean under the "bunData" extra with RESULT_OK through
 * the target's onActivityResult, then dismisses the dialog.
 */
package mp.wallypark.ui.loginSignup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

/*
 * Email Forget password dialog fragment
 * */
public class EmailExistFragmentDialog extends BaseTransLuscentDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area; the second argument is the theme the
        // dialog is drawn with.
        int style = STYLE_NO_TITLE;
        setStyle(style, R.style.TransparentProgressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_email_forget_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnLogin = UiHelper.findViewIn(view, R.id.fdefp_btn_login);
        btnLogin.setOnClickListener(this);
        Button btnForget = UiHelper.findViewIn(view, R.id.fdefp_bt_forget_password);
        btnForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null for any other view id, so no result is sent in that case, but the dialog
        // still closes below.
        Boolean data = null;
        switch (view.getId()) {
            case R.id.fdefp_btn_login:
                data = true;
                break;
            case R.id.fdefp_bt_forget_password:
                data = false;
                break;
        }

        if(!ValidationUtils.isNull(data)) {
            Intent intent = new Intent();
            intent.putExtra("bunData", data);
            // A target fragment must be set before the dialog is shown; the result is handed to it
            // directly rather than through the fragment manager.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        // Runs on every click, whether or not a result was sent; the state-loss variant still
        // dismisses after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
