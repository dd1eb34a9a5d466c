package mp.wallypark.ui.customview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager
{
    public int[] measuredSize = new int[2];

    protected CustomLinearLayoutManager()
    {
        super(null);
    }

    /**
     * Measure a child view and set the needed dimension for this position.
     *
     * @param recycler     Recycler to use for fetching potentially cached views for a
     *                     position
     * @param position     Position of the item to measure
     * @param widthSpec    width spec to use when measuring
     * @param heightSpec   height spec to use when measuring
     * @param measuredDims an int array used to return the measured size back
     */
    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDims)
    {
        // Any exception is printed and swallowed. measuredDims then keeps whatever values it held
        // before.
        try
        {
            View child  = null;
            child = recycler.getViewForPosition(position);
            if (child != null)
            {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The left and right padding are passed as the space already used along the width.
                // The top and bottom padding play the same part for the height.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);
                child.measure(childWidthSpec, childHeightSpec);
                // Margins are added to the measured size. For example, a 100 px wide child with 8
                // px margins on each side reports 116.
                measuredDims[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDims[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The measured view goes back to the recycler so layout can reuse it.
                recycler.recycleView(child);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // Along the orientation the child sizes are added up. Across it, only the first child's
        // size is kept. For example, three 50 px rows in vertical mode give a height of 150.
        for (int i = 0; i < getItemCount(); i++)
        {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize);

            if (getOrientation() == HORIZONTAL)
            {
                width = width + measuredSize[0];
                if (i == 0)
                    height = measuredSize[1];
            }
            else
            {
                height = height + measuredSize[1];
                if (i == 0)
                    width = measuredSize[0];
            }
        }

        // An EXACTLY spec overrides the computed size.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        setMeasuredDimension(width, height);
    }
}
