package app.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import mp.wallypark.rel.R;

/**
 * Gives a view a drawn background from its dm_* attributes: a fill colour (with pressed and disabled
 * colours), corners rounded by dm_radius or fully (dm_rounded), and a stroke. A view without these
 * attributes keeps its own background. The view hands its measure and layout through this helper.
 */
public class ViewStyleHelper implements PositionProvider {

    public final View view;
    public int backColor;
    public int backColorPressed;
    public int backColorDisabled;
    public float radius;
    public boolean rounded;
    public int strokeColor;
    public int strokeWidth;
    public boolean hasShape;

    public ViewStyleHelper(Context context, View view, AttributeSet attrs) {
        this(context, view, attrs, 0);
    }

    public ViewStyleHelper(Context context, View view, AttributeSet attrs, int defStyle) {
        this.view = view;
        loadAttributes(context, attrs, defStyle);
        updateShape();
        updateTextColor();
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewStyleHelper, defStyle, 0);
        hasShape = a.hasValue(R.styleable.ViewStyleHelper_dm_backColor)
                || a.hasValue(R.styleable.ViewStyleHelper_dm_strokeColor);
        backColor = a.getColor(R.styleable.ViewStyleHelper_dm_backColor, 0);
        backColorPressed = a.getColor(R.styleable.ViewStyleHelper_dm_backColorPressed, backColor);
        backColorDisabled = a.getColor(R.styleable.ViewStyleHelper_dm_backColorDisabled, backColor);
        radius = a.getDimension(R.styleable.ViewStyleHelper_dm_radius, 0);
        rounded = a.getBoolean(R.styleable.ViewStyleHelper_dm_rounded, false);
        strokeColor = a.getColor(R.styleable.ViewStyleHelper_dm_strokeColor, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.ViewStyleHelper_dm_strokeWidth, 0);
        a.recycle();
    }

    /**
     * Text views colour their text here (see TextViewTintHelper); the base shape has no text.
     */
    public void updateTextColor() {
    }

    public void updateShape() {
        if (!hasShape) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(backColorDisabled));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(backColorPressed));
        states.addState(new int[]{}, shape(backColor));
        view.setBackground(states);
    }

    public final Drawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // A fully rounded shape takes half the laid-out height, known after layout.
        shape.setCornerRadius(rounded ? view.getHeight() / 2f : radius);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }

    @Override
    public void setInsets(boolean changed, int left, int top, int right, int bottom) {
        if (changed && rounded) {
            updateShape();
        }
    }

    /**
     * The view measures with the specs given; this helper does not change them.
     */
    @Override
    public int[] getOffsets(int widthMeasureSpec, int heightMeasureSpec) {
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }
}
