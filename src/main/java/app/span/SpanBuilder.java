/*
 * Builds styled text by appending pieces and attaching spans over exactly the range each piece
 * occupies. Every span is set with the current value of flags, so changing flags affects only
 * spans applied afterwards.
 */
package app.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanBuilder extends SpannableStringBuilder {
    public int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    /**
     * Each span covers the whole initial text; a call with exactly one span picks the single-span
     * constructor instead.
     */
    public SpanBuilder(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) {
            applySpan(span, 0, length());
        }
    }

    public SpanBuilder(CharSequence text, Object span) {
        super(text);
        applySpan(span, 0, text.length());
    }

    public SpanBuilder(CharSequence text) {
        super(text);
    }

    public SpanBuilder() {
        super("");
    }

    public SpanBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpanBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        // The appended text ends at length(), so it starts at length() minus its own length:
        // appending "cde" to "ab" covers 2 to 5.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    public SpanBuilder appendSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            applySpan(span, length() - text.length(), length());
        }
        return this;
    }

    public final void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, flags);
    }
}
