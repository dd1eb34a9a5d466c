/*
 * Shows the confirmed reservation's ticket number and a footer with an edit button. On first
 * creation it reads the reservation id from the "bunData" argument, passes it to the presenter,
 * takes the channel id from MainActivity's pendingReservation, clears that reservation and asks
 * reservationService to refresh. On restore it reads the id from saved state and reapplies the
 * last loading state to the footer. As a ReservationCallback it adds earned points to the profile
 * and hides the footer while loading. Edit calls showNotice on the host, and a one-shot layout
 * listener overlaps the edit button with the shadow strip.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.orderConfirmation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import reservation2.ReservationCallback;
import reservation2.QuantityListener;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;

import app.services.ReservationService;
import app.ui.contracts.NoticeView;

public class OrderConfirmation extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ReservationCallback {
    /**
     * Holds the last isLoading value from onLoadingChanged. The restore branch of onViewCreated
     * passes it back in, so the footer's visibility is applied once the view exists.
     */
    public boolean isEditVisible = false;

    public RelativeLayout shadowLayout;
    public ReservationService reservationService;
    public int reservationId;
    public Context context;
    public QuantityListener presenter;
    public NoticeView editListener;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved. The restore branch reads it back instead of using the arguments,
        // so the first-creation steps do not run again.
        outState.putInt("savedData", reservationId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shadowLayout = UiHelper.findViewIn(view, R.id.fod_lay_shadow);
        Button editButton = UiHelper.findViewIn(shadowLayout, R.id.fod_bt_edit);
        editButton.setOnClickListener(this);
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        TextView parkingLocation = UiHelper.findViewIn(view, R.id.fod_tv_locationParkingAddress);
        UiHelper.showView(parkingLocation);

        // The same horizontal padding goes on the title and the info container, so their edges
        // line up.
        int padding = UiHelper.getWidthTenPercent(context);

        TextView confirmation = UiHelper.findViewIn(getView(), R.id.foc_tv_titleOrderConfirmed);
        int topAndBottom = UiHelper.getDimensionPixels(this, R.dimen.roc_padding_topBottom_title);
        confirmation.setPadding(padding, topAndBottom, padding, topAndBottom);

        LinearLayout layout = UiHelper.findViewIn(getView(), R.id.foc_lay_infoContainer);
        layout.setPadding(padding, 0, padding, 0);

        if (savedInstanceState != null) {
            reservationId = savedInstanceState.getInt("savedData");
            onLoadingChanged(isEditVisible);
        } else {
            // On first creation, arguments holding "bunData" are required, and presenter and
            // reservationService must already be set.
            reservationId = getArguments().getInt("bunData");
            presenter.onQuantityChanged(reservationId);
            // The channel id must be read before pendingReservation is cleared on the next line.
            int channelId = ((MainActivity) context).pendingReservation.getRateResult().getChannelId();
            ((MainActivity) context).pendingReservation = null;
            reservationService.restoreFragmentAndRefresh(channelId,String.valueOf(reservationId));
        }

        TextView confirmedView = UiHelper.findViewIn(getView(), R.id.foc_tv_ticketNo);
        confirmedView.setText(getString(R.string.roc_ticket, reservationId));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fod_bt_edit:
                editListener.showNotice();
                break;
        }
    }

    /*
     * Move up the edit Button over the shadow
     * */
    @Override
    public void onGlobalLayout() {
        // Same layout as in the payment screen. For example, an edit button 80 px tall gives a 120
        // px footer, a 40 px shadow strip, and a -40 px top margin on the button.
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Button editButton = UiHelper.findViewIn(shadowLayout, R.id.fod_bt_edit);
        TextView shadow = UiHelper.findViewIn(shadowLayout, R.id.fod_tv_shadow);
        int height = editButton.getHeight();
        int half_height = height / 2;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height + half_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        shadowLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, half_height);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        shadow.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, -half_height, 0, 0);
        params2.addRule(RelativeLayout.BELOW, shadow.getId());
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        editButton.setLayoutParams(params2);
    }

    @Override
    public void onReservationConfirmed(MReservationConfirm reservationConfirm, boolean isSuccess) {
        // Does nothing when there is no confirmation or no earned points. Otherwise it adds the
        // earned points to the profile total, so a total of 120 with 30 earned becomes 150.
        if (reservationConfirm == null || reservationConfirm.getPointsEarned() == null)
            return;
        AppGlobal app = (AppGlobal) context.getApplicationContext();
        app.getProfile().setPointTotal(app.getProfile().getPointTotal().intValue() + reservationConfirm.getPointsEarned().intValue());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // editListener is set only when the host implements NoticeView, and the edit click depends
        // on it.
        if (this.context instanceof NoticeView) {
            editListener = (NoticeView) context;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        this.isEditVisible = isLoading;
        // Before the view exists, the state is only recorded. onViewCreated applies it on restore.
        if (ValidationUtils.isEmpty(shadowLayout))
            return;

        // The footer is made invisible rather than gone while loading, and shown again afterwards.
        if (isLoading)
            UiHelper.makeGroupInvisible(shadowLayout);
        else
            UiHelper.showGroup(shadowLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_orderconfirmation, container, false);
    }


}
