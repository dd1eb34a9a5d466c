/*
 * Builds a time picker from three Column views (hour, minute and AM/PM) with a colon label between
 * hour and minute; each column holds its own integer value. Clicking an arrow steps that column's
 * value with wrap-around through setValue, which updates the text and calls the picker's
 * onValueChanged. That callback gives haptic feedback, announces the new time for accessibility
 * and passes the 24-hour time to the listener, if one is set. The starting values come from the
 * current time and do not reach the listener.
 */
package mp.timepicker.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import app.ui.util.AccessibilityUtils;
import app.ui.util.ViewUtils;
import mp.wallypark.rel.R;

/**
 * Picks a time of day: three columns, hour (1-12), minutes and AM/PM, each with an arrow above
 * (up) and below (down); values wrap around. It starts at the current time. Each change is
 * reported as a 24-hour time to the OnTimeChangedListener.
 */
public class SublimeTimePicker extends LinearLayout {

    public final Column hourColumn;
    public final Column minuteColumn;
    public final Column amPmColumn;
    public final String[] amPm;
    public OnTimeChangedListener listener;

    public SublimeTimePicker(Context context) {
        this(context, null);
    }

    public SublimeTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        amPm = new String[]{context.getString(R.string.widgets_time_am), context.getString(R.string.widgets_time_pm)};
        Calendar now = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12.
        int hour = now.get(Calendar.HOUR);
        hourColumn = new Column(1, 12, hour == 0 ? 12 : hour, "%d", null);
        minuteColumn = new Column(0, 59, now.get(Calendar.MINUTE), "%02d", null);
        // Calendar.AM_PM is 0 for AM and 1 for PM, which is also the index into amPm.
        amPmColumn = new Column(0, 1, now.get(Calendar.AM_PM), null, amPm);
        TextView separator = new TextView(context);
        separator.setText(":");
        separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(hourColumn);
        addView(separator);
        addView(minuteColumn);
        addView(amPmColumn);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 0-23: 12 AM is 0, 12 PM is 12.
     */
    public int getHourOfDay() {
        // For example, 7 PM gives 7 % 12 + 12 = 19, 12 AM gives 12 % 12 + 0 = 0, and 12 PM gives 0
        // + 12 = 12.
        return hourColumn.value % 12 + (amPmColumn.value == 1 ? 12 : 0);
    }

    public int getMinute() {
        return minuteColumn.value;
    }

    public final void onValueChanged() {
        ViewUtils.performTapHaptic(this);
        // Announces text such as "7:05 PM", built from each column's text.
        AccessibilityUtils.announce(this, hourColumn.text() + ":" + minuteColumn.text() + " " + amPmColumn.text());
        if (listener != null) {
            listener.onTimeChanged(this, getHourOfDay(), getMinute());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(SublimeTimePicker view, int hourOfDay, int minute);
    }

    /**
     * One value between its up and down arrows.
     */
    public class Column extends LinearLayout implements View.OnClickListener {

        public final int min;
        public final int max;
        public final ImageView up;
        public final ImageView down;
        public final TextView valueView;
        public final String format;
        public final String[] labels;
        public int value;

        /**
         * The value is shown with the format, or as labels[value] when there are labels.
         */
        public Column(int min, int max, int value, String format, String[] labels) {
            // As an inner class, the column uses the picker's context and calls the picker's
            // onValueChanged.
            super(SublimeTimePicker.this.getContext());
            this.min = min;
            this.max = max;
            this.value = value;
            this.format = format;
            this.labels = labels;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            up = arrow(0);
            valueView = new TextView(getContext());
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            valueView.setGravity(Gravity.CENTER);
            // The same arrow image, turned 180 degrees.
            down = arrow(180);
            addView(up);
            addView(valueView);
            addView(down);
            // The first text is set directly, so building a column does not call onValueChanged.
            valueView.setText(text());
        }

        private ImageView arrow(float rotation) {
            ImageView arrow = new ImageView(getContext());
            arrow.setImageResource(R.drawable.widgets_time_arrow);
            arrow.setRotation(rotation);
            int padding = getResources().getDimensionPixelSize(R.dimen.widgets_calendar_arrow_padding);
            arrow.setPadding(padding, padding, padding, padding);
            arrow.setOnClickListener(this);
            return arrow;
        }

        public String text() {
            // Labels are indexed by value, so a labelled column's min to max must be valid
            // indices; the minute format shows 5 as "05".
            return labels != null ? labels[value] : String.format(Locale.getDefault(), format, value);
        }

        public void setValue(int newValue) {
            // Wraps by one step: anything above max becomes min and anything below min becomes
            // max, so hour 12 + 1 gives 1, hour 1 - 1 gives 12, and minute 59 + 1 gives 0.
            value = newValue > max ? min : newValue < min ? max : newValue;
            valueView.setText(text());
            onValueChanged();
        }

        @Override
        public void onClick(View view) {
            // Up adds one; down subtracts one.
            setValue(view == up ? value + 1 : value - 1);
        }
    }
}
