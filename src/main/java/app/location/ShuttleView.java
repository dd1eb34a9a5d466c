/*
 * One-method contract for asking a screen to redraw its list.
 */
package app.location;

public interface ShuttleView {

    void refreshList();
}
