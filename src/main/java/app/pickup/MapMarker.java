/*
 * Supplies the coordinates and tag name needed to place a stop or live shuttle on the pickup map.
 */
package app.pickup;

public interface MapMarker {
    Double getLatitude();

    Double getLongitude();

    String getTagName();
}
