package mp.wallypark.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * The type Wrap content linear layout manager.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Instantiates a new Wrap content linear layout manager.
     *
     * @param context       the context
     * @param orientation   the orientation
     * @param reverseLayout the reverse layout
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Instantiates a new Wrap content linear layout manager.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is logged and not rethrown, so
        // the pass ends where the base class stopped instead of crashing. Other exception types
        // still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.log("probe meet a IOOBE in RecyclerView");
        }
    }
}
