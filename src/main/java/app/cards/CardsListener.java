/*
 * Adds a retry request for failed card-type loads to the empty-row and item-click callbacks.
 */
package app.cards;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.controllers.globalInterface.VHEmptyListener;

public interface CardsListener
		extends VHEmptyListener, ItemClickListener<Integer>
{
	void onRetryRequested();
}
