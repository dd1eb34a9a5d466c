/*
 * Notified through onSubmitted when a submission has taken place.
 */
package app.corporate;

public interface SubmitCallback {
    void onSubmitted();
}
