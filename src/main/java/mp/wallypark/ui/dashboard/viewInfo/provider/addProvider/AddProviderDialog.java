/*
 * Non-cancelable translucent dialog with a single continue button. Tapping it reports RESULT_OK
 * with no intent to the target fragment, when one is set, and then dismisses. AddProvider treats
 * that signal as the cue to submit the email typed on its own screen.
 */
package mp.wallypark.ui.dashboard.viewInfo.provider.addProvider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

public class AddProviderDialog extends BaseTransLuscentDialogFragment implements View
        .OnClickListener {
    public TextView continueButton;
    public Context context;

    public AddProviderDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog, so the continue button is the
        // only path that dismisses it.
        setCancelable(false);
        // The style is set in onCreate, before the dialog window is built from it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentProgressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_provider, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueButton = UiHelper.findViewIn(view, R.id.bt_provider_dialog_continue);
        continueButton.setOnClickListener(this);
    }

    public void onContinue() {
        dismiss();
    }

    /**
     * Returns the context stored in onAttach, so callers get null before attach.
     */
    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (R.id.bt_provider_dialog_continue == v.getId()) {
            // The target is skipped when none is set; the result carries a null intent, so the
            // receiver must not read any data from it.
            if (!ValidationUtils.isNull(getTargetFragment()))
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                        null);
            // Dismissal comes after the synchronous result call, so the target has already handled
            // it.
            onContinue();
        }
    }
}
