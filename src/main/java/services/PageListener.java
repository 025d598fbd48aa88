package services;

/**
 * Hears from a shown web page: a failed load, or a link the user chose.
 */
public interface PageListener {

    void onLoadError(String description);

    void onLinkSelected(String url);
}
