/*
 * Binds a list of MFindWallyPark to rows inflated from row_find_wallypark, each showing the
 * location code and the location's toString text. Each holder is its own row's click listener.
 * When tapped, it looks the location up by the holder's current adapter position and passes it to
 * the ItemClickListener.
 */
package parks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.rel.R;

/**
 * One row per parking location, with its code and name; a tap hands the location to the listener.
 */
public class ParkListAdapter extends RecyclerView.Adapter<ParkListAdapter.ParkViewHolder> {

    /**
     * Held as passed in and read at every bind and click, so it reflects the caller's current
     * list.
     */
    public final List<MFindWallyPark> parks;
    public final ItemClickListener<MFindWallyPark> listener;

    public ParkListAdapter(List<MFindWallyPark> parks, ItemClickListener<MFindWallyPark> listener) {
        this.parks = parks;
        this.listener = listener;
    }

    @Override
    public ParkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_find_wallypark, parent, false));
    }

    @Override
    public void onBindViewHolder(ParkViewHolder holder, int position) {
        MFindWallyPark park = parks.get(position);
        holder.codeText.setText(park.getLocationCode());
        holder.nameText.setText(park.toString());
    }

    @Override
    public int getItemCount() {
        return parks.size();
    }

    /**
     * Inner rather than static, so it reaches its adapter's parks and listener.
     */
    public class ParkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView codeText;
        public final TextView nameText;

        public ParkViewHolder(View view) {
            super(view);
            codeText = UiHelper.findViewIn(view, R.id.rfw_tv_code);
            nameText = UiHelper.findViewIn(view, R.id.rfw_tv_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is -1 while the row is being removed or before layout catches up;
            // the check avoids an out-of-range get.
            if (getAdapterPosition() >= 0) {
                listener.itemClickListener(parks.get(getAdapterPosition()));
            }
        }
    }
}
