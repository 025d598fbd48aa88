/*
 * Contract for a host that shows session notices and progress UI, and updates or clears it.
 */
package controller;

public interface OverlayController {
    void onNotifySessionState(boolean blnShow, boolean blnCancelable, String strLabel);

    void clearProgressUI();

    void onSupportUpdateProgressUI(int intState);
}
