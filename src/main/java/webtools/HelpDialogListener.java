/*
 * Receives HelpDialog's log tags and the links to open as documents.
 */
package webtools;

public interface HelpDialogListener {
    void onLogEvent(String strSource);

    void onOpenDocument(String strDisplayUrl);
}
