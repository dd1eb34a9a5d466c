/*
 * Lists shuttle channels in a RecyclerView and marks the one being tracked. onBindViewHolder turns
 * each channel's id into a string and compares it with selectedText. A match gets bold type and
 * the selected colour; any other row gets normal type and the plain text colour. Each view holder
 * is its own row's click listener and passes the channel at its current adapter position to the
 * listener.
 */
package ui.channels;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

/**
 * One row per shuttle channel; the row whose channel id equals selectedText (the channel being
 * tracked) is highlighted. A tap hands the channel to the listener.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    public final List<MSAirports.Channel> channels;
    public final String selectedText;
    public final ItemClickListener<MSAirports.Channel> listener;

    public ChannelAdapter(List<MSAirports.Channel> channels, String selectedText, ItemClickListener<MSAirports.Channel> listener) {
        this.channels = channels;
        this.selectedText = selectedText;
        this.listener = listener;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_shuttle_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        MSAirports.Channel channel = channels.get(position);
        holder.nameText.setText(channel.getChannelName());
        // The id is compared as text, so selectedText must hold its plain decimal form, e.g. id 12
        // matches "12"; a null selectedText matches no row.
        boolean selected = String.valueOf(channel.getChannelID()).equals(selectedText);
        // Both branches set the typeface and the colour because a recycled holder would otherwise
        // keep the style of the row it showed before.
        holder.nameText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameText.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(holder.itemView),
                selected ? R.color.vlc_selected : R.color.vlc_text));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameText;

        public ChannelViewHolder(View view) {
            super(view);
            nameText = UiHelper.findViewIn(view, R.id.rsc_tv_channelName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is negative while the row is being removed or not yet laid out,
            // so a tap then is ignored rather than reading index -1.
            if (getAdapterPosition() >= 0) {
                listener.itemClickListener(channels.get(getAdapterPosition()));
            }
        }
    }
}
