package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.date.DateUtil;
import app.helpers.UiHelper;

import java.util.List;
import java.util.Locale;

import mp.wallypark.data.modal.MRecyclerListItem;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.rel.R;

/**
 * Points history of reservations, grouped under month rows: each stay shows its order number, its
 * start date and the points it earned, or (redeemed true) the points spent on it.
 */
public class ReservationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<MReservationRecord> records;
    public final boolean redeemed;

    public ReservationListAdapter(List<MReservationRecord> records, boolean redeemed) {
        this.records = records;
        this.redeemed = redeemed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (MRecyclerListItem.TYPE_SUB_HEADER == viewType) {
            return new AdjustmentListAdapter.MonthViewHolder(inflater.inflate(R.layout.row_points_month, parent, false));
        }
        return new AdjustmentListAdapter.PointsViewHolder(inflater.inflate(R.layout.row_points_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MReservationRecord record = records.get(position);
        if (holder instanceof AdjustmentListAdapter.MonthViewHolder) {
            ((AdjustmentListAdapter.MonthViewHolder) holder).monthText.setText(record.getSubTitle());
            return;
        }
        AdjustmentListAdapter.PointsViewHolder row = (AdjustmentListAdapter.PointsViewHolder) holder;
        row.titleText.setText(row.itemView.getContext().getString(R.string.lp_order, record.getID()));
        row.dateText.setText(DateUtil.getInstance().formatParsed(record.getStartDate(), "MM/dd/yyyyhh:mm:ss a", "MMM dd, yyyy"));
        int points = redeemed ? record.getRedeemedPoints() : record.getAccruedPoints();
        row.pointsText.setText(String.format(Locale.getDefault(), redeemed ? "-%d" : "+%d", points));
        row.pointsText.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(row.itemView),
                redeemed ? R.color.wclub_redeemed : R.color.wclub_earned));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return records.get(position).getListItemType();
    }
}
