/*
 * Fixed view-type codes 0 to 7, plus getListItemType so that each list item reports which code
 * applies to it.
 */
package mp.wallypark.controllers.globalInterface;

public interface AdapterTypes {

    int TYPE_RATE = 0;

    int TYPE_NORMAL = 1;

    int TYPE_EMPTY = 2;

    int TYPE_HEADER = 3;

    int TYPE_SUB_HEADER = 4;

    int TYPE_ERROR = 5;

    int TYPE_LOADER = 6;

    int TYPE_EMPTY_EWR = 7;


    int getListItemType();

}
