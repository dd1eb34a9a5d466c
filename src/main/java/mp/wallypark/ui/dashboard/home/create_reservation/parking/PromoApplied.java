/*
 * Shows a non-cancelable, untitled dialog with a transparent style that plays a check animation
 * and then closes itself. 300 ms after the view is created, a simulated click starts the checkbox
 * animation and then locks the box; 300 ms after the animation reports completion, the dialog
 * dismisses itself. One Handler field runs both delays.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.parking;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;
import mp.wallypark.ui.customview.AnimCheckBox;

/**
 * Shows an animated check once a promo code is applied
 */
public class PromoApplied extends BaseTransLuscentDialogFragment implements AnimCheckBox.AnimateCompleteListener {

    /**
     * Bound to the looper of the thread that creates the fragment, and shared by both delayed
     * posts.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentProgressDialog);
        // Back and outside taps cannot close it, so only the completion path dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_promo_applied, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AnimCheckBox animCheckBox = UiHelper.findViewIn(view, R.id.fdp_cb_state);
        animCheckBox.setAnimateCompleteListener(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The simulated click runs the checkbox's own click handling, which starts the
                // animation; setClickable(false) then blocks any later tap.
                animCheckBox.performClick();
                animCheckBox.setClickable(false);
            }
        }, 300);
    }

    @Override
    public void onAnimationComplete() {
        // Dismisses 300 ms after the animation ends, only if the dialog is still added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // In the background the state is saved, and a recreated screen has its own dialog.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, 300);
    }
}
