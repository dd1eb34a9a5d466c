/*
 * Shows a reservation rating form with four star bars, an optional message and an allow-reply box.
 * It loads any existing rating for the reservation named in the arguments and submits the new one
 * through a presenter. The presenter is built on the remote source, stored preferences and the
 * application object, and it calls back into this view to toggle loading, error and form states.
 * Each rating callback either passes its bar's value on to the presenter or shows the same
 * rating-required dialog. Closing goes through the host's RemoveFragmentStack, and a successful
 * return from the app store screen also closes this one.
 */
package mp.wallypark.ui.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.data.net.PreferenceStore;

import ratings.RatingPresenter;
import ratings.RatingView;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.RefreshProgressBar;
import mp.wallypark.ui.customview.SimpleRatingBar;
import mp.wallypark.ui.rating.appStoreRating.AppStore;

public class Rating extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RatingView {

    /**
     * Mirrors the allow-reply checkbox through onCheckedChanged and is sent with the reservation
     * rating.
     */
    public boolean allowReply = false;
    public ButtonBarLayout buttonBar;
    public SimpleRatingBar experienceBar, helpfulBar, cleanBar, fastBar;
    public RefreshProgressBar progressBar;
    public EditText messageField;
    /**
     * The host activity, set in onAttach only if it implements RemoveFragmentStack; every close
     * path calls it.
     */
    public RemoveFragmentStack fragmentStack;
    public Context context;
    public RatingPresenter presenter;
    /**
     * Inflated on the first showErrorState call; after that, retryLayout holds the inflated view.
     */
    public ViewStub errorStub;
    public LinearLayout retryLayout, loadingLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView toolbarImage = UiHelper.findViewIn(view, R.id.toolbar_img_back);
        toolbarImage.setOnClickListener(this);
        UiHelper.showView(toolbarImage);
        CheckBox allowReplyBox = UiHelper.findViewIn(view, R.id.rating_cb_allowReply);
        allowReplyBox.setButtonDrawable(UiHelper.getDrawable(this, R.drawable.selector_cb_rating));
        allowReplyBox.setOnCheckedChangeListener(this);
        Button cancelButton = UiHelper.findViewIn(view, R.id.rating_bt_cancel);
        cancelButton.setOnClickListener(this);
        Button submitButton = UiHelper.findViewIn(view, R.id.rating_bt_submit);
        submitButton.setOnClickListener(this);
        experienceBar = UiHelper.findViewIn(view, R.id.rating_rb_experience);
        helpfulBar = UiHelper.findViewIn(view, R.id.rating_rb_helpful);
        cleanBar = UiHelper.findViewIn(view, R.id.rating_rb_clean);
        fastBar = UiHelper.findViewIn(view, R.id.rating_rb_fast);
        buttonBar = UiHelper.findViewIn(view, R.id.rating_con_button);
        progressBar = UiHelper.findViewIn(view, R.id.frr_tv_progressBar);
        progressBar.setColorSchemeResources(R.color.pb_scheme1,
                R.color.pb_scheme2, R.color.pb_scheme3, R.color.pb_scheme4);
        messageField = UiHelper.findViewIn(view, R.id.rating_ed_msg);

        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // Unlike the error stub, the loading stub is inflated right away, so loadingLayout is
        // present for setLoadingVisible and hideLoading.
        loadingLayout = (LinearLayout) loadingStub.inflate();
        // This reads context, which onAttach has already set by the time onViewCreated runs.
        loadingLayout.setBackgroundColor(UiHelper.getColor(context, R.color.primary_white));

        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new RatingPresenter(this, dataRepository, getAppGlobal());
        // Loading starts as soon as the view and presenter exist.
        loadReservationRating();

    }

    public final void loadReservationRating() {
        // The arguments must carry a ReservationId string; if there are no arguments, this line
        // throws.
        String reservationId = getArguments().getString("ReservationId");
        // The rating is looked up by both the signed-in user name and the reservation id.
        presenter.loadRating(((AppGlobal) context.getApplicationContext()).getUserName(), reservationId);
    }

    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    public final void setRatingBarEnabled(SimpleRatingBar ratingBar, boolean enabled) {
        // Clickable and both focus flags are set together so touch and keyboard input both follow
        // the enabled state.
        ratingBar.setClickable(enabled);
        ratingBar.setFocusable(enabled);
        ratingBar.setFocusableInTouchMode(enabled);

    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) UiHelper.showGroup(loadingLayout);
        else UiHelper.hideGroup(loadingLayout);
    }

    @Override
    public void showErrorState() {
        // The stub still has a parent only until it is inflated the first time
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            // The inflated view is kept so later calls can just show it again, and its retry
            // button is wired once, here.
            retryLayout = (LinearLayout) errorStub.inflate();
            Button retryIcon = UiHelper.findViewIn(retryLayout, R.id.retry_button);
            retryIcon.setOnClickListener(this);

        } else UiHelper.showGroup(retryLayout);

    }

    @Override
    public void hideLoading() {
        // Hides the loading layout's parent rather than the layout itself, unlike
        // setLoadingVisible.
        UiHelper.hideParent(loadingLayout.getParent());

    }

    @Override
    public void onCleanRating(int result) {
        // 253 means the rating is valid
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // The clean rating passed, so its bar value goes on to the presenter.
            presenter.submitCleanRating(cleanBar.getRating());
        } else {
            DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this, R.string.reser_rating_requried));
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the allow-reply box updates the flag; changes from any other button are ignored.
        if (R.id.rating_cb_allowReply == buttonView.getId()) allowReply = isChecked;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.retry_button:
                // Retry hides the error layout and reloads the same reservation.
                UiHelper.hideGroup(retryLayout);
                loadReservationRating();
                break;

            case R.id.rating_bt_submit:
                // Submit hands only the experience bar to the presenter; the other bars are sent
                // from the result callbacks.
                presenter.submitExperienceRating(experienceBar.getRating());
                break;
            case R.id.rating_bt_cancel:
            case R.id.toolbar_img_back:
                // Cancel and back both hide the keyboard and pop this fragment.
                UiHelper.hideKeyboard(context);
                fragmentStack.removeFragmentFromStack();
                break;
        }
    }

    @Override
    public void onFastRating(int result) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            presenter.submitFastRating(fastBar.getRating());
        } else {
            DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this, R.string.reser_rating_requried));
        }

    }

    @Override
    public void disableForm() {
        setFormEnabled(false);
    }

    @Override
    public void enableForm() {
        setFormEnabled(true);
    }

    @Override
    public void onReservationRating(int result) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // All four bar values, the reply flag and the message go out with the user name,
            // device token and the first membership's code. The profile must have at least one
            // membership, or get(0) throws.
            UiHelper.hideKeyboard(context);
            AppGlobal global = ((AppGlobal) context.getApplicationContext());
            presenter.submitReservationRating(global.getUserName(), global.getDeviceToken(),
                    global.getProfile().getMemberships().get(0).getMembershipCode(),
                    allowReply, UiHelper.getEditTextString(messageField), experienceBar.getRating(),
                    helpfulBar.getRating(), cleanBar.getRating(), fastBar.getRating());
        } else {
            DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this, R.string.reser_rating_requried));
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void closeScreen() {
        fragmentStack.removeFragmentFromStack();
    }

    @Override
    public void openAppStore() {
        AppStore appStore = new AppStore();
        // Opened for a result; onActivityResult closes this screen when it returns OK.
        FragmentNavigator.openForResult(this, appStore, NumericEnums.TARGET_FRAGMENT_RATING_STORE);
    }

    @Override
    public void submitRatings() {
        UiHelper.hideKeyboard(context);
        // The presenter gets just the four bar values here, without the message or reply flag.
        presenter.sendRatings(experienceBar.getRating(), helpfulBar.getRating(),
                cleanBar.getRating(), fastBar.getRating());

    }

    @Override
    public void showLowScoreDialog() {
        // Only the positive button acts, closing the screen; the negative and data callbacks do
        // nothing.
        DialogHelper.showCallbackDialog(context,
                UiHelper.getStringRes(context, R.string.rate_contact_lowScore),
                new DialogHelper.DialogCallback() {

                    @Override
                    public void onPositive(int custom) {
                        closeScreen();

                    }

                    @Override
                    public void onNegative(int custom) {

                    }

                    @Override
                    public void onPositiveWithData(int custom, Object data) {

                    }
                }, 2);

    }

    @Override
    public void onHelpfulRating(int result) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            presenter.submitHelpfulRating(helpfulBar.getRating());
        } else {
            DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this, R.string.reser_rating_requried));
        }

    }

    /**
     * Toggles the button bar and the four rating bars; the message field and the checkbox are left
     * as they are.
     */
    public void setFormEnabled(boolean isEnabled) {
        buttonBar.setClickable(isEnabled);
        setRatingBarEnabled(experienceBar, isEnabled);
        setRatingBarEnabled(cleanBar, isEnabled);
        setRatingBarEnabled(fastBar, isEnabled);
        setRatingBarEnabled(helpfulBar, isEnabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored entirely
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the app-store request closes this screen; other OK results are passed on to super.
        if (requestCode == NumericEnums.TARGET_FRAGMENT_RATING_STORE) {
            closeScreen();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement RemoveFragmentStack for the cancel, back and close actions to
        // work.
        if (context instanceof RemoveFragmentStack) {
            fragmentStack = (RemoveFragmentStack) context;
        }

    }

    @Override
    public void setProgressBar(boolean visible) {
        if (visible) {
            // Visibility and the refreshing animation are always set together.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        progressBar.setRefreshing(visible);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_reservation_rating, container, false);
    }
}
