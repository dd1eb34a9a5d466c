package contactnumbers;

import mp.wallypark.controllers.globalInterface.ItemClickListener;

/**
 * What a contact-number row reports to: the tapped row's position.
 */
public interface ContactNumbersContext extends ItemClickListener<Integer> {
}
