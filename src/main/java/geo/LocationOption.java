package geo;

import java.io.Serializable;

/** A country, state, city, county or zip of the location files: its name and code. */
public class LocationOption implements Serializable {

    private final String id;
    private final String name;
    private final String code;

    public LocationOption(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[id=" + id + ", name=" + name + ", code=" + code + "]";
    }
}
