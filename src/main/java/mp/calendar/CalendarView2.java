/*
 * Builds its own title bar and a single page container in code, reading styling from XML
 * attributes. It keeps the page's first day in current, the chosen days in selectedDates and the
 * minimum date in state. Every navigation or state change goes through showPage, which replaces
 * the page view with a new WeekView or MonthView for current and then updates the title and the
 * previous arrow; selection changes only ask the existing page to refresh. Day cells call back
 * into onDayClicked and the arrows into onClick, and the two listeners hear about taps and page
 * changes.
 */
package mp.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.calendar.ids.CalendarActionIds;
import app.calendar.ids.CalendarStringIds;
import app.calendar.ids.CalendarStyleIds;
import app.calendar.ids.CalendarViewAttrs;
import app.calendar.ids.CalendarViewIds;
import calendarsupport.DateRange;
import calendarsupport.OnDateChangedListener;
import calendarsupport.OnMonthChangedListener;
import eb.CalendarEvent;
import mp.wallypark.rel.R;

/**
 * A month calendar (or one week, with mcv_calendarMode="week"): a title bar with arrows, and the
 * days of the page shown. Days before the minimum date (state().edit().setMinimumDate(..).commit())
 * cannot be selected, and the calendar does not page back past the minimum date's month.
 * <p>
 * Selection modes: 0 = none (setting it clears the selection; taps are ignored), 1 = single (a tap
 * selects that day alone and tells the OnDateChangedListener). Days selected from code
 * (setDateSelected, selectRanges) stay selected when the mode changes to 1.
 */
public class CalendarView2 extends LinearLayout implements View.OnClickListener {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int MODE_MONTH = 0;
    public static final int MODE_WEEK = 1;
    public static final int TILE_MATCH_PARENT = -1;
    /**
     * showOtherDates holds bit flags; SHOW_OTHER_MONTHS is tested with a bitwise and in
     * showOtherMonths.
     */
    public static final int SHOW_OTHER_MONTHS = 1;

    public final LinearLayout topBar;
    public final ImageView previousButton;
    public final ImageView nextButton;
    public final TextView titleView;
    public final FrameLayout pageContainer;
    /**
     * Kept in insertion order without duplicates; contains and remove rely on CalendarDay.equals.
     */
    public final List<CalendarDay> selectedDates = new ArrayList<>();

    public int calendarMode;
    public int firstDayOfWeek;
    public int selectionMode = SELECTION_MODE_SINGLE;
    public int selectionColor;
    public int circlePadding;
    public int showOtherDates;
    public boolean allowClickDaysOutsideCurrentMonth;
    public int tileWidth;
    public int tileHeight;
    public final int defaultTile;
    public int dateTextAppearance;
    public int weekDayTextAppearance;
    public CharSequence[] weekDayLabels;
    public CharSequence[] monthLabels;

    /**
     * Starts with no minimum date and is replaced as a whole by applyState.
     */
    public State state = new State(null);
    /**
     * Always the first day of the page shown: the 1st of a month, or the firstDayOfWeek of a week,
     * since it is only set through pageStart or shift.
     */
    public CalendarDay current;
    public CalendarWeekBase page;
    public OnDateChangedListener dateListener;
    public OnMonthChangedListener monthListener;

