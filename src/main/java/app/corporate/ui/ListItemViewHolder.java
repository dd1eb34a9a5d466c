/*
 * Base row holder that pads each item view and leaves per-item binding to subclasses. The side
 * inset comes from UiHelper's ten-percent-of-width value, and the top and bottom padding comes
 * from a dimension resource.
 */
package app.corporate.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import mp.wallypark.data.modal.MRecyclerListItem;
import mp.wallypark.rel.R;

/**
 * Simple extension of {@link RecyclerView.ViewHolder} to allow for
 * per-item binding.
 */
public abstract class ListItemViewHolder extends RecyclerView.ViewHolder {

    public ListItemViewHolder(View itemView) {
        super(itemView);
        int paddingTopBottom =
                UiHelper.getDimensionPixels(UiHelper.getActivityFromView(itemView), R.dimen.prow_padding_topBottom);

        int dp10 = UiHelper.getWidthTenPercent(UiHelper.getActivityFromView(itemView));

        // Set once in the constructor, this replaces any padding declared in the row layout for
        // the holder's whole lifetime.
        itemView.setPadding(dp10, paddingTopBottom, dp10, paddingTopBottom);
    }

    public abstract void bind(MRecyclerListItem item);

}
