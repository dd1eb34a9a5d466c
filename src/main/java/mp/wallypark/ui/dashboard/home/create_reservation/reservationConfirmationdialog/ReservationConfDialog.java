/*
 * Transparent dialog showing a loader image that spins without stopping. onCreate applies a
 * no-title transparent style, onViewCreated finds the loader image in the layout and starts the
 * rotation, and onAttach keeps the host context in hostContext.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.reservationConfirmationdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

/**
 * Custom loading dialog to show transparent background and rotating progress bar
 *
 */
public class ReservationConfDialog extends BaseTransLuscentDialogFragment {
    public Context hostContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog object is built, or it has no
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentProgressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_reservoconfirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView loaderView = UiHelper.findViewIn(view, R.id.fdr_img_loader);
        // Rotates a full turn about the image's own centre (0.5 of its width and height), at
        // constant speed because of the linear interpolator, repeating forever at 2000 ms per
        // turn.
        Animation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(2000);
        loaderView.setAnimation(rotateAnimation);
        loaderView.startAnimation(rotateAnimation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

}
