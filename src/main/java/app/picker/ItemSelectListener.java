/*
 * Callback that hands a tapped row's adapter position and its item to the owner.
 */
package app.picker;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

public interface ItemSelectListener<T extends CommonSpinnerItem> {
	void onItemSelected(int position, T item);
}
