/*
 * Contract for a screen that shows either its content or an empty state.
 */
package app.ui.contracts;

public interface ContentView {
    void showContent();
    void showEmpty();
}
