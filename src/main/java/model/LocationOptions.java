/*
 * Holds the options of one location list together with the type, optional language, file name and
 * data it was read from. Type and language are fixed at construction, the other fields are set
 * later, and toString prints all of them.
 */
package model;

import geo.LocationOption;

import java.util.ArrayList;
import java.util.List;

/** The options read from one location file, with the list code, language, file and filter data. */
public class LocationOptions {

    private final int type;
    private final String language;
    private String fileName;
    private String data;
    private List<LocationOption> options;

    public LocationOptions(int type) {
        this(type, null);
    }

    public LocationOptions(int type, String language) {
        this.type = type;
        this.language = language;
        // Starts with an empty list, so getOptions returns a list rather than null unless
        // setOptions is later given null.
        this.options = new ArrayList<>();
    }

    public List<LocationOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<LocationOption> options) {
        this.options = options;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[type=" + type + ", language=" + language + ", file=" + fileName + ", data=" + data + ", options=" + options + "]";
    }
}
