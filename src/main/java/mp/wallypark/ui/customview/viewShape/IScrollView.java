/*
 * A ScrollView that routes its measure specs through a ViewStyleHelper delegate and reports each
 * layout pass's bounds back to it.
 */
package mp.wallypark.ui.customview.viewShape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.color.PositionProvider;
import app.color.ViewStyleHelper;

public class IScrollView extends ScrollView {

    public final PositionProvider delegate;

    public IScrollView(Context context) {
        super(context);
        // Null stands for the missing attribute set when the view is built from code.
        delegate = new ViewStyleHelper(context, this, null);
    }

    public IScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new ViewStyleHelper(context, this, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called after the scroll content has been laid out by super.
        delegate.setInsets(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] dimensions = delegate.getOffsets(widthMeasureSpec, heightMeasureSpec);
        // Index 0 is used as the width spec and index 1 as the height spec.
        super.onMeasure(dimensions[0], dimensions[1]);
    }
}
