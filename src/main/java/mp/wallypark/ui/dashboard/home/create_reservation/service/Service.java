/*
 * Runs the services step of the reservation flow as a fragment that a ServiceOptionsPresenter
 * drives through the ServiceOptionsView callbacks. onAttach keeps the host context. onViewCreated
 * finds the views, sets edge margins and builds the presenter from a DataRepository and the
 * MainActivity's pending reservation. It then either restores the options saved under "savedData"
 * or asks the presenter to load them for the current user. The presenter answers by showing the
 * list, the empty or retry views, progress, or by navigating to Review or back to Parking. Done,
 * the no-service radio, retry and back all go through one onClick, and onGlobalLayout sizes the
 * bottom Done-button area once its height is known.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.service;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AnalyticsHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import app.api.DataRepository;
import app.data.net.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.RHLine;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.Parking;
import mp.wallypark.ui.dashboard.home.create_reservation.review.Review;

import app.service.OptionChangeListener;
import app.service.ServiceOptionsAdapter;
import app.service.ServiceOptionsPresenter;
import app.service.ServiceOptionsView;

public class Service extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        ServiceOptionsView, OptionChangeListener {
    /**
     * Stored in onAttach and returned by getContext, so every helper call, getAppGlobal and
     * getReservation depend on onAttach having run.
     */
    public Context context;
    /**
     * Each stub can be inflated only once; showOptions inflates this one into the RecyclerView.
     */
    public ViewStub recyclerStub;
    /**
     * Inflating removes the stub from its parent, and showEmptyState checks that parent to tell a
     * first error from a later one.
     */
    public ViewStub errorStub;
    public ViewStub emptyStub;
    /**
     * Null until the first showEmptyState inflates errorStub.
     */
    public LinearLayout retryLayout;
    public LinearLayout loadingLayout;
    public LinearLayout infoLayout;
    public RadioButton noServiceRadio;
    public RelativeLayout shadowLayout;
    public ServiceOptionsAdapter adapter;
    public ServiceOptionsPresenter presenter;
    /**
     * Assigned only when the host implements RemoveFragmentStack; showValidationError relies on
     * that.
     */
    public RemoveFragmentStack removeFragmentStack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host may not implement the interface, so the field is left unset rather than failing
        // the cast.
        if (context instanceof RemoveFragmentStack) {
            removeFragmentStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsHelper.logScreen(context, R.string.aes_services);
        RHLine rhLine = UiHelper.findViewIn(view, R.id.rh_line);
        // Marks position 3 on the shared progress-line header.
        rhLine.setCurrentPos(3);
        ImageView rhImageBack = UiHelper.findViewIn(view, R.id.rh_img_back);

        //no service type radio on click listener setup
        noServiceRadio = UiHelper.findViewIn(getView(), R.id.fse_rb_noService);
        noServiceRadio.setOnClickListener(this);

        //left padding of the item title is the width of the drawable (raw resource id) plus a fixed dimension
        int edgePaddingInt = UiHelper.getDrawable(this, 2131230966).getIntrinsicWidth()
                + UiHelper.getDimensionPixels(this, R.dimen.ser_padding_left_fast);
        TextView serviceTypeTv = UiHelper.findViewIn(view, R.id.fse_tv_item);
        serviceTypeTv.setPadding(edgePaddingInt, 0, 0, 0);

        //the same horizontal edge spacing is applied in code to the back button, header, info and list layouts
        int startPadding = UiHelper.getFivePercentWidth(context);
        rhImageBack.setPadding(startPadding, 0, startPadding, 0);
        rhImageBack.setOnClickListener(this);
        RelativeLayout headerRootLay = UiHelper.findViewIn(view, R.id.fse_lay_headerRoot);
        // The same params object, with left and right margins set to the five-percent width, is
        // given to both the header and the info layout.
        LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsRoot.setMargins(startPadding, 0, startPadding, 0);
        headerRootLay.setLayoutParams(paramsRoot);

        infoLayout = UiHelper.findViewIn(view, R.id.fse_lay_info);
        infoLayout.setLayoutParams(paramsRoot);
        //Done button initialization and on click listener setup
        shadowLayout = UiHelper.findViewIn(view, R.id.fse_lay_shadow);
        Button doneBt = UiHelper.findViewIn(shadowLayout, R.id.fse_bt_done);
        doneBt.setOnClickListener(this);
        // The button height is only known after layout, so the shadow area is sized in
        // onGlobalLayout, which then removes this listener.
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        LinearLayout rvRootLay = UiHelper.findViewIn(view, R.id.root_recyclervew);
        LinearLayout.LayoutParams paramsRv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        paramsRv.setMargins(startPadding, 0, startPadding, 0);
        rvRootLay.setLayoutParams(paramsRv);

        errorStub = UiHelper.findViewIn(rvRootLay, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(rvRootLay, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(rvRootLay, R.id.common_vs_recycler);

        ViewStub loadingViewStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // The loading layout is inflated at once so setProgressBar can show and hide it at any
        // time.
        loadingLayout = (LinearLayout) loadingViewStub.inflate();

        DataRepository repository = DataRepository.getInstance(
                RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));

        //initialize presenter
        presenter = new ServiceOptionsPresenter(this, repository, getReservation());
        presenter.showTerms();
        //initiate service option loading
        if (savedInstanceState != null && savedInstanceState.containsKey("savedData")) {
            ArrayList<MOptions> options = savedInstanceState.getParcelableArrayList("savedData");
            presenter.setOptions(options);
        } else {
            loadServices();
        }
    }

    private void loadServices() {
        // Retry calls this as well, so each retry issues a fresh load for the same user name.
        presenter.loadOptions(getAppGlobal().getUserName());
    }

    @Override
    public void showOptions(List<MOptions> options) {
        //show info layout
        UiHelper.showGroup(infoLayout);
        //initialize adapter and set on recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Inflating replaces the stub with the RecyclerView, which works only the first time.
        RecyclerView recyclerView = (RecyclerView) recyclerStub.inflate();
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing this as the OptionChangeListener routes each item change to onOptionsChanged,
        // which asks the presenter to check the selection.
        adapter = new ServiceOptionsAdapter(options, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showDescription(String description) {
        View serviceTypeRb = getView();
        TextView serviceTypeTv = UiHelper.findViewIn(serviceTypeRb, R.id.fse_tv_serviceVendo);
        serviceTypeTv.setText(description);
        String fontOsBold = UiHelper.getStringRes(this, R.string.font_os_bold);
        // The bold font is read from assets again on each call.
        Typeface bookTypeFace = Typeface.createFromAsset(context.getAssets(), fontOsBold);
        serviceTypeTv.setTypeface(bookTypeFace);
    }

    @Override
    public void onOptionsChanged() {
        presenter.checkAnySelected();
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setProgressBar(boolean show) {
        if (show) {
            UiHelper.showGroup(loadingLayout);
        } else {
            UiHelper.hideGroup(loadingLayout);
        }
    }

    @Override
    public void setProgressBar2(boolean show) {
        LoaderFragment loaderFragment = new LoaderFragment();
        if (show) {
            FragmentNavigator.showDialog(context, loaderFragment);
        } else {
            FragmentNavigator.dismissDialog(context, loaderFragment);
        }
    }

    @Override
    public void showSaveSuccess() {
        // Replaces the main dashboard container with the Review step.
        FragmentNavigator.replaceFragment(context, R.id.dash_main_container, new Review());
    }

    @Override
    public void onUpdateSuccess() {
        // Second stage of Done: after the removals update succeeds, the selected options are saved
        // with the same user name and device token.
        presenter.saveSelectedOptions(getAppGlobal().getUserName(),
                getAppGlobal().getDeviceToken());
    }

    @Override
    public void showNextStep() {
        // Pops the back stack down to the Parking step in the main container.
        FragmentNavigator.popBackStackTo(context, R.id.dash_main_container, Parking.class);
    }

    @Override
    public void showValidationError() {
        // Delegates to the host activity's RemoveFragmentStack set in onAttach.
        removeFragmentStack.removeFragmentFromStack();
    }

    @Override
    public void updateSelectedCount(int count) {
        // Refreshes rows 0 to count-1; for example, a count of 4 rebinds rows 0 to 3.
        adapter.notifyItemRangeChanged(0, count);
    }

    @Override
    public void setSelectAllEnabled(boolean status) {
        // Checks the radio when status is true and unchecks it when false.
        noServiceRadio.setChecked(status);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null or empty selection is not saved, so onViewCreated takes the loading path on
        // recreation.
        List<MOptions> options = presenter.getSelectedOptions();
        if (!ValidationUtils.isNullOrEmpty(options)) {
            outState.putParcelableArrayList("savedData", presenter.getSelectedOptions());
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told the view is going away before the fragment tears its views down.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * One listener serves Done, the no-service radio, retry (wired in showEmptyState) and back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fse_bt_done:
                // Logs the book event with the services suffix before the removals are submitted.
                AnalyticsHelper.logEventWithSuffix(context, R.string.aeh_book, R.string.aes_services);
                presenter.submitRemovals(getAppGlobal().getUserName(), getAppGlobal().getDeviceToken());
                break;
            case R.id.fse_rb_noService:
                // Clears every option through the presenter; the radio's checked state follows
                // through setSelectAllEnabled.
                presenter.deselectAll();
                break;
            case R.id.retry_button:
                // The retry layout is hidden before the reload so it is not visible while loading
                // runs.
                UiHelper.hideGroup(retryLayout);
                loadServices();
                break;
            case R.id.rh_img_back:
                // The presenter chooses between moving on and prompting the user.
                presenter.proceedOrPrompt();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        //unregister the Global listener of view tree observer to avoid the callback of onGlobalLayout multiple times
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int buttonAnchorId = R.id.fse_bt_done;
        int textHolderId = R.id.fse_tv_shadow;
        //views whose margin and height are adjusted
        Button fseDoneButton = UiHelper.findViewIn(shadowLayout, buttonAnchorId);
        View fseShadowTextOnButtonHolder = UiHelper.findViewIn(shadowLayout, textHolderId);

        //half the height at which button placed for creating extra space in shadow of that button
        int toGoFurther = fseDoneButton.getHeight() / 2;
        // The shadow area is one and a half button heights; a 120 px button gives toGoFurther 60
        // and a height of 180.
        RelativeLayout.LayoutParams shadowLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, fseDoneButton.getHeight() + toGoFurther);
        shadowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shadowLayout.setLayoutParams(shadowLayoutParams);

        //the text holder takes the top half-button height of the shadow layout
        RelativeLayout.LayoutParams textHolderParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toGoFurther);
        textHolderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        fseShadowTextOnButtonHolder.setLayoutParams(textHolderParams);

        //the button is placed below the text holder and centred horizontally
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //negative top margin pulls the button up over the text holder
        buttonParams.setMargins(0, -toGoFurther, 0, 0);
        // Below a 60 px holder with a -60 top margin, a 120 px button spans 0 to 120 px, leaving
        // 60 px of shadow beneath it.
        buttonParams.addRule(RelativeLayout.BELOW, fseShadowTextOnButtonHolder.getId());
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fseDoneButton.setLayoutParams(buttonParams);
    }

    private AppGlobal getAppGlobal() {
        // The application object must be an AppGlobal, which supplies the user name and device
        // token.
        return (AppGlobal) context.getApplicationContext();
    }

    private MCreateReservation getReservation() {
        // The host must be MainActivity; the presenter receives that activity's
        // pendingReservation.
        return ((MainActivity) context).pendingReservation;
    }

    @Override
    public void showEmptyState() {
        // The stub still has a parent only before its first inflate, so the retry layout is built
        // and wired to onClick once, and later calls just show it again.
        if (!ValidationUtils.isNullOrEmpty(errorStub.getParent())) {
            retryLayout = (LinearLayout) errorStub.inflate();
            Button retryButton = UiHelper.findViewIn(retryLayout, R.id.retry_button);
            retryButton.setOnClickListener(this);
        } else {
            UiHelper.showGroup(retryLayout);
        }
    }

    @Override
    public void showNoOptions() {
        // The empty message joins the generic empty text with the services title, for example so
        // the text names services.
        View emptyLayout = emptyStub.inflate();
        TextView messageTv = UiHelper.findViewIn(emptyLayout, R.id.empty_text);
        String message = UiHelper.formatJoinedResources(this, R.string.cs_empty, R.string.rr_title_services);
        messageTv.setText(message);
    }
}
