/*
 * A calendar week built from the base class: it adds exactly seven days through addDay, reports a
 * fixed row count, and treats every day as enabled.
 */
package mp.calendar;

import android.annotation.SuppressLint;

import eb.CalendarEvent;

import java.util.Calendar;
import java.util.Collection;

@SuppressLint("ViewConstructor")
public class WeekView extends CalendarWeekBase {
    public WeekView(CalendarView2 topLayout, CalendarDay firstDay, int index) {
        super(topLayout, firstDay, index);
    }

    @Override
    public int getRows() {
        return 2;
    }

    // One entry for each day of the week
    @Override
    public void buildDays(Collection<CalendarEvent> calendarEvents, Calendar calendar) {
        // The loop never advances calendar itself; the same instance goes to each of the seven
        // addDay calls.
        for (int dayOfTheWeek = 0; dayOfTheWeek < 7; dayOfTheWeek++) {

            addDay(calendarEvents, calendar);
        }
    }

    @Override
    public boolean isDayEnabled(CalendarDay firstDay) {
        return true;
    }

}
