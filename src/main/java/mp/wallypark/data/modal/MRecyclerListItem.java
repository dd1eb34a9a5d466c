/*
 * Numeric row-type codes for list items, which each item reports through getListItemType.
 */
package mp.wallypark.data.modal;

public interface MRecyclerListItem {
    int TYPE_HEADER = 1;
    int TYPE_NORMAL = 2;
    int TYPE_ERROR = 3;
    int TYPE_LOADER = 4;
    int TYPE_SUB_HEADER = 5;
    int TYPE_SUB_EMPTY = 6;

    int getListItemType();
}
