/*
 * Hosts the signed-in dashboard: a side-menu drawer, a bottom navigation bar and one main fragment
 * container whose screen every navigation path replaces. On a fresh start it shows a data-download
 * loader, asks the presenter for card types and asks for location permission. After recreation it
 * rebuilds the shared AppGlobal session from the saved bundle. The presenter and the child screens
 * call back through the many view interfaces, and those callbacks drive navigation. The fields
 * isDashboard, selectedMenuId, menuItemSelected and pendingReservation are shared by every
 * handler, so changing one path changes the others.
 */
package mp.wallypark.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.contracts.ActionView;
import app.ui.contracts.ContentView;
import app.ui.contracts.DashboardView;
import app.ui.contracts.ErrorView;
import app.ui.contracts.HomePresenter;
import app.ui.contracts.HomeView;
import app.ui.contracts.LoadingView;
import app.ui.contracts.ProfileView;
import app.ui.contracts.RefreshView;
import app.ui.contracts.ReservationView;
import app.ui.contracts.SideMenuAdapter;
import androidx.core.app.NotificationManagerCompat;
import app.ui.decor.HeaderSpacingDecoration;
import app.helpers.AnalyticsHelper;
import app.helpers.ClassNameHelper;
import app.helpers.DialogHelper;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.KeyboardVisibilityDetector;
import app.helpers.PermissionHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.location.ShuttleView;
import logging.AppLogger;
import app.data.net.PreferenceStore;
import app.api.DataRepository;
import session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.controllers.push.MyFirebaseMessagingService;
import mp.wallypark.controllers.services.LocationDispatcher;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.event.LoginFailureEvent;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.contactus.ContactUsFragment;
import mp.wallypark.ui.dashboard.findwallypark.FindWallyPark;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.arrival.SelectArrivalDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.reservation_exist.ReservaitonExistDialog;
import mp.wallypark.ui.dashboard.home.defaultLocation.DefaultLocationSelection;
import mp.wallypark.ui.dashboard.home.initialScreen.loaderForDataDownload.LoaderClassForDataDownload;
import mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard.HomePage;
import mp.wallypark.ui.dashboard.manageReservation.ManageReservation;
import mp.wallypark.ui.dashboard.shuttle.ViewShuttle;
import mp.wallypark.ui.dashboard.update.AppUpdateActivity;
import mp.wallypark.ui.dashboard.viewInfo.ViewInfo;
import mp.wallypark.ui.dashboard.wallyclub.WallyClub;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;
import mp.wallypark.ui.rating.Rating;
import mp.wallypark.ui.rating.appStoreRating.AppStore;

/**
 * Main presenterActivity for navigation for the whole application
 */

