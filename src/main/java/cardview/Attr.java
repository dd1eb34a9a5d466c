/*
 * Holds integer resource identifiers for the card view's styleable attributes, covering background
 * color, corner radius, elevation, maximum elevation, corner overlap, compat padding, default
 * style and content padding, so code can refer to each by name.
 */
package cardview;

public final class Attr {
    public static final int cardBackgroundColor = 2130968742;
    public static final int cardCornerRadius = 2130968743;
    public static final int cardElevation = 2130968744;
    public static final int cardMaxElevation = 2130968746;
    public static final int cardPreventCornerOverlap = 2130968747;
    public static final int cardUseCompatPadding = 2130968748;
    public static final int cardViewStyle = 2130968749;
    public static final int contentPadding = 2130968914;
    public static final int contentPaddingBottom = 2130968915;
    public static final int contentPaddingLeft = 2130968917;
    public static final int contentPaddingRight = 2130968918;
    public static final int contentPaddingTop = 2130968920;
}
