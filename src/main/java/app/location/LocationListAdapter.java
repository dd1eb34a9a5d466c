/*
 * Shows a list of locations as rows of code plus title and forwards row taps to a listener. The
 * adapter reads the caller's list directly for counts, binding and clicks, so it keeps no copy of
 * the data. The highlighted flag is read once, in each holder's constructor, to pick fonts and
 * colours.
 */
package app.location;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MCommonLocation;
import mp.wallypark.rel.R;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.LocationViewHolder> {

    public final List<? extends MCommonLocation> locations;
    public final ItemClickListener<MCommonLocation> listener;
    /**
     * Read only when a holder is created, so changing it later leaves rows that already exist
     * unchanged.
     */
    public boolean highlighted = false;

    public LocationListAdapter(List<? extends MCommonLocation> locations, ItemClickListener<MCommonLocation> listener) {
        this.locations = locations;
        this.listener = listener;
    }

    /**
     * The flag is assigned right after the delegating call and before any holder can be created,
     * so every row sees it.
     */
    public LocationListAdapter(boolean highlighted, List<? extends MCommonLocation> locations, ItemClickListener<MCommonLocation> listener) {
        this(locations, listener);
        this.highlighted = highlighted;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_airport_shuttles, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        final MCommonLocation location = locations.get(position);
        holder.codeView.setText(location.getLocationCode());
        // The title comes from the location's toString, so that method decides the visible row
        // text.
        holder.titleView.setText(location.toString());
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Inner rather than static so it can read the adapter's highlighted flag, listener and list.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView codeView;
        public TextView titleView;

        public LocationViewHolder(View view) {
            super(view);
            codeView = (TextView) UiHelper.findViewIn(view, R.id.vlr_tv_titleCode);
            titleView = (TextView) UiHelper.findViewIn(view, R.id.vlr_tv_title);

            // Highlighted rows use different fonts and colours
            if (highlighted) {
                // Fonts and colours are loaded through the Activity that owns the row's view.
                Activity activity = UiHelper.getActivityFromView(itemView);
                codeView.setTypeface(UiHelper.loadTypeface(activity, R.string.font_os_bold));
                codeView.setTextColor(UiHelper.getColor(activity, R.color.dlr_code));
                titleView.setTypeface(UiHelper.loadTypeface(activity, R.string.font_os_semiBold));
                titleView.setTextColor(UiHelper.getColor(activity, R.color.dlr_airportName));
            }

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while a row is removed or awaiting
            // layout, and indexing with it would throw, so such taps are dropped.
            if (getAdapterPosition() >= 0) {
                listener.itemClickListener(locations.get(getAdapterPosition()));
            }
        }
    }
}
