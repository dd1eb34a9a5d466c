/*
 * One-method callback, emptyItem, with no parameters and no return value.
 */
package mp.wallypark.controllers.globalInterface;

public interface VHEmptyListener {
    void emptyItem();
}
