/*
 * Immutable holder of a stored home location. The constructor fixes all five fields, and isSet
 * decides from the code alone whether any location was stored.
 */
package locations;

import java.io.Serializable;

/** The stored home location: type 2 city, 3 zip, 4 county, else a state; code is its state code. */
public class LocationDetails implements Serializable {

    private final int type;
    private final String code;
    private final String city;
    private final String county;
    private final String zip;

    public LocationDetails(int type, String code, String city, String county, String zip) {
        this.type = type;
        this.code = code;
        this.city = city;
        this.county = county;
        this.zip = zip;
    }

    /**
     * True only when the code has a non-blank value. The type, city, county and zip are not
     * checked, so an object with a city but a null code counts as unset.
     */
    public boolean isSet() {
        return code != null && !"".equals(code.trim());
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getZip() {
        return zip;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[type=" + type + ", code=" + code + ", city=" + city + ", county=" + county + ", zip=" + zip + "]";
    }
}
