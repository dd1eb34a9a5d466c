/*
 * Screen contract for the card list: show all cards, show the empty state, or remove one row.
 */
package callera;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCards;
import mp.wallypark.utility.mvp.MvpView;

public interface CardsView extends MvpView,CardItemView {

    void showNoCards();

    void showCards(ArrayList<MCards> cards);

    void removeCardAt(int position);

}
