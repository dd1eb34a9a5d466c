/*
 * Holds the attribute ids of the CalendarView2 styleable as one array, plus one index constant per
 * attribute that points into that array. Code reading a styled attribute set looks up each value
 * at its index here. The nineteen index constants cover positions 0 to 18, each exactly once.
 */
package app.calendar.ids;

/**
 * Attribute ids of the CalendarView2 styleable and the index of each attribute in it.
 */
public final class CalendarViewAttrs {
    /**
     * Array order decides every index below, so inserting, removing or reordering an entry shifts
     * the meaning of the index constants.
     */
    public static final int[] CalendarView2 = new int[]{2130969415, 2130969416, 2130969417, 2130969418, 2130969419,
            2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427,
            2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433};

    public static final int CalendarView2_mcv_allowClickDaysOutsideCurrentMonth = 0;

    public static final int CalendarView2_mcv_arrowColor = 1;

    public static final int CalendarView2_mcv_calendarMode = 2;

    public static final int CalendarView2_mcv_circlePadding = 3;

    public static final int CalendarView2_mcv_dateTextAppearance = 4;

    public static final int CalendarView2_mcv_firstDayOfWeek = 5;

    public static final int CalendarView2_mcv_headerTextAppearance = 6;

    public static final int CalendarView2_mcv_leftArrowMask = 7;

    public static final int CalendarView2_mcv_monthLabels = 8;

    public static final int CalendarView2_mcv_rightArrowMask = 9;

    public static final int CalendarView2_mcv_selectionColor = 10;

    public static final int CalendarView2_mcv_showOtherDates = 11;

    /**
     * Indices follow position in the array, not declaration order: tileHeight is 12, tileSize 13
     * and tileWidth 14, so check the array before adding an attribute.
     */
    public static final int CalendarView2_mcv_tileSize = 13;

    public static final int CalendarView2_mcv_tileWidth = 14;

    public static final int CalendarView2_mcv_tileHeight = 12;

    public static final int CalendarView2_mcv_titleAnimationOrientation = 15;

    public static final int CalendarView2_mcv_titleColor = 16;

    public static final int CalendarView2_mcv_weekDayLabels = 17;

    public static final int CalendarView2_mcv_weekDayTextAppearance = 18;

}
