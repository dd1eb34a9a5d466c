package mp.wallypark.ui.customview.pattereneditext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PatternedEditText for a card's expiry, shown as MM/YYYY. With setExtraText("20") and
 * setDiffPosition(3), typing the second month digit also writes "20" as the start of the year, so
 * "0", "7", "3", "0" shows "07/2030" and the raw text is "072030".
 */
public class MaskedEditText extends PatternedEditText {

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String defaultPattern() {
        return "##/####";
    }

    /**
     * Text written into the raw text when the character before the diff position is typed.
     */
    public void setExtraText(String extraText) {
        buffer.setSuffix(extraText);
    }

    /**
     * Position in the shown text where the extra text starts (3 = just after "MM/").
     */
    public void setDiffPosition(int position) {
        buffer.setTriggerIndex(position);
    }
}
