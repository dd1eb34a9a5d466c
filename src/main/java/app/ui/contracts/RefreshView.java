/*
 * Contract for a screen whose contents can be refreshed on demand.
 */
package app.ui.contracts;

public interface RefreshView {
    void refresh();
}
