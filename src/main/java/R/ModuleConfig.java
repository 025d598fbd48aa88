/*
 * WrappedActivity is the only code here that fills the package-private fields, and it writes them
 * directly while building the page. The private page-state fields change only through their
 * setters. Any field left unset keeps Java's default of 0, false or null.
 */
package R;

/**
 * Settings and page state of one web module. The activity that opens the module fills the fields
 * from its intent; BaseWebActivity reads them and keeps the page state here.
 */
class ModuleConfig {
	/**
	 * WrappedActivity sets 1 for url code 1001 and 2 for 2000. Otherwise it sets the index, 3 to
	 * 6, of the last matching intent category, and the field stays 0 when no category matches.
	 */
	int userDecisionCode;
	/**
	 * WrappedActivity reads this from the "url_code" extra and uses 3000 when the extra is
	 * missing.
	 */
	int initialUrlCode;
	int jsModuleId;
	int cssModuleId;
	boolean usingScripts;
	boolean usingUiVeil;
	boolean showingProgressOnLoad;
	boolean doNotShow;
	boolean nativePickerEnabled;
	boolean dashboardMode;
	boolean contactsMode;
	boolean ohsMode;
	boolean urlConfig;
	String helpPath;
	String returnUrl;
	/**
	 * Taken from the stored user session's token when WrappedActivity starts.
	 */
	String documentToken;

	private String cssToUse;
	private String jsToUse;
	/**
	 * In WrappedActivity, once this is true, each page finish loads the page script.
	 */
	private boolean cssAdded;
	private boolean keyboardVisible;
	private boolean allowPageStart;
	private boolean loading;
	private boolean pageFinishing;
	private boolean registering;
	private String lastUrl;
	private String onetData;
	private String naicsData;

	int getUserDecisionCode() { return userDecisionCode; }
	int getInitialUrlCode() { return initialUrlCode; }
	int getJsModuleId() { return jsModuleId; }
	int getCssModuleId() { return cssModuleId; }
	boolean isUsingScripts() { return usingScripts; }
	boolean isUsingUiVeil() { return usingUiVeil; }
	boolean isShowingProgressOnLoad() { return showingProgressOnLoad; }
	boolean isDoNotShow() { return doNotShow; }
	boolean isNativePickerEnabled() { return nativePickerEnabled; }
	boolean isDashboardMode() { return dashboardMode; }
	boolean isContactsMode() { return contactsMode; }
	boolean isOhsMode() { return ohsMode; }
	/** True loads the staging (dev) site in the test modes. */
	boolean getUrlConfig() { return urlConfig; }
	String getHelpPath() { return helpPath; }
	String getReturnUrl() { return returnUrl; }
	String getDocumentToken() { return documentToken; }

	/**
	 * WrappedActivity's GSI_JS_BRIDGE.getStyle returns this value to the page, so it is null until
	 * setCssToUse runs.
	 */
	String getCssToUse() { return cssToUse; }
	void setCssToUse(String css) { cssToUse = css; }
	String getJsToUse() { return jsToUse; }
	void setJsToUse(String js) { jsToUse = js; }
	boolean isCssAdded() { return cssAdded; }
	void setCssAdded(boolean added) { cssAdded = added; }
	boolean isKeyboardVisible() { return keyboardVisible; }
	void setKeyboardVisible(boolean visible) { keyboardVisible = visible; }
	void setAllowPageStart(boolean allow) { allowPageStart = allow; }
	void setLoading(boolean isLoading) { loading = isLoading; }
	void setPageFinishing(boolean finishing) { pageFinishing = finishing; }
	void setRegistering(boolean isRegistering) { registering = isRegistering; }
	void setLastUrl(String url) { lastUrl = url; }
	void setOnetData(String data) { onetData = data; }
	void setNaicsData(String data) { naicsData = data; }
}
