package app.calendar.ids;

/**
 * Text appearance style ids used by the calendar.
 */
public final class CalendarStyleIds {
    /**
     * These three consecutive literals must each match their built style resource.
     */
    public static final int TextAppearance_MaterialCalendarWidget_Date = 2132017684;

    public static final int TextAppearance_MaterialCalendarWidget_Header = 2132017685;

    public static final int TextAppearance_MaterialCalendarWidget_WeekDay = 2132017686;

}
