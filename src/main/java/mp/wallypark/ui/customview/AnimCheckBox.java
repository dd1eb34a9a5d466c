/*
 * Draws a circular check box: a stroked ring, a faint track, a filled disc and a tick path.
 * onLayout derives the geometry from the width and stroke. onDraw renders three values: progress
 * (length of the tick), sweepAngle (the ring arc) and alpha (the disc). The check and uncheck
 * animators update those values, while setting the state without animation jumps them straight to
 * their end values. Clicks toggle the state through an internal listener, and any outside click
 * listener is ignored.
 */
package mp.wallypark.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;

import app.res.StyleableAttrs;

public class AnimCheckBox extends View implements Checkable {
    /**
     * Used in onLayout to place the tick's starting point relative to the radius.
     */
    private final double sin27 = Math.sin(Math.toRadians(27));
    private final double sin63 = Math.sin(Math.toRadians(63));
    /**
     * Duration of both animations, in milliseconds.
     */
    private final int animDuration = 500;
    /**
     * Used only when both measure modes are AT_MOST.
     */
    private final int defaultSizeDp = 40;
    /**
     * One paint is shared by every drawing step. Each setup method reconfigures it right before
     * its own draw call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final RectF ringBounds = new RectF();
    private final Path checkPath = new Path();
    private int viewSize;
    private boolean checked;
    private AnimateCompleteListener animateCompleteListener;
    private ValueAnimator currentAnimator;
    private int radius;
    private float arcStartX;
    private float sweepAngle;
    private int strokeWidth;
    private int strokeColor, fillColor;
    private float inset;
    /**
     * Length in pixels along the tick path. 0 hides the tick, and the full value is sideLength +
     * tickSegment - inset.
     */
    private float progress;
    private float startOffset;
    /**
     * Alpha of the filled disc: 255 when checked, 0 when unchecked.
     */
    private int alpha = 255;
    private float sideLength;
    private float tickSegment;
    private float tickLength;
    public AnimCheckBox(Context context) {
        this(context, null);
    }
    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Given in dp here and converted to pixels in readAttributes.
        strokeWidth = 2;
        strokeColor = Color.BLUE;
        fillColor = Color.WHITE;
        readAttributes(attrs);
    }
    private int dpToPx(int dp) {
        // The product with the density is rounded, so on a 1.5 density screen 40 dp gives 60 px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Both arcs start at 202 degrees. The ring sweeps sweepAngle, and the faint track sweeps
     * sweepAngle - 360 the other way, so together they cover the full circle. At 360 the whole
     * ring is solid, and at 0 only the faint track shows.
     */
    private void drawRing(Canvas canvas) {
        setupRingPaint();
        canvas.drawArc(arcBounds, 202, sweepAngle, false, paint);
        setupTrackPaint();
        canvas.drawArc(arcBounds, 202, sweepAngle - 360, false, paint);
        setupFillPaint();
        canvas.drawArc(ringBounds, 0, 360, false, paint);
    }
    private void drawTick(Canvas canvas) {
        if (progress == 0) {
            return;
        }

        setupTickPaint();
        checkPath.reset();

        // The tick is drawn in three phases. First the short arm grows at 45 degrees down and to
        // the right from (inset, inset + arcStartX) until it reaches the corner at (2v/3 -
        // arcStartX, 2v/3). Then the long arm grows up and to the right. After tickSegment, the
        // start point also slides along the short arm. (2 * viewSize) / 3 is integer division, so
        // a width of 100 gives 66.
        if (progress <= (((2* viewSize)/3) - arcStartX) - inset)
        {
            checkPath.moveTo( inset, inset+arcStartX );
            checkPath.lineTo( inset + progress, inset + arcStartX + progress );
        } else if ( progress <= tickSegment)
        {
            checkPath.moveTo(inset, inset+arcStartX );
            checkPath.lineTo((((2 * viewSize)/3) -  arcStartX), ((2* viewSize)/3));
            checkPath.lineTo(progress + inset,
                    ((( 2 * viewSize)/3)) -
                            (progress-(((( 2 * viewSize)/3)) - arcStartX - inset)) );
        } else  {
            float excessSegment = progress - tickSegment;
            checkPath.moveTo(inset + excessSegment, inset+arcStartX+excessSegment);
            checkPath.lineTo((((2 * viewSize)/3) -  arcStartX), ((2* viewSize)/3));
            checkPath.lineTo(tickSegment + inset + excessSegment,
                    ((( 2 * viewSize)/3)) - (tickSegment -
                            (((( 2 * viewSize)/3)) - arcStartX - inset)+excessSegment) );
        }

        canvas.drawPath(checkPath, paint);
    }

    private void readAttributes(AttributeSet attrs) {
        // Keeps the current state as the default when no attributes are supplied.
        boolean checkedState = checked;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.AnimCheckBox);
            // Attribute indices 0 to 3 are the checked flag, fill color, stroke color and stroke
            // width. The width comes back in pixels and is truncated to an int.
            strokeWidth = (int) a.getDimension(3, dpToPx(strokeWidth));
            strokeColor = a.getColor(2, strokeColor);
            fillColor = a.getColor(1, Color.WHITE);
            checkedState = a.getBoolean(0, false);
            a.recycle();
        } else {
            strokeWidth = dpToPx(strokeWidth);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        // Registered through super because this class's own setOnClickListener drops every
        // listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!checked);
            }
        });
        // Before layout the geometry fields are zero, so a checked box gets progress 0 here.
        // onLayout then sets the real value.
        applyCheckedState(checkedState, false);
    }

    /**
     * Calls are ignored, so the toggle listener set in readAttributes stays in place.
     */
    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener l) {
    }
    public void setOnCheckedChangeListener(final OnCheckedChangeListener onCheckedListener) {
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }
    public void setChecked(boolean checked, boolean useAnimation) {
        // Setting the same state does nothing, so no animation runs and no listener fires.
        if (checked == this.checked) {
            return;
        }
        applyCheckedState(checked, useAnimation);
    }
    private void setupTrackPaint( ) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        // The alpha is set after setColor because setColor also replaces the alpha.
        paint.setAlpha(64);
    }

    private void setupTickPaint( ) {
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    private void setupFillPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(alpha);
    }
    private void setupRingPaint() {
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }
    private void applyCheckedState(boolean isChecked, boolean useAnimation) {
        // The state is stored before animating because animateToggle reads checked to choose a
        // direction.
        this.checked = isChecked;

        if (useAnimation) {
            animateToggle();
        } else {
            if (isChecked) {
                alpha = 255;
                sweepAngle = 0;
                progress = this.sideLength + tickSegment - this.inset;
            } else {
                alpha = 0;
                sweepAngle = 360;
                progress = 0;
            }
            invalidate();
        }
    }
    private void animateToggle() {
        // Listeners are removed before cancel, because cancel would otherwise fire onAnimationEnd
        // and report a completion for a check that was interrupted.
        clearAnimation();
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        if (checked) {
            animateCheck();
        } else {
            animateUncheck();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring and disc are drawn first so the tick appears on top of the fill.
        this.drawRing(canvas);
        this.drawTick(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewSize = this.getWidth();
        // Example: width 60 and stroke 3 give a radius of 27.
        radius = (getWidth() - 2 * strokeWidth) / 2;
        arcBounds.set(strokeWidth, strokeWidth, viewSize - strokeWidth, viewSize - strokeWidth);
        ringBounds.set(arcBounds);
        ringBounds.inset(strokeWidth / 2, strokeWidth / 2);

        // Continuing the example: 30 - (27 × 0.454 + 27 × (1 - 0.891)) ≈ 30 - 15.20 = 14.80.
        arcStartX = (float) ((viewSize / 2 - (radius * sin27 + (radius - radius * sin63))));
        // 27 × 0.109 ≈ 2.94, plus strokeWidth / 2 = 1 (integer division), gives about 3.94.
        inset =  (float) (radius  * (1 - sin63)) + strokeWidth/2;
        startOffset = 0;

        sideLength = ( 0.33f*((( 2 * viewSize)/3) - arcStartX) + inset);
        tickLength = (0.38f * ( (viewSize/3) + arcStartX)) + startOffset;
        // In the example, sideLength ≈ 0.33 × (40 - 14.80) + 3.94 ≈ 12.26 and tickLength ≈ 0.38 ×
        // 34.80 ≈ 13.22, so tickSegment ≈ 60 - 25.48 = 34.52.
        tickSegment = viewSize - (tickLength + sideLength);
        // Recomputed on every layout so that a checked box shows its full tick at the new size,
        // about 42.84 in the example.
        progress = checked ? tickSegment + sideLength - inset : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) &&
                (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)) {

            // This cast requires the parent's layout params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            heightSize = widthSize = Math.min(
                    dpToPx(defaultSizeDp) - lp.leftMargin - lp.rightMargin,
                    dpToPx(defaultSizeDp) - lp.bottomMargin - lp.topMargin
            );
        }

        // Padding is subtracted from the measured size itself. The view is then made square using
        // the smaller side.
        widthSize -= getPaddingLeft() + getPaddingRight();
        heightSize -= getPaddingBottom() + getPaddingTop();
        if (widthSize > heightSize) {
            widthSize = heightSize;
        } else heightSize = widthSize;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
    @Override
    public void toggle() {
        // Goes through setChecked(boolean), so toggling is animated.
        setChecked(!isChecked());
    }

    private void animateCheck() {

        final ValueAnimator progressAnimator = new ValueAnimator();
        currentAnimator = progressAnimator;

        // The ring unwinds during the first sweepSegment share of the animation. In the example,
        // 34.52 / 42.84 ≈ 0.806 and the ratio ≈ 446.7, so a fraction of 0.4 gives a sweep of about
        // 181 degrees.
        final float travel =  (tickSegment + this.sideLength - inset);
        final float sweepSegment = this.tickSegment/travel;
        final float sweepAngleRatio = 360 / sweepSegment;

        progressAnimator.setFloatValues(0f,1f);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // getAnimatedFraction returns the interpolated value, so progress accelerates and
                // then decelerates along the path.
                progress = (travel) * (fraction);
                if (fraction <= sweepSegment) {
                    sweepAngle = (int) ((sweepSegment - fraction) * sweepAngleRatio);
                } else {
                    sweepAngle = 0;
                }

                // The disc fades in over the whole animation.
                alpha = (int) (255 * fraction);
                invalidate();
            }
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the check animation calls this; a box with no listener just stays checked.
                if (animateCompleteListener != null) {
                    animateCompleteListener.onAnimationComplete();
                }
            }
        });

        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(animDuration).start();
    }

    private void animateUncheck() {
        final ValueAnimator progressAnimator = new ValueAnimator();
        currentAnimator = progressAnimator;

        final float travel = (tickSegment + this.sideLength - inset );
        // The ring stays hidden until the fraction reaches (sideLength - inset) / travel, which is
        // about 0.194 in the example. It then grows to 360 degrees at fraction 1.
        final float sweepSegment = (this.sideLength - inset)/travel;
        final float sweepAngleRatio = 360 / (1 - sweepSegment);

        progressAnimator.setFloatValues(0f, 1f);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The tick retracts from full length to zero. No completion listener is attached
                // for uncheck.
                progress = (travel) * (1 - fraction);
                if (fraction >= sweepSegment) {
                    sweepAngle = (int) ((fraction - sweepSegment) * sweepAngleRatio);
                } else {
                    sweepAngle = 0;
                }

                alpha = (int) (255 * (1 - fraction));
                invalidate();
            }
        });

        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(animDuration).start();
    }
    public void setAnimateCompleteListener(AnimateCompleteListener animateCompleteListener) {
        this.animateCompleteListener = animateCompleteListener;
    }

    public interface OnCheckedChangeListener {
    }

    /**
     * Notified only when a check animation runs to its end, not for an uncheck or a canceled one.
     */
    public interface AnimateCompleteListener {
        void onAnimationComplete();
    }


}