    public CalendarView2(Context context) {
        this(context, null);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setContentDescription(context.getString(CalendarStringIds.calendar));
        defaultTile = getResources().getDimensionPixelSize(R.dimen.widgets_calendar_tile);

        TypedArray a = context.obtainStyledAttributes(attrs, CalendarViewAttrs.CalendarView2);
        calendarMode = a.getInt(CalendarViewAttrs.CalendarView2_mcv_calendarMode, MODE_MONTH);
        firstDayOfWeek = a.getInt(CalendarViewAttrs.CalendarView2_mcv_firstDayOfWeek,
                Calendar.getInstance().getFirstDayOfWeek());
        selectionColor = a.getColor(CalendarViewAttrs.CalendarView2_mcv_selectionColor, themeColor(context));
        circlePadding = a.getDimensionPixelSize(CalendarViewAttrs.CalendarView2_mcv_circlePadding, 0);
        showOtherDates = a.getInt(CalendarViewAttrs.CalendarView2_mcv_showOtherDates, 0);
        allowClickDaysOutsideCurrentMonth = a.getBoolean(CalendarViewAttrs.CalendarView2_mcv_allowClickDaysOutsideCurrentMonth, false);
        // tileSize is the shared fallback: width and height each take their own attribute when
        // present, otherwise tileSize, otherwise 0 for not given.
        int tileSize = tileSize(a, CalendarViewAttrs.CalendarView2_mcv_tileSize, 0);
        tileWidth = tileSize(a, CalendarViewAttrs.CalendarView2_mcv_tileWidth, tileSize);
        tileHeight = tileSize(a, CalendarViewAttrs.CalendarView2_mcv_tileHeight, tileSize);
        dateTextAppearance = a.getResourceId(CalendarViewAttrs.CalendarView2_mcv_dateTextAppearance,
                CalendarStyleIds.TextAppearance_MaterialCalendarWidget_Date);
        weekDayTextAppearance = a.getResourceId(CalendarViewAttrs.CalendarView2_mcv_weekDayTextAppearance,
                CalendarStyleIds.TextAppearance_MaterialCalendarWidget_WeekDay);
        int headerTextAppearance = a.getResourceId(CalendarViewAttrs.CalendarView2_mcv_headerTextAppearance,
                CalendarStyleIds.TextAppearance_MaterialCalendarWidget_Header);
        weekDayLabels = a.getTextArray(CalendarViewAttrs.CalendarView2_mcv_weekDayLabels);
        monthLabels = a.getTextArray(CalendarViewAttrs.CalendarView2_mcv_monthLabels);
        Drawable previous = a.getDrawable(CalendarViewAttrs.CalendarView2_mcv_leftArrowMask);
        Drawable next = a.getDrawable(CalendarViewAttrs.CalendarView2_mcv_rightArrowMask);
        int arrowColor = a.getColor(CalendarViewAttrs.CalendarView2_mcv_arrowColor, 0);
        // hasValue is checked separately because 0 is a valid color, so the title keeps its text
        // appearance color unless a title color was actually set.
        boolean hasTitleColor = a.hasValue(CalendarViewAttrs.CalendarView2_mcv_titleColor);
        int titleColor = a.getColor(CalendarViewAttrs.CalendarView2_mcv_titleColor, 0);
        // recycle releases the TypedArray, so every attribute is read into locals above first.
        a.recycle();

        topBar = new LinearLayout(context);
        topBar.setOrientation(HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = arrow(previous != null ? previous : ContextCompat.getDrawable(context, CalendarActionIds.mcv_action_previous),
                CalendarStringIds.previous, arrowColor);
        nextButton = arrow(next != null ? next : ContextCompat.getDrawable(context, CalendarActionIds.mcv_action_next),
                CalendarStringIds.next, arrowColor);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        TextViewCompat.setTextAppearance(titleView, headerTextAppearance);
        if (hasTitleColor) {
            titleView.setTextColor(titleColor);
        }
        topBar.addView(previousButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The title takes all remaining width with weight 1, keeping the arrows at the two ends.
        topBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        pageContainer = new FrameLayout(context);
        pageContainer.setId(CalendarViewIds.mcv_pager);
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The first page is the one containing today; showPage needs topBar, titleView and
        // pageContainer, so it runs last.
        current = pageStart(CalendarDay.from(new Date()));
        showPage();
    }

    static int themeColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            // The theme attribute may point at a color resource or hold the color inline; when the
            // theme lacks it, a fixed grey is returned.
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return 0xFF808080;
    }

    /**
     * A tile size is a dimension or match_parent (-1); 0 means not given.
     */
    static int tileSize(TypedArray a, int index, int fallback) {
        // peekValue returns null when the attribute is absent, giving the fallback; a dimension is
        // converted to pixels, and anything else, such as -1 for match_parent, is read as a plain
        // int.
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return fallback;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelSize(index, fallback);
        }
        return a.getInt(index, fallback);
    }

