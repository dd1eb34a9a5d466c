/*
 * Holds integer resource identifiers for the card view's base, default, dark and light styles.
 */
package cardview;

public final class Style {
    public static final int Base_CardView = 2132017169;
    public static final int CardView = 2132017445;
    public static final int CardView_Dark = 2132017446;
    public static final int CardView_Light = 2132017447;
}
