package terminals;

import http.HttpResponse;

import java.util.ArrayList;

/**
 * The terminals TerminalService fetched, with the reply they came in.
 */
public class TerminalList {
    private ArrayList<?> terminals;
    private HttpResponse response;

    public ArrayList<?> getTerminals() {
        return terminals;
    }

    public void setTerminals(ArrayList<?> terminals) {
        this.terminals = terminals;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }
}
