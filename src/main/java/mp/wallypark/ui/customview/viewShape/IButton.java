/*
 * A button whose measuring and layout pass through a PositionProvider delegate. Before measuring,
 * the delegate's getOffsets turns the incoming specs into the pair the button measures with. After
 * layout, the final bounds go to the delegate's setInsets.
 */
package mp.wallypark.ui.customview.viewShape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.color.PositionProvider;
import app.color.TextViewTintHelper;

import mp.wallypark.rel.R;

public class IButton extends AppCompatButton {

    /**
     * Built from the same attrs and default style attribute as the button itself.
     */
    public final PositionProvider delegate;

    public IButton(Context context) {
        this(context, null);
    }

    public IButton(Context context, AttributeSet attrs) {
        // The default style attribute comes from the app's own R class, not android.R.
        this(context, attrs, R.attr.buttonStyle);
    }

    public IButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new TextViewTintHelper(context, this, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        delegate.setInsets(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] dimensions = delegate.getOffsets(widthMeasureSpec, heightMeasureSpec);
        // The first two entries of the returned array are used as the width and height specs.
        super.onMeasure(dimensions[0], dimensions[1]);
    }
}
