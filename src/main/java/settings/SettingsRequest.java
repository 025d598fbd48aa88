package settings;

/**
 * Names the settings to load: a settings key (blank for all) and whether they come from the server.
 */
public class SettingsRequest {
    private final String key;
    private final boolean remote;

    public SettingsRequest(String key, boolean remote) {
        this.key = key;
        this.remote = remote;
    }

    public String getKey() {
        return key;
    }

    public boolean isRemote() {
        return remote;
    }
}
