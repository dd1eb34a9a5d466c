package text.matching;

/**
 * A rule a field's text is checked against (see MaterialEditText.addValidator). When the text fails,
 * the field shows the matcher's error message.
 */
public abstract class TextMatcher {

    public String errorMessage;

    public TextMatcher(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param text    the field's current text
     * @param isEmpty true when the text has no characters
     */
    public abstract boolean isValid(CharSequence text, boolean isEmpty);
}
