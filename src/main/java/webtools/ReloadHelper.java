package webtools;

/**
 * Remembers that the web module's page must be loaded again.
 */
public class ReloadHelper {
    private boolean reloadRequired = false;

    public void setReloadRequired(boolean reloadRequired) {
        this.reloadRequired = reloadRequired;
    }
}
