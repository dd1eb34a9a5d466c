/*
 * Reserves a bottom gap under each item of a linear list, with a separate size for adapter
 * position 0. It also paints a colored bar of the regular size beneath each visible child. Both
 * sizes are given as dimension resource ids and turned into pixels once, in the constructors.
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

public class HeaderSpacingDecoration extends RecyclerView.ItemDecoration {

  public final int spacing;

  /**
   * Stays 0 with the three-argument constructor, so the first item then gets no bottom gap.
   */
  public int firstItemSpacing;

  public final Paint paint = new Paint();

  public HeaderSpacingDecoration(Context context, int spacing, int dividerColorId) {
    paint.setColor(resolveColor(context, dividerColorId));
    // spacing here is a dimension resource id; the field keeps its pixel size.
    this.spacing = context.getResources().getDimensionPixelSize(spacing);
  }

  public HeaderSpacingDecoration(Context context, int spacing, int firstItemSpacing, int dividerColorId) {
    this(context, spacing, dividerColorId);
    this.firstItemSpacing = context.getResources().getDimensionPixelSize(firstItemSpacing);
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    // NO_POSITION is -1, so a view not bound to an adapter position keeps the empty rect that
    // super set.
    int position = parent.getChildAdapterPosition(view);
    if (RecyclerView.NO_POSITION >= position) {
      return;
    }

    if (position == 0) {
      outRect.bottom = firstItemSpacing;
    } else {
      outRect.bottom = spacing;
    }
  }

  /**
   * Paints a bar of height spacing below each visited child, across the padded width. The visited
   * count is last minus first visible position plus one, e.g. 3 and 7 visit five children.
   */
  @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    // Throws ClassCastException for layout managers other than LinearLayoutManager. Child index i
    // is taken to match visible position first + i.
    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    int visibleItemCount = firstVisibleItemPosition == RecyclerView.NO_POSITION
        ? 0 : lastVisibleItemPosition - firstVisibleItemPosition + 1;

    for (int index = 0; index < visibleItemCount; index++) {
      View child = parent.getChildAt(index);

      int position = parent.getChildAdapterPosition(child);
      if (RecyclerView.NO_POSITION == position) {
        // Returning rather than continuing stops painting for this child and for every later one
        // in the pass.
        return;
      }

      parent.getAdapter()
            .getItemViewType(position);

      canvas.drawRect(left, child.getBottom(), right, child.getBottom() + spacing, paint);
    }
  }

  private int resolveColor(Context context, int colorId) {
    return ContextCompat.getColor(context, colorId);
  }
}
