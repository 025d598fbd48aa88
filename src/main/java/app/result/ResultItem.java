package app.result;

/** A row of the search options list: a caption that may be selectable. */
public class ResultItem {

    private final String caption;
    private final boolean selectable;

    public ResultItem(String caption, boolean selectable) {
        this.caption = caption;
        this.selectable = selectable;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
