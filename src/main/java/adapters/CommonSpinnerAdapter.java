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
 * One row per item, showing its text; a tapped row is handed to the listener.
 */
public class CommonSpinnerAdapter extends RecyclerView.Adapter<CommonSpinnerAdapter.ItemHolder> {
    public final List<? extends CommonSpinnerItem> items;
    public final ItemClickListener<CommonSpinnerItem> listener;

    public CommonSpinnerAdapter(List<? extends CommonSpinnerItem> items, ItemClickListener<CommonSpinnerItem> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.label.setText(items.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView label;

        public ItemHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.itemClickListener(items.get(getAdapterPosition()));
            }
        }
    }
}
