package mp.calendar;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import app.calendar.ids.CalendarViewIds;
import eb.CalendarEvent;

/**
 * One page of the calendar: a row of week-day names, then the days in rows of seven.
 */
@SuppressLint("ViewConstructor")
public abstract class CalendarWeekBase extends ViewGroup implements View.OnClickListener {

    public static final int[] WEEK_DAY_IDS = {CalendarViewIds.sunday, CalendarViewIds.monday,
            CalendarViewIds.tuesday, CalendarViewIds.wednesday, CalendarViewIds.thursday,
            CalendarViewIds.friday, CalendarViewIds.saturday};

    public final CalendarView2 calendarView;
    public final CalendarDay firstDay;
    public final int firstDayOfWeek;
    public final List<CalendarEvent> days = new ArrayList<>();

    /**
     * @param firstDay       the first day of the page (first of the month, or of the week)
     * @param firstDayOfWeek Calendar.SUNDAY ... Calendar.SATURDAY
     */
    public CalendarWeekBase(CalendarView2 calendarView, CalendarDay firstDay, int firstDayOfWeek) {
        super(calendarView.getContext());
        this.calendarView = calendarView;
        this.firstDay = firstDay;
        this.firstDayOfWeek = firstDayOfWeek;
        Calendar calendar = firstDay.getCalendar();
        // Back to the start of the week the page's first day falls in.
        while (calendar.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            calendar.add(Calendar.DATE, -1);
        }
        addWeekDays();
        buildDays(days, calendar);
    }

    /**
     * Rows of the page, the week-day row included.
     */
    public abstract int getRows();

    /**
     * Adds the page's day cells with addDay, starting at the given day.
     */
    public abstract void buildDays(Collection<CalendarEvent> calendarEvents, Calendar calendar);

    /**
     * Whether the day belongs to this page (days of the neighbouring months do not).
     */
    public abstract boolean isDayEnabled(CalendarDay day);

    /**
     * Adds a cell for the calendar's day and moves the calendar on to the next day.
     */
    public void addDay(Collection<CalendarEvent> calendarEvents, Calendar calendar) {
        CalendarEvent dayView = new CalendarEvent(getContext(), CalendarDay.from(calendar), calendarView.dateTextAppearance);
        dayView.setOnClickListener(this);
        calendarEvents.add(dayView);
        addView(dayView);
        calendar.add(Calendar.DATE, 1);
    }

    public final void addWeekDays() {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (firstDayOfWeek - 1 + i) % 7 + 1;
            TextView label = new TextView(getContext());
            label.setId(WEEK_DAY_IDS[dayOfWeek - 1]);
            label.setGravity(Gravity.CENTER);
            TextViewCompat.setTextAppearance(label, calendarView.weekDayTextAppearance);
            CharSequence[] labels = calendarView.weekDayLabels;
            label.setText(labels != null && labels.length == 7 ? labels[dayOfWeek - 1] : names[dayOfWeek]);
            addView(label);
        }
    }

    /**
     * Brings every cell in line with the calendar's selection and minimum date.
     */
    public void refresh() {
        for (CalendarEvent dayView : days) {
            CalendarDay day = dayView.getDate();
            boolean inPage = isDayEnabled(day);
            boolean selectable = calendarView.isInRange(day) && (inPage || calendarView.allowClickDaysOutsideCurrentMonth);
            boolean shown = inPage || calendarView.showOtherMonths();
            dayView.setupState(selectable, inPage, shown, calendarView.isSelected(day),
                    calendarView.selectionColor, calendarView.circlePadding);
        }
    }

    @Override
    public void onClick(View view) {
        calendarView.onDayClicked((CalendarEvent) view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tileWidth = calendarView.tileWidth > 0 ? calendarView.tileWidth
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? calendarView.defaultTile : width / 7;
        int tileHeight;
        if (calendarView.tileHeight > 0) {
            tileHeight = calendarView.tileHeight;
        } else if (calendarView.tileHeight == CalendarView2.TILE_MATCH_PARENT
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            tileHeight = MeasureSpec.getSize(heightMeasureSpec) / getRows();
        } else {
            tileHeight = calendarView.defaultTile;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(tileWidth * 7, tileHeight * getRows());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % 7) * child.getMeasuredWidth();
            int top = (i / 7) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
