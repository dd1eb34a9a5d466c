package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

import mp.wallypark.rel.R;

/**
 * The items of a drop-down field, one row each (the row's rmas_tv_item shows the item's text).
 * Its filter keeps every item, so the list opens whole whatever the field shows.
 */
public class ItemListAdapter<T> extends ArrayAdapter<T> {

    public ItemListAdapter(Context context, int layout, List<T> items) {
        super(context, layout, R.id.rmas_tv_item, items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
