/*
 * Declares location items that supply a display string and a location code.
 */
package mp.wallypark.data.modal;

public interface MCommonLocation {
    String toString();
    String getLocationCode();
}
