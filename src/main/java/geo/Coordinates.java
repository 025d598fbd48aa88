/*
 * An immutable latitude and longitude pair. toString gives "lat,lng" with no space, for example
 * "40.7,-74.0".
 */
package geo;

import java.io.Serializable;

public class Coordinates implements Serializable {

    private final double latitude;
    private final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
