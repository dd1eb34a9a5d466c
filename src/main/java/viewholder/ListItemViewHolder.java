/*
 * Base for RecyclerView row holders that act as their own click listeners and must accept an
 * adapter type through bindAdapterType.
 */
package viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

public abstract class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ListItemViewHolder(View itemView) { super(itemView); }
    public abstract void bindAdapterType(final AdapterTypes type);
}
