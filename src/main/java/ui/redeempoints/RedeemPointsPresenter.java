/*
 * Turns a reservation's loyalty point balance into a whole-dollar discount the user can pick, and
 * applies it to the reservation's quote. setReservation supplies the token, reservation id and
 * reservation object. loadRedeemPoints fetches the balance into redeemPoints, and
 * updateRedeemOptions derives the redeemable dollars and pushes balance, totals and a $0.00-to-cap
 * option list to the view. redeemPoints then converts the chosen option back to points and, on
 * success, writes the returned quote into the shared reservation. Every network callback returns
 * early when the view has gone, since a response can arrive after detachment.
 */
package ui.redeempoints;

import app.helpers.ValidationUtils;
import logging.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiService;
import app.api.DataRepository;

import mp.wallypark.data.modal.MCommon;
import mp.wallypark.data.modal.MQuoteItem;
import mp.wallypark.data.modal.MRedeemPoints;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class RedeemPointsPresenter extends BasePresenter<RedeemPointsView> implements ViewLifecycleAware {

    public final DataRepository repository;

    public String token;

    public String reservationId;

    /**
     * Set by a successful loadRedeemPoints; updateRedeemOptions, showPointsInfo and redeemPoints
     * all read it, so each needs that load first.
     */
    public MRedeemPoints redeemPoints;

    public MCreateReservation reservation;

    public RedeemPointsPresenter(RedeemPointsView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void redeemPoints(String selectedAmountText) {
        if (ValidationUtils.isNull(view)) {
            return;
        }

        int selectedAmount = parseAmount(selectedAmountText);
        // Zero is the $0.00 option; it ends the flow without any request.
        if (selectedAmount == 0) {
            view.finishRedeem();
            return;
        }

        view.setLoading(true);
        // Points sent are dollars times points per unit, e.g. $5 at 100 points per unit sends 500.
        repository.applyLoyaltyPoints(token, String.valueOf(reservation.getRateResult().getQuoteItem().getQuoteId()),
                selectedAmount * redeemPoints.getPointsPerValue(), new ApiService.Callback<MQuoteItem>() {
                    @Override
                    public void onSuccess(MQuoteItem result) {
                        if (view == null) {
                            return;
                        }
                        view.setLoading(false);
                        // Replaces the quote inside the reservation object passed to
                        // setReservation, so anything holding that same object sees the updated
                        // quote.
                        reservation.getRateResult().setQuoteItem(result);
                        view.finishRedeem();
                    }

                    @Override
                    public void onFailure(MError error) {
                        if (view == null) {
                            return;
                        }
                        view.setLoading(false);
                        view.showToast(error.getMessage());
                    }

                    @Override
                    public void onNetworkFailure(int messageId) {
                        if (view == null) {
                            return;
                        }
                        view.setLoading(false);
                        view.showToast(view.getContext().getString(messageId));
                    }
                });
    }

    public final String formatCurrency(int dollars) {
        // US symbols keep the dollar sign and a dot decimal whatever the device locale; 7 becomes
        // "$7.00", the form parseAmount reads back.
        DecimalFormat f = new DecimalFormat("$#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return f.format(dollars);
    }

    public final void buildAmountOptions(int dollars) {
        List<MCommon> options = new ArrayList<>();
        // Inclusive bound: dollars 3 gives four options, $0.00 through $3.00.
        for (int i = 0; i <= dollars; i++) {
            MCommon option = new MCommon();
            option.setText(formatCurrency(i));
            options.add(option);
        }
        view.showAmountOptions(options);
    }

    /**
     * amount caps the options offered later; reservationId must be a numeric string for
     * Integer.parseInt.
     */
    public void loadRedeemPoints(final int amount) {
        Logger.log("" + amount);
        view.setProgressBar(true);
        repository.redeemPoints(token, Integer.parseInt(reservationId), new ApiService.Callback<MRedeemPoints>() {
            @Override
            public void onSuccess(MRedeemPoints result) {
                if (view == null) {
                    return;
                }
                view.setProgressBar(false);
                view.showPointsRedeemed();
                redeemPoints = result;
                updateRedeemOptions(amount);
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.setProgressBar(false);
                view.resetRedeemState();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageId) {
                if (view == null) {
                    return;
                }
                view.setProgressBar(false);
                view.resetRedeemState();
                view.showToast(view.getContext().getString(messageId));
            }
        });
    }

    public final void updateRedeemOptions(int amount) {
        int totalPointBalance = 0;

        // The balance only counts once it covers at least one unit of value
        boolean hasEnoughPointsToRedeem = redeemPoints.getPointsPerValue() <= redeemPoints.getTotalPointBalance();
        if (hasEnoughPointsToRedeem) {
            totalPointBalance = redeemPoints.getTotalPointBalance();
        }
        // The view gets the whole counted balance, not the part the capped amount would use.
        showPointsUsed(totalPointBalance);

        // Integer division drops leftover points: 250 points at 100 per unit gives 2 dollars,
        // while a balance of 80 was zeroed above and gives 0.
        int dollars = totalPointBalance / redeemPoints.getPointsPerValue();
        showBalance(dollars);

        // Caps the requested amount at what the balance covers: amount 5 with 2 dollars available
        // offers $0.00 to $2.00, while amount 1 offers only up to $1.00.
        if (amount >= dollars) {
            amount = dollars;
        }
        showPointsInfo();
        showTotal(formatCurrency(amount));

        if (amount > 0) {
            buildAmountOptions(amount);
        } else {
            view.showNoPoints();
        }
    }

    public final int parseAmount(String selectedAmount) {

        Number number = null;
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
        try {
            number = nf.parse(selectedAmount);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Whole-dollar text such as "$12.00" parses to an integral Number whose string form is
        // "12".
        return Integer.valueOf(number.toString());
    }

    public final void showPointsInfo() {
        // The point value is truncated to an int before display.
        view.setPointsInfo(String.valueOf(redeemPoints.getPointsPerValue()),
                String.valueOf(redeemPoints.getPointValue().intValue()));
    }

    public final void showBalance(int dollars) {
        // Wraps the balance in parentheses, e.g. "($2.00)".
        view.showBalanceText(String.format(Locale.getDefault(), "(%s)", formatCurrency(dollars)));
    }

    public void setReservation(String token, String reservationId, MCreateReservation reservation) {
        this.token = token;
        this.reservationId = reservationId;
        this.reservation = reservation;
    }

    public final void showPointsUsed(int totalPointBalance) {
        view.showPointsUsed(String.valueOf(totalPointBalance));
    }

    public final void showTotal(String discountText) {
        // The same discount text feeds both view slots.
        view.showDiscountText(discountText);
        view.showSummaryText(discountText);
    }
}
