/*
 * Builds and drives one saved-card row in a RecyclerView. The constructor registers the row with
 * its CardActionListener, inflates the add/edit layout into a ViewStub, hides the container of the
 * info section, shows the edit button, and sets up click handling and paddings. CardsDataSource
 * fills in the label through setVehicleName. Edit and delete clicks reach the listener as an
 * adapter position. The Context is resolved lazily from the item view.
 */
package callera;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import mp.wallypark.rel.R;

public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CardLabelView, CardItemView, AdapterView.OnItemClickListener {
    public final CardActionListener listener;
    public final TextView vehicleNameView;
    public final Button deleteButton;
    public final RelativeLayout rootLayout;
    public final CardsDataSource dataSource;
    /**
     * Null until getContext() first runs; after that call, the constructor's drawable and
     * dimension lookups read this field directly.
     */
    public Context context;
    public final LinearLayout infoLayout;


    public CardViewHolder(View view, CardsDataSource cardsDataSource, CardActionListener listener) {
        super(view);
        this.listener = listener;
        // Registration happens before any view field is assigned, so a listener that called back
        // into this row during registerCardView would find its views null.
        listener.registerCardView(this);

        this.dataSource = cardsDataSource;

        ViewStub stub = (ViewStub) UiHelper.findViewIn(view, R.id.rfve_viewStud);
        stub.setLayoutResource(R.layout.fragment_vechiles_add_edit);
        // Inflating here lets the lookups below find the add/edit layout's views; a ViewStub can
        // be inflated only once.
        stub.inflate();

        infoLayout = (LinearLayout) UiHelper.findViewIn(view, R.id.raev_lay_info);
        // Hides the parent of the info layout, not the info layout itself.
        UiHelper.hideParent(infoLayout.getParent());

        deleteButton = (Button) UiHelper.findViewIn(view, R.id.rfve_bt_delete);
        deleteButton.setOnClickListener(this);

        rootLayout = (RelativeLayout) UiHelper.findViewIn(view, R.id.rfve_root);
        rootLayout.setOnClickListener(this);

        ButtonBarLayout buttonsLayout = (ButtonBarLayout) UiHelper.findViewIn(view, R.id.raev_lay_btContainer);
        UiHelper.showGroup(buttonsLayout);

        Button editButton = (Button) UiHelper.findViewIn(view, R.id.raev_bt_editCard);
        UiHelper.showView(editButton);
        editButton.setOnClickListener(this);

        vehicleNameView = (TextView) UiHelper.findViewIn(view, R.id.rfve_tv_vechileName);

        // Besides giving the padding, this call fills the context field that the next lookups pass
        // on, so it must come first.
        int padding = UiHelper.getFivePercentWidth(getContext());
        // start padding is shifted by half the width difference of the two button drawables
        int buttonWidth = UiHelper.getDrawable(context, 2131230949).getIntrinsicWidth();
        int buttonWidth2 = UiHelper.getDrawable(context, 2131230951).getIntrinsicWidth();

        // Integer division truncates. For example, padding 54 with widths 96 and 64 gives 54 + 16
        // = 70, and a wider second drawable makes the start padding smaller than padding.
        int halfRemainingSpace = padding + (buttonWidth - buttonWidth2) / 2;
        int verticalPadding = UiHelper.getDimensionPixels(context, R.dimen.ec_padding_topBottom);
        rootLayout.setPadding(halfRemainingSpace, verticalPadding, padding, verticalPadding);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        int topMargin = UiHelper.getDimensionPixels(context, R.dimen.ec_margin_vhehicle_info);
        // setMargins replaces all four margins, so only the top margin stays set.
        params.setMargins(0, topMargin, 0, 0);
        infoLayout.setLayoutParams(params);
        infoLayout.setPadding(halfRemainingSpace, 0, padding, 0);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void setVehicleName(String name) {
        vehicleNameView.setText(name);
    }

    @Override
    public Context getContext() {
        if (ValidationUtils.isNull(context)) {
            context = UiHelper.getActivityFromView(itemView);
        }

        return context;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // The root layout's clicks also arrive here but are not forwarded. Edit and delete send
        // the same position, so the listener cannot tell them apart from this call.
        if (vId == R.id.raev_bt_editCard || vId == R.id.rfve_bt_delete) {
            listener.onCardClick(getAdapterPosition());
        }
    }

    @Override
    public void setProgressBar(boolean isShow) {
        // A card row has no progress bar of its own.
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(getContext(), message);
    }

}
