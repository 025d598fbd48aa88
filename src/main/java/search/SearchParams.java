package search;

/**
 * The request handed to the list loaders: the query, the list code (10-17), the language or the
 * translate flag, and the filter options of list 14.
 */
public class SearchParams {

    private final String query;
    private final int type;
    private final String language;
    private final boolean translated;
    private final String[] options;

    public SearchParams(String query, boolean translated, int type, String[] options) {
        this.query = query;
        this.translated = translated;
        this.type = type;
        this.options = options;
        this.language = null;
    }

    public SearchParams(String query, String language, int type) {
        this.query = query;
        this.language = language;
        this.type = type;
        this.translated = false;
        this.options = null;
    }

    public String getQuery() {
        return query;
    }

    public int getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isTranslated() {
        return translated;
    }

    public String[] getOptions() {
        return options;
    }
}
