package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.rel.R;

/**
 * Drop-down rows for a MaterialBetterSpinner: one text row per item, showing its toString.
 * The row layout must hold the TextView rmas_tv_item (or be it).
 */
public class ItemListAdapter<T extends CommonSpinnerItem> extends ArrayAdapter<T> {

    public ItemListAdapter(Context context, List<T> items) {
        this(context, R.layout.row_mainactivity_sidemenu, items);
    }

    public ItemListAdapter(Context context, int layout, List<T> items) {
        super(context, layout, R.id.rmas_tv_item, items);
    }
}
