/*
 * Keeps the child's bottom padding equal to the app bar's total scroll range plus its current top,
 * and updates it each time the dependency moves; for example, a range of 144 and a top of -50 give
 * 94.
 */
package mp.wallypark.ui.customview.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The Fix scrolling footer behavior.
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    public AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }

    /**
     * Instantiates a new Fix scrolling footer behavior.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getAppBarBottom(AppBarLayout abl) {
        return abl.getTotalScrollRange() + abl.getTop();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            // The first dependency seen is cached and cast to AppBarLayout, and later calls keep
            // using it.
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        int bottom = getAppBarBottom(appBarLayout);
        boolean layoutChange = bottom != child.getPaddingBottom();
        if (layoutChange) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottom);
            child.requestLayout();
        }

        // Reports a change when the padding was updated or the superclass moved the child.
        return layoutChange || changed;
    }
}
