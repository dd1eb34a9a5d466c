/*
 * Screen operations the promo presenter drives: progress and loading indicators, showing or
 * refreshing the promo list and single rows, empty and error states, the applied and cleared
 * outcomes, and enabling interaction.
 */
package app.promo;

import java.util.List;

import mp.wallypark.data.modal.MPromo;
import mp.wallypark.utility.mvp.MvpView;

public interface PromoView extends MvpView
{
    void hideProgress();
    void refreshList();
    void showPromos(List<MPromo> promos);
    void showNoPromos();
    void showNoPromosMessage();
    void showLoading();
    void showInvalidCodeError();
    void hideDiscountLoading();
    void hideDiscountProgress();
    void refreshPromoItem(int position);
    void showNoPromoSelected();
    void onPromoApplied();
    void showPromoCleared();
    void showPromoEmptyState();
    void showErrorMessage(String message);
    void setInteractionEnabled(boolean enabled);
}
