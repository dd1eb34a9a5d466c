/*
 * Callbacks CardsPresenter uses to drive the card screen: showing and updating the list by
 * position, empty and error states, the chosen card, loaded card types, and a row refresh after
 * the card-type flag changes.
 */
package app.cards;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.utility.mvp.MvpView;

public interface CardsView extends MvpView
{
	void showCards(ArrayList<MCards> cards);

	void showNoCards();

	void showLoadError();

	void onCardSelected(MCards card);

	void showCardTypes(ArrayList<MCardTypes> types);

	void showAddCardPrompt();

	void onCardCountChanged(int count);

	void onCardRemoved(int position);

	void notifyCardChanged(int index);

	void showFilteredCards(ArrayList<MCards> mCards);
}
