package mp.wallypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.arrival.SelectArrivalDateFragment;
import mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard.HomePage;
import mp.wallypark.ui.dashboard.manageReservation.ManageReservation;
import mp.wallypark.ui.dashboard.manageReservation.editUpcoming.EditUpcoming;
import mp.wallypark.ui.dashboard.manageReservation.viewHistory.ViewHistory;

/**
 * Managing bookings (jobs E1-E6), from the start and logged in as the demo account, which has a
 * past stay (5200101) and an upcoming one (5200102) on the local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManageBookingsTest {

    @After
    public void closeScreens() {
        AppHost.finish();
    }
    static final String PAST = "Order #5200101", UPCOMING = "Order #5200102";
    static final ObjectMapper JSON = new ObjectMapper();

    MainActivity main;

    @Before
    public void logIn() throws Exception {
        main = AppHost.login();
        // the home page replaces whatever opens before it
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.dash_main_container) instanceof HomePage);
    }

    /** E1: the upcoming tab lists the stay still to come, under its month, and not the past one. */
    @Test
    public void upcomingReservationsAreListed() throws Exception {
        openManageReservations();
        String month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US).format(LocalDate.now().plusDays(10));
        assertNotNull(find(page(EditUpcoming.class), month.toUpperCase(Locale.US)));
        assertNull(find(page(EditUpcoming.class), PAST));
        AppHost.screenshot(main, "manage_upcoming");
    }

    /** E2: the history tab lists the stay that has ended. */
    @Test
    public void historyListsPastStays() throws Exception {
        openManageReservations();
        openHistory();
        assertNull(find(page(ViewHistory.class), UPCOMING));
        AppHost.screenshot(main, "manage_history");
    }

    /** E3: a row opens the order's details; the toolbar's back arrow returns to the list. */
    @Test
    public void orderDetailsOpenAndClose() throws Exception {
        openManageReservations();
        openDetails(UPCOMING);
        assertEquals("Order No. 5200102", text(R.id.fod_tv_orderNo));
        AppHost.waitFor(() -> text(R.id.fod_tv_dateArrival).endsWith(" at 08:00 AM"));   // the stay's start, in the lot's time
        AppHost.screenshot(main, "manage_order_detail");
        tap(main.findViewById(R.id.toolbar_img_back));
        AppHost.waitFor(() -> main.findViewById(R.id.fod_tv_orderNo) == null);
        assertNotNull(find(page(EditUpcoming.class), UPCOMING));
    }

    /** E4: Edit asks first (Cancel keeps the details), then Continue opens the booking steps pre-filled. */
    @Test
    public void editOpensTheBookingStepsPrefilled() throws Exception {
        openManageReservations();
        openDetails(UPCOMING);
        tap(main.findViewById(R.id.fod_bt_edit));
        tapInDialog("Cancel");
        assertNull(main.pendingReservation);
        tap(main.findViewById(R.id.fod_bt_edit));
        tapInDialog("Continue");
        AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SelectArrivalDateFragment));
        assertEquals(5200102, main.pendingReservation.getSelectedIndex());
        assertEquals(1, (int) main.pendingReservation.getFindWallyPark().getId());
        assertTrue(main.pendingReservation.getDepartureDate().endsWith("08:00 AM"));
    }

    /** E5: within four hours of check-in the cancel is refused; otherwise it cancels on the server. On a phone in
     *  the lot's zone, which also puts a stay that ended an hour ago in the history. */
    @Test
    public void cancelKeepsTheFourHourRule() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        int soon = bookStayStartingIn(2), ended = bookStayStartingIn(-25);
        openManageReservations();
        assertNull(find(page(EditUpcoming.class), "Order #" + ended));
        openDetails("Order #" + soon);
        tap(main.findViewById(R.id.fod_bt_resendConfiEmailCancel));
        AppHost.waitFor(() -> find(dialogRoot(), "within four hours of check-in") != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Reserved", serverStatus(soon));
        tap(main.findViewById(R.id.toolbar_img_back));

        openDetails(UPCOMING);
        tap(main.findViewById(R.id.fod_bt_resendConfiEmailCancel));
        tapInDialog("Yes");
        AppHost.waitFor(() -> find(dialogRoot(), "ticket is 5200102") != null);
        tapInDialog("Done");
        AppHost.waitFor(() -> main.findViewById(R.id.fod_tv_orderNo) == null
                && find(page(EditUpcoming.class), UPCOMING) == null);
        assertEquals("Canceled", serverStatus(5200102));
        openHistory();
        assertNotNull(find(page(ViewHistory.class), UPCOMING));
        assertNotNull(find(page(ViewHistory.class), "Order #" + ended));
    }

    /** E6: a past stay's details are read-only and offer to resend the confirmation e-mail. */
    @Test
    public void historyResendsTheConfirmation() throws Exception {
        openManageReservations();
        openHistory();
        openDetails(PAST);
        assertEquals(View.GONE, main.findViewById(R.id.fod_bt_edit).getVisibility());
        tap(find(main.getWindow().getDecorView(), "Resend confirmation email"));
        AppHost.waitFor(() -> "The confirmation email has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.server.inbox().stream().anyMatch(j -> j.path("ConfirmationSent").asInt() == 5200101));
    }

    // ------------------------------------------------------------------------------------------

    void openManageReservations() throws Exception {
        tap(main.findViewById(R.id.action_menu));
        slide(true);
        tap(find(main.drawerLayout, "Manage reservations"));
        slide(false);
        AppHost.waitFor(() -> find(page(EditUpcoming.class), UPCOMING) != null);
    }

    /** Lets the side menu slide open or shut. */
    void slide(boolean open) throws Exception {
        AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            main.drawerLayout.computeScroll();
            return main.drawerLayout.isDrawerOpen(Gravity.END) == open && main.drawerLayout.isDrawerVisible(Gravity.END) == open;
        });
    }

    void openHistory() throws Exception {
        tap(find(main.getWindow().getDecorView(), "History"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.waitFor(() -> find(page(ViewHistory.class), PAST) != null);
    }

    /** Opens a row's details and waits until the order is loaded and its buttons show. */
    void openDetails(String row) throws Exception {
        View list = page(EditUpcoming.class), rows = find(list, row) != null ? list : page(ViewHistory.class);
        tap(find(rows, row));
        AppHost.waitFor(() -> main.findViewById(R.id.fod_lay_shadow) != null
                && main.findViewById(R.id.fod_lay_shadow).isShown());
    }

    void tapInDialog(String label) throws Exception {
        AppHost.waitFor(() -> find(dialogRoot(), label) != null);
        tap(find(dialogRoot(), label));
        AppHost.waitFor(() -> true);
    }

    /** The view of the tab page (EditUpcoming or ViewHistory) of the open Manage Reservations. */
    View page(Class<? extends Fragment> tab) {
        if (!(main.currentPage instanceof ManageReservation)) return null;
        for (Fragment f : ((ManageReservation) main.currentPage).getChildFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView();
        return null;
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /** The shown TextView whose text is the label, or contains the words (longer than a label), or null. */
    static View find(View view, String words) {
        return view == null ? null : AppHost.first(view, v -> {
            String text = v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : null;
            return text != null && (text.equals(words) || words.length() > 12 && text.contains(words));
        });
    }

    /** Taps the view, or the nearest clickable view holding it (a list row, a tab). */
    static void tap(View view) throws Exception {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppHost.waitFor(() -> true);
    }

    /** Books a stay on the server, as another device would, starting the given hours from now (in the lot's time). */
    static int bookStayStartingIn(int hours) throws Exception {
        String token = login();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime start = LocalDateTime.now(ZoneId.of("America/Los_Angeles")).plusHours(hours);
        JsonNode rates = call("POST", "rates/shop", token, "{\"ChannelId\":\"1224\",\"StartDate\":\""
                + f.format(start) + "\",\"EndDate\":\"" + f.format(start.plusDays(1)) + "\"}");
        String quote = rates.path("Results").get(0).path("QuoteItem").path("QuoteId").asText();
        return call("POST", "reservations", token, "{\"QuoteId\":\"" + quote + "\"}").path("ReservationId").asInt();
    }

    static String serverStatus(int id) throws Exception {
        for (JsonNode t : call("POST", "memberships/member/transactionsByConsumer", login(), "{}"))
            if (t.path("ID").asInt() == id) return t.path("Status").asText();
        return null;
    }

    static String login() throws Exception {
        return call("POST", "authentication", null,
                "{\"Email\":\"demo@example.com\",\"Password\":\"Passw0rd!\"}").path("AuthorizationToken").asText();
    }

    static JsonNode call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.readTree(c.getInputStream()).path("Result");
    }
}
