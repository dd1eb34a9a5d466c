package app.adapter.holders;

/**
 * Receives reservation and direction taps from the rates block, with the adapter position.
 */
public interface RatesListener {
	void onReservationClick(int position);
	void onDirectionClick(int position);
}
