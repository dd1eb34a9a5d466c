/*
 * A scrolling-view behavior that sizes a MATCH_PARENT child with an AppBarLayout dependency to its
 * content height, clamped between the space below the app bar and the whole available height. When
 * the child ends up shorter than the available height, it sets the minimum height of the app bar's
 * first exit-until-collapsed child, which limits how far the bar collapses. Other children get the
 * superclass measuring.
 */
package mp.wallypark.ui.customview.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import androidx.core.view.ViewCompat;

/**
 * The Constrained scroll behavior.
 */
public class ConstrainedScrollBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * -1 means not yet computed; it is set on the first measure that finds an app bar and is not
     * recomputed after that.
     */
    public int collapsedHeight = -1;

    public ConstrainedScrollBehavior() {
        super();
    }

    /**
     * Instantiates a new Constrained scroll behavior.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ConstrainedScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Find app bar layout app bar layout.
     *
     * @param dependencies the dependencies
     * @return the app bar layout
     */
    public AppBarLayout findAppBarLayout(List<View> dependencies) {
        // Returns the first AppBarLayout among the dependencies, or null when there is none.
        for (int size = dependencies.size(), i = 0; i < size; i++) {
            View dependency = dependencies.get(i);
            if (dependency instanceof AppBarLayout) {
                return (AppBarLayout) dependency;
            }
        }
        return null;
    }

    /**
     * Find scrollable child view.
     *
     * @param abl the AppBarLayout
     * @return the view
     */
    public View findScrollableChild(AppBarLayout abl) {
        // Walks the children in order and stops at the first one without the SCROLL flag; it
        // returns the first child that has both SCROLL and EXIT_UNTIL_COLLAPSED, or null
        // otherwise.
        for (int i = 0; i < abl.getChildCount(); i++) {
            View child = abl.getChildAt(i);
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) child.getLayoutParams();
            int flags = lp.getScrollFlags();

            if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == 0) {
                break;
            }

            if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                return child;
            }
        }

        return null;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            AppBarLayout appBarLayout = findAppBarLayout(parent.getDependencies(child));
            if (appBarLayout != null) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                // The cast requires the app bar's behavior to be an AppBarLayout.Behavior.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();

                // An offset of exactly 0 is changed to -1; any other offset is left as it is.
                if (behavior.getTopAndBottomOffset() == 0) {
                    behavior.setTopAndBottomOffset(-1);
                }


                if (collapsedHeight == -1) {
                    // The height left once the bar is fully scrolled away; for example, 200
                    // measured minus a scroll range of 144 gives 56.
                    collapsedHeight = appBarLayout.getMeasuredHeight() - appBarLayout.getTotalScrollRange();
                }

                // When the child has just been made to fit system windows, it returns true without
                // measuring and leaves the sizing to the layout pass it requested.
                if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                    if (!ViewCompat.getFitsSystemWindows(child)) {
                        ViewCompat.setFitsSystemWindows(child, true);
                        if (ViewCompat.getFitsSystemWindows(child)) {
                            // The child now fits system windows as well, so lay it out again.
                            child.requestLayout();
                            return true;
                        }
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 falls back to the parent's current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }
                int height = availableHeight - appBarLayout.getMeasuredHeight();

                // Measuring with an UNSPECIFIED height yields the child's natural content height.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightUsed);
                int childHeight = child.getMeasuredHeight();
                // For example, with 1000 available and a 200 app bar the floor is 800: content of
                // 600 gives 800, content of 900 gives 900, and content of 1200 is capped at 1000.
                height = Math.max(height, childHeight);

                height = Math.min(height, availableHeight);

                int newMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                // Measures again with an EXACTLY spec only when the clamped height differs from
                // the natural one.
                if (height != childHeight) {
                    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, newMeasureSpec, heightUsed);
                }

                if (height != availableHeight) {
                    View scrollable = findScrollableChild(appBarLayout);
                    // For example, a height of 900 out of 1000, with collapsedHeight 56, gives
                    // max(56, 100) = 100.
                    int minHeight = Math.max(collapsedHeight, availableHeight - height);

                    if (scrollable != null) {
                        scrollable.setMinimumHeight(minHeight);
                    }
                }
                // Returning true tells CoordinatorLayout the child is already measured.
                return true;
            }
        }
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

}
