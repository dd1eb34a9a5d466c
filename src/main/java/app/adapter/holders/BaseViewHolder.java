/*
 * Base for the list's row holders; each concrete subclass must implement bind to fill its views
 * from an AdapterTypes item.
 */
package app.adapter.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View view) {
		super(view);
	}

	public abstract void bind(AdapterTypes adapterType);
}
