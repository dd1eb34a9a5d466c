package calendarsupport;

import mp.calendar.CalendarDay;

/**
 * The days from one day to another, both included (see CalendarView2.selectRanges).
 */
public final class DateRange {

    public final CalendarDay from;
    public final CalendarDay to;

    public DateRange(CalendarDay from, CalendarDay to) {
        this.from = from;
        this.to = to;
    }

    /**
     * The ends may come in either order.
     */
    public static DateRange of(CalendarDay a, CalendarDay b) {
        return b.isBefore(a) ? new DateRange(b, a) : new DateRange(a, b);
    }
}
