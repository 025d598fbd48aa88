/*
 * Owns the session screen's dialogs and builds them on demand. showProgressDialog turns a numeric
 * id into a styled alert whose buttons log a trace and then open a link, request a permission,
 * finish the activity or report a dialog event; generateSessionDialog does the same with the
 * session's dedicated dialog classes. Each show path dismisses the instance held in its field
 * before storing the new one, so a field refers to the latest dialog of its kind. releaseDialogs
 * dismisses all held dialogs in onStop, or already in onPause when finishing, and
 * onSaveInstanceState copies session values from AppState into the bundle.
 */
package R;

import core.AppConfig;
import core.AppState;
import core.IntentRouter;
import core.LanguageHelper;
import core.Logger;
import core.PermissionHelper;
import core.SiteCodeHelper;
import core.StringResources;

import dialog.InputDialog;
import widgets.HelpDialog;
import widgets.NavigationCallbacks;
import dialog.InfoPopup;
import dialog.ErrorDialog2;
import dialog.NotificationDialog;
import dialog.OverlayDialog;
import dialogs.StyledDialogBuilder;
import dialog.WaitDialog;

import sessiondialog.AuthFailedDialog;
import sessiondialog.CustomContentDialog;
import sessiondialog.ExtraDialog;
import sessiondialog.LoginServicesDialog;
import sessiondialog.OptionsDialog;
import sessiondialog.PinLegendDialog;
import sessiondialog.ReviewDialog;
import sessiondialog.ScanCardDialog;
import sessiondialog.ServiceCenterDialog;
import sessiondialog.SimpleAlertDialog;
import sessiondialog.SortDialog;
import sessiondialog.TwitterFeedDialog;
import sessiondialog.UserManualDialog;

import app.jobapply.ui.ViewFactory;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import model.UserSession;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract base for session screens; case 41 of showProgressDialog casts this to
 * NavigationCallbacks, so a subclass that reaches that button must implement it or the cast throws
 * ClassCastException.
 */
public abstract class BaseSessionActivity extends BaseActivity {
    /**
     * Each field keeps the last shown instance of one dialog kind so it can be dismissed before a
     * replacement is shown and again in releaseDialogs; all start null until their show path runs.
     */
    protected InputDialog inputDialog = null;
    protected AlertDialog infoDialog = null;
    protected HelpDialog helpDialog = null;
    protected SimpleAlertDialog simpleAlertDialog = null;
    protected ReviewDialog reviewDialog = null;
    protected LoginServicesDialog loginServicesDialog = null;
    protected AuthFailedDialog authFailedDialog = null;
    protected OptionsDialog optionsDialog = null;
    protected SortDialog sortDialog = null;
    protected CustomContentDialog customContentDialog = null;
    protected TwitterFeedDialog twitterFeedDialog = null;
    protected UserManualDialog userManualDialog = null;
    protected ServiceCenterDialog serviceCenterDialog = null;
    protected ScanCardDialog scanCardDialog = null;
    protected ExtraDialog extraDialog = null;
    protected PinLegendDialog pinLegendDialog = null;
    protected OverlayDialog overlayDialog = null;
    protected WaitDialog waitDialog = null;
    protected AlertDialog extraAlertDialog = null;
    protected AlertDialog siteCodeDialog = null;
    protected NotificationDialog notificationDialog = null;
    protected ErrorDialog2 errorDialog = null;
    protected InfoPopup infoPopup = null;

