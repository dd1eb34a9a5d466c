/*
 * Applies XML-driven text colors and drawable tints to a TextView held by a ViewStyleHelper base.
 * loadAttributes obtains the styled array, hands it to readAttributes and then recycles it.
 * readAttributes records the view's current default text color, reads the pressed and disabled
 * colors and the tint color and mode, then tints up to six compound drawables and installs four of
 * them. updateTextColor later turns the three stored colors into a state list.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import app.res.StyleableAttrs;

public class TextViewTintHelper extends ViewStyleHelper {

    public int tintColor;
    public int tintMode;
    public int defaultColor;
    public int pressedColor;
    public int disabledColor;

    public TextViewTintHelper(Context context, View view, AttributeSet attrs, int defStyle) {
        super(context, view, attrs, defStyle);
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.loadAttributes(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.DrawMeText, defStyle, 0);

        readAttributes(a);
        a.recycle();
    }

    @Override
    public void updateTextColor() {
        super.updateTextColor();
        // Integer.MAX_VALUE acts as the marker for skipping the state list. ColorStateList uses
        // the first row that matches, so a disabled view shows disabledColor even while pressed.
        // The empty row matches every state, so it must stay last.
        if (pressedColor != Integer.MAX_VALUE) {
            ColorStateList colors = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{},
            }, new int[]{
                    disabledColor,
                    pressedColor,
                    defaultColor,
            });
            ((TextView) view).setTextColor(colors);
        }
    }

    /**
     * Values 1 to 17 map to modes in a fixed order. Any other value, including the 0 that
     * readAttributes uses when the mode attribute is absent, gives CLEAR. applyTint treats CLEAR
     * as leaving the tint mode unchanged.
     */
    public final PorterDuff.Mode toPorterDuffMode(int modeInt) {
        switch (modeInt) {
            case 1:
                return PorterDuff.Mode.SRC;
            case 2:
                return PorterDuff.Mode.DST;
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 4:
                return PorterDuff.Mode.DST_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 6:
                return PorterDuff.Mode.DST_IN;
            case 7:
                return PorterDuff.Mode.SRC_OUT;
            case 8:
                return PorterDuff.Mode.DST_OUT;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 10:
                return PorterDuff.Mode.DST_ATOP;
            case 11:
                return PorterDuff.Mode.XOR;
            case 12:
                return PorterDuff.Mode.ADD;
            case 13:
                return PorterDuff.Mode.MULTIPLY;
            case 14:
                return PorterDuff.Mode.SCREEN;
            case 15:
                return PorterDuff.Mode.OVERLAY;
            case 16:
                return PorterDuff.Mode.DARKEN;
            case 17:
                return PorterDuff.Mode.LIGHTEN;

            default:
                return PorterDuff.Mode.CLEAR;
        }
    }

    public void readAttributes(TypedArray a) {
        // This must be read before updateTextColor replaces the view's colors, or defaultColor
        // would pick up the state list's default.
        defaultColor = ((TextView) view).getTextColors().getDefaultColor();
        // When either attribute is missing it falls back to the current text color, so that state
        // looks unchanged.
        pressedColor = a.getColor(9, defaultColor);
        disabledColor = a.getColor(8, defaultColor);

        // Both tint fields must be set before the tintDrawable calls below, because tintDrawable
        // reads these fields. A tint color of 0 leaves every drawable untouched.
        tintColor = a.getColor(6, 0);
        tintMode = a.getInt(7, 0);

        // Indices 2 and 4 compete for the left slot, and 3 and 5 for the right; when both are
        // present, the drawable from 2 or 3 wins.
        Drawable drawStart = tintDrawable(a.getDrawable(2));
        Drawable drawBeginning = tintDrawable(a.getDrawable(4));
        Drawable drawTop = tintDrawable(a.getDrawable(0));
        Drawable drawEnd = tintDrawable(a.getDrawable(3));
        Drawable drawEnding = tintDrawable(a.getDrawable(5));
        Drawable drawBottom = tintDrawable(a.getDrawable(1));

        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                drawStart != null ? drawStart : drawBeginning,
                drawTop,
                drawEnd != null ? drawEnd : drawEnding,
                drawBottom
        );
    }

    /**
     * This uses the tintColor and tintMode fields, so it gives the intended tint only after
     * readAttributes has set them.
     */
    public final Drawable tintDrawable(Drawable drawable) {
        return applyTint(drawable, tintColor, tintMode);
    }

    public final Drawable applyTint(Drawable drawable, int tintColor, int tintModeInt) {
        // A null drawable, or a tint color of 0, is returned as it came in.
        if (drawable != null && tintColor != 0) {
            // mutate gives the wrapped drawable its own state, so the tint does not spread to
            // other users of the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(drawable, tintColor);
            PorterDuff.Mode tintMode = toPorterDuffMode(tintModeInt);
            if (tintMode != null && tintMode != PorterDuff.Mode.CLEAR) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
        }
        return drawable;
    }
}
