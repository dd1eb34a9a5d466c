/*
 * Drives the profile screens of the logged-in app through Robolectric and checks what they show
 * and what the local server then holds. Each test starts with openProfile or openEdit, which log
 * in, open the profile from the side menu and store the activity in main. The wait helpers, added
 * and withText then read that activity's fragment tree. Between UI steps the tests poll with
 * AppHost.waitFor until the right fragment is resumed and no loader shows. post changes server
 * data directly, as another device would, so that a refresh has something new to show.
 */
package mp.wallypark;

import static mp.wallypark.AppHost.click;
import static mp.wallypark.AppHost.error;
import static mp.wallypark.AppHost.find;
import static mp.wallypark.AppHost.loaderShown;
import static mp.wallypark.AppHost.text;
import static mp.wallypark.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mp.wallypark.rel.R;
import mp.wallypark.ui.bottomsheetDialog.ListPopupDialog;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.PersonalInfo;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.changepassword.password_message.PasswordMessage;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.EditProfile;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.listDialog.LocationDialogFragment;
import mp.wallypark.ui.dashboard.viewInfo.provider.Providers;
import mp.wallypark.ui.dashboard.viewInfo.provider.addProvider.AddProvider;
import mp.wallypark.ui.dashboard.viewInfo.provider.addProvider.AddProviderDialog;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;

