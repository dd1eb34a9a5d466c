/*
 * Hosts the login and signup screens in one container, swapping fragments through
 * FragmentNavigator and keeping a toolbar title and back button in step with the current screen. A
 * fresh start shows LoginFragment, and changeFragment, reached through the ChangeFragment
 * interface, switches to SignupMainFragment. The two flags isPrimaryScreen and isSignupMode are
 * saved and restored across recreation, and they drive back handling. initToolbar must run before
 * any title or back-button call, because those methods use the views it looks up.
 */
package mp.wallypark.ui.loginSignup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.login2.LoginAttemptListener;
import app.login2.RememberMeListener;

import mp.wallypark.controllers.constants.interfaces.ChangeFragment;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.rel.R;
import mp.wallypark.ui.loginSignup.login.LoginFragment;
import mp.wallypark.ui.loginSignup.register.SignupMainFragment;

public class LoginSignupActivity extends AppCompatActivity implements View.OnClickListener, ChangeFragment, RemoveFragmentStack, RememberMeListener {

    /**
     * Set through setRememberMe; false makes the next back press call presenter.onLoginAttempted
     * instead of navigating, and that press resets it to true.
     */
    public boolean isPrimaryScreen = true;
    /**
     * True while the signup fragment is shown; restored so onCreate can rebuild the signup
     * toolbar.
     */
    public boolean isSignupMode = false;
    //Local reference of toolbar back button
    public ImageView backImage;
    public TextView toolbarTitle;
    /**
     * Used only by onBackPressed when isPrimaryScreen is false; this class never assigns it.
     */
    public LoginAttemptListener presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set view
        setContentView(R.layout.activity_login_signup);

        //Initialize toolbar and views
        initToolbar();

        //Restored saved state
        if (savedInstanceState != null) {
            // The keys match those written in onSaveInstanceState; a missing key reads as false.
            isPrimaryScreen = savedInstanceState.getBoolean("savedData");
            isSignupMode = savedInstanceState.getBoolean("savedID");
            // With saved state, only signup mode rebuilds its toolbar here. No new fragment is
            // created on this path.
            if (isSignupMode) {
                setToolbarTitle(R.string.lg_signup);
                setBackButtonVisible(true);
            }

        } else {
            // Only on first creation; after recreation the fragment manager restores the fragments
            // it already holds.
            showLoginFragment();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savedData", isPrimaryScreen);
        outState.putBoolean("savedID", isSignupMode);
    }

    @Override
    public void changeFragment() {
        // Matches the restore path in onCreate, which rebuilds the same title and back button when
        // isSignupMode was saved as true.
        isSignupMode = true;
        setToolbarTitle(R.string.lg_signup);
        setBackButtonVisible(true);
        replaceFragment(new SignupMainFragment());
    }

    public final void replaceFragment(Fragment fragment) {
        FragmentNavigator.replaceFragment(this, R.id.login_singup_header_root, fragment);
    }

    @Override
    public void removeChildFragment(String fragmentName) {
    }

    @Override
    public void removeFragmentFromStack(Class<?> onlyPopExit) {
    }

    @Override
    public void removeFragmentFromStack() {
        // Goes through the custom back logic so the flags and toolbar are reset the same way as
        // for a hardware back press.
        onBackPressed();
    }

    @Override
    public void removeFragmentInclusive(String dest) {
    }

    /*
     * Show login fragment
     * */
    public final void showLoginFragment() {
        //Set toolbar title for login
        setToolbarTitle(R.string.lg_login);
        replaceFragment(new LoginFragment());
    }

    @Override
    public void setRememberMe(boolean checked) {
        isPrimaryScreen = checked;
    }

    @Override
    public void onBackPressed() {
        if (!isPrimaryScreen) {
            isPrimaryScreen = true;
            // isPrimaryScreen is reset first, so each false value diverts only one back press.
            presenter.onLoginAttempted();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            // With a count above 1, the screen returns to the login toolbar state before popBackStack runs.
            // Otherwise the activity finishes.
            if (manager.getBackStackEntryCount() > 1) {
                isSignupMode = false;
                setToolbarTitle(R.string.lg_login);
                setBackButtonVisible(false);
                manager.popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressedDefault() {
    }

    /**
     * Method to initialize toolbar
     */
    private void initToolbar() {

        toolbarTitle = UiHelper.findActivityView(this, R.id.toolbar_title);
        toolbarTitle.setTypeface(UiHelper.loadTypeface(this, R.string.font_os_semiBoldItalic));
        Drawable drawable = UiHelper.getDrawable(this, 2131230982);
        toolbarTitle.setBackground(drawable);
        backImage = UiHelper.findActivityView(this, R.id.toolbar_img_back);
        int padding = UiHelper.getWidthTenPercent(this);
        backImage.setPadding(padding, 0, padding, 0);
        backImage.setOnClickListener(this);
        // isPrimaryScreen still holds its default true here, so the back button starts hidden;
        // onCreate shows it again when restoring signup mode.
        setBackButtonVisible(!isPrimaryScreen);
    }

    @Override
    public void onClick(View v) {
        if (R.id.toolbar_img_back == v.getId()) {
            onBackPressed();
        }
    }

    public final void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(UiHelper.getStringRes(this, resourceId));
    }

    public final void setBackButtonVisible(boolean isVisible) {
        backImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
