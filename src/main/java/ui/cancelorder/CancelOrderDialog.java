/*
 * Shows a confirmation dialog that the back key and outside touches cannot close. onCreate sets a
 * transparent window background and the layout, then calls setupContent. setupContent wires the
 * continue button, which dismisses the dialog and then calls CancelListener.onConfirm, and turns
 * the end of the body message into a tappable link opened through FragmentNavigator.
 */
package ui.cancelorder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import mp.wallypark.rel.R;

public class CancelOrderDialog extends Dialog {

    public Context context;
    /**
     * May be null; the continue button then only dismisses the dialog.
     */
    public CancelListener listener;

    public CancelOrderDialog(Context context, CancelListener listener, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Looks views up with findViewById, so it only works after setContentView has run, as onCreate
     * arranges.
     */
    public final void setupContent() {
        ((Button) findViewById(R.id.gorder_cancel_dialog_bt_continue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        SpannableString ss = new SpannableString(UiHelper.getStringRes(context,R.string.order_cancel_dialog_body));
        String clickable = UiHelper.getStringRes(context,R.string.order_cancel_dialog_link_text);

        ClickableSpan clickableSpanRed = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FragmentNavigator.openLink(context, R.string.order_cancel_dialog_link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link colour and underline; only the underline is
                // turned off again.
                ds.setUnderlineText(false);
            }
        };

        // The link runs from the link text to the end of the message
        ss.setSpan(clickableSpanRed, ss.toString().indexOf(clickable), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvMessage = (TextView) findViewById(R.id.order_cancel_dialog_message);
        tvMessage.setText(ss);
        // Without a movement method the TextView never passes taps to the ClickableSpan.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight colour drawn behind a pressed link.
        tvMessage.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.cancel_order_pop_view);
        setupContent();
        setCancelable(false);
    }


    public interface CancelListener {
        void onConfirm();
    }
}
