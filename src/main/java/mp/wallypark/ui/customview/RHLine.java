/*
 * Horizontal progress bar split into three equal segments. Segments before currentPos are painted
 * in the active color and the segment at currentPos in the inactive color. Colors, bar height and
 * the starting position come from styled attributes in initAttributes. onMeasure fixes the height
 * to lineHeight, and setCurrentPos changes the position and redraws.
 */
package mp.wallypark.ui.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;

/**
 * @desc Implementation of a simple horizontal line
 */
public class RHLine extends View
{
    public int inactiveColor;
    public int lineColor;
    public int activeColor;
    public int currentPos;
    public float lineHeight;
    public Paint paint;
    public Rect bounds;
    public final int segmentCount;

    public RHLine(Context context)
    {
        this(context, null);
    }

    public RHLine(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RHLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RHLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.segmentCount = 3;
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RHLine, defStyleAttr, 0);
        inactiveColor = typedArray.getColor(1, 0x00000000);
        lineColor = typedArray.getColor(2, 0x00000000);
        activeColor = typedArray.getColor(0, 0x00000000);
        lineHeight = typedArray.getDimensionPixelSize(4, 0);
        // currentPos is 1-based and defaults to 1, which leaves no active segment.
        currentPos = typedArray.getInt(3, 1);
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        bounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //Draw entire line formatted with drawer background color(the line color)
        bounds.left = 0;
        bounds.right = this.getWidth();
        bounds.top = 0;
        bounds.bottom = this.getHeight();

        // The paint color is reset on each draw because the previous draw left it set to the
        // active or inactive color.
        paint.setColor(lineColor);
        canvas.drawRect(bounds, paint);


        //Draw current active state for drawers
        int segmentWidth = this.getWidth() / segmentCount;
        // For width 300 and currentPos 2, segmentWidth is 100, the active rectangle spans 0 to
        // 100, the inactive one 100 to 200, and 200 to 300 keeps lineColor. Integer division
        // leaves any remainder pixels in lineColor too.
        bounds.right = (currentPos - 1) * segmentWidth;
        paint.setColor(activeColor);

        canvas.drawRect(bounds, paint);

        //Draw rest of drawer bar in the inactive color
        if (currentPos <= 3)
        {
            bounds.left = bounds.right;
            bounds.right = currentPos * segmentWidth;
            paint.setColor(inactiveColor);
        }

        // When currentPos is above 3 the branch is skipped, so this call repeats the active
        // rectangle.
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), (int) lineHeight);
    }

    public void setCurrentPos(int pos)
    {
        currentPos = pos;
        invalidate();
    }
}
