package calendarsupport;

/**
 * Told the title of the page the calendar shows (month and year) whenever it changes, and whether
 * the calendar can page back from it (it cannot before the minimum date).
 */
public interface OnMonthChangedListener {
    void setDateText(String dateText, boolean isPrev);
}
