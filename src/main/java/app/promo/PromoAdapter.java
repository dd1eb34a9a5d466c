/*
 * Lists promotions in a RecyclerView, choosing a corporate radio row or a promo row by each item's
 * list type, and forwards radio-button taps as adapter positions to an ItemClickListener. Both
 * holder kinds are created from the same row layout and filled through ListItemViewHolder.bind.
 */
package app.promo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.corporate.ui.CorporateRadioViewHolder;
import app.corporate.ui.ListItemViewHolder;
import app.helpers.UiHelper;
import app.date.DateUtil;

import java.util.List;
import java.util.Locale;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MRecyclerListItem;
import mp.wallypark.rel.R;

public class PromoAdapter extends RecyclerView.Adapter<ListItemViewHolder>
{
    public final List<MPromo> promos;
    public final ItemClickListener<Integer> listener;

    public PromoAdapter(List<MPromo> list, ItemClickListener<Integer> listener)
    {
        this.promos   = list;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position)
    {
        // Binding is delegated to the holder, so each holder type decides how to read the item.
        holder.bind(promos.get(position));
    }

    @NonNull
    @Override
    public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_promotionavaialbe, parent, false);

        // View type 1, as returned by the item's getListItemType, gets the corporate holder; any
        // other value gets a PromoViewHolder.
        if (1 == viewType)
        {
            return new CorporateRadioViewHolder(itemView);
        }
        else
        {
            return new PromoViewHolder(itemView);
        }
    }

    @Override
    public int getItemCount() { return promos.size(); }

    @Override
    public int getItemViewType(int position) { return promos.get(position).getListItemType(); }

    public class PromoViewHolder extends ListItemViewHolder implements View.OnClickListener
    {
        public RadioButton radioButton;
        public TextView    codeView;
        public TextView    descriptionView;

        public PromoViewHolder(View itemView)
        {
            super(itemView);
            this.radioButton     = UiHelper.findViewIn(itemView, R.id.rfpa_rb_selected);
            this.radioButton.setOnClickListener(this);
            this.codeView        = UiHelper.findViewIn(itemView, R.id.rfpa_tv_promoCode);
            this.descriptionView = UiHelper.findViewIn(itemView, R.id.rfpa_tv_descriptoin);
        }

        @Override
        public void bind(MRecyclerListItem item)
        {
            // The cast holds because the adapter's list is typed List<MPromo>, so every bound item
            // is an MPromo.
            MPromo model = (MPromo) item;
            radioButton.setChecked(model.isPromotApplied());

            // Produces the plain-text option details followed by "stays through" and the end date,
            // which is parsed as yyyy-MM-dd'T'HH:mm:ss and shown as MM/dd/yy.
            String description = String.format(Locale.getDefault(), "%s %s", UiHelper.htmlToPlainText(model.getOptionDetails()), "stays through " + DateUtil.getInstance().formatParsed(model.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy"));
            descriptionView.setText(description);
            codeView.setText(model.getDiscountCode());
        }

        @Override
        public void onClick(View v)
        {
            // Only the radio button has this holder as click listener, and a -1 position means the
            // row is unbound, so such a tap is ignored.
            if (R.id.rfpa_rb_selected == v.getId())
            {
                if (-1 < getAdapterPosition())
                {
                    listener.itemClickListener(getAdapterPosition());
                }
            }
        }
    }
}
