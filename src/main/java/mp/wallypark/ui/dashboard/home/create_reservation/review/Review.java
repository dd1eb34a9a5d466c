/*
 * Shows the last step of making a parking reservation: it lists the chosen location, dates, rate,
 * charges, discount and payment card, and lets the user edit any step, redeem points, accept terms
 * and book. onViewCreated wires the views, builds the spanned terms text and creates a
 * ReservationPresenter from the host MainActivity's pending reservation. The presenter then drives
 * the screen through the ReservationView setters here, while clicks are passed back to it.
 * Navigation goes through the activity, which is used as a RemoveFragmentStack when it implements
 * that interface, or through FragmentNavigator on the shared main container.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.review;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.helpers.AnalyticsHelper;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import app.api.DataRepository;
import app.booking.ui.ReservationPresenter;
import app.booking.ui.ReservationView;
import app.data.net.PreferenceStore;
import app.span.SpanBuilder;
import app.span.TextLinkSpan;
import app.ui.contracts.ErrorView;

import java.util.ArrayList;
import java.util.Locale;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.RHLine;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.departure.SelectDepartureDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.choosePayment.ChoosePayment;
import mp.wallypark.ui.dashboard.home.create_reservation.orderConfirmation.OrderConfirmation;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.Parking;
import mp.wallypark.ui.dashboard.home.create_reservation.redeem.Redeem;
import mp.wallypark.ui.dashboard.home.create_reservation.reservationConfirmationdialog.ReservationConfDialog;
import mp.wallypark.ui.dashboard.home.create_reservation.service.Service;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.paymentFailed.PaymentFailed;

/**
 * Fragment that serves as its own click listener, its own one-shot layout listener for the bottom
 * button area, and the view and error view for the presenter.
 */
public class Review extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ReservationView, ErrorView {
    public RelativeLayout shadowLayout;
    public Button bookNowButton;
    public ProgressBar progressBar;
    public ImageView retryImage;
    public CheckBox termsCheckBox;

    public TextView cardDigitsText;

    /**
     * Host activity seen as a fragment stack; it is set only if the activity implements
     * RemoveFragmentStack, and finishView and openScreen use it without a null check.
     */
    public RemoveFragmentStack fragmentStack;
    /**
     * Kept from onAttach and used by every UI helper call here; it is null before the fragment is
     * attached.
     */
    public Context context;
    public AppGlobal appGlobal;
    public ReservationPresenter presenter;

