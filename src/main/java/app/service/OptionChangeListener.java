/*
 * Callback that ServiceOptionsAdapter fires after a checkbox changes an option's selection.
 */
package app.service;

public interface OptionChangeListener {
    void onOptionsChanged();
}
