package app.calendar.ids;

/**
 * Resource ids of the calendar's next and previous actions.
 */
public final class CalendarActionIds {

    /**
     * These are literal ids, valid only while they equal the built resources.
     */
    public static final int mcv_action_next = 2131231008;
    public static final int mcv_action_previous = 2131231009;
}
