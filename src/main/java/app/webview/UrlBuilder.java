/*
 * Maps a numeric page id to a site address for the WebView and builds the JavaScript run inside
 * loaded pages. buildUrl joins a per-client template, a base chosen by appendBaseUrl from the
 * client position and the staging flag, and a page path. buildProductionUrl maps the same ids from
 * the getSiteUrl prefix instead, and some of its paths differ. Both read the language setting for
 * query parameters, and for id 3000 both combine the stored user session with the launching
 * intent's categories to pick a passthrough action. The static script builders need no instance
 * and return javascript: strings that fix the viewport and call into the page-side GSI_JS_BRIDGE
 * object.
 */
package app.webview;

import core.LanguageHelper;
import core.Logger;
import core.StringResources;

import app.api.ApiRequests;
import app.certificates.SsoManager;
import app.res.ResourceIds2;
import model.UserSession;

import android.app.Activity;

import java.util.Locale;

/**
 * Builds the page URLs and the page scripts loaded in to the WebView.
 */
public class UrlBuilder {

    /**
     * Used for every resource string lookup, the stored user session, the server name and the
     * launching intent, so all URL building depends on it.
     */
    private Activity activity;
    /**
     * Only appendBaseUrl's default branch reads this. When it is true, the dev base replaces the
     * production base and the "_ucon" test is skipped.
     */
    private boolean useStaging;

    public UrlBuilder(Activity activity, boolean useStaging){
        this.activity = activity;
        this.useStaging = useStaging;
    }

