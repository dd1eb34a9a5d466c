/*
 * Runs a two-step sign-up form in a non-swipeable pager, with a basic page and an advanced page
 * sharing one continue button. Page-one values arrive in onRegistrationData, are kept in
 * savedFormData, and the pager moves on. Page-two values arrive in showUserData, are merged in and
 * sent to LoginPresenter.register. Presenter callbacks then drive the outcome: on sign-up success
 * it logs in with the same email and password, stores the returned user values in AppGlobal and
 * opens MainActivity. An existing email opens a dialog whose result either closes sign-up or
 * offers password reset. The current page and the form data are written to and restored from the
 * saved instance state.
 */
package mp.wallypark.ui.loginSignup.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fragments.TabPagerAdapter;
import app.api.DataRepository;
import app.helpers.AnalyticsHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.login2.CancelListener;
import app.corporate.EmailErrorView;
import app.login2.LoginAttemptListener;
import app.login2.LoginFailureListener;
import app.login2.LoginPresenter;
import app.login2.LoginView;
import mp.wallypark.utility.mvp.MvpView;
import app.login2.RegistrationDataListener;
import app.login2.RememberMeListener;
import app.login2.UserDataListener;
import mp.wallypark.utility.mvp.ViewLifecycleAware;
import app.data.net.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.NonSwipeableViewPager;
import mp.wallypark.ui.customview.pageindicator.CirclePageIndicator;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.loginSignup.EmailExistFragmentDialog;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;
import mp.wallypark.ui.loginSignup.forgetpassword.ForgetpasswordDialogFragment;
import mp.wallypark.ui.loginSignup.register.advance.SignupAdvanceChildFragment;
import mp.wallypark.ui.loginSignup.register.basic.SignupBasicChildFragment;

