/*
 * Wraps an auto-complete text field around MaterialFieldHelper, which takes over its padding, its
 * error text and the extra drawing of the label, underline and error.
 */
package mp.materialviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The drop-down twin of MaterialEditText: same label, underline and error line, read from the same
 * met_* attributes.
 */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    final MaterialFieldHelper helper;

    public MaterialAutoCompleteTextView(Context context) {
        super(context);
        helper = new MaterialFieldHelper(this, null, 0);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new MaterialFieldHelper(this, attrs, 0);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new MaterialFieldHelper(this, attrs, defStyleAttr);
    }

    @Override
    public void setError(CharSequence error) {
        // The platform's setError is not called, so no popup appears; the message is kept in the
        // helper and drawn below the line.
        helper.setError(error);
    }

    @Override
    public CharSequence getError() {
        return helper.error;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bottom text may wrap onto more lines at this width.
        helper.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The width is stored first so the helper wraps the error at this width, and the padding
        // is set before super measures with it.
        helper.updatePadding();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text so the decorations sit on top of it.
        helper.draw(canvas);
    }
}
