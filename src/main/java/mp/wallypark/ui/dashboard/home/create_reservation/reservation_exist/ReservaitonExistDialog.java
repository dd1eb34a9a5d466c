/*
 * Two-choice dialog with an underlined "no" text and a "yes" button, reporting the choice to a
 * host that implements ExistDialogListener. onAttach stores the host as context and listener,
 * onViewCreated styles and wires both controls, and onClick routes the tap: "no" calls the
 * listener with a rebook or cancel request depending on the arguments, while "yes" only dismisses.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.reservation_exist;

import android.content.Context;
import android.os.Bundle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.span.SpanBuilder;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

public class ReservaitonExistDialog extends BaseTransLuscentDialogFragment implements View.OnClickListener {
    public Context hostContext;
    public ExistDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_reservationexit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView noText = UiHelper.findViewIn(view, R.id.red_tv_no);
        noText.setOnClickListener(this);
        // hostContext is already set here, because onAttach runs before the view is created.
        SpanBuilder underlinedText = new SpanBuilder(UiHelper.getStringRes(hostContext, R.string.red_no),
                new UnderlineSpan());
        noText.setText(underlinedText);
        Button yesBtn = UiHelper.findViewIn(view, R.id.red_bt_yes);
        yesBtn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // The "no" handler calls listener directly, so the host must implement ExistDialogListener
        // for that choice to work.
        if (context instanceof ExistDialogListener) {
            this.listener = (ExistDialogListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_tv_no:
                // When getArguments() is present, its "bunData" int is passed to onRebookRequested.
                // Otherwise the host gets onCancelRequested.
                if (getArguments() != null) {
                    int bunDataSelected = getArguments().getInt("bunData");
                    listener.onRebookRequested(bunDataSelected);
                } else {
                    listener.onCancelRequested();
                }
                // falls through: both buttons close the dialog
            case R.id.red_bt_yes:
                // Reached by "yes" directly and by "no" after the listener call; allowing state
                // loss lets the dismissal go through even after the host has saved its state.
                dismissAllowingStateLoss();
        }
    }

    /**
     * Callbacks for the "no" choice: onRebookRequested receives the "bunData" argument, and
     * onCancelRequested takes nothing.
     */
    public interface ExistDialogListener {
        void onRebookRequested(int bunData);

        void onCancelRequested();
    }

}
