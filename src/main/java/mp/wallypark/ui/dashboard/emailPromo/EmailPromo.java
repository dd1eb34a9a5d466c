/*
 * Shows and changes the user's promotional email subscription with a toggle. onViewCreated wires
 * the toggle and a refresh image, then creates a SubscriptionPresenter with the device token and
 * user name. It then asks the presenter for the current status using the auth token from
 * AppGlobal. User flips of the toggle go to updateSubscription. The SubscriptionView callbacks
 * here enable or disable the toggle, set its state, switch between the progress bar and the
 * refresh image, open ReoptPromo, and store a returned auth token in AppGlobal.
 */
package mp.wallypark.ui.dashboard.emailPromo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import subscription.SubscriptionListener;
import subscription.SubscriptionPresenter;
import subscription.SubscriptionView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.AnalyticsHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.reoptPromo.ReoptPromo;

/**
 * Handles the email promotion related operation of this fragment
 */

public class EmailPromo extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SubscriptionView {

    /**
     * Saved in onAttach. getAppGlobal and getContext both read it, so neither works before attach.
     */
    public Context context;
    public ProgressBar progressBar;
    /**
     * Created in onViewCreated. The click handlers and forwardPromoEvent call it directly, so they
     * assume the view exists.
     */
    public SubscriptionPresenter presenter;
    public ToggleButton promoToggle;
    public ImageView refreshImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_email_promo, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 1. assign the value
        promoToggle = UiHelper.findViewIn(view, R.id.fep_tb_promoEmail);
        // The toggle starts unchecked until showSubscribed sets the real state.
        promoToggle.setChecked(false);
        promoToggle.setButtonDrawable(UiHelper.getDrawable(this, R.drawable.selector_togglebutton));
        // The listener is attached after setChecked(false), so that initial reset never reaches
        // onCheckedChanged.
        promoToggle.setOnCheckedChangeListener(this);
        refreshImage = UiHelper.findViewIn(view, R.id.crs_img_failRefresh);
        refreshImage.setOnClickListener(this);

        progressBar = UiHelper.findViewIn(view, R.id.crs_pb_progress);

        // 2. setup the presenter
        DataRepository dr = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        // Device token and user name are fixed here. The auth token and profile are read from
        // AppGlobal on every call instead.
        presenter = new SubscriptionPresenter(this, dr, getAppGlobal().getDeviceToken(), getAppGlobal().getUserName());

        // 3. fetch the subscription state
        presenter.handleSubscriptionStatus(getAppGlobal().getAuthToken());
    }

    @Override
    public void setProgressBar(boolean value) {
        if (value) {
            // Both the bar and its parent are shown, because showUnsubscribed hides the bar
            // itself. Hiding only needs the parent.
            UiHelper.showView(progressBar);
            UiHelper.showParent(progressBar.getParent());
        } else {
            UiHelper.hideParent(progressBar.getParent());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is set during a user tap but not when code calls setChecked. This stops
        // showSubscribed from triggering another update.
        if (!buttonView.isPressed()) return;
        switch (buttonView.getId()) {
            case R.id.fep_tb_promoEmail:
                AnalyticsHelper.logEventWithArgs(
                        context, R.string.aeh_profile, R.string.ae_promotion_email,
                        isChecked ? R.string.ae_promotion_email_on : R.string.ae_promotion_email_off
                );
                // The on/off analytics event is logged before the change request goes out.
                presenter.updateSubscription(isChecked, getAppGlobal().getAuthToken(), getAppGlobal().getProfile());
                break;
        }
    }

    @Override
    public void showPending() {
        FragmentNavigator.showFragment(context, new ReoptPromo());
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showToast(String msg) {
        UiHelper.showToast(context, msg);
    }

    @Override
    public void showEmptyStatus() {
        // Used both as a callback and by the refresh image. Either way, it rechecks the status
        // from the stored profile.
        presenter.checkSubscription(getAppGlobal().getProfile());
    }

    @Override
    public void showUnsubscribed() {
        // The refresh image takes the progress bar's place so the user can retry through onClick.
        UiHelper.hideView(progressBar);
        UiHelper.showView(refreshImage);
    }

    public final AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crs_img_failRefresh:
                // The image is hidden first, so it returns only if showUnsubscribed runs again.
                UiHelper.hideView(refreshImage);
                showEmptyStatus();
                break;
        }
    }

    @Override
    public void showLoading() {
        // Disables the toggle so no second change can be sent until refreshState enables it again.
        promoToggle.setEnabled(false);
    }

    @Override
    public void refreshState() {
        promoToggle.setEnabled(true);
    }

    @Override
    public void showSubscribed(boolean subscribed) {
        promoToggle.setChecked(subscribed);
    }

    public void forwardPromoEvent(SubscriptionListener listener) {
        // The listener is handed to the presenter as is; when it fires is up to the presenter.
        presenter.setListener(listener);
    }

    @Override
    public void showSubscriptionResult(boolean status, String authToken) {
        showSubscribed(status);
        // The new auth token replaces the stored one, so later handleSubscriptionStatus and
        // updateSubscription calls send it.
        getAppGlobal().setAuthToken(authToken);
    }
}
