package app.helpers;

/**
 * The time zone of a place, found offline from its coordinates: the North American zones by
 * longitude band (Alaska and Hawaii apart); elsewhere the whole-hour zone of the longitude.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** Coordinates as the server sends them (decimal degrees, as text). */
    public static String getTimeZoneId(String latitude, String longitude) {
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        if (lat > 14 && lat < 72 && lng > -170 && lng < -52) {
            if (lat < 25 && lng < -150) return "Pacific/Honolulu";
            if (lat > 51 && lng < -130) return "America/Anchorage";
            if (lng < -114.5) return "America/Los_Angeles";
            if (lng < -101.5) return "America/Denver";
            if (lng < -86.5) return "America/Chicago";
            if (lng < -67.5) return "America/New_York";
            return "America/Halifax";
        }
        // Etc/GMT names count the other way round: Etc/GMT+5 is five hours behind UTC.
        long hours = Math.round(lng / 15);
        return hours == 0 ? "UTC" : "Etc/GMT" + (hours < 0 ? "+" : "-") + Math.abs(hours);
    }
}
