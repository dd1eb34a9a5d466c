/*
 * Renders a mixed parking list in a RecyclerView. Each MParking's getListItemType value becomes
 * its view type, onCreateViewHolder maps that type to a holder and layout, and onBindViewHolder
 * passes the item to the holder's bind. The list is kept by reference, so the item count follows
 * it. Parking headers, error rows and rate rows receive the shared CombinedListener.
 */
package parkinglist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.parking.callback.CombinedListener;
import app.holder.ChannelViewHolder;
import app.holder.EmptyViewHolder;
import app.holder.ErrorViewHolder;
import app.holder.EwrServiceViewHolder;
import app.holder.FooterViewHolder;
import app.holder.ItemViewHolder;
import app.holder.ParkingViewHolder;
import app.holder.RateViewHolder;

import mp.wallypark.data.modal.MParking;
import mp.wallypark.rel.R;

public class ParkingListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final CombinedListener listener;

    public final List<MParking> parkings;

    public ParkingListAdapter(List<MParking> parks,CombinedListener callBacks) {
        this.parkings = parks;
        this.listener = callBacks;

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Every holder type receives the whole MParking and picks what to show from it.
        holder.bind(parkings.get(position));

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view types come from MParking.getListItemType()
        if ( 3==viewType){
            // Type 3 is the parking header, 7 the EwrServiceViewHolder row, 4 a sub-header, 6 a
            // progress footer, 5 an error view and 2 the empty view.
            return new ParkingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_parking_header,parent,false),listener);
        }
        if ( 7==viewType){
            return new EwrServiceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rates_ewr_no_service,parent,false));
        }
        if ( 4==viewType){
            return new ChannelViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate( R.layout.row_parking_sub_header,parent,false));
        }
        if ( 6==viewType){
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate( R.layout.progress_footer,parent,false));
        }
        if ( 5==viewType){
            return new ErrorViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate( R.layout.view_error,parent,false),listener);
        }
        // The else belongs only to this last check, so every type not matched above, including
        // unknown values, becomes a RateViewHolder row.
        if ( 2==viewType){
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate( R.layout.view_empty,parent,false));
        }
        else {
            return new RateViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_parking_rate, parent, false), listener);


        }
    }


    @Override
    public int getItemCount() {
        return parkings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return parkings.get(position).getListItemType();
    }
}
