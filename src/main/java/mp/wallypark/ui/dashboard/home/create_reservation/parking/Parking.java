/*
 * Shows the step of creating a reservation in which the user picks a parking rate, and passes
 * every decision to a RateSelectPresenter built in onViewCreated from the profile and session data
 * in AppGlobal and the host MainActivity's pendingReservation. The presenter calls back through
 * the ParkingListView methods, which inflate the list stub, notify the adapter, swap the dashboard
 * container to the next step, show dialogs, and switch between list mode (bottom button bar
 * visible) and search mode (container with a LocationPopup). Child screens started for result
 * (email opt-in, re-opt, service prefetch) report back through onActivityResult, keyed by request
 * code, and those results go back to the presenter. Call order matters: onAttach must set context
 * before onViewCreated runs, and showParkings must create adapter before any notify callback.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.AnalyticsHelper;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.parking.callback.CombinedListener;
import app.parking.callback.ParkingListView;
import app.parking.callback.RateSelectPresenter;
import app.picker.LocationPopup;
import app.picker.PopupItemListener;
import app.ui.contracts.ContentView;

import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MParking;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.RHLine;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.emailpromo_opt.PromOpt;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.prefetchService.ServicePreFetch;
import mp.wallypark.ui.dashboard.home.create_reservation.promotion.Promotion;
import mp.wallypark.ui.dashboard.home.create_reservation.review.Review;
import mp.wallypark.ui.dashboard.home.create_reservation.service.Service;
import mp.wallypark.ui.dashboard.reoptPromo.ReoptPromo;

import parkinglist.ParkingListAdapter;

/**
 * Parking Fragment screen
 */