    @Override
    protected void onPause() {
        // Dialogs are released here only when the activity is finishing; a pause that leaves the
        // activity alive keeps them open, and onStop releases them in every case.
        if (isFinishing()) {
            releaseDialogs();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Records lifecycle state 11 before any session values are written to the bundle.
        setLifecycleState(11);
        // Session id, both search flags and the view state come from the AppState singleton;
        // "sessionType" stores whether the center selection store reports registration for this
        // context.
        bundle.putString("strSID", AppState.getInstance().getSid());
        bundle.putBoolean("bStartSearch", AppState.getInstance().isStartSearch());
        bundle.putBoolean("bStartSearchUpdates", AppState.getInstance().isStartSearchUpdates());
        bundle.putInt("view_state", AppState.getInstance().getViewState());
        bundle.putBoolean("sessionType", StringResources.CenterSelectionStore.isRegistered(this));
        // Coordinates are written as strings and only when a location exists, so a restore has to
        // expect both keys to be absent; a latitude of 41.6 is stored as "41.6".
        if (AppState.getInstance().getLocation() != null) {
            bundle.putString("Latitude", String.valueOf(AppState.getInstance().getLocation().getLatitude()));
            bundle.putString("Longitude", String.valueOf(AppState.getInstance().getLocation().getLongitude()));
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop() {
        releaseDialogs();
        super.onStop();
    }

    /**
     * Calls dismissOrCancelDialog(true, null) first, then dismisses every dialog field, including
     * alertDialog, statusDialog, noticeDialog and rationaleDialog from the superclass; fields
     * whose dialogs were never shown are still null here.
     */
    private void releaseDialogs() {
        dismissOrCancelDialog(true, null);
        dismissDialog(this.infoDialog);
        dismissDialog(this.simpleAlertDialog);
        dismissDialog(this.inputDialog);
        dismissDialog(this.reviewDialog);
        dismissDialog(this.loginServicesDialog);
        dismissDialog(this.authFailedDialog);
        dismissDialog(this.optionsDialog);
        dismissDialog(this.sortDialog);
        dismissDialog(this.customContentDialog);
        dismissDialog(this.twitterFeedDialog);
        dismissDialog(this.userManualDialog);
        dismissDialog(this.serviceCenterDialog);
        dismissDialog(this.scanCardDialog);
        dismissDialog(this.extraDialog);
        dismissDialog(this.pinLegendDialog);
        dismissDialog(this.waitDialog);
        dismissDialog(this.overlayDialog);
        dismissDialog(this.alertDialog);
        dismissDialog(this.statusDialog);
        dismissDialog(this.noticeDialog);
        dismissDialog(this.extraAlertDialog);
        dismissDialog(this.notificationDialog);
        dismissDialog(this.helpDialog);
        dismissDialog(this.infoPopup);
        dismissDialog(this.errorDialog);
        dismissDialog(this.siteCodeDialog);
        dismissDialog(this.rationaleDialog);
    }

    @Override
    public void showProgressDialog(final int dialogId) {
        if (!isFinishingOrStopped()) {
            StyledDialogBuilder builder = new StyledDialogBuilder(this, dialogId);
            switch (dialogId) {
                case 1:
                    // Cases 1 and 23 add the same open button, which logs "|DumpUser" and calls
                    // IntentRouter.openUrl with mode 0.
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_open), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|DumpUser");
                            IntentRouter.openUrl(BaseSessionActivity.this, "", 0);
                        }
                    });
                    break;
                case 16:
                    // The memory warning button dismisses this alert before the follow-up message
                    // is shown through the center selection store.
                    builder.setNegativeButton(ResourceIds2.memory_warning_button, new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|memoryWarning");
                            dialog.dismiss();
                            StringResources.CenterSelectionStore.showMessage(BaseSessionActivity.this, ResourceIds2.memory_warning_message, true);
                        }
                    });
                    break;
                case 19:
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_exit), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            // The trace gets the wall-clock time as HH:mm:ss in Locale.US, for
                            // example "|yesFinishApp 09:41:07"; the alert is dismissed before
                            // finish() is called.
                            BaseSessionActivity.this.addLogTrace(true, "|yesFinishApp " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                            dialog.dismiss();
                            BaseSessionActivity.this.finish();
                        }
                    });
                    break;
                case 20:
                    builder.setPositiveButton(StringResources.getString(this, ResourceIds2.button_ok), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|requestLocationPermission onPermissionStateRequestLocation");
                            // Cases 20, 21, 43, 45 and 70 each pass their own request code to
                            // PermissionHelper; case 20 uses 4114, the same code
                            // requestPermissionWithRationale sends.
                            PermissionHelper.requestPermission(BaseSessionActivity.this, 4114);
                        }
                    });
                    break;
                case 21:
                    builder.setPositiveButton(StringResources.getString(this, ResourceIds2.button_ok), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int whichButton) {
                            BaseSessionActivity.this.addLogTrace(true, "|requestStoragePermission");
                            PermissionHelper.requestPermission(BaseSessionActivity.this, 1070);
                        }
                    });
                    break;
                case 23:
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_open), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|DumpUser");
                            IntentRouter.openUrl(BaseSessionActivity.this, "", 0);
                        }
                    });
                    break;
                case 33:
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_send_feedback), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|sendFeedbackEmail");
                            IntentRouter.sendFeedbackEmail(BaseSessionActivity.this);
                        }
                    });
                    break;
                case 35:
                    // Case 35 only logs a trace and replaces the builder with a fresh one for the
                    // same id, so this dialog shows without any button added by this method.
                    addLogTrace(true, "|matchGeneralRequirements");
                    builder = new StyledDialogBuilder(this, dialogId);
                    break;
                case 41:
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_ok), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            // The OK side dismisses the alert first, then logs and hands off to
                            // IntentRouter.insertCalendarEvent.
                            dialog.dismiss();
                            BaseSessionActivity.this.addLogTrace(true, "|insertCalendarEvent");
                            IntentRouter.insertCalendarEvent(BaseSessionActivity.this);
                        }
                    });
                    // the marked job's step is not done yet (dialog event 11)
                    builder.setPositiveButton(StringResources.getString(this, ResourceIds2.no), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            ((NavigationCallbacks) BaseSessionActivity.this).onDialogEventResult(11, 0);
                        }
                    });
                    break;
                case 43:
                    builder.setPositiveButton(StringResources.getString(this, ResourceIds2.button_ok), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|grantPhonePermission");
                            PermissionHelper.requestPermission(BaseSessionActivity.this, 5115);
                        }
                    });
                    break;
                case 45:
                    // Case 45 labels its button with the literal "Grant" rather than a string
                    // resource, and it dismisses the dialog after requesting the permission, which
                    // the other permission cases here do not do themselves.
                    builder.setNegativeButton("Grant", new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|grantCameraPermission");
                            PermissionHelper.requestPermission(BaseSessionActivity.this, 6868);
                            dialog.dismiss();
                        }
                    });
                    break;
                case 65:
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_open), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|viewExternalPrivacyPolicy");
                            // Opens the privacy policy URL from AppConfig with mode 2; the same
                            // URL decides the second login option flag in generateSessionDialog.
                            IntentRouter.openUrl(BaseSessionActivity.this, AppConfig.getInstance().getPrivacyPolicyUrl(), 2);
                        }
                    });
                    break;
                case 70:
                    builder.setPositiveButton(StringResources.getString(this, ResourceIds2.button_ok), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            BaseSessionActivity.this.addLogTrace(true, "|grantCalendarPermission");
                            PermissionHelper.requestPermission(BaseSessionActivity.this, 1712);
                        }
                    });
                    break;
                case 120:
                    builder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_close_app), new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            // Same exit sequence as case 19, with the "|IsRooted_yesFinishApp"
                            // trace prefix.
                            BaseSessionActivity.this.addLogTrace(true, "|IsRooted_yesFinishApp " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                            dialog.dismiss();
                            BaseSessionActivity.this.finish();
                        }
                    });
                    break;
            }
            // The previous alert is dismissed before the new one is assigned, so an older alert is
            // not left on screen without a reference.
            dismissDialog(this.alertDialog);
            this.alertDialog = builder.show();
        }
    }

    /**
     * Shows the text from PermissionHelper.getRationale when it is non-empty and requests
     * permission 4114 only if the user presses OK, while Cancel just dismisses; with an empty
     * rationale the request is sent at once.
     */
    protected void requestPermissionWithRationale() {
        Logger.getInstance().info("CUFA", "checkForRationales --- START");
        String rationaleRequirement = PermissionHelper.getRationale(this);
        if (!"".equals(rationaleRequirement)) {
            Logger.getInstance().info("CUFA", "checkForRationales --- has rationale statement requirement");
            // Any rationale dialog still held is dismissed first, so repeated calls leave only the
            // newest one showing.
            dismissDialog(this.rationaleDialog);
            StyledDialogBuilder permissionRationaleBuilder = new StyledDialogBuilder(this, -1, false);
            permissionRationaleBuilder.setMessage(rationaleRequirement);
            permissionRationaleBuilder.setPositiveButton(StringResources.getString(this, ResourceIds2.button_ok), new DialogInterface.OnClickListener() {

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    PermissionHelper.requestPermission(BaseSessionActivity.this, 4114);
                }
            });
            permissionRationaleBuilder.setNegativeButton(StringResources.getString(this, ResourceIds2.button_cancel), new DialogInterface.OnClickListener() {

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            this.rationaleDialog = permissionRationaleBuilder.show();
            // Returning here keeps the direct request below from running while the rationale is on
            // screen.
            return;
        }
        Logger.getInstance().info("CUFA", "checkForRationales --- request permission");
        PermissionHelper.requestPermission(this, 4114);
    }

    /**
     * Only writes the action number to the log; no dialog is shown and no state changes.
     */
    protected void logSessionAction(int sessionAction) {
        Logger.getInstance().info("CoreUiFA", "logSessionAction --- search action by user:" + sessionAction);
    }

    /**
     * Maps an action number from 0 to 9 to one dialog class; other numbers, and any call while
     * finishing or stopped, do nothing. Most cases log a trace, dismiss the old instance in their
     * field, then build and show a new one, passing ViewFactory.getThemeColor for
     * dialog_error_icon as the color.
     */
    public void generateSessionDialog(int sessionAction) {
        Logger.getInstance().info("CoreUiFA", "generateSessionDialog --- START");
        if (!isFinishingOrStopped()) {
            switch (sessionAction) {
                case 0:
                    addLogTrace(true, "|viewUserLoginServices");
                    dismissDialog(this.loginServicesDialog);
                    // Option flags: the first is always true, the second is true only for a
                    // non-null, non-empty privacy policy URL, the third follows
                    // isLoginServicesEnabled, the fourth is false; a null URL with login services
                    // enabled gives {true, false, true, false}.
                    boolean[] loginOptions = {true, (AppConfig.getInstance().getPrivacyPolicyUrl() == null || "".equals(AppConfig.getInstance().getPrivacyPolicyUrl())) ? false : true, AppConfig.getInstance().isLoginServicesEnabled(), false};
                    this.loginServicesDialog = new LoginServicesDialog(this, loginOptions);
                    this.loginServicesDialog.show();
                    return;
                case 1:
                    addLogTrace(true, "|selectServiceCenter");
                    dismissDialog(this.serviceCenterDialog);
                    // Needs center data in AppState; without a location the centres are listed
                    // without distances. Center data is not checked here before use.
                    this.serviceCenterDialog = new ServiceCenterDialog(this, ResourceIds.listTheme, AppState.getSession().getCenterResult().getCenters(), AppState.getInstance().getLocation() == null ? null : new double[]{AppState.getInstance().getLocation().getLatitude(), AppState.getInstance().getLocation().getLongitude()}, ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon));
                    this.serviceCenterDialog.show();
                    return;
                case 2:
                    dismissDialog(this.optionsDialog);
                    // The options dialog receives AppConfig.isOptionsEnabled and is the only one
                    // this method explicitly makes cancelable.
                    boolean hasProfessions = AppConfig.getInstance().isOptionsEnabled();
                    this.optionsDialog = new OptionsDialog(this, hasProfessions);
                    this.optionsDialog.setCancelable(true);
                    this.optionsDialog.show();
                    return;
                case 3:
                    addLogTrace(true, "|AuthFailed Alert");
                    dismissDialog(this.authFailedDialog);
                    this.authFailedDialog = new AuthFailedDialog(this, StringResources.getString(this, ResourceIds2.auth_failed_title), StringResources.getString(this, ResourceIds2.auth_failed_message), StringResources.getString(this, ResourceIds2.auth_failed_button));
                    this.authFailedDialog.show();
                    return;
                case 4:
                    addLogTrace(true, "|viewSortScreen");
                    dismissDialog(this.sortDialog);
                    this.sortDialog = new SortDialog(this, ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon));
                    this.sortDialog.show();
                    return;
                case 5:
                    addLogTrace(true, "|viewCustomContent");
                    dismissDialog(this.customContentDialog);
                    this.customContentDialog = new CustomContentDialog(this, ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon));
                    this.customContentDialog.show();
                    return;
                case 6:
                    addLogTrace(true, "|TwitterSelected");
                    // The Twitter handle only gates this case: it must be non-null and non-blank,
                    // as must the twitter_feed_source string, and the dialog receives the feed
                    // source string, not the handle; if either is blank nothing is shown.
                    String twitterHandle = AppConfig.getInstance().getTwitterHandle();
                    String serviceCenterId = StringResources.getString(this, ResourceIds2.twitter_feed_source);
                    if (twitterHandle != null && !"".equals(twitterHandle.trim()) && !"".equals(serviceCenterId.trim())) {
                        Logger.getInstance().info("CoreUiFA", "generateSessionDialog --- data:" + serviceCenterId + twitterHandle);
                        addLogTrace(true, "|viewTwitterFeed");
                        dismissDialog(this.twitterFeedDialog);
                        this.twitterFeedDialog = new TwitterFeedDialog(this, serviceCenterId, AppConfig.getInstance().isTwitterEnabled(), ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon));
                        this.twitterFeedDialog.show();
                        return;
                    }
                    return;
                case 7:
                    addLogTrace(true, "|UserManualSelected|viewUserManual");
                    dismissDialog(this.userManualDialog);
                    this.userManualDialog = new UserManualDialog(this, AppConfig.getInstance().getUserManualId(), ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon), false, false, false);
                    this.userManualDialog.show();
                    return;
                case 8:
                    // The old scan card dialog is dismissed before the session check, so a failed
                    // check leaves none on screen.
                    dismissDialog(this.scanCardDialog);
                    addLogTrace(true, "|scancardScreen");
                    UserSession userSession = StringResources.CenterSelectionStore.getUserSession(this);
                    Logger logger = Logger.getInstance();
                    StringBuilder details = new StringBuilder().append("generateSessionDialog --- details:");
                    Object detailsText = "";
                    // The session's toString goes into the log only when a session exists;
                    // otherwise that part of the message is empty.
                    if (userSession != null) {
                        detailsText = userSession.toString();
                    }
                    logger.info("CoreUiFa", details.append(detailsText).toString());
                    // The card is shown only for a session with a non-blank name, a non-blank code
                    // and role 1; if any of these is missing the case ends without showing
                    // anything.
                    if (userSession == null || userSession.getName() == null || "".equals(userSession.getName().trim()) || userSession.getCode() == null || "".equals(userSession.getCode().trim()) || !userSession.hasRole(1)) {
                        return;
                    }
                    this.scanCardDialog = new ScanCardDialog(this, userSession.getName(), userSession.getCode(), ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon));
                    this.scanCardDialog.show();
                    // Id 56 has no case in showProgressDialog, so this adds a builder dialog with
                    // no buttons from that switch on top of the scan card and replaces the current
                    // alertDialog.
                    showProgressDialog(56);
                    return;
                case 9:
                    addLogTrace(true, "|LegendSelected|viewPinLegend");
                    dismissDialog(this.pinLegendDialog);
                    this.pinLegendDialog = new PinLegendDialog(this, ViewFactory.getThemeColor(this, ResourceIds.dialog_error_icon));
                    this.pinLegendDialog.show();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shows the calendar prompt (dialog 41) when AppState holds a job detail and either its
     * employer is null or the detail is not suppressed; a suppressed detail that has an employer
     * gets no prompt.
     */
    protected void promptToAddEvent() {
        Logger.getInstance().info("CoreUiFA", "promptToAddEvent --- START");
        if (AppState.getInstance().getJobDetail() != null) {
            Logger.getInstance().info("SA", "promptToAddEvent --- last marked available");
            if (AppState.getInstance().getJobDetail().getEmployer() == null || !AppState.getInstance().getJobDetail().isSuppressed()) {
                Logger.getInstance().info("SA", "promptToAddEvent --- has employer and the employer is not suppressed");
                showProgressDialog(41);
            }
        }
    }

    protected void updateAppDecor() {
        Logger.getInstance().info("CoreUiFA", "updateAppDecor --- START");
        // A decor color of 0 leaves both backgrounds untinted; otherwise each view with a non-null
        // background is tinted.
        if (AppConfig.getInstance().getAppDecorColor() != 0) {
            if (!(findViewById(ResourceIds.design_menu_item_text_size) == null || findViewById(ResourceIds.design_menu_item_text_size).getBackground() == null)) {
                // mutate() gives this view its own drawable state, so the SRC_ATOP color filter
                // does not carry over to other views that share the same background resource.
                findViewById(ResourceIds.design_menu_item_text_size).getBackground().mutate();
                findViewById(ResourceIds.design_menu_item_text_size).getBackground().setColorFilter(AppConfig.getInstance().getAppDecorColor(), PorterDuff.Mode.SRC_ATOP);
            }
            if (!(findViewById(ResourceIds.rl_notification_bar) == null || findViewById(ResourceIds.rl_notification_bar).getBackground() == null)) {
                findViewById(ResourceIds.rl_notification_bar).getBackground().mutate();
                findViewById(ResourceIds.rl_notification_bar).getBackground().setColorFilter(AppConfig.getInstance().getAppDecorColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // If the single-sign-on module named below is present, the banner is left alone; otherwise
        // a Spanish locale checks isSsoBannerEnabled and any other locale checks isBannerEnabled.
        // Visibility 0 is View.VISIBLE, so this method can show the banner but never hides it.
        boolean isAlternate = LanguageHelper.isSpanish();
        if (!hasModule("IowaSingleSignOnFG")) {
            if (isAlternate) {
                if (AppConfig.getInstance().isSsoBannerEnabled()) {
                    setViewVisibility(ResourceIds.dialog_info_icon, 0);
                }
            } else if (AppConfig.getInstance().isBannerEnabled()) {
                setViewVisibility(ResourceIds.dialog_info_icon, 0);
            }
        }
    }

    /**
     * Shows the code from SiteCodeHelper in a "Site Code" dialog plus a short toast; a blank code,
     * or an activity that is finishing or stopped, shows nothing.
     */
    protected void showSiteCodeDialog() {
        if (!isFinishingOrStopped()) {
            String siteCode = SiteCodeHelper.getSiteCode(this);
            if (!"".equals(siteCode.trim())) {
                dismissDialog(this.siteCodeDialog);
                this.siteCodeDialog = new StyledDialogBuilder(this, -1, "Site Code", siteCode, false).show();
                Toast.makeText(this, "Check configurable switches", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
