/*
 * Drives the second half of a booking through the real screens under Robolectric, with every test
 * starting from a fresh log-in and a rate picked on the dates and rates screens. Helpers chain
 * screen steps: toParking picks the dates and a rate, toPromotions or chooseSave10 go through the
 * promo flow, toReview and chooseCard reach the review, and book submits it. Assertions read both
 * the visible views and the shared draft reservation held by the activity, whose quote line items
 * are summed by type. Some setup is done by calling the local server directly, as another client
 * would, and calendar writes go to an in-memory provider.
 */
package mp.wallypark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import eb.CalendarEvent;
import mp.calendar.CalendarDay;
import mp.calendar.CalendarView2;
import mp.timepicker.timepicker.SublimeTimePicker;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MReceiptLineItem;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.MaterialBetterSpinner;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.arrival.SelectArrivalDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.departure.SelectDepartureDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.choosePayment.ChoosePayment;
import mp.wallypark.ui.dashboard.home.create_reservation.orderConfirmation.OrderConfirmation;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.Parking;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.emailpromo_opt.PromOpt;
import mp.wallypark.ui.dashboard.home.create_reservation.promotion.Promotion;
import mp.wallypark.ui.dashboard.home.create_reservation.redeem.Redeem;
import mp.wallypark.ui.dashboard.home.create_reservation.review.Review;
import mp.wallypark.ui.dashboard.home.create_reservation.service.Service;
import mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard.HomePage;
import mp.wallypark.ui.dashboard.reoptPromo.ReoptPromo;
import mp.wallypark.ui.dashboard.viewInfo.cards.addCard.paymentFailed.PaymentFailed;