    /**
     * Lets the anonymous link spans built in onViewCreated read this fragment's stored context
     * when a link is tapped.
     */
    public static Context contextOf(Review review) {
        return review.context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, since the fragment manager
        // adds it.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_reservation_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen view is logged as soon as the view exists, before any data is filled in.
        AnalyticsHelper.logScreen(context, R.string.aeh_review_Reservation);
        RHLine rhLine = UiHelper.findViewIn(view, R.id.rh_line);
        // Marks the review as position 4 in the header progress line.
        rhLine.setCurrentPos(4);


        shadowLayout = UiHelper.findViewIn(view, R.id.rev_lay_shadow);
        bookNowButton = UiHelper.findViewIn(shadowLayout, R.id.rev_bt_bookNow);
        bookNowButton.setOnClickListener(this);
        // The global layout listener is needed because onGlobalLayout sizes the bottom area from
        // the button's measured height, which is only known after layout.
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        LinearLayout cardTypeLay = UiHelper.findViewIn(view, R.id.rev_lay_paymentCardType);
        progressBar = UiHelper.findViewIn(cardTypeLay, R.id.crs_pb_progress);
        retryImage = UiHelper.findViewIn(cardTypeLay, R.id.crs_img_failRefresh);
        retryImage.setOnClickListener(this);
        // getView() already returns the new view at this point, so this finds the same tree as the
        // other lookups here.
        cardDigitsText = UiHelper.findViewIn(getView(), R.id.rev_payment_card_nameDigits);

        // One padding value, five percent of the screen width, is used both for the back icon's
        // sides and for the scroll view's side margins.
        int padding = UiHelper.getFivePercentWidth(context);
        ImageView back = UiHelper.findViewIn(view, R.id.rh_img_back);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(this);

        ScrollView scrollView = UiHelper.findViewIn(view, R.id.rev_lay_scrollView);
        // The scroll view fills the space between the header and the bottom button area, so
        // content scrolls behind neither.
        RelativeLayout.LayoutParams paramsScroll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsScroll.addRule(RelativeLayout.BELOW, R.id.rh_root);
        paramsScroll.addRule(RelativeLayout.ABOVE, R.id.rev_lay_shadow);
        paramsScroll.setMargins(padding, 0, padding, 0);
        scrollView.setLayoutParams(paramsScroll);

        TextView textView = UiHelper.findViewIn(view, R.id.rev_tv_terms);
        String clickable = UiHelper.getStringRes(context, R.string.rev_terms_use);
        String clickable2 = UiHelper.getStringRes(context, R.string.rev_terms_privacy);
        String clickable3 = UiHelper.getStringRes(context, R.string.rev_accept2);

        SpanBuilder builder = new SpanBuilder();
        // The terms text is built in order: lead-in, terms-of-use link text, "and", privacy link
        // text, with the two link texts in the highlight color.
        builder.appendSpan(UiHelper.getStringRes(context, R.string.rev_terms_click), new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_termsCondition)));
        builder.appendSpan(clickable, new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_termsCondition_highlight)));
        builder.appendSpan(UiHelper.getStringRes(context, R.string.rr_terms_and), new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_termsCondition)));
        builder.appendSpan(clickable2, new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_termsCondition_highlight)));

        TextLinkSpan textClick1 = new TextLinkSpan(clickable) {
            @Override
            public void onLinkClick() {
                // Tapping the terms-of-use text opens the rev_terms link resource through the
                // navigator.
                FragmentNavigator.openLink(contextOf(Review.this), R.string.rev_terms);
            }
        };

        TextLinkSpan textClick2 = new TextLinkSpan(clickable2) {
            @Override
            public void onLinkClick() {
                FragmentNavigator.openLink(contextOf(Review.this), R.string.rev_privacy);
            }
        };

        TextLinkSpan textClick3 = new TextLinkSpan(clickable3) {
            @Override
            public void onLinkClick() {
                FragmentNavigator.openLink(contextOf(Review.this), R.string.rev_privacy);
            }
        };

        // Clickable spans are attached after the text is assembled, because applyClickableTerm
        // finds each link by searching the finished text.
        applyClickableTerm(builder, textClick1, R.string.rev_terms_use);
        applyClickableTerm(builder, textClick2, R.string.rev_terms_privacy);

        textView.setText(builder);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        String clickable4 = UiHelper.getStringRes(context, R.string.rev_accept4);
        String clickable5 = UiHelper.getStringRes(context, R.string.rev_before_date);
        TextView acceptTxt = UiHelper.findViewIn(view, R.id.rev_tv_termsAccept);

        // The acceptance text joins three accept strings and a final part, all in the same accept
        // color.
        SpanBuilder acceptBuilder = new SpanBuilder(UiHelper.getStringRes(context, R.string.rev_accept1), new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_text_accept)));
        acceptBuilder.appendSpan(UiHelper.getStringRes(context, R.string.rev_accept2), new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_text_accept)));
        acceptBuilder.appendSpan(UiHelper.getStringRes(context, R.string.rev_accept3), new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_text_accept)));
        SpannableStringBuilder spannable = new SpanBuilder(clickable4);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, clickable5.length(), 0);
        // The leading part of the final piece is drawn bold and 1.1 times the normal text size.
        spannable.setSpan(new RelativeSizeSpan(1.1f), 0, clickable5.length(), 0);
        acceptBuilder.appendSpan(spannable, new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_text_accept)));
        acceptTxt.setText(acceptBuilder);
        acceptTxt.setMovementMethod(LinkMovementMethod.getInstance());

        TextView location = UiHelper.findViewIn(view, R.id.rev_tv_location);
        location.setOnClickListener(this);

        TextView arrival = UiHelper.findViewIn(view, R.id.rev_tv_edit_arrival);
        arrival.setOnClickListener(this);

        TextView departure = UiHelper.findViewIn(view, R.id.rev_tv_edit_departure);
        departure.setOnClickListener(this);

        TextView parkingType = UiHelper.findViewIn(view, R.id.rev_tv_edit_parkingType);
        parkingType.setOnClickListener(this);

        TextView services = UiHelper.findViewIn(view, R.id.rev_tv_edit_services);
        services.setOnClickListener(this);

        Button redeemBtn = UiHelper.findViewIn(view, R.id.rev_bt_redeem);
        redeemBtn.setOnClickListener(this);

        Button changePayment = UiHelper.findViewIn(view, R.id.rev_bt_changePayment);
        changePayment.setOnClickListener(this);

        termsCheckBox = UiHelper.findViewIn(view, R.id.rev_cb_termsConditions);
        termsCheckBox.setOnClickListener(this);


        // The repository combines the remote data source with the preference store for this
        // context.
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));
        appGlobal = getAppGlobal();
        presenter = new ReservationPresenter(appGlobal, this, dataRepository);
        // The host must be a MainActivity; its pendingReservation holds the choices made on
        // earlier steps and is handed to the presenter with the user name and device token.
        presenter.setReservationData(((MainActivity) context).pendingReservation, appGlobal.getUserName(), appGlobal.getDeviceToken());
        presenter.populateReservation();
    }

    @Override
    public void onDestroyView() {
        // The presenter is told the view is inactive before the fragment's view is destroyed.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    /**
     * Puts a clickable span on the first place where the given string resource appears in the
     * builder's current text.
     */
    public final void applyClickableTerm(SpanBuilder builder, ClickableSpan clickableSpan, int linkStringRes) {
        String mainText = builder.toString();
        String linkText = UiHelper.getStringRes(context, linkStringRes);
        // Only the first match is used, so a link text that also appears earlier in the sentence
        // would get the span there; if the text is absent, indexOf gives -1 and the span range is
        // invalid.
        builder.setSpan(clickableSpan, mainText.indexOf(linkText), mainText.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onGlobalLayout() {

        // The listener is removed first so the resizing below runs once and does not fire again
        // from the layout changes it causes.
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        TextView shadow = UiHelper.findViewIn(shadowLayout, R.id.rev_tv_shadow);
        int bookHeight = bookNowButton.getHeight();
        // Example: a button 120 px tall gives bookHalf 60, a bottom area 180 px tall, a 60 px
        // shadow strip at its top and the button placed below the strip with a -60 top margin, so
        // the button's upper half overlaps the shadow.
        int bookHalf = bookHeight / 2;
        RelativeLayout.LayoutParams shadowParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bookHeight + bookHalf);
        shadowParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shadowLayout.setLayoutParams(shadowParam);

        RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bookHalf);
        txtParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        shadow.setLayoutParams(txtParam);

        RelativeLayout.LayoutParams btParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btParam.setMargins(0, -bookHalf, 0, 0);
        btParam.addRule(RelativeLayout.BELOW, shadow.getId());
        btParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bookNowButton.setLayoutParams(btParam);
    }

    @Override
    public void setProgressBar(boolean isDisplayed) {

        // A new dialog instance is created on every call and passed to the navigator to show or
        // dismiss.
        ReservationConfDialog dialog = new ReservationConfDialog();
        if (isDisplayed)
            FragmentNavigator.showDialog(context, dialog);
        else
            FragmentNavigator.dismissDialog(context, dialog);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host that does not implement RemoveFragmentStack leaves fragmentStack null.
        if (context instanceof RemoveFragmentStack) {
            fragmentStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public void setCardTypesLoading(boolean isLoading) {
        if (isLoading) {
            UiHelper.showView(progressBar);
        } else {
            // Stopping the loading hides the progress bar's whole parent container, not only the
            // bar.
            UiHelper.hideParent(progressBar.getParent());
        }
    }

    @Override
    public void setCardTypesEnabled(boolean enabled) {
        // When card types are unavailable, the retry icon is shown; enabled also decides whether
        // the card text is replaced by the retry message.
        setRetryState(false, enabled);
    }

    // Toggles between the loading indicator and the retry icon of the card section
    public final void setRetryState(boolean showPb, boolean updateCardHolder) {
        int cardHolder;
        if (showPb) {
            UiHelper.hideView(retryImage);
            UiHelper.showView(progressBar);
            cardHolder = R.string.cs_please_wait;
        } else {
            // The retry icon's parent is made visible again, since setCardTypesLoading(false) may
            // have hidden it through the progress bar's parent.
            UiHelper.showParent(retryImage.getParent());
            UiHelper.showView(retryImage);
            UiHelper.hideView(progressBar);
            cardHolder = R.string.error_retry;
        }

        // The card text changes only on request, so a retry tap, which passes false, keeps
        // whatever card text was shown.
        if (updateCardHolder)
            cardDigitsText.setText(cardHolder);
    }

    private void showMessage(int eventAction) {
        // Only logs an analytics event; nothing is shown to the user.
        AnalyticsHelper.logEvent(context, eventAction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rh_img_back:
                showRetry();
                break;
            case R.id.rev_tv_edit_arrival:
                // Each edit link asks the presenter to open the named step's screen, which ends in
                // openScreen removing the stack back to that screen.
                presenter.openScreen(SelectDepartureDateFragment.class);
                break;
            case R.id.rev_tv_edit_departure:
                presenter.openScreen(Parking.class);
                break;
            case R.id.rev_tv_edit_parkingType:
            case R.id.rev_tv_location:
                presenter.openScreen(Service.class);
                break;
            case R.id.rev_tv_edit_services:
                finishView();
                break;
            case R.id.rev_bt_redeem:
                showMessage(R.string.ae_redeemPoints);
                // Expects a tag set by setPaymentAmount: "0" means redeem is offered and asks the
                // presenter for the amount due; "1" means undo, so the tag is reset to "0" and the
                // quote is refreshed.
                if (v.getTag().toString().equalsIgnoreCase("0"))
                    presenter.showAmountDue();
                else {
                    v.setTag("0");
                    presenter.refreshQuote();
                }
                break;
            case R.id.crs_img_failRefresh:
                // A retry shows the spinner without changing the card text, then asks the
                // presenter to set card section visibility based on whether the cached card types
                // list validates.
                setRetryState(true, false);
                presenter.setCardSectionVisible(ValidationUtils.validateList(getAppGlobal().getCardTypes()));
                break;
            case R.id.rev_bt_bookNow:
                showMessage(R.string.ae_reservationBook);
                // Booking passes the stored profile to the presenter, which decides whether to
                // submit.
                presenter.submitReservation(getAppGlobal().getProfile());
                break;
            case R.id.rev_cb_termsConditions:
                CheckBox terms = (CheckBox) v;
                ((MainActivity) context).pendingReservation.setDepartureSelected(terms.isChecked());
                presenter.updateCardUi();
                break;
            case R.id.rev_bt_changePayment:
                FragmentNavigator.openFragment(context, R.id.dash_main_container, new ChoosePayment());
                break;
        }
    }

    private AppGlobal getAppGlobal() {
        // The application object must be an AppGlobal; it holds the user data and the cached card
        // types.
        return (AppGlobal) context.getApplicationContext();
    }

    @Override
    public void setReservationTitle(String name) {
        TextView locText = UiHelper.findViewIn(getView(), R.id.rev_tv_locText);
        locText.setText(name);
    }

    @Override
    public void setCheckInDate(String checkIn) {

        TextView arrivalText = UiHelper.findViewIn(getView(), R.id.rev_tv_arrivalDateTime);
        arrivalText.setText(checkIn);
    }

    @Override
    public void setCheckoutDate(String checkoutDate) {
        TextView departureText = UiHelper.findViewIn(getView(), R.id.rev_tv_departureDateTime);
        departureText.setText(checkoutDate);
    }

    @Override
    public void setItemDescription(String description) {
        TextView tvReteParking = UiHelper.findViewIn(getView(), R.id.rev_tv_reteParking);
        tvReteParking.setText(description);
    }

    @Override
    public void showCardDetails(String lastDigits, int cardType) {
        ImageView cardTypeImage = UiHelper.findViewIn(getView(), R.id.rev_img_paymentCardType);
        UiHelper.showView(cardTypeImage);
        // The card type maps to a pair of display name and drawable resource; the text reads as
        // the name, a space, an asterisk and the last digits.
        Pair<String, Integer> cardlogo = UiHelper.getCardTypeLogo(cardType, context);
        cardTypeImage.setImageDrawable(UiHelper.getDrawable(this, cardlogo.second));
        cardDigitsText.setText(String.format(Locale.getDefault(), "%s *%s", cardlogo.first, lastDigits));
    }

    @Override
    public void showDiscount(String discountTitle, String discountValue) {
        TextView tvPrice = UiHelper.findViewIn(getView(), R.id.rev_tv_discountPrice);
        tvPrice.setText(discountValue);
        TextView tvTitle = UiHelper.findViewIn(getView(), R.id.rev_tv_discountTitle);
        tvTitle.setText(discountTitle);
    }

    @Override
    public void setTotalAmount(double totalAmount) {
        RelativeLayout inflatableLay = UiHelper.findViewIn(getView(), R.id.rev_lay_rateChannel);
        // The rate section is made visible when the total is set; setStayDetails writes into the
        // same section.
        UiHelper.showGroup(inflatableLay);
        TextView tvPrice = UiHelper.findViewIn(inflatableLay, R.id.rev_tv_price);
        tvPrice.setText(UiHelper.formatPrice(context, totalAmount));
    }

    @Override
    public void setStayDetails(long dayStay, double itemPrice) {
        RelativeLayout rateChannel = UiHelper.findViewIn(getView(), R.id.rev_lay_rateChannel);
        TextView tvPriceInfo = UiHelper.findViewIn(rateChannel, R.id.rev_tv_priceDuration);
        // The duration line formats the per-item price and the number of days with the
        // rev_parking_priceDay string.
        tvPriceInfo.setText(getString(R.string.rev_parking_priceDay, UiHelper.formatPrice(context, itemPrice), dayStay));
    }

    @Override
    public void showCharge(String charge, double minCharge) {
        TextView servicePriceTxt = UiHelper.findViewIn(getView(), R.id.rev_tv_servicePrice);
        servicePriceTxt.setText(UiHelper.formatPrice(context, minCharge));
        UiHelper.showView(servicePriceTxt);
        TextView serviceTxt = UiHelper.findViewIn(getView(), R.id.rev_tv_service);
        serviceTxt.setText(charge);
        UiHelper.showView(serviceTxt);
    }

    @Override
    public void hideTotalAmount() {
        TextView servicePriceTxt = UiHelper.findViewIn(getView(), R.id.rev_tv_servicePrice);
        // The service price and label are cleared and made invisible, so they still take up layout
        // space.
        servicePriceTxt.setText("");
        UiHelper.makeInvisible(servicePriceTxt);
        TextView serviceTxt = UiHelper.findViewIn(getView(), R.id.rev_tv_service);
        serviceTxt.setText("");
        UiHelper.makeInvisible(serviceTxt);
    }

    @Override
    public void setPrepaidAmount(double prepaidAmount) {
        TextView tvAmount = UiHelper.findViewIn(getView(), R.id.rev_tv_totalPrice);
        tvAmount.setText(UiHelper.formatPrice(context, prepaidAmount));
    }

    @Override
    public void setPaymentAmount(String amountText, boolean isApplyVisible) {
        Button redeem = UiHelper.findViewIn(getView(), R.id.rev_bt_redeem);
        // Redeem text with tag "0" when applying is offered; otherwise Undo, the redeemed amount
        // text and tag "1", which onClick reads.
        redeem.setText(isApplyVisible ? "Redeem" : "Undo");
        TextView discount = UiHelper.findViewIn(getView(), R.id.rev_tv_loyalty_amount);
        discount.setText(isApplyVisible ? "" : amountText);
        redeem.setTag(isApplyVisible ? "0" : "1");
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Sets the terms checkbox's checked state from the presenter; nothing else is enabled or
        // disabled here.
        termsCheckBox.setChecked(enabled);
    }

    @Override
    public void setOptionsTotal(double total) {
        TextView taxFeeTotal = UiHelper.findViewIn(getView(), R.id.rev_tv_taxFeeCharges_amount);
        taxFeeTotal.setText(UiHelper.formatPrice(context, total));
    }

    @Override
    public void setAmountDue(int depositDue) {
        Bundle bundle = new Bundle();
        // The deposit due is passed to the Redeem screen under the "bunData" key, the key this
        // fragment uses for every screen it opens with data.
        bundle.putInt("bunData", depositDue);
        FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new Redeem(), bundle);

    }

    @Override
    public void showQuantityCharge(int choosenDays, double parkingRate) {
        TextView tvPrice = UiHelper.findViewIn(getView(), R.id.rev_tv_extraPrice);
        tvPrice.setText(UiHelper.formatPrice(context, parkingRate));
        UiHelper.showView(tvPrice);

        TextView tvDay = UiHelper.findViewIn(getView(), R.id.rev_tv_extraDay);
        // The unit is "days" only above one: 3 gives "days", while 1 and 0 both give "day".
        tvDay.setText(getString(R.string.extra_day_rate, choosenDays, choosenDays > 1 ? "days" : "day"));
        UiHelper.showView(tvDay);
    }

    @Override
    public void showCardTypes(ArrayList<MCardTypes> cardTypes) {
        // Card types from the presenter are only cached on the application; showCardOnFile later
        // checks that cache.
        getAppGlobal().setCardTypes(cardTypes);
    }

    @Override
    public void showCardOnFile() {
        presenter.setCardSectionVisible(ValidationUtils.validateList(getAppGlobal().getCardTypes()));
    }

    @Override
    public void hidePaymentOptions() {
        // Only the book button's look changes to the disabled style; its click listener stays in
        // place, so taps still reach the presenter.
        bookNowButton.setBackground(UiHelper.getDrawable(context, R.drawable.button_white_background_cornerradisu));
        bookNowButton.setTextColor(UiHelper.getColor(context, R.color.par_next_disable));
    }

    @Override
    public void showCardSection() {
        bookNowButton.setBackground(UiHelper.getDrawable(context, R.drawable.button_red_bg_cornerradius));
        bookNowButton.setTextColor(UiHelper.getColor(context, R.color.par_next_enable));
    }

    @Override
    public void hideCardPrompt() {
        // Shows the non-prepaid payment message in place of card details, hides the change-payment
        // button and makes the card info invisible.
        TextView noCard = UiHelper.findViewIn(getView(), R.id.rev_tv_noCard);
        UiHelper.showView(noCard);
        UiHelper.hideView((Button) UiHelper.findViewIn(getView(), R.id.rev_bt_changePayment));
        noCard.setText(UiHelper.getStringRes(context, R.string.non_prepaid_payment_message));
        UiHelper.makeGroupInvisible((RelativeLayout) UiHelper.findViewIn(getView(), R.id.rev_lay_cardInfo));
    }

    @Override
    public void showAddCardPrompt() {
        TextView noCard = UiHelper.findViewIn(getView(), R.id.rev_tv_noCard);
        UiHelper.showView(noCard);
        // Unlike hideCardPrompt, this keeps the change-payment button visible so a card can be
        // chosen.
        UiHelper.showView((Button) UiHelper.findViewIn(getView(), R.id.rev_bt_changePayment));
        noCard.setText(UiHelper.formatJoinedResources(context, R.string.cs_no_data, R.string.rev_card));
        UiHelper.makeGroupInvisible((RelativeLayout) UiHelper.findViewIn(getView(), R.id.rev_lay_cardInfo));
    }

    @Override
    public void hideDiscount() {
        UiHelper.hideView((TextView) UiHelper.findViewIn(getView(), R.id.rev_tv_discountPrice));
        TextView tvTitle = UiHelper.findViewIn(getView(), R.id.rev_tv_discountTitle);
        // The discount title is replaced by the joined no-data and promotion strings.
        tvTitle.setText(UiHelper.formatJoinedResources(context, R.string.cs_no_data, R.string.rev_promotion));
    }

    @Override
    public void finishView() {
        fragmentStack.removeFragmentFromStack();
    }

    @Override
    public void showRetry() {
        // Back navigation and showRetry both ask the presenter to end the flow at the Service
        // screen.
        presenter.finishFlow(Service.class);
    }

    @Override
    public void showCardRequiredError() {
        showToast(UiHelper.getStringRes(context, R.string.rev_term_error));
    }

    @Override
    public void showErrorDialog(MError errorHandler) {
        // The error is wrapped as a parcelable under "bunData" and shown on the payment failed
        // screen.
        Bundle bundle = new ExtrasBundle.ExtrasBuilder()
                .putParcelable("bunData", errorHandler).build().bundle;
        showPaymentFailed(bundle);
    }

    @Override
    public void showError(String error) {

    }

    public final void showPaymentFailed(Bundle bundle) {
        // The event name joins the payment error and payment failed strings before the screen
        // opens.
        AnalyticsHelper.logEventWithSuffix(context, R.string.aeh_payment_error, R.string.ae_paymentFailed);
        FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new PaymentFailed(), bundle);
    }

    @Override
    public void showToast(String message) {
        // A null, empty or whitespace-only message is replaced by the default toast text.
        if (message == null || message.trim().isEmpty())
            message = UiHelper.getStringRes(context, R.string.default_toast_message);

        UiHelper.showToast(context, message);
    }

    @Override
    public Context getContext() {
        // Returns the context stored in onAttach instead of the fragment's own host lookup.
        return context;
    }

    @Override
    public void openScreen(String screenName) {
        // Pops the stack back to and including the named screen, through the host activity.
        fragmentStack.removeFragmentInclusive(screenName);
    }

    @Override
    public void showMissingCardError() {
        showToast(UiHelper.formatJoinedResources(context, R.string.field_selectOnly, R.string.rev_card_error));
    }

    @Override
    public void showConfirmation(int confirmationSid) {
        // The back stack is cleared first, so the confirmation opens with no earlier booking
        // screens below it.
        FragmentNavigator.clearBackStack(context);
        ExtrasBundle extrasBundle = new ExtrasBundle.ExtrasBuilder().putInt("bunData", confirmationSid).build();
        FragmentNavigator.openFragmentByClass(context, R.id.dash_main_container, OrderConfirmation.class, extrasBundle.bundle);
    }
}
