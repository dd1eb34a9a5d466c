/*
 * Runs the app from its launcher under Robolectric and walks the entry screens as a user would:
 * splash, update prompt, login with remember-me and fingerprint, password reset, and the two-page
 * sign-up with its work e-mail check. Tests step from screen to screen with AppHost.start, restart
 * and next, and AppHost.waitFor holds each step until the view, dialog or toast it needs has
 * appeared. Stub-server behaviour is switched by system properties, which tearDown clears along
 * with AppHost.finish so no setting or open screen leaks into the next test. Fingerprint login
 * needs an AndroidKeyStore provider, which DeviceKeyStore supplies in memory.
 */
package mp.wallypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import app.api.DataRepository;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.rel.R;
import mp.wallypark.ui.corporateAccount.CorporateAccount;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.update.AppUpdateActivity;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;
import mp.wallypark.ui.loginSignup.register.SignupMainFragment;
import mp.wallypark.ui.loginSignup.register.advance.SignupAdvanceChildFragment;

/** Start and getting in (jobs A1-A8), each from the launcher against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EntryTest {

    @After
    public void tearDown() {
        System.clearProperty("wallypark.stub.version");
        System.clearProperty("wallypark.stub.skippable");
        AppHost.finish();
    }

    @Test
    public void a1_savedSessionOpensMainOnTheNextStart() throws Exception {
        // Waiting for the dashboard's start-up loads first keeps the restart below from meeting an
        // answer that is still on its way.
        settled(AppHost.login());
        assertTrue(AppHost.next(AppHost.restart()) instanceof MainActivity);
        assertTrue(AppHost.next(AppHost.next(AppHost.start())) instanceof LoginSignupActivity);  // a server that forgot it
    }

    @Test
    public void a2_newServerVersionAsksForTheUpdateAndOnlyContinueGoesOn() throws Exception {
        settled(AppHost.login());
        // Makes the stub server report a newer app version, so the splash opens the update screen
        // instead of going on.
        System.setProperty("wallypark.stub.version", "2.0");
        Activity splash = AppHost.restart();
        Activity update = AppHost.next(splash);
        assertEquals(AppUpdateActivity.class, update.getClass());
        // Without the skippable flag the update is mandatory, so its skip button is hidden.
        assertEquals(View.GONE, update.findViewById(R.id.au_btn_skip).getVisibility());
        update.onBackPressed();
        // Robolectric does not pass results between activities on its own, so the cancelled result
        // is fed back to the splash by hand.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled mandatory update must leave the splash where it is rather than going on to
        // the dashboard.
        assertFalse(splash.isFinishing());

        // With the update marked skippable the skip button shows, and the result it sets is what
        // is passed back below.
        System.setProperty("wallypark.stub.skippable", "true");
        splash = AppHost.restart();
        update = AppHost.next(splash);
        AppHost.screenshot(update, "entry_update_prompt");
        update.findViewById(R.id.au_btn_skip).performClick();
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, shadowOf(update).getResultCode(), null);
        assertTrue(AppHost.next(splash) instanceof MainActivity);
    }

    @Test
    public void a3_loginChecksFieldsAndPassword() throws Exception {
        Activity login = AppHost.next(AppHost.start());
        login.findViewById(R.id.lg_bt_sign).performClick();
        // An empty e-mail field gets the required-field error on sign-in.
        assertEquals(text(login, R.string.field_required), error(login, R.id.lg_ed_email));
        fill(login, R.id.lg_ed_email, "demo@example.com");
        // Typing into the field clears its error without another tap on sign-in.
        assertNull(error(login, R.id.lg_ed_email));
        fill(login, R.id.lg_ed_password, "wrong");
        login.findViewById(R.id.lg_bt_sign).performClick();
        // The wrong password reaches the server, which rejects it; the app reports that as the
        // login-error toast.
        AppHost.waitFor(() -> text(login, R.string.lg_alert_error).equals(ShadowToast.getTextOfLatestToast()));
        fill(login, R.id.lg_ed_password, "Passw0rd!");
        AppHost.screenshot(login, "entry_login");
        login.findViewById(R.id.lg_bt_sign).performClick();
        assertTrue(AppHost.next(login) instanceof MainActivity);
    }

    @Test
    public void a4_rememberMeFillsTheLoginOnTheNextStart() throws Exception {
        Activity login = AppHost.next(AppHost.start());
        // Remember-me is switched on before signing in, so the restart below finds the fields
        // filled and the toggle still checked.
        login.findViewById(R.id.lg_tb_remember).performClick();
        signIn(login);
        Activity next = AppHost.next(AppHost.restart());
        assertTrue(next instanceof LoginSignupActivity);
        assertEquals("demo@example.com", ((EditText) next.findViewById(R.id.lg_ed_email)).getText().toString());
        assertEquals("Passw0rd!", ((EditText) next.findViewById(R.id.lg_ed_password)).getText().toString());
        assertTrue(((android.widget.Checkable) next.findViewById(R.id.lg_tb_remember)).isChecked());
    }

    @Test
    public void a5_fingerprintLogsInWithTheSavedLogin() throws Exception {
        // Registers the in-memory keystore under the name the app's key lookups use; without it
        // the JVM has no AndroidKeyStore.
        Security.addProvider(new DeviceKeyStore());
        Context context = RuntimeEnvironment.getApplication();
        // Permission, detected hardware, one enrolled finger and a secure lock screen make the
        // emulated device offer fingerprint login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Activity login = AppHost.next(AppHost.start());
        // The first fingerprint attempt comes before any login was saved, so after the scan the
        // app shows the no-credentials alert.
        login.findViewById(R.id.lg_tb_loginToch).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        scan(sensor);
        AppHost.waitFor(() -> text(login, R.string.lg_alert_touchId_noCrediantial).equals(message()));
        // Signing in now saves the login that the next start's fingerprint prompt uses; signIn
        // also sets the logout flag so the restart stops at login.
        signIn(login);

        Activity next = AppHost.next(AppHost.restart());
        answer(DialogInterface.BUTTON_POSITIVE);
        scan(sensor);
        assertTrue(AppHost.next(next) instanceof MainActivity);
    }

    @Test
    public void a6_forgotPasswordSendsTheResetMail() throws Exception {
        Activity login = AppHost.next(AppHost.start());
        // The forgot-password link opens a dialog, not a new activity, so the test waits for it
        // and works inside it.
        login.findViewById(R.id.lg_bt_forget).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with an empty address must fail locally with the required-field error, before
        // any request.
        dialog.findViewById(R.id.fdft_bt_send).performClick();
        assertEquals(text(login, R.string.field_required), ((EditText) dialog.findViewById(R.id.fdfp_ed_email)).getError().toString());
        ((EditText) dialog.findViewById(R.id.fdfp_ed_email)).setText("nobody@example.com");
        dialog.findViewById(R.id.fdft_bt_send).performClick();
        // An unknown address reaches the server, and its answer is shown as a toast.
        AppHost.waitFor(() -> "No account was found for that e-mail address.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.fdfp_ed_email)).setText("demo@example.com");
        dialog.findViewById(R.id.fdft_bt_send).performClick();
        // A known address ends with the reset-sent message in an alert dialog, read by message().
        AppHost.waitFor(() -> text(login, R.string.dialog_forgetPassword_msg).equals(message()));
    }

    @Test
    public void a7_registerCreatesTheAccountAndLogsIn() throws Exception {
        Activity login = AppHost.next(AppHost.start());
        login.findViewById(R.id.lg_bt_signup).performClick();
        AppHost.waitFor(() -> login.findViewById(R.id.sm_bt_continue) != null);
        // Continuing from an empty first page stops at the first-name required error.
        login.findViewById(R.id.sm_bt_continue).performClick();
        assertEquals(text(login, R.string.field_required), error(login, R.id.cfb_ed_firstName));
        AppHost.screenshot(login, "entry_signup_basic");
        basicPage(login, "demo@example.com", "");
        // A confirmation that differs from the password keeps the user on the second page with the
        // mismatch error.
        advancePage(login, "secret2");
        assertEquals(text(login, R.string.sa_password_confPassword), error(login, R.id.cfa_ti_confirmPassword));
        AppHost.screenshot(login, "entry_signup_advance");
        // An address that already has an account ends the sign-up in a dialog whose login button
        // returns to the login screen.
        advancePage(login, "secret1");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fdefp_btn_login) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.fdefp_btn_login).performClick();
        AppHost.waitFor(() -> login.findViewById(R.id.lg_bt_signup) != null);

        login.findViewById(R.id.lg_bt_signup).performClick();
        AppHost.waitFor(() -> login.findViewById(R.id.sm_bt_continue) != null);
        // A new address passes both pages and opens the dashboard as the new member.
        basicPage(login, "new.member@example.com", "");
        advancePage(login, "secret1");
        Activity member = AppHost.next(login);
        settled(member);
        // The device token read after the new member's first start must match the one found again
        // after a restart.
        String id = ((AppGlobal) member.getApplication()).getDeviceToken();
        settled(AppHost.next(AppHost.restart()));                             // the next start restores the new member
        assertEquals(id, ((AppGlobal) member.getApplication()).getDeviceToken());
    }

    @Test
    public void a8_workEmailIsCheckedAgainstTheCompanyDomains() throws Exception {
        Activity login = AppHost.next(AppHost.start());
        login.findViewById(R.id.lg_bt_signup).performClick();
        // The work e-mail check needs the company domain list, so the test waits for the presenter
        // to have loaded it.
        AppHost.waitFor(() -> login.findViewById(R.id.cr_ed_emailWork) != null && corporate(login).presenter.getDomains() != null);
        assertNull(error(login, R.id.cr_ed_emailWork));     // the optional field, left empty
        fill(login, R.id.cr_ed_emailWork, "me@mail.example");
        // A work address outside the loaded domains gets the corporate error.
        assertEquals(text(login, R.string.sb_corporate_error), error(login, R.id.cr_ed_emailWork));
        // A work address in a listed domain brings up an acceptance dialog before the page may
        // change.
        basicPage(login, "worker@example.com", "jo@orbitline.example");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fdsc_tv_accept) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fdsc_tv_note)).getText().toString().endsWith("Questions? Contact us"));
        ShadowDialog.getLatestDialog().findViewById(R.id.fdsc_tv_accept).performClick();
        AppHost.waitFor(() -> signup(login).viewPager.getCurrentItem() == 1);
        // Accepting moves to the second page and keeps the work address in the form data sent on
        // sign-up.
        assertEquals("jo@orbitline.example", signup(login).savedFormData.get("WorkEmailAddress"));
        advancePage(login, "secret1");
        assertTrue(AppHost.next(login) instanceof MainActivity);
    }

    // ------------------------------------------------------------------ the user's hands

    private static void signIn(Activity login) throws Exception {
        // Uses the account the local server knows, then waits for the dashboard to settle.
        fill(login, R.id.lg_ed_email, "demo@example.com");
        fill(login, R.id.lg_ed_password, "Passw0rd!");
        login.findViewById(R.id.lg_bt_sign).performClick();
        settled(AppHost.next(login));
        // Logging out is the dashboard's (B4): it sets this flag.
        DataRepository.getInstance(null, null).putBoolean(RestConstants.SF_LOGOUT, true);
    }

    /** The dashboard's start-up download (B1) is over, so a new start meets no answer still on its way. */
    private static void settled(Activity main) throws Exception {
        // Both profile and card types must be loaded into AppGlobal before the start-up download
        // counts as over.
        assertTrue(main instanceof MainActivity);
        AppGlobal global = (AppGlobal) main.getApplication();
        AppHost.waitFor(() -> global.getProfile() != null && global.getCardTypes() != null);
    }

    private static void basicPage(Activity a, String email, String workEmail) throws Exception {
        fill(a, R.id.cfb_ed_firstName, "Jo");
        fill(a, R.id.cfb_ed_lastName, "Member");
        fill(a, R.id.cfb_ed_email, email);
        fill(a, R.id.cr_ed_emailWork, workEmail);
        a.findViewById(R.id.sm_bt_continue).performClick();
        // With a work address the continue tap opens the acceptance dialog instead, so the caller
        // waits for the page change itself.
        if (workEmail.isEmpty()) {
            AppHost.waitFor(() -> signup(a).viewPager.getCurrentItem() == 1);
        }
    }

    /** Picks the first home location, then fills phone and passwords and continues. */
    private static void advancePage(Activity a, String confirmation) throws Exception {
        // The second child fragment of the sign-up pager is the advance page.
        SignupAdvanceChildFragment page = (SignupAdvanceChildFragment) signup(a).getChildFragmentManager().getFragments().get(1);
        // The location dialog is built only once the locations have loaded, so tapping the spinner
        // earlier would show nothing.
        AppHost.waitFor(() -> page.locationDialog != null);
        a.findViewById(R.id.cfa_sp_location).performClick();
        RecyclerView list = page.locationDialog.getContentView().findViewById(R.id.common_recyclerView);
        // The list fills asynchronously; row 0 must be bound before it can be tapped.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        fill(a, R.id.cfa_ti_phoneNumber, "5551234567");
        fill(a, R.id.cfa_ti_password, "secret1");
        // Password is always "secret1", so the confirmation argument alone decides whether the
        // passwords match.
        fill(a, R.id.cfa_ti_confirmPassword, confirmation);
        a.findViewById(R.id.sm_bt_continue).performClick();
    }

    private static SignupMainFragment signup(Activity a) {
        // Looked up by the tag under which the sign-up fragment is added.
        return (SignupMainFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("SignupMainFragment");
    }

    private static CorporateAccount corporate(Activity a) {
        // The corporate fragment sits two fragment managers deep: inside the first sign-up page,
        // found by its container id.
        return (CorporateAccount) signup(a).getChildFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentById(R.id.cfb_frag_corporate);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error, so callers can assert its absence.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static String text(Activity a, int res) {
        return a.getString(res);
    }

    private static void answer(int button) throws Exception {
        // Waits for an AlertDialog specifically, so a plain dialog shown earlier is not tapped by
        // mistake.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** The finger on the sensor, once the scanner has started listening. */
    private static void scan(ShadowFingerprintManager sensor) {
        // Runs the main looper's queued tasks first, so the app has begun listening before the
        // scan succeeds.
        shadowOf(Looper.getMainLooper()).idle();
        sensor.authenticationSucceeds();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only an AlertDialog has the platform message view; other dialogs give null.
        TextView view = dialog instanceof AlertDialog ? dialog.findViewById(android.R.id.message) : null;
        return view == null ? null : view.getText().toString();
    }

    /** The device's keystore, which the JVM lacks: AES keys made and kept in memory by alias. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Static, so a key made by Generator is found by Store and survives app restarts within
         * the test.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            // The provider name must match the one the app asks KeyStore and KeyGenerator for.
            super("AndroidKeyStore", 1.0, "the device keystore, played by the test");
            // Maps the two service types to these classes, which the JCA creates by name.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            String alias;

            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int size, SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // The alias comes from the Android key spec; any other spec type fails the cast.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected SecretKey engineGenerateKey() {
                // Every key is a fixed 16-byte AES key kept under the alias from init.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            /**
             * Only secret keys are held; certificate queries return null or false.
             */
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Keys stored directly through setEntry go into the same map as generated ones.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream out, char[] password) { }
            /**
             * Nothing is persisted, so loading and storing have nothing to do.
             */
            @Override public void engineLoad(java.io.InputStream in, char[] password) { }
        }
    }
}
