package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.rel.R;

/**
 * List of parking locations for a ListView; each row shows the location's text in the row
 * layout's rmas_tv_item.
 */
public class LocationListAdapter extends ArrayAdapter<MFindWallyPark> {

    public LocationListAdapter(Context context, int layout, List<MFindWallyPark> locations) {
        super(context, layout, R.id.rmas_tv_item, locations);
    }
}
