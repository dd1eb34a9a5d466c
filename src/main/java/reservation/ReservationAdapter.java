/*
 * Binds a flat list of reservation rows to a RecyclerView, choosing one of three view holders from
 * each item's list type. onCreateViewHolder picks the holder, and onBindViewHolder hands the item
 * at a position to that holder's bind. Only the reservation holder reports clicks, passing its
 * adapter position to the supplied ItemClickListener. Header and subtitle holders inflate the same
 * layout and differ only in styling and in which text of the record they show. The item list is
 * held by reference, so whoever changes it must also issue the matching notify call.
 */
package reservation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.date.DateUtil;
import app.helpers.UiHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MRecyclerListItem;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.CancelledTextView;

public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.BaseViewHolder> {

    /**
     * Stored as passed, not copied; getItemCount, getItemViewType and binding all read it live, so
     * its size must match what the RecyclerView was last told.
     */
    private final List<? extends MRecyclerListItem> items;
    private final ItemClickListener<Integer> clickListener;

    public ReservationAdapter(List<? extends MRecyclerListItem> items, ItemClickListener<Integer> clickListener) {
        this.clickListener = clickListener;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every row is bound through the abstract bind, so whichever holder was created for this
        // position receives the item as it is now in the list.
        MRecyclerListItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: header row, 5: month subtitle row, anything else: reservation row
        if (1 == viewType) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_pointbalance_managereservation, parent, false));

        } else if (5 == viewType) {
            return new SubtitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_pointbalance_managereservation, parent, false));

        } else {
            return new ReservationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_managereservation, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row is already gone from the shared list (the presenter removes it); this tells the view.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives as viewType, so the item's
        // list type alone decides the row layout.
        return items.get(position).getListItemType();
    }

    public class ReservationViewHolder extends BaseViewHolder implements View.OnClickListener {
        private CancelledTextView orderNo;
        private TextView date;
        private TextView type;
        private CancelledTextView cost;

        public ReservationViewHolder(View view) {
            super(view);
            orderNo = UiHelper.findViewIn(view, R.id.rfmr_tv_orderNo);
            date = UiHelper.findViewIn(view, R.id.rfmr_tv_date);
            type = UiHelper.findViewIn(view, R.id.rfmr_tv_type);
            cost = UiHelper.findViewIn(view, R.id.rfmr_tv_cost);
            // The arrow image gets a white rounded-corner drawable tinted with the primary red
            // color.
            ImageView go = UiHelper.findViewIn(view, R.id.rfmr_img_go);
            Drawable background = UiHelper.getTintedDrawable(view, R.drawable.round_corner_white, R.color.primary_red);
            go.setImageDrawable(background);
            // The whole row is clickable; the position is looked up only when the click happens,
            // in onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void bind(MRecyclerListItem item) {
            // The cast means the list items bound here must be MReservationRecord instances; any
            // other MRecyclerListItem type would throw ClassCastException.
            MReservationRecord record = (MReservationRecord) item;

            Context context = UiHelper.getActivityFromView(itemView);
            orderNo.setText(context.getString(R.string.od_order, record.getID()));
            cost.setText(UiHelper.formatPrice(context, record.getTotalAmount().doubleValue()));
            // Cancellation is detected by an exact, case-sensitive match on the status text; both
            // order number and cost get the cancelled styling, and the type label is cleared
            // otherwise so a recycled row loses an old label.
            orderNo.setCancelled("Canceled".equals(record.getStatus()));
            cost.setCancelled("Canceled".equals(record.getStatus()));
            type.setText("Canceled".equals(record.getStatus()) ? "Canceled" : "");

            String formattedDate, formattedEndDate;
            DateUtil dateUtil = DateUtil.getInstance();
            Date checkInDate = dateUtil.parseDate(record.getCheckInDate(), "MM/dd/yyyyhh:mm:ss a");
            // The year shown comes from the check-in date, not from the start or end date.
            int year = dateUtil.getCalendarField(checkInDate, Calendar.YEAR);
            // With a timezone on the record, the start and end strings are formatted in that zone;
            // without one, the record's local start and end strings are reformatted as they are.
            if(null != record.getTimezone()) {
                String timeZone = record.getTimezone();
                formattedDate = dateUtil.formatInTimeZone(record.getStartDate(), "MM/dd/yyyyhh:mm:ss a", "MMM dd", timeZone);
                formattedEndDate = dateUtil.formatInTimeZone(record.getEndDate(), "MM/dd/yyyyhh:mm:ss a", "MMM dd", timeZone);
            }else{
                formattedDate = dateUtil.formatParsed(record.getStartDateLocal(), "MM/dd/yyyyhh:mm:ss a", "MMM dd");
                formattedEndDate = dateUtil.formatParsed(record.getEndDateLocal(), "MM/dd/yyyyhh:mm:ss a", "MMM dd");
            }
            // Produces text of the shape "<start>, to <end>, <year>", with both dates in MMM dd
            // form.
            String dateText = String.format(Locale.getDefault(), "%s, to %s, %s", formattedDate, formattedEndDate, year);

            this.date.setText(dateText);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects the row's current place in the list, so the index stays
            // in step after earlier rows are removed and notified.
            clickListener.itemClickListener(getAdapterPosition());
        }
    }

    /**
     * Common base so the adapter can bind any row through one abstract bind call, whatever its
     * layout.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract void bind(MRecyclerListItem item);
    }

    public class HeaderViewHolder extends BaseViewHolder {
        TextView header;

        public HeaderViewHolder(View view) {
            super(view);
            header = UiHelper.findViewIn(view, R.id.frpbm_tv_header);
            Activity activity = UiHelper.getActivityFromView(itemView);
            // Only header rows get bold text and the green background; subtitle rows share the
            // layout without this styling.
            header.setTypeface(null, Typeface.BOLD);
            header.setBackgroundColor(UiHelper.getColor(activity, R.color.secondry_green));
        }

        @Override
        public void bind(MRecyclerListItem item) {
            // Header rows read the record's title, while subtitle rows read its subtitle; both
            // cast the item, so these rows must also be MReservationRecord instances.
            header.setText(((MReservationRecord) item).getTitle());
        }
    }

    public class SubtitleViewHolder extends BaseViewHolder {
        TextView header;

        public SubtitleViewHolder(View view) {
            super(view);
            header = UiHelper.findViewIn(view, R.id.frpbm_tv_header);
        }

        @Override
        public void bind(MRecyclerListItem item) {
            header.setText(((MReservationRecord) item).getSubTitle());
        }
    }
}
