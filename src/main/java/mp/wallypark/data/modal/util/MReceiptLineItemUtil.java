/*
 * Looks up a receipt line item by its type id and returns an empty item, never null, when none
 * matches.
 */
package mp.wallypark.data.modal.util;

import java.util.List;

import mp.wallypark.data.modal.MReceiptLineItem;

public class MReceiptLineItemUtil {

    public static MReceiptLineItem getMReceiptLineItemForId(List<MReceiptLineItem> receiptLineItems, int lineItemTypeId){
        MReceiptLineItem receiptLineItem = new MReceiptLineItem();
        receiptLineItem.setLineItemTypeId(lineItemTypeId);
        // List.indexOf compares elements with MReceiptLineItem.equals against a probe that holds
        // only the type id, and returns the first element that is equal.
        int position = receiptLineItems.indexOf(receiptLineItem);
        return position >= 0 ? receiptLineItems.get(position) : new MReceiptLineItem();
    }
}
