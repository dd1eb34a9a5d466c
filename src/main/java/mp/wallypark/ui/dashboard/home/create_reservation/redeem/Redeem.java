/*
 * Fragment screen for redeeming points against the host activity's pending reservation, acting as
 * the view side of RedeemPointsPresenter. onAttach captures the host context and back-stack
 * handler; onViewCreated wires the clicks, sets paddings, builds the presenter and asks it to load
 * points for the "bunData" argument. The presenter then drives the screen through the
 * RedeemPointsView callbacks (progress, option list, texts, error state, finish), while user
 * actions flow back through onClick and onItemClick. After the first layout pass the shadow area
 * and the details container are hidden, and only showPointsRedeemed makes them visible again.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.redeem;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.span.SpanBuilder;

import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MCommon;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.MaterialBetterSpinner;
import mp.wallypark.ui.dashboard.MainActivity;

import adapter.ItemListAdapter;

import ui.redeempoints.RedeemPointsPresenter;
import ui.redeempoints.RedeemPointsView;

/**
 * To load redeem related fragment and it's interaction.
 *
 */
public class Redeem extends Fragment implements View.OnClickListener, RedeemPointsView,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
    /**
     * Left uninflated until resetRedeemState first needs the error view; once inflated, the stub
     * has no parent.
     */
    public ViewStub errorStub;
    public LinearLayout errorView, loadingView;
    public MaterialBetterSpinner pointsSpinner;
    public TextView selectedPriceView;
    public RemoveFragmentStack fragmentStack;
    public RelativeLayout shadowLayout, container;
    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so the setup code can use
     * it; getContext also returns it.
     */
    public Context context;
    public RedeemPointsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_redeem, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button apply = UiHelper.findViewIn(view, R.id.rdm_bt_apply);
        apply.setOnClickListener(this);

        ImageView incrementPrice = UiHelper.findViewIn(view, R.id.rdm_img_priceIncrement);
        incrementPrice.setOnClickListener(this);
        ImageView decrementPrice = UiHelper.findViewIn(view, R.id.rdm_img_priceDecrement);
        decrementPrice.setOnClickListener(this);

        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);

        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // The loading overlay is inflated right away, unlike the error stub, so setProgressBar can
        // toggle it at any time after view creation.
        loadingView = (LinearLayout) loadingStub.inflate();
        loadingView.setBackgroundColor(UiHelper.getColor(context, R.color.rdm_root));
        pointsSpinner = UiHelper.findViewIn(view, R.id.rdm_ms_points);

        // Horizontal padding derived from the screen width, shared by the back button and the
        // price, redemption and notes blocks.
        int leftRightPadding = UiHelper.getFivePercentWidth(context);
        ImageView backButton = UiHelper.findViewIn(view, R.id.toolbar_img_back);
        backButton.setPadding(leftRightPadding, 0, leftRightPadding, 0);
        UiHelper.showView(backButton);
        backButton.setOnClickListener(this);

        shadowLayout = UiHelper.findViewIn(view, R.id.rdm_lay_shadow);
        // Sizing the shadow area needs the apply button's measured height, which only exists after
        // layout, so the work is deferred to onGlobalLayout.
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        container = UiHelper.findViewIn(view, R.id.rdm_lay_container);
        selectedPriceView = UiHelper.findViewIn(container, R.id.rdm_tv_selectedPrice);

        RelativeLayout priceContainer = UiHelper.findViewIn(view, R.id.rdm_lay_price);
        int topBottomPadding = UiHelper.getDimensionPixels(context, R.dimen.rdm_padding_leftRight_container);
        priceContainer.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);

        RelativeLayout redemptionContainer = UiHelper.findViewIn(view, R.id.rdm_lay_redemptionAmount);
        redemptionContainer.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);

        LinearLayout notesContainer = UiHelper.findViewIn(view, R.id.rdm_lay_notes);
        notesContainer.setPadding(leftRightPadding, 0, leftRightPadding, 0);

        RelativeLayout pointsContainer = UiHelper.findViewIn(view, R.id.rdm_lay_pointSelection);
        // Tapping anywhere on the selection row opens the spinner; see onClick.
        pointsContainer.setOnClickListener(this);

        // The host must be a MainActivity, because its pendingReservation goes to the presenter
        // together with the user name and device token from AppGlobal, all before the first load
        // is requested.
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new RedeemPointsPresenter(this, dataRepository);
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        presenter.setReservation(appGlobal.getUserName(), appGlobal.getDeviceToken(),
                ((MainActivity) context).pendingReservation);
        loadBunData();
    }

    /**
     * Reads the int stored under "bunData" in the arguments and asks the presenter to load the
     * redeemable points for it; runs on first display and again from the retry button. An
     * arguments bundle must be present, and a missing key reads as 0.
     */
    public final void loadBunData() {
        int bunDataSelected = getArguments().getInt("bunData");
        presenter.loadRedeemPoints(bunDataSelected);
    }

    @Override
    public void onDestroyView() {
        // Called before super so the presenter is told while the view hierarchy is still in place.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void showToast(String toastMsg) {
        UiHelper.showToast(context, toastMsg);
    }

    @Override
    public void showNoPoints() {
        // Only the spinner is hidden; the surrounding selection row stays visible.
        UiHelper.hideView(pointsSpinner);
    }

    @Override
    public void setProgressBar(boolean enable) {
        if (enable) {
            UiHelper.showGroup(loadingView);
        } else {
            UiHelper.hideGroup(loadingView);
        }
    }

    @Override
    public void showSummaryText(String price) {
        selectedPriceView.setText(price);
    }

    @Override
    public void showPointsUsed(String pointsUsed) {
        TextView pointsUsedText = UiHelper.findViewIn(container, R.id.rdm_tv_points);
        pointsUsedText.setText(pointsUsed);
    }

    @Override
    public void showAmountOptions(List<MCommon> pointsAmountList) {
        // Each MCommon becomes one spinner row; the picked item's text reaches selectedPriceView
        // through onItemClick.
        ItemListAdapter<MCommon> spinnerAdapter = new ItemListAdapter<>(context,
                R.layout.row_mainactivity_sidemenu, pointsAmountList);
        pointsSpinner.setAdapter(spinnerAdapter);
        pointsSpinner.setOnItemClickListener(this);

    }

    @Override
    public void showDiscountText(String discountValue) {
        // Builds one coloured line: the first string resource in the hooray colour, then
        // discountValue in the points colour, then the second string resource in the hooray colour
        // again.
        SpanBuilder spanBuilder = new SpanBuilder(UiHelper.getStringRes(this, R.string.rdm_max_applicable1),
                new ForegroundColorSpan(UiHelper.getColor(this, R.color.rdm_text_hooray)))
                .appendSpan(discountValue, new ForegroundColorSpan(
                        UiHelper.getColor(this, R.color.rdm_value_points)))
                .appendSpan(UiHelper.getStringRes(this, R.string.rdm_max_applicable2),
                        new ForegroundColorSpan(UiHelper.getColor(this, R.color.rdm_text_hooray)));
        TextView notePointsApplied = UiHelper.findViewIn(container, R.id.rdm_tv_note_appliedPoints);
        notePointsApplied.setText(spanBuilder);
    }

    @Override
    public void setPointsInfo(String points, String price) {
        TextView pointEquivalentTxt = UiHelper.findViewIn(container, R.id.rdm_tv_pointEquivalent);
        pointEquivalentTxt.setText(UiHelper.formatStrings(context, R.string.rdm_points_equivalent, points, price));
    }

    @Override
    public void showBalanceText(String balancePointsStr) {
        TextView balancePoints = UiHelper.findViewIn(container, R.id.rdm_tv_pointsPrice);
        balancePoints.setText(balancePointsStr);
    }

    @Override
    public void showPointsRedeemed() {
        UiHelper.showGroup(container);
        UiHelper.showGroup(shadowLayout);
    }

    @Override
    public void resetRedeemState() {
        // A ViewStub removes itself from its parent when inflated, so a non-null parent means this
        // is the first error: inflate it, hook up the retry button and return. Later calls just
        // show the already inflated view again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            errorView = (LinearLayout) errorStub.inflate();
            ((Button) UiHelper.findViewIn(errorView, R.id.retry_button)).setOnClickListener(this);
            return;
        }
        UiHelper.showGroup(errorView);
    }

    @Override
    public void finishRedeem() {
        fragmentStack.removeFragmentFromStack();
    }

    @Override
    public void setLoading(boolean enable) {
        LoaderFragment loaderFragment = new LoaderFragment();
        if (enable) {
            FragmentNavigator.addFragment(context, loaderFragment);
        } else {
            FragmentNavigator.removeFragment(context, loaderFragment);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_img_back:
                fragmentStack.removeFragmentFromStack();
                break;
            case R.id.retry_button:
                // Retry hides the error view and repeats the initial load with the same arguments.
                UiHelper.hideGroup(errorView);
                loadBunData();
                break;
            case R.id.rdm_bt_apply:
                // Apply submits whatever text selectedPriceView currently holds, as set by
                // showSummaryText or by a spinner pick.
                presenter.redeemPoints(UiHelper.getTextViewString(selectedPriceView));
                break;
            case R.id.rdm_lay_pointSelection:
                pointsSpinner.performClick();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the sizing runs only once; the new layout params below
        // trigger another layout pass that would otherwise call back here again.
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Button bt_apply = UiHelper.findViewIn(shadowLayout, R.id.rdm_bt_apply);
        TextView textView = UiHelper.findViewIn(shadowLayout, R.id.rdm_tv_shadow);
        int height = bt_apply.getHeight();
        // The shadow covers the upper half of the apply button
        int shadowSplitHeight = height / 2;
        // For a 100px button, shadowSplitHeight is 50, and integer division also gives 50 for a
        // 101px button. The shadow layout becomes 150px tall, pinned to the bottom of its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height + shadowSplitHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shadowLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                shadowSplitHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text strip takes the top 50px, and the button is placed below it but pulled up by
        // 50px. In the 100px example the button spans 0 to 100 of the 150px layout, leaving 50px
        // beneath it.
        params1.setMargins(0, -shadowSplitHeight, 0, 0);
        params1.addRule(RelativeLayout.BELOW, textView.getId());
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bt_apply.setLayoutParams(params1);
        // Both views are hidden after sizing and stay out of sight until the presenter calls
        // showPointsRedeemed.
        UiHelper.hideGroup(container);
        UiHelper.hideGroup(shadowLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // fragmentStack stays null unless the host implements RemoveFragmentStack; back navigation
        // and finishRedeem rely on it.
        if (context instanceof RemoveFragmentStack) {
            fragmentStack = (RemoveFragmentStack) context;
        }
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            // Clears the host's currentPage while this screen is attached.
            mainActivity.currentPage = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is shown through its toString as the selected
        // price.
        MCommon common = (MCommon) parent.getAdapter().getItem(position);
        showSummaryText(common.toString());
    }
}
