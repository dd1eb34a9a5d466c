package app.adapter.holders;

/**
 * Receives taps on a channel header row, with its adapter position.
 */
public interface RecordListener {
	void onRecordClick(int position);
}
