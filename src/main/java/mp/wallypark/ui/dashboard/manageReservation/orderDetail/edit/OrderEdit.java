/*
 * A two-button confirmation dialog. Cancel only closes it. Continue closes it and then reports to
 * the target fragment through onActivityResult, using the dialog's target request code and no
 * data. After the first layout pass, onGlobalLayout moves the button row so it straddles the
 * bottom edge of the content panel, and pads the panel so its content stays clear of the buttons.
 */
package mp.wallypark.ui.dashboard.manageReservation.orderDetail.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

public class OrderEdit extends BaseTransLuscentDialogFragment implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener {


    public LinearLayout buttonLayout;
    public LinearLayout containerLayout;

    public OrderEdit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_edit_reservation_conf, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cancel = UiHelper.findViewIn(view, R.id.erc_bt_cancel);
        Button ok = UiHelper.findViewIn(view, R.id.erc_bt_continue);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        containerLayout = UiHelper.findViewIn(view, R.id.erc_lay_continer);
        buttonLayout = UiHelper.findViewIn(view, R.id.erc_lay_btContainer);
        // The final positioning needs the button row's measured height, which is only known after
        // layout, so it is deferred to onGlobalLayout.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog. Continue dismisses before it reports, as the result
        // opens the booking steps, which clear the screens this dialog belongs to; its
        // fall-through dismiss then does nothing.
        switch (v.getId()) {
            case R.id.erc_bt_continue:
                dismiss();
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, null);
            case R.id.erc_bt_cancel:
                // Dismiss Dialog
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the adjustment run once; setLayoutParams below
        // triggers another layout pass that would otherwise call this method again and shift the
        // row repeatedly.
        containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int padding =
                UiHelper.getDimensionPixels(this, R.dimen.erc_padding_leftRight);
        int measuredHeight = buttonLayout.getMeasuredHeight();
        // With a measured row height of 80px the offset is 40: a top margin of -40 pulls the row
        // up over the container's bottom edge by half its height, and a bottom margin of 40 keeps
        // the overall space unchanged.
        int buttonOffset = measuredHeight / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, -buttonOffset, 0, buttonOffset);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, containerLayout.getId());
        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setPadding(padding, 0, padding, 0);
        // The bottom padding equals the full row height, 80px in the example, so the container's
        // content ends above the overlapping buttons.
        containerLayout.setPadding(padding, 0, padding, measuredHeight);

    }
}
