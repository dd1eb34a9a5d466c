/*
 * A text view that asks a TextViewTintHelper delegate for adjusted measure specs before measuring.
 * After each layout pass it sends the bounds to the same delegate. The helper is built from the
 * same attrs and default style attribute that the super constructor resolved.
 */
package mp.wallypark.ui.customview.viewShape.delegate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.color.PositionProvider;
import app.color.TextViewTintHelper;

public class ITextView extends AppCompatTextView {

    /**
     * Assigned after super returns, so it is still null while AppCompatTextView's constructor
     * runs.
     */
    public final PositionProvider delegate;

    public ITextView(Context context) {
        this(context, null);
    }

    public ITextView(Context context, AttributeSet attrs) {
        // The textViewStyle theme attribute is the default style, so this view takes text view
        // defaults unless attrs override them.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gets defStyleAttr so that the helper resolves styles the same way the view does.
        delegate = new TextViewTintHelper(context, this, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Receives the bounds only after super has positioned the text.
        delegate.setInsets(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] dimensions = delegate.getOffsets(widthMeasureSpec, heightMeasureSpec);
        // The two adjusted specs from getOffsets replace the ones passed in.
        super.onMeasure(dimensions[0], dimensions[1]);
    }
}
