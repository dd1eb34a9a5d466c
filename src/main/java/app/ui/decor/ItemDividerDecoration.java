/*
 * Adds and paints dividers only for adapter items of view type 2 in a linear list. getItemOffsets
 * reserves dividerSize to the right of such an item when isVertical is set, and below it
 * otherwise; it clears the offsets of every other type. onDraw walks the visible children and
 * paints matching rectangles. In horizontal mode a divider is painted only when the next item is
 * also type 2, or when the item is the last in the adapter.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

  public final int   dividerSize;
  public final Paint paint = new Paint();

  /**
   * Both flags stay false with the three-argument constructor, which gives bottom dividers across
   * the parent's padded width.
   */
  public boolean isVertical;

  public boolean includePadding;

  public ItemDividerDecoration(Context context, int dividerSize, int dividerColor) {
    paint.setColor(resolveColor(context, dividerColor));
    this.dividerSize = context.getResources().getDimensionPixelSize(dividerSize);
  }

  public ItemDividerDecoration(Context context, int dividerSize, int dividerColor, boolean isVertical, boolean includePadding) {
    this(context, dividerSize, dividerColor);
    this.isVertical = isVertical;
    this.includePadding = includePadding;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    int position = parent.getChildAdapterPosition(view);
    if (RecyclerView.NO_POSITION >= position) {
      return;
    }

    int itemType = parent.getAdapter()
                         .getItemViewType(position);

    if (2 == itemType) {
      if (isVertical) {
        outRect.right = dividerSize;
      } else {
        outRect.bottom = dividerSize;
      }
    } else {
      // Zeroes all four sides, so items of other view types sit flush against their neighbours.
      outRect.setEmpty();
    }
  }

  @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    int top = parent.getPaddingTop();
    int bottom = parent.getHeight() - parent.getPaddingBottom();
    // Despite the name, this holds the adapter's item count; it is used to tell whether position +
    // 1 exists.
    int childCount = parent.getAdapter()
                           .getItemCount();

    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    // The count is last minus first plus one, e.g. positions 3 and 7 visit child indexes 0 to 4.
    int visibleItemCount = RecyclerView.NO_POSITION == firstVisibleItemPosition
                           ? 0
                           : lastVisibleItemPosition - firstVisibleItemPosition + 1;

    for (int index = 0; index < visibleItemCount; index++) {
      View child = parent.getChildAt(index);

      int position = parent.getChildAdapterPosition(child);
      if (RecyclerView.NO_POSITION == position) {
        // Returning ends the whole pass, so children after an unbound one get no divider in this
        // frame.
        return;
      }

      // Only items of view type 2 get a divider.
      int itemType = parent.getAdapter()
                           .getItemViewType(position);

      if (2 != itemType) {
        continue;
      }

      if (isVertical) {
        // Spans the parent's padded height, from the child's left edge to the end of its reserved
        // right offset.
        canvas.drawRect(child.getLeft(), top, child.getRight() + dividerSize, bottom, paint);
      } else {
        // Prevent overlap below last child.
        int itemBelowPosition = position + 1;

        if (itemBelowPosition < childCount) {
          int itemBelowType = parent.getAdapter()
                                     .getItemViewType(itemBelowPosition);
          if (2 != itemBelowType) {
            // With types 2, 2, 1 at positions 0 to 2, position 0 is painted and position 1 is
            // skipped because its neighbour is type 1.
            continue;
          }
        }

        // Default dividers are in vertical, so we need to invert rect when we want horizontal.
        float dividerTop = child.getBottom();
        float dividerBottom = child.getBottom() + dividerSize;

        if (includePadding) {
          // Narrows the bar by the child's own horizontal padding; left and right are worked out
          // again for each child.
          left = parent.getPaddingLeft() + child.getPaddingLeft();
          right = parent.getWidth() - (parent.getPaddingRight() + child.getPaddingRight());
        }

        canvas.drawRect(left, dividerTop, right, dividerBottom, paint);
      }
    }
  }

  public final int resolveColor(Context context, int colorId) {
    return ContextCompat.getColor(context, colorId);
  }
}
