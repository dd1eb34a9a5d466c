package util.listeners;

/**
 * Receives a map point (latitude, longitude) to show.
 */
public interface PointListener {
    void onPoint(double lat, double lng);
}
