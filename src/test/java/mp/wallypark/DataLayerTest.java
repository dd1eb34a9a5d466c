/*
 * Drives the app's DataRepository against a LocalApiServer that each test starts fresh, with the
 * client pointed at it through a system property set before the repository is built. Each test
 * makes one or two requests with an Outcome as the callback. It waits until a callback has
 * recorded its kind, then checks which of the three callback paths ran, what it carried and which
 * thread ran it. The expired-session test instead counts EventBus login-failure posts and checks
 * the stored session keys, because there the callback is expected never to run.
 */
package mp.wallypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.api.ApiService;
import app.api.DataRepository;
import app.data.net.PreferenceStore;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.modal.MNonBurnable;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MVersionData;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.data.modal.event.LoginFailureEvent;
import mp.wallypark.data.remote.RemoteDataSource;
import session.SessionManager;
import stubserver.LocalApiServer;

/** The data layer's rules and error paths, through the app's repository against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {
    private LocalApiServer server;
    private Context context;
    private DataRepository repository;

    /** What one request reported, and on which thread. */
    static class Outcome<T> implements ApiService.Callback<T> {
        /**
         * Set to "success", "failure" or "network" by whichever callback runs; null means no
         * callback has run yet, which is what await polls for.
         */
        String kind;
        T data;
        MError error;
        int messageId;
        /**
         * The looper of the thread that ran the callback, compared with the main looper to show
         * the answer was delivered on the UI thread.
         */
        Looper looper;

        @Override public void onSuccess(T data) { done("success"); this.data = data; }
        @Override public void onFailure(MError error) { done("failure"); this.error = error; }
        @Override public void onNetworkFailure(int code) { done("network"); this.messageId = code; }

        /**
         * Records the kind together with the calling thread's looper, so one call marks both what
         * happened and where.
         */
        private void done(String kind) {
            this.kind = kind;
            this.looper = Looper.myLooper();
        }
    }

    public static class LoginFailures {
        int count;

        @Subscribe
        public void on(LoginFailureEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        // Port 0 lets the server pick any free port, so tests never depend on a fixed one; its URL
        // is published before the repository below is created.
        server = LocalApiServer.start(0);
        System.setProperty("wallypark.api.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        repository = new DataRepository(RemoteDataSource.getInstance(), new PreferenceStore(context));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Hands a fresh Outcome to the request and returns only once one of its callbacks has set
     * kind.
     */
    private <T> Outcome<T> await(Consumer<Outcome<T>> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        request.accept(outcome);
        AppHost.waitFor(() -> outcome.kind != null);
        return outcome;
    }

    @Test
    public void aStatusOneAnswerIsUnwrappedAndDeliveredOnTheMainThread() throws Exception {
        Outcome<MLogin> login = await(cb -> repository.login("anonymous", "demo@example.com", "Passw0rd!", cb));
        assertEquals("success", login.kind);
        assertEquals("10001", login.data.getConsumerId());
        assertFalse(login.data.getAuthorizationToken().isEmpty());
        assertSame(Looper.getMainLooper(), login.looper);
    }

    @Test
    public void aServerErrorReachesOnFailureWithTheServersMessage() throws Exception {
        Outcome<MLogin> login = await(cb -> repository.login("anonymous", "demo@example.com", "wrong", cb));
        assertEquals("failure", login.kind);
        assertEquals("Authentication Failed.", login.error.getMessage());
        assertSame(Looper.getMainLooper(), login.looper);
    }

    @Test
    public void aRefusedConnectionReachesOnNetworkFailureWithAMessage() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port that is free and now has no
        // listener, so a connection to it is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("wallypark.api.baseUrl", "http://127.0.0.1:" + port + "/");
        Outcome<MVersionData> version = await(cb -> repository.getVersionData("anonymous", cb));
        assertEquals("network", version.kind);
        // messageId is a string resource id, so it is resolved through the context before
        // comparing text.
        assertEquals("No internet connection. Please check your network and try again.", context.getString(version.messageId));
        // The loyalty club's non-burnable points take their own Retrofit callback and must say so too.
        Outcome<MNonBurnable> points = await(cb -> repository.getNonBurnable("anonymous", "SNV", cb));
        assertEquals("network", points.kind);
        // Both request types must report the same message resource for a refused connection.
        assertEquals(version.messageId, points.messageId);
    }

    @Test
    public void anExpiredSessionIsClearedAndLoginFailurePosted() throws Exception {
        // A stored token and consumer id give the session manager a session to clear when the
        // server rejects the token.
        repository.putString(RestConstants.SF_TOKEN, "expired");
        repository.putString(RestConstants.SF_CONSUMERID, "10001");
        SessionManager.getInstance().attach(context);
        LoginFailures failures = new LoginFailures();
        EventBus.getDefault().register(failures);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("consumerId", "10001");
            Outcome<MProfile> profile = new Outcome<>();
            repository.getProfile("expired", params, profile);
            AppHost.waitFor(() -> failures.count == 1);
            // The pause and the extra waitFor pass give a late answer time to be delivered, so the
            // null check is not passed merely because the answer has not arrived yet.
            Thread.sleep(300);
            AppHost.waitFor(() -> true);
            assertNull(profile.kind);                   // the cleared session's answer is dropped, not delivered empty
            assertFalse(repository.hasKey(RestConstants.SF_TOKEN));
            assertFalse(repository.hasKey(RestConstants.SF_CONSUMERID));
        } finally {
            // Unregistering in finally keeps the default bus from holding this subscriber after
            // the test.
            EventBus.getDefault().unregister(failures);
        }
    }
}
