/*
 * Lists any CommonSpinnerItem values in a RecyclerView using the platform's one-line list row, and
 * hands the tapped item to the listener. The list is held as passed in, so its size and order at
 * bind time decide what the rows show.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.controllers.globalInterface.ItemClickListener;

/**
 * One row per item, showing its text; a tap hands the item to the listener.
 */
public class CommonSpinnerAdapter extends RecyclerView.Adapter<CommonSpinnerAdapter.ItemViewHolder> {
    public final List<? extends CommonSpinnerItem> items;
    public final ItemClickListener<CommonSpinnerItem> listener;

    public CommonSpinnerAdapter(List<? extends CommonSpinnerItem> items, ItemClickListener<CommonSpinnerItem> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 holds a TextView with the id android.R.id.text1, which the holder
        // looks up. A different layout must keep that id.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A position of -1 means the row has no current place in the adapter, as during its
            // removal, so the tap is dropped.
            if (-1 < getAdapterPosition()) {
                listener.itemClickListener(items.get(getAdapterPosition()));
            }
        }
    }
}
