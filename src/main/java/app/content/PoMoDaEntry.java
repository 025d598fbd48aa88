package app.content;

import java.io.Serializable;

/** A job title with the value shown on favourites of that title. */
public class PoMoDaEntry implements Serializable {

    private final String name;
    private final String value;

    public PoMoDaEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
