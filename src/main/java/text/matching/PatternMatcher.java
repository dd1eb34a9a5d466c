package text.matching;

import java.util.regex.Pattern;

/**
 * Accepts a text only when the whole of it matches the pattern. It has no message of its own: a
 * failing field shows its error colour without text.
 */
public class PatternMatcher extends TextMatcher {

    public final Pattern pattern;

    public PatternMatcher(Pattern pattern) {
        super("");
        this.pattern = pattern;
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty) {
        return pattern.matcher(text).matches();
    }
}
