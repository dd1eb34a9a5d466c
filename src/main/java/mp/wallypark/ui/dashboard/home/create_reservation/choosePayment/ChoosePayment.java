/*
 * Lets the user pick a payment card for the reservation held on MainActivity, or go to the screen
 * for adding a card. Card events come in through CardsListener: onCardSelected stores the card,
 * and onToggle and onDismiss show or hide the bottom footer, the add-payment button and the
 * payment-via text. Confirm writes the card into pendingReservation and pops this screen through
 * RemoveFragmentStack. The selected card survives state restores under "savedData". isShowPending
 * and isHidden record toggle calls that arrive while the view is absent, and onViewCreated replays
 * them.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.choosePayment;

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

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.ArrayList;

import app.cards2.CardsListener;
import app.cards2.RefreshListener;

import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.AddCard;

public class ChoosePayment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, CardsListener {
    public RelativeLayout shadowLayout;
    public Context context;
    public Button addPaymentButton;
    /**
     * Set by onCardSelected or restored from saved state. While it is null, confirm shows a toast
     * instead of booking.
     */
    public MCards selectedCard = null;
    public RemoveFragmentStack removeStack;
    /**
     * Set by every onToggle call, including the one inside onDismiss, and cleared in
     * onDestroyView. onViewCreated replays the last call only when this is true.
     */
    public boolean isShowPending = false;
    /**
     * Chooses the replay path in onViewCreated: onDismiss when true, otherwise onToggle(true).
     */
    public boolean isHidden = false;
    public RefreshListener presenter;
    public TextView paymentViaText;

    @Override
    public void onDestroyView() {
        // Cleared here, so only toggle calls made after this view is gone are replayed when the
        // next view is created.
        isShowPending = false;
        super.onDestroyView();
    }

    @Override
    public void onCardsLoaded(ArrayList<MCards> cardsList) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a card is selected. If the key is missing, getParcelable on restore
        // returns null, which leaves nothing selected.
        if (!ValidationUtils.isEmpty(selectedCard))
            outState.putParcelable("savedData", selectedCard);

    }

    @Override
    public void onCardSelected(MCards selectedCard) {
        this.selectedCard = selectedCard;
    }

    /**
     * True before onViewCreated has assigned shadowLayout. Toggle calls then only record state.
     */
    public final boolean isShadowMissing() {
        return ValidationUtils.isEmpty(shadowLayout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        paymentViaText = UiHelper.findViewIn(view, R.id.fc_tv_paymentVia);

        Button confirm = UiHelper.findViewIn(view, R.id.fc_bt_booking);
        confirm.setOnClickListener(this);

        LinearLayout header = UiHelper.findViewIn(view, R.id.login_singup_header_root);
        header.setBackgroundColor(UiHelper.getColor(this, R.color.primary_white));


        addPaymentButton = UiHelper.findViewIn(view, R.id.fc_bt_addPayment);
        addPaymentButton.setOnClickListener(this);

        TextView title = UiHelper.findViewIn(view, R.id.toolbar_title);
        title.setText(R.string.cp_title);

        shadowLayout = UiHelper.findViewIn(view, R.id.fc_lay_shadow);
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);


        // A restored card replaces any card that onCardSelected set before the view was created.
        if (!ValidationUtils.isEmpty(savedInstanceState)) {
            selectedCard = savedInstanceState.getParcelable("savedData");
        }

        if (isShowPending) {
            if (isHidden) {
                onDismiss();
            } else {
                onToggle(true);
            }
        }

    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fc_bt_booking:
                if (!ValidationUtils.isEmpty(selectedCard)) {
                    ((MainActivity) context).pendingReservation.setCards(selectedCard);
                    removeStack.removeFragmentFromStack();
                } else {
                    UiHelper.showToast(context, UiHelper.formatJoinedResources(context, R.string.field_selectOnly, R.string.vc_card_one));
                }
                break;

            case R.id.fc_bt_addPayment:
                FragmentNavigator.replaceFragment(context, R.id.dash_main_container, new AddCard());
                break;

        }
    }

    /*
     * Move up the confirm Button over the shadow
     * */
    @Override
    public void onGlobalLayout() {
        // Example: a confirm button 100 px tall gives half_height 50. The footer becomes 150 px
        // tall and sits at the bottom, the shadow strip takes its top 50 px, and the button,
        // placed below the strip with a -50 px margin, overlaps it by half.
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Button confirmButton = UiHelper.findViewIn(shadowLayout, R.id.fc_bt_booking);
        TextView shadow = UiHelper.findViewIn(shadowLayout, R.id.fc_tv_shadow);
        int height = confirmButton.getHeight();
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

        confirmButton.setLayoutParams(params2);

        // With no toggle call yet, the payment-via text starts hidden.
        if (!isShowPending) {
            UiHelper.hideView(paymentViaText);
        }
    }

    @Override
    public void onDismiss() {
        // onToggle(false) hides all three views. The shadow and add button are then shown again,
        // so only the payment-via text stays hidden.
        onToggle(false);
        isHidden = true;
        if (isShadowMissing())
            return;

        UiHelper.showGroup(shadowLayout);
        UiHelper.showView(addPaymentButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) (this.context);
            // Clears the activity's currentPage whenever this screen attaches to MainActivity.
            activity.currentPage = null;
        }
        if (context instanceof RemoveFragmentStack) {
            removeStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void onToggle(boolean visible) {
        // Set before the null check, so a call made before the view exists is still replayed
        // later.
        isShowPending = true;
        if (isShadowMissing())
            return;

        UiHelper.setViewVisibility(shadowLayout, visible);
        UiHelper.setViewVisibility(addPaymentButton, visible);
        UiHelper.setViewVisibility(paymentViaText, visible);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_choosepayment, container, false);
    }


}
