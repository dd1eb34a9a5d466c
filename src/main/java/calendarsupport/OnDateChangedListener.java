package calendarsupport;

import mp.calendar.CalendarDay;
import mp.calendar.CalendarView2;

/**
 * Told when the user taps a day of the calendar.
 */
public interface OnDateChangedListener {
    void onDateSelected(CalendarView2 widget, CalendarDay date, boolean selected);
}
