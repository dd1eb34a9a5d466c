package mp.wallypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Patterns;
import android.view.ContextThemeWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.resources.MaterialEditTextAttrs;
import calendarsupport.DateRange;
import eb.CalendarEvent;
import mp.calendar.CalendarDay;
import mp.calendar.CalendarView2;
import mp.materialviews.MaterialEditText;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.pattereneditext.MaskedEditText;
import mp.wallypark.ui.customview.pattereneditext.PatternedEditText;
import text.matching.PatternMatcher;
import text.matching.TextMatcher;

/**
 * The rules the booking, card and sign-up screens rest on: field validators, the calendar's
 * minimum date and range selection, and the masked expiry and phone text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void autoValidatedFieldShowsTheFirstFailingValidatorsMessage() {
        // met_autoValidate is read through its pinned number
        MaterialEditText field = new MaterialEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(MaterialEditTextAttrs.MaterialEditText[MaterialEditTextAttrs.MaterialEditText_met_autoValidate], "true")
                .build());
        field.addValidator(new TextMatcher("Required") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return !isEmpty;
            }
        });
        field.addValidator(new PatternMatcher(Patterns.EMAIL_ADDRESS));

        field.setText("someone@");
        assertEquals("", String.valueOf(field.getError()));
        field.setText("");
        assertEquals("Required", String.valueOf(field.getError()));
        field.setText("someone@example.com");
        assertNull(field.getError());
        assertTrue(field.validate());
    }

    @Test
    public void errorSetFromCodeIsClearedByTyping() {
        MaterialEditText field = new MaterialEditText(context);
        field.setError("Enter a valid email");
        assertEquals("Enter a valid email", String.valueOf(field.getError()));
        field.setText("a");
        assertNull(field.getError());
    }

    @Test
    public void calendarRefusesDaysBeforeTheMinimumDateAndPagesNoFurtherBack() {
        CalendarView2 calendar = new CalendarView2(context);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.MONTH, 1);
        min.set(Calendar.DAY_OF_MONTH, 15);
        final List<CalendarDay> tapped = new ArrayList<>();
        final List<Boolean> canGoBack = new ArrayList<>();
        calendar.state().edit().setMinimumDate(min.getTime()).commit();
        calendar.setOnDateChangedListener((widget, date, selected) -> tapped.add(date));
        calendar.setOnMonthChangedListener((title, isPrev) -> canGoBack.add(isPrev));

        // The calendar moved on to the minimum date's month and cannot go back from it.
        assertEquals(CalendarDay.from(min.getTime()).month, calendar.current.month);
        assertFalse(canGoBack.get(canGoBack.size() - 1));
        calendar.goToPrevious();
        assertEquals(CalendarDay.from(min.getTime()).month, calendar.current.month);

        calendar.setSelectionMode(1);
        dayView(calendar, 14).performClick();
        assertTrue(tapped.isEmpty());
        dayView(calendar, 20).performClick();
        assertEquals(Collections.singletonList(dayView(calendar, 20).getDate()), tapped);
        assertEquals(tapped, calendar.getSelectedDates());

        calendar.goToNext();
        assertTrue(canGoBack.get(canGoBack.size() - 1));
    }

    @Test
    public void rangeSelectsEveryDayBetweenItsEndsAndModeNoneClearsIt() {
        CalendarView2 calendar = new CalendarView2(context);
        CalendarDay from = dayView(calendar, 10).getDate();
        CalendarDay to = dayView(calendar, 3).getDate();
        calendar.setSelectionMode(0);
        calendar.selectRanges(Collections.singletonList(DateRange.of(from, to)));
        calendar.setSelectionMode(1);
        assertEquals(8, calendar.getSelectedDates().size());
        assertTrue(calendar.isSelected(dayView(calendar, 7).getDate()));
        assertFalse(calendar.isSelected(dayView(calendar, 11).getDate()));
        calendar.setSelectionMode(0);
        assertTrue(calendar.getSelectedDates().isEmpty());
    }

    @Test
    public void expiryGetsTheCenturyAfterTheMonthAndKeepsRawDigits() {
        MaskedEditText expiry = new MaskedEditText(context);
        expiry.setExtraText("20");
        expiry.setDiffPosition(3);
        for (String digit : new String[]{"0", "7", "3", "0"}) {
            expiry.getText().insert(expiry.getSelectionEnd(), digit);
        }
        assertEquals("07/2030", expiry.getText().toString());
        assertEquals("072030", expiry.getRawText());
        // Deleting the slash deletes the month digit before it.
        expiry.getText().delete(2, 3);
        assertEquals("02/030", expiry.getText().toString());

        expiry.setText("072031");
        assertEquals("07/2031", expiry.getText().toString());
    }

    @Test
    public void phoneShowsThePatternAndGivesDigitsOnly() {
        PatternedEditText phone = new PatternedEditText(context);
        phone.setText("(555) 123-4567");
        assertEquals("(555) 123-4567", phone.getText().toString());
        assertEquals("5551234567", phone.getRawText());
        phone.setText("55512345678");
        assertEquals("5551234567", phone.getRawText());
    }

    private static CalendarEvent dayView(CalendarView2 calendar, int dayOfMonth) {
        for (CalendarEvent day : calendar.page.days) {
            if (day.getDate().day == dayOfMonth && day.getDate().isInMonth(calendar.current)) {
                return day;
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }
}
