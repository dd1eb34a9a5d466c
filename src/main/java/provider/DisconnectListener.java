/*
 * Callback through which a provider row reports a disconnect click by its adapter position.
 */
package provider;

public interface DisconnectListener {

    void onDisconnectClick(int position);
}
