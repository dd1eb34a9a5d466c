/*
 * Runs the saved-card screen. setCards stores the list and shows it. deleteCard sends a delete
 * request for one card; on success it removes that card from both the list and the view, and shows
 * the empty state when no cards remain. setCards must run before deleteCard, which reads the
 * stored list. Every callback rechecks the view, because the view may be detached before the
 * response arrives.
 */
package callera;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp.wallypark.data.modal.MCardDelete;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CardsPresenter extends BasePresenter<CardsView> implements ViewLifecycleAware {
    public final DataRepository api;

    public ArrayList<MCards> cards;

    public CardsPresenter(CardsView view, DataRepository repository){
        this.view=view;
        this.api =repository;

    }

    public void deleteCard(final int position, Context mContext, String cookie,
                    String consumerId, Map<String,String> errorMap){

        if (view == null) {
            return;
        }
        view.setProgressBar(true);
        Map<String, Integer> map=new HashMap<>();
        // consumerId and the card's payment vault id must be decimal integer strings, or parseInt
        // throws.
        map.put("consumerId",Integer.parseInt(consumerId));

        // The card is captured now so that the success callback can still find it if the list has
        // shifted while the request was pending.
        final MCards card = cards.get(position);
        map.put("paymentVaultId",Integer.parseInt(card.getConsumerPaymentVaultId()));

        api.deleteCard(cookie,map, new ApiService.Callback<MCardDelete>() {
            @Override
            public void onSuccess(MCardDelete result) {
                if (view!=null){
                    view.setProgressBar(false);
                    int index = cards.size() - 1;
                    while (index >= 0 && cards.get(index) != card) index--;
                    if (index >= 0) {
                        cards.remove(index);
                        view.removeCardAt(index);
                    }

                    if (ValidationUtils.isEmpty(cards))
                        view.showNoCards();
                }

            }

            @Override
            public void onFailure(MError error) {
                if (view!=null){
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view!=null){
                    view.setProgressBar(false);
                    // errorCode is used as a string resource id.
                    view.showToast(view.getContext().getString(errorCode));
                }

            }
        });
    }


    public void setCards(ArrayList<MCards> cards) {
        this.cards=cards;
        view.showCards(cards);


    }
}
