/*
 * Shows one reservation's order details inside a parent fragment. In onAttach the parent becomes
 * the ReservationCallback host and, if it is an OrderDetail or OrderConfirmation, this fragment
 * registers itself with it; onViewCreated then binds the views and builds a ReservationPresenter
 * over a DataRepository. A reservation id arriving through itemClickListener or onQuantityChanged
 * is given to the presenter, and loadOrder asks it to load that reservation, while the presenter
 * calls back the ReservationView setters to fill the text views and toggle the promo, tax,
 * balance, progress and error views. The presenter's confirmation, address, id and map flag are
 * written in onSaveInstanceState and read back in onViewCreated.
 */
package mp.wallypark.ui.dashboard.orderDescription;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import reservation2.ReservationCallback;
import reservation2.QuantityListener;
import reservation2.ReservationView;
import reservation2.ReservationPresenter;

import app.helpers.AnalyticsHelper;
import app.helpers.DialogHelper;
import app.helpers.PermissionHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.span.SpanBuilder;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.home.create_reservation.orderConfirmation.OrderConfirmation;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.OrderDetail;

public class OrderDescription extends Fragment implements View.OnClickListener,
        ReservationView,
        ItemClickListener<Integer>,
        QuantityListener {

    /**
     * Attached context, stored in onAttach and used by every helper call and by getAppGlobal, so
     * these only work after attachment.
     */
    public Context context;
    /**
     * Parent fragment cast to ReservationCallback in onAttach; it is told when loading starts and
     * ends and receives the loaded confirmation.
     */
    public ReservationCallback host;
    /**
     * Created in onViewCreated, so the lifecycle callbacks that use it (onDestroyView,
     * onSaveInstanceState) rely on the view having been created.
     */
    public ReservationPresenter presenter;
    public LinearLayout progressLayout;
    public LinearLayout infoLayout;
    /**
     * Error layout stub, inflated lazily by showLoadError; errorLayout holds the inflated result
     * and stays null until the first load error.
     */
    public ViewStub errorStub;
    public LinearLayout errorLayout;
    /**
     * Resend text, refresh image and progress bar all sit inside the fod_lay_resend layout and are
     * looked up there in onViewCreated.
     */
    public TextView resendText;
    public ProgressBar progressBar;
    public Button calendarButton;
    public ImageView refreshImage;

    /**
     * Casts the application context to AppGlobal, which supplies the user id and is passed into
     * the presenter.
     */
    private AppGlobal getAppGlobal() {
        return ((AppGlobal) context.getApplicationContext());
    }

    @Override
    public void setPrepaidLabel(String label) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_amount_description)).setText(label);
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_amount)).setText(UiHelper.formatPrice(context, 0));
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before the superclass tears the view down.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void setProductDescription(String description) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_parkingType)).setText(description);
    }

    @Override
    public void setRedeemedAmount(double amount) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_loyalityPoints)).setText(getString(R.string.occ_loyalityPoints, amount));
    }

    @Override
    public void showMapLocation(Integer reservationId, Float total, String productDescription, String market) {
        // Logs a reservation-success analytics event whose four parameters are keyed by string
        // resources: the reservation id, total, product description and market.
        Bundle params = new Bundle();
        params.putInt(UiHelper.getStringRes(context, R.string.ae_reservation_number), reservationId);
        params.putFloat(UiHelper.getStringRes(context, R.string.ae_transaction_number), total);
        params.putString(UiHelper.getStringRes(context, R.string.ae_product_descripton), productDescription);
        params.putString(UiHelper.getStringRes(context, R.string.ae_market), market);
        AnalyticsHelper.logEventWithParams(context, R.string.ae_reservation_success, params);
    }

    @Override
    public void hideCreditAmount() {
        // Hides both the promo row and its spacer; showDiscount is the call that makes the same
        // two views visible again.
        RelativeLayout promoLayout = UiHelper.findViewIn(getView(), R.id.promo_layout);
        LinearLayout spacePromo = UiHelper.findViewIn(getView(), R.id.space_promo);
        UiHelper.hideGroup(promoLayout);
        UiHelper.hideGroup(spacePromo);
    }

    @Override
    public void showDiscount(String description, double amount) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_promo_total)).setText(UiHelper.formatPrice(context, amount));
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_promo_description)).setText(description);
        RelativeLayout promoLayout = UiHelper.findViewIn(getView(), R.id.promo_layout);
        LinearLayout spacePromo = UiHelper.findViewIn(getView(), R.id.space_promo);
        UiHelper.setViewVisibility(promoLayout, true);
        UiHelper.setViewVisibility(spacePromo, true);
    }

    @Override
    public void showResendError() {
        // A failed resend puts the refresh image back and hides its progress bar.
        showRefreshState(false);
    }

    @Override
    public void showDonation(String title, double value) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_servicetTypePrice)).setText(UiHelper.formatPrice(context, value));
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_servicetType)).setText(title);
    }

    @Override
    public void onQuantityChanged(int quantity) {
        // The value received is handed on as a reservation id, which triggers a reload, and the
        // map flag is then switched on.
        itemClickListener(quantity);
        presenter.setMapEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the calendar request code is acted on; the reservation is saved only when every
        // requested permission was granted, otherwise nothing happens.
        switch (NumericEnums.PermissionConstant.fromRepresentation(requestCode)) {
            case WRITE_CALENDAR:
                if (UiHelper.allGranted(permissions, grantResults)) {
                    presenter.saveReservation();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void showConfirmation() {
        DialogHelper.showMessageDialog(context, UiHelper.getStringRes(context, R.string.added_calendar_message));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The confirmation is saved only when present, and the address only together with it,
        // which matches the nesting used when restoring in onViewCreated.
        if (!ValidationUtils.isNull(presenter.getConfirmation())) {
            bundle.putParcelable("savedData", presenter.getConfirmation());
            if (!ValidationUtils.isNull(presenter.getAddress())) {
                bundle.putParcelable("savedFrag", presenter.getAddress());
            }
        }
        // Id and map flag are always saved, so a restore can reload by id even when no
        // confirmation was captured yet.
        bundle.putInt("savedID", presenter.getReservationId());
        bundle.putBoolean("savedFragData", presenter.isMapEnabled());
    }

    @Override
    public void setEndDate(String string) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_dateDeparture)).setText(string);
    }

    @Override
    public void setCreditTotal(double total) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_priceTaxes)).setText(UiHelper.formatPrice(context, total));
    }

    @Override
    public void setPaymentLabel(String label, double amount) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_amount_description)).setText(label);
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_amount)).setText(amount <= 0 ? UiHelper.formatPrice(context, amount) : "-" + UiHelper.formatPrice(context, amount));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RelativeLayout resendLayout = UiHelper.findViewIn(view, R.id.fod_lay_resend);
        refreshImage = UiHelper.findViewIn(resendLayout, R.id.crs_img_failRefresh);
        refreshImage.setOnClickListener(this);
        progressBar = UiHelper.findViewIn(resendLayout, R.id.crs_pb_progress);
        resendText = UiHelper.findViewIn(resendLayout, R.id.fod_tv_resend);
        // The resend label is drawn in the order text colour and underlined so it reads as a link.
        SpanBuilder builder = new SpanBuilder(UiHelper.getStringRes(context, R.string.occ_resendEmail),
                new ForegroundColorSpan(UiHelper.getColor(context, R.color.mrod_order_text)),
                new UnderlineSpan());
        resendText.setText(builder);
        resendText.setOnClickListener(this);
        calendarButton = UiHelper.findViewIn(view, R.id.fod_bt_calendar);
        calendarButton.setOnClickListener(this);
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        ViewStub progressStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // The loading stub is inflated straight away and kept as progressLayout, while the error
        // stub is left for showLoadError.
        progressLayout = (LinearLayout) progressStub.inflate();
        infoLayout = UiHelper.findViewIn(view, R.id.fod_lay_infoConainer);
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));
        // A new presenter is built for every view creation, so any state the view needs after
        // recreation must come from the saved bundle below.
        presenter = new ReservationPresenter(context, this, repository, getAppGlobal());
        // On a fresh start the bundle is null and nothing loads here; loading waits for
        // itemClickListener or onQuantityChanged from the parent.
        if (bundle != null) {
            presenter.setMapEnabled(bundle.getBoolean("savedFragData"));
            presenter.setReservationId(bundle.getInt("savedID"));
            // With a saved confirmation the presenter is fed the stored data (and the address, if
            // saved) instead of reloading; without one, the saved id is reloaded through
            // itemClickListener.
            if (bundle.containsKey("savedData")) {
                presenter.applyConfirmation(bundle.getParcelable("savedData"));
                if (bundle.containsKey("savedFrag")) {
                    presenter.setAddressAndShowMap(bundle.getParcelable("savedFrag"));
                }
            } else {
                itemClickListener(bundle.getInt("savedID"));
            }
        }
    }

    /**
     * Asks for confirmation before saving to the calendar; only the positive answer does anything.
     */
    public void addToCalendar() {
        DialogHelper.showConfirmDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onNegative(int i) {

            }

            @Override
            public void onPositiveWithData(int i, Object o) {

            }

            @Override
            public void onPositive(int i) {
                // Both calendar permissions must be held; if either is missing they are requested
                // with the WRITE_CALENDAR code and the save resumes in onRequestPermissionsResult.
                String[] permission = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
                if (PermissionHelper.hasPermissions(OrderDescription.this, permission)) {
                    presenter.saveReservation();
                } else {
                    PermissionHelper.requestPermissionsWithMessage(OrderDescription.this, UiHelper.formatJoinedResources(context, R.string.perm_common, R.string.perm_write_calendar), NumericEnums.PermissionConstant.WRITE_CALENDAR.getCode(), permission);
                }
            }

        }, UiHelper.getStringRes(context, R.string.default_calendar_message), 2, true,
                null, UiHelper.getStringRes(context, R.string.calendar_ok_button), UiHelper.getStringRes(context, R.string.calendar_cancel_button));
    }

    @Override
    public void onReservationLoaded() {
        // The info container is revealed only once the presenter reports the reservation as
        // loaded.
        UiHelper.showGroup(infoLayout);
    }

    @Override
    public void setTotal(double totalPrice) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_totalPrice)).setText(UiHelper.formatPrice(context, totalPrice));
    }

    public final String getUserId() {
        // The session token from AppGlobal (its userName) is what loadOrder and the resend request
        // pass as the user id.
        return getAppGlobal().getUserName();
    }

    @Override
    public void setBalanceVisible(boolean showBalance) {
        // Only the true case restyles the balance row with the balance background and padding;
        // false does not undo an earlier restyle.
        if (showBalance) {
            View view = (RelativeLayout) UiHelper.findViewIn(getView(), R.id.fod_balance_layout);
            view.setBackground(getResources().getDrawable(R.drawable.balance_background));
            view.setPadding(getResources().getDimensionPixelSize(R.dimen.occ_padding_leftRight_balance),
                    getResources().getDimensionPixelSize(R.dimen.occ_padding_topBottom_balance),
                    getResources().getDimensionPixelSize(R.dimen.occ_padding_leftRight_balance),
                    getResources().getDimensionPixelSize(R.dimen.occ_padding_topBottom_balance));
        }
    }

    @Override
    public void showTax(int extraDays, double extraPrice) {
        TextView tvTax = UiHelper.findViewIn(getView(), R.id.fod_tv_totalDayParkingPriceExtraValue);
        tvTax.setText(UiHelper.formatPrice(context, extraPrice));
        UiHelper.showView(tvTax);
        TextView tvTotalDays = UiHelper.findViewIn(getView(), R.id.fod_tv_totalDayParkingPriceExtra);
        // The unit word is singular only for exactly one day: 1 gives "day", while 2 and also 0
        // give "days".
        tvTotalDays.setText(getString(R.string.extra_day_rate, extraDays, extraDays > 1 ? "days" : "day"));
        UiHelper.showView(tvTotalDays);
    }

    public final void loadOrder() {
        // The host is told loading has started here and told it has ended in showReservation; the
        // reservation id must already be set on the presenter.
        host.onLoadingChanged(true);
        presenter.loadReservation(null, getUserId());
    }

    @Override
    public void setBalanceDue(double balance) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_balance)).setText(UiHelper.formatPrice(context, balance));
    }

    @Override
    public void itemClickListener(Integer param) {
        // The id is stored first because loadOrder passes no id of its own to loadReservation.
        presenter.setReservationId(param);
        loadOrder();
    }

    @Override
    public void setLoading(boolean loadingChanged) {
        if (loadingChanged) {
            // Shows or hides the parent of the resend progress bar, not the full-screen loading
            // layout that setProgressBar controls.
            UiHelper.showParent(progressBar.getParent());
        } else {
            UiHelper.hideParent(progressBar.getParent());
        }
    }

    /**
     * The refresh image and its progress bar are swapped so exactly one of them is visible.
     */
    public final void showRefreshState(boolean isLoading) {
        if (isLoading) {
            UiHelper.hideView(refreshImage);
            UiHelper.showView(progressBar);
        } else {

            UiHelper.showView(refreshImage);
            UiHelper.hideView(progressBar);
        }
    }

    @Override
    public void showLoadError() {
        ViewParent viewParent = errorStub.getParent();
        // The stub still has a parent only until it has been inflated once
        if (!ValidationUtils.isNull(viewParent)) {
            errorLayout = (LinearLayout) errorStub.inflate();
            Button retry = UiHelper.findViewIn(errorLayout, R.id.retry_button);
            // The retry listener is attached only on the first inflation; later errors reuse the
            // same layout and listener.
            retry.setOnClickListener(this);
        } else {
            // Later errors re-show the layout that the retry click hid.
            UiHelper.showGroup(errorLayout);
        }
    }

    @Override
    public void setStartDate(String string) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_dateArrival)).setText(string);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setTotalCharged(String totalCharged) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_totalDiscountLoyalityPoints)).setText(totalCharged);
    }

    @Override
    public void setQuantityAndPrice(long quantity, double price) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_perDayParkingPrice)).setText(getString(R.string.occ_parking_price, UiHelper.formatPrice(context, price), quantity));
    }

    @Override
    public void showNoLineItems() {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_servicetType)).setText(R.string.rev_title_addons);
    }

    @Override
    public void setTicketPrice(double price) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_totalDayParkingPrice)).setText(UiHelper.formatPrice(context, price));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry hides the error layout and runs the same load again.
            case R.id.retry_button:
                UiHelper.hideGroup(errorLayout);
                loadOrder();
                break;
            case R.id.crs_img_failRefresh:
                showRefreshState(true);
                // falls through to resend the e-mail
            case R.id.fod_tv_resend:
                // Both the refresh image and the resend text start this same request with the session
                // token.
                presenter.resendConfirmationEmail(getUserId());
                break;
            case R.id.fod_bt_calendar:
                addToCalendar();
                break;
            default:
                break;
        }
    }

    @Override
    public void showReservation(MReservationConfirm confirmation, boolean isFound) {
        // Ends the host's loading state and forwards the confirmation and whether it was found.
        host.onLoadingChanged(false);
        host.onReservationConfirmed(confirmation, isFound);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Registers this fragment as the item listener of an OrderDetail parent, or in the
        // presenter field of an OrderConfirmation parent, so the parent can hand it reservation
        // ids.
        host = (ReservationCallback) getParentFragment();
        if (getParentFragment() instanceof OrderDetail) {
            ((OrderDetail) getParentFragment()).itemListener = this;
        } else if (getParentFragment() instanceof OrderConfirmation) {
            ((OrderConfirmation) getParentFragment()).presenter = this;
        }
    }

    @Override
    public void setProgressBar(boolean b) {
        if (b) {
            // Toggles the whole loading layout inflated from the loading stub.
            UiHelper.showGroup(progressLayout);
        } else {
            UiHelper.hideGroup(progressLayout);
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setChannelName(String channelName) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_servicLocation)).setText(channelName);
    }

    @Override
    public void showConfirmationEmailSent() {
        showToast(UiHelper.getStringRes(context, R.string.mrod_resendCon_email_toast));
    }

    @Override
    public void showAddress(String address) {
        ((TextView) UiHelper.findViewIn(getView(), R.id.fod_tv_locationParkingAddress)).setText(address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.merge_common_orderdetails, container, false);
    }
}
