/*
 * Fills a points-history RecyclerView from one flat list of MAdjustments that mixes month headers
 * and entries. Each item names its own row kind through getListItemType, which getItemViewType
 * passes on. onCreateViewHolder turns that kind into a month holder or an entry holder, and
 * onBindViewHolder fills each holder by its class. The two holders are public static so
 * ReservationListAdapter can draw its rows with the same layouts.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.DateUtil;
import app.helpers.UiHelper;

import java.util.List;
import java.util.Locale;

import mp.wallypark.data.modal.MAdjustments;
import mp.wallypark.data.modal.MRecyclerListItem;
import mp.wallypark.rel.R;

/**
 * Point adjustments grouped under month rows: each shows its description, date and points.
 */
public class AdjustmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<MAdjustments> adjustments;

    public AdjustmentListAdapter(List<MAdjustments> adjustments) {
        this.adjustments = adjustments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only TYPE_SUB_HEADER gets a month row; every other type, including an unknown one, falls
        // through to an entry row.
        if (MRecyclerListItem.TYPE_SUB_HEADER == viewType) {
            return new MonthViewHolder(inflater.inflate(R.layout.row_points_month, parent, false));
        }
        return new PointsViewHolder(inflater.inflate(R.layout.row_points_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MAdjustments adjustment = adjustments.get(position);
        // Checking the holder's class agrees with the type check in onCreateViewHolder, since each
        // holder was made for its item's type. A month item needs only its subtitle.
        if (holder instanceof MonthViewHolder) {
            ((MonthViewHolder) holder).monthText.setText(adjustment.getSubTitle());
            return;
        }
        PointsViewHolder row = (PointsViewHolder) holder;
        row.titleText.setText(adjustment.getDescription());
        // The stored date is parsed with the first pattern and shown with the second, as a short
        // month name, day and four-digit year.
        row.dateText.setText(DateUtil.getInstance().formatParsed(adjustment.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "MMM dd, yyyy"));
        // Adjustments without points are listed with none.
        int points = adjustment.getPoints() == null ? 0 : adjustment.getPoints();
        // %+d always prints a sign: 15 shows as +15, -10 as -10, and a missing value, read as 0,
        // shows as +0.
        row.pointsText.setText(String.format(Locale.getDefault(), "%+d", points));
    }

    @Override
    public int getItemCount() {
        return adjustments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adjustments.get(position).getListItemType();
    }

    /** A month row of a points history. */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public final TextView monthText;

        public MonthViewHolder(View view) {
            super(view);
            monthText = UiHelper.findViewIn(view, R.id.rpm_tv_month);
        }
    }

    /** One entry of a points history: what, when and how many points. */
    public static class PointsViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView dateText;
        public final TextView pointsText;

        public PointsViewHolder(View view) {
            super(view);
            titleText = UiHelper.findViewIn(view, R.id.rph_tv_title);
            dateText = UiHelper.findViewIn(view, R.id.rph_tv_date);
            pointsText = UiHelper.findViewIn(view, R.id.rph_tv_points);
        }
    }
}
