/*
 * Declares the choices menus and dialogs pass up to the host activity. The integer types, modes
 * and codes carry meanings set by callers and the implementing activity, not by this interface.
 */
package widgets;

import search.IconResource;

/**
 * Menu and dialog choices handed to the host activity.
 */
public interface NavigationCallbacks {
    void navigateToModule(String strDismissTag, int iModuleCode);

    void onMenuItemSelected(int iUse, int iRequest);

    void onDialogNavSupportSelected(int iMode, String strParam);

    void onDialogEventResult(int iType, int iValue);

    void onQueryDataSelected(int iMode, IconResource request);

    void onValidationSelected(int iType);

    void onDialogPrivacyRequest();

    void onDialogTriggeredUpdate(int iType);

    void requestUserNotification(int iType);

    void onDialogIntentRequest(int iType);
}
