/*
 * Shows a time picker dialog and hands the chosen time, as a 12-hour "hh:mm AM/PM" string, to the
 * parent fragment. Each change on the picker runs updateTimeText, which stores the formatted time
 * in selectedTime. OK sends that string through the MessageListener taken from the parent fragment
 * in onAttach, using the current time if the picker never reported a change, and then dismisses.
 * Cancel only dismisses. A one-shot layout listener pulls the button bar up by half its measured
 * height.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.timepicker;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.fragment.app.Fragment;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.Date;
import java.util.Locale;

import app.listener.MessageListener;

import mp.timepicker.timepicker.SublimeTimePicker;
import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

public class TimePickerDialogFragment extends BaseTransLuscentDialogFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Null until the picker first reports a change, and overwritten on every later change, so OK
     * sends the last time shown.
     */
    public String selectedTime = null;
    public Context context;
    public ButtonBarLayout buttonContainer;
    public MessageListener listener;

    /**
     * Worked cases: hour 0 gives "12:mm AM", 12 gives "12:mm PM", 13 gives "01:mm PM", and hour 9
     * with minute 5 gives "09:05 AM".
     */
    public final void updateTimeText(int hour, int minute) {
        Log.d("---------->>>>",""+hour);
        // Convert the 24-hour value to a 12-hour clock with AM/PM
        String timeSet = "";
        if (hour > 12) {
            hour -= 12;
            timeSet = "PM";
        } else if (hour == 0) {
            hour += 12;
            timeSet = "AM";
        } else if (hour == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String aTime = String.format(Locale.getDefault(), "%02d:%02d %s", hour, minute, timeSet);

        selectedTime = aTime;

        Log.d("---------->>>>",selectedTime);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonContainer = UiHelper.findViewIn(view, R.id.fdt_buttonContainer);
        // Registered here and removed in onGlobalLayout, because the bar's height is only known
        // after the first layout pass.
        buttonContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        SublimeTimePicker timePicker = UiHelper.findViewIn(view, R.id.fdt_timePicker);
        timePicker.setOnTimeChangedListener(new SublimeTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(SublimeTimePicker view, int hourOfDay, int minute) {
                updateTimeText(hourOfDay,minute);
            }
        });

        Button cancelBt = UiHelper.findViewIn(view, R.id.fdt_bt_cancel);
        cancelBt.setOnClickListener(this);
        Button okBt = UiHelper.findViewIn(view, R.id.fdt_bt_ok);
        okBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fdt_bt_ok:
                // selectedTime stays null until the picker reports a change, so this falls back to
                // the current time. hh gives hours 01-12, the same range that updateTimeText
                // produces.
                if(ValidationUtils.isEmpty(selectedTime))
                    selectedTime = String.valueOf(DateFormat.format("hh:mm a", new Date()));

                listener.onMessage(selectedTime );
                dismissAllowingStateLoss();
                break;
            case R.id.fdt_bt_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    /*
     * Pull the button bar up by half its height
     * */
    @Override
    public void onGlobalLayout() {
        // Removed first so that the relayout triggered by setLayoutParams does not run this method
        // again.
        buttonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Example: a bar 96 px tall gets a top margin of -48 px. The new params replace the ones
        // from XML, keeping full width and wrap-content height.
        params.setMargins(0, -buttonContainer.getHeight() / 2, 0, 0);
        buttonContainer.setLayoutParams(params);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Fragment parentFragment = getParentFragment();
        // The dialog must be shown by a parent fragment that implements MessageListener, because
        // OK sends its result only through this listener.
        if (!(parentFragment instanceof MessageListener)) {
            throw new RuntimeException(parentFragment.toString() + " must implement TimePickerListener");
        }
        this.listener = (MessageListener) parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_timepicker, container, false);
    }


}
