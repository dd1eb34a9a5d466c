/*
 * Holds one provider row and implements its row view. The constructor inflates the disconnect
 * section, finds the views, hides the info section and sets the padding; the list presenter later
 * calls the setters to fill the row. setExpanded switches the info section, background colour and
 * icon together. A click on the disconnect button goes to the listener with the row's adapter
 * position.
 */
package provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import mp.wallypark.rel.R;

public class ProviderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ProviderRowView, AdapterView.OnItemClickListener {

    public final ImageView avatarView;
    public final TextView nameView, emailView;
    public final Button disconnectButton;
    public final LinearLayout infoLayout;
    public final ViewStub infoStub;
    public final ProviderListPresenter presenter;
    public final DisconnectListener listener;
    public final RelativeLayout rootLayout;
    /**
     * Filled lazily by getContext from the row's activity; the constructor and setExpanded read it
     * directly once getContext has set it.
     */
    public Context context;

    public ProviderViewHolder(View itemView, ProviderListPresenter presenter, DisconnectListener listener) {
        super(itemView);
        this.listener = listener;
        this.presenter = presenter;

        //initialize view stub
        infoStub = UiHelper.findViewIn(itemView, R.id.rfve_viewStud);
        infoStub.setLayoutResource(R.layout.fragment_providers_disconnect);
        // Inflating here, before the lookups below, makes the stub's layout part of the row for
        // its whole life.
        infoStub.inflate();

        infoLayout = UiHelper.findViewIn(itemView, R.id.provider_layout_info);
        // Rows start with the info section's container hidden until setExpanded shows it.
        UiHelper.hideParent(infoLayout.getParent());
        avatarView = UiHelper.findViewIn(itemView, R.id.rfeve_img_defaultCard);

        //setting click listener on the row root
        rootLayout = UiHelper.findViewIn(itemView, R.id.rfve_root);
        rootLayout.setOnClickListener(this);

        //providers
        nameView = UiHelper.findViewIn(itemView, R.id.provider_tv_name);
        emailView = UiHelper.findViewIn(itemView, R.id.provider_txt_email);
        disconnectButton = UiHelper.findViewIn(itemView, R.id.provider_bt_disconnect);

        disconnectButton.setOnClickListener(this);

        //Calculating padding
        int padding = UiHelper.getFivePercentWidth(getContext());
        // Adds half the width difference of the two icons to the start padding. For example, icons
        // 48 and 24 px wide give 12 px extra, so with a 5% width of 54 px the start padding is 66
        // px.
        int extraPadding = (UiHelper.getDrawable(context, R.drawable.ic_custom_provider).getIntrinsicWidth()
                - UiHelper.getDrawable(context, R.drawable.ic_custom_expand_providers).getIntrinsicWidth()) / 2;
        int paddingStart = extraPadding + padding;
        int paddingVertical = UiHelper.getDimensionPixels(context, R.dimen.ec_padding_topBottom);
        //apply padding to root
        rootLayout.setPadding(paddingStart, paddingVertical, padding, paddingVertical);
        //Applying padding to Info
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        // The top margin spaces the info section below the row, and its start and end padding
        // match the root's horizontal insets.
        params.setMargins(0, UiHelper.getDimensionPixels(context, R.dimen.ec_margin_vhehicle_info), 0, 0);
        infoLayout.setLayoutParams(params);
        infoLayout.setPadding(paddingStart, 0, padding, 0);
    }

    @Override
    public void setEmail(String email) {
        emailView.setText(email);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        //Set visibility to info section
        UiHelper.setViewVisibility((View) infoLayout.getParent(), isExpanded);

        //getting colour
        int bgColor = isExpanded ? R.color.ecr_bg_root_expand : R.color.ecr_bg_root;
        //Applying background
        bgColor = UiHelper.getColor(UiHelper.getActivityFromView(itemView), bgColor);
        rootLayout.setBackgroundColor(bgColor);

        //Rotate and tint icon when expanded
        Drawable avatarDrawable = UiHelper.getDrawable(context, R.drawable.ic_custom_expand_providers);
        // Collapsed rows use the plain icon; expanded rows rotate it 90 degrees and tint it.
        if (isExpanded) {
            avatarDrawable = UiHelper.getRotatedDrawable(context, R.drawable.ic_custom_expand_providers, 90.0F);
            avatarDrawable = UiHelper.tintDrawable(context, avatarDrawable, R.color.rcdh_expand);
        }
        avatarView.setImageDrawable(avatarDrawable);
    }

    @Override
    public void setName(String providerName) {
        nameView.setText(providerName);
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
        final int id = v.getId();
        // A click on the root row matches no branch here, so only the disconnect button reaches
        // the listener. getAdapterPosition can be RecyclerView.NO_POSITION while adapter changes
        // are pending, and the listener receives it as is.
        if (id == R.id.provider_bt_disconnect) {
            listener.onDisconnectClick(getAdapterPosition());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void setProgressBar(boolean isShow) {
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(getContext(), message);
    }
}
