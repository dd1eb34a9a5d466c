package mp.wallypark.ui.customview.pattereneditext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import mp.materialviews.MaterialEditText;
import text.edit.Selection;
import text.edit.TextBuffer;

/**
 * A MaterialEditText that shows what is typed through a pattern: each '#' takes one typed character
 * and every other pattern character is written in between, e.g. "5551234567" shows as
 * "(555) 123-4567". getRawText gives the typed characters alone. Text set from code is read the
 * same way, so formatted and raw text both come out formatted.
 */
public class PatternedEditText extends MaterialEditText implements TextWatcher {

    public static final char PLACEHOLDER = '#';

    public String pattern;
    public final TextBuffer buffer = new TextBuffer();
    public boolean formatting;
    public int editStart;
    public int editBefore;
    public CharSequence inserted = "";

    public PatternedEditText(Context context) {
        this(context, null);
    }

    public PatternedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(defaultPattern());
    }

    public PatternedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(defaultPattern());
    }

    /**
     * Phone numbers: ten digits.
     */
    public String defaultPattern() {
        return "(###) ###-####";
    }

    public final void init(String pattern) {
        this.pattern = pattern;
        addTextChangedListener(this);
        // Text inflated from the layout came before the watcher; read it again through the pattern.
        if (getText().length() > 0) {
            setText(getText().toString());
        }
    }

    public String getRawText() {
        return buffer.getText();
    }

    public final int placeholderCount() {
        int count = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == PLACEHOLDER) {
                count++;
            }
        }
        return count;
    }

    /**
     * Number of typed characters shown before the given position of the shown text.
     */
    public final int rawIndex(int shownIndex) {
        int count = 0;
        for (int i = 0; i < shownIndex && i < pattern.length(); i++) {
            if (pattern.charAt(i) == PLACEHOLDER) {
                count++;
            }
        }
        return Math.min(count, buffer.length());
    }

    /**
     * Position in the shown text just after the given number of typed characters.
     */
    public final int shownIndex(int rawIndex, int shownLength) {
        int count = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (count == rawIndex) {
                return Math.min(i, shownLength);
            }
            if (pattern.charAt(i) == PLACEHOLDER) {
                count++;
            }
        }
        return shownLength;
    }

    /**
     * The typed characters written into the pattern; a pattern character is only written when a
     * typed character follows it.
     */
    public final String format(String raw) {
        StringBuilder shown = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length() && next < raw.length(); i++) {
            char c = pattern.charAt(i);
            shown.append(c == PLACEHOLDER ? raw.charAt(next++) : c);
        }
        return shown.toString();
    }

    /**
     * Drops the pattern's own characters from pasted or set text, keeping what the user typed.
     */
    public final String typedOnly(CharSequence text) {
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == PLACEHOLDER || pattern.indexOf(c) < 0) {
                typed.append(c);
            }
        }
        return typed.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) {
            editStart = start;
            editBefore = count;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting) {
            inserted = s.subSequence(start, start + count).toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        int rawStart = rawIndex(editStart);
        int rawEnd = rawIndex(editStart + editBefore);
        // Deleting only a pattern character (e.g. the '-') deletes the typed character before it.
        if (editBefore > 0 && rawStart == rawEnd && inserted.length() == 0 && rawStart > 0) {
            rawStart--;
        }
        if (rawEnd > rawStart) {
            Selection selection = new Selection();
            selection.setStart(rawStart);
            selection.setEnd(rawEnd);
            buffer.deleteSelection(selection);
        }
        String typed = typedOnly(inserted);
        int before = buffer.length();
        int written = buffer.insertAt(typed, rawStart, placeholderCount());
        if (buffer.length() > placeholderCount()) {
            buffer.text = buffer.text.substring(0, placeholderCount());
        }
        int added = buffer.length() - before;
        // The buffer may add text of its own after the insert (see MaskedEditText); the cursor then
        // goes to the end.
        int rawCursor = added > written ? buffer.length() : rawStart + written;

        String shown = format(buffer.getText());
        formatting = true;
        s.replace(0, s.length(), shown);
        setSelection(shownIndex(rawCursor, s.length()));
        formatting = false;
    }
}
