/*
 * Shows one reservation's details and lets the user edit it, cancel it or resend its confirmation
 * email, with a presenter doing the work and calling back into this fragment's view methods.
 * onAttach keeps the context and any host roles. onViewCreated creates the presenter and takes the
 * record either from saved state or from the arguments. It then gives the presenter the record and
 * the screen width, and asks it to show the reservation. Button taps start child screens for a
 * result, and onActivityResult sends each accepted result back to the presenter. onGlobalLayout
 * sizes the bottom shadow panel once, after the first layout pass.
 */
package mp.wallypark.ui.dashboard.manageReservation.orderDetail;

import static android.app.Activity.RESULT_OK;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.AnalyticsHelper;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.reservation.modify.ModifyReservationPresenter;
import app.reservation.modify.ModifyReservationView;
import app.ui.contracts.ReservationView;
import reservation.ItemPositionListener;
import reservation2.ReservationCallback;
import ui.cancelorder.CancelOrderDialog;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.RefreshProgressBar;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.edit.OrderEdit;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.orderCancel.OrderCancel;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.orderCancelPermission.OrderCancelPerm;

import mp.wallypark.ui.dashboard.barCodeGenerator.BarCodeGenerator;

/**
 * Fragment class to view details and make changes to the existing bookings
 */
public class OrderDetail extends Fragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, ReservationCallback,
        ModifyReservationView, CancelOrderDialog.CancelListener, OrderCancel.OrderCancelListener {

    /**
     * shadowLayout holds the edit and resend/cancel buttons and is sized in onGlobalLayout;
     * qrLayout is only hidden, by showAirportNotice.
     */
    public RelativeLayout shadowLayout, qrLayout;
    public RefreshProgressBar refreshBar;
    public Context context;
    /**
     * Set only when the attaching activity implements ReservationView; openCreateReservation uses
     * it without a check.
     */
    public ReservationView host;
    public ModifyReservationPresenter presenter;
    /**
     * Set only when the parent fragment implements ItemPositionListener; showCancelPrompt uses it
     * without a check.
     */
    public ItemPositionListener listener;
    public ItemClickListener<Integer> itemListener;
    //-----------------------------------------------------------------------------------------
    //      State variables
    //-----------------------------------------------------------------------------------------
    public boolean canEdit = true;
    /**
     * Holds the last value passed to onLoadingChanged, so the restore path in onViewCreated can
     * apply it again to the new shadowLayout.
     */
    public boolean shadowVisible = false;
    /**
     * Set on the restore path so that onGlobalLayout leaves the refresh bar and shadow panel as
     * they were instead of hiding them.
     */
    public boolean restoring = false;
    public BarCodeGenerator infoPresenter;

    /**
     * Required empty constructor
     */
    public OrderDetail() {
    }

    /**
     * Overridden method to supply fragments layout
     *
     * @param inflater           inflates a layout file into its matching view
     * @param savedInstanceState saved state last saved from the fragment
     * @return Layout file attached to the fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_order_detail, container, false);
    }

    /**
     * Overridden method when fragment is attached to a context
     *
     * @param context activity context attached to the fragment
     */
    @Override
    public void onAttach(Context context) {
        // context is stored before anything else because initPresenter, getAppGlobal and the
        // helpers all read this field rather than calling the framework getter.
        super.onAttach(context);
        this.context = context;

        // Only set when getParentFragment() implements ItemPositionListener; showCancelPrompt calls it unchecked.
        if (getParentFragment() instanceof ItemPositionListener) {
            listener = (ItemPositionListener) getParentFragment();
        }
        if (context instanceof ReservationView) {
            host = (ReservationView) context;
        }

    }

    /**
     * Overridden method for saving instance of bundle
     *
     * @param bundle the data set to instance
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These three keys are read back in the restore branch of onViewCreated. presenter must
        // already exist, which onViewCreated ensures through initPresenter.
        bundle.putBoolean("savedFrag", canEdit);
        bundle.putParcelable("savedData", presenter.getRecord());
        bundle.putParcelable("savedID", presenter.getConfirmation());
    }

    /**
     * Overridden method for notifying the presenter that the view is inactive.
     */
    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }

    /**
     * Overridden method when button in dialog is tapped
     */
    @Override
    public void onConfirm() {
        // Both this dialog callback and onCancelConfirmed end in the same presenter step that a
        // TARGET_FRAGMENT_CANCEL result reaches in onActivityResult.
        presenter.showCancelDialog();
    }

    /**
     * Overridden method to open the cancel screen with the given value.
     *
     * @param height value passed to the cancel screen
     */
    @Override
    public void showConfirmation(int height) {
        // The value goes to OrderCancel under "bunDataId". An OK result comes back as
        // TARGET_FRAGMENT_CANCEL and leads to presenter.showCancelDialog.
        final Bundle data = new Bundle();
        data.putInt("bunDataId", height);
        FragmentNavigator.startFragmentForResultWithArgs(this, new OrderCancel(), data, NumericEnums.TARGET_FRAGMENT_CANCEL);
    }

    /**
     * Overridden method called when the cancellation is confirmed.
     */
    @Override
    public void onCancelConfirmed() {
        presenter.showCancelDialog();
    }

    /**
     * Overridden method to set background layout to default state.
     */
    @Override
    public void goBack() {
        // Going back rebuilds the buttons from canEdit, which restores the edit or resend layout
        // after a child screen closes.
        setupButtons();
    }

    /**
     * Overridden method to open create reservation later.
     *
     * @param item the canceled reservation account to edit.
     */
    @Override
    public void openCreateReservation(MCreateReservation item) {
        // Hands the record to the attaching activity; this only works when the activity
        // implemented ReservationView at attach time.
        host.showCreateReservation(item);
    }

    /**
     * Overridden method to receive reservation id
     *
     * @param id the canceled reservation account to edit.
     */
    @Override
    public void showReservationId(int id) {
        TextView title = UiHelper.findViewIn(getView(), R.id.fod_tv_orderNo);
        title.setText(getString(R.string.mrod_order, id));
    }

    /**
     * Overridden method to implement the padding for layout given the screen size
     *
     * @param padding the padding to be applied for the reservation account.
     */
    @Override
    public void showPercentage(int padding) {
        // The same horizontal padding goes on both sides of the order number and of the info
        // container. For example, padding 40 gives the order number 40 left and right plus
        // mrod_order_padding_topBottom above and below. The container gets 40 left and right, 0 on
        // top and mrod_padding_bottom at the bottom.
        LinearLayout topContainer = UiHelper.findViewIn(getView(), R.id.fod_lay_infoConainer);

        int orderTopBottomPadding = UiHelper.getDimensionPixels(this, R.dimen.mrod_order_padding_topBottom);
        TextView orderNo = UiHelper.findViewIn(getView(), R.id.fod_tv_orderNo);
        orderNo.setPadding(padding, orderTopBottomPadding, padding, orderTopBottomPadding);

        int orderBottomBottomPadding = UiHelper.getDimensionPixels(this, R.dimen.mrod_padding_bottom);
        topContainer.setPadding(padding, 0, padding, orderBottomBottomPadding);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshBar = UiHelper.findViewIn(view, R.id.fod_progressBar);
        refreshBar.setColorSchemeResources(
                R.color.pb_scheme1,
                R.color.pb_scheme2,
                R.color.pb_scheme3,
                R.color.pb_scheme4);

        shadowLayout = UiHelper.findViewIn(view, R.id.fod_lay_shadow);
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        qrLayout = UiHelper.findViewIn(view, R.id.qr_layout);

        // The presenter must exist before the restore and argument branches, since both call it.
        // initPresenter does nothing if one already exists.
        initPresenter();
        MReservationRecord data;
        if (savedInstanceState != null) {
            // The confirmation is restored here, but the record is set only after the branch, so
            // both paths reach the shared setRecord call.
            restoring = true;

            canEdit = savedInstanceState.getBoolean("savedFrag");
            data = savedInstanceState.getParcelable("savedData");
            MReservationConfirm confirm = savedInstanceState.getParcelable("savedID");
            presenter.setConfirmation(confirm);

            // Reapplies the shadow visibility to the newly found shadowLayout, then lets the
            // presenter return to its earlier screen state.
            onLoadingChanged(shadowVisible);
            presenter.returnToPrevious();
        } else {
            // Arguments come from the opener: "bunData" is the edit flag and "bunDataId" is the
            // parcelable record.
            canEdit = getArguments().getBoolean("bunData");
            data = getArguments().getParcelable("bunDataId");

            itemListener.itemClickListener(data.getConfirmationNumber());
            infoPresenter.restoreFragment(data.getChannelId(),data.getID().toString(),canEdit);
            setupButtons();
        }

        presenter.setRecord(data);

        // The presenter gets the screen width in pixels; showPercentage is the view method that
        // applies the resulting horizontal padding.
        Point screenSize = UiHelper.getScreenSize(this);
        presenter.updatePercentage(screenSize.x);

        presenter.showReservation();
    }

    /**
     * Creates the presenter if it does not exist yet.
     */
    public final void initPresenter() {
        // Both onViewCreated and onReservationConfirmed call this, so whichever runs first creates
        // the presenter and the other reuses it.
        if (presenter != null) {
            return;
        }
        DataRepository apiRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new ModifyReservationPresenter(this, apiRepository, getAppGlobal());
    }

    /**
     * Sets up the edit and resend/cancel buttons depending on whether
     * the reservation can be edited.
     */
    public final void setupButtons() {
        // Returns early until onViewCreated has found shadowLayout, so calls made before the view
        // exists change nothing.
        if (ValidationUtils.isNull(shadowLayout)) {
            return;
        }

        Button editButton = UiHelper.findViewIn(shadowLayout, R.id.fod_bt_edit);
        Button emailButton = UiHelper.findViewIn(shadowLayout, R.id.fod_bt_resendConfiEmailCancel);
        // The second button always gets this listener, but onClick reads canEdit to decide whether
        // it cancels the reservation or resends the email.
        emailButton.setOnClickListener(this);

        // In read-only mode the edit button and the spacer next to it are hidden, and the second
        // button is relabelled as resend confirmation email.
        if (!canEdit) {
            UiHelper.hideView(editButton);
            emailButton.setText(R.string.mrod_resendCon_email);
            TextView space = UiHelper.findViewIn(shadowLayout, R.id.fod_tv_space);
            UiHelper.hideView(space);
        } else {
            editButton.setOnClickListener(this);
        }
    }

    /**
     * Logs an analytics event for the tapped action.
     *
     * @param type the type of button tapped from the user.
     */
    public final void showInfoToast(int type) {
        // type is a string resource id that is passed as the suffix of the event logged under
        // aeh_openStays.
        AnalyticsHelper.logEventWithSuffix(context, R.string.aeh_openStays, type);
    }

    /**
     * Shows the four hour reservation message.
     */
    public void showFourHourWarning() {
        DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this,
                R.string.rev_four_hour));
    }

    /**
     * Overridden method for viewing cancel reservation dialog
     */
    @Override
    public void showDurationError() {
        // This fragment acts as the dialog's CancelListener, so confirming it comes back through
        // onConfirm.
        CancelOrderDialog dialog = new CancelOrderDialog(getContext(), this, R.style.Theme_Dialog);
        dialog.show();
    }

    /**
     * Overridden method to store the confirmation and refresh the buttons.
     */
    @Override
    public void onReservationConfirmed(MReservationConfirm item, boolean success) {
        // The presenter may not exist yet when this arrives, so it is created first. The buttons
        // are then rebuilt from the current canEdit.
        initPresenter();
        presenter.setConfirmation(item);
        setupButtons();
    }

    /**
     * Returns the user name of the application.
     *
     * @return user name as a String
     */
    public final String getUserId() {
        AppGlobal locator = getAppGlobal();
        return locator.getUserName();
    }

    /**
     * Returns the application instance.
     *
     * @return application as {@link AppGlobal}
     */
    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    @Override
    public void setLoading(boolean loading) {
        // Visibility and the spinning state are set together, so a hidden bar never keeps
        // refreshing.
        if (loading) {
            refreshBar.setVisibility(View.VISIBLE);
        } else {
            refreshBar.setVisibility(View.GONE);
        }

        refreshBar.setRefreshing(loading);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setProgressBar(boolean show) {
        LoaderFragment loadingFragment = new LoaderFragment();
        if (show) {
            FragmentNavigator.addFragment(context, loadingFragment);
        } else {
            FragmentNavigator.removeFragment(context, loadingFragment);
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void showConfirmationEmailSent() {
        showToast(UiHelper.getStringRes(context, R.string.mrod_resendCon_email_toast));
    }

    @Override
    public void showCancelPrompt(int height) {
        // Forwards the value to the parent. When the parent is EditUpcoming, that call notifies
        // its own host and asks its presenter to cancel the reservation at that position.
        listener.onPositionSelected(height);
    }

    @Override
    public void onLoadingChanged(boolean visibility) {
        // The value is stored before the null check, so it survives a call made before the view
        // exists. true makes the shadow group invisible (keeping its space) and false shows it.
        this.shadowVisible = visibility;
        if (ValidationUtils.isNull(shadowLayout)) {
            return;
        }

        if (visibility) {
            UiHelper.makeGroupInvisible(shadowLayout);
        } else {
            UiHelper.showGroup(shadowLayout);
        }
    }

    @Override
    public void showAirportNotice() {
        qrLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fod_bt_edit:
                showInfoToast(R.string.ae_reservatoin_edit);
                FragmentNavigator.startFragmentForResult(this, new OrderEdit(), NumericEnums.TARGET_FRAGMENT_EDIT_CONF);
                break;
            case R.id.fod_bt_resendConfiEmailCancel:
                // When editable, this button cancels. A threshold under 4 hours, for example 3,
                // shows the four-hour warning. A threshold of 4 or more opens OrderCancelPerm,
                // whose OK result starts verification in onActivityResult.
                if (canEdit) {
                    showInfoToast(R.string.ae_reservatoin_cancelYes);
                    if (presenter.getHoursThreshold() < 4) {
                        showFourHourWarning();
                    } else {
                        FragmentNavigator.startFragmentForResult(this, new OrderCancelPerm(), NumericEnums.TARGET_FRAGMENT_CANCEL_CONF);
                    }
                } else {
                    // When not editable, the same button logs a view-history event and resends the
                    // confirmation email for the current user name.
                    AnalyticsHelper.logEventWithSuffix(context, R.string.aeh_view_history,
                            R.string.ae_reservatoin_confEmail);
                    presenter.resendConfirmationEmail(getUserId());
                }
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the sizing below runs only once, after the first
        // layout.
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LinearLayout buttonContainer = UiHelper.findViewIn(shadowLayout, R.id.fod_lay_btContainer);
        TextView text = UiHelper.findViewIn(shadowLayout, R.id.fod_tv_shadow);

        // All sizes come from the button container's height. For example, a height of 120 makes
        // the panel 180 tall and anchored to the bottom, with the text band 60 tall at its top.
        // The refresh bar then gets a top margin of 60.
        int height = buttonContainer.getHeight();
        RelativeLayout.LayoutParams shadow = new RelativeLayout.LayoutParams(MATCH_PARENT, height + height / 2);
        shadow.addRule(ALIGN_PARENT_BOTTOM);
        shadowLayout.setLayoutParams(shadow);

        RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(MATCH_PARENT, height / 2);
        text_params.addRule(ALIGN_PARENT_TOP);
        text.setLayoutParams(text_params);

        final RelativeLayout.LayoutParams refresh_params = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        refresh_params.setMargins(0, height / 2, 0, 0);
        refreshBar.setLayoutParams(refresh_params);

        final RelativeLayout.LayoutParams buttonContainer_param = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The negative half-height margin pulls the container up over the text band. With height
        // 120 it starts at 0 instead of 60 below the text.
        buttonContainer_param.setMargins(0, -height / 2, 0, 0);
        buttonContainer_param.addRule(BELOW, text.getId());
        buttonContainer_param.addRule(CENTER_HORIZONTAL);

        buttonContainer.setLayoutParams(buttonContainer_param);

        // On a fresh open the panel starts hidden. On restore it keeps the visibility that
        // onLoadingChanged applied.
        if (!restoring) {
            UiHelper.hideView(refreshBar);
            UiHelper.hideGroup(shadowLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK return before the super call, so neither this method nor the
        // superclass handles them.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Each request code matches one screen started above: cancel permission starts
            // verification, OrderCancel goes back to the cancel dialog step, and OrderEdit fills a
            // new MCreateReservation.
            case NumericEnums.TARGET_FRAGMENT_CANCEL_CONF:
                AnalyticsHelper.logEventWithSuffix(context, R.string.aeh_reservation_cancel,
                        R.string.ae_reservatoin_cancelYes);
                presenter.startVerification(getUserId());
                break;
            case NumericEnums.TARGET_FRAGMENT_CANCEL:
                presenter.showCancelDialog();
                break;
            case NumericEnums.TARGET_FRAGMENT_EDIT_CONF:
                presenter.fillCreateReservation(new MCreateReservation());
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
