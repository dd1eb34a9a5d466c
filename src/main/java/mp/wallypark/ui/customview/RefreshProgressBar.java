/*
 * A View that hands all its drawing to a RippleHelper. It passes its size to the helper as bounds
 * and its colours as four resolved colour ints. setRefreshing calls the helper's start or stop,
 * and onDraw calls the helper's draw.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A thin bar that pulses in four colours while refreshing (drawn by RippleHelper).
 */
public class RefreshProgressBar extends View {

    public final RippleHelper ripple;

    public RefreshProgressBar(Context context) {
        this(context, null);
    }

    public RefreshProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripple = new RippleHelper(this);
    }

    /**
     * The first four colour resources are used.
     */
    public void setColorSchemeResources(int... colorResIds) {
        // Reads indexes 0 to 3, so fewer than four ids throws ArrayIndexOutOfBoundsException.
        ripple.setColors(ContextCompat.getColor(getContext(), colorResIds[0]),
                ContextCompat.getColor(getContext(), colorResIds[1]),
                ContextCompat.getColor(getContext(), colorResIds[2]),
                ContextCompat.getColor(getContext(), colorResIds[3]));
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            ripple.start();
        } else {
            ripple.stop();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper draws across the whole view, from the top-left corner to the new width and
        // height.
        ripple.setBounds(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ripple.draw(canvas);
    }
}