public class SignupMainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, LoginView, MvpView, RegistrationDataListener, UserDataListener, LoginAttemptListener {
    //==========================
    // Class references
    //==========================
    public Button continueButton;
    public NonSwipeableViewPager viewPager;
    /**
     * Receives continue-button clicks while the second page is shown.
     */
    public LoginFailureListener advancePageListener;
    /**
     * Receives continue-button clicks while the first page is shown.
     */
    public CancelListener basicPageListener;
    /**
     * Starts true because the pager opens on page 0, and is updated in onPageSelected.
     */
    public boolean onFirstPage = true;
    public RelativeLayout bottomLayout;
    /**
     * Holds the first page's values, and page two's values are merged in before registering. It
     * stays null until page one submits or state is restored.
     */
    public HashMap<String, String> savedFormData;
    public Context context;
    public LoginPresenter presenter;
    /**
     * Assigned only when the host activity implements RemoveFragmentStack.
     */
    public RemoveFragmentStack fragmentStack;
    /**
     * Assigned only when attached to LoginSignupActivity, which doubles as the RememberMeListener.
     */
    public RememberMeListener loaderHost;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueButton = UiHelper.findViewIn(view, R.id.sm_bt_continue);
        continueButton.setOnClickListener(this);
        List<Fragment> alFragment = new ArrayList<>();
        alFragment.add(new SignupBasicChildFragment());
        // List order sets the pager indices (0 basic, 1 advance), and onRegistrationData compares
        // these indices with NumericEnums codes.
        alFragment.add(new SignupAdvanceChildFragment());
        viewPager = UiHelper.findViewIn(view, R.id.sm_viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), alFragment));
        viewPager.addOnPageChangeListener(this);
        CirclePageIndicator indicator = UiHelper.findViewIn(view, R.id.sm_viewpagerIndicator);
        indicator.setViewPager(viewPager);
        bottomLayout = UiHelper.findViewIn(view, R.id.sm_lay_bottom);
        // Waits for a layout pass so that measured heights are available in onGlobalLayout.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Uses the context saved in onAttach, which has already run by the time the view is
        // created.
        presenter = new LoginPresenter(this, DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context)));

        // The keys must match those written in onSaveInstanceState. savedFormData stays null if no form data was
        // saved.
        if (savedInstanceState != null) {
            final int page = savedInstanceState.getInt("savedFrag");
            viewPager.setCurrentItem(page);
            savedFormData = (HashMap<String, String>) savedInstanceState.getSerializable("savedFragData");
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change is passed to the presenter, and the button text is reset to the same
        // continue label on both pages.
        presenter.onMembershipResult(position);
        setButtonText(R.string.sm_continue);
        onFirstPage = position == 0;
    }

    @Override
    public void onClick(View v) {
        // The same button serves both pages, so onFirstPage decides which page's listener gets the
        // click.
        if (v.getId() == R.id.sm_bt_continue) {
            if (onFirstPage)
                basicPageListener.onCancel();
            else
                advancePageListener.onLoginFailed();
        }
    }

    // places the continue button half over the top edge of the bottom layout
    @Override
    public void onGlobalLayout() {
        // Removed on the first call so the margin is computed once, even though setLayoutParams
        // triggers another layout pass.
        bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int i = bottomLayout.getMeasuredHeight();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // For example, a 200 px bottom layout and an 80 px button give a bottom margin of 200 − 40
        // = 160. The button then spans 160–240 px from the bottom, with its centre on the layout's
        // top edge at 200.
        layoutParams.setMargins(0, 0, 0, i - continueButton.getHeight() / 2);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        continueButton.setLayoutParams(layoutParams);
    }

    @Override
    public void onRegistrationData(HashMap<String, String> data) {
        // On the basic page, the data is kept and the pager advances. On any other page, the
        // advanced page's listener is triggered.
        if (NumericEnums.ChildFragment.SIGNUP_BASIC.getCode() == viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(NumericEnums.ChildFragment.SIGNUP_ADVANCE.getCode());
            savedFormData = data;
        } else {
            advancePageListener.onLoginFailed();
        }
    }

    @Override
    public void onSignupSuccess(String data, String email, String pass) {
        // A null data value takes the no-memberships path and pops this fragment. This is also the
        // path the email-exists dialog takes when it returns true.
        if (data == null) {
            showNoMemberships();
            fragmentStack.removeFragmentFromStack();
        } else
            presenter.login(getContext(), email, pass);
    }

    public void setButtonText(int result) {
        continueButton.setText(UiHelper.getStringRes(this, result));
    }

    /**
     * Only records an analytics event under ae_login, suffixed with the given resource; nothing is
     * shown on screen.
     */
    public final void showAlert(@StringRes int res) {
        AnalyticsHelper.logEventWithSuffix(context, R.string.ae_login, res);
    }

    // Login presenter related APIs
    @Override
    public void showAuthError() {
        showToast(UiHelper.getStringRes(context, R.string.lg_alert_error));
    }

    @Override
    public void onLoginError() {
        showAlert(R.string.cs_failed);
    }

    @Override
    public void onLoginAttempted() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onInactiveAccount() {
        showToast(UiHelper.getStringRes(context, R.string.lg_alert_unsuccessfullAttempts));
    }

    @Override
    public void showMemberships() {
        loaderHost.setRememberMe(false);
    }

    @Override
    public void showNoMemberships() {
        loaderHost.setRememberMe(true);
    }


    @Override
    public void showUserData(HashMap<String, String> result) {
        UiHelper.hideKeyboard(context);
        AnalyticsHelper.logEventWithSuffix(context, R.string.ae_signup, R.string.ae_signup);
        // Page-two values overwrite any page-one entries with the same key before the combined map
        // is registered.
        savedFormData.putAll(result);
        presenter.register(null, savedFormData);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onLoginComplete() {
        showAlert(R.string.cs_success);
    }

    @Override
    public void showUser(MLogin user) {
        // Copies the authorization token, consumer id and prepaid flag from the login response
        // into the application object, then opens the dashboard.
        final AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        appGlobal.setUserName(user.getAuthorizationToken());
        appGlobal.setDeviceToken(user.getConsumerId());
        appGlobal.setPrepaid(user.getMustBeNonPrepaid());
        FragmentNavigator.openActivity(MainActivity.class, context);
    }

    // shows or removes the progress loader
    @Override
    public void setProgressBar(final boolean isShow) {
        // Each call builds a new LoaderFragment and hands it to FragmentNavigator to show or to
        // dismiss.
        final LoaderFragment loaderFragment = new LoaderFragment();
        if (isShow)
            FragmentNavigator.showFragment(context, loaderFragment);
        else
            FragmentNavigator.dismissFragment(context, loaderFragment);
    }

    @Override
    public void showToast(String errorMsg) {
        UiHelper.showToast(context, errorMsg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof RemoveFragmentStack)
            fragmentStack = (RemoveFragmentStack) context;

        // Registers this fragment as the activity's presenter field, so the activity can reach it.
        if (context instanceof LoginSignupActivity) {
            LoginSignupActivity loginSignupActivity = (LoginSignupActivity) context;
            loginSignupActivity.presenter = this;
            loaderHost = (RememberMeListener) context;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Handles only the OK result of the email-exists dialog. A true "bunData" ends sign-up as
        // if no memberships were returned, and false opens the forgot-password dialog.
        if (requestCode == NumericEnums.TARGET_FRAGMENT_EMAI_EXIST && resultCode == Activity.RESULT_OK) {
            final Bundle bundleData = data.getExtras();
            if (bundleData.getBoolean("bunData")) {
                onSignupSuccess(null, null, null);
            } else {
                FragmentNavigator.showFragment(this, new ForgetpasswordDialogFragment());
            }
        }
        // Other request codes still go to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showSignupError() {
        // The request code ties the dialog's result back to the check in onActivityResult.
        FragmentNavigator.showForResult(this, new EmailExistFragmentDialog(), null, NumericEnums.TARGET_FRAGMENT_EMAI_EXIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        int selectedFragment = viewPager.getCurrentItem();
        // These keys must match the ones read back in onViewCreated. The form data is written only
        // once page one has produced it.
        outstate.putInt("savedFrag", selectedFragment);
        if (savedFormData != null) {
            outstate.putSerializable("savedFragData", savedFormData);
        }
    }
}
