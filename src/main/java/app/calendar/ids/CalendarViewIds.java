/*
 * Holds int resource id constants for the calendar views: a pager, month and week, both
 * orientations, the seven weekdays, and match_parent.
 */
package app.calendar.ids;

/**
 * Resource ids used by the calendar views.
 */
public final class CalendarViewIds {
    public static final int mcv_pager = 2131362416;
    public static final int month = 2131362423;
    public static final int week = 2131362939;
    public static final int vertical = 2131362880;
    public static final int horizontal = 2131362334;
    /**
     * The weekday ids are separate constants, not an ordered array, so code that needs them in
     * sequence must list them itself.
     */
    public static final int monday = 2131362422;
    public static final int tuesday = 2131362869;
    public static final int wednesday = 2131362938;
    public static final int thursday = 2131362842;
    public static final int friday = 2131362262;
    public static final int saturday = 2131362731;
    public static final int sunday = 2131362804;
    public static final int match_parent = 2131362393;
}