/** Jobs F1-F6: the profile, reached from the start through the side menu's profile item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    @After
    public void closeScreens() {
        AppHost.finish();
    }
    /**
     * Set by openProfile; every helper reads it, so a test must open the profile before calling
     * any of them.
     */
    MainActivity main;

    @Test
    public void f1ViewProfileAndRefreshIt() throws Exception {
        PersonalInfo info = openProfile();
        assertEquals("Dana Rivers", text(info, R.id.fpi_tv_name));
        assertEquals("demo@example.com", text(info, R.id.fpi_tv_email));
        assertEquals("(555) 010-0123", text(info, R.id.fpi_tv_phone));
        assertEquals("SNV-Sunvale International", text(info, R.id.fpi_tl_airport));
        assertEquals("", text(info, R.id.fpi_tl_corporate));
        click(info, R.id.fpi_tv_callOut);
        // The popup is created on the click, so the test waits for it to exist and show before
        // reading its text.
        AppHost.waitFor(() -> info.callOutPopup != null && info.callOutPopup.isShowing());
        TextView tip = info.callOutPopup.getContentView().findViewById(R.id.mc_tv);
        assertTrue(tip.getText().toString().contains("please call customer support with"));
        AppHost.screenshot(main, "profile");
        info.callOutPopup.dismiss();
        // The tooltip's link opens Contact us; back returns to the profile.
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // Matched by simple class name, so the fragment class itself need not be imported.
        waitForTop("ContactUsFragment");
        main.onBackPressed();
        // Back must land on the resumed, visible profile with no loader before the refresh below
        // can be tapped.
        waitForProfileShown();
        // A change made elsewhere shows after the refresh button.
        post("expensify/subscribe", "{\"ExpensifyEmail\":\"dana@receipts.example\",\"ConsumerId\":\"10001\"}", token());
        // Only this refresh picks up the subscription posted above; the profile already on screen
        // still shows the old provider state.
        click(info, R.id.fpi_bt_refreshProfile);
        // Polled rather than asserted, since the provider text changes only once the refresh reply
        // has been applied.
        AppHost.waitFor(() -> text(info, R.id.fpi_txt_provider).equals("Expensify"));
        assertEquals("Edit", text(info, R.id.fpi_bt_addEditProvider));
    }

    @Test
    public void f2EditProfileWithPickers() throws Exception {
        EditProfile edit = openEdit(R.id.fpi_bt_edit);
        // An empty first name must block the save and put the required-field error on that field.
        type(edit, R.id.fep_tl_firstName, "");
        click(edit, R.id.hb_tv_action);
        assertEquals("This field is required", error(edit, R.id.fep_tl_firstName));
        type(edit, R.id.fep_tl_firstName, "Dane");
        click(edit, R.id.fep_tl_country);
        pick(ListPopupDialog.class, "CANADA");
        // Picking a country reloads its states, and the state picker is only tapped once that list
        // is filled.
        AppHost.waitFor(() -> edit.profilePresenter.states != null && !edit.profilePresenter.states.isEmpty());
        // Changing the country clears the state chosen before it.
        assertEquals("", text(edit, R.id.fep_tl_state));
        click(edit, R.id.fep_tl_state);
        pick(ListPopupDialog.class, "Ontario");
        assertEquals("Ontario", text(edit, R.id.fep_tl_state));
        click(edit, R.id.fep_tl_airport);
        pick(LocationDialogFragment.class, "Brookport Regional");
        // The picked airport is shown as code, hyphen, name.
        assertEquals("BRK-Brookport Regional", text(edit, R.id.fep_tl_airport));
        AppHost.screenshot(main, "edit_profile");
        click(edit, R.id.hb_tv_action);
        PersonalInfo info = waitForProfileShown();
        // The latest toast is read straight after the profile shows again, so it must come from
        // this save.
        assertEquals("Your profile has been saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("Dane Rivers", text(info, R.id.fpi_tv_name));
        assertTrue(text(info, R.id.fpi_tv_address).contains("Ontario CANADA"));
        assertEquals("BRK-Brookport Regional", text(info, R.id.fpi_tl_airport));
    }

    @Test
    public void f3ChangePassword() throws Exception {
        PersonalInfo info = openProfile();
        click(info, R.id.fpi_bt_changePassword);
        Fragment change = waitForTop("ChangePassword");
        type(change, R.id.fcp_tl_new, "N3wSecret!");
        type(change, R.id.fcp_tl_verify, "N3wSecret?");
        click(change, R.id.fcp_bt_chagnePassword);
        Dialog mismatch = ShadowDialog.getLatestDialog();
        // The mismatch is shown in a dialog message, not as a field error, so the dialog is read
        // and then dismissed before the next try.
        assertEquals("Password and verify password do not match.",
                ((TextView) mismatch.findViewById(android.R.id.message)).getText().toString());
        mismatch.dismiss();
        // Letter case counts: a verify that differs only in case is no match either.
        type(change, R.id.fcp_tl_verify, "n3wsecret!");
        click(change, R.id.fcp_bt_chagnePassword);
        mismatch = ShadowDialog.getLatestDialog();
        assertEquals("Password and verify password do not match.",
                ((TextView) mismatch.findViewById(android.R.id.message)).getText().toString());
        mismatch.dismiss();
        // Only an exact match, case included, gets past the check.
        type(change, R.id.fcp_tl_verify, "N3wSecret!");
        click(change, R.id.fcp_bt_chagnePassword);
        PasswordMessage message = waitFor(PasswordMessage.class);
        // Logging in with the new password through the server proves the change was stored, not
        // just accepted on screen; no token is sent for this call.
        assertTrue(post("authentication", "{\"Email\":\"demo@example.com\",\"Password\":\"N3wSecret!\"}", "")
                .contains("AuthorizationToken"));
        click(message, R.id.fdpc_bt_profile);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The confirmation screen's button leaves for LoginSignupActivity rather than returning to
        // the profile.
        assertEquals(LoginSignupActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void f4AddCorporateEmail() throws Exception {
        EditProfile edit = openEdit(R.id.fpi_bt_addCorporate);
        EditText work = edit.getView().findViewById(R.id.cr_ed_emailWork);
        // Opening the editor from the corporate button puts the focus straight on the work e-mail
        // field.
        assertTrue(work.hasFocus());
        work.setText("dana@unknown.example");
        click(edit, R.id.hb_tv_action);
        AppHost.waitFor(() -> edit.getView().findViewById(R.id.cr_tv_error).isShown());
        // A domain the server does not know leaves the editor open with an error ending in a
        // Contact us link.
        assertTrue(text(edit, R.id.cr_tv_error).endsWith("yet. Contact us"));
        work.setText("dana@orbitline.example");
        click(edit, R.id.hb_tv_action);
        PersonalInfo info = waitForProfileShown();
        assertEquals("Orbitline Logistics", text(info, R.id.fpi_tl_corporate));
        // Once a corporate account is linked, the button's label changes from add to Change.
        assertEquals("Change", text(info, R.id.fpi_bt_addCorporate));
    }

    @Test
    public void f5ConnectExpenseProvider() throws Exception {
        PersonalInfo info = openProfile();
        click(info, R.id.fpi_bt_addEditProvider);
        AddProvider add = (AddProvider) waitForTop("AddProvider");
        type(add, R.id.provider_txt_email, "dana@receipts");
        submitProvider(add);
        // An address with no dot after the at sign is refused before anything is sent.
        assertEquals("Enter the e-mail address of your Expensify account.", error(add, R.id.provider_txt_email));
        type(add, R.id.provider_txt_email, "dana@receipts.example");
        submitProvider(add);
        PersonalInfo after = waitForProfileShown();
        assertEquals("Expensify", text(after, R.id.fpi_txt_provider));
        // The stored profile on the application object must agree with what the screen shows.
        assertEquals("dana@receipts.example", app().getProfile().getExpensifyEmail());
    }

    @Test
    public void f6DisconnectExpenseProvider() throws Exception {
        PersonalInfo info = openProfile();
        // Connects the provider on the server first so that the provider list has exactly one row
        // to disconnect.
        post("expensify/subscribe", "{\"ExpensifyEmail\":\"dana@receipts.example\",\"ConsumerId\":\"10001\"}", token());
        click(info, R.id.fpi_bt_refreshProfile);
        AppHost.waitFor(() -> text(info, R.id.fpi_txt_provider).equals("Expensify"));
        click(info, R.id.fpi_bt_addEditProvider);
        Providers providers = (Providers) waitForTop("Providers");
        RecyclerView list = find(providers.getView(), RecyclerView.class);
        // Waits for the single row; any other count would mean the list did not load or held stale
        // rows.
        AppHost.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("dana@receipts.example", ((TextView) row.findViewById(R.id.provider_txt_email)).getText().toString());
        AppHost.screenshot(main, "providers");
        row.findViewById(R.id.provider_bt_disconnect).performClick();
        PersonalInfo after = waitForProfileShown();
        assertEquals("Add", text(after, R.id.fpi_bt_addEditProvider));
        // After disconnecting, the stored e-mail is an empty string, not null.
        assertEquals("", app().getProfile().getExpensifyEmail());
    }

    // ---------------------------------------------------------------- the way there and helpers

    /** Logs in and taps the side menu's profile item; the personal info tab shows. */
    PersonalInfo openProfile() throws Exception {
        main = AppHost.login();
        waitForTop("HomePage");
        RecyclerView menu = main.findViewById(R.id.common_recyclerView);
        // Adapter position 1 of the side menu is the profile item; its view holder must already be
        // laid out or findViewHolderForAdapterPosition returns null.
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rmas_tv_item).performClick();
        return waitForProfileShown();
    }

    EditProfile openEdit(int button) throws Exception {
        click(openProfile(), button);
        EditProfile edit = (EditProfile) waitForTop("EditProfile");
        // Waits for the presenter's states list as well, so pickers that depend on it are ready
        // when the test starts typing.
        AppHost.waitFor(() -> edit.profilePresenter.states != null && !edit.profilePresenter.states.isEmpty());
        return edit;
    }

    PersonalInfo waitForProfileShown() throws Exception {
        AppHost.waitFor(() -> {
            PersonalInfo info = added(main.getSupportFragmentManager(), PersonalInfo.class);
            // The profile counts as shown only when it is resumed, its view is visible and no
            // loader covers it.
            return info != null && info.isResumed() && info.getView().isShown() && !loaderShown(main);
        });
        // Looked up again after the wait, because the instance found inside the lambda cannot
        // leave it.
        return added(main.getSupportFragmentManager(), PersonalInfo.class);
    }

    Fragment waitForTop(String simpleName) throws Exception {
        AppHost.waitFor(() -> {
            Fragment top = AppHost.shown(main);
            return top != null && top.getClass().getSimpleName().equals(simpleName) && top.isResumed() && !loaderShown(main);
        });
        return AppHost.shown(main);
    }

    <T extends Fragment> T waitFor(Class<T> type) throws Exception {
        // Waits for the view too, not just the fragment, since callers read views from it at once.
        AppHost.waitFor(() -> added(main.getSupportFragmentManager(), type) != null
                && added(main.getSupportFragmentManager(), type).getView() != null);
        return added(main.getSupportFragmentManager(), type);
    }

    /** Taps the row showing the label in the list dialog of the given type. */
    void pick(Class<? extends DialogFragment> type, String label) throws Exception {
        DialogFragment dialog = waitFor(type);
        AppHost.waitFor(() -> withText(dialog.getView(), label) != null);
        View row = withText(dialog.getView(), label);
        // Climbs from the matching text view to the first ancestor that is clickable itself or is
        // a row of a ListView, because the label is often nested inside the view that takes the
        // tap.
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof ListView) {
            ListView list = (ListView) row.getParent();
            int at = list.getPositionForView(row);
            // ListView rows need an item click, not a view click, to reach the list's listener;
            // the position is also passed as the row id.
            list.performItemClick(row, at, at);
        } else {
            row.performClick();
        }
        // The pick is done only when the dialog has been dismissed, so the next step sees the
        // updated field.
        AppHost.waitFor(() -> added(main.getSupportFragmentManager(), type) == null);
    }

    void submitProvider(AddProvider add) throws Exception {
        click(add, R.id.provider_bt_submit);
        // Submitting opens a confirmation dialog, and only its continue button sends the request.
        click(waitFor(AddProviderDialog.class), R.id.bt_provider_dialog_continue);
        AppHost.waitFor(() -> !loaderShown(main));
    }

    /**
     * Searches depth-first through each fragment and the child managers of added fragments and
     * returns the first added instance of the type, or null if there is none; unlike the variant
     * in the vehicle tests it does not require a visible view.
     */
    static <T extends Fragment> T added(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T inner = f.isAdded() ? added(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static View withText(View view, String text) {
        return AppHost.first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    mp.wallypark.appGlobal.AppGlobal app() {
        return (mp.wallypark.appGlobal.AppGlobal) main.getApplication();
    }

    String token() {
        // The stored user name is the value sent as the Authorization header in post calls.
        return app().getUserName();
    }

    /** A request to the local server, as another device of the same member would send it. */
    static String post(String path, String json, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 or above HttpURLConnection throws from getInputStream, so the error
        // stream is read instead and a refused request still returns its body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
