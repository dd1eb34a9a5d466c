/*
 * Immutable year, 0-based month and day, compared, hashed and tested for equality through one
 * packed integer key, and convertible to and from Calendar and Date in the device's time zone.
 */
package mp.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar (year, month, day of month), without a time.
 */
public final class CalendarDay {

    public final int year;
    /**
     * 0-11, as in java.util.Calendar.
     */
    public final int month;
    public final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    /**
     * A new calendar at the start of this day, in the device's time zone.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields first, so the result is midnight rather than the current
        // time of day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    public boolean isBefore(CalendarDay other) {
        return key() < other.key();
    }

    public boolean isAfter(CalendarDay other) {
        return key() > other.key();
    }

    public boolean isInMonth(CalendarDay other) {
        return year == other.year && month == other.month;
    }

    private int key() {
        // Packs the day into decimal digits, e.g. 5 March 2024 (month 2) becomes 20240205; since
        // month and day are each below 100, ordering the keys orders the dates.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && key() == ((CalendarDay) o).key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        // Prints the month plus one so it reads 1-12.
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
