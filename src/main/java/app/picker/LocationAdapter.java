/*
 * Shows a list of locations in a RecyclerView, binding each row's text and location code, and
 * reports a row tap back through the supplied ItemSelectListener with its position and item.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.rel.R;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
	public final List<MFindWallyPark> locations;
	public final ItemSelectListener<CommonSpinnerItem> listener;

	public LocationAdapter(List<MFindWallyPark> list, final ItemSelectListener<CommonSpinnerItem> listener) {
		this.locations = list;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(LocationViewHolder holder, int position) {
		// The location text comes from the item's toString, so the row shows whatever that
		// returns.
		holder.locationView.setText(locations.get(position).toString());
		holder.codeView.setText(locations.get(position).getLocationCode());
	}

	@Override
	public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location, parent, false));
	}

	@Override
	public int getItemCount() {
		return locations.size();
	}

	/**
	 * Returns the item's own list type, though onCreateViewHolder inflates the same row layout for
	 * every type.
	 */
	@Override
	public int getItemViewType(int position) {
		return locations.get(position).getListItemType();
	}

	public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final TextView codeView;
		public final TextView locationView;

		public LocationViewHolder(View itemView) {
			super(itemView);
			codeView = UiHelper.findViewIn(itemView, R.id.rl_tv_code);
			locationView = UiHelper.findViewIn(itemView, R.id.rl_tv_location);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition is -1 when the row is no longer bound to a position, as after
			// removal during layout; such taps are dropped instead of indexing the list.
			if (-1 < getAdapterPosition()) {
				listener.onItemSelected(getAdapterPosition(), locations.get(getAdapterPosition()));
			}
		}
	}
}
