/*
 * Holds the app's configuration in a lazily created singleton. load replaces the stored JSON
 * object and re-reads each mapped flag and value from it, so every getter reflects the most recent
 * load. The raw object stays available for isEnabled lookups by any key. Density, configured,
 * remember-me, auto-login, user key, default server and decor color are also set from outside
 * through setters. A later load overwrites remember-me and decor color but leaves the other five
 * unchanged.
 */
package core;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's configuration: the flags and values of the /configuration answer, and the screen density. */
public class AppConfig {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static AppConfig instance;

    /**
     * Starts empty, so isEnabled answers its default value before any load.
     */
    private JSONObject config = new JSONObject();
    /**
     * Stays 1.0 until setDensity is called; load never touches it.
     */
    private float density = 1.0F;
    /**
     * configured, autoLogin, userKey and defaultServer are set only through their setters; load
     * leaves them as they were.
     */
    private boolean configured;
    private boolean rememberMe;
    private boolean autoLogin;
    private String userKey;
    private String defaultServer;
    /**
     * Survives a load whose object lacks appDecorColor, because load passes the current value as
     * the fallback.
     */
    private int appDecorColor;

    /**
     * Each flag from here to unrestricted mirrors the boolean of the same name in the loaded
     * object. optBoolean gives false when the key is missing or cannot be read as a boolean.
     */
    private boolean messagesEnabled;
    private boolean resumeServiceEnabled;
    private boolean employerResearchEnabled;
    private boolean fieldIntakeActive;
    private boolean useQuickRegOnLaunch;
    private boolean deviceLockEnabled;
    private boolean keyStoreEnabled;
    private boolean markCompleteEnabled;
    private boolean postMonitoringEnabled;
    private boolean previousSearchEnabled;
    private boolean sessionSupportEnabled;
    private boolean loginServicesEnabled;
    private boolean optionsEnabled;
    private boolean twitterEnabled;
    private boolean ssoBannerEnabled;
    private boolean bannerEnabled;
    private boolean offlineEnabled;
    private boolean fingerprintEnabled;
    private boolean touchIdPreferred;
    private boolean sessionInfo;
    private boolean sessionActive;
    private boolean localJsEnabled;
    private boolean certifyEnabled;
    private boolean dataReviewMode;
    private boolean registrationEnabled;
    private boolean vosSupportEnabled;
    private boolean attachmentDisplayEnabled;
    private boolean swipeEnabled;
    private boolean scaleFit;
    private boolean unrestricted;
    /**
     * Read with optInt and no fallback, so it is 0 when the key is absent.
     */
    private int settingsState;
    /**
     * The strings below are null when absent after a load. The exceptions are onetVersion,
     * claimantId and claimantCode, which become empty strings.
     */
    private String privacyPolicyUrl;
    private String updateTitle;
    private String updateMessage;
    private String testValue;
    private String twitterHandle;
    private String userManualId;
    private String sourceId;
    private String primaryConfig;
    private String secondaryConfig;
    private String onetVersion;
    private String claimantId;
    private String claimantCode;
    private String homeDomain;
    /**
     * Indexed by type in getTargetDomain; null when the object holds no such array.
     */
    private JSONArray targetDomains;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }

    /**
     * Takes the configuration object. Flags that the code names by a string resource (for example
     * "internal_apply_enabled") are read from the same object under the resource's name.
     */
    public void load(JSONObject json) {
        // A null argument is treated as an empty object. That resets every flag to false,
        // settingsState to 0, most strings to null, three strings to empty and targetDomains to
        // null, while appDecorColor keeps its value.
        config = json != null ? json : new JSONObject();
        messagesEnabled = config.optBoolean("messagesEnabled");
        resumeServiceEnabled = config.optBoolean("resumeServiceEnabled");
        employerResearchEnabled = config.optBoolean("employerResearchEnabled");
        fieldIntakeActive = config.optBoolean("fieldIntakeActive");
        useQuickRegOnLaunch = config.optBoolean("useQuickRegOnLaunch");
        deviceLockEnabled = config.optBoolean("deviceLockEnabled");
        keyStoreEnabled = config.optBoolean("keyStoreEnabled");
        markCompleteEnabled = config.optBoolean("markCompleteEnabled");
        postMonitoringEnabled = config.optBoolean("postMonitoringEnabled");
        previousSearchEnabled = config.optBoolean("previousSearchEnabled");
        sessionSupportEnabled = config.optBoolean("sessionSupportEnabled");
        // Read from the key rememberMeEnabled, not rememberMe. It overwrites any value given
        // earlier through setRememberUser.
        rememberMe = config.optBoolean("rememberMeEnabled");
        loginServicesEnabled = config.optBoolean("loginServicesEnabled");
        optionsEnabled = config.optBoolean("optionsEnabled");
        twitterEnabled = config.optBoolean("twitterEnabled");
        ssoBannerEnabled = config.optBoolean("ssoBannerEnabled");
        bannerEnabled = config.optBoolean("bannerEnabled");
        offlineEnabled = config.optBoolean("offlineEnabled");
        fingerprintEnabled = config.optBoolean("fingerprintEnabled");
        touchIdPreferred = config.optBoolean("touchIdPreferred");
        sessionInfo = config.optBoolean("sessionInfo");
        sessionActive = config.optBoolean("sessionActive");
        localJsEnabled = config.optBoolean("localJsEnabled");
        certifyEnabled = config.optBoolean("certifyEnabled");
        dataReviewMode = config.optBoolean("dataReviewMode");
        registrationEnabled = config.optBoolean("registrationEnabled");
        vosSupportEnabled = config.optBoolean("vosSupportEnabled");
        attachmentDisplayEnabled = config.optBoolean("attachmentDisplayEnabled");
        swipeEnabled = config.optBoolean("swipeEnabled");
        scaleFit = config.optBoolean("scaleFit");
        unrestricted = config.optBoolean("unrestricted");
        settingsState = config.optInt("settingsState");
        // Example: the color was set to 5 and the loaded object lacks the key, so optInt falls
        // back to 5 and the color stays 5.
        appDecorColor = config.optInt("appDecorColor", appDecorColor);
        privacyPolicyUrl = config.optString("privacyPolicyUrl", null);
        updateTitle = config.optString("updateTitle", null);
        updateMessage = config.optString("updateMessage", null);
        testValue = config.optString("testValue", null);
        twitterHandle = config.optString("twitterHandle", null);
        userManualId = config.optString("userManualId", null);
        sourceId = config.optString("sourceId", null);
        primaryConfig = config.optString("primaryConfig", null);
        secondaryConfig = config.optString("secondaryConfig", null);
        // These three fall back to "" rather than null, so callers can use them without a null
        // check after a load.
        onetVersion = config.optString("onetVersion", "");
        claimantId = config.optString("claimantId", "");
        claimantCode = config.optString("claimantCode", "");
        homeDomain = config.optString("homeDomain", null);
        // optJSONArray gives null when the key is missing or does not hold an array.
        targetDomains = config.optJSONArray("targetDomains");
    }

    /**
     * Reads straight from the raw object, so it also answers keys that load does not map, such as
     * flags named by string resources. defValue applies when the key is absent or not readable as
     * a boolean.
     */
    public boolean isEnabled(String key, boolean defValue) {
        return config.optBoolean(key, defValue);
    }

    /**
     * Package-private; null when the loaded object has no homeDomain or before any load.
     */
    String getHomeDomain() {
        return homeDomain;
    }

    /**
     * Takes the element at index type of targetDomains. Example: with ["a","b"], type 1 gives "b";
     * type 5 or a missing array gives null.
     */
    String getTargetDomain(int type) {
        return targetDomains != null ? targetDomains.optString(type, null) : null;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public boolean isRememberMeEnabled() {
        return rememberMe;
    }

    /**
     * Only lasts until the next load, which rereads rememberMeEnabled.
     */
    public void setRememberUser(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setDefaultServer(String defaultServer) {
        this.defaultServer = defaultServer;
    }

    public int getAppDecorColor() {
        return appDecorColor;
    }

    /**
     * Overwritten by a later load only if the loaded object carries appDecorColor.
     */
    public void setAppDecorColor(int color) {
        this.appDecorColor = color;
    }

    public boolean isMessagesEnabled() {
        return messagesEnabled;
    }

    public boolean isResumeServiceEnabled() {
        return resumeServiceEnabled;
    }

    public boolean isEmployerResearchEnabled() {
        return employerResearchEnabled;
    }

    public boolean isFieldIntakeActive() {
        return fieldIntakeActive;
    }

    public boolean isUseQuickRegOnLaunch() {
        return useQuickRegOnLaunch;
    }

    public boolean isDeviceLockEnabled() {
        return deviceLockEnabled;
    }

    public boolean isKeyStoreEnabled() {
        return keyStoreEnabled;
    }

    public boolean isMarkCompleteEnabled() {
        return markCompleteEnabled;
    }

    public boolean isPostMonitoringEnabled() {
        return postMonitoringEnabled;
    }

    public boolean isPreviousSearchEnabled() {
        return previousSearchEnabled;
    }

    public boolean isSessionSupportEnabled() {
        return sessionSupportEnabled;
    }

    public boolean isLoginServicesEnabled() {
        return loginServicesEnabled;
    }

    public boolean isOptionsEnabled() {
        return optionsEnabled;
    }

    public boolean isTwitterEnabled() {
        return twitterEnabled;
    }

    public boolean isSsoBannerEnabled() {
        return ssoBannerEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public boolean isTouchIdPreferred() {
        return touchIdPreferred;
    }

    public boolean hasSessionInfo() {
        return sessionInfo;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public boolean isLocalJsEnabled() {
        return localJsEnabled;
    }

    public boolean isCertifyEnabled() {
        return certifyEnabled;
    }

    public boolean isDataReviewMode() {
        return dataReviewMode;
    }

    public boolean isRegistrationEnabled() {
        return registrationEnabled;
    }

    public boolean isVosSupportEnabled() {
        return vosSupportEnabled;
    }

    public boolean isAttachmentDisplayEnabled() {
        return attachmentDisplayEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isScaleFit() {
        return scaleFit;
    }

    public boolean isUnrestricted() {
        return unrestricted;
    }

    public int getSettingsState() {
        return settingsState;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getTestValue() {
        return testValue;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public String getUserManualId() {
        return userManualId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPrimaryConfig() {
        return primaryConfig;
    }

    public String getSecondaryConfig() {
        return secondaryConfig;
    }

    /**
     * Before any load the field is null, and this turns it into "", so callers always get a
     * non-null string.
     */
    public String getOnetVersion() {
        return onetVersion != null ? onetVersion : "";
    }

    /**
     * null before any load; "" after a load whose object lacks the key.
     */
    public String getClaimantId() {
        return claimantId;
    }

    public String getClaimantCode() {
        return claimantCode;
    }
}
