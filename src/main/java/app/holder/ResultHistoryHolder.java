package app.holder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The saved or recent jobs handed to the result history screen in its arguments.
 */
public class ResultHistoryHolder implements Serializable {

    private final ArrayList headers;

    public ResultHistoryHolder(ArrayList headers) {
        this.headers = headers;
    }

    public ArrayList getHeaders() {
        return headers;
    }
}
