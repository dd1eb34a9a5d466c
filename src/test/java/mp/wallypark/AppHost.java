package mp.wallypark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.api.DataRepository;
import ne.ApiClient;
import okhttp3.OkHttpClient;
import app.data.net.PreferenceStore;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard.HomePage;
import mp.wallypark.ui.splash.SplashActivity;
import stubserver.LocalApiServer;

/**
 * The host's part under Robolectric, for tests and the start: the local API server with the app's
 * setting pointed at it, the Play-services packages, WorkManager's, ProcessLifecycleOwner's and
 * Firebase's providers, the FCM backend, launching SplashActivity and following the screens it starts, and screenshots.
 */
public final class AppHost {
    public static LocalApiServer server;

    private AppHost() {
    }

    /** Starts a fresh server and the host's parts, then launches the app from its launcher. */
    public static SplashActivity start() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Requests of an earlier test would answer into this one: they are cancelled (no callback).
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        if (client.get(null) != null) {
            ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
        }
        server = LocalApiServer.start(0);
        System.setProperty("wallypark.api.baseUrl", server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Signature google = new Signature(googleReleaseCert());
        install(context, "com.android.vending", 83032110, google);
        install(context, "com.google.android.gms", GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE, google);
        Robolectric.setupContentProvider(InitializationProvider.class, "mp.wallypark.rel.androidx-startup");
        // The process's lifecycle is one for the whole run: it starts counting screens anew, as a new process does.
        Object process = ProcessLifecycleOwner.get();
        for (String counter : new String[] {"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.set(process, counter.endsWith("Sent") ? true : 0);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "mp.wallypark.rel.lifecycle-process");
        FirebaseApp.clearInstancesForTest();    // the app of an earlier test's Application
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "mp.wallypark.rel.firebaseinitprovider");
        return restart();
    }

    /** Launches the app again on the same device and server, as a later start does (a saved session stays valid). */
    public static SplashActivity restart() {
        // A start reads the preferences of this run's application, not those of an earlier test.
        DataRepository.instance = null;
        PreferenceStore.instance = null;
        // Activities of earlier tests are never stopped, so they would stay subscribed to the old bus.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return launched(Robolectric.buildActivity(SplashActivity.class)).get();
    }

    /** Starts the app and logs in with the demo account through the login screen; returns what it opens. */
    public static <T extends Activity> T login() throws Exception {
        T opened = logIn(start(), "demo@example.com", "Passw0rd!");
        // The start-up download ends with the home page; screens opened before it would be replaced.
        waitFor(() -> shown((FragmentActivity) opened) instanceof HomePage);
        return opened;
    }

    /** The screen in the main screen's content container. */
    public static Fragment shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.dash_main_container);
    }

    /** Waits until the content container shows a screen of this type, with its view, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(FragmentActivity main, Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(shown(main)) && shown(main).getView() != null);
        return (T) shown(main);
    }

    /** Logs in through the login screen of a new launch on the running server (after start()). */
    public static <T extends Activity> T login(String email, String password) throws Exception {
        return logIn(restart(), email, password);
    }

    private static <T extends Activity> T logIn(Activity splash, String email, String password) throws Exception {
        Activity login = next(splash);
        ((TextView) login.findViewById(R.id.lg_ed_email)).setText(email);
        ((TextView) login.findViewById(R.id.lg_ed_password)).setText(password);
        login.findViewById(R.id.lg_bt_sign).performClick();
        return next(login);
    }

    /** Runs the main looper until the condition holds, letting the server's answers arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the activity to start another one of the app, then launches that one as the system would.
     * Intents for other apps (permission requests, links) are passed over.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        try {
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return launched(Robolectric.buildActivity(type, started[0])).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private static <T extends Activity> ActivityController<T> launched(ActivityController<T> controller) {
        launched.add(controller);
        return controller.setup();
    }

    /** The app goes to the background: every screen of the test still started is stopped, as the Home key does. */
    public static void background() throws InterruptedException {
        for (ActivityController<?> controller : launched) {
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // the process notices after 700 ms
    }

    /** The screen is made anew from its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not launched: " + activity);
    }

    /** The device's time zone, which a test may change to the lot's. */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * Closes the screens a test launched, as the system would at its end, so that their windows'
     * pending frames do not run into the next test, and gives the device its time zone back.
     */
    public static void finish() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            try {
                launched.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen the app had already finished
            }
        }
        launched.clear();
        TimeZone.setDefault(ZONE);
    }

    /** Draws the activity's window to target/screens/NAME.png (needs NATIVE graphics). */
    public static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's part (a test's shadow): a fused location client that hands the fix a test chose to the location callback. */
    @Implements(LocationServices.class)
    public static class FusedLocation {
        static volatile Location fix;

        @Implementation
        public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return (FusedLocationProviderClient) Proxy.newProxyInstance(AppHost.class.getClassLoader(),
                    new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                        if (method.getName().equals("requestLocationUpdates") && fix != null && args[2] instanceof Looper) {
                            LocationCallback callback = (LocationCallback) args[1];
                            new Handler((Looper) args[2]).post(() -> callback.onLocationResult(
                                    LocationResult.create(Collections.singletonList(fix))));
                        }
                        return method.getReturnType().isAssignableFrom(Task.class) ? Tasks.forResult(null) : null;
                    });
        }
    }

    /** The FCM backend's part (a shadow of the messaging library's call to it): a token request gets this device's token. */
    @Implements(className = "com.google.firebase.messaging.GmsRpc", isInAndroidSdk = false)
    public static class FcmBackend {
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult("fcm-token-of-this-device");
        }
    }

    // Views the screen tests read and touch.
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    static String error(Fragment f, int id) {
        CharSequence error = ((TextView) f.getView().findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static void click(Fragment f, int id) throws Exception {
        click(f.getView().findViewById(id));
    }

    static void click(View v) throws Exception {
        assertTrue(v.performClick());
        waitFor(() -> true);
    }

    /** The first view of this type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first view in the tree, depth first, that matches. */
    static View first(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean loaderShown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("LoaderFragment") != null;
    }

    private static void install(Context context, String pkg, int versionCode, Signature sig) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.signatures = new Signature[] {sig};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The first Google certificate play-services-basement 18.1.0 accepts (its obfuscated names). */
    private static byte[] googleReleaseCert() throws Exception {
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certs.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzl").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        return (byte[]) bytes.invoke(Array.get(certs.get(null), 0));
    }
}
