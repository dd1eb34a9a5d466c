/*
 * Shows a list of MOptions as RecyclerView rows. Each row has a checkbox, labelled with the
 * description plus plain-text details, and a price text. The adapter keeps the caller's list
 * object as given. Checking or unchecking a row writes the new state straight into that list's
 * element. It then calls the listener so the owner can react, for example by recounting
 * selections.
 */
package app.service;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.List;
import java.util.Locale;

import mp.wallypark.data.modal.MOptions;
import mp.wallypark.rel.R;

public class ServiceOptionsAdapter extends RecyclerView.Adapter<ServiceOptionsAdapter.ServiceOptionViewHolder> {
    /**
     * Held by reference, not copied, so checkbox changes are visible to whoever else holds this
     * list.
     */
    public final List<MOptions> options;
    public final OptionChangeListener listener; // Callback

    public ServiceOptionsAdapter(List<MOptions> options, OptionChangeListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public ServiceOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceOptionViewHolder holder, int position) {
        MOptions option = options.get(position);
        holder.selectCheckBox.setChecked(option.isSelected());
        // The label is the description, a space, then the details with HTML turned into plain
        // text, or an empty string when the details have no content, so the label can end in a
        // space.
        holder.selectCheckBox.setText(String.format(Locale.getDefault(), "%s %s", option.getOptionDescription(), ValidationUtils.hasContent(option.getOptionDetails()) ? UiHelper.htmlToPlainText(option.getOptionDetails()) : ""));
        // The rate is converted to a double and formatted through the activity that hosts this
        // row.
        holder.priceTextView.setText(UiHelper.formatPrice(UiHelper.getActivityFromView(holder.itemView), option.getRate().doubleValue()));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ServiceOptionViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public TextView priceTextView;

        public CheckBox selectCheckBox;

        public ServiceOptionViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused each time the holder is rebound to
            // another position.
            this.priceTextView = (TextView) UiHelper.findViewIn(itemView, R.id.rfss_tv_price);
            this.selectCheckBox = (CheckBox) UiHelper.findViewIn(itemView, R.id.rfss_cb_select);
            // The holder itself is the listener, so one callback serves the row whichever option
            // it is currently bound to.
            selectCheckBox.setOnCheckedChangeListener(this);
            Activity activity = UiHelper.getActivityFromView(this.itemView);
            // Side padding is 5% of the screen width: for a 1080 px screen, 1080 * 5 / 100 = 54 px
            // on each side. Multiplying before dividing keeps integer precision.
            int sidePadding = UiHelper.getScreenSize(activity).x * 5 / 100;
            int topBottom = UiHelper.getDimensionPixels(activity, R.dimen.srow_padding_topBottom);
            this.itemView.setPadding(sidePadding, topBottom, sidePadding, topBottom);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (R.id.rfss_cb_select == compoundButton.getId()) {
                // getAdapterPosition gives the row's current place in the adapter, so the change
                // lands on the option this row shows now.
                options.get(getAdapterPosition()).setSelected(b);
                listener.onOptionsChanged();
            }
        }
    }
}
