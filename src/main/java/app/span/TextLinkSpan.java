/*
 * Clickable text span whose click is forwarded to the subclass's onLinkClick, and whose drawing
 * sets underlining from the underlined flag, false by default.
 */
package app.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class TextLinkSpan extends ClickableSpan {
    public String text;
    public boolean underlined;

    public TextLinkSpan(String text) {
        this.text = text;
        this.underlined = false;
    }

    public TextLinkSpan(String profileTexts, boolean underlined) {
        this(profileTexts);
        this.underlined = underlined;
    }

    public abstract void onLinkClick();

    @Override
    public void onClick(View view) {
        onLinkClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(underlined);
    }
}
