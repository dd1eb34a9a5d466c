/*
 * Shows a one-button notice that displays a formatted ticket text, built from the integer argument
 * "bunDataId". Pressing Done informs an OrderCancelListener, taken from the target fragment, and
 * closes the dialog. After the first layout pass, the Done button is resized and pulled up to
 * overlap the bottom edge of the text block.
 */
package mp.wallypark.ui.dashboard.manageReservation.orderDetail.orderCancel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

/**
 * Add order cancel dialog information
 */

public class OrderCancel extends BaseTransLuscentDialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public Button doneButton;
    public LinearLayout textContainer;

    public OrderCancelListener listener;


    public OrderCancel() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_ordercancel, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doneButton = UiHelper.findViewIn(view, R.id.fdoc_bt_done);
        doneButton.setOnClickListener(this);

        textContainer = UiHelper.findViewIn(view, R.id.fdoc_lay_textContainer);
        textContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // If there is no target fragment the listener is null, and onClick then skips the
        // callback. A target that does not implement OrderCancelListener fails this cast with
        // ClassCastException.
        listener = (OrderCancelListener) getTargetFragment();

        // Requires arguments to be set. Bundle.getInt returns 0 when the key is absent, so a
        // missing id shows up as 0 in the text.
        int dIndex = getArguments().getInt("bunDataId");

        TextView textView = UiHelper.findViewIn(view, R.id.fdcp_lay_text);
        String textToSet = UiHelper.formatString(getActivity(), R.string.dc_ticket, String.valueOf(dIndex));
        textView.setText(textToSet);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fdoc_bt_done) {
            if (listener != null) {
                listener.onCancelConfirmed();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs once; the layout change below would otherwise retrigger this listener.
        textContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiHelper.getDimensionPixels(this, R.dimen.scd_height_button));
        // The button gets a fixed height from a dimension resource, but the margin uses its
        // current laid-out height. For example, with a height of 100px the margin is -50, so half
        // the button overlaps the text container.
        lp.setMargins(0, -doneButton.getHeight() / 2, 0, 0);
        lp.addRule(RelativeLayout.BELOW, textContainer.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        doneButton.setLayoutParams(lp);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the TransparentProgressDialog theme before the dialog is built, which must
        // happen in onCreate.
        setStyle(1, R.style.TransparentProgressDialog);
    }


    public interface OrderCancelListener {
        void onCancelConfirmed();
    }

}
