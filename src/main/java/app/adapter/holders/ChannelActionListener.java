/*
 * Joins the retry, record and rates callbacks into one listener type.
 */
package app.adapter.holders;

public interface ChannelActionListener extends RetryListener, RecordListener, RatesListener {
}
