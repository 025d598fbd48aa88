package model;

/** A greeting text a terminal shows, kept in the local store. */
public class Greeting {

    private final String text;

    public Greeting(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
