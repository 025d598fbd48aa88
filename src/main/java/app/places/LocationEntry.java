/*
 * Copies the city, county, state and zip of a location's Android Address into a serialisable
 * snapshot. isValid says whether enough is known to name a place.
 */
package app.places;

import android.location.Address;

import place.LocationAddress;

import java.io.Serializable;

/** The user's last location as address fields. */
public class LocationEntry implements Serializable {

    private final String city;
    private final String county;
    private final String state;
    private final String zipCode;

    public LocationEntry(LocationAddress location) {
        // A null location, or a location without an address, leaves all four fields null.
        Address address = location != null ? location.getAddress() : null;
        city = address != null ? address.getLocality() : null;
        county = address != null ? address.getSubAdminArea() : null;
        state = address != null ? address.getAdminArea() : null;
        zipCode = address != null ? address.getPostalCode() : null;
    }

    /** True when it names a place: a city, a county or a zip code. */
    public boolean isValid() {
        // The state alone is not enough: an entry with only a state gives false, while one with
        // only a zip code gives true.
        return notBlank(city) || notBlank(county) || notBlank(zipCode);
    }

    private static boolean notBlank(String s) {
        return s != null && !"".equals(s.trim());
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[city=" + city + ", county=" + county + ", state=" + state + ", zip=" + zipCode + "]";
    }
}
