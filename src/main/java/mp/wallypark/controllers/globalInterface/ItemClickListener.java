package mp.wallypark.controllers.globalInterface;

/**
 * V is the item type that the adapter passes back on a click.
 */
public interface ItemClickListener<V> {

    /**
     * @param object which represents a object of the adapter view which is clicked.
     */
    void itemClickListener(V object);
}
