/*
 * Robolectric tests that drive the logged-in app through the loyalty club, the location finder,
 * the contact screens and the live shuttle map, and check views, started intents and map markers.
 * Before each test the maps library is wired to Mockito mocks. The map delegate records every
 * MarkerOptions added and every title later set on a returned marker, into lists the assertions
 * read. login() registers a fragment callback, so each fragment implementing OnMapReadyCallback
 * gets a GoogleMap over that delegate when its view is created. Helpers slide the side drawer
 * frame by frame, tap text by climbing to a clickable parent, and answer permission requests with
 * a denial.
 */
package mp.wallypark;

import static mp.wallypark.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.android.material.tabs.TabLayout;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mp.wallypark.AppHost.FusedLocation;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard.HomePage;
import mp.wallypark.ui.dashboard.shuttle.ViewShuttle;
import stubserver.LocalApiServer;

/** Jobs H1-H6 (loyalty club, locations, contact, live shuttle), each from the start through the app's login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = FusedLocation.class)
public class ClubAndShuttleTest {

    @After
    public void closeScreens() {
        AppHost.finish();
    }

    /** The maps' device part: a GoogleMap over a delegate that records the markers and their titles. */
    private final List<com.google.android.gms.maps.model.MarkerOptions> markers = new ArrayList<>();
    /**
     * Holds the titles set on any marker the mock delegate returned, in the order the app set
     * them. JUnit makes a new test instance per test, so both lists start empty each time.
     */
    private final List<String> titles = new ArrayList<>();
    private IGoogleMapDelegate map;

    @Before
    public void playTheDevice() throws Exception {
        // FusedLocation.fix is a static that outlives the test instance. Clearing it means only a
        // test that sets it sees a position.
        FusedLocation.fix = null;
        // Each factory gets a mock that answers every call with another mock, so the app's camera
        // and icon calls return objects rather than null.
        CameraUpdateFactory.zza(mock(ICameraUpdateFactoryDelegate.class, RETURNS_MOCKS));
        BitmapDescriptorFactory.zza(mock(zze.class, RETURNS_MOCKS));
        // With RETURNS_MOCKS, delegate calls that aren't stubbed return mocks the app can keep
        // calling.
        map = mock(IGoogleMapDelegate.class, RETURNS_MOCKS);
        // The camera starts over latitude 0, longitude 0 at zoom 2, so code reading the current
        // position gets a real value instead of a mock.
        when(map.getCameraPosition()).thenReturn(new CameraPosition(new LatLng(0, 0), 2, 0, 0));
        // Each addMarker call records its options and returns a marker mock whose answers are
        // chosen by method name.
        when(map.addMarker(any())).thenAnswer(call -> {
            com.google.android.gms.maps.model.MarkerOptions options = call.getArgument(0);
            markers.add(options);
            return mock(zzt.class, withSettings().defaultAnswer(invocation -> {
                // setTitle arguments are collected into titles, which the h6 tests search for a
                // shuttle name and for user_location.
                if (invocation.getMethod().getName().equals("setTitle")) titles.add(invocation.getArgument(0));
                // getPosition returns the LatLng the marker was added with, so code that reads a
                // marker back sees its own value.
                if (invocation.getMethod().getName().equals("getPosition")) return options.getPosition();
                // Any other marker call gets Mockito's plain defaults: null, zero or false.
                return RETURNS_DEFAULTS.answer(invocation);
            }));
        });
    }

    /** Logs in and waits for the home page; every map screen of the session gets its map as soon as its view exists. */
    private MainActivity login() throws Exception {
        // The callback is registered after AppHost.login returns, so a fragment whose view was
        // created before this point gets no map from it.
        MainActivity main = AppHost.login();
        // Passing true registers recursively, so map fragments nested inside other fragments are
        // reached too.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle b) {
                // Every map fragment gets its own GoogleMap wrapper over the one shared delegate,
                // so markers from all screens land in the same lists.
                if (f instanceof OnMapReadyCallback) ((OnMapReadyCallback) f).onMapReady(new GoogleMap(map));
            }
        }, true);
        AppHost.waitFor(() -> shown(main) instanceof HomePage);   // the home page replaces whatever opens before it
        return main;
    }

    /**
     * Runs pending fragment transactions first, so the fragment reported is the one just committed
     * and not the one before it.
     */
    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return AppHost.shown(main);
    }

    /**
     * Opens the side menu, waits for the slide, taps the row whose text begins with item, then
     * waits until the drawer is fully hidden again.
     */
    private static void sideItem(MainActivity main, String item) throws Exception {
        main.findViewById(R.id.action_menu).performClick();
        slideDrawer(main, true);
        tap(main.findViewById(R.id.common_recyclerView), item);
        slideDrawer(main, false);
    }

    /** Plays the frames the drawer slides in or out over. */
    private static void slideDrawer(MainActivity main, boolean open) throws Exception {
        // Each poll advances the main looper by 50 ms and calls computeScroll to step the drawer's
        // scroller. Opening waits for fully open; closing waits for not visible at all, which is
        // stricter than not open.
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.drawerLayout.computeScroll();
            return open ? main.drawerLayout.isDrawerOpen(Gravity.END) : !main.drawerLayout.isDrawerVisible(Gravity.END);
        });
    }

    /** Finds a shown text view whose text starts with this. */
    private static View find(View root, String text) {
        // The view must be shown, so hidden copies of the same text are skipped. A prefix match
        // lets "Order #" match a row with any order number.
        return AppHost.first(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(text));
    }

    private static boolean shows(View root, String text) {
        // Idles the main looper first, so queued posts such as adapter updates have run before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        return find(root, text) != null;
    }

    /** Taps the text, or the row it sits in, as a finger would. */
    private static void tap(View root, String text) throws Exception {
        // Waits for the text, then climbs parents until one has a click listener. If none has one,
        // the loop stops at the topmost View parent and clicks that.
        AppHost.waitFor(() -> shows(root, text));
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.waitFor(() -> true);
    }

    private static void callUsTab(MainActivity main) throws Exception {
        // Waits until the tab layout exists, then selects the tab at index 1 (the second), which
        // the h4 tests use for the call numbers.
        AppHost.waitFor(() -> main.findViewById(R.id.fcu_tabLayout) != null);
        ((TabLayout) main.findViewById(R.id.fcu_tabLayout)).getTabAt(1).select();
    }

    /** The user answers the system's permission dialog with "Deny". */
    private static void denyLocation(MainActivity main) throws Exception {
        // A one-slot array lets the lambda hand back the request it polled, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Each poll consumes the next started-for-result intent, so any other intent ahead of the
        // permission request is dropped on the way.
        AppHost.waitFor(() -> (asked[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked[0].intent.getAction()));
        String[] names = asked[0].intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One denial per requested name keeps both extras the same length. RESULT_OK only means
        // the dialog returned; the per-permission results carry the denial.
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
    }

    /**
     * Returns null while no fragment has this tag or its view isn't created yet, which lets
     * callers poll on it.
     */
    private static View dialog(Fragment host, String tag) {
        host.getParentFragmentManager().executePendingTransactions();
        Fragment d = host.getParentFragmentManager().findFragmentByTag(tag);
        return d == null ? null : d.getView();
    }

    /**
     * Each poll consumes one started intent, and the first non-null one is returned.
     */
    private static Intent started(MainActivity main) throws Exception {
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void h1LoyaltyClubShowsPointsAndHistory() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.action_loyalty).performClick();
        main.getSupportFragmentManager().executePendingTransactions();          // while the club loads,
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);   // the app leaves the foreground
        // Waits for both the adjustment list and the earning list. shows idles the looper, so
        // loaded data reaches the views while the activity is paused.
        AppHost.waitFor(() -> shows(main.findViewById(R.id.wclub_lin_adjustment), "Welcome bonus")
                && shows(main.findViewById(R.id.wclub_lin_earning), "Order #"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        View club = main.findViewById(R.id.wclub_lay_container_info);
        // The balance text must parse as an int; any other text fails the test with
        // NumberFormatException.
        int balance = Integer.parseInt(text(club, R.id.wclub_pointsBalance_value));
        assertTrue(balance > 500);
        // Worked example: a balance of 750 gives 750 / 100 = 7 by integer division, so the value
        // must read "$7.00". The cents are always ".00".
        assertEquals("$" + balance / 100 + ".00", text(club, R.id.wclub_value));
        assertEquals("500", text(club, R.id.wclub_pointsAdjustment_value));
        assertTrue(shows(main.findViewById(R.id.wclub_lin_redeem), "No points history yet."));
        AppHost.screenshot(main, "club");
        main.onBackPressed();                                   // Back from a menu screen leaves the app
        assertTrue(main.isFinishing());
    }

    @Test
    public void h2AndH3FindALocationShowsItsChannelsRatesAndMap() throws Exception {
        MainActivity main = login();
        sideItem(main, "Find a location");
        // tap climbs from the location's name to its clickable row.
        tap(main.findViewById(R.id.dash_main_container), "Sunvale International");
        View details = main.findViewById(R.id.dash_main_container);
        AppHost.waitFor(() -> shows(details, "9100 Century Way"));
        assertEquals("Sunvale International", text(details, R.id.hb_tv_title));
        tap(details, "SNV Century Lot");
        AppHost.waitFor(() -> shows(details, "Covered Self Park"));
        // The latitude is compared with ==, so a marker must carry exactly the double 33.9452.
        assertTrue(markers.stream().anyMatch(m -> m.getPosition().latitude == 33.9452));
        AppHost.screenshot(main, "location_details");
        tap(details, "Direction");
        // getLatestDialog returns the last dialog created. After the Direction tap that dialog
        // must still be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void h4ContactNumbersListsNumbersAndDials() throws Exception {
        MainActivity main = login();
        sideItem(main, "Contact us");
        callUsTab(main);
        // The dial intent must carry the shown number unchanged after "tel:", with spaces and
        // parentheses included.
        tap(main.findViewById(R.id.dash_main_container), "(555) 010-0100");
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(555) 010-0100", dial.getData().toString());
    }

    @Test
    public void h4WithoutNumbersTheContactTabSaysSo() throws Exception {
        MainActivity main = login();
        // Reads LocalApiServer's private seed by reflection and empties its contactNumbers array
        // after login, so only requests made later see no numbers.
        Field seed = LocalApiServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((ArrayNode) ((com.fasterxml.jackson.databind.JsonNode) seed.get(AppHost.server)).get("contactNumbers")).removeAll();
        sideItem(main, "Contact us");
        callUsTab(main);
        AppHost.waitFor(() -> shows(main.findViewById(R.id.dash_main_container), "No contact numbers available"));
    }

    @Test
    public void h5SupportTicketOpensTheWebForm() throws Exception {
        MainActivity main = login();
        sideItem(main, "Contact us");
        tap(main.findViewById(R.id.dash_main_container), "Submit a request");
        Intent form = started(main);
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        // The expected URL comes from the app's own string resource, so the assertion follows
        // whatever that resource holds.
        assertEquals(main.getString(R.string.st_contactUs_url), form.getData().toString());
    }

    @Test
    public void h6LiveShuttleFindsTheNearestLotAndShowsStopsAndShuttles() throws Exception {
        // The location is set before login, GPS is enabled and the permissions are granted, so the
        // shuttle screen can use a position.
        FusedLocation.fix = new Location("fused");
        FusedLocation.fix.setLatitude(33.9450);
        FusedLocation.fix.setLongitude(-118.3900);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = login();
        main.findViewById(R.id.action_shuttle).performClick();
        // Waits for the shuttle fragment and for at least six markers. markers only grows during a
        // test.
        AppHost.waitFor(() -> shown(main) instanceof ViewShuttle && markers.size() >= 6);
        assertEquals("SNV Century Lot", text(main.findViewById(R.id.vsh_lay_channel), R.id.vsh_tv_channelName));
        assertTrue(main.findViewById(R.id.vsh_lay_mapOperation).isShown());
        // Advances the main looper by 15 seconds, so delayed tasks due within that time run before
        // the titles are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AppHost.waitFor(() -> titles.contains("SNV Shuttle 101"));
        // The user's own marker must have been titled user_location. The denied test asserts that
        // this title is absent.
        assertTrue(titles.contains("user_location"));
        AppHost.screenshot(main, "shuttle_map");
    }

    @Test
    public void h6WithLocationDeniedTheUserPicksAirportAndLot() throws Exception {
        // GPS is enabled but no permission is granted, so each denyLocation answers one permission
        // request, in the order they arrive.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = login();
        denyLocation(main);                                   // the dashboard's own request
        main.findViewById(R.id.action_shuttle).performClick();
        denyLocation(main);                                   // the shuttle screen's
        // Captures the shuttle fragment once. Its dialogs are found by tag through its parent
        // fragment manager.
        Fragment shuttle = shown(main);
        AppHost.waitFor(() -> dialog(shuttle, "AirportList") != null);
        tap(dialog(shuttle, "AirportList"), "SNV");
        AppHost.waitFor(() -> dialog(shuttle, "Channels") != null);
        tap(dialog(shuttle, "Channels"), "SNV Century Lot");
        // Waits for at least five markers, against six in the test where the location was granted.
        AppHost.waitFor(() -> markers.size() >= 5);
        assertEquals("SNV Century Lot", text(main.findViewById(R.id.vsh_lay_channel), R.id.vsh_tv_channelName));
        assertFalse(titles.contains("user_location"));
    }
}
