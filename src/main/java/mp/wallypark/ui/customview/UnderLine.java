/*
 * A text view that draws a line under the first case-insensitive match of a configured keyword and
 * then draws the text over it. The underline color, the keyword and the stroke width are read from
 * styled attributes once, at construction, and the setters keep the paint in step and redraw. When
 * the match wraps onto a second line only one line is underlined: the part on the first line when
 * r.top is larger than the display height minus r.bottom, otherwise the part on the second line.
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
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableAttrs;

/**
 * The UnderLine custom view class.
 */
public class UnderLine extends AppCompatTextView {

    public Paint paint;
    public float underlineWidth;
    public int underLineColor;
    public String text;
    public float density;

    public UnderLine(Context context) {
        this(context, null, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Density scales the default stroke width of 2 dp; for example, a density of 3 gives 6 px
        // when the attribute is absent.
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UnderLine, defStyle, 0);

        // Attribute index 0 is the color and defaults to red, index 1 is the keyword and index 2
        // is the width; the array is recycled before the paint is built from these values.
        underLineColor = a.getColor(0, Color.RED);
        text = a.getString(1);
        underlineWidth = a.getDimension(2, 2 * density);
        a.recycle();

        paint = new Paint();
        // With a STROKE style, drawLine draws a line whose thickness is the stroke width.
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
     * Underlines the first case-insensitive occurrence of the configured text.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Rect r = new Rect();
        // This local holds the displayed text and hides the field, so the keyword is read from the
        // field explicitly on the next line.
        String text = getText().toString();
        String keyword = this.text;
        if (keyword == null) {
            super.onDraw(canvas);
            return;
        }
        // Lowercasing both strings makes the search case-insensitive; for example, "Pay Now" with
        // keyword "now" gives start 4 and end 7.
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int start = lowerText.indexOf(lowerKey);
        if (start < 0) {
            super.onDraw(canvas);
            return;
        }
        int end = start + lowerKey.length();
        Layout layout = this.getLayout();
        // Horizontal positions of the first matched character and of the offset just past the
        // match, measured within their lines.
        double x1 = layout.getPrimaryHorizontal(start);
        double x2 = layout.getPrimaryHorizontal(end);
        //get the line number
        int line1 = layout.getLineForOffset(start);
        //I use the end offset
        int line2 = layout.getLineForOffset(end);
        boolean overlap = false;
        if (line1 != line2) {
            overlap = true;
        }
        //use the line number to get line rect
        layout.getLineBounds(line1, r);
        //add top padding and others if you have
        r.top += this.getScrollY() + this.getCompoundPaddingTop();
        r.bottom += this.getScrollY() + this.getCompoundPaddingTop();
        if (overlap) {
            // Chooses the line to underline by comparing the space above the first line's rect
            // with the display height left below it.
            Display display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int height = display.getHeight();
            int spaceTop = r.top;
            int spaceBottom = height - r.bottom;
            if (spaceTop > spaceBottom) {
                // Keeps the first line and extends the underline from the match start to that
                // line's right edge.
                x2 = layout.getLineRight(line1);
            } else {
                // Switches to the second line's bounds and starts the underline at its left edge;
                // x2 stays at the match end.
                r = new Rect();
                layout.getLineBounds(line2, r);
                r.top += this.getScrollY() + this.getCompoundPaddingTop();
                r.bottom += this.getScrollY() + this.getCompoundPaddingTop();
                x1 = layout.getLineLeft(line2);
            }
        }
        // Horizontal start adds the compound left padding and subtracts
        // horizontal scroll.
        r.left += x1 + this.getCompoundPaddingLeft() - this.getScrollX();
        // The right edge is the new left edge plus the span x2 - x1, so padding and scroll shift
        // both ends equally.
        r.right = (int) (r.left + x2 - x1);
        // Drawn one stroke width below the line's bottom and before super.onDraw, so the text
        // paints over the line.
        canvas.drawLine(r.left, r.bottom + underlineWidth, r.right, r.bottom + underlineWidth, paint);
        super.onDraw(canvas);
    }

    public void setUnderLineColor(int color) {

        this.underLineColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * Only invalidates: the width is used only when drawing, not when measuring.
     */
    public void setUnderlineWidth(float underlineWidth) {
        this.underlineWidth = underlineWidth;
        paint.setStrokeWidth(underlineWidth);
        invalidate();
    }

    public UnderLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }
}
