/*
 * Receives a popup pick: the popup's id, the row position and the chosen item.
 */
package app.picker;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

public interface PopupItemListener {
	void onPopupItemPicked(int id, int position, CommonSpinnerItem item);
}