    private ImageView arrow(Drawable drawable, int description, int color) {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageDrawable(drawable);
        arrow.setContentDescription(getContext().getString(description));
        int padding = getResources().getDimensionPixelSize(R.dimen.widgets_calendar_arrow_padding);
        arrow.setPadding(padding, padding, padding, padding);
        // A color of 0 means no arrowColor was set, so the drawable keeps its own colors.
        if (color != 0) {
            arrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        arrow.setOnClickListener(this);
        return arrow;
    }

    public void setTopbarVisible(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public State state() {
        return state;
    }

    public void setSelectionMode(int mode) {
        // Switching to none clears the selection; switching to single keeps whatever is selected,
        // even several days.
        if (mode == SELECTION_MODE_NONE) {
            selectedDates.clear();
        }
        selectionMode = mode;
        page.refresh();
    }

    public void setDateSelected(Date date, boolean selected) {
        setDateSelected(CalendarDay.from(date), selected);
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            // In single mode a selection replaces the previous one; otherwise the day is added
            // unless it is already present.
            if (selectionMode == SELECTION_MODE_SINGLE) {
                selectedDates.clear();
            }
            if (!selectedDates.contains(day)) {
                selectedDates.add(day);
            }
        } else {
            selectedDates.remove(day);
        }
        page.refresh();
    }

    /**
     * Selects every day of each range, both ends included.
     */
    public void selectRanges(List<DateRange> ranges) {
        for (DateRange range : ranges) {
            Calendar calendar = range.from.getCalendar();
            // day is recomputed from the calendar after each one-day add, so month ends roll over;
            // e.g. 30 March to 2 April selects four days, and a range whose end is before its
            // start selects none. Ranges ignore the selection mode and the minimum date.
            for (CalendarDay day = range.from; !day.isAfter(range.to); day = CalendarDay.from(calendar)) {
                if (!selectedDates.contains(day)) {
                    selectedDates.add(day);
                }
                calendar.add(Calendar.DATE, 1);
            }
        }
        page.refresh();
    }

    public boolean isSelected(CalendarDay day) {
        return selectedDates.contains(day);
    }

    public boolean isInRange(CalendarDay day) {
        // Days on or after the minimum date are in range; with no minimum every day is.
        return state.minimumDate == null || !day.isBefore(state.minimumDate);
    }

    public boolean showOtherMonths() {
        // Week mode always shows the neighbouring months' days, whatever the flag says.
        return (showOtherDates & SHOW_OTHER_MONTHS) != 0 || calendarMode == MODE_WEEK;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateListener = listener;
    }

    /**
     * The listener is told the current title at once, then on every page change.
     */
    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
        // Dispatching at once gives the new listener the title and back-arrow state without
        // waiting for a page change.
        dispatchTitle();
    }

    public void goToPrevious() {
        // Forward paging has no limit; only going back is checked against the minimum date.
        if (canGoBack()) {
            current = shift(current, -1);
            showPage();
        }
    }

    public void goToNext() {
        current = shift(current, 1);
        showPage();
    }

    /**
     * False when the page before the current one would lie wholly before the minimum date.
     */
    public boolean canGoBack() {
        if (state.minimumDate == null) {
            return true;
        }
        Calendar calendar = current.getCalendar();
        // Looks at the last day of the previous page: with a minimum of 10 March and current 1
        // March, 28 or 29 February is before it, so back is refused; from 1 April, 31 March is
        // not, so back is allowed.
        calendar.add(Calendar.DATE, -1);
        return !CalendarDay.from(calendar).isBefore(state.minimumDate);
    }

