/*
 * A static helper that computes the great-circle distance with the haversine formula, on a sphere
 * of radius 3958.8 miles.
 */
package geo;

public final class GeoUtils {

    private static final double EARTH_RADIUS_MILES = 3958.8;

    private GeoUtils() {
    }

    /** Great-circle distance in miles between two points given in degrees. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1, …) clamps rounding error so that asin never gets a value above 1 and returns NaN,
        // as can happen for nearly antipodal points.
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
