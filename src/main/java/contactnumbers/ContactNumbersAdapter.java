/*
 * Binds a list of MContactNumbers to rows inflated from row_contactus_numbers and passes taps back
 * through ContactNumbersContext. The adapter reads the list it was given on every bind and count,
 * so a caller that changes that list must notify the adapter itself. The holder is an inner class
 * so its click handler can reach the adapter's listener.
 */
package contactnumbers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.data.modal.MContactNumbers;
import mp.wallypark.rel.R;

/**
 * One row per support number: its location (rows of type 1 have none) and the number. A tap
 * reports the row's position.
 */
public class ContactNumbersAdapter extends RecyclerView.Adapter<ContactNumbersAdapter.NumberViewHolder> {

    public final ContactNumbersContext listener;
    public final List<MContactNumbers> numbers;

    public ContactNumbersAdapter(ContactNumbersContext listener, List<MContactNumbers> numbers) {
        this.listener = listener;
        this.numbers = numbers;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contactus_numbers, parent, false));
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        MContactNumbers number = numbers.get(position);
        holder.locationText.setText(number.getLocation());
        // The visibility flag is true only for rows whose list item type is 3; every other type
        // gets false.
        UiHelper.setViewVisibility(holder.locationText, 3 == number.getListItemType());
        holder.numberText.setText(number.getPhoneNumber());
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView locationText;
        public final TextView numberText;

        public NumberViewHolder(View view) {
            super(view);
            locationText = UiHelper.findViewIn(view, R.id.rcn_tv_location);
            numberText = UiHelper.findViewIn(view, R.id.rcn_tv_number);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is negative (NO_POSITION) while a row is being removed or
            // rebound, so such taps are dropped rather than reported with an invalid index.
            if (getAdapterPosition() >= 0) {
                listener.itemClickListener(getAdapterPosition());
            }
        }
    }
}
