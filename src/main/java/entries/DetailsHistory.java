package entries;

import org.json.JSONObject;

import java.io.Serializable;

/** One entry of the resume's history, kept as the server's JSON text. */
public class DetailsHistory implements Serializable {

    private final String json;

    public DetailsHistory(JSONObject json) {
        this.json = json.toString();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + json + "]";
    }
}
