package listener;

/**
 * Contact actions: 0 phone, 1 address, 2 website.
 */
public interface ActionListener {
    void processIntentRequest(int i, String strObject);
}
