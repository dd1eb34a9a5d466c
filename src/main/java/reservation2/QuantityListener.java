/*
 * Callback reporting that the quantity at a list position changed.
 */
package reservation2;

public interface QuantityListener {
    void onQuantityChanged(int position);
}