public class Parking extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ParkingListView
		, CombinedListener, PopupItemListener {

	/**
	 * Rebuilt by each showFindResults call and null until the first one; isLocationDialogShowing
	 * checks it for null before use.
	 */
	public LocationPopup locationDialog;
	/**
	 * Set in onAttach only when the host implements RemoveFragmentStack; the back image's click
	 * uses it.
	 */
	public RemoveFragmentStack fragmentStack;
	public RateSelectPresenter presenter;
	public RelativeLayout shadowLayout;
	public FrameLayout containerLayout;
	/**
	 * Set in onAttach only when the host implements ContentView; showList and scrollToTop switch
	 * it between its empty and content states.
	 */
	public ContentView host;
	/**
	 * A ViewStub leaves its parent once inflated, so showParkings and showRoute treat a null
	 * parent as "already inflated" and skip inflating again.
	 */
	public ViewStub recyclerStub;
	public ViewStub emptyStub;
	/**
	 * Null until showParkings inflates the recycler, so every adapter-notify callback depends on
	 * showParkings having run first.
	 */
	public ParkingListAdapter adapter;
	/**
	 * Captured in onAttach and returned by the getContext override; it is null before attach, and
	 * onViewCreated reads it.
	 */
	public Context context;
	/**
	 * Written only by setButtonEnabled; scrollToTop shows the button bar only when this is true.
	 */
	public boolean hasShadow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_parking, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Report screen name for analytics
		AnalyticsHelper.logScreenByName(context, R.string.aes_parkingType);

		// Init and customise rhline view
		final int margin = UiHelper.getFivePercentWidth(context);
		((RHLine) UiHelper.findViewIn(view, R.id.rh_line)).
				setCurrentPos(2);

		// The back image gets horizontal padding equal to margin, five percent of the screen
		// width, the same value used for the recycler's side margins below.
		final ImageView mIvback = UiHelper.findViewIn(view, R.id.rh_img_back);
		mIvback.setPadding(margin, 0, margin, 0);
		mIvback.setOnClickListener(this);

		containerLayout = UiHelper.findViewIn(view, R.id.fp_lay_container);
		shadowLayout = UiHelper.findViewIn(view, R.id.fp_lay_shadow);

		// Customize Recycler host view
		final RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		final LinearLayout recycler = UiHelper.findViewIn(view, R.id.root_recyclervew);
		rp.setMargins(margin, 0, margin, 0);
		// Fits the recycler host between the header (rh_root) and the bottom button bar, so list
		// rows never sit under the buttons.
		rp.addRule(RelativeLayout.ABOVE, shadowLayout.getId());
		rp.addRule(RelativeLayout.BELOW, R.id.rh_root);
		recycler.setLayoutParams(rp);

		final Button mBtnNext = UiHelper.findViewIn(view, R.id.fp_bt_next);
		// Stays disabled until the presenter calls setRefreshing(true).
		mBtnNext.setEnabled(false);
		mBtnNext.setOnClickListener(this);

		final Button mBtnPromo = UiHelper.findViewIn(view, R.id.fp_bt_promo);
		mBtnPromo.setOnClickListener(this);

		// The button bar's height is known only after layout, so the sizing of the shadow waits
		// for onGlobalLayout.
		shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		emptyStub = ((ViewStub) UiHelper.findViewIn(view, R.id.common_vs_empty));
		recyclerStub = ((ViewStub) UiHelper.findViewIn(view, R.id.common_vs_recycler));

		// The application must be an AppGlobal and the host a MainActivity, or the casts here and
		// in the presenter arguments throw ClassCastException.
		final AppGlobal app = getAppGlobal();
		// Pass data to presenter
		final DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance()
				, PreferenceStore.getInstance(context));
		final String corpName = app.getProfile().getEmployerName();
		// The presenter gets the user name, device token, the activity's pending reservation, home
		// location id, channel type id and employer name; the view callbacks are this fragment.
		presenter = new RateSelectPresenter(app, this, dataRepository, app.getUserName()
				, app.getDeviceToken(), ((MainActivity) context).pendingReservation
				, app.getProfile().getHomeLocationId(), app.getChannelTypeId(), corpName);
		// The subscription status is checked with the auth token before the app's cached parks are
		// handed to the presenter.
		presenter.onSubscriptionStatus(app.getAuthToken());
		presenter.onParksLoaded(app.getParks());
	}

	/**
	 * Get the current app global instance
	 *
	 * @return application instance
	 */
	private AppGlobal getAppGlobal() {
		// Needs context from onAttach; calling this before attach throws NullPointerException.
		return ((AppGlobal) (context.getApplicationContext()));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The instanceof checks leave fragmentStack and host null when the host lacks either
		// interface.
		if (context instanceof RemoveFragmentStack) fragmentStack = (RemoveFragmentStack) context;
		if (context instanceof ContentView) host = (ContentView) context;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Hiding the menu, for example when paging away, returns the screen to list mode and
		// closes any open popup.
		if (!menuVisible) scrollToTop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fp_bt_next:
				// showToastById only logs an analytics event; no toast appears.
				showToastById(R.string.aes_parkingType);
				presenter.showTypeSpecificView();
				break;
			case R.id.fp_bt_promo:
				// Check promotion code set by user
				presenter.onReservationStatus(getAppGlobal().getAuthToken());
				break;
			case R.id.rh_img_back:
				fragmentStack.removeFragmentFromStack();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled email opt-in is handled before the RESULT_OK filter: the literal
		// "subscribed" goes to the presenter and reservation status is checked again.
		if (resultCode == Activity.RESULT_CANCELED && requestCode == NumericEnums.TARGET_FRAGMENT_EMAIL_OPT_PARKING) {
			presenter.onSubscriptionStatus("subscribed");
			presenter.onReservationStatus(getAppGlobal().getAuthToken());
			return;
		}

		// Any other non-OK result is dropped here, and the super call at the end is skipped as
		// well.
		if (resultCode != Activity.RESULT_OK) return;
		// Process data by request code
		switch (requestCode) {
			case NumericEnums.TARGET_FRAGMENT_PREFETCH_SERVICE:
				// 808 is the request code used by showNetworkError when it starts ServicePreFetch.
				presenter.onOptionsLoaded(data.getParcelableArrayListExtra("bunData"));
				break;
			case NumericEnums.TARGET_FRAGMENT_EMAIL_OPT_PARKING:
				// A missing extra reads as false, which takes the branch that checks status again
				// with the auth token.
				final boolean isOptin = data.getBooleanExtra("bunData", false);
				if (isOptin) {
					// Starts ReoptPromo, whose OK result comes back in the
					// TARGET_FRAGMENT_EMAIL_REOPT_PARKING case below.
					showDialog();
				} else {
					presenter.onSubscriptionStatus(getAppGlobal().getAuthToken());
					presenter.onReservationStatus(getAppGlobal().getAuthToken());
				}
				break;
			case NumericEnums.TARGET_FRAGMENT_EMAIL_REOPT_PARKING:
				// User is subscribed for promotion( on activity result received from subscribe screen)
				presenter.onSubscriptionStatus("subscribed");
				presenter.onReservationStatus(getAppGlobal().getAuthToken());
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void hideToolbar() {
		// Starts the email opt-in screen for result; both its OK and cancelled results return to
		// onActivityResult under TARGET_FRAGMENT_EMAIL_OPT_PARKING.
		FragmentNavigator.startFragmentForResult(this, new PromOpt(), NumericEnums.TARGET_FRAGMENT_EMAIL_OPT_PARKING);
	}

	@Override
	public void onValueChanged(int newValue) {
		presenter.retryChannel(newValue);
	}

	@Override
	public void onOffsetChanged(int itemIndex) {
		// Present to view by index received
		presenter.onChannelSelected(itemIndex);
	}

	// ------------------------------------------------------------------
	// VIEW TREE OBSERVER METHOD
	// ------------------------------------------------------------------

	@Override
	public void onGlobalLayout() {
		// Removed first so the sizing runs once; the setLayoutParams calls below cause new layout
		// passes that would otherwise call this method again.
		shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		final ButtonBarLayout buttons = UiHelper.findViewIn(shadowLayout, R.id.fp_con_button);
		final TextView shadow = UiHelper.findViewIn(shadowLayout, R.id.fp_tv_shadow);

		final int height = buttons.getHeight();
		// Example: a 120 px button bar gives shadowHeight 60 and a 180 px bottom layout; the
		// shadow fills the top 60 px, and the buttons, placed below it with a -60 top margin,
		// start at the layout's top edge and overlap the shadow.
		final int shadowHeight = height / 2;

		// Configure shadow layout parameters
		final RelativeLayout.LayoutParams scParams = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, height + shadowHeight);

		scParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shadowLayout.setLayoutParams(scParams);

		// Configure shadow view
		final RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, shadowHeight);

		rp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		shadow.setLayoutParams(rp2);

		// Configure buttons layout
		final RelativeLayout.LayoutParams rp3 = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The buttons get side margins of ten percent of the screen width, twice the list's
		// margin.
		final int width = UiHelper.getWidthTenPercent(context);
		rp3.setMargins(width, -shadowHeight, width, 0);
		rp3.addRule(RelativeLayout.BELOW, shadow.getId());
		rp3.addRule(RelativeLayout.CENTER_HORIZONTAL);

		buttons.setLayoutParams(rp3);
		// The shadow layout stays hidden after sizing until openSettings() or scrollToTop shows it again.
		clearResults();
	}

	@Override
	public void onProgress(int offset) {
		// Pushes the search container down by offset pixels below the header, with five-percent
		// side margins; each call builds new params, so the latest offset replaces the previous
		// one.
		final int margin = UiHelper.getFivePercentWidth(context);

		final RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		rp.setMargins(margin, offset, margin, 0);
		rp.addRule(RelativeLayout.BELOW, R.id.rh_root);
		containerLayout.setLayoutParams(rp);
	}

	@Override
	public void navigateBack() {
		// Only shows a toast with the message about a missing non-prepaid corporate setting.
		showToast(UiHelper.getStringRes(context, R.string.non_prepaid_corp_no_set_message));
	}


	@Override
	public void showMap() {
		// The toast text joins the select-only field string with the parking selection error.
		showToast(UiHelper.formatJoinedResources(context, R.string.field_selectOnly, R.string.par_select_error));
	}

	@Override
	public void hideMap() {
		// This and the next two callbacks replace the dashboard's main container with the next
		// step: Service here, Promotion and Review below.
		FragmentNavigator.replaceFragment(context, R.id.dash_main_container, new Service());
	}

	@Override
	public void hideProgress() {
		FragmentNavigator.replaceFragment(context, R.id.dash_main_container, new Promotion());
	}

	@Override
	public void showSearchBar() {
		FragmentNavigator.replaceFragment(context, R.id.dash_main_container, new Review());
	}

	@Override
	public void showList() {
		// Logs the edit-location event, then switches to search mode: host shows its empty state
		// and the container is raised above the list while the button bar hides.
		showToastById(R.string.ae_parking_editLocaton);
		host.showEmpty();

		containerLayout.bringToFront();

		UiHelper.hideGroup(shadowLayout);
		UiHelper.showGroup(containerLayout);

		// Any open popup is closed, and the current locationDialog is shown again on the container
		// 50 ms later through a Handler on the calling thread's looper; it must already exist from
		// showFindResults.
		dismissLocationDialog();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				locationDialog.showAtView(containerLayout);
			}
		}, 50);
	}

	@Override
	public void showMessage(String message) {
		// Shows the titled dialog for an invalid promo code.
		DialogHelper.showTitledDialog(this, UiHelper.getStringRes(context, R.string.invalid_promo_code)
				, UiHelper.getStringRes(context, R.string.invalid_promo_code_title));
	}

	@Override
	public void setButtonEnabled(boolean enabled) {
		// Only stores the flag; nothing changes on screen until scrollToTop reads it.
		hasShadow = enabled;
	}

	@Override
	public void setRefreshing(boolean enabled) {
		// Next is found inside shadowLayout; true gives the red background and enabled text
		// colour, false the white background and disabled colour, and setEnabled gates the
		// fp_bt_next case in onClick.
		final Button next = UiHelper.findViewIn(shadowLayout, R.id.fp_bt_next);
		next.setBackground(UiHelper.getDrawable(context, enabled ? R.drawable.button_red_bg_cornerradius
				: R.drawable.button_white_background_cornerradisu));
		next.setTextColor(UiHelper.getColor(context, enabled ? R.color.par_next_enable : R.color.par_next_disable));
		next.setEnabled(enabled);
	}

	@Override
	public void showDialog() {
		// Its OK result marks the user as subscribed in onActivityResult and checks reservation
		// status again.
		FragmentNavigator.startFragmentForResult(this, new ReoptPromo(), NumericEnums.TARGET_FRAGMENT_EMAIL_REOPT_PARKING);
	}

	@Override
	public void showBounds(int startIndex, int endIndex) {
		// Like selectItem, showCount, showDistance, showRange and highlightItem, this passes its
		// arguments straight to a RecyclerView adapter notification.
		adapter.notifyItemRangeInserted(startIndex, endIndex);
	}

	@Override
	public void dismissDialog() {
		// Report and show the no result message
		if (getAppGlobal().getProfile().isCorporate()) {
			// Corporate and non-corporate profiles log different no-result events, then both get
			// the same message dialog.
			AnalyticsHelper.logEvent(context, R.string.ae_corp_no_result);
		} else {
			AnalyticsHelper.logEvent(context, R.string.ae_non_corp_account_no_result);
		}
		DialogHelper.showMessageDialog(this, UiHelper.getStringRes(context, R.string.non_corp_no_result_message));
	}

	@Override
	public void hideKeyboard() {
		// Only logs the corporate-account-not-set event.
		AnalyticsHelper.logEvent(context, R.string.ae_corp_account_not_set);
	}

	@Override
	public void showNetworkError() {
		// Its OK result carries a parcelable list under "bunData", which onActivityResult hands to
		// presenter.onOptionsLoaded.
		FragmentNavigator.startFragmentForResult(this, new ServicePreFetch(), NumericEnums.TARGET_FRAGMENT_PREFETCH_SERVICE);
	}

	@Override
	public void onComplete() {
		presenter.toggleRateHeader();
	}

	@Override
	public void setProgressBar(boolean progress) {
	}

	@Override
	public void showToast(String message) {
		UiHelper.showToast(context, message);
	}

	@Override
	public void refresh() {
		// Changes the promo button to its applied label; showNoResults restores the apply
		// label.
		setPromoButton(2131231090, R.string.par_promo_applied);
	}

	@Override
	public void showNoResults() {
		setPromoButton(2131231091, R.string.par_applyPromo);
	}

	@Override
	public void showFindResults(List<MFindWallyPark> findResults) {
		// Show matching locations in a popup
		locationDialog = new LocationPopup(context, containerLayout.getId(), findResults, this);
		// Each call replaces locationDialog with a popup over findResults, titled with two joined
		// strings in bold and the pickup colour; picks arrive in onPopupItemPicked.
		locationDialog.showTitleWithStyle(UiHelper.formatJoinedResources(context
				, R.string.field_select_dialog, R.string.par_loc_currentLoc), context, R.string.font_os_bold
				, R.color.map_textPickup, true);
	}

	@Override
	public void onPopupItemPicked(int popupId, int position, CommonSpinnerItem rawItem) {
		// The cast holds because showFindResults builds each popup only from MFindWallyPark
		// results.
		presenter.toggleRateHeader();
		presenter.selectPark((MFindWallyPark) rawItem);
	}

	@Override
	public void onDestroyView() {
		// The popup is closed before the view goes, and the presenter is marked inactive after
		// super.onDestroyView.
		dismissLocationDialog();
		super.onDestroyView();
		presenter.onViewInActive();
	}

	@Override
	public void selectItem(int pos) {
		adapter.notifyItemInserted(pos);
	}

	@Override
	public void showCount(int count) {
		adapter.notifyItemChanged(count);
	}

	@Override
	public void showDistance(int parkedDistance) {
		adapter.notifyItemRemoved(parkedDistance);
	}

	@Override
	public void restoreState() {
		// Asks the presenter for the next step, the same call the confirm dialogs make on
		// positive.
		presenter.onNextClicked();
	}

	@Override
	public void openSettings() {
		// Shows the button bar that onGlobalLayout and clearResults hide.
		UiHelper.showGroup(shadowLayout);
	}

	@Override
	public void scrollToTop() {
		// Reverses showList: host shows content, the button bar comes back only if hasShadow, the
		// search container hides and any popup closes.
		host.showContent();
		if (hasShadow) UiHelper.showGroup(shadowLayout);
		UiHelper.hideGroup(containerLayout);
		dismissLocationDialog();
	}

	@Override
	public void showEmpty() {
		DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this, R.string.invalid_parking_type_for_promo));
	}

	@Override
	public void showRoute() {
		// Inflates the empty view and sets its text only on the first call; later calls find the
		// stub already gone from its parent.
		if (!((ValidationUtils.isNull(emptyStub.getParent())))) {
			((TextView) UiHelper.findViewIn(((LinearLayout) emptyStub.inflate()), R.id.empty_text)).
					setText(R.string.par_select_empty);
		}
	}

	@Override
	public void clearResults() {
		UiHelper.hideGroup(shadowLayout);
	}

	@Override
	public void showParkings(List<MParking> parkings) {
		// Display parking locations
		if (!ValidationUtils.isNull(recyclerStub.getParent())) {
			// Only the first call builds the list; later calls keep the first adapter and its
			// list, so later changes go through the notify callbacks.
			final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

			final RecyclerView mParks = ((RecyclerView) recyclerStub.inflate());
			mParks.setPadding(0, 0, 0, 0);
			mParks.setBackgroundColor(UiHelper.getColor(context, R.color.ph_bg));
			mParks.setLayoutManager(layoutManager);
			// Fixed size tells RecyclerView that item changes don't resize the list view itself.
			mParks.setHasFixedSize(true);

			adapter = new ParkingListAdapter(parkings, this);
			mParks.setAdapter(adapter);
		}
	}

	@Override
	public void showRange(int currentRange, int range) {
		adapter.notifyItemRangeRemoved(currentRange, range);
	}

	@Override
	public void showBackButton() {
		// Only the positive button acts, moving the presenter on; the negative and with-data
		// callbacks do nothing.
		DialogHelper.showConfirmDialog(context, new DialogHelper.DialogCallback() {
			@Override
			public void onNegative(int which) {

			}

			@Override
			public void onPositiveWithData(int which, Object data) {

			}

			@Override
			public void onPositive(int which) {
				presenter.onNextClicked();
			}
		}, UiHelper.getStringRes(context, R.string.ev_alert_message), 2, true, null
				, UiHelper.getStringRes(context, R.string.ev_ok_button)
				, UiHelper.getStringRes(context, R.string.ev_cancel_button));
	}

	@Override
	public void showError() {
		// Same flow as showBackButton, with the sgk message and button strings.
		DialogHelper.showConfirmDialog(context, new DialogHelper.DialogCallback() {
			@Override
			public void onNegative(int which) {

			}

			@Override
			public void onPositiveWithData(int which, Object data) {

			}

			@Override
			public void onPositive(int which) {
				presenter.onNextClicked();
			}
		}, UiHelper.getStringRes(context, R.string.sgk_alert_message), 2, true, null
				, UiHelper.getStringRes(context, R.string.sgk_ok_button)
				, UiHelper.getStringRes(context, R.string.sgk_cancel_button));
	}

	@Override
	public void showLoadingMore() {
		// Shows the animated promo-applied check, which closes itself.
		FragmentNavigator.showDialogFragment(this, new PromoApplied());
	}

	@Override
	public void highlightItem(final int lastSelection) {
		adapter.notifyItemChanged(lastSelection);
	}

	/**
	 * Check whether the find result dialog exists and is showing
	 */
	public final boolean isLocationDialogShowing() {
		// False when no search has been shown yet, so callers can dismiss without checking for
		// null.
		return (!ValidationUtils.isNull(locationDialog) && locationDialog.isShowing());
	}

	/**
	 * Set the promo button based on promo applied
	 *
	 * @param drawableResId drawable picture
	 * @param stringResId   string label
	 */
	public final void setPromoButton(int drawableResId, int stringResId) {
		// The promo button lives in shadowLayout; the drawable goes on its left at intrinsic size,
		// beside the new label.
		final TextView promo = (Button) UiHelper.findViewIn(shadowLayout, R.id.fp_bt_promo);
		promo.setCompoundDrawablesWithIntrinsicBounds(UiHelper.getDrawable(context, drawableResId), null, null, null);
		promo.setText(stringResId);
	}

	/**
	 * Report analytis user action by resource
	 *
	 * @param stringResId string label
	 */
	public final void showToastById(final int stringResId) {
		// Despite the name, this only logs an analytics event.
		AnalyticsHelper.logEvent(context, stringResId);
	}

	/**
	 * Dismiss current places dialog
	 */
	public final void dismissLocationDialog() {
		if (isLocationDialogShowing()) locationDialog.dismiss();
	}
}
