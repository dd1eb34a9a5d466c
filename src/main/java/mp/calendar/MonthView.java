/*
 * Fills a month page with 42 days, counted from the start of the week that holds the month's first
 * day; isDayEnabled marks the days that belong to the month.
 */
package mp.calendar;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.Collection;

import eb.CalendarEvent;

/**
 * A month page: six weeks, so every month fits whatever day it starts on.
 */
@SuppressLint("ViewConstructor")
public class MonthView extends CalendarWeekBase {

    public MonthView(CalendarView2 calendarView, CalendarDay firstDay, int firstDayOfWeek) {
        super(calendarView, firstDay, firstDayOfWeek);
    }

    @Override
    public int getRows() {
        // One week-day row plus six weeks of days.
        return 7;
    }

    @Override
    public void buildDays(Collection<CalendarEvent> calendarEvents, Calendar calendar) {
        // 6 × 7 = 42 cells, whatever weekday the month starts on.
        for (int i = 0; i < 6 * 7; i++) {
            addDay(calendarEvents, calendar);
        }
    }

    @Override
    public boolean isDayEnabled(CalendarDay day) {
        return day.isInMonth(firstDay);
    }
}
