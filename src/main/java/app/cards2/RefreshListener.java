/*
 * Single-method callback, onRefresh, with no arguments and no return value.
 */
package app.cards2;

public interface RefreshListener {

    void onRefresh();
}
