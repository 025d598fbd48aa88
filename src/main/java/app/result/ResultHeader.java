package app.result;

/** A section header of the search options list, with a title and a subtitle. */
public class ResultHeader extends ResultItem {

    private final String title;
    private final String subtitle;

    public ResultHeader() {
        this("", "", false);
    }

    public ResultHeader(String title, String subtitle, boolean selectable) {
        super(title, selectable);
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
