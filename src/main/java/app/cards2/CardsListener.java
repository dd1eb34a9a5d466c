/*
 * Callbacks for card list events: cards loaded, a toggle switched, a card chosen, dismissal, and
 * no cards.
 */
package app.cards2;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCards;

public interface CardsListener {
     void onCardsLoaded(ArrayList<MCards> listCard);
     void onToggle(boolean checked);
    void onCardSelected(MCards cardInfo);
    void onDismiss();
    void onEmpty();
}