/** Booking, second half (jobs D1-D7), each from the log-in and a booking begun on the dates and rates screens:
 *  promotions, the e-mail opt-in, points, the card, the review, the confirmation and its code, e-mail and calendar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookingReviewTest {

    /**
     * JUnit runs this after every test, including those that throw, so a failed test does not
     * leave its activity open for the next one.
     */
    @After
    public void closeScreens() {
        AppHost.finish();
    }
    /**
     * Reassigned when a test recreates the activity, so the helpers always read this field instead
     * of keeping their own reference.
     */
    private MainActivity main;

    @Before public void logIn() throws Exception {
        // The logged-in activity that every helper below works on.
        main = AppHost.login();
        // the home page replaces whatever opens before it; the profile comes with it
        AppHost.waitFor(() -> current() instanceof HomePage && app().getProfile() != null);
    }

    /** D1: a promotion from the list; the rates reload with its discount and the button says so. */
    @Test
    public void d1_promotionDiscountsTheRates() throws Exception {
        // Subscribes consumer 10001 on the server beforehand; without it the promotions list shows
        // the pending message instead, as the recreate test checks.
        server("PUT", "EmailPromotion/members?consumerId=10001", "{\"status\":\"subscribed\"}");
        Parking parking = toParking("Covered Self Park", 10);
        chooseSave10(parking);
        screen(Parking.class);
        // A type-7 line item appears only once the quote has been reloaded with the promotion, so
        // waiting on it also waits for that reload.
        AppHost.waitFor(() -> charge(7) > 0);
        assertEquals("SAVE10", draft().getPromo().getDiscountCode());
        // The promo line should be 10% of the parking line rounded to cents, e.g. parking 50.85
        // gives 508.5, rounded to 509, then 5.09. The 0.011 tolerance allows one cent either way.
        assertEquals(Math.round(charge(1) * 10) / 100.0, charge(7), 0.011);
        assertEquals(main.getString(R.string.par_promo_applied), text(parking.getView(), R.id.fp_bt_promo));
    }

    /** After a promotion on one channel's rates, a rate tapped in the channel below them is booked with that channel. */
    @Test
    public void rateOfTheChannelBelowThePromoRatesKeepsItsChannel() throws Exception {
        server("PUT", "EmailPromotion/members?consumerId=10001", "{\"status\":\"subscribed\"}");
        chooseSave10(toParking("Covered Self Park", 10));
        RecyclerView list = recycler(screen(Parking.class));
        // Waits for both the promo reload and the prepaid row to appear before looking the row up
        // again to click it.
        AppHost.waitFor(() -> charge(7) > 0 && holderWith(list, t -> t.startsWith("Prepaid Covered Self Park")) != null);
        holderWith(list, t -> t.startsWith("Prepaid Covered Self Park")).itemView.findViewById(R.id.pra_rb_parkingType).performClick();
        // These are the rate and channel ids that the local server gives the prepaid row. A match
        // shows the row kept its own channel rather than the channel of the promo rates above it.
        assertEquals(420002, (int) draft().getRateResult().getRateId());
        assertEquals(1230, (int) draft().getChannelList().getChannelId());
    }

    /** A code typed as it stands in the list (in any case) is applied as that promotion. */
    @Test
    public void typedCodeOfTheListIsApplied() throws Exception {
        server("PUT", "EmailPromotion/members?consumerId=10001", "{\"status\":\"subscribed\"}");
        Parking parking = toParking("Covered Self Park", 10);
        Promotion promotion = toPromotions(parking);
        RecyclerView promos = recycler(promotion);
        AppHost.waitFor(() -> holderWith(promos, t -> t.startsWith("SAVE10")) != null);
        ((EditText) promotion.getView().findViewById(R.id.fp_ti_promo)).setText("save10");
        promotion.getView().findViewById(R.id.fp_bt_apply).performClick();
        screen(Parking.class);
        AppHost.waitFor(() -> charge(7) > 0);
        assertEquals(main.getString(R.string.par_promo_applied), text(parking.getView(), R.id.fp_bt_promo));
        // Going on to the review from the same rates screen also checks the discount title that
        // the typed code brought.
        assertEquals("Save 10% on parking", text(toReview(parking).getView(), R.id.rev_tv_discountTitle));
    }

    /** The promotions recreated before any list came (here: waiting for the e-mail) are asked for again. */
    @Test
    public void promotionsRecreatedWithoutAListAreAskedForAgain() throws Exception {
        Promotion promotion = toPromotions(toParking("Covered Self Park", 10));
        // No subscription was made here, so the list stays pending while the e-mail is
        // unconfirmed.
        AppHost.waitFor(() -> main.getString(R.string.pr_pending).equals(text(promotion.getView(), R.id.empty_text)));
        // Recreates the activity as a configuration change would; the old fragment reference is
        // stale afterwards, hence the new lookup below.
        main = AppHost.recreate(main);
        Promotion again = screen(Promotion.class);
        // The recreated fragment must reach the pending state again by itself, which it can only
        // do if it asks for the list once more.
        AppHost.waitFor(() -> main.getString(R.string.pr_pending).equals(text(again.getView(), R.id.empty_text)));
    }

    /** The "promo applied" check that ends while the app is in the background closes it all the same. */
    @Test
    public void promoAppliedClosesInTheBackground() throws Exception {
        server("PUT", "EmailPromotion/members?consumerId=10001", "{\"status\":\"subscribed\"}");
        chooseSave10(toParking("Covered Self Park", 10));
        screen(Parking.class);
        // The confirmation is found by its tag on the activity's own fragment manager.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PromoApplied") != null);
        AppHost.background();
        // Advances the main looper's clock by two seconds so that delayed work posted while in the
        // background gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PromoApplied"));
    }

    /** A code the server does not know is dropped again with its message. */
    @Test
    public void invalidPromoCodeIsRefused() throws Exception {
        // No subscription is made here; an unknown code is tried before any list is shown.
        Promotion promotion = toPromotions(toParking("Covered Self Park", 10));
        ((EditText) promotion.getView().findViewById(R.id.fp_ti_promo)).setText("NOSUCH");
        promotion.getView().findViewById(R.id.fp_bt_apply).performClick();
        screen(Parking.class);
        dialog(main.getString(R.string.invalid_promo_code));
        // The refused code must leave no promotion on the draft.
        assertNull(draft().getPromo());
    }

    /** D2: switching the promotional e-mails on, then confirming, leads on to the promotions. */
    @Test
    public void d2_optInToPromotionalEmails() throws Exception {
        Parking parking = toParking("Covered Self Park", 10);
        // The promo button opens the opt-in dialog first rather than going straight to the
        // promotions.
        parking.getView().findViewById(R.id.fp_bt_promo).performClick();
        PromOpt optIn = dialogFragment(PromOpt.class);
        // The dialog is used only once the session has its token.
        AppHost.waitFor(() -> app().getAuthToken() != null);
        View toggle = optIn.getView().findViewById(R.id.fep_tb_promoEmail);
        // Marks the toggle pressed, as a touch would, before the click.
        toggle.setPressed(true);
        toggle.performClick();
        // Switching on changes the dialog's action text to the accept wording.
        assertEquals(main.getString(R.string.epd_accept), text(optIn.getView(), R.id.rep_tv_acceptReject));
        optIn.getView().findViewById(R.id.rep_tv_acceptReject).performClick();
        ReoptPromo confirm = dialogFragment(ReoptPromo.class);
        // Reads the subscription back from the server, bypassing the app, to show the accept
        // reached it.
        assertTrue(server("GET", "EmailPromotion/Search-Members?consumerId=10001", null).contains("\"subscribed\""));
        // Even the reject choice on the confirm dialog leads on to the promotions.
        confirm.getView().findViewById(R.id.rdep_tv_reject).performClick();
        Promotion promotion = screen(Promotion.class);
        assertTrue(draft().isConfirmed());
        // the status the switch read was "unsubscribed": the list waits for the e-mail to be confirmed
        AppHost.waitFor(() -> main.getString(R.string.pr_pending).equals(text(promotion.getView(), R.id.empty_text)));
    }

    /** D3: points taken off the quote show on the review as a credit; Undo gives them back. */
    @Test
    public void d3_redeemPointsAndUndo() throws Exception {
        Review review = toReview("Covered Self Park");
        review.getView().findViewById(R.id.rev_bt_redeem).performClick();
        Redeem redeem = screen(Redeem.class);
        MaterialBetterSpinner amounts = redeem.getView().findViewById(R.id.rdm_ms_points);
        // Needs more than three entries because index 3 is picked below.
        AppHost.waitFor(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() > 3);
        AppHost.screenshot(main, "booking_redeem");
        amounts.showDropDown();
        // The drop-down list is not reachable publicly, so its popup is read through the private
        // field of AutoCompleteTextView. The get below works only because the spinner is one.
        Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView rows = ((ListPopupWindow) popup.get(amounts)).getListView();
        // Builds the row view through the adapter because a row may not be laid out yet; the
        // position and the id are both 3.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        // The fourth entry is worth three dollars.
        assertEquals("$3.00", text(redeem.getView(), R.id.rdm_tv_selectedPrice));
        redeem.getView().findViewById(R.id.rdm_bt_apply).performClick();
        Review again = screen(Review.class);
        // Type 14 is the points line; its total is stored as a positive amount while the review
        // shows it as a credit.
        assertEquals(3.00, charge(14), 0.001);
        assertEquals("-$3.00", text(again.getView(), R.id.rev_tv_loyalty_amount));
        // The same button now undoes the redemption; the quote is then reloaded, hence the wait
        // for the points line to go.
        again.getView().findViewById(R.id.rev_bt_redeem).performClick();
        AppHost.waitFor(() -> charge(14) == 0);
        assertEquals("Redeem", text(again.getView(), R.id.rev_bt_redeem));
        assertEquals("", text(again.getView(), R.id.rev_tv_loyalty_amount));
    }

    /** D4: a prepaid rate asks for a card; the one chosen from the saved cards shows on the review. */
    @Test
    public void d4_chooseAPaymentCard() throws Exception {
        Review review = chooseCard(toReview("Prepaid Self Park"));
        // The card label is masked, so only its last four digits are checked.
        assertTrue(text(review.getView(), R.id.rev_payment_card_nameDigits).endsWith("*1111"));
        assertEquals("1111", draft().getCards().getLastFourDigits());
    }

    /** D5: the terms must be accepted; then the booking is made and its confirmation opens. */
    @Test
    public void d5_reviewAndBook() throws Exception {
        Review review = toReview("Covered Self Park");
        AppHost.screenshot(main, "booking_review");
        // Tapped before ticking the terms, so the booking must not go ahead.
        review.getView().findViewById(R.id.rev_bt_bookNow).performClick();
        assertEquals(main.getString(R.string.rev_term_error), ShadowToast.getTextOfLatestToast());
        book(review);
        OrderConfirmation confirmation = screen(OrderConfirmation.class);
        // The confirmation receives the new reservation id as its bunData argument.
        assertTrue(confirmation.getArguments().getInt("bunData") > 0);
        // The draft is cleared once the booking has been made.
        assertNull(main.pendingReservation);
    }

    /** A payment the server refuses (the card was removed meanwhile) shows PaymentFailed. */
    @Test
    public void failedPaymentShowsPaymentFailed() throws Exception {
        Review review = chooseCard(toReview("Prepaid Self Park"));
        // Removes the chosen card from the vault on the server, using the id kept on the draft, so
        // the later charge is refused.
        server("DELETE", "consumers/paymentvault", "{\"paymentVaultId\":\"" + draft().getCards().getConsumerPaymentVaultId() + "\"}");
        book(review);
        screen(PaymentFailed.class);
    }

    /** D6: the confirmation: ticket, order details, and the code of "FVSM" and the reservation id. */
    @Test
    public void d6_confirmationWithItsBarcode() throws Exception {
        // Point total before booking, to show below that booking earned points.
        int points = app().getProfile().getPointTotal();
        OrderConfirmation confirmation = bookCoveredSelfPark();
        int id = confirmation.getArguments().getInt("bunData");
        View view = confirmation.getView();
        assertEquals(main.getString(R.string.roc_ticket, id), text(view, R.id.foc_tv_ticketNo));
        AppHost.waitFor(() -> "SNV Century Lot".equals(text(view, R.id.fod_tv_servicLocation)));
        // Matches the 10:00 arrival picked in toParking.
        assertTrue(text(view, R.id.fod_tv_dateArrival).endsWith(" at 10:00 AM"));
        ImageView code = view.findViewById(R.id.fb_img_qrCode);
        AppHost.waitFor(() -> code.getVisibility() == View.VISIBLE);
        AppHost.screenshot(main, "booking_confirmation");
        // Reads the pixels of the displayed image back as ARGB ints, turns them into luminance and
        // a binary bitmap, and decodes that; any code format the reader supports will do.
        Bitmap image = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = image.getWidth(), h = image.getHeight(), pixels[] = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The decoded text must be a fixed prefix followed by the reservation id.
        assertEquals("FVSM" + id, new MultiFormatReader().decode(read).getText());
        assertTrue(app().getProfile().getPointTotal() > points);
    }

    /** The review and the confirmation show the same lines, adding up to the total: three days and an hour (an
     *  extra day on the quote), the option chosen, the tax. */
    @Test
    public void reviewAndConfirmationShowTheSameLines() throws Exception {
        // Departure at 11 rather than 10 adds the hour that the quote counts as an extra day.
        toParking("Covered Self Park", 11).getView().findViewById(R.id.fp_bt_next).performClick();
        Service service = screen(Service.class);
        RecyclerView options = recycler(service);
        AppHost.waitFor(() -> holderWith(options, t -> t.startsWith("Exterior Hand Wash")) != null);
        // Ticks the service so that it shows as its own line with its own price.
        holderWith(options, t -> t.startsWith("Exterior Hand Wash")).itemView.findViewById(R.id.rfss_cb_select).performClick();
        service.getView().findViewById(R.id.fse_bt_done).performClick();
        Review review = screen(Review.class);
        AppHost.screenshot(main, "booking_review_lines");
        // 3 x 16.95 + 16.95 + 24.00 + 12% tax of 91.80 = 102.82
        String[] lines = {"$50.85", "$16.95 per day × 3", "Extra 1 day", "$16.95", "Exterior Hand Wash", "$24.00", "$11.02", "$102.82"};
        // The ids are listed in the same order as the expected texts.
        assertArrayEquals(lines, texts(review.getView(), R.id.rev_tv_price, R.id.rev_tv_priceDuration, R.id.rev_tv_extraDay,
                R.id.rev_tv_extraPrice, R.id.rev_tv_service, R.id.rev_tv_servicePrice, R.id.rev_tv_taxFeeCharges_amount, R.id.rev_tv_totalPrice));
        book(review);
        View view = screen(OrderConfirmation.class).getView();
        AppHost.waitFor(() -> "SNV Century Lot".equals(text(view, R.id.fod_tv_servicLocation)));
        AppHost.screenshot(main, "booking_confirmation_lines");
        // Only the per-day wording differs on the confirmation; every amount must be the same as
        // on the review.
        lines[1] = "$16.95 × 3 days";
        assertArrayEquals(lines, texts(view, R.id.fod_tv_totalDayParkingPrice, R.id.fod_tv_perDayParkingPrice, R.id.fod_tv_totalDayParkingPriceExtra,
                R.id.fod_tv_totalDayParkingPriceExtraValue, R.id.fod_tv_servicetType, R.id.fod_tv_servicetTypePrice, R.id.fod_tv_priceTaxes, R.id.fod_tv_totalPrice));
    }

    /** D7: the confirmation e-mail is sent again; the booking goes into the device calendar (of a phone in the lot's zone). */
    @Test
    public void d7_resendEmailAndAddToCalendar() throws Exception {
        // The device zone is set to the lot's zone, so the local 10:00 and the lot's 10:00 are the
        // same instant.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // Registers the stub provider under the calendar authority, so the app's calendar queries
        // and inserts reach it.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // The app's calendar calls are granted both permissions.
        shadowOf(main.getApplication()).grantPermissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        View view = bookCoveredSelfPark().getView();
        AppHost.waitFor(() -> "SNV Century Lot".equals(text(view, R.id.fod_tv_servicLocation)));
        view.findViewById(R.id.fod_tv_resend).performClick();
        AppHost.waitFor(() -> main.getString(R.string.mrod_resendCon_email_toast).equals(ShadowToast.getTextOfLatestToast()));
        view.findViewById(R.id.fod_bt_calendar).performClick();
        // Accepts the use of the default calendar, which is the single row that the stub's query
        // returns.
        dialog(main.getString(R.string.default_calendar_message)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog(main.getString(R.string.added_calendar_message));
        // Exactly one insert must have happened.
        assertEquals(1, calendar.events.size());
        ContentValues event = calendar.events.get(0);
        assertTrue(event.getAsString(CalendarContract.Events.TITLE).contains("SNV Century Lot"));
        // 7 is the id that the stub's query row reports.
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // the instant of 10:00 tomorrow at the lot (Los Angeles)
        assertEquals(java.time.LocalDate.now().plusDays(1).atTime(10, 0).atZone(java.time.ZoneId.of("America/Los_Angeles"))
                .toInstant().toEpochMilli(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // The event lasts one hour: 3,600,000 ms.
        assertEquals(3600000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(event.getAsString(CalendarContract.Events.EVENT_LOCATION).startsWith("9100 Century Way"));
    }

    /** The device's calendar provider: one visible primary calendar (id 7); inserted events are kept. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Holds each inserted event's values in insertion order.
         */
        final List<ContentValues> events = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, selection and order. The row has two values, so the app's
            // projection must name two columns, or MatrixCursor.addRow throws
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7L, "Personal"});
            return cursor;
        }
        /**
         * The returned id is the new list size, so the first event gets id 1.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            return ContentUris.withAppendedId(uri, events.size());
        }
        /**
         * No MIME type, and deletes and updates change nothing and report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Arrival tomorrow 10:00, departure three days later at the hour: the home location's rates, one chosen. */
    private Parking toParking(String rate, int departureHour) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.btmNavBar)).setSelectedItemId(R.id.action_reservation);
        // Arrival is one day from today at 10 AM.
        pickDayAndTime(screen(SelectArrivalDateFragment.class), 1, 10);
        // Departure is four days from today, three days after arrival, at the given hour.
        pickDayAndTime(screen(SelectDepartureDateFragment.class), 4, departureHour);
        Parking parking = screen(Parking.class);
        RecyclerView list = recycler(parking);
        // Rows arrive asynchronously, so the row is found once to wait and again to click it.
        AppHost.waitFor(() -> holderWith(list, t -> t.startsWith(rate)) != null);
        holderWith(list, t -> t.startsWith(rate)).itemView.findViewById(R.id.pra_rb_parkingType).performClick();
        // The click is taken only once the draft holds the chosen rate.
        AppHost.waitFor(() -> draft().getRateResult() != null);
        return parking;
    }

    /** Next on the rates, Done on the services when the rate has some. */
    private Review toReview(String rate) throws Exception {
        return toReview(toParking(rate, 10));
    }

    /**
     * Goes from a rates screen already set up to the review, which lets a test check that same
     * rates screen first.
     */
    private Review toReview(Parking parking) throws Exception {
        parking.getView().findViewById(R.id.fp_bt_next).performClick();
        // A rate with no services skips the services screen, so either screen may show next.
        AppHost.waitFor(() -> current() instanceof Service || current() instanceof Review);
        if (current() instanceof Service) screen(Service.class).getView().findViewById(R.id.fse_bt_done).performClick();
        return screen(Review.class);
    }

    /** Apply promo; the e-mail offer is left as it is; the promotions open. */
    private Promotion toPromotions(Parking parking) throws Exception {
        // The promo button first shows the opt-in dialog.
        parking.getView().findViewById(R.id.fp_bt_promo).performClick();
        PromOpt optIn = dialogFragment(PromOpt.class);
        AppHost.waitFor(() -> app().getAuthToken() != null);
        // The action is tapped without touching the toggle, so the opt-in stays as the server has
        // it.
        optIn.getView().findViewById(R.id.rep_tv_acceptReject).performClick();
        return screen(Promotion.class);
    }

    /** SAVE10 chosen from the promotions and Done. */
    private void chooseSave10(Parking parking) throws Exception {
        Promotion promotion = toPromotions(parking);
        RecyclerView promos = recycler(promotion);
        AppHost.waitFor(() -> holderWith(promos, t -> t.startsWith("SAVE10")) != null);
        // Selects the row's radio; the promotion takes effect on Done.
        holderWith(promos, t -> t.startsWith("SAVE10")).itemView.findViewById(R.id.rfpa_rb_selected).performClick();
        promotion.getView().findViewById(R.id.fp_bt_done).performClick();
    }

    /**
     * Picks the saved card ending in 1111 as the default and goes back to the review.
     */
    private Review chooseCard(Review review) throws Exception {
        review.getView().findViewById(R.id.rev_bt_changePayment).performClick();
        ChoosePayment choose = screen(ChoosePayment.class);
        RecyclerView cards = recycler(choose);
        AppHost.waitFor(() -> holderWith(cards, t -> t.endsWith("1111")) != null);
        AppHost.screenshot(main, "booking_choose_card");
        holderWith(cards, t -> t.endsWith("1111")).itemView.findViewById(R.id.rfv_rb_default).performClick();
        // This button returns to the review with the chosen card.
        choose.getView().findViewById(R.id.fc_bt_booking).performClick();
        return screen(Review.class);
    }

    /**
     * Ticks the terms box first, because booking is refused without it. A second call would untick
     * it, since performClick toggles.
     */
    private void book(Review review) throws Exception {
        review.getView().findViewById(R.id.rev_cb_termsConditions).performClick();
        review.getView().findViewById(R.id.rev_bt_bookNow).performClick();
    }

    /**
     * Books the covered rate with no extras and returns the confirmation screen.
     */
    private OrderConfirmation bookCoveredSelfPark() throws Exception {
        book(toReview("Covered Self Park"));
        return screen(OrderConfirmation.class);
    }

    /** The day (on this month's page or a later one) and the hour (AM) in the time picker it opens. */
    private static void pickDayAndTime(Fragment screen, int fromToday, int hour) throws Exception {
        // The target date in the default time zone, fromToday days ahead.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, fromToday);
        CalendarView2 calendar = screen.getView().findViewById(R.id.frsa_datePicker_arrival);
        CalendarEvent day = null;
        // Each pass scans the shown month for an enabled cell of that date. When there is none, it
        // pages forward one month and scans again, as when tomorrow falls in next month.
        for (int page = 0; day == null; page++) {
            for (CalendarEvent cell : calendar.page.days) {
                if (cell.getDate().equals(CalendarDay.from(when)) && cell.isEnabled()) day = cell;
            }
            if (day == null) screen.getView().findViewById(R.id.frsa_img_nextMonth).performClick();
        }
        day.performClick();
        // A one-slot array, because the lambda cannot assign a local variable.
        Fragment[] dialog = new Fragment[1];
        // Waits for both the picker fragment and its view, because the picker is read out of that
        // view.
        AppHost.waitFor(() -> (dialog[0] = screen.getChildFragmentManager().findFragmentByTag("TimePickerDialogFragment")) != null
                && dialog[0].getView() != null);
        SublimeTimePicker picker = dialog[0].getView().findViewById(R.id.fdt_timePicker);
        // Sets the hour, minute 0 and the first AM/PM entry, which is AM per the method's comment.
        picker.hourColumn.setValue(hour);
        picker.minuteColumn.setValue(0);
        picker.amPmColumn.setValue(0);
        dialog[0].getView().findViewById(R.id.fdt_bt_ok).performClick();
        // Waits until the dialog has gone, so that the next screen is in place on return.
        AppHost.waitFor(() -> !dialog[0].isAdded());
    }

    /**
     * The application object that holds the session's profile, token and user name.
     */
    private AppGlobal app() { return (AppGlobal) main.getApplication(); }
    /**
     * The draft reservation kept by the activity; it is null after a booking.
     */
    private MCreateReservation draft() { return main.pendingReservation; }
    private Fragment current() { return AppHost.shown(main); }

    /**
     * The fragment of that type shown in the activity.
     */
    private <T extends Fragment> T screen(Class<T> type) throws Exception {
        return AppHost.screen(main, type);
    }

    /** A dialog fragment shown over the screen (tagged with its class name). */
    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T dialogFragment(Class<T> type) throws Exception {
        // A one-slot array, because the lambda assigns the lookup result.
        Fragment[] found = new Fragment[1];
        AppHost.waitFor(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())) != null
                && found[0].getView() != null);
        return (T) found[0];
    }

    /** The shown alert with the message. */
    private static AlertDialog dialog(String message) throws Exception {
        // Waits until the most recent dialog is a showing AlertDialog whose message view has
        // exactly this text.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The texts of the given ids, in order, ready for one array comparison.
     */
    private static String[] texts(View root, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = text(root, ids[i]);
        return texts;
    }

    private static String text(View root, int id) {
        // Gives null when the root has no view with that id.
        return root.findViewById(id) == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A line item total of the draft's quote by type (1 parking, 7 promo, 14 points), 0 when absent. */
    private double charge(int type) {
        // Sums every item of that type, so two items of the same type add up. For example, type-1
        // items of 50.85 and 16.95 give 67.80.
        double total = 0;
        for (MReceiptLineItem item : draft().getRateResult().getQuoteItem().getItemizedCharges()) {
            // Items with no type are skipped, which also avoids unboxing a null.
            if (item.getLineItemTypeId() != null && item.getLineItemTypeId() == type) total += item.getLineItemTotal();
        }
        return total;
    }

    private static RecyclerView recycler(Fragment screen) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        // The first RecyclerView inside the screen's view, once its adapter is set.
        AppHost.waitFor(() -> (list[0] = AppHost.find(screen.getView(), RecyclerView.class)) != null && list[0].getAdapter() != null);
        return list[0];
    }

    /** The row (scrolled into view) one of whose texts is as wanted, or null. */
    private static RecyclerView.ViewHolder holderWith(RecyclerView list, Predicate<String> text) {
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            // Scrolls to each position and idles the main looper so that the row is laid out.
            // Off-screen positions have no holder until then, and the first match in adapter order
            // is returned.
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            if (holder != null && hasText(holder.itemView, text)) return holder;
        }
        return null;
    }

    private static boolean hasText(View view, Predicate<String> text) {
        // Checks whether any TextView in the row's view tree has a text that passes the test.
        return AppHost.first(view, v -> v instanceof TextView && text.test(((TextView) v).getText().toString())) != null;
    }

    /** A request to the local server as another client would make it (the session's token). */
    private String server(String method, String path, String body) throws Exception {
        // The user name is sent as the Authorization header, and no body is sent when body is
        // null.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(AppHost.server.baseUrl() + path))
                .header("Content-Type", "application/json").header("Authorization", app().getUserName())
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        // Returns the response body whatever the status, on a new client for each call.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
