/*
 * Text view that can draw a horizontal strike line across its full width while its cancelled flag
 * is set. The constructors chain into initAttributes, which reads the line color, stroke width and
 * initial flag from styled attributes and builds linePaint. onDraw uses that paint, and
 * setCancelled changes the flag and forces a redraw.
 */
package mp.wallypark.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableAttrs;

public class CancelledTextView extends AppCompatTextView
{
    public Paint linePaint;
    public boolean cancelled;

    public CancelledTextView(Context context)
    {
        this(context, null);
    }

    public CancelledTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CancelledTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (cancelled)
        {
            // Integer half height plus half the stroke width puts the stroke's top edge at the
            // middle: a 41px view with a 4px stroke gives 20 + 2 = 22.
            int lineY = (int) ((getHeight() / 2) + linePaint.getStrokeWidth() / 2);
            canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);
        }

        // Drawing the line first lets super.onDraw paint the text over it.
        super.onDraw(canvas);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CancelledText, defStyleAttr, 0);

        // Default color is red and stroke width is 2dp
        int lineColor;
        lineColor = typedArray.getColor(0, 0xffff0000);
        float lineStrokeWidth;
        lineStrokeWidth = typedArray.getDimension(1, 2 * density);
        cancelled = typedArray.getBoolean(2, false);
        typedArray.recycle();

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineStrokeWidth);
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
        this.invalidate();
    }
}
