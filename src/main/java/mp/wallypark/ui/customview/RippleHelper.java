package mp.wallypark.ui.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Helper that draws an animated ripple effect into a view's bounds.
 */
public final class RippleHelper {

    public float radius;
    public long startTime;
    public long stopTime;
    public final View view;
    public int baseColor;
    public final Paint paint = new Paint();
    public final RectF rect = new RectF();
    public final Rect bounds = new Rect();
    public boolean running;
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    public int fadeColor;
    public int midColor;
    public int peakColor;

    /**
     * Instantiates a new Ripple helper.
     *
     * @param view the view
     */
    public RippleHelper(View view) {
        // Default colors are black at falling alpha: 0xB3, 0x80, 0x4D, 0x1A, about 70%, 50%, 30%
        // and 10%.
        this.view = view;
        baseColor = 0xB3000000;
        fadeColor = 0x80000000;
        midColor = 0x4D000000;
        peakColor = 0x1A000000;
    }


    /**
     * Draws the ripple into the given canvas.
     */
    public void draw(Canvas canvas) {

        int width = bounds.width();
        int height = bounds.height();
        int centerX = width / 2;
        int centerY = height / 2;

        // All drawing is clipped to bounds, and the returned count lets the end of draw drop this
        // save and the stop fade's clip.
        int originalState = canvas.save();
        canvas.clipRect(bounds);

        // Animates while running, and for up to one second after stop() while stopTime is still
        // set.
        if (running || stopTime > 0) {

            long now = AnimationUtils.currentAnimationTimeMillis();

            // One cycle is 2000 ms, and progress maps it to 0..100, e.g. 1500 ms into a cycle
            // gives 75. Seconds counts whole cycles, so the first cycle keeps a plain baseColor
            // background.
            long milliseconds = ((now - startTime) % 2000);
            long seconds = (now - startTime) / 2000;

            float progress = milliseconds / 20f;

            boolean fadingCircle = false;

            if (!running) {

                long elapsedStop = now - stopTime;

                // Once the stop fade has lasted a second, stopTime is cleared, so later frames
                // skip the animated branch.
                if (elapsedStop >= 1000) {

                    stopTime = 0;
                    canvas.restoreToCount(originalState);
                    return;

                } else {

                    // Over the stop second fadeProgress runs from 0 to 1, e.g. 500 ms gives 0.5.
                    // The cleared middle is a full-height band whose half-width is centerX scaled
                    // by the interpolated value; what follows is drawn only outside it.
                    float fadeProgress = (float) (elapsedStop % 1000) / 10 / 100;

                    float scale = centerX * interpolator.getInterpolation(fadeProgress);

                    rect.set(centerX - scale, 0, centerX + scale, height);
                    canvas.clipRect(rect, Region.Op.DIFFERENCE);

                    fadingCircle = true;
                }
            }

            if (seconds == 0) {

                canvas.drawColor(baseColor);

            } else {

                // After the first cycle the background steps through the four colors, one per
                // quarter cycle.
                if (progress >= 0 && progress < 25) {

                    canvas.drawColor(peakColor);

                } else if (progress >= 25 && progress < 50) {

                    canvas.drawColor(baseColor);

                } else if (progress >= 50 && progress < 75) {

                    canvas.drawColor(fadeColor);

                } else {

                    canvas.drawColor(midColor);
                }
            }

            // Each pulse spans half a cycle and scales its progress from 0 to 1, e.g. progress 30
            // gives the midColor pulse 0.1. This one starts at 0.5 to finish the baseColor pulse
            // begun at 75 in the previous cycle.
            if (progress >= 0 && progress <= 25) {
                float modifiedProgress = ((progress + 25) * 2 / 100);
                drawPulse(canvas, centerX, centerY, baseColor, modifiedProgress);
            }

            if (progress >= 0 && progress <= 50) {
                float modifiedProgress = ((progress) * 2 / 100);
                drawPulse(canvas, centerX, centerY, fadeColor, modifiedProgress);
            }

            if (progress >= 25 && progress <= 75) {
                float modifiedProgress = ((progress - 25) * 2 / 100);
                drawPulse(canvas, centerX, centerY, midColor, modifiedProgress);
            }

            if (progress >= 50 && progress <= 100) {
                float modifiedProgress = ((progress - 50) * 2 / 100);
                drawPulse(canvas, centerX, centerY, peakColor, modifiedProgress);
            }

            if (progress >= 75 && progress <= 100) {
                float modifiedProgress = ((progress - 75) * 2 / 100);
                drawPulse(canvas, centerX, centerY, baseColor, modifiedProgress);
            }


            // During the stop fade the band's clip is dropped, and the center circle is drawn on
            // a fresh clipped save so the fade does not affect it.
            if (radius > 0 && fadingCircle) {
                canvas.restoreToCount(originalState);
                originalState = canvas.save();
                canvas.clipRect(bounds);
                drawCenterCircle(canvas, centerX, centerY);
            }
            ViewCompat.postInvalidateOnAnimation(view, bounds.left, bounds.top, bounds.right, bounds.bottom);
        } else if (radius > 0 && radius <= 1.0) {
            drawCenterCircle(canvas, centerX, centerY);
        }
        canvas.restoreToCount(originalState);
    }

    /**
     * Draws a circle of radius centerX about the center, scaled by the interpolated progress.
     */
    public final void drawPulse(Canvas canvas, float centerX, float centerY, int color, float progress) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(centerX, centerY);
        float modifiedProgress = interpolator.getInterpolation(progress);
        canvas.scale(modifiedProgress, modifiedProgress);
        // The origin is already translated to the center.
        canvas.drawCircle(0, 0, centerX, paint);
        canvas.restore();
    }

    public final void drawCenterCircle(Canvas canvas, int centerX, int centerY) {
        paint.setColor(baseColor);
        canvas.drawCircle(centerX, centerY, centerX * radius, paint);
    }

    /**
     * Sets bounds.
     *
     * @param left   the left edge of the rectangle
     * @param top    the top edge of the rectangle
     * @param right  the right edge of the rectangle
     * @param bottom the bottom edge of the rectangle
     */
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    /**
     * Sets colors.
     *
     * @param baseColorLocal    the local base color
     * @param fadeColorLocal    the local fade color
     * @param midColorLocal     the local mid color
     * @param peakColorLocal the local peak color
     */
    public void setColors(int baseColorLocal, int fadeColorLocal, int midColorLocal, int peakColorLocal) {
        baseColor = baseColorLocal;
        fadeColor = fadeColorLocal;
        midColor = midColorLocal;
        peakColor = peakColorLocal;
    }

    /**
     * Starts the ripple.
     */
    public void start() {
        // Acts only on a real state change. postInvalidate lets this be called off the UI thread.
        if (!running) {
            radius = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            view.postInvalidate();
        }
    }

    /**
     * Stops the ripple.
     */
    public void stop() {
        if (running) {
            radius = 0;
            stopTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            view.postInvalidate();
        }
    }

}
