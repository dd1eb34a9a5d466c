/*
 * Callbacks the redeem-points presenter drives: loading state, point and balance text, the dollar
 * option list and the end of the flow.
 */
package ui.redeempoints;

import java.util.List;

import mp.wallypark.data.modal.MCommon;
import mp.wallypark.utility.mvp.MvpView;

public interface RedeemPointsView extends MvpView {

    void setLoading(boolean loading);

    /**
     * Called both for a $0.00 choice and after a successful apply.
     */
    void finishRedeem();

    void setPointsInfo(String pointsPerValue, String pointValue);

    void showBalanceText(String text);

    void showSummaryText(String discountText);

    void resetRedeemState();

    void showDiscountText(String discountText);

    void showPointsRedeemed();

    void showAmountOptions(List<MCommon> options);

    void showNoPoints();

    void showPointsUsed(String pointsUsed);
}
