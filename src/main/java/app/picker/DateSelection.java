package app.picker;

import java.io.Serializable;

/** A date picked in the resume form, as text. */
public class DateSelection implements Serializable {

    private final String date;

    public DateSelection(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[date=" + date + "]";
    }
}
