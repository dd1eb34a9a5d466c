/*
 * Spinner item contract: a numeric code, display text from toString, and the list item type it
 * inherits.
 */
package mp.wallypark.controllers.globalInterface;

public interface CommonSpinnerItem extends AdapterTypes {
    int code();

    @Override
    String toString();
}
