package mp.timepicker.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import app.ui.util.AccessibilityUtils;
import mp.wallypark.rel.R;

/**
 * Picks a time of day: an hour (1-12), the minutes and AM/PM, starting at the current time. Each
 * change is reported as a 24-hour time to the OnTimeChangedListener.
 */
public class SublimeTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker amPmPicker;
    public OnTimeChangedListener listener;

    public SublimeTimePicker(Context context) {
        this(context, null);
    }

    public SublimeTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();

        hourPicker = picker(1, 12, now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR));
        minutePicker = picker(0, 59, now.get(Calendar.MINUTE));
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        amPmPicker = picker(0, 1, now.get(Calendar.AM_PM));
        amPmPicker.setDisplayedValues(new String[]{context.getString(R.string.widgets_time_am),
                context.getString(R.string.widgets_time_pm)});

        TextView separator = new TextView(context);
        separator.setText(":");
        addView(hourPicker);
        addView(separator);
        addView(minutePicker);
        addView(amPmPicker);
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 0-23: 12 AM is 0, 12 PM is 12.
     */
    public int getHourOfDay() {
        return hourPicker.getValue() % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
    }

    public int getMinute() {
        return minutePicker.getValue();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        AccessibilityUtils.announce(this, String.format(Locale.getDefault(), "%d:%02d %s",
                hourPicker.getValue(), getMinute(), amPmPicker.getDisplayedValues()[amPmPicker.getValue()]));
        if (listener != null) {
            listener.onTimeChanged(this, getHourOfDay(), getMinute());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(SublimeTimePicker view, int hourOfDay, int minute);
    }
}
