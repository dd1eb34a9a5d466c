package app.res;

import mp.wallypark.rel.R;

/**
 * Attribute lists of the custom views. Each view reads its list by position, so the order here is
 * the order the views expect.
 */
public final class StyleableAttrs {

    /**
     * CancelledTextView: 0 line colour, 1 line width, 2 cancelled.
     */
    public static final int[] CancelledText = {R.attr.cancelledLineColor, R.attr.cancelledLineWidth, R.attr.cancelledState};

    /**
     * RHLine: 0 active colour, 1 inactive colour, 2 line colour, 3 current position, 4 line height.
     */
    public static final int[] RHLine = {R.attr.rh_activeColor, R.attr.rh_inactiveColor, R.attr.rh_lineColor,
            R.attr.rh_lineCurrentPos, R.attr.rh_lineHeight};

    /**
     * UnderLine: 0 colour, 1 the text to underline, 2 line width.
     */
    public static final int[] UnderLine = {R.attr.underlineColor, R.attr.underlineText, R.attr.underlineWidth};

    /**
     * UnderlinedTextView: 0 colour, 1 offset below the baseline, 2 text (not read), 3 line width.
     */
    public static final int[] UnderlinedTextView = {R.attr.underlineColor, R.attr.underlineOffset,
            R.attr.underlineText, R.attr.underlineWidth};

    /**
     * AnimCheckBox: 0 checked, 1 fill colour, 2 stroke colour, 3 stroke width.
     */
    public static final int[] AnimCheckBox = {R.attr.acb_checked, R.attr.acb_fillColor, R.attr.acb_strokeColor,
            R.attr.acb_strokeWidth};

    /**
     * TextViewTintHelper: 0 top, 1 bottom, 2 start, 3 end, 4 left and 5 right drawables, 6 tint
     * colour, 7 tint mode (1..17), 8 disabled and 9 pressed text colour.
     */
    public static final int[] DrawMeText = {R.attr.dm_drawableTop, R.attr.dm_drawableBottom, R.attr.dm_drawableStart,
            R.attr.dm_drawableEnd, R.attr.dm_drawableLeft, R.attr.dm_drawableRight, R.attr.dm_drawableTint,
            R.attr.dm_drawableTintMode, R.attr.dm_textColorDisabled, R.attr.dm_textColorPressed};
}
