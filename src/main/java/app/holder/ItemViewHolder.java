/*
 * Serves as the base RecyclerView holder for the row types shown here. Each subclass fills its
 * views from an AdapterTypes item in bind.
 */
package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(AdapterTypes item);
}
