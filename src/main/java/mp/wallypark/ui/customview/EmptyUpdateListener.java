package mp.wallypark.ui.customview;

import android.animation.ValueAnimator;

/**
 * An animator update listener that does nothing.
 **/
public class EmptyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fills a required AnimatorUpdateListener slot when no per-frame work is needed.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //no op - Do nothing here.
    }
}
