/*
 * Shows a list of channel-detail rows in a RecyclerView, one row per MChannelList entry.
 * getItemViewType reads each entry's list item type, and onCreateViewHolder turns that number into
 * a layout and holder. onBindViewHolder then hands the same entry to that holder's bind. The list
 * is held by reference, so its current size and contents drive getItemCount and every lookup.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.holders.BaseViewHolder;
import app.adapter.holders.ChannelActionListener;
import app.adapter.holders.ChannelRatesViewHolder;
import app.adapter.holders.ChannelRecordViewHolder;
import app.adapter.holders.EmptyViewHolder;
import app.adapter.holders.ErrorViewHolder;
import app.adapter.holders.FooterViewHolder;

import java.util.List;

import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.rel.R;

public class ChannelDetailsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Stored as passed, not copied; after changing it, the usual RecyclerView notify calls are
     * needed for rows to refresh.
     */
    public final List<MChannelList> channels;
    /**
     * Passed to the header, error and rate holders; the empty and footer holders are built without
     * it.
     */
    public final ChannelActionListener rateListener;

    public ChannelDetailsAdapter(List<MChannelList> channels, ChannelActionListener rateListener) {
        this.channels = channels;
        this.rateListener = rateListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MChannelList item = channels.get(position);
        holder.bind(item);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Any type not matched by these four checks, including unexpected values, falls through to
        // the rate-services row.
        if(3 == viewType){ //Channels details Header layout
            return new ChannelRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channeldetails_header, parent, false),rateListener);

        }else if(6 == viewType){ //Pagination layout
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_footer, parent, false));

        }else if(5 == viewType){ //Error layout
            return new ErrorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_error, parent, false),rateListener);

        }else if (2 == viewType){ //Empty layout
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false));
        }
        //Rate layout
        return  new ChannelRatesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channeldetails_rateservices, parent, false), rateListener);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return channels.get(position).getListItemType();
    }

}
