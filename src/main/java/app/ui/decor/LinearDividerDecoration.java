/*
 * Reserves dividerSize after every item of a LinearLayoutManager list and paints a bar in that
 * space: to the right of each attached child when isVertical is set, and below it otherwise.
 * drawLastDivider decides whether the child bound to the last adapter item is painted.
 * drawFirstDivider adds a bar over the leading edge of position 0 in onDrawOver. That method takes
 * its orientation from the layout manager, not from isVertical.
 */
package app.ui.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

  public final    Paint paint = new Paint();
  public final    int   dividerSize;
  /**
   * No constructor sets this, so it stays false unless assigned directly.
   */
  public boolean isVertical;
  public boolean drawFirstDivider;
  public boolean drawLastDivider;

  public LinearDividerDecoration(Context context, int dividerSize, int dividerColor) {
    paint.setColor(UiHelper.getColor(context, dividerColor));
    this.dividerSize = context.getResources().getDimensionPixelSize(dividerSize);
  }

  /**
   * The argument order differs from the five-argument form, where the flags come after size and
   * color.
   */
  public LinearDividerDecoration(Context context, boolean drawFirstDivider, int dividerSize, int dividerColor) {
    this(context, dividerSize, dividerColor);
    this.drawFirstDivider = drawFirstDivider;
  }

  public LinearDividerDecoration(Context context, int dividerSize, int dividerColor, boolean drawFirstDivider, boolean drawLastDivider) {
    this(context, drawFirstDivider, dividerSize, dividerColor);
    this.drawLastDivider = drawLastDivider;
  }

  /**
   * The offsets ignore both flags, so the last item keeps its gap even when its bar is not
   * painted.
   */
  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    if (isVertical) {
      outRect.right = dividerSize;
    } else {
      outRect.bottom = dividerSize;
    }
  }

  @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    int childCount = parent.getChildCount();

    int minimumLeft = parent.getPaddingLeft();
    int minimumRight = parent.getWidth() - parent.getPaddingRight();
    int minimumTop = parent.getPaddingTop();
    int minimumBottom = parent.getHeight() - parent.getPaddingBottom();

    // Skips the child bound to the last adapter item, wherever it sits among the attached children.
    int lastPosition = RecyclerView.NO_POSITION;
    if (!drawLastDivider) {
      lastPosition = state.getItemCount() - 1;
    }

    for (int index = 0; index < childCount; index++) {
      View child = parent.getChildAt(index);
      if (lastPosition != RecyclerView.NO_POSITION && parent.getChildAdapterPosition(child) == lastPosition) {
        continue;
      }

      if (isVertical) {
        canvas.drawRect(child.getLeft(), minimumTop, child.getRight() + dividerSize, minimumBottom, paint);
      } else {
        canvas.drawRect(minimumLeft, child.getBottom(), minimumRight, child.getBottom() + dividerSize, paint);
      }
    }
  }

  @Override public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    // Throws IllegalStateException on every draw if the layout manager is not a
    // LinearLayoutManager.
    int border = getOrientation(parent);

    int minimumLeft  = 0, minimumTop = 0, minimumRight = 0, minimumBottom = 0;
    if (border == LinearLayoutManager.VERTICAL) {
      minimumLeft = parent.getPaddingLeft();
      minimumRight = parent.getWidth() - parent.getPaddingRight();
    } else {
      minimumTop = parent.getPaddingTop();
      minimumBottom = parent.getHeight() - parent.getPaddingBottom();
    }

    // Painted only while position 0 is the first attached child, that is, while the start of the
    // list is laid out.
    if (drawFirstDivider && parent.getChildCount() > 0
        && parent.getChildAdapterPosition(parent.getChildAt(0)) == 0) {
      View child = parent.getChildAt(0);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      if (border == LinearLayoutManager.VERTICAL) {
        // The bar starts at the child's outer edge, margin included. With top 48, topMargin 8 and
        // dividerSize 2 it covers 40 to 42, and it is drawn over the content because this runs in
        // onDrawOver.
        minimumTop = child.getTop() - params.topMargin;
        minimumBottom = minimumTop + dividerSize;
      } else {
        minimumLeft = child.getLeft() - params.leftMargin;
        minimumRight = minimumLeft + dividerSize;
      }

      canvas.drawRect(minimumLeft, minimumTop, minimumRight, minimumBottom, paint);
    }
  }

  public final int getOrientation(RecyclerView parent) {
    // GridLayoutManager extends LinearLayoutManager, so grids pass this check.
    if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
      throw new IllegalStateException(
          "DividerItemDecoration can only be used with a LinearLayoutManager.");
    }

    return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
  }
}
