package app.message.model;

/**
 * A recipient a message can be sent to: the id the server addresses it by, and its name.
 */
public class Contact {
    private final String address;
    private final String name;

    public Contact(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " <" + address + ">";
    }
}
