package pin;

import java.io.Serializable;
import java.util.ArrayList;

/** A map pin: the "latitude,longitude" key and the job headers at that point. */
public class SearchPin implements Serializable {

    private String key;
    private ArrayList headers;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList getHeaders() {
        return headers;
    }

    public void setHeaders(ArrayList headers) {
        this.headers = headers;
    }
}
