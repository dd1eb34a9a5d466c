/*
 * Pairs a 35-entry int array with 35 index constants that name its positions. The constants run
 * from 0 to 34 in alphabetical order of their met_ names. The array's values rise by one from
 * entry to entry, so constant n selects the nth entry. A TypedArray obtained with this array
 * through obtainStyledAttributes can therefore be read by these indexes.
 */
package app.resources;

public final class MaterialEditTextAttrs {
    /**
     * Order matters: inserting, removing or reordering an entry shifts every later position, and
     * each index constant from that point on must be renumbered to match.
     */
    public static final int[] MaterialEditText = {2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472};
    /**
     * Each constant equals its entry's offset, so index 0 refers to the first value, 2130969438.
     */
    public static final int MaterialEditText_met_accentTypeface = 0;
    public static final int MaterialEditText_met_autoValidate = 1;
    public static final int MaterialEditText_met_baseColor = 2;
    public static final int MaterialEditText_met_bottomTextSize = 3;
    public static final int MaterialEditText_met_changeIconOnValidation = 4;
    public static final int MaterialEditText_met_checkCharactersCountAtBeginning = 5;
    public static final int MaterialEditText_met_clearButton = 6;
    public static final int MaterialEditText_met_errorColor = 7;
    public static final int MaterialEditText_met_floatingLabel = 8;
    public static final int MaterialEditText_met_floatingLabelAlwaysShown = 9;
    public static final int MaterialEditText_met_floatingLabelAnimating = 10;
    public static final int MaterialEditText_met_floatingLabelPadding = 11;
    public static final int MaterialEditText_met_floatingLabelText = 12;
    public static final int MaterialEditText_met_floatingLabelTextColor = 13;
    public static final int MaterialEditText_met_floatingLabelTextSize = 14;
    public static final int MaterialEditText_met_helperText = 15;
    public static final int MaterialEditText_met_helperTextAlwaysShown = 16;
    public static final int MaterialEditText_met_helperTextColor = 17;
    public static final int MaterialEditText_met_hideUnderline = 18;
    public static final int MaterialEditText_met_hintEnabled = 19;
    public static final int MaterialEditText_met_iconLeft = 20;
    public static final int MaterialEditText_met_iconPadding = 21;
    public static final int MaterialEditText_met_iconRight = 22;
    public static final int MaterialEditText_met_maxCharacters = 23;
    public static final int MaterialEditText_met_minBottomTextLines = 24;
    public static final int MaterialEditText_met_minCharacters = 25;
    public static final int MaterialEditText_met_primaryColor = 26;
    public static final int MaterialEditText_met_showErrorOnAutoValidate = 27;
    public static final int MaterialEditText_met_showIconOnLine = 28;
    public static final int MaterialEditText_met_singleLineEllipsis = 29;
    public static final int MaterialEditText_met_textColor = 30;
    public static final int MaterialEditText_met_textColorHint = 31;
    public static final int MaterialEditText_met_typeface = 32;
    public static final int MaterialEditText_met_underlineColor = 33;
    /**
     * The last index, 34, equals the array length minus one; a value appended to the array would
     * take index 35.
     */
    public static final int MaterialEditText_met_validateOnFocusLost = 34;
}
