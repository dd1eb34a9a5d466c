/*
 * Shows a full-screen loading dialog that the user cannot cancel; its only content is an image
 * spinning around its own center. onCreate sets the style and turns off cancelling, onCreateView
 * inflates the layout, and onViewCreated starts the rotation on the inflated image.
 */
package mp.wallypark.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.helpers.UiHelper;

import mp.wallypark.rel.R;

public class LoaderFragment extends BaseTransLuscentDialogFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ImageView onBoardImg = UiHelper.findViewIn(view, R.id.frag_img_loader);

        // RELATIVE_TO_SELF with 0.5f on both axes puts the pivot at the image's center, so it
        // spins in place instead of around its top-left corner.
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setInterpolator(new LinearInterpolator());

        // An infinite repeat at 2000 ms per turn gives a steady 180 degrees per second, and the
        // linear interpolator keeps the speed even within each turn.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000L);

        onBoardImg.setAnimation(rotate);
        onBoardImg.startAnimation(rotate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TransparentProgressDialog);
        // With cancelling off, the back key and outside taps leave the dialog open, so code must
        // remove it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dilaog_loader, container, false);
    }
}
