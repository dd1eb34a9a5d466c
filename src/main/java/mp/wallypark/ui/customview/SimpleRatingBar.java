/*
 * Draws five stars, building a fresh path for each one, and fills the first round(rating) of them.
 * A touch maps its x position to a star count through cellWidth; setRating clamps that count to
 * 0..5 and redraws. An ACTION_UP also calls performClick so click listeners run. onMeasure asks
 * for five star-sized cells plus padding, and onDraw splits whatever width the view actually got
 * into five equal cells.
 */
package mp.wallypark.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import mp.wallypark.rel.R;

/**
 * Five stars; touching the n-th star sets the rating to n. A bar that is not clickable ignores
 * touches.
 */
public class SimpleRatingBar extends View {

    public static final int STARS = 5;

    public final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path star = new Path();
    /**
     * Size of one star from a dimension resource, used only to ask for space in onMeasure; drawing
     * scales to the view's real size.
     */
    public final float starSize;
    public float rating;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = getResources().getDimension(R.dimen.widgets_rating_star);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.widgets_rating_empty));
        filledPaint.setColor(ContextCompat.getColor(context, R.color.widgets_rating_filled));
        setClickable(true);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so 7 gives 5 and -1 gives 0; fractions are kept here, and onDraw rounds
        // them.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a star size of 40 px and padding of 8 on each side asks for 216 by 56,
        // which resolveSize may shrink to fit the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + STARS * starSize);
        int height = (int) (getPaddingTop() + getPaddingBottom() + starSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public final float cellWidth() {
        // The width left after padding, split in five; this is 0 or less before layout, which
        // onTouchEvent checks.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        // Uses the smaller of cell width and inner height, so each star fits a cell that is wider
        // or taller than square.
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            buildStar(cx, cy, size / 2f);
            // Math.round rounds half up: a rating of 2.5 fills three stars and 2.4 fills two.
            canvas.drawPath(star, i < Math.round(rating) ? filledPaint : emptyPaint);
        }
    }

    /**
     * A five-pointed star around (cx, cy), its inner points at 0.4 of the outer radius.
     */
    public final void buildStar(float cx, float cy, float outer) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up (-90 degrees, since screen y grows
            // downward). Even points lie on the outer radius and odd points on the inner one.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : outer * 0.4f;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        float cell = cellWidth();
        if (cell > 0) {
            // Ceil maps a touch to the cell it falls in. With padding 10 and cell 40, x = 95 gives
            // 85 / 40 = 2.125, which becomes 3. Touches inside the left padding give 0 or less and
            // clamp to 0, and touches past the last star clamp to 5. This runs on every event, so
            // dragging updates the rating as the finger moves.
            setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / cell));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the release counts as a click, so a drag across the stars changes the rating
            // continuously but fires a single click.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
