/*
 * Shows a list of MCommon options as text rows in a RecyclerView and reports the tapped one to the
 * listener. The adapter keeps the caller's list reference, so a change to that list needs a notify
 * call before the rows follow it. The view holder is an inner class so its click handler can read
 * that list and the listener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MCommon;
import mp.wallypark.rel.R;

/**
 * One text row per option; a tap hands the option to the listener.
 */
public class RateOptionAdapter extends RecyclerView.Adapter<RateOptionAdapter.OptionViewHolder> {

    public final List<MCommon> options;
    public final ItemClickListener<CommonSpinnerItem> listener;

    public RateOptionAdapter(List<MCommon> options, ItemClickListener<CommonSpinnerItem> listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches rows itself.
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rate_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.textView.setText(options.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.rro_tv_option);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 (NO_POSITION) while the row is being removed or has no
            // current place, so a tap then reports nothing instead of reading the list at -1.
            if (-1 < getAdapterPosition()) {
                listener.itemClickListener(options.get(getAdapterPosition()));
            }
        }
    }
}
