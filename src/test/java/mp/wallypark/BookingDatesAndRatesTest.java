/*
 * Drives the booking flow under Robolectric against the local API server, and each test logs in
 * afresh. The step helpers build on one another: openReservation picks the bottom bar's tab,
 * toDeparture sets an arrival, toParking sets a departure and waits for the rates, and toServices
 * chooses a rate and presses Next. Dates and times go through tapDay and pickTime, and rows are
 * found by their leading text. Results are read from the activity's pendingReservation through
 * draft and charge.
 */
package mp.wallypark;

import static mp.wallypark.AppHost.find;
import static mp.wallypark.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eb.CalendarEvent;
import mp.calendar.CalendarDay;
import mp.calendar.CalendarView2;
import mp.timepicker.timepicker.SublimeTimePicker;
import mp.wallypark.data.modal.MReceiptLineItem;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.arrival.SelectArrivalDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.departure.SelectDepartureDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.Parking;
import mp.wallypark.ui.dashboard.home.create_reservation.review.Review;
import mp.wallypark.ui.dashboard.home.create_reservation.service.Service;

/**
 * Booking, first half (jobs C1-C5), each from the start: log in, the bottom bar's reservation tab,
 * the arrival and departure calendars with the time picker, the rates of the home location's
 * channels, the SGK / EV confirmations and the service options on the quote.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingDatesAndRatesTest {

    /**
     * Runs after every test so that this test's screens do not keep drawing into the next one, and
     * so that the default time zone is reset.
     */
    @After
    public void closeScreens() {
        AppHost.finish();
    }
    private MainActivity main;

    /**
     * AppHost.login returns only once the home page is shown, so every test starts from the same
     * main screen.
     */
    @Before
    public void logIn() throws Exception {
        main = AppHost.login();
    }

    /** C1: the reservation tab shows the calendar; a day and a time lead on to the departure. */
    @Test
    public void c1_arrivalDateAndTime() throws Exception {
        Fragment arrival = openReservation();
        AppHost.screenshot(main, "booking_calendar");
        tapDay(arrival, day(1));
        pickTime(arrival, 10, 0);
        Fragment departure = screen(SelectDepartureDateFragment.class);
        assertEquals("Arrival: 10:00 am", text(departure.getView(), R.id.frsa_tv_title));
        // The draft keeps the arrival in the field read by getDepartureDate, as dd/MM/yy followed
        // by the 12-hour time; for tomorrow at 10:00 that is date(day(1)) + " 10:00 AM".
        assertEquals(date(day(1)) + " 10:00 AM", draft().getDepartureDate());
    }

    /** An arrival in the past is refused: nothing is kept and the calendar stays. */
    @Test
    public void arrivalInThePastIsRefused() throws Exception {
        Fragment arrival = openReservation();
        // day(0) is today, and picking midnight makes the chosen moment already past whenever the
        // test runs.
        tapDay(arrival, day(0));
        pickTime(arrival, 0, 0);
        // An empty wait idles the main looper once, so any handling of the refusal has run before
        // the checks.
        AppHost.waitFor(() -> true);
        assertNull(draft().getDepartureDate());
        assertSame(arrival, current());
    }

    /** C2 and its rule: a departure before the arrival is refused with a message; a later one opens the rates. */
    @Test
    public void c2_departureDateAndTime() throws Exception {
        Fragment departure = toDeparture();
        // The arrival is tomorrow at 10:00 (see toDeparture), so tomorrow at 9:00 lies an hour
        // before it and must be refused.
        tapDay(departure, day(1));
        pickTime(departure, 9, 0);
        // The refusal is a toast built from the field_selectOnly format filled with the
        // departure_time string.
        assertEquals(String.format(main.getString(R.string.field_selectOnly), main.getString(R.string.departure_time)),
                ShadowToast.getTextOfLatestToast());
        // The departure goes into the field read by getArrivalTime, and after the refusal that
        // field is still null.
        assertNull(draft().getArrivalTime());
        assertSame(departure, current());

        tapDay(departure, day(3));
        // After day(3) is tapped, day(2), which lies between the arrival and this day, reads as
        // selected on the calendar.
        assertTrue(((CalendarView2) departure.getView().findViewById(R.id.frsa_datePicker_arrival)).isSelected(CalendarDay.from(day(2))));
        // 18:00 becomes hour 6 with PM in pickTime, so the stored text ends in "06:00 PM".
        pickTime(departure, 18, 0);
        screen(Parking.class);
        assertEquals(date(day(3)) + " 06:00 PM", draft().getArrivalTime());
    }

    /** C3: the home location's channels with their rates; a chosen rate enables Next; another location reloads. */
    @Test
    public void c3_ratesOfTheChannels() throws Exception {
        Parking parking = toParking();
        AppHost.screenshot(main, "booking_rates");
        RecyclerView list = recycler(parking);
        // rowWith scrolls to every row in turn, so channels below the visible part of the list are
        // found too.
        assertTrue(rowWith(list, "SNV Century Lot") >= 0);
        assertTrue(rowWith(list, "SNV Express Prepaid") >= 0);
        View next = parking.getView().findViewById(R.id.fp_bt_next);
        assertFalse(next.isEnabled());

        // Matching is by prefix, so this picks the first row whose text starts with "Covered Self
        // Park"; "Prepaid Covered Self Park" does not.
        chooseRate(list, "Covered Self Park");
        assertTrue(next.isEnabled());
        assertEquals("SNV Century Lot", draft().getChannelList().getChannelName());
        assertEquals(410002, (int) draft().getRateResult().getRateId());
        // three days of 16.95 (the server prices the quote from the dates)
        assertEquals(50.85, charge(1, 0), 0.001);

        // the header's button opens the location list; another location loads its own channels
        holderWith(list, "SNV").itemView.findViewById(R.id.rph_img_edit).performClick();
        // The header's edit button opens the location dialog, and waiting on
        // isLocationDialogShowing lets that work run.
        AppHost.waitFor(() -> parking.isLocationDialogShowing());
        RecyclerView places = parking.locationDialog.getContentView().findViewById(R.id.common_recyclerView);
        // The location rows arrive from the server, so the test waits for the wanted row before
        // clicking it.
        AppHost.waitFor(() -> holderWith(places, "Brookport Regional") != null);
        holderWith(places, "Brookport Regional").itemView.performClick();
        // Choosing another location replaces the channel rows, clears the chosen rate and disables
        // Next again.
        AppHost.waitFor(() -> rowWith(list, "BRK Airport Garage") >= 0);
        assertNull(draft().getRateResult());
        assertFalse(next.isEnabled());
    }

    /** C4: an EV rate asks first (no keeps the rates); an SGK rate asks first, yes goes on to the services. */
    @Test
    public void c4_specialRatesAreConfirmed() throws Exception {
        Parking parking = toParking();
        RecyclerView list = recycler(parking);
        chooseRate(list, "EV Plus Covered Valet");
        parking.getView().findViewById(R.id.fp_bt_next).performClick();
        // Next on an EV rate asks with ev_alert_message, and the negative answer leaves the same
        // parking screen showing.
        answer(main.getString(R.string.ev_alert_message), DialogInterface.BUTTON_NEGATIVE);
        assertSame(parking, current());

        chooseRate(list, "Pink Ribbon Covered Self Park");
        parking.getView().findViewById(R.id.fp_bt_next).performClick();
        // An SGK rate asks with sgk_alert_message, and the positive answer opens Service with the
        // SGK rate kept in the draft.
        answer(main.getString(R.string.sgk_alert_message), DialogInterface.BUTTON_POSITIVE);
        screen(Service.class);
        assertTrue(draft().getRateResult().isSGK());
    }

    /** C5: the rate's services are fetched; two checked and Done add them to the quote; one unchecked later is
     *  removed, and the other stays, named on the review. */
    @Test
    public void c5_serviceOptions() throws Exception {
        Service service = toServices();
        RecyclerView options = recycler(service);
        // The service rows come from a request, so the test waits until they exist.
        AppHost.waitFor(() -> holderWith(options, "Exterior Hand Wash") != null);
        assertEquals("SNV Century Lot", text(service.getView(), R.id.fse_tv_serviceVendo));
        assertTrue(rowWith(options, "$24.00") >= 0);
        AppHost.screenshot(main, "booking_services");
        holderWith(options, "Exterior Hand Wash").itemView.findViewById(R.id.rfss_cb_select).performClick();
        assertFalse(((RadioButton) service.getView().findViewById(R.id.fse_rb_noService)).isChecked());
        holderWith(options, "Interior Detail").itemView.findViewById(R.id.rfss_cb_select).performClick();
        service.getView().findViewById(R.id.fse_bt_done).performClick();
        screen(Review.class);
        // charge(5, 601) reads the option line with id 601 from the server's quote, which totals
        // 24.00.
        assertEquals(24.00, charge(5, 601), 0.001);
        // The draft keeps the chosen service names, one per line, in the field read by
        // getArrivalDate.
        assertEquals("Exterior Hand Wash\nInterior Detail", draft().getArrivalDate());

        // back from the review to the services: unchecking one takes it off the quote
        current().getView().findViewById(R.id.rh_img_back).performClick();
        // The review header's back arrow returns to a new Service screen, whose rows load again.
        Service again = screen(Service.class);
        RecyclerView rows = recycler(again);
        AppHost.waitFor(() -> holderWith(rows, "Interior Detail") != null);
        holderWith(rows, "Interior Detail").itemView.findViewById(R.id.rfss_cb_select).performClick();
        again.getView().findViewById(R.id.fse_bt_done).performClick();
        Review review = screen(Review.class);
        // The unchecked option's line (id 602) is gone from the quote, so charge returns 0, while
        // 601 stays at 24.00.
        assertEquals(0, charge(5, 602), 0.001);
        assertEquals(24.00, charge(5, 601), 0.001);
        assertEquals("Exterior Hand Wash", text(review.getView(), R.id.rev_tv_service));
    }

    // ------------------------------------------------------------------ the steps

    private Fragment openReservation() throws Exception {
        BottomNavigationView bar = main.findViewById(R.id.btmNavBar);
        // Selecting the tab runs the bar's listener, which puts the arrival calendar into the
        // content container.
        bar.setSelectedItemId(R.id.action_reservation);
        return screen(SelectArrivalDateFragment.class);
    }

    /** Arrival tomorrow 10:00 AM. */
    private Fragment toDeparture() throws Exception {
        Fragment arrival = openReservation();
        tapDay(arrival, day(1));
        pickTime(arrival, 10, 0);
        return screen(SelectDepartureDateFragment.class);
    }

    /** Departure three days later at 10:00 AM: the rates of the home location (SNV). */
    private Parking toParking() throws Exception {
        Fragment departure = toDeparture();
        // From a 10:00 arrival on day(1) to 10:00 on day(4) is three days, the span behind c3's 3
        // × 16.95 = 50.85.
        tapDay(departure, day(4));
        pickTime(departure, 10, 0);
        Parking parking = screen(Parking.class);
        RecyclerView list = recycler(parking);
        // The screen is returned only once both of these rate rows are present, so callers see the
        // loaded list.
        AppHost.waitFor(() -> rowWith(list, "Prepaid Covered Self Park") >= 0 && rowWith(list, "Pink Ribbon") >= 0);
        return parking;
    }

    private Service toServices() throws Exception {
        Parking parking = toParking();
        chooseRate(recycler(parking), "Covered Self Park");
        parking.getView().findViewById(R.id.fp_bt_next).performClick();
        return screen(Service.class);
    }

    private void chooseRate(RecyclerView list, String label) throws Exception {
        AppHost.waitFor(() -> holderWith(list, label) != null);
        // The click goes to the row's radio button, not to the row itself.
        holderWith(list, label).itemView.findViewById(R.id.pra_rb_parkingType).performClick();
        // One idle pass lets the selection's effects, such as enabling Next and updating the
        // draft, run before returning.
        AppHost.waitFor(() -> true);
    }

    /** Answers the question dialog showing the message. */
    private void answer(String message, int button) throws Exception {
        // The dialog appears only after the click is handled, so the test waits for a showing
        // AlertDialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the message confirms which question is being answered before a button is
        // pressed.
        assertEquals(message, text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(button).performClick();
        AppHost.waitFor(() -> !dialog.isShowing());
    }

    private static void tapDay(Fragment screen, Calendar when) throws Exception {
        CalendarView2 calendar = screen.getView().findViewById(R.id.frsa_datePicker_arrival);
        CalendarDay day = CalendarDay.from(when);
        // Up to three month pages are searched, pressing the next-month arrow after each page
        // without a match, so a day early next month is found on the second page.
        for (int page = 0; page < 3; page++) {
            for (CalendarEvent cell : calendar.page.days) {
                // Cells of neighbouring months and disabled days are passed over; only an enabled
                // cell of the exact date is tapped.
                if (cell.getDate().equals(day) && cell.isEnabled()) {
                    cell.performClick();
                    return;
                }
            }
            screen.getView().findViewById(R.id.frsa_img_nextMonth).performClick();
        }
        throw new AssertionError("no day " + day);
    }

    /** Sets the time picker the tapped day opened (hour of day 0-23) and presses OK. */
    private static void pickTime(Fragment screen, int hourOfDay, int minute) throws Exception {
        Fragment[] dialog = new Fragment[1];
        // The picker is a child fragment added after the day is tapped, and its view must exist
        // before its columns can be set.
        AppHost.waitFor(() -> (dialog[0] = screen.getChildFragmentManager().findFragmentByTag("TimePickerDialogFragment")) != null
                && dialog[0].getView() != null);
        SublimeTimePicker picker = dialog[0].getView().findViewById(R.id.fdt_timePicker);
        // Turns the 24-hour value into the 12-hour column: 0 and 12 give 12, and 18 gives 6.
        picker.hourColumn.setValue(hourOfDay % 12 == 0 ? 12 : hourOfDay % 12);
        picker.minuteColumn.setValue(minute);
        // 0 selects AM for hours before noon and 1 selects PM from noon on, so 18 gives 1.
        picker.amPmColumn.setValue(hourOfDay < 12 ? 0 : 1);
        dialog[0].getView().findViewById(R.id.fdt_bt_ok).performClick();
        // Waiting until the dialog fragment is removed lets the OK handling and any screen change
        // finish.
        AppHost.waitFor(() -> !dialog[0].isAdded());
    }

    // ------------------------------------------------------------------ looking at the screen

    private MCreateReservation draft() {
        // The reservation being built across the booking screens, from which the tests read what
        // each step kept.
        return main.pendingReservation;
    }

    private Fragment current() {
        return AppHost.shown(main);
    }

    private <T extends Fragment> T screen(Class<T> type) throws Exception {
        return AppHost.screen(main, type);
    }

    private static Calendar day(int fromToday) {
        // Uses the current moment in the default time zone, so day(0) is today and the time of day
        // is the present time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return day;
    }

    private static String date(Calendar day) {
        return new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(day.getTime());
    }

    private static RecyclerView recycler(Fragment screen) throws Exception {
        // The list may be added after the fragment's view exists, so the test waits for the first
        // RecyclerView in the view tree.
        AppHost.waitFor(() -> find(screen.getView(), RecyclerView.class) != null);
        return find(screen.getView(), RecyclerView.class);
    }

    /** The row (scrolled into view) one of whose texts starts with the given text, or null. */
    private static RecyclerView.ViewHolder holderWith(RecyclerView list, String text) {
        int row = rowWith(list, text);
        // Returns null when no row matches; otherwise rowWith has just scrolled the row into view,
        // so its holder is laid out.
        return row < 0 ? null : list.findViewHolderForAdapterPosition(row);
    }

    private static int rowWith(RecyclerView list, String text) {
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            // Scrolling to the row and idling the looper lays it out, so rows beyond the first
            // screen get a holder too.
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            List<TextView> texts = new ArrayList<>();
            collect(holder == null ? null : holder.itemView, texts);
            for (TextView view : texts) {
                // A prefix match, so "Pink Ribbon" finds "Pink Ribbon Covered Self Park".
                if (view.getText().toString().startsWith(text)) {
                    return row;
                }
            }
        }
        return -1;
    }

    private static void collect(View view, List<TextView> out) {
        // A TextView subclass such as a button is collected as it is, and the search does not go
        // inside it.
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A line item of the draft's quote (type 1 parking, 5 an option), 0 when absent. */
    private double charge(int type, int optionId) {
        for (MReceiptLineItem item : draft().getRateResult().getQuoteItem().getItemizedCharges()) {
            if (item.getLineItemTypeId() != null && item.getLineItemTypeId() == type
                    && (optionId == 0 || item.getOptionId() == optionId)) {
                return item.getLineItemTotal();
            }
        }
        // 0 stands for no such line, as for an option taken off the quote.
        return 0;
    }
}
