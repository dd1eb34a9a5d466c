package app.calendar.ids;

/**
 * String resource ids used by the calendar.
 */
public final class CalendarStringIds {
    /**
     * These literals must equal the string ids in the built resources.
     */
    public static final int calendar = 2131951740;
    public static final int next = 2131952136;
    public static final int previous = 2131952239;
}
