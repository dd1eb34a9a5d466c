/*
 * Sets the left, right and top offsets of each grid cell from its layout position modulo spanCount
 * and the parent's width. Bottom stays zero, so the gap between rows comes from the top offset of
 * every row after the first.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces grid items so columns keep equal widths. isLeftColumn records whether the last item
 * handled was in the left column; offsets are computed from the position alone.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int spanCount;
  public final int spacing;

  public boolean isLeftColumn = false;

  public GridSpacingDecoration(int spacing, int spanCount) {
    this.spacing = spacing;
    this.spanCount = spanCount;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    // Width left for each cell after spanCount - 1 gaps, and the amount each edge column gives up.
    // With width 1000, spacing 20 and two spans, itemWidth is 490 and roundedEntireItemWidth is
    // 10, so each cell keeps 490 and the gap between them totals 20.
    float itemWidth = (parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount;
    int roundedEntireItemWidth = parent.getWidth() / spanCount - (int) itemWidth;

    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

    // Handle vertical spacing
    if (position < spanCount) {
      outRect.top = 0;
    } else {
      outRect.top = spacing;
    }

    // Handle horizontal spacing
    if (position % spanCount == 0) {

      outRect.left = 0;
      outRect.right = roundedEntireItemWidth;
      isLeftColumn = true;

    } else if ((position + 1) % spanCount == 0) {

      // Right column. With two spans this branch must come before the test below, because the
      // right column would also match position % spanCount == 1.
      isLeftColumn = false;

      outRect.right = 0;
      outRect.left = roundedEntireItemWidth;

    } else if (position % spanCount == 1) {

      // Reached only when spanCount is three or more. Each column's total offset stays at
      // roundedEntireItemWidth: with width 900, spacing 30 and three spans, the middle cell gets
      // 10 on each side.
      isLeftColumn = false;

      outRect.left = spacing - roundedEntireItemWidth;

      if ((position + 2) % spanCount == 0) {
        outRect.right = spacing - roundedEntireItemWidth;
      } else {
        outRect.right = spacing / 2;
      }

    } else {

      if ((position + 2) % spanCount == 0) {

        isLeftColumn = false;

        outRect.left = spacing / 2;
        outRect.right = spacing - roundedEntireItemWidth;

      } else {

        isLeftColumn = false;

        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
      }
    }

    outRect.bottom = 0;
  }
}