    public String getTitle() {
        // Custom month labels are used only when exactly twelve are given, indexed by the 0-based
        // month.
        if (monthLabels != null && monthLabels.length == 12) {
            return monthLabels[current.month] + " " + current.year;
        }
        return new SimpleDateFormat(getContext().getString(R.string.widgets_calendar_title), Locale.getDefault())
                .format(current.getDate());
    }

    /**
     * The first day of the page the given day is on.
     */
    public CalendarDay pageStart(CalendarDay day) {
        Calendar calendar = day.getCalendar();
        if (calendarMode == MODE_WEEK) {
            // Steps back one day at a time to the configured first weekday, at most six steps for
            // a day-of-week constant.
            while (calendar.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
                calendar.add(Calendar.DATE, -1);
            }
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        return CalendarDay.from(calendar);
    }

    public CalendarDay shift(CalendarDay pageStart, int pages) {
        Calendar calendar = pageStart.getCalendar();
        if (calendarMode == MODE_WEEK) {
            // A week page moves by seven days per page; a month page moves by calendar months, and
            // since it starts on the 1st no day-of-month clamping happens.
            calendar.add(Calendar.DATE, 7 * pages);
        } else {
            calendar.add(Calendar.MONTH, pages);
        }
        return CalendarDay.from(calendar);
    }

    public void showPage() {
        // The old page view is removed and a new one built for current; selection survives because
        // it is kept in selectedDates, not in the page.
        pageContainer.removeAllViews();
        page = calendarMode == MODE_WEEK ? new WeekView(this, current, firstDayOfWeek)
                : new MonthView(this, current, firstDayOfWeek);
        pageContainer.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        page.refresh();
        dispatchTitle();
    }

    public void dispatchTitle() {
        String title = getTitle();
        boolean canGoBack = canGoBack();
        titleView.setText(title);
        previousButton.setEnabled(canGoBack);
        // When going back is refused, the arrow is both disabled and dimmed to 30% opacity.
        previousButton.setAlpha(canGoBack ? 1f : 0.3f);
        if (monthListener != null) {
            monthListener.setDateText(title, canGoBack);
        }
    }

    /**
     * A new minimum date moves the calendar to the minimum date's page when the page shown lies
     * before it.
     */
    public void applyState(State newState) {
        state = newState;
        // Compares page starts, so a minimum later in the month shown does not move the page; e.g.
        // a minimum of 20 May with current 1 May stays, while current 1 April moves to 1 May.
        if (state.minimumDate != null && current.isBefore(pageStart(state.minimumDate))) {
            current = pageStart(state.minimumDate);
        }
        // showPage always runs here, so the cells pick up the new minimum even when the page does
        // not move.
        showPage();
    }

    public void onDayClicked(CalendarEvent dayView) {
        CalendarDay day = dayView.getDate();
        // A disabled cell is a day before the minimum date, or of another month.
        if (selectionMode == SELECTION_MODE_NONE || !dayView.isEnabled()) {
            return;
        }
        // A tap replaces the whole selection with this day, also dropping days or ranges selected
        // from code.
        selectedDates.clear();
        selectedDates.add(day);
        page.refresh();
        if (dateListener != null) {
            // In this class the listener is told only about taps, with selected always true;
            // selection made from code does not notify it.
            dateListener.onDateSelected(this, day, true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == previousButton) {
            goToPrevious();
        } else if (view == nextButton) {
            goToNext();
        }
    }

    /**
     * What the calendar is limited to; change it through edit() ... commit().
     */
    public class State {
        public final CalendarDay minimumDate;

        public State(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        public CalendarDay minimumDate;

        /**
         * The builder starts from the current state's values, so fields left unset keep what was
         * there.
         */
        public StateBuilder(State state) {
            minimumDate = state.minimumDate;
        }

        public StateBuilder setMinimumDate(Date date) {
            // A null date removes the minimum; any other date keeps only its day, dropping the
            // time.
            minimumDate = date == null ? null : CalendarDay.from(date);
            return this;
        }

        public void commit() {
            // commit goes through applyState, which may move the page and always rebuilds it.
            applyState(new State(minimumDate));
        }
    }
}
