/*
 * Asks a yes/no question, with the message and buttons taken from a layout. Yes reports to the
 * target fragment through onActivityResult with the target request code and no data, then closes.
 * No only closes. Once the button bar has been laid out, onGlobalLayout moves it below the message
 * view and pulls it up by half its height so that it overlaps the message's bottom edge.
 */
package mp.wallypark.ui.dashboard.manageReservation.orderDetail.orderCancelPermission;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;

import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

/**
 * Add order cancel dialog permission
 */

public class OrderCancelPerm extends BaseTransLuscentDialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public ButtonBarLayout buttonBar;
    public TextView messageView;
    public Context context;


    public OrderCancelPerm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_cancel_perm, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageView = UiHelper.findViewIn(view, R.id.fdcp_lay_text);

        buttonBar = UiHelper.findViewIn(view, R.id.fdcp_lay_btCont);
        // Positioning needs the bar's laid-out height, so it waits for the first global layout.
        buttonBar.getViewTreeObserver().addOnGlobalLayoutListener(this);

        Button yes = UiHelper.findViewIn(view, R.id.fdcp_bt_yes);
        Button no = UiHelper.findViewIn(view, R.id.fdcp_bt_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fdcp_bt_yes:
                // Report the result to the target fragment, then fall through to dismiss
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, null);
            case R.id.fdcp_bt_no:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Detaching first stops the setLayoutParams call below from re-entering this method.
        buttonBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar takes the full width. With a bar height of 60px the top margin is -30, so half
        // the bar overlaps the message view.
        lp.setMargins(0, -buttonBar.getHeight() / 2, 0, 0);
        lp.addRule(RelativeLayout.BELOW, messageView.getId());
        buttonBar.setLayoutParams(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context from attach time in a public field.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme; this must happen before the dialog is created, so it lives in
        // onCreate.
        setStyle(1, R.style.TransparentProgressDialog);
    }


}
