/*
 * Checks a cold start with no saved session. AppHost.start launches the splash screen against a
 * fresh local server, next waits for the activity the splash screen starts, and the test asserts
 * that the login header is present before saving a screenshot.
 */
package mp.wallypark;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mp.wallypark.rel.R;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;

/** The start: with no saved session the launcher leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * Destroys the launched screens and restores the time zone so the next test starts clean.
     */
    @After
    public void closeScreens() {
        AppHost.finish();
    }

    @Test
    public void withoutSessionTheLoginScreenShows() throws Exception {
        Activity login = AppHost.next(AppHost.start());
        assertNotNull(((LoginSignupActivity) login).findViewById(R.id.login_singup_header_root));
        AppHost.screenshot(login, "start_login");
    }
}
