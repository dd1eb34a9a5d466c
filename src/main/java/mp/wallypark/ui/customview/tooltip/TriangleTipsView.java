/*
 * Draws a rounded bubble with a pointer triangle behind a FrameLayout's children, and rebuilds one
 * merged outline on every draw from the view's current size, gravity and offsets. The constructor
 * reads the sizes and colours and pads the content. setTriangleGravity pads it again for the new
 * side, while the offset setters only redraw. onDraw shrinks the bubble on the triangle's side and
 * centres the triangle on that side plus the offset. It clamps that centre so the triangle stays
 * on the straight part of the edge.
 */
package mp.wallypark.ui.customview.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import mp.wallypark.rel.R;

/**
 * A tooltip bubble around its content with a triangle pointing at the anchor. Triangle gravity
 * says where the tooltip sits relative to the anchor: 1 right of it, 2 below, 3 left, 4 above; the
 * triangle is on the opposite side. The triangle sits at the middle of its side, moved by the
 * offset TooltipPositioner sets when the bubble had to be shifted to stay on screen.
 */
public class TriangleTipsView extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int BELOW = 2;
    public static final int LEFT = 3;
    public static final int ABOVE = 4;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF bubble = new RectF();
    public final int triangleSize;
    public final float cornerRadius;
    public final int basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom;
    /**
     * Any value other than RIGHT, LEFT or ABOVE is drawn like BELOW, because onDraw's switch sends
     * it to the default branch. applyPadding then adds no extra room on any side.
     */
    public int triangleGravity = BELOW;
    /**
     * Shifts in pixels of the triangle from the centre of its side. onDraw uses offSetX for BELOW
     * and ABOVE, and offSetY for RIGHT and LEFT.
     */
    public int offSetX;
    public int offSetY;

    public TriangleTipsView(Context context) {
        this(context, null);
    }

    public TriangleTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the bubble would never be painted.
        setWillNotDraw(false);
        triangleSize = getResources().getDimensionPixelSize(R.dimen.widgets_tip_triangle);
        cornerRadius = getResources().getDimension(R.dimen.widgets_tip_radius);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.widgets_tip_background));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.widgets_tip_stroke));
        strokePaint.setStyle(Paint.Style.STROKE);
        // One density unit in pixels, so the outline is 1dp wide on any screen.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Every side gets room for the triangle on top of the XML padding, and applyPadding adds a
        // second triangleSize on the triangle's side. With triangleSize 10 and no XML padding,
        // gravity BELOW gives top 20 and the other sides 10.
        basePaddingLeft = getPaddingLeft() + triangleSize;
        basePaddingTop = getPaddingTop() + triangleSize;
        basePaddingRight = getPaddingRight() + triangleSize;
        basePaddingBottom = getPaddingBottom() + triangleSize;
        applyPadding();
    }

    public int getTriangleGravity() {
        return triangleGravity;
    }

    public void setTriangleGravity(int gravity) {
        triangleGravity = gravity;
        applyPadding();
    }

    public void setOffSetX(int offSetX) {
        this.offSetX = offSetX;
        // Only a redraw is needed: the offset moves the triangle inside the existing bounds and
        // changes no padding.
        invalidate();
    }

    public void setOffSetY(int offSetY) {
        this.offSetY = offSetY;
        invalidate();
    }

    /**
     * The content keeps clear of the triangle's side.
     */
    public final void applyPadding() {
        setPadding(basePaddingLeft + (triangleGravity == RIGHT ? triangleSize : 0),
                basePaddingTop + (triangleGravity == BELOW ? triangleSize : 0),
                basePaddingRight + (triangleGravity == LEFT ? triangleSize : 0),
                basePaddingBottom + (triangleGravity == ABOVE ? triangleSize : 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float t = triangleSize;
        // The bubble gives up a strip t wide on the triangle's side, so the triangle fits between
        // the bubble and the view edge.
        bubble.set(triangleGravity == RIGHT ? t : 0, triangleGravity == BELOW ? t : 0,
                triangleGravity == LEFT ? w - t : w, triangleGravity == ABOVE ? h - t : h);
        path.reset();
        path.addRoundRect(bubble, cornerRadius, cornerRadius, Path.Direction.CW);
        // The range keeps the triangle's base, which spans t either side of its centre, clear of
        // the rounded corners. With w 200, t 10, radius 8, gravity BELOW and offSetX 120, the
        // value 220 is clamped to 182.
        float cx = clamp(w / 2f + offSetX, bubble.left + cornerRadius + t, bubble.right - cornerRadius - t);
        float cy = clamp(h / 2f + offSetY, bubble.top + cornerRadius + t, bubble.bottom - cornerRadius - t);
        Path tip = new Path();
        switch (triangleGravity) {
            case RIGHT:
                // The base sits at t + 1, one pixel inside the bubble, so the union overlaps and
                // leaves no gap, while the apex touches the view edge.
                tip.moveTo(t + 1, cy - t);
                tip.lineTo(0, cy);
                tip.lineTo(t + 1, cy + t);
                break;
            case LEFT:
                tip.moveTo(w - t - 1, cy - t);
                tip.lineTo(w, cy);
                tip.lineTo(w - t - 1, cy + t);
                break;
            case ABOVE:
                tip.moveTo(cx - t, h - t - 1);
                tip.lineTo(cx, h);
                tip.lineTo(cx + t, h - t - 1);
                break;
            default:
                tip.moveTo(cx - t, t + 1);
                tip.lineTo(cx, 0);
                tip.lineTo(cx + t, t + 1);
                break;
        }
        tip.close();
        // Merging the two shapes lets the stroke trace one outline, with no line between the
        // triangle and the bubble.
        path.op(tip, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        // The stroke is drawn after the fill so the fill does not cover the outline.
        canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }

    public static float clamp(float value, float min, float max) {
        // When the range is empty (max below min, as in a bubble too small for corners plus
        // triangle), the midpoint is returned; min 30 and max 20 give 25.
        return max < min ? (min + max) / 2f : Math.max(min, Math.min(max, value));
    }
}
