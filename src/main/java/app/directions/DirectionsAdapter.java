/*
 * Shows a list of pickup directions in a RecyclerView, with one row per entry holding its title
 * and its direction text. Each view holder finds its two TextViews once when a row is inflated,
 * and binding only sets their text for the given position.
 */
package app.directions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

public class DirectionsAdapter extends RecyclerView.Adapter<DirectionsAdapter.DirectionViewHolder>{
    /**
     * The list is kept by reference, so the item count follows its current size.
     */
    public final List<MSAirports.PickUpDirection> directions;

    public DirectionsAdapter(List<MSAirports.PickUpDirection> directions){
        this.directions = directions;
    }

    public class DirectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView;

        public DirectionViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) UiHelper.findViewIn(itemView, R.id.vldr_tv_title);
            this.descriptionView = (TextView) UiHelper.findViewIn(itemView, R.id.vldr_tv_description);

        }
    }

    @Override
    public void onBindViewHolder(DirectionViewHolder viewHolder, int i) {
        // Position i indexes the list directly, so the list must not shrink without notifying the
        // adapter.
        viewHolder.titleView.setText(directions.get(i).getDirectionTitle());
        viewHolder.descriptionView.setText(directions.get(i).getDirections());
    }

    @Override
    public DirectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //inflate your layout
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dialog_shuttle_directions, viewGroup, false);
        // The row is inflated with attachToRoot false because RecyclerView attaches rows itself.
        return new DirectionViewHolder(itemView);
        }

    @Override
    public int getItemCount() {
        return directions.size();
    }
}
