/*
 * Holds one service centre that fromJson reads from JSON and toJson writes back. Latitude and
 * longitude stay text exactly as sent. Coordinates, distance and selection are neither read nor
 * written as JSON: they start as null, null and false and change only through their setters.
 */
package center;

import geo.Coordinates;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A service centre: its id, name, address and location (latitude and longitude as sent, text). */
public class LinkReference implements Serializable {

    private String centerId;
    private String name;
    private String address;
    private String phone;
    private String latitude;
    private String longitude;
    /**
     * Display value only; it is null until setDistance is called.
     */
    private String distance;
    /**
     * Not filled by fromJson, so it is null until setCoordinates is called.
     */
    private Coordinates coordinates;
    /**
     * False after fromJson and left out of toJson, so a round trip through JSON loses the
     * selection.
     */
    private boolean selected;

    /**
     * Each missing key becomes an empty string rather than null, so after fromJson every getter
     * for the six JSON fields returns text; a centre without "Latitude" reads as "".
     */
    public static LinkReference fromJson(JSONObject json) {
        LinkReference center = new LinkReference();
        center.centerId = json.optString("CenterId", "");
        center.name = json.optString("Name", "");
        center.address = json.optString("Address", "");
        center.phone = json.optString("Phone", "");
        center.latitude = json.optString("Latitude", "");
        center.longitude = json.optString("Longitude", "");
        return center;
    }

    /**
     * Writes only the six JSON fields under the same keys fromJson reads, so fromJson(toJson())
     * gives back the same text fields.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("CenterId", centerId).put("Name", name).put("Address", address).put("Phone", phone)
                .put("Latitude", latitude).put("Longitude", longitude);
    }

    public String getCenterId() {
        return centerId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Address and phone are left out of the text.
        return getClass().getName() + "[centerId=" + centerId + ", name=" + name + ", lat=" + latitude + ", lng=" + longitude + ", distance=" + distance + ", selected=" + selected + "]";
    }
}
