/*
 * Callback contract that reports a selected row by its integer position.
 */
package reservation;

public interface ItemPositionListener {
   public void onPositionSelected(int position);
}