public class MainActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener,
        DrawerLayout.DrawerListener, BottomNavigationView.OnNavigationItemReselectedListener, RemoveFragmentStack, ItemClickListener<Integer>, DialogHelper.DialogCallback, HomeView, ReservationView, ActionView,
        KeyboardVisibilityDetector.KeyboardVisibilityListener, ContentView, ProfileView, DashboardView, ReservaitonExistDialog.ExistDialogListener, ShuttleView, RefreshView, LoadingView, MyFirebaseMessagingService.PushNotificationForegroundListener {

    /**
     * Looked up only in setupBottomNav, so it stays null until that has run; selectBottomItem,
     * onKeyboardVisibilityChanged and onGlobalLayout need it set.
     */
    public BottomNavigationView bottomNavigation;
    /**
     * Page that receives showError from popChildFragments and showRetry from onBackPressed; when
     * it is null, back falls through to the default behaviour.
     */
    public ErrorView currentPage;
    public DrawerLayout drawerLayout;
    public HomePresenter presenter;
    /**
     * Reservation being built; while it is non-null, picking another menu item asks first through
     * ReservaitonExistDialog instead of navigating.
     */
    public MCreateReservation pendingReservation;

    /**
     * Last navigation id picked; -1 means none, and refresh resets it to -1 after every call.
     */
    public int selectedMenuId = -1;
    public int selectedPosition = 0;
    /**
     * True once a screen was picked from the side menu or the reservation flow; onDrawerClosed
     * reselects the previous bottom item only while it is false.
     */
    public boolean menuItemSelected = false;
    public boolean skipNextNavigation = false;

    /**
     * True while the home page fills the main container; every switch to another screen sets it
     * false, and refresh sets it back.
     */
    public boolean isDashboard = true;

    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and the restore branch of
     * onCreate, which reads them; a key must match in both.
     */
    public final String keyIsDashboard = "isDashboard";
    public final String keySelectedPosition = "selectedPosition";
    public final String keySelectedNavigationId = "selectedNavigaitonId";
    public final String keyMenuItemSelected = "isMenuItemSelected";
    public final String keyReservationModal = "reservationModal";
    public final String keyAisPromoSubs = "globalaisPromoSubs";
    public final String keyToken = "globalToken";
    public final String keyCustomerId = "globalCustomerId";
    public final String keyProfile = "globalProfile";
    public final String keyCardTypes = "globalCardTypes";
    public final String keyAirportList = "globalAirportList";

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The drawer must exist before setupBottomNav unlocks it, and before showLoading or
        // refresh can run.
        setupDrawer();
        // Registered here and again in onStart, so pushes reach this activity from creation on.
        getAppGlobal().setForegroundListener(this);

        if (savedInstanceState != null) {

            // Every branch of onCreate creates the presenter, directly or through
            // initDataDownload, before setAppVersion uses it.
            initPresenter();

            AppGlobal appGlobal = getAppGlobal();

            // Values come back under the keys onSaveInstanceState wrote them to: the user name
            // from keyToken and the device token from keyCustomerId.
            appGlobal.setUserName(savedInstanceState.getString(keyToken));
            appGlobal.setDeviceToken(savedInstanceState.getString(keyCustomerId));

            // Optional values are put in the bundle only when non-null, so each is read back only
            // if its key exists.
            if (savedInstanceState.containsKey(keyAisPromoSubs))
                appGlobal.setAuthToken(savedInstanceState.getString(keyAisPromoSubs));

            if (savedInstanceState.containsKey(keyProfile))
                appGlobal.setProfile(savedInstanceState.getParcelable(keyProfile));

            if (savedInstanceState.containsKey(keyCardTypes))
                appGlobal.setCardTypes(savedInstanceState.getParcelableArrayList(keyCardTypes));

            if (savedInstanceState.containsKey(keyAirportList))
                appGlobal.setParks(savedInstanceState.getParcelableArrayList(keyAirportList));

            // Without a restored profile the session is incomplete, so loading starts again from
            // the download screen.
            if (appGlobal.getProfile() == null) {
                initDataDownload();
            } else {
                // The selection must be restored before refresh, which tests selectedMenuId: with
                // R.id.action_reservation it shows the exist dialog instead of the home page.
                selectedMenuId = savedInstanceState.getInt(keySelectedNavigationId);
                selectedPosition = savedInstanceState.getInt(keySelectedPosition);
                isDashboard = savedInstanceState.getBoolean(keyIsDashboard);
                setupBottomNav();

                if (isDashboard) {
                    refresh();
                } else {
                    // Off the dashboard, the unfinished reservation and the menu flag come back so
                    // the open screen keeps its state.
                    if (savedInstanceState.containsKey(keyReservationModal))
                        pendingReservation = savedInstanceState.getParcelable(keyReservationModal);

                    menuItemSelected = savedInstanceState.getBoolean(keyMenuItemSelected);
                }
            }

        } else {
            // Only a fresh start asks for location; after recreation the earlier grant or denial
            // stands.
            initDataDownload();
            requestLocationPermission();
        }

        setAppVersion();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listener and EventBus registration both run between onStart and onStop, so
        // LoginFailureEvent reaches this activity only while it is started.
        getAppGlobal().setForegroundListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is cleared only if it still points here, so a newer activity that
        // registered itself is not unhooked.
        if (getAppGlobal().foregroundListener == this) getAppGlobal().setForegroundListener(null);
        EventBus.getDefault().unregister(this);
    }

    /** A push that comes later goes to the next dashboard, or only to the notification, not here. */
    @Override
    public void onDestroy() {
        if (getAppGlobal().foregroundListener == this) getAppGlobal().setForegroundListener(null);
        super.onDestroy();
    }

    public final void requestLocationPermission() {

        final String[] locationPerm = new String[]{
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };

        // With both permissions held, each call enqueues a fresh periodic LocationDispatcher work
        // request; without them, the rationale dialog asks for them under the GPS request code.
        if (PermissionHelper.hasPermissions(this, locationPerm)) {

            PeriodicWorkRequest locationWorkRequest = new PeriodicWorkRequest.Builder(LocationDispatcher.class, 1L, TimeUnit.MINUTES).build();
            WorkManager.getInstance(this).enqueue(locationWorkRequest);

        } else {
            PermissionHelper.requestPermissionsWithRationale(this,
                    UiHelper.formatJoinedResources(this, R.string.perm_common, R.string.perm_gps),
                    NumericEnums.PermissionConstant.GPS.getCode(), this, NumericEnums.AlertDialogCodes.LOCATOIN_PEMISSION_DENAIL.getCode(), locationPerm);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes with no PermissionConstant map to null and are ignored.
        NumericEnums.PermissionConstant permission = NumericEnums.PermissionConstant.fromRepresentation(requestCode);
        if (permission == null) {
            return;
        }

        switch (permission) {
            case GPS:
                if (UiHelper.allGranted(permissions, grantResults)) {
                    // After a full grant the method runs again; the check now passes, so the
                    // location work gets enqueued.
                    requestLocationPermission();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Attaches this activity to the session and builds the presenter on the shared repository; the
     * presenter reports back through the view callbacks in this class.
     */
    public final void initPresenter() {
        SessionManager.getInstance().attach(this);
        DataRepository dataRepository = DataRepository.getInstance(
                RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(MainActivity.this)
        );
        presenter = new HomePresenter(this, dataRepository);
    }

    public final void initDataDownload() {
        initPresenter();
        // The loader's progress is sized from the screen width in pixels.
        presenter.setProgress(UiHelper.getScreenSize(this).x);
        // The loader fills the main container until a presenter callback such as showLoading
        // replaces it with the home page.
        FragmentNavigator.replaceFragment(this, R.id.dash_main_container, LoaderClassForDataDownload.class);
        presenter.getCardTypes(getAppGlobal().getUserName());
        presenter.showRateIfNeeded();
    }

    public final void setupDrawer() {
        drawerLayout = UiHelper.findActivityView(this, R.id.dash_root_drawer);
        drawerLayout.setScrimColor(UiHelper.getColor(this, R.color.blue_navigation_drawer));

        // Locked closed until setupBottomNav unlocks it, so the menu can't be swiped open while
        // data is still loading.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(this);

        // The drawables are copied out of the TypedArray before it is recycled; titles and icons
        // go to the adapter as two lists in array order.
        TypedArray typedArray = UiHelper.getTypedArray(this, R.array.array_nav_items_drawables);
        List<String> sideBarTitles = Arrays.asList(UiHelper.getStringArray2(this, R.array.array_nav_items));
        final List<Drawable> resIds = new ArrayList<>();
        for (int i = 0; i < typedArray.length(); ++i) {
            resIds.add(typedArray.getDrawable(i));
        }
        typedArray.recycle();

        RecyclerView rvSideMenu = UiHelper.findActivityView(this, R.id.common_recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSideMenu.setLayoutManager(linearLayoutManager);
        rvSideMenu.addItemDecoration(new HeaderSpacingDecoration(
                this,
                R.dimen.smn_decorator_normal,
                R.dimen.smn_decorator_big,
                R.color.color_tranparent
        ));


        rvSideMenu.setAdapter(new SideMenuAdapter(this, sideBarTitles, resIds));
    }

    @Override
    public void setSideMenuWidth(int width) {
        NavigationView navigationView = UiHelper.findActivityView(this, R.id.dash_nav_sideMenu);
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        params.width = width;
        navigationView.setLayoutParams(params);
    }

    public final void setupBottomNav() {

        bottomNavigation = UiHelper.findActivityView(this, R.id.btmNavBar);
        // Shows the bar, unlocks the drawer and hooks keyboard detection together, so the bar
        // hides while the keyboard is open.
        UiHelper.showGroup(bottomNavigation);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        KeyboardVisibilityDetector.attach(this, this);

        // Exclusive checking is turned off, because in exclusive mode setChecked(false) still
        // checks the item; then all items are cleared and exclusive mode is restored, so no tab
        // looks selected at first.
        bottomNavigation.getMenu().setGroupCheckable(0, true, false);
        for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
            bottomNavigation.getMenu().getItem(i).setChecked(false);
        }
        bottomNavigation.getMenu().setGroupCheckable(0, true, true);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true lets the bar mark the tapped item as selected, whatever
                // handleMenuItem returns.
                handleMenuItem(item);
                return true;
            }

        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reservation data matters only off the dashboard, which is the only case where onCreate
        // reads it back.
        if (!isDashboard) {
            //need to persist data only if we have created reservation or not
            if (pendingReservation != null)
                outState.putParcelable(keyReservationModal, pendingReservation);
            outState.putBoolean(keyMenuItemSelected, menuItemSelected);
        }

        //make sure we have the information to load the dashboard properly
        outState.putBoolean(keyIsDashboard, isDashboard);
        outState.putInt(keySelectedPosition, selectedPosition);
        outState.putInt(keySelectedNavigationId, selectedMenuId);

        AppGlobal appGlobal = getAppGlobal();
        // AppGlobal lives in the process, so its session values are copied into the bundle to
        // survive process death.
        outState.putString(keyToken, appGlobal.getUserName());
        outState.putString(keyCustomerId, appGlobal.getDeviceToken());

        if (appGlobal.getAuthToken() != null)
            outState.putString(keyAisPromoSubs, appGlobal.getAuthToken());
        if (appGlobal.getProfile() != null)
            outState.putParcelable(keyProfile, appGlobal.getProfile());
        if (appGlobal.getCardTypes() != null)
            outState.putParcelableArrayList(keyCardTypes, appGlobal.getCardTypes());
        if (appGlobal.getParks() != null)
            outState.putParcelableArrayList(keyAirportList, appGlobal.getParks());

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchExtras(intent.getExtras());
    }

    public final void handleLaunchExtras(final Bundle bundle) {
        // Only bundles with a "ConsumerId" key count as push payloads; it runs for new intents
        // and, from showLoading, for the launch intent.
        if (!ValidationUtils.isNull(bundle) && bundle.containsKey("ConsumerId"))
            pushNotificationReceived(bundle);
    }

    @Override
    public void pushNotificationReceived(final Bundle bundle) {

        // A push may arrive off the UI thread: with notifications enabled the rating screen opens,
        // otherwise a confirm dialog shows first, both on the UI thread.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            runOnUiThread(() -> showRatingFragment(bundle));
        } else {
            runOnUiThread(new PushReservationPrompt(this, bundle));
        }

    }

    /**
     * Toggle sidebar or navigation drawer
     */
    public final void toggleDrawer() {

        AppLogger.log("toggleNavigation");

        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {

            // The first open is posted 50 ms later on the drawer; later opens happen at once.
            if (isFirstToggle) {
                isFirstToggle = false;
                MainActivity activity = this;

                drawerLayout.postDelayed(() -> activity.openEndDrawer(), 50L);
            } else {

                drawerLayout.openDrawer(Gravity.END);
            }
        }
    }

    public boolean isFirstToggle = true;

    /**
     * Depth-first search through every fragment's child manager; where the tag is found, that
     * child stack is popped and no deeper search follows in that branch, while other branches go
     * on. A match needs currentPage to be set.
     */
    public final void popChildFragments(FragmentManager fm, String tag) {
        for (Fragment fragment : fm.getFragments()) {
            FragmentManager childFm = fragment.getChildFragmentManager();
            if (!ValidationUtils.isNull(childFm.findFragmentByTag(tag))) {
                currentPage.showError(tag);
                childFm.popBackStack();
            } else {
                popChildFragments(childFm, tag);
            }
        }
    }


    /**
     * Get application global singleton
     *
     * @return Application Global
     */
    private AppGlobal getAppGlobal() {
        // The cast holds only while the application class is AppGlobal.
        return (AppGlobal) getApplicationContext();
    }

    public final void setAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            // The installed versionName goes to the presenter with the user name; a missing
            // package name is only printed.
            presenter.checkVersion(getAppGlobal().getUserName(), version);
        } catch (final PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles a bottom navigation item that is selected again
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {

        // The menu tab is always handled again, so tapping it twice toggles the drawer twice.
        if (R.id.action_menu == item.getItemId()) {
            handleMenuItem(item);
        } else {

            // From the dashboard, the first reselect leaves it and opens that tab's screen.
            if (isDashboard) {
                isDashboard = false;
                handleMenuItem(item);
            } else {

                switch (item.getItemId()) {

                    case R.id.action_reservation:
                        // Off the dashboard, the reservation tab restarts its flow only when no
                        // reservation is in progress, so an open booking isn't reset.
                        if (ValidationUtils.isNull(pendingReservation))
                            handleMenuItem(item);
                        break;

                    case R.id.action_menu:
                        handleMenuItem(item);
                        break;

                }
            }
        }
    }

    /**
     * Menu Items from Navigation Drawer including bottom items
     *
     * @param item - MenuItem
     * @return handler event
     */
    public boolean handleMenuItem(final MenuItem item) {

        // The reservation tab keeps an existing pendingReservation or starts a new one, then
        // clears the back stack and opens the arrival date step.
        if (R.id.action_reservation == item.getItemId()) {

            announceTitle(R.string.ae_reservation_make);

            if (!menuItemSelected)
                menuItemSelected = false;

            isDashboard = false;

            selectedMenuId = item.getItemId();

            if (pendingReservation == null)
                pendingReservation = new MCreateReservation();

            FragmentNavigator.clearBackStack(this);
            replaceMainFragment(SelectArrivalDateFragment.class);

            return true;
        } else {

            // Any other item with a reservation in progress opens the exist dialog, passing the
            // item id, and returns false.
            if (!ValidationUtils.isNull(pendingReservation)) {
                showReservationExistDialog(item.getItemId());
                return false;
            } else {
                navigateToMenuItem(item.getItemId(), true);
                return true;
            }

        }
    }

    /**
     * Navigate to the screen of a menu item
     *
     * @param menuItemId - menu item id
     * @param navigate   - opens the screen of the item when true, otherwise only selects the bottom item
     */
    public void navigateToMenuItem(int menuItemId, boolean navigate) {

        Class clazz = null;

        // With navigate true, loyalty and shuttle map to screens and the menu tab opens the
        // drawer; any other id leaves clazz null, so only menuItemSelected is reset.
        if (navigate) {

            switch (menuItemId) {

                case R.id.action_loyalty:
                    announceTitle(R.string.ae_loyalty);
                    clazz = WallyClub.class;
                    break;

                case R.id.action_shuttle:
                    announceTitle(R.string.ae_shuttle);
                    clazz = ViewShuttle.class;
                    break;

                case R.id.action_menu:
                    toggleDrawer();
                    drawerLayout.openDrawer(Gravity.END);
                    break;
            }

            menuItemSelected = false;

        } else {
            // With navigate false, the reservation is dropped and the bottom item is selected,
            // which calls handleMenuItem through the bar's listener. Example:
            // onRebookRequested(R.id.action_shuttle) clears pendingReservation, selects shuttle,
            // and handleMenuItem then calls this method with true, which opens ViewShuttle.
            pendingReservation = null;
            selectBottomItem(menuItemId);
        }

        if (!ValidationUtils.isNull(clazz)) {

            isDashboard = false;

            FragmentNavigator.clearBackStack(this);

            selectedMenuId = menuItemId;
            replaceMainFragment(clazz);
        }

    }

    public final void replaceMainFragment(final Class clazz) {
        FragmentNavigator.replaceFragment(this, R.id.dash_main_container, clazz);
    }

    @Override
    public void onRebookRequested(final int menuItemId) {
        // Called when the exist dialog asks to leave the reservation, and by onDrawerClosed.
        navigateToMenuItem(menuItemId, false);
    }

    @Override
    public void showContent() {
        // Shows the bottom bar, as when the keyboard closes.
        onKeyboardVisibilityChanged(false);
    }

    @Override
    public void showEmpty() {
        // Hides the bottom bar, as when the keyboard opens.
        onKeyboardVisibilityChanged(true);
    }

    @Override
    public void showLoading() {
        // The home page replaces the loader; its arguments carry "bunData" set to true.
        setupBottomNav();
        FragmentNavigator.replaceFragment(this, R.id.dash_main_container, HomePage.class);
        Bundle homeArgs = new ExtrasBundle.ExtrasBuilder().build().bundle;
        homeArgs.putBoolean("bunData", true);
        FragmentNavigator.replaceFragmentWithArgs(this,
                R.id.dash_main_container,
                new HomePage(),
                homeArgs);
        // Push extras from the launch intent are handled only now, so a rating screen they open
        // replaces the home page.
        handleLaunchExtras(getIntent().getExtras());
    }

    @Override
    public void hideLoading() {
        //Just a Interface requirement
    }

    @Override
    public void setProgressBar(boolean isShow) {
        //Just a Interface requirement
    }

    @Override
    public void performAction() {
        // The dialog carries the LOGOUT code, so its positive button reaches presenter.logOut
        // through onPositive.
        DialogHelper.showCallbackDialog(this,
                getString(R.string.cs_invalid_session),
                this,
                NumericEnums.AlertDialogCodes.LOGOUT.getCode()
        );
    }


    @Override
    public void onBackPressedDefault() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The bottom bar comes back before anything else; an open drawer then takes the back press
        // by closing.
        showContent();
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else if (ValidationUtils.isNull(currentPage)) {
            super.onBackPressed();
        } else {
            currentPage.showRetry();
        }
    }

    @Override
    public void removeFragmentFromStack() {
        // Goes through onBackPressed, so the drawer and currentPage rules apply.
        onBackPressed();
    }

    @Override
    public void removeFragmentInclusive(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Pops at once down to and including the entry named tag; an unknown tag pops nothing.
        fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void removeFragmentFromStack(Class<?> tClass) {
        //need more than 1 to pop
        FragmentManager fm = getSupportFragmentManager();
        // Needs at least two entries to pop, so the last screen is never removed. Entries are
        // matched by the class's simple name.
        if (fm.getBackStackEntryCount() < (1+1))
            return;

        fm.popBackStack(ClassNameHelper.getClassSimpleName(tClass), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void removeChildFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        popChildFragments(fm, tag);
    }

    @Override
    public void onGlobalLayout() {

        // remove observer
        ViewTreeObserver obs = bottomNavigation.getViewTreeObserver();
        // Removed first so the margin is applied only once per registration.
        obs.removeOnGlobalLayoutListener(this);

        // get actual height of bottom nav menu
        int actualHeight = bottomNavigation.getHeight();
        ViewGroup.MarginLayoutParams params = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT,
                DrawerLayout.LayoutParams.MATCH_PARENT);
        // The drawer gets a bottom margin equal to the bar's measured height, so it ends above the
        // bar.
        params.setMargins(0, 0, 0, actualHeight);
        drawerLayout.setLayoutParams(params);

    }

    public void showReservationTab() {
        selectBottomItem(R.id.action_reservation);
    }

    public final void selectBottomItem(final int id) {
        // Triggers the bar's selected listener, or its reselected one if the item is already
        // current, so selecting an item also navigates.
        bottomNavigation.setSelectedItemId(id);
    }

    public final void openEndDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    public final void closeEndDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    public final void announceTitle(int titleRes) {
        // Logs an analytics event named by the string resource.
        AnalyticsHelper.logEvent(getContext(), titleRes);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing without picking a screen reselects the last bottom item, so the tab selection
        // still matches the screen shown.
        if (!menuItemSelected) {
            onRebookRequested(selectedMenuId);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        //This is a requriement of the interface
    }

    @Override
    public void itemClickListener(Integer position) {

        //clears any pending reservations
        pendingReservation = null;

        Class clazz = null;

        final NumericEnums.SideMenuItem selectedSideMenuItem = NumericEnums.SideMenuItem.fromRepresentation(position);

        switch (selectedSideMenuItem) {

            case FIND_WALLYPARK:
                announceTitle(R.string.ae_findWallyPark);
                clazz = FindWallyPark.class;
                break;

            case MAKE_RESERVATION:
                // Goes through the reservation tab; because pendingReservation was just cleared,
                // the flow starts fresh.
                showCardTypesLoading();
                closeEndDrawer();
                return;

            case MANAGE_RESERVATION:
                announceTitle(R.string.ae_reservation_manage);
                clazz = ManageReservation.class;
                break;

            case VIEW_PROFILE:
                announceTitle(R.string.ae_reservation_profile);
                clazz = ViewInfo.class;
                break;

            case CONTACT_US:
                announceTitle(R.string.ae_contactUs);
                clazz = ContactUsFragment.class;
                break;

            case LOGOUT:
                announceTitle(R.string.ae_logout);
                // Logout only asks; the positive answer arrives in onPositive. menuItemSelected
                // stays as it was.
                DialogHelper.showOptionsDialogWithArg(this,
                        this,
                        getString(R.string.nav_logout_alert),
                        NumericEnums.AlertDialogCodes.LOGOUT.getCode(),
                        null);
                break;
        }

        if (!ValidationUtils.isNull(clazz)) {
            // Set before closeEndDrawer so onDrawerClosed doesn't bring back the previous tab over
            // the new screen.
            menuItemSelected = true;
            isDashboard = false;
            FragmentNavigator.clearBackStack(this);
            replaceMainFragment(clazz);
        }

        closeEndDrawer();

    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (visible)
            UiHelper.hideGroup(bottomNavigation);
        else
            UiHelper.showGroup(bottomNavigation);

    }

    @Override
    public void showToast(String msg) {
        UiHelper.showToast(this, msg);
    }

    @Override
    public void showSpinner() {
        // Selects the shuttle tab, so ViewShuttle opens through the bar's listener.
        navigateToMenuItem(R.id.action_shuttle, false);
    }

    @Override
    public void refreshProfile() {
        // Added on top of the whole content view rather than the main container, so the current
        // screen stays underneath.
        FragmentNavigator.addFragment(this, android.R.id.content, new DefaultLocationSelection());
    }

    @Override
    public void showCardTypesLoading() {
        announceTitle(R.string.ae_reservation_make);
        menuItemSelected = true;
        selectBottomItem(R.id.action_reservation);
    }

    @Override
    public void showCardTypes(ArrayList<MCardTypes> cards) {
        getAppGlobal().setCardTypes(cards);
    }

    @Override
    public void showProfile(MProfile profile) {
        getAppGlobal().setProfile(profile);
        // The messaging token arrives asynchronously; the device is registered only if the lookup
        // succeeds, using the user name, device token, Android id and that token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    presenter.registerDevice(getAppGlobal().getUserName(), getAppGlobal().getDeviceToken(),
                            UiHelper.getAndroidId(MainActivity.this), task.getResult());
                }
            }
        });
    }

    @Override
    public void showContentView() {
        showContent();
    }

    @Override
    public void showCreateReservation(MCreateReservation reservation) {
        // Stored before the tab switch so handleMenuItem keeps this reservation instead of
        // creating a new one.
        pendingReservation = reservation;

        showReservationTab();
    }

    public void showReservationExistDialog(int id) {
        Bundle bundle = null;

        // A non-negative id is passed as "bunData"; -1, which refresh uses, sends no bundle.
        if (-1 < id) {
            bundle = new Bundle();
            bundle.putInt("bunData", id);
        }

        FragmentNavigator.showDialog(this, new ReservaitonExistDialog(), bundle);
    }

    @Override
    public void onPositive(int why) {
        // Only the LOGOUT code acts here; it covers both the invalid-session dialog and the
        // side-menu logout.
        if (NumericEnums.AlertDialogCodes.LOGOUT.getCode() == why) {
            presenter.logOut();
        }
    }

    @Override
    public void onNegative(int why) {
        //callback is requried
    }

    @Override
    public void onPositiveWithData(int why, Object data) {

    }

    @Override
    public void showRatePrompt() {
        FragmentNavigator.showDialog(this, new AppStore());
    }

    public final void showRatingFragment(final Bundle bundle) {
        // The push bundle becomes the Rating screen's arguments.
        FragmentNavigator.replaceFragmentWithArgs(this, R.id.dash_main_container, new Rating(), bundle);
    }


    @Override
    public void refreshList() {
        hideLoading();
    }

    @Override
    public void onCancelRequested() {
        // Resets the selected position before going back to the dashboard.
        selectedPosition = 0;
        refresh();
    }

    @Override
    public void refresh() {

        isDashboard = true;

        // Any selection except the reservation tab clears the flags and the back stack and shows
        // the home page. With the reservation tab, the exist dialog opens and those flags stay.
        // Both ways selectedMenuId ends at -1.
        if (R.id.action_reservation != selectedMenuId) {
            skipNextNavigation = false;
            menuItemSelected = false;
            pendingReservation = null;
            FragmentNavigator.clearBackStack(this);
            replaceMainFragment(HomePage.class);
        } else {
            showReservationExistDialog(-1);
        }

        selectedMenuId = -1;
    }

    @Override
    public void showRateDialog() {
        presenter.showRatePrompt();
    }

    @Override
    public void showHomeContent() {
        presenter.incrementRateNextTime();
    }

    @Override
    public void showOptionalUpdate(boolean skip) {

        Intent intent = new Intent(this, AppUpdateActivity.class);
        intent.putExtra("EXTRA_SKIP", skip);
        // The result comes back to onActivityResult, which only passes it to super.
        startActivityForResult(intent, 1234);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVersionUpToDate() {

    }

    @Override
    public void onUpdateRequired() {

        AppGlobal appGlobal = getAppGlobal();
        // Clears the session values in AppGlobal before sending the user to login.
        appGlobal.setDeviceToken(null);
        appGlobal.setProfile(null);
        appGlobal.setCardTypes(null);
        appGlobal.setUserName(null);

        FragmentNavigator.startActivityByClass(LoginSignupActivity.class, this);
    }

    @Override
    public void showNotice() {
        // Selecting the menu tab runs handleMenuItem; with no reservation pending this toggles the
        // drawer, and on its first call the open is posted 50 ms later.
        selectBottomItem(R.id.action_menu);
        itemClickListener(Integer.valueOf(NumericEnums.SideMenuItem.MANAGE_RESERVATION.getCode()));

        // Closes the drawer once more after 500 ms, after the delayed open has happened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        }, 500L);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailureEvent(LoginFailureEvent eveFailureEvent) {
        // EventBus delivers on the main thread, and only while registered between onStart and
        // onStop.
        presenter.logOut();
    }

}
