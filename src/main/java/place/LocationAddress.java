package place;

import android.location.Address;

/** A geocoded address with the location type it was taken for. */
public class LocationAddress {

    private final Address address;
    private final int type;

    public LocationAddress(Address address, int type) {
        this.address = address;
        this.type = type;
    }

    public Address getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }
}
