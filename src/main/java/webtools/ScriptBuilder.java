/*
 * Builds JavaScript that finds the field by id, else by the first element with that name. It sets
 * the field's value and title from the pair and fires a change event so the page's own listeners
 * react.
 */
package webtools;

/**
 * Scripts that put a natively picked {value, name} into the page's occupation or industry field.
 */
public class ScriptBuilder {

    /**
     * Only this form carries the javascript: URL prefix.
     */
    public String buildOnetScript(String[] valueAndName) {
        return "javascript:" + buildFieldScript("occupation_onet", valueAndName);
    }

    public String buildNaicsScript(String[] valueAndName) {
        return buildFieldScript("industry_naics", valueAndName);
    }

    private String buildFieldScript(String field, String[] valueAndName) {
        return "(function(){var f=document.getElementById('" + field + "')||document.getElementsByName('" + field + "')[0];"
                + "if(f){f.value='" + quote(valueAndName[0]) + "';f.setAttribute('title','" + quote(valueAndName[1]) + "');"
                + "f.dispatchEvent(new Event('change'));}})();";
    }

    /**
     * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled;
     * null becomes an empty string.
     */
    private static String quote(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
    }
}
