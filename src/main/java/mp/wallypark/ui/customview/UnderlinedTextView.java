/*
 * A text view that draws an underline under, at most, the first three characters of its first line
 * and enlarges its measured height to make room for it. The color, width and offset are read from
 * styled attributes at construction, and the paint is set from them; the width and the offset both
 * feed the drawing position and the extra height.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableAttrs;

/**
 * The underlined text view.
 */
public class UnderlinedTextView extends AppCompatTextView {

    public Paint paint;
    public float underlineWidth;
    public float underlineOffset;
    public int underLineColor;
    public Rect bounds;

    public UnderlinedTextView(Context context) {
        this(context, null, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UnderlinedTextView, defStyle, 0);
        underLineColor = a.getColor(0, Color.RED);
        // Index 3 is the width and index 1 is the offset; both default to 2 dp.
        underlineWidth = a.getDimension(3, 2 * density);
        underlineOffset = a.getDimension(1, 2 * density);
        a.recycle();
        bounds = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(underLineColor);
        paint.setStrokeWidth(underlineWidth);
    }

    public int getUnderLineColor() {
        return underLineColor;
    }

    public float getUnderlineWidth() {
        return underlineWidth;
    }

    /**
     * Underlines at most the first three characters of the first line.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        int length = getText().toString().length();
        // Lengths of 4 or more become 3, and shorter texts keep their own length; for example,
        // "Parking" gives 3 and "Go" gives 2.
        if (length >= 4) length = 3;
        int baseline = getLineBounds(0, bounds);
        float firstChar = layout.getPrimaryHorizontal(layout.getLineStart(0));
        float stopChar = layout.getPrimaryHorizontal(layout.getLineStart(0) + length);
        // The line sits below the baseline by the width plus the offset; for example, a baseline
        // of 40 with width 6 and offset 6 gives y = 52.
        float value = baseline + underlineWidth + underlineOffset;
        canvas.drawLine(firstChar, value, stopChar, value, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The extra height is the offset plus twice the width; for example, 100 + 6 + 12 = 118.
        int measuredHeight = (int) (getMeasuredHeight() + underlineOffset + 2 * underlineWidth);
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    public void setUnderLineColor(int color) {

        this.underLineColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setUnderlineWidth(float underlineWidth) {
        this.underlineWidth = underlineWidth;
        paint.setStrokeWidth(underlineWidth);
        // The width is part of onMeasure, so a new layout pass is needed; the color setter only
        // redraws.
        requestLayout();
        invalidate();
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }
}
