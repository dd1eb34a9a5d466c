/*
 * Robolectric tests for the dashboard after the app's own login: start-up data, picking a default
 * location, navigation and logout, unfinished bookings, expired sessions, push messages,
 * push-token registration, the location job and ratings. Each test either logs in through AppHost
 * or starts at the splash screen and signs in with typed credentials. It then drives views by id
 * and reads state back from AppGlobal, shared preferences, started intents and the stub server's
 * inbox of received JSON. Helpers poll through AppHost.waitFor. started consumes intents until one
 * matches, while sent scans the inbox. The shared FusedLocation position is cleared before each
 * test and set only where a sent position is checked.
 */
package mp.wallypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import mp.wallypark.AppHost.FusedLocation;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.controllers.push.MyFirebaseMessagingService;
import mp.wallypark.controllers.services.LocationDispatcher;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.SimpleRatingBar;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.defaultLocation.DefaultLocationSelection;
import mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard.HomePage;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;
import mp.wallypark.ui.rating.Rating;
import mp.wallypark.ui.rating.appStoreRating.AppStore;
import mp.wallypark.ui.splash.SplashActivity;

/** The dashboard's jobs B1-B11, each from the start through the app's own login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = FusedLocation.class)
public class DashboardTest {

    @After
    public void closeScreens() {
        AppHost.finish();
    }

    /** No location fix unless the test gives one (the shadow's fix is shared with ClubAndShuttleTest). */
    @Before
    public void noFix() {
        // FusedLocation.fix is static and stays set across tests unless it is cleared here.
        FusedLocation.fix = null;
    }

    /**
     * Logs in with the demo account through the login screen; returns once the home page shows.
     * The device's part: with locationAllowed the user allowed the location earlier (so no screen asks for it).
     */
    private static MainActivity home(boolean locationAllowed) throws Exception {
        // Permissions are granted on the application before login, so the first screen already
        // finds them. Without the flag, none are granted.
        if (locationAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppHost.login();
        // Also waits for bottomNavigation, which tab and sideItem click through.
        AppHost.waitFor(() -> shown(main) instanceof HomePage && main.bottomNavigation != null);
        return main;
    }

    /** Logs in as another account on the login screen the start led to. */
    private static MainActivity loginAs(SplashActivity start, String email, String password) throws Exception {
        // The activity the start led to gets the typed email and password and is submitted. The
        // activity the sign-in leads to is returned, typed by AppHost.next's generic result.
        Activity login = AppHost.next(start);
        ((TextView) login.findViewById(R.id.lg_ed_email)).setText(email);
        ((TextView) login.findViewById(R.id.lg_ed_password)).setText(password);
        login.findViewById(R.id.lg_bt_sign).performClick();
        return AppHost.next(login);
    }

    private static Fragment shown(MainActivity main) {
        return AppHost.shown(main);
    }

    /**
     * Clicks a bottom-bar item, then plays the drawer frames so any slide has settled.
     */
    private static void tab(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        settle(main);
    }

    private static void settle(MainActivity main) {
        for (int frame = 0; frame < 3; frame++) {                             // the drawer's slide
            // Three steps of 400 ms each, 1.2 s in all, each followed by computeScroll to move the
            // drawer's scroller on. A slower slide would need more frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            main.drawerLayout.computeScroll();
        }
    }

    /** The next activity the screen started, past the permission requests. */
    private static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // Each poll consumes the next started intent and passes over permission requests. A
        // REQUEST_PERMISSIONS intent ahead of the real one is skipped, and it is gone from the
        // queue afterwards.
        AppHost.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    private static AppGlobal global(Activity activity) {
        return (AppGlobal) activity.getApplication();
    }

    /**
     * Opens the drawer, then clicks the item text of the menu row at this adapter position.
     * Positions are fixed indices, so reordering the menu changes what the tests reach.
     */
    private static void sideItem(MainActivity main, int position) throws Exception {
        tab(main, R.id.action_menu);
        AppHost.waitFor(() -> main.drawerLayout.isDrawerOpen(Gravity.END));
        RecyclerView menu = main.findViewById(R.id.common_recyclerView);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // position must be visible in the open drawer.
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rmas_tv_item).performClick();
        AppHost.waitFor(() -> true);
    }

    /**
     * Scans the whole server inbox on each poll. peek stores every match, so when several match,
     * the last one is returned.
     */
    private static JsonNode sent(Predicate<JsonNode> what) throws Exception {
        JsonNode[] found = new JsonNode[1];
        AppHost.waitFor(() -> AppHost.server.inbox().stream().filter(what).peek(j -> found[0] = j).count() > 0);
        return found[0];
    }

    /** A request of the test's own to the server (token may be null). */
    private static String post(String path, String token, String json) throws Exception {
        // Posts JSON straight to the stub server, outside the app. The Authorization header is
        // sent only when a token is given.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", token);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection's getInputStream throws for an error status, so a failed request fails
        // the test. The body is read whole as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The message dialog on top, once it shows. */
    private static androidx.appcompat.app.AlertDialog alert() throws Exception {
        // Only an AndroidX AlertDialog that is showing counts. A platform dialog or a dismissed
        // one keeps the wait going.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowAlertDialog.getLatestDialog().isShowing());
        return (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String alertText() throws Exception {
        // The message is read through the platform id android.R.id.message inside the dialog.
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant; the tests pass AlertDialog.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    private static void dialogButton(int which) throws Exception {
        alert().getButton(which).performClick();
        AppHost.waitFor(() -> true);
    }

    /** The fragment shown under its class's name (the dialogs), once it is there. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tagged(MainActivity main, String tag) throws Exception {
        // The cast is unchecked. A fragment of another type under this tag fails only where the
        // caller uses it as T.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks the row at this adapter position in the dialog's list. The tests use 0 for rate now,
     * 1 for later and 2 for never.
     */
    private static void choose(AppStore dialog, int option) throws Exception {
        ((RecyclerView) dialog.getView().findViewById(R.id.fdr_rec)).findViewHolderForAdapterPosition(option).itemView.performClick();
        AppHost.waitFor(() -> true);
    }

    @Test
    public void b1StartUpDownloadFillsTheSessionAndShowsHome() throws Exception {
        // Logs in without the home helper, so no permissions are granted.
        MainActivity main = AppHost.login();
        AppGlobal global = (AppGlobal) main.getApplication();
        // Waits until the home root view is actually shown, not merely attached.
        AppHost.waitFor(() -> shown(main) instanceof HomePage && main.findViewById(R.id.fh_root).isShown());
        assertFalse(global.getParks().isEmpty());
        // The demo profile's home location id must be 1. The Integer is unboxed, so a null id
        // fails with NullPointerException.
        assertEquals(1, (int) global.getProfile().getHomeLocationId());
        // Card types are polled for rather than read once, since they may arrive after the home
        // page shows.
        AppHost.waitFor(() -> global.getCardTypes() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btmNavBar).getVisibility());
        AppHost.screenshot(main, "dashboard_home");
        main.onBackPressed();                                   // Back on the home page leaves the app
        assertTrue(main.isFinishing());
    }

    @Test
    public void b2AProfileWithoutHomeLocationPicksOne() throws Exception {
        // Starts at the splash screen without logging in, so an account can be created first.
        SplashActivity start = AppHost.start();
        // Creates the account directly on the stub server with no token; the response is ignored.
        post("consumers", null, "{\"FirstName\":\"Noel\",\"LastName\":\"Park\",\"Email\":\"noel@example.com\",\"Password\":\"Secret1!\"}");
        MainActivity main = loginAs(start, "noel@example.com", "Secret1!");
        // The picker dialog is found by its tag once it is added.
        DefaultLocationSelection picker = tagged(main, "DefaultLocationSelection");
        AppHost.screenshot(main, "dashboard_default_location");
        ((RecyclerView) picker.getView().findViewById(R.id.dl_rec)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Once the picker is removed, the chosen park is read at index 1 of the session's parks,
        // the same position that was clicked.
        AppHost.waitFor(() -> !picker.isAdded());
        int chosen = global(main).getParks().get(1).getId();
        assertEquals(chosen, (int) global(main).getProfile().getHomeLocationId());
        // Reads the profile back from the server, with the session's user name as the
        // Authorization value, and checks the raw JSON text for the chosen id.
        assertTrue(post("consumers/get", global(main).getUserName(), "{}").contains("\"HomeLocationId\":" + chosen));
    }

    @Test
    public void b3HomeShowsTheCurrentReservationAndOpensIt() throws Exception {
        MainActivity main = home(false);
        // The order button may not exist until the reservation loads, hence the null check inside
        // the poll.
        AppHost.waitFor(() -> main.findViewById(R.id.fre_bt_order) != null && main.findViewById(R.id.fre_bt_order).isShown());
        main.findViewById(R.id.fre_bt_order).performClick();
        // Screens are compared by simple class name, since the test doesn't import those classes.
        AppHost.waitFor(() -> "ManageReservation".equals(shown(main).getClass().getSimpleName()));
        // bunData must hold a parcelable, so the opened screen received its reservation.
        assertNotNull(shown(main).getArguments().getParcelable("bunData"));
    }

    @Test
    public void b4BottomBarAndSideMenuReachEveryScreenAndLogOut() throws Exception {
        MainActivity main = home(true);
        tab(main, R.id.action_loyalty);
        assertEquals("WallyClub", shown(main).getClass().getSimpleName());
        tab(main, R.id.action_shuttle);
        assertEquals("ViewShuttle", shown(main).getClass().getSimpleName());
        // Side menu positions used below: 1 info, 2 booking, 3 manage reservations, 4 locations, 5
        // contact, 6 logout.
        sideItem(main, 1);
        assertEquals("ViewInfo", shown(main).getClass().getSimpleName());
        sideItem(main, 3);
        assertEquals("ManageReservation", shown(main).getClass().getSimpleName());
        sideItem(main, 4);
        assertEquals("FindWallyPark", shown(main).getClass().getSimpleName());
        sideItem(main, 5);
        assertEquals("ContactUsFragment", shown(main).getClass().getSimpleName());
        tab(main, R.id.action_menu);
        AppHost.waitFor(() -> main.drawerLayout.isDrawerOpen(Gravity.END));
        AppHost.screenshot(main, "dashboard_side_menu");
        // Closes the drawer directly, without playing the slide; the next sideItem opens it again.
        main.drawerLayout.closeDrawer(Gravity.END);
        sideItem(main, 2);
        assertEquals("SelectArrivalDateFragment", shown(main).getClass().getSimpleName());
        tab(main, R.id.action_menu);                        // a booking is open: drop it, the drawer opens
        tagged(main, "ReservaitonExistDialog").getView().findViewById(R.id.red_tv_no).performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.END));
        main.drawerLayout.closeDrawer(Gravity.END);
        sideItem(main, 6);
        dialogButton(AlertDialog.BUTTON_NEGATIVE);          // changed their mind: still logged in
        assertNotNull(global(main).getUserName());
        sideItem(main, 6);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The positive answer must lead to the login activity and clear the session's user name.
        assertTrue(AppHost.next(main) instanceof LoginSignupActivity);
        assertNull(global(main).getUserName());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);     // the login's new task closes it
        // Even after logout, a push must post a notification under the
        // RestConstants.PUSH_NOTIFICATION id.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").setData(Map.of("Title", "Rate your stay", "ReservationId", "7001")).build());
        assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(RestConstants.PUSH_NOTIFICATION));
    }

    @Test
    public void b5AnUnfinishedBookingIsKeptOrDropped() throws Exception {
        MainActivity main = home(true);
        tab(main, R.id.action_reservation);
        assertEquals("SelectArrivalDateFragment", shown(main).getClass().getSimpleName());
        // Leaving the booking tab shows the keep-or-drop dialog, found by its tag.
        tab(main, R.id.action_loyalty);
        Fragment ask = tagged(main, "ReservaitonExistDialog");
        ask.getView().findViewById(R.id.red_bt_yes).performClick();  // keep it
        AppHost.waitFor(() -> !ask.isAdded());
        // Keeping the booking leaves pendingReservation set and the booking screen shown. Dropping
        // it below clears the field and lets the shuttle screen open.
        assertNotNull(main.pendingReservation);
        assertEquals("SelectArrivalDateFragment", shown(main).getClass().getSimpleName());
        tab(main, R.id.action_shuttle);
        tagged(main, "ReservaitonExistDialog").getView().findViewById(R.id.red_tv_no).performClick();
        AppHost.waitFor(() -> "ViewShuttle".equals(shown(main).getClass().getSimpleName()));
        assertNull(main.pendingReservation);
    }

    @Test
    public void b6AnInvalidSessionLogsOut() throws Exception {
        MainActivity main = home(false);
        // The session's user name is replaced with a token the server was never given, and refresh
        // must then lead to the login activity.
        global(main).setUserName("expired-token");
        main.refresh();
        // Compares class names, since started returns the intent and not the activity.
        assertEquals(LoginSignupActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void b7PushShowsANotificationThatLeadsToRatingTheReservation() throws Exception {
        MainActivity main = home(false);
        AppGlobal global = (AppGlobal) main.getApplication();
        // The push below is delivered while the app's inForeground flag is false.
        AppHost.background();
        assertFalse(global.inForeground);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // ConsumerId carries the device token held in the session.
        service.onMessageReceived(new RemoteMessage.Builder("app").setData(Map.of("Title", "Rate your stay at Sunvale",
                "ConsumerId", global.getDeviceToken(), "ReservationId", "7001")).build());
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(RestConstants.PUSH_NOTIFICATION);
        assertEquals("Rate your stay at Sunvale", shadowOf(shown).getContentText());
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent. Starting
        // the splash screen with it must lead to a main activity that opens Rating.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity fromPush = AppHost.next(Robolectric.buildActivity(SplashActivity.class, open).setup().get());
        AppHost.waitFor(() -> shown(fromPush) instanceof Rating);
        // The ReservationId from the push must reach the rating fragment's arguments unchanged.
        assertEquals("7001", shown(fromPush).getArguments().getString("ReservationId"));
        AppHost.screenshot(fromPush, "dashboard_rating");
    }

    @Test
    public void b8ThePushTokenIsRegisteredAndRefreshed() throws Exception {
        SplashActivity start = AppHost.start();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("too-early");                       // nobody logged in yet: nothing is sent
        MainActivity main = loginAs(start, "demo@example.com", "Passw0rd!");
        // The test takes the same token the app gets from FirebaseMessaging, then waits for the
        // app to post it.
        Task<String> token = FirebaseMessaging.getInstance().getToken();
        AppHost.waitFor(token::isComplete);
        // The registration's consumerId key is lower camel case, unlike the location job's
        // ConsumerId.
        JsonNode device = sent(j -> token.getResult().equals(j.path("DeviceToken").asText()));
        assertEquals(global(main).getDeviceToken(), device.path("consumerId").asText());
        // The device type must be sent as the text "2".
        assertEquals("2", device.path("DeviceType").asText());
        service.onNewToken("refreshed-token");
        sent(j -> "refreshed-token".equals(j.path("DeviceToken").asText()));
        // The whole inbox, rendered as text, must not contain the early token anywhere.
        assertFalse(AppHost.server.inbox().toString().contains("too-early"));
    }

    @Test
    public void b9TheLocationJobSendsAPosition() throws Exception {
        // The location is set before login: latitude 33.94, longitude -118.40. The sent position
        // must equal these within 1e-9.
        FusedLocation.fix = new Location("fused");
        FusedLocation.fix.setLatitude(33.94);
        FusedLocation.fix.setLongitude(-118.40);
        MainActivity main = home(true);
        AppHost.waitFor(() -> global(main).getProfile() != null);
        // Takes the first work item tagged with LocationDispatcher's class name; get() blocks on
        // the future.
        WorkInfo work = WorkManager.getInstance(main).getWorkInfosByTag(LocationDispatcher.class.getName()).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        // the worker runs as WorkManager would run it, on a thread of its own
        WorkerParameters params = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);     // location switched off since: the job ends, nothing sent
        // Runs doWork on its own single thread, so the main thread stays free for AppHost.waitFor
        // to poll.
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(new LocationDispatcher(main, params)::doWork);
        AppHost.waitFor(result::isDone);
        assertEquals(ListenableWorker.Result.success(), result.get());
        // No inbox message may carry UserLat after the denied run.
        assertFalse(AppHost.server.inbox().stream().anyMatch(j -> j.has("UserLat")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted again, a fresh worker built from the same params must post a
        // position and succeed.
        result = Executors.newSingleThreadExecutor().submit(new LocationDispatcher(main, params)::doWork);
        JsonNode position = sent(j -> j.has("UserLat"));
        AppHost.waitFor(result::isDone);
        assertEquals(ListenableWorker.Result.success(), result.get());
        assertEquals(33.94, position.path("UserLat").asDouble(), 1e-9);
        assertEquals(-118.40, position.path("UserLong").asDouble(), 1e-9);
        assertEquals(global(main).getDeviceToken(), position.path("ConsumerId").asText());
    }

    /** A push in the foreground opens the rating of its reservation at once. */
    private static Rating openRating(MainActivity main) throws Exception {
        // Delivers push extras straight to the main activity, as a push in the foreground does.
        // 5200101 is the reservation id the review must carry.
        main.pushNotificationReceived(new Intent().putExtra("ConsumerId", global(main).getDeviceToken())
                .putExtra("ReservationId", "5200101").getExtras());               // the demo's past stay
        AppHost.waitFor(() -> shown(main) instanceof Rating);
        return (Rating) shown(main);
    }

    private static void rate(Rating rating, float stars) {
        // Sets the same star count on all four bars before submitting.
        for (int bar : new int[] {R.id.rating_rb_experience, R.id.rating_rb_helpful, R.id.rating_rb_clean, R.id.rating_rb_fast})
            ((SimpleRatingBar) rating.getView().findViewById(bar)).setRating(stars);
        rating.getView().findViewById(R.id.rating_bt_submit).performClick();
    }

    @Test
    public void b10RateTheReservationThenTheAppInTheStore() throws Exception {
        MainActivity main = home(false);
        choose(tagged(main, "AppStore"), 1);                            // the home prompt: later
        Rating rating = openRating(main);
        rating.getView().findViewById(R.id.rating_bt_submit).performClick();   // nothing rated yet
        // Submitting with no bar set must show the required-rating message; the positive button
        // then closes it.
        assertEquals(main.getString(R.string.reser_rating_requried), alertText());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        rate(rating, 2);                                        // a low score: the review is sent, contact is offered
        // The low review must reach the server before the contact offer is checked.
        sent(j -> j.has("ExperienceRating"));
        assertEquals(main.getString(R.string.rate_contact_lowScore), alertText());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Accepting the contact offer must end on the home page.
        AppHost.waitFor(() -> shown(main) instanceof HomePage);
        rating = openRating(main);
        ((TextView) rating.getView().findViewById(R.id.rating_ed_msg)).setText("Quick shuttle");
        rate(rating, 5);
        // Finds the second review by its message, since the earlier low review has no such text.
        JsonNode review = sent(j -> "Quick shuttle".equals(j.path("Message").asText()));
        // With every bar set to 5, CleanRating must be 5.
        assertEquals(5, review.path("CleanRating").asInt());
        assertEquals("5200101", review.path("ReservationId").asText());
        choose(tagged(main, "AppStore"), 0);                                       // rate now: the store opens, rating closes
        // The store intent's data must be the market link for the app's package.
        assertEquals("market://details?id=mp.wallypark.rel", started(main).getData().toString());
        AppHost.waitFor(() -> shown(main) instanceof HomePage);
    }

    @Test
    public void b11TheHomePromptStopsAfterNever() throws Exception {
        MainActivity main = home(false);
        AppStore prompt = tagged(main, "AppStore");
        choose(prompt, 2);                                      // no, thanks
        AppHost.waitFor(() -> !prompt.isAdded());
        // Choosing never must store sf_rate_never as true in the WallyPark preferences. The
        // default of false makes a missing key fail the test.
        assertTrue(main.getSharedPreferences("WallyPark", Context.MODE_PRIVATE).getBoolean("sf_rate_never", false));
    }
}
