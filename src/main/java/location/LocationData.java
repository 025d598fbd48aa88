package location;

import java.io.Serializable;

/** The name of the location picked in the location lists. */
public class LocationData implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
