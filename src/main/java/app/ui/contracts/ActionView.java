/*
 * Contract for a screen that can run a single action on request.
 */
package app.ui.contracts;

public interface ActionView {
    void performAction();
}
