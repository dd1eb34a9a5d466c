package app.resources;

/**
 * Holds one fixed int constant as a literal, updated only by hand.
 */
public final class EditTextIds {
    public static final int edittext_clear_pressed = 2131230909;
}