    /**
     * Builds the URL in three pieces: the client template with "{0}" replaced by the lowercased
     * clientName, then the base chosen by appendBaseUrl from clientPos, then the page path for
     * urlId. The template text therefore always comes first, ahead of the base. An id not listed
     * in the switch returns only the template part. Example: with a template of "{0}/", clientName
     * "MyClient", position 2 and id 2001, the result is "myclient/" + myMoneyPagePath + "?pu=1".
     */
    public String buildUrl(int urlId, String clientName, int clientPos) {

        StringBuilder str = new StringBuilder();

        // Locale.US keeps the lowercasing independent of the device language. A null clientName
        // throws here, before any switch case runs.
        str.append(StringResources.getString(activity, ResourceIds2.clientUrlTemplate).replace("{0}", clientName.toLowerCase(Locale.US)));

        switch(urlId) {
            case 1000:
                appendBaseUrl(str, clientPos);
                // English adds no query string, so the URL ends at Default.aspx, while Spanish
                // appends "?pLang=S".
                str.append("vosnet/Default.aspx").append(LanguageHelper.isSpanish() ? "?pLang=S" : "");
                break;
            case 1001:
                appendBaseUrl(str, clientPos);
                // Unlike 1000, the plang parameter is always present here, set to S for Spanish
                // and E otherwise.
                str.append("vosnet/Registration/Default.aspx?t=ind&action=&plang=").append(LanguageHelper.isSpanish() ? "S" : "E");
                break;
            case 1002:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.forgotUsernamePath));
                break;
            case 1003:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.forgotPasswordPath));
                break;
            case 1004:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.unlockAccountPath));
                break;
            case 2000:
                appendBaseUrl(str, clientPos);
                // The home page path is the same for both languages, and Spanish only appends
                // "?pLang=S".
                str.append(LanguageHelper.isSpanish() ? StringResources.getString(activity, ResourceIds2.homePagePath) + "?pLang=S" : StringResources.getString(activity, ResourceIds2.homePagePath));
                break;
            case 2001:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.myMoneyPagePath));
                str.append("?pu=1");
                break;
            case 2002:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.forgotUsernamePath));
                break;
            case 2003:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.forgotPasswordPath));
                break;
            case 2004:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.unlockAccountPath));
                break;
            case 3000:
                appendBaseUrl(str, clientPos);
                // This requires a stored session whose id is non-null and not blank after
                // trimming; otherwise the home page path is used. With a session, the intent
                // categories are tested in order and the first match picks the action, so an
                // intent carrying both FILE_CLAIM and FILE_UI_CLAIM gets weeklycert. If no
                // category matches or the intent is null, nothing is appended after the base.
                UserSession session = StringResources.CenterSelectionStore.getUserSession(activity);
                if (session != null && session.getSessionId() != null && !("".equals(session.getSessionId().trim()))) {
                    if(activity.getIntent() != null && activity.getIntent().hasCategory("VOS_WC_JOB_CONTACTS")){
                        // The session id is appended as stored, untrimmed. The masking in the log
                        // line below keeps its value out of the log.
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=application");
                    }else if(activity.getIntent() != null && activity.getIntent().hasCategory("REEMPLOYMENT_ACTIVITIES")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=reemployment");
                    }else if(activity.getIntent() != null && activity.getIntent().hasCategory("FILE_CLAIM")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=weeklycert");
                    }else if(activity.getIntent() != null && activity.getIntent().hasCategory("FILE_UI_CLAIM")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=uiclaim");
                    }
                } else {
                    str.append(StringResources.getString(activity, ResourceIds2.homePagePath));
                }
                break;
            case 3001:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.uspsAddressPagePath));
                // 2001 and 3001 append "?pu=1" after a resource path, so a query string inside
                // those resource strings would produce a second "?".
                str.append("?pu=1");
                break;
            case 3002:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.forgotUsernamePath));
                break;
            case 3003:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.forgotPasswordPath));
                break;
            case 3004:
                appendBaseUrl(str, clientPos);
                str.append(StringResources.getString(activity, ResourceIds2.unlockAccountPath));
                break;
            case 3005:
                appendBaseUrl(str, clientPos);
                // Built from two literals; the appended part is
                // "vosnet/ui/WeeklyCertifications/WeeklyCertificationsList.aspx?pu=1".
                str.append("vosnet/ui/");
                str.append("WeeklyCertifications/WeeklyCertificationsList.aspx");
                str.append("?pu=1");
                break;
        }
        // This logs the URL, with any session id appended above masked.
        Logger.getInstance().verbose("WIA", "buildProductionUrls URL:"+str.toString().replaceAll("strSID=[^&]*", "strSID=***"));
        // Prints a fixed marker to standard output in addition to the logger, without the URL.
        System.out.println("Authlog: Build Custom Url");
        return str.toString();
    }

    /**
     * Appends the base address for a client position. Position 1 always uses the staging base and
     * position 2 adds nothing. Every other value, including 0 and negatives, falls to the default
     * branch, which depends on useStaging. Each base is followed by the server name and "/", so
     * page paths appended later start without a slash.
     */
    private void appendBaseUrl(StringBuilder str, int clientPosition) {

        switch(clientPosition) {
            case 1:
                str.append(StringResources.getString(activity, ResourceIds2.stagingBaseUrl));
                str.append(ApiRequests.getServerName(activity));
                str.append("/");
                break;
            case 2:
                // no base address is added for this position
                break;
            default:
                if (!useStaging) {
                    // In production the base is skipped when the server name contains "_ucon" in
                    // any letter case. For example, "Site_UCON" lowercases to "site_ucon" and
                    // matches, so the URL gets no base and holds only the template plus the page
                    // path.
                    if (!(ApiRequests.getServerName(activity).toLowerCase(Locale.US).contains("_ucon"))) {
                        str.append(StringResources.getString(activity, ResourceIds2.prodBaseUrl));
                        str.append(ApiRequests.getServerName(activity));
                        str.append("/");
                    }
                } else {
                    // With useStaging set, the dev base is used and the "_ucon" test does not
                    // apply.
                    str.append(StringResources.getString(activity, ResourceIds2.devBaseUrl));
                    str.append(ApiRequests.getServerName(activity));
                    str.append("/");
                }
                break;
        }
    }

    /**
     * The production site's address: the job server's base URL (a setting) with the server name.
     */
    private String getSiteUrl() {
        // The server name is looked up again on each call. The trailing "/" lets callers append
        // page paths such as "vosnet/Default.aspx" directly.
        return SsoManager.getBaseUrl(activity, ApiRequests.getServerName(activity)) + "/";
    }

    /**
     * Builds the production URL for the given page id.
     */
    public String buildProductionUrl(int url) {
        // Unlike buildUrl, this takes no client name or position. Every listed id starts from
        // getSiteUrl, and an unlisted id returns an empty string.
        Logger.getInstance().verbose("WIA", "buildProductionUrls ");

        StringBuilder str = new StringBuilder();

        switch(url){

            case 1000:
                str.append(getSiteUrl());
                // Home and registration pages carry mobileapp=true, and for Spanish this page adds
                // pLang=S after it.
                str.append(LanguageHelper.isSpanish() ? "vosnet/Default.aspx?mobileapp=true&pLang=S" : "vosnet/Default.aspx?mobileapp=true");
                break;
            case 1001:
                str.append(getSiteUrl());
                str.append("vosnet/Registration/Default.aspx?mobileapp=true&t=ind&action=&plang=").append(LanguageHelper.isSpanish() ? "S" : "E");
                break;
            case 1002:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.forgotUsernamePath));
                break;
            case 1004:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.unlockAccountPath));
                break;
            // Here 1003 yields a stylesheet address under the site, rather than the
            // forgot-password path that buildUrl returns for the same id. The order of the cases
            // in the switch has no effect.
            case 1003:
                str.append(getSiteUrl());
                str.append("vosnet/APP_THEMES/SiteClient/BaseCSS/mobilereghelp.css");
                break;

            case 2000:
                str.append(getSiteUrl());
                // For 2000 the Spanish query puts pLang=S before mobileapp=true, the reverse of
                // case 1000's order.
                str.append(LanguageHelper.isSpanish() ? "vosnet/Default.aspx?pLang=S&mobileapp=true" : "vosnet/Default.aspx?mobileapp=true");
                break;
            case 2001:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.myMoneyPagePath));
                str.append("?pu=1");
                break;
            case 2002:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.forgotUsernamePath));
                break;
            case 2003:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.forgotPasswordPath));
                break;
            case 2004:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.unlockAccountPath));
                break;

            // The same four intent categories as buildUrl. Any other category with a valid
            // session yields just the site prefix.
            case 3000:
                str.append(getSiteUrl());

                // The session is read again on each call, and a null, empty or whitespace-only id
                // falls back to the home page path.
                UserSession session = StringResources.CenterSelectionStore.getUserSession(activity);
                if (session != null && session.getSessionId() != null && !("".equals(session.getSessionId().trim()))) {
                    if(activity.getIntent() != null && activity.getIntent().hasCategory("VOS_WC_JOB_CONTACTS")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=application");
                    }else if(activity.getIntent() != null && activity.getIntent().hasCategory("REEMPLOYMENT_ACTIVITIES")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=reemployment");
                    }else if(activity.getIntent() != null && activity.getIntent().hasCategory("FILE_CLAIM")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=weeklycert");
                    }else if(activity.getIntent() != null && activity.getIntent().hasCategory("FILE_UI_CLAIM")){
                        str.append("vosnet/MobilePassthrough.aspx?pu=1&strSID=").append(session.getSessionId()).append("&action=uiclaim");
                    }
                } else {
                    str.append(StringResources.getString(activity, ResourceIds2.homePagePath));
                }
                break;
            case 3001:
                str.append(getSiteUrl());
                // Unlike buildUrl's 3001, "vosnet/" is inserted before uspsAddressPagePath here,
                // so the resource path ends up under that folder.
                str.append("vosnet/");
                str.append(StringResources.getString(activity, ResourceIds2.uspsAddressPagePath));
                str.append("?pu=1");
                break;
            case 3002:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.forgotUsernamePath));
                break;
            case 3003:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.forgotPasswordPath));
                break;
            case 3004:
                str.append(getSiteUrl());
                str.append(StringResources.getString(activity, ResourceIds2.unlockAccountPath));
                break;
            case 3005:
                str.append(getSiteUrl());
                str.append("vosnet/ui/");
                str.append("WeeklyCertifications/WeeklyCertificationsList.aspx");
                str.append("?pu=1");
                break;
        }
        // Example of the mask: "...strSID=abc123&action=uiclaim" is logged as
        // "...strSID=***&action=uiclaim", because the pattern stops at the next "&".
        Logger.getInstance().verbose("WIA", "buildProductionUrls URL:"+str.toString().replaceAll("strSID=[^&]*", "strSID=***"));
        System.out.println("Authlog: Build Production Url");

        return str.toString();
    }

    /**
     * Returns a "javascript: " string whose statements are joined without line breaks, so each
     * appended fragment must end in ";" or a brace or it runs into the next one. The script adds a
     * no-zoom viewport meta tag, a click logger when debug logging is on, and then code that uses
     * the page's GSI_JS_BRIDGE object. With setTitleTag, the bridge receives the page title, the
     * top header is hidden and CSS from the bridge is injected before isAdded() is called; without
     * it, only isAdded() is called.
     */
    public static String buildPageScript(boolean setTitleTag, String messageHandlerVariableName) {
        StringBuilder str = new StringBuilder();
        str.append("javascript: ");
        str.append("var mdata = document.createElement(\"meta\"); ");
        str.append("mdata.setAttribute(\"name\",\"viewport\"); ");
        str.append("mdata.setAttribute(\"content\",\"width = device-width, initial-scale = 1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable = no\"); ");
        str.append("document.head.appendChild(mdata); ");
        // This is logged before the debug and bridge parts are appended, so it shows only the
        // viewport part of the script.
        Logger.getInstance().verbose("CPSD", "GSTLD --- script:" + str.toString());
        // Debug WebView Script
        if (Logger.getInstance().isDebugEnabled()) {
            Logger.getInstance().debug("CPSD", "GSTLD --- add click event listener");
            // The listener logs the click event, its target, the target's id and its class list to
            // the page console.
            str.append("document.addEventListener(\"click\",targetDiagnostic); function targetDiagnostic(e){");
            str.append("if(e!=null){console.log(e);");
            str.append("if(e.target!=null){console.log(\"TARGET: \"+e.target);");
            str.append("if(e.target.id!=null){console.log(\"ID: \"+e.target.id);} ");
            str.append("if(e.target.classList!=null){console.log(\"class list: \" + e.target.classList);}");
            str.append("}}}");
        }
        if(setTitleTag) {
            str.append("if(GSI_JS_BRIDGE!=null){ ");
            str.append("console.log(\"GSI_JS_BRIDGE is not null\");");
            str.append("var lblTitle = document.getElementById(\"lblTitle\");");
            str.append("var bCalledBack=false; ");
            // The try covers only the title lookup, where #lblTitle text is preferred and
            // #ctl00_mstInstructions is the fallback. bCalledBack only chooses the log message
            // below, and errors in the header hiding or the getStyle call fall outside this try.
            str.append("try{");
                str.append("if(lblTitle!=null){");
                    str.append("console.log(\"Label title is not null, lblTitle:\"+lblTitle.innerText); ");
                    str.append("bCalledBack=true;");
                    str.append("GSI_JS_BRIDGE.setTitle(lblTitle.innerText);");
                str.append("}else{");
                    str.append("console.log(\"The label title is null.\");");
                    str.append("var ctlm=document.getElementById(\"ctl00_mstInstructions\");");
                    str.append("if(ctlm!=null){");
                        str.append("console.log(\"ctl00_mstInstructions is not null\"); ");
                        str.append("bCalledBack=true;");
                        str.append("GSI_JS_BRIDGE.setTitle(ctlm.innerText);");
                    str.append("}else{");
                        str.append("console.log(\"Instructions statement span is null.\");");
                    str.append("}");
                str.append("}");
            str.append("}catch(e){");
                str.append("if(e!=null){");
                    str.append("console.log(\"Error details: \"+e);");
                str.append("}else{");
                    str.append("console.log(\"Hit an error!\")");
                str.append("}");
            str.append("}");
            str.append("if(!bCalledBack){");
                str.append("console.log(\"No callback. Did not find span element.\");");
            str.append("}");
            str.append("var mth = document.getElementById(\"mstTopHeader\");");
            str.append("if(mth!=null){");
                str.append("mth.style.display=\"none\";");
            str.append("}");
            // The text returned by getStyle() becomes a new style element appended at the end of
            // the head, after any stylesheets already there.
            str.append("var css=GSI_JS_BRIDGE.getStyle();");
            str.append("if(css!=null&&css!=undefined){");
                str.append("console.log(\"css is not null\");");
                str.append("var tnode = document.createTextNode(css);");
                str.append("var style=document.createElement(\"style\");");
                str.append("style.setAttribute(\"type\",\"text/css\"); ");
                str.append("style.appendChild(tnode);");
                str.append("console.log(\"append stylish child\");");
                str.append("document.head.appendChild(style);");
            str.append("}");
            // isAdded() is the last bridge call in both branches, made after the title and style
            // work.
            str.append("GSI_JS_BRIDGE.isAdded();");
            str.append("}");
        } else {
            str.append("if(GSI_JS_BRIDGE!=null){");
                str.append("GSI_JS_BRIDGE.isAdded();");
            str.append("}");
        }
        return str.toString();
    }

    /**
     * Produces the same script as buildPageScript apart from its log tags and the order of keys in
     * the viewport content, which carry the same values, and it takes no handler name. A change to
     * one script body needs the same change in the other to keep pages loaded either way
     * consistent.
     */
    public static String buildLoadScript(boolean setTitleTag) {
        StringBuilder str = new StringBuilder();
        str.append("javascript: ");
        str.append("var mdata = document.createElement(\"meta\"); ");
        str.append("mdata.setAttribute(\"name\",\"viewport\"); ");
        str.append("mdata.setAttribute(\"content\",\"width = device-width, initial-scale = 1.0, user-scalable = no, minimum-scale=1.0, maximum-scale=1.0\"); ");
        str.append("document.head.appendChild(mdata); ");
        // As in buildPageScript, this is logged before the optional parts are added.
        Logger.getInstance().verbose("RHD", "getScriptsToLoad --- script:" + str.toString());
        // Debug WebView Script
        if(Logger.getInstance().isDebugEnabled()) {
            Logger.getInstance().debug("RHD", "getScriptsToLoad --- add click event listener");
            str.append("document.addEventListener(\"click\",targetDiagnostic); function targetDiagnostic(e){");
            str.append("if(e!=null){console.log(e);");
            str.append("if(e.target!=null){console.log(\"TARGET: \"+e.target);");
            str.append("if(e.target.id!=null){console.log(\"ID: \"+e.target.id);} ");
            str.append("if(e.target.classList!=null){console.log(\"class list: \" + e.target.classList);}");
            str.append("}}}");
        }
        if(setTitleTag) {
            str.append("if(GSI_JS_BRIDGE!=null){ ");
                str.append("console.log(\"GSI_JS_BRIDGE is not null\");");
                str.append("var lblTitle = document.getElementById(\"lblTitle\");");
                str.append("var bCalledBack=false; ");
                str.append("try{");
                    str.append("if(lblTitle!=null){");
                        str.append("console.log(\"Label title is not null, lblTitle:\"+lblTitle.innerText); ");
                        str.append("bCalledBack=true;");
                        str.append("GSI_JS_BRIDGE.setTitle(lblTitle.innerText);");
                    str.append("}else{");
                        str.append("console.log(\"The label title is null.\");");
                        str.append("var ctlm=document.getElementById(\"ctl00_mstInstructions\");");
                        str.append("if(ctlm!=null){");
                            str.append("console.log(\"ctl00_mstInstructions is not null\"); ");
                            str.append("bCalledBack=true;");
                            str.append("GSI_JS_BRIDGE.setTitle(ctlm.innerText);");
                        str.append("}else{");
                            str.append("console.log(\"Instructions statement span is null.\");");
                        str.append("}");
                    str.append("}");
                str.append("}catch(e){");
                    str.append("if(e!=null){");
                        str.append("console.log(\"Error details: \"+e);");
                    str.append("}else{");
                        str.append("console.log(\"Hit an error!\")");
                    str.append("}");
                str.append("}");
                str.append("if(!bCalledBack){");
                    str.append("console.log(\"No callback. Did not find span element.\");");
                str.append("}");

                str.append("var mth = document.getElementById(\"mstTopHeader\");");
                str.append("if(mth!=null){");
                    str.append("mth.style.display=\"none\";");
                str.append("}");

                str.append("var css=GSI_JS_BRIDGE.getStyle();");
                str.append("if(css!=null&&css!=undefined){");
                    str.append("console.log(\"css is not null\");");
                    str.append("var tnode = document.createTextNode(css);");
                    str.append("var style=document.createElement(\"style\");");
                    str.append("style.setAttribute(\"type\",\"text/css\"); ");
                    str.append("style.appendChild(tnode);");
                    str.append("console.log(\"append stylish child\");");
                    str.append("document.head.appendChild(style);");
                str.append("}");
                str.append("GSI_JS_BRIDGE.isAdded();");
            str.append("}");
        } else {
            // Without setTitleTag the bridge is only told that the script ran, and no title,
            // header or style changes are made.
            str.append("if(GSI_JS_BRIDGE!=null){");
                str.append("GSI_JS_BRIDGE.isAdded();");
            str.append("}");
        }
        return str.toString();
    }
}
