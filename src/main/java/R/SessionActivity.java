/*
 * Runs the sign-in and session flow of the app's host screen. getRemoteConfiguration sends a
 * configuration request together with bundled certificate streams, and
 * applyRemoteConfigurationResponse saves the result. Depending on stored credentials and settings,
 * that result then leads to a remembered-user, fingerprint, offline or password sign-in. The same
 * class sends feedback, checks whether a job can be applied for, and routes list, filter and
 * search selections to the screens that show them. Background results come back through uiHandler
 * and runOnUiThread, and most callbacks recheck isFinishingOrStopped before touching the UI. Most
 * prompts share the activeDialog slot, so opening one usually dismisses the one before it.
 */
package R;

import core.AppConfig;
import core.AppState;
import core.ConfigManager;
import core.DeviceUtils;
import core.FingerprintHelper;
import core.IntentRouter;
import core.LanguageHelper;
import core.LocationHelper;
import core.Logger;
import core.MemoryUtils;
import core.SecurityUtils;
import core.StringResources;

import dialogs.FeedbackDialog;
import dialogs.FingerprintRememberDialog;
import dialogs.FingerprintRetryDialog;
import dialog.InputDialog;
import dialogs.OfflineFingerprintDialog;
import dialogs.OfflineModeDialog;
import dialogs.RememberMeDialog;
import dialogs.StyledDialogBuilder;
import dialog.WaitDialog;

import options.LoginOptionsDialog;

import app.api.ApiRequests;
import app.certificates.ResultCallback;
import app.certificates.SsoManager;
import app.employer.research.ResultHistoryFragment;
import app.employer.research.SearchOptionsFragment;
import app.employer.research.SearchableListFragment;
import app.filter.SelectionUpdater;
import app.jobapply.ui.ViewFactory;
import app.login.ResultsFragment;
import screens.LoginFragment;
import app.res.ArrayIds;
import app.res.ColorIds;
import res.RawIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.task.ResultFetchTask;

import listeners.AuthListener;
import listeners.FilterSelectionListener;
import listeners.SearchCallback;
import listeners.SelectionListener;

import app.util.ViewUtils;

import data.CountyItem;
import data.DataEntry;
import data.FilterList;
import data.SortList;

import app.core.LocaleDetails;

import text.TextSanitizer;

import app.network.LoginRequest;
import app.network.ScanRequest;

import base.BaseResponse;
import app.response.ResultResponse;
import response.VosLoginResponse;

import feedback.FeedbackTask;
import feedbackresults.FeedbackResult;
import applyresponses.ApplyResponse;
import applytasks.JobApplyTask;

import model.ItemList;
import app.location.AssetLocationLoader;
import history.SessionHistory;
import search.SearchParams;
import session.LocationData;
import app.holder.ResultHistoryHolder;
import results.SearchFilterValue;
import app.model.ExpandableResearchItem;
import credentials.CredentialStore;
import widgets.NavigationCallbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract base for the sign-in host. Subclasses must supply openScreen. Here authenticate only
 * logs, and signInRemembered goes through it, so a subclass override decides what a remembered
 * sign-in actually does. Task progress lives in the inherited taskStates array: slot 0 marks a
 * configuration fetch in flight and slot 5 marks a job-apply check in flight. Each slot is set in
 * a task's onStart and cleared when its response is handled.
 */
public abstract class SessionActivity extends HostActivity implements AuthListener, FilterSelectionListener, SearchCallback, SelectionListener
{
    /**
     * Starts as true and keeps that value until requestSessionState(15) measures the device with
     * DeviceUtils.isTablet.
     */
    protected boolean isTablet = true;
    /**
     * Kept as a field so that onStop, onPause and a later sendFeedback call can dismiss the open
     * feedback prompt before it leaks or is replaced.
     */
    protected FeedbackDialog feedbackDialog = null;
    /**
     * Dismissed together with feedbackDialog in onStop, and in onPause when the activity is
     * finishing.
     */
    protected WaitDialog pendingDialog = null;

    @Override
    protected void onStop()
    {
        // Clearing the configured flag makes the next applyRemoteConfigurationResponse that
        // carries configuration JSON take its first-time branch. That branch resets remember-user
        // and runs determineRememberMeStep again, so returning to the screen re-offers the
        // remembered sign-in.
        AppConfig.getInstance().setConfigured(false);
        dismissDialog(feedbackDialog);
        dismissDialog(pendingDialog);
        
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // Location updates stop on every pause. The two prompts are dismissed here only when the
        // activity is finishing, because a plain pause is followed by onStop, which dismisses them
        // anyway.
        LocationHelper.stopLocationUpdates(this);

        if (isFinishing())
        {
            dismissDialog(feedbackDialog);
            dismissDialog(pendingDialog);
        }

        super.onPause();
    }

    @Override
    public abstract void openScreen(int fragId);

    @Override
    public void authenticate(int status, String roleName, String userType)
    {
        Logger.getInstance().info("AFA", "authenticate --- START");
    }

    /**
     * Builds a fresh signal for each fingerprint read. If the read is canceled, its listener
     * closes whatever is in activeDialog. It returns early when the activity is going away, so no
     * dialog call is made on a dead window.
     */
    private CancellationSignal createCancellationSignal()
    {
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener()
        {
            @Override
            public void onCancel()
            {
                Logger.getInstance().info("ACL", "onCancel --- authentication has been canceled");
                if (isFinishingOrStopped())
                {
                    return;
                }
                dismissDialog(activeDialog);
            }
        });
        return cancellationSignal;
    }

    /**
     * Each call creates a new cancellation signal, so one read never reuses a signal that an
     * earlier read already canceled. The helper also receives uiHandler.
     */
    protected void startFingerprintAuth(FingerprintManagerCompat.AuthenticationCallback callback)
    {
        FingerprintHelper.authenticate(this, createCancellationSignal(), callback, uiHandler);
    }

    /**
     * Offline sign-in depends on the stored OFFLINE_ENABLED flag, which defaults to false. With
     * the flag set, there are three paths. Usable fingerprint support that is also enabled in the
     * configuration opens the offline fingerprint prompt. A device on API 23 or later without that
     * support gets the retry prompt. Anything older goes straight to login error 1125. With the
     * flag off, the user sees the close-only error dialog for 503.
     */
    protected void startOfflineLoginFlow(boolean showFPProgress)
    {
        if (StringResources.CenterSelectionStore.getBoolean(this, "OFFLINE_ENABLED", false))
        {
            if (isFinishingOrStopped())
            {
                return;
            }

            if (FingerprintHelper.isTouchIdAvailable(this) && AppConfig.getInstance().isFingerprintEnabled())
            {
                // The offline fingerprint prompt and the retry prompt are not shown together, so
                // the other one is dismissed before this one is created.
                dismissDialog(fingerprintRetryDialog);
                offlineFingerprintDialog = new OfflineFingerprintDialog(this, new OfflineFingerprintDialog.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        if (isFinishingOrStopped())
                        {
                            return;
                        }
                        // The fingerprint read starts only after the user confirms in the prompt.
                        // A successful match calls processStaffSlideIn(true), which stores an
                        // offline login record and opens the menu screen. An error or a failed
                        // match ends in login error 1125.
                        startFingerprintAuth(new ConfigManager.FingerprintCallback(new ConfigManager.FingerprintCallback.Listener()
                        {
                            @Override
                            public void onError(int i, CharSequence charSequence)
                            {
                                dismissDialog(fingerprintRetryDialog);
                                showLoginErrorDialog(1125);
                            }

                            @Override
                            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult authResult)
                            {
                                dismissDialog(fingerprintRetryDialog);
                                processStaffSlideIn(true);
                            }

                            @Override
                            public void onFailed()
                            {
                                dismissDialog(fingerprintRetryDialog);
                                showLoginErrorDialog(1125);
                            }
                        }));
                    }

                    @Override
                    public void onCancel()
                    {
                        if (isFinishingOrStopped())
                        {
                            return;
                        }
                        showLoginErrorDialog(1125);
                    }
                });
                offlineFingerprintDialog.show();
            }
            else if (FingerprintHelper.isApiAtLeast(23))
            {
                dismissDialog(offlineFingerprintDialog);
                // This prompt appears when the device is on API 23 or later but fingerprint
                // sign-in is unavailable or disabled. Retry only shows login error 1125. Cancel
                // passes 31131 to FingerprintHelper.openSecuritySettings.
                fingerprintRetryDialog = new FingerprintRetryDialog(this, new FingerprintRetryDialog.Callback()
                {
                    @Override
                    public void onRetry()
                    {
                        if (isFinishingOrStopped())
                        {
                            return;
                        }
                        showLoginErrorDialog(1125);
                    }

                    @Override
                    public void onCancel()
                    {
                        if (isFinishingOrStopped())
                        {
                            return;
                        }

                        FingerprintHelper.openSecuritySettings(SessionActivity.this, 31131);
                    }
                });
                fingerprintRetryDialog.show();
            }
            else
            {
                showLoginErrorDialog(1125);
            }
        }
        else
        {
            showErrorDialog(503, false);
        }
    }
    
    /**
     * Shows a two-button login error with the given code. Both the separate loginErrorDialog and
     * activeDialog are dismissed first, and the new dialog goes into activeDialog. Try again calls
     * updateLoginUI(20), which shows section 25 and sets visibility state 4 on the results screen.
     * Exit replaces this dialog with the exit confirmation.
     */
    protected void showLoginErrorDialog(int errorCode)
    {
        dismissDialog(loginErrorDialog);
        dismissDialog(activeDialog);

        activeDialog = new StyledDialogBuilder(SessionActivity.this, errorCode)
                .setPositiveButton(StringResources.getString(SessionActivity.this, ResourceIds2.tryAgainLabel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        updateLoginUI(20);
                    }
                })
                .setNegativeButton(StringResources.getString(SessionActivity.this, ResourceIds2.exitLabel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        showExitDialog();
                    }
                })
                .show();
    }

    /**
     * Exit confirmation built with style 29. It cannot be canceled, so Close is the only way out.
     * Close logs a time-stamped trace such as "|ExitFinish 14:05:09" and finishes the activity.
     */
    private void showExitDialog()
    {
        dismissDialog(activeDialog);
        if (isFinishing()) return;
        AlertDialog.Builder builder = new StyledDialogBuilder(this, 29);
        builder.setPositiveButton(StringResources.getString(this, ResourceIds2.closeLabel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Locale.US keeps the HH:mm:ss digits and separators the same on every device
                // language, so the trace entries read alike.
                addLogTrace(true, "|ExitFinish " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        activeDialog = builder.show();
    }

    /**
     * Picks style 29 when errorCode is 503 and style 22 otherwise. A Retry button is added only
     * when the code is 503 and allowRetry is true. For example, startOfflineLoginFlow passes (503,
     * false) and gets a Close-only dialog. Retry calls requestSessionState(15), which only
     * re-measures the tablet flag. Close logs and finishes the activity.
     */
    protected void showErrorDialog(int errorCode, boolean allowRetry)
    {
        dismissDialog(activeDialog);
        if (isFinishing()) return;
        AlertDialog.Builder builder = new StyledDialogBuilder(this, errorCode == 503 ? 29 : 22);
        // Both conditions must hold for a Retry button. Any other code, or 503 with allowRetry
        // false, leaves Close as the only way out, because the dialog cannot be canceled.
        if (errorCode == 503 && allowRetry)
        {
            builder.setNegativeButton(StringResources.getString(this, ResourceIds2.retryLabel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    addLogTrace(true, "|retryConnection");
                    dialog.dismiss();
                    requestSessionState(15);
                }
            });
        }
        builder.setPositiveButton(StringResources.getString(this, ResourceIds2.closeLabel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                addLogTrace(true, "|ExitFinish " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        activeDialog = builder.show();
    }

    @Override
    public void onAuthenticationResult(int code)
    {
        Logger.getInstance().info("SA", "onAuthenticationResult --- START");

        if (code == 400 || code == 401)
        {
            showProgressDialog(1);
        }
        else if (code == 403 || code == 500 || code == 503)
        {
            showProgressDialog(code == 500 ? 2 : (code == 503 ? 4 : 23));
        }
    }

    /**
     * Handles the configuration response on the UI thread. It first frees task slot 0 and clears
     * progress so that a later fetch is not blocked. A notice or a blocked response shows a
     * message and stops before handleResponse. A 401 stops the session. Configuration JSON is
     * saved, and on the first pass it also runs the remember-me step. When there is no
     * configuration, built-in defaults are used. Every path that reaches the end then shows
     * sections 29, 30 and 24, refreshes data and asks for state 14.
     */
    protected void applyRemoteConfigurationResponse(ResultResponse r)
    {
        Logger.getInstance().info("SA", "applyRemoteConfigurationResponse --- configuration result:" + (r != null ? r.toString() : ""));

        // This clears the busy flag that the fetch's onStart set. Without it, the guard in
        // getRemoteConfiguration would refuse every later fetch.
        setTaskState(0, false);
        clearProgressUI();

        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01O");

        updateLoginUI(19);

        if (r != null && r.hasNotice())
        {
            // A blank or whitespace-only message falls back to the default notice text. The
            // blocked branch below passes true as the third argument, where the notice branch
            // passes false.
            showMessageDialog((r.getMessage() != null && !"".equals(r.getMessage().trim()) ? r.getMessage() : StringResources.getString(this, ResourceIds2.defaultNoticeMessage)),
                    StringResources.getString(this, ResourceIds2.noticeTitle) + " " + StringResources.getString(this, ResourceIds2.noticeSubtitle), false, true);
            return;
        }
        else if (r != null && r.getHttpResponse() != null && r.getHttpResponse().isBlocked())
        {
            showMessageDialog(StringResources.getString(this, ResourceIds2.blockedMessage), StringResources.getString(this, ResourceIds2.noticeTitle) + " "
                    + StringResources.getString(this, ResourceIds2.noticeSubtitle), true, true);
            return;
        }

        Logger.getInstance().info("SA", "applyRemoteConfigurationResponse --- updateUserSession");
        handleResponse(r);

        // The 401 check runs after handleResponse has seen the response, and it ends the flow
        // before any configuration is saved.
        if (r != null && r.getHttpResponse() != null && r.getHttpResponse().getStatusCode() == 401)
        {
            stopSession();
            return;
        }
        else if (r != null && r.getConfigJson() != null && !"".equals(r.getConfigJson().trim()))
        {
            Logger.getInstance().info("SA", "applyRemoteConfigurationResponse --- has configuration return object, see about remember me");
            // The flag is false on the first response after the activity starts, and again after
            // each onStop. Only on that pass is remember-user reset to false before
            // determineRememberMeStep decides whether to offer the stored user. Later responses
            // only overwrite the saved configuration.
            if (!AppConfig.getInstance().isConfigured())
            {
                Logger.getInstance().info("SA", "applyRemoteConfigurationResponse --- is not configured");
                AppConfig.getInstance().setConfigured(true);
                AppConfig.getInstance().setRememberUser(false);
                ConfigManager.saveRemoteConfig(this, r);

                determineRememberMeStep();
            }
            else
            {
                ConfigManager.saveRemoteConfig(this, r);
            }

            Logger.getInstance().info("SA", "applyRemoteConfigurationResponse --- isConfigured --- attempt to show the scan card icon");
            updateLoginUI(27);
            // The app-update notice of the configuration (shown only when it has a title and message).
            ((NavigationCallbacks) this).onDialogEventResult(51, 0);
        }
        else
        {
            Logger.getInstance().info("SA", "applyRemoteConfigurationResponse --- no configuration object, go with default");

            // Without a configuration object, the server and decor color come from resources.
            // Remember-user is set to true here, unlike the first-time configured branch, which
            // sets it to false.
            AppConfig.getInstance().setDefaultServer(StringResources.getString(this, ResourceIds2.defaultServer));
            AppConfig.getInstance().setAppDecorColor(ViewUtils.getColor(this, ColorIds.defaultColor));
            AppConfig.getInstance().setConfigured(true);
            AppConfig.getInstance().setRememberUser(true);
        }

        // The shared tail runs after both configuration branches, but not after the notice,
        // blocked or 401 returns above.
        updateLoginUI(29);
        updateLoginUI(30);
        prepareLoginScreen();
        updateLoginUI(24);

        refreshSessionData();

        // State 14 may open the input dialog built from the primary or secondary configuration
        // string.
        requestSessionState(14);

        SessionHistory sh = new SessionHistory(null);
        addLogTrace(false, "Session History " + sh.getLabel() + " Window");
    }

    /**
     * Signs in without the server. If credentials are remembered, biometrics are enabled and
     * fingerprint hardware exists, a fingerprint read decides the outcome, and fpName and fpPass
     * are not consulted. Otherwise the stored pair must be remembered and match the given name and
     * password. Every path that fails shows login error 1124, and every success opens the session
     * through processStaffSlideIn(true).
     */
    protected void authenticateOffline(final String fpName, String fpPass)
    {
        Logger.getInstance().info("SA", "authenticateOffline --- START");

        CredentialStore credentialStore = StringResources.CenterSelectionStore.getCredentials(this);
        if (credentialStore != null && credentialStore.isRemembered() && credentialStore.isBiometricEnabled() && FingerprintHelper.isHardwareAvailable(this))
        {
            Logger.getInstance().info("SA", "authenticateOffline --- pollSystemAuthResources");
            startFingerprintAuth(new ConfigManager.FingerprintCallback(new ConfigManager.FingerprintCallback.Listener()
            {
                @Override
                public void onError(int i, CharSequence charSequence)
                {
                    showLoginErrorDialog(1124);
                }
                @Override
                public void onSucceeded(FingerprintManagerCompat.AuthenticationResult authResult)
                {
                    dismissDialog(fingerprintRetryDialog);
                    processStaffSlideIn(true);
                }
                @Override
                public void onFailed()
                {
                    showLoginErrorDialog(1124);
                }
            }));
        }
        else if (credentialStore != null && credentialStore.isRemembered() && credentialStore.matches(fpName, fpPass))
        {
            Logger.getInstance().info("SA", "authenticateOffline ---- onSucceeded --- matches memory");
            processStaffSlideIn(true);
        }
        else
        {
            Logger.getInstance().info("SA", "authenticateOffline --- askAboutOfflineMode --- no match");
            showLoginErrorDialog(1124);
        }
    }

    /**
     * Offers offline mode only while the stored OFFLINE_ENABLED flag is still off and the
     * configuration allows offline use. The message and active dialogs are dismissed first in
     * every case, so when nothing is offered the screen is left with no dialog. The answer is
     * stored as the new flag. A yes also shows informational dialog 1123, whose OK button only
     * closes it.
     */
    protected void askAboutOfflineMode()
    {
        Logger.getInstance().info("SA", "askAboutOfflineMode --- START");
        if (isFinishingOrStopped()) return;

        dismissDialog(messageDialog);
        dismissDialog(activeDialog);

        if (!StringResources.CenterSelectionStore.getBoolean(this, "OFFLINE_ENABLED", false) && AppConfig.getInstance().isOfflineEnabled())
        {
            Logger.getInstance().info("SA", "askAboutOfflineMode --- enabled and offline mode is on");
            activeDialog = new OfflineModeDialog(this, new OfflineModeDialog.Callback()
            {
                @Override
                public void onResult(boolean isEnabled)
                {
                    // The same check repeats inside the callback because the user can answer after
                    // the activity has begun finishing.
                    if (isFinishingOrStopped())
                    {
                        return;
                    }
                    StringResources.CenterSelectionStore.putBoolean(SessionActivity.this, "OFFLINE_ENABLED", isEnabled);
                    if (isEnabled)
                    {
                        if (isFinishingOrStopped())
                        {
                            return;
                        }
                        dismissDialog(messageDialog);
                        messageDialog = new StyledDialogBuilder(SessionActivity.this, 1123, false)
                                .setNegativeButton(StringResources.getString(SessionActivity.this, ResourceIds2.okLabel), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {

                                    }
                                })
                                .show();
                    }
                }
            });
            activeDialog.show();
        }
    }

    protected void getFilterDataWorker(int listType, String query, final boolean useGeolocation)
    {
        Logger.getInstance().info("SA", "getFilterDataWorker --- START");
        // Filter option labels are loaded only for list type 14. For every other type the request
        // carries null.
        String[] filterOptions = listType == 14 ? StringResources.getStringArray(this, ArrayIds.filterOptions) : null;
        onNotifySessionState(true, false, "");
        final SearchParams request = new SearchParams(query, LanguageHelper.isMultiLanguage(), listType, filterOptions);
        // The data load runs on a plain background thread. The result goes back through
        // uiHandler.post and then runOnUiThread, and the activity state is checked at both ends.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // hasNetworkConnection is read when the thread runs. Without a connection, an
                // empty ItemList of the requested type is created, which then fails the size check
                // below, so only the progress is cleared and no screen opens.
                final ItemList itemList = hasNetworkConnection ? new AssetLocationLoader(getApplicationContext(), request).gatherFilterData(true, true)
                        : new ItemList(request.getType());
                // If the activity is finishing or uiHandler is null, nothing is posted, so
                // clearProgressUI is skipped as well.
                if (uiHandler != null && !isFinishingOrStopped())
                {
                    uiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Progress is cleared before the finishing check and before
                                    // the empty-list check, so no path through this runnable
                                    // leaves the spinner up.
                                    clearProgressUI();
                                    if (isFinishingOrStopped())
                                    {
                                        return;
                                    }
                                    if (itemList != null && itemList.getItems() != null && itemList.getItems().size() != 0)
                                    {
                                        // SelectionUpdater receives the loaded list before the
                                        // screen opens, and the screen also gets it in the bundle
                                        // under DetailDataBundle.
                                        SelectionUpdater.onFilterDataLoaded(itemList);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("header_height", ViewFactory.getViewHeight(SessionActivity.this, ResourceIds.headerView));
                                        bundle.putSerializable("DetailDataBundle", itemList);
                                        bundle.putBoolean("smart_search_geolocation", useGeolocation);
                                        // The list type picks the screen. Types 10 to 13 open
                                        // screen 23, 14 opens 27, 15 opens 24, 16 opens 26 and 17
                                        // opens 25. Any other type opens nothing. For example, a
                                        // type-12 list with three items sets the header height and
                                        // opens screen 23.
                                        switch (itemList.getType())
                                        {
                                            case 10:
                                            case 11:
                                            case 12:
                                            case 13:
                                                showScreen(23, bundle);
                                                break;
                                            case 14:
                                                showScreen(27, bundle);
                                                break;
                                            case 15:
                                                showScreen(24, bundle);
                                                break;
                                            case 16:
                                                showScreen(26, bundle);
                                                break;
                                            case 17:
                                                showScreen(25, bundle);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Decides whether to offer the stored user after the first configuration is applied. It acts
     * only when the configuration enables remember-me and the credentials are marked remembered.
     * With biometrics on and a fingerprint enrolled, a fingerprint prompt signs in on a match and
     * otherwise reopens the login section. Without them, a yes/no prompt either signs in with the
     * stored pair or turns remembering off.
     */
    public void determineRememberMeStep()
    {
        CredentialStore credentialStore = StringResources.CenterSelectionStore.getCredentials(this);
        // When the ssoId resource equals the fixed value compared here, remembering and biometrics
        // are both switched off first. As a result, the isRemembered check below is false and no
        // prompt is shown.
        if (StringResources.getString(this, ResourceIds2.ssoId).equals("35000000-sso"))
        {
            credentialStore.setRemembered(false);
            credentialStore.setBiometricEnabled(false);
        }

        Logger.getInstance().info("SA", "determineRememberMeStep --- START");
        if (AppConfig.getInstance().isRememberMeEnabled() && credentialStore.isRemembered())
        {
            Logger.getInstance().info("SA", "determineRememberMeStep --- isRemembered, biome:" + credentialStore.isBiometricEnabled());
            addLogTrace(true, "|RememberMe");
            dismissDialog(activeDialog);
            dismissDialog(rememberMeDialog);

            if (credentialStore.isBiometricEnabled() && FingerprintHelper.isEnrolled(this))
            {
                Logger.getInstance().info("SA", "determineRememberMeStep --- biome and FP configured");
                activeDialog = new FingerprintRememberDialog(this, new FingerprintRememberDialog.Callback()
                {
                    @Override
                    public void onConfirm()
                    {
                        if (isFinishingOrStopped())
                        {
                            return;
                        }
                        // A match calls updateLoginUI(16), which sets step 2 to false, and then
                        // signs in with the stored pair. An error or a failed read calls
                        // updateLoginUI(20) and leaves the user on the manual login section.
                        startFingerprintAuth(new ConfigManager.FingerprintCallback(new ConfigManager.FingerprintCallback.Listener()
                        {
                            @Override
                            public void onError(int i, CharSequence charSequence)
                            {
                                dismissDialog(activeDialog);
                                updateLoginUI(20);
                            }

                            @Override
                            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult authResult)
                            {
                                dismissDialog(activeDialog);
                                updateLoginUI(16);
                                signInRemembered();
                            }

                            @Override
                            public void onFailed()
                            {
                                dismissDialog(activeDialog);
                                updateLoginUI(20);
                            }
                        }));
                    }
                });
                activeDialog.show();
            }
            else
            {
                Logger.getInstance().info("SA", "showRememberMeAlert --- complete using password");
                rememberMeDialog = new RememberMeDialog(this, new RememberMeDialog.Callback()
                {
                    @Override
                    public void onResult(boolean useRememberMe)
                    {
                        // Yes marks data entry complete and signs in. No clears the remembered
                        // flag, so determineRememberMeStep will not offer this user again until it
                        // is set once more.
                        if (useRememberMe)
                        {
                            addLogTrace(true, "|UseRememberMe");
                            updateLoginUI(16);
                            signInRemembered();
                        }
                        else
                        {
                            addLogTrace(true, "|turnOffRememberMeStorage");
                            StringResources.CenterSelectionStore.getCredentials(SessionActivity.this).setRemembered(false);
                            // Cancel forgets the stored sign-in pair, as the prompt says.
                            StringResources.CenterSelectionStore.getCredentials(SessionActivity.this).setUser(null, null);
                        }
                    }
                });
                rememberMeDialog.show();
            }
        }
    }

    /** The user chose the remembered user (prompt or fingerprint): signs in with the stored pair. */
    private void signInRemembered()
    {
        CredentialStore credentialStore = StringResources.CenterSelectionStore.getCredentials(this);
        // Status 0 is passed, and the stored user name and password fill authenticate's second and
        // third parameters. The outcome therefore depends on the subclass's authenticate.
        authenticate(0, credentialStore.getUserName(), credentialStore.getPassword());
    }

    /**
     * Starts the configuration fetch. The build is appended to the caller's text, so "abc" with
     * versionCode 42 and versionName "3.1" becomes "abc, Build 42 (3.1)". If the package lookup
     * fails, the text is sent unchanged. The request, plus six certificate streams, goes to
     * ResultFetchTask. Its result is applied on the UI thread by applyRemoteConfigurationResponse.
     */
    protected void getRemoteConfiguration(String strUserIp)
    {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        String packageName = getPackageName();
        try
        {
            info = manager.getPackageInfo(packageName, 0);
            String versionName = info.versionName;
            int versionCode = info.versionCode;
            strUserIp += ", Build " + versionCode + " (" + versionName + ")";
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01L");

        Logger.getInstance().info("SA", "getRemoteConfiguration --- START");

        // Task slot 0 is true while a fetch is in flight, from the task's onStart until the
        // response is applied. This guard stops a second overlapping fetch. It sits after the
        // version lookup, so that work still happens.
        if (taskStates != null
                && taskStates.length > 0
                && taskStates[0])
        {
            return;
        }

        ScanRequest scanRequest = ApiRequests.getConfiguration(this, strUserIp);

        // The cache in CenterSelectionStore is cleared before the task starts, so it is cleared on
        // every fetch that passes the guard.
        StringResources.CenterSelectionStore.clearCache(this);

        // The raw resource names come from the ssoId resource with every "-sso" removed. For
        // example, "x-sso" becomes "x", which gives vosx_current and vosx_next. Both resources
        // must exist, because getIdentifier returns 0 for a missing name and openRawResource then
        // throws Resources.NotFoundException.
        String endPoint = StringResources.getString(this, ResourceIds2.ssoId);

        if (endPoint.contains("-sso"))
        {
            endPoint = endPoint.replace("-sso", "");
        }

        final int currentCertRawId = getResources().getIdentifier("vos" + endPoint + "_current", "raw", getPackageName());
        final int nextCertRawId = getResources().getIdentifier("vos" + endPoint + "_next", "raw", getPackageName());

        // The task's parameters are positional. Index 0 holds the request and index 1 holds the
        // stream list. The list keeps the fixed order: root, intermediate, backup root, backup
        // intermediate, current and next.
        Object[] scanParams = new Object[2];

        scanParams[0] = scanRequest;

        ArrayList<InputStream> inputStreams = new ArrayList<>();
        scanParams[1] = inputStreams;

        inputStreams.add(getResources().openRawResource(RawIds.rootCertificate));
        inputStreams.add(getResources().openRawResource(RawIds.intermediateCertificate));
        inputStreams.add(getResources().openRawResource(RawIds.backupRootCertificate));
        inputStreams.add(getResources().openRawResource(RawIds.backupIntermediateCertificate));
        inputStreams.add(getResources().openRawResource(currentCertRawId));
        inputStreams.add(getResources().openRawResource(nextCertRawId));

        // The environment is read once on the UI thread before the task starts. The callback
        // captures it to choose the certificate error dialog.
        String certEnvironment = SsoManager.getEnvironment(this);

        new ResultFetchTask(new ResultCallback<ResultResponse>()
        {
            @Override
            public void onResult(ResultResponse result)
            {
                // Status 426 shows a certificate error. In the prod environment, OK or any
                // dismissal finishes the activity. Elsewhere the dialog only closes. In both cases
                // the response is still passed on below.
                if (result != null && result.getHttpResponse() != null && result.getHttpResponse().getStatusCode() == 426)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SessionActivity.this);

                    String env = certEnvironment;
                    if (env.equalsIgnoreCase("prod"))
                    {
                        builder.setTitle("Certificate Error")
                                .setMessage("The server certificate does not match the expected certificate.  Please get the latest version of the app in the Google Play Store.")
                                .setPositiveButton("OK", (dialog, which) -> finish())
                                .setOnDismissListener(dialog -> finish())
                                .show();
                    }
                    else
                    {
                        builder.setTitle("Certificate Error in UAT")
                                .setMessage("The server certificate does not match the expected certificate.")
                                .setPositiveButton("OK", (dialog, which) -> dialog.cancel())
                                .setOnDismissListener(dialog -> dialog.cancel())
                                .show();
                    }
                }

                System.out.println("AuthLog: sessionHandler : " + uiHandler + " rejectAction()" + isFinishingOrStopped() + "... Creating LoginActivity Intent... 01M");
                // The response is applied through uiHandler.post and then runOnUiThread. If
                // uiHandler is null, nothing is applied and task slot 0 stays set, so later
                // fetches are refused.
                if (uiHandler != null)
                {
                    System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01M");

                    uiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    applyRemoteConfigurationResponse(result);
                                    System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01N");
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onStart(String message)
            {
                // Runs when the task starts. It marks slot 0 busy for the guard in
                // getRemoteConfiguration and shows the session progress.
                setTaskState(0, true);
                onNotifySessionState(true, false, "");
            }
        }).execute((Object[]) scanParams);
    }

    @Override
    public void sendFeedback(final String strEmail, final String strCategory, final String strComment, final boolean bReplyRequest)
    {
        Logger.getInstance().info("SA", "sendFeedback --- strEmail:" + (strEmail != null ? strEmail : "NONE")
                + ", strCategory:" + (strCategory != null ? strCategory : "NONE") + ", strComment:" + (strComment != null ? strComment : "NONE") + ", bReplyRequest:" + bReplyRequest);
        addLogTrace(true, "|sendFeedback");
        if (isFinishingOrStopped()) return;

        dismissDialog(feedbackDialog);
        feedbackDialog = new FeedbackDialog(this, new FeedbackDialog.Callback()
        {
            @Override
            public void onSubmit(String userEmail, String category, String message, boolean replyRequested)
            {
                // The feedback screen is closed before the request is sent. The result arrives
                // later on the UI thread.
                removeModule("AppFeedbackFG");
                sendFeedbackData(userEmail, category, message, replyRequested);
            }
        }, bReplyRequest, strEmail, strCategory, strComment);
        feedbackDialog.show();
    }

    /**
     * Only the comment is run through TextSanitizer before the request is built. Email and
     * category are sent as given. The result goes to respondToFeedbackResponse on the UI thread,
     * and the activity state is checked both before posting and when the runnable runs.
     */
    private void sendFeedbackData(String strEmail, String strCategory, String strComment, boolean bReplyRequest)
    {
        Logger.getInstance().info("SA", "sendFeedbackData --- strEmail:" + (strEmail != null ? strEmail : "NONE")
                + ", strCategory:" + (strCategory != null ? strCategory : "NONE") + ", strComment:" + (strComment != null ? strComment : "NONE") + ", bReplyRequest:" + bReplyRequest);
        new FeedbackTask(new ResultCallback<FeedbackResult>()
        {
            @Override
            public void onResult(FeedbackResult response)
            {
                if (uiHandler != null && !isFinishingOrStopped())
                {
                    uiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (isFinishingOrStopped())
                                    {
                                        return;
                                    }

                                    respondToFeedbackResponse(response);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onStart(String error)
            {
            }
        }).execute(ApiRequests.createFeedbackRequest(this, strEmail, strCategory, TextSanitizer.sanitize(strComment, true), bReplyRequest));
    }

    /**
     * The checks run in a fixed order: notice, blocked, 401 (ends the session), 200 (progress
     * dialog 27), and then any other status (dialog 33). A notice wins even when the status is
     * 200. For example, a 404 without a notice gives dialog 33, and so does a null result or one
     * without an HTTP response.
     */
    private void respondToFeedbackResponse(FeedbackResult r)
    {
        Logger.getInstance().info("SA", "respondToFeedbackResponse sendFeedback r:" + (r != null ? r.toString() : ""));
        if (isFinishingOrStopped()) return;

        if (r != null && r.getHttpResponse() != null)
        {
            if (r.hasNotice())
            {
                showMessageDialog((r.getMessage() != null && !"".equals(r.getMessage().trim()) ? r.getMessage() : StringResources.getString(this, ResourceIds2.defaultNoticeMessage)),
                        StringResources.getString(this, ResourceIds2.noticeTitle) + " " + StringResources.getString(this, ResourceIds2.noticeSubtitle), false, true);
            }
            else if (r.getHttpResponse().isBlocked())
            {
                showMessageDialog(StringResources.getString(this, ResourceIds2.blockedMessage), StringResources.getString(this, ResourceIds2.noticeTitle) + " "
                        + StringResources.getString(this, ResourceIds2.noticeSubtitle), true, true);
            }
            else if (r.getHttpResponse().getStatusCode() == 401)
            {
                Logger.getInstance().info("SA", "respondToFeedbackResponse sendFeedback --- 401");
                stopSession();
            }
            else if (r.getHttpResponse().getStatusCode() == 200)
            {
                showProgressDialog(27);
            }
            else
            {
                Logger.getInstance().info("SA", "respondToFeedbackResponse sendFeedback --- responseCode:" + r.getHttpResponse().getStatusCode());
                showProgressDialog(33);
            }
        }
        else
        {
            //There is no response
            showProgressDialog(33);
        }
    }

    /**
     * Asks the server whether the user can apply for the given item. A null item does nothing.
     * onStart marks task slot 5 busy, when the array has at least six entries, and shows progress.
     * The response is handled by parseVosJobApplicationResponse on the UI thread.
     */
    protected void doMobileApply(final ExpandableResearchItem md)
    {
        Logger.getInstance().info("SA", "doMobileApply --- START");
        if (md == null)
        {
            return;
        }

        new JobApplyTask(new ResultCallback<ApplyResponse>()
        {
            @Override
            public void onResult(ApplyResponse response)
            {
                if (uiHandler != null && !isFinishingOrStopped())
                {
                    uiHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (isFinishingOrStopped())
                                    {
                                        return;
                                    }
                                    parseVosJobApplicationResponse(response);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onStart(String s)
            {
                if (taskStates != null
                        && taskStates.length >= 6)
                {
                    taskStates[5] = true;
                }
                onNotifySessionState(true, false, "");
            }
        }).execute(ApiRequests.getApplicationRequest(this, md));
    }

    /**
     * Frees task slot 5 and clears progress before the finishing check, so a late response never
     * leaves the busy state set. parseTaskResponse first handles notices, blocks, 401 and errors.
     * Only a 200 then reaches the apply decision, and any other status ends here after the dialog
     * that parseTaskResponse chose.
     */
    protected void parseVosJobApplicationResponse(ApplyResponse response)
    {
        if (taskStates != null && taskStates.length >= 6)
        {
            taskStates[5] = false;
        }
        clearProgressUI();

        if (isFinishingOrStopped())
        {
            return;
        }

        Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- START");
        if (!parseTaskResponse(response, true, false))
        {
            if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
            {
                Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- parseVosJobApplicationResponse --- instanceof VosJobApplicationResponse");
                boolean bCanApply = response.canApply();
                // A null or blank reason becomes an empty string. The cannot-apply dialogs below
                // still open, with empty text.
                String strReason = response.getReason() != null && !"".equals(response.getReason().trim()) ? response.getReason() : "";

                // Apply options are read only when the server allows applying and sends at least
                // one option. Without them, the reason dialog in the final else is shown.
                if (bCanApply && response.getAllowedApplyOptions() != null && response.getAllowedApplyOptions().size() > 0)
                {
                    Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- can apply and has apply options list");

                    // Option 0 means the user has already applied and option 1 means apply options
                    // are offered. For example, both true updates the applied view and opens
                    // mobile apply. Only 0 shows the already-applied message. Neither shows the
                    // server's reason.
                    boolean bHasApplied = response.hasOption(0);
                    boolean bOptionsAvailable = response.hasOption(1);

                    Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- options available, bHasApplied:" + bHasApplied + ", bOptionsAvailable:" + bOptionsAvailable);

                    // A job id of -1 counts as no id, so the applied view is refreshed only for a
                    // real id.
                    if (bHasApplied && response.getApplyDetails() != null && response.getApplyDetails().getJobId() != -1)
                    {
                        updateViews(14, String.valueOf(response.getApplyDetails().getJobId()), false);
                    }

                    if (bOptionsAvailable)
                    {
                        Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- startMobileApply legacy");
                        addLogTrace(true, "MobileAppActivity");

                        IntentRouter.startMobileApply(this, response, ViewFactory.getViewHeight(this, ResourceIds.headerView), AppConfig.getInstance().getUserKey());
                    }
                    else if (bHasApplied)
                    {
                        Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- has applied");
                        dismissDialog(activeDialog);
                        if (isFinishingOrStopped())
                        {
                            return;
                        }

                        addLogTrace(true, "|userCannotApply");
                        activeDialog = new StyledDialogBuilder(this, 31, StringResources.getString(this, ResourceIds2.alreadyAppliedMessage), false).show();
                    }
                    else
                    {
                        Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- has not applied and there are no options available");
                        dismissDialog(activeDialog);
                        if (isFinishingOrStopped())
                        {
                            return;
                        }

                        addLogTrace(true, "|userCannotApply");
                        activeDialog = new StyledDialogBuilder(this, 31, strReason, false).show();
                    }
                }
                else
                {
                    Logger.getInstance().info("SA", "parseVosJobApplicationResponse --- cannot apply: no reason given + response:" + response.toString());
                    dismissDialog(activeDialog);
                    if (isFinishingOrStopped())
                    {
                        return;
                    }

                    addLogTrace(true, "|userCannotApply");
                    activeDialog = new StyledDialogBuilder(this, 31, strReason, false).show();
                }
            }
        }
    }

    /**
     * Every code is ignored unless the ResultsFragment module is present and can be found by its
     * class-name tag. The switch then maps each code to a change on that screen. Codes 24 and 27
     * to 30 are passed straight through as section ids, and unknown codes do nothing.
     */
    public void updateLoginUI(int updateCode)
    {
        Logger.getInstance().info("SA", "updateLoginUI --- code:" + updateCode);

        if (!hasModule(ResultsFragment.class.getName()))
        {
            return;
        }

        Logger.getInstance().info("SA", "updateLoginUI --- has container");

        ResultsFragment container = (ResultsFragment) getSupportFragmentManager().findFragmentByTag(ResultsFragment.class.getName());
        if (container == null)
        {
            return;
        }

        switch (updateCode)
        {
            case 16: //Complete data entry
                Logger.getInstance().info("SA", "updateLoginUI --- completeDataEntry");
                container.setStepState(2, false);
                break;

            case 17:
                // The login progress closes only once it reaches 100. Lower values are only
                // logged.
                int pgs = container.getProgressValue();
                if (pgs >= 100)
                {
                    Logger.getInstance().info("SA", "updateLoginUI --- pgs:100+");
                    if (findViewById(ResourceIds.progressOverlay) != null && findViewById(ResourceIds.progressOverlay).getVisibility() == View.VISIBLE)
                    {
                        findViewById(ResourceIds.progressOverlay).setVisibility(View.GONE);
                    }
                    // At 100 or more, the results screen is removed. An unregistered device then
                    // gets progress dialog 10, and a registered one goes on to the memory check in
                    // requestSessionState(12).
                    removeModule(ResultsFragment.class.getName());
                    if (!StringResources.CenterSelectionStore.isRegistered(this))
                    {
                        showProgressDialog(10);
                    }
                    else
                    {
                        requestSessionState(12);
                    }
                }
                else
                {
                    Logger.getInstance().info("SA", "updateLoginUI --- pgs:" + pgs);
                }
                break;

            // Code 18 sets visibility state 0 and then shows sections 26 and 22. Code 19 shows 23
            // and 25. Code 20 shows 25 with visibility state 4.
            case 18:
                container.setVisibilityState(0);
                container.showSection(26);
                container.showSection(22);

                break;

            case 19:
                container.showSection(23);
                container.showSection(25);
                break;

            case 20:
                container.showSection(25);
                container.setVisibilityState(4);
                break;

            case 21:
                container.setStepState(0, false);
                break;

            case 24:
            case 27: //Show scan card icon
            case 28:
            case 29:
            case 30:
                container.showSection(updateCode);
                break;

            default:
                break;
        }
    }

    /**
     * If the results history screen is open, it receives the list, but only when the list is
     * non-empty, so an empty update leaves its old results. Otherwise the history screen opens
     * (screen 17) with the service type, header height and the list wrapped in a holder. A null
     * list becomes an empty one.
     */
    protected void onSystemServicesSelected(int serviceType, ArrayList o)
    {
        Logger.getInstance().info("SA", "onSystemServicesSelected --- START");

        if (hasModule("ResultHistoryFG"))
        {
            ResultHistoryFragment listContainer = (ResultHistoryFragment) getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
            if (listContainer != null && o != null && o.size() > 0)
            {
                listContainer.setResults(o);
            }
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("services_config", serviceType);
            bundle.putInt("header_height", ViewFactory.getViewHeight(this, ResourceIds.headerView));

            bundle.putSerializable("system_results_history", new ResultHistoryHolder((o == null ? new ArrayList() : o)));

            showScreen(17, bundle);
        }
    }

    /**
     * Shows the dialog that fits a task response. It returns true only when the caller must stop:
     * on a notice, a blocked response or a 401. 400, 500, 503 and connection errors show a
     * progress dialog but still return false. A response without any of these, such as a plain
     * 200, shows nothing and returns false.
     */
    public boolean parseTaskResponse(BaseResponse response, boolean bSetWaitScreen, boolean bNotFoundError)
    {
        Logger.getInstance().info("SA", "parseTaskResponse - response:" + (response != null ? response.toString() : ""));

        handleResponse(response);

        if (response != null && response.getHttpResponse() != null)
        {
            if (response.hasNotice())
            {
                showMessageDialog((response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : StringResources.getString(this, ResourceIds2.defaultNoticeMessage)),
                        StringResources.getString(this, ResourceIds2.noticeTitle) + " " + StringResources.getString(this, ResourceIds2.noticeSubtitle), false, true);
                return true;
            }
            else if (response.getHttpResponse().isBlocked())
            {
                showMessageDialog(StringResources.getString(this, ResourceIds2.blockedMessage), StringResources.getString(this, ResourceIds2.noticeTitle) + " "
                        + StringResources.getString(this, ResourceIds2.noticeSubtitle), true, true);
                return true;
            }
            else if (response.getHttpResponse().getStatusCode() == 400)
            {
                Logger.getInstance().info("SA", "app --- 400");
                // bNotFoundError selects dialog 13 for a 400 and otherwise dialog 2. The same
                // choice is made below when there is no response at all.
                showProgressDialog((bNotFoundError ? 13 : 2));
            }
            else if (response.getHttpResponse().getStatusCode() == 401)
            {
                Logger.getInstance().info("SA", "app --- 401");
                // A 401 closes the menu screen before stopping the session.
                removeModule("AppMenuFG");
                stopSession();
                return true;
            }
            else if (response.getHttpResponse().getStatusCode() == 503)
            {
                showProgressDialog(4);
            }
            else if (response.getHttpResponse().getStatusCode() == 500)
            {
                showProgressDialog(2);
            }
            else if (response.getHttpResponse().getErrorMessage() != null)
            {
                //Check for ConnectionException errors
                if (response.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("socket")
                        || response.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("interrupted"))
                {
                    showProgressDialog(4);
                }
                else
                {
                    showProgressDialog(2);
                }
            }
        }
        else
        {
            showProgressDialog(bNotFoundError ? 13 : 2);
            // The connection toast appears only for a missing response, and only when
            // bSetWaitScreen is true. That flag has no other effect in this method.
            if (bSetWaitScreen && !isFinishingOrStopped())
            {
                Toast.makeText(SessionActivity.this, StringResources.getString(this, ResourceIds2.connectionErrorMessage), Toast.LENGTH_SHORT).show();
            }
        }

        return false; //OK to proceed
    }

    /**
     * Runs one of four follow-up checks by state number. 12 checks memory, 13 checks that the
     * device is secured, 14 may open the configuration input dialog and 15 re-measures the tablet
     * flag. Nothing runs once the activity is finishing or stopped, and unknown states are
     * ignored.
     */
    protected void requestSessionState(int nextState)
    {
        Logger.getInstance().info("SA", "requestSessionState --- START");
        if (isFinishingOrStopped()) return;

        switch (nextState)
        {
            case 12:
                // The check can be turned off through a stored flag that defaults to on. When
                // total RAM is under 1.0 GB, a low-memory flag is saved. Dialog 16 needs the app
                // to be ready and have a location as well. For example, 0.75 GB saves the flag,
                // and the dialog appears only if both other conditions hold.
                if (!StringResources.CenterSelectionStore.getBooleanById(this, ResourceIds2.memoryCheckKey, true))
                {
                    return;
                }
                double ram = MemoryUtils.getTotalRamGb(this);
                Logger.getInstance().info("SA", "requestSessionState --- RAM :" + ram);

                if (ram < 1.0)
                {
                    StringResources.CenterSelectionStore.putBooleanById(this, ResourceIds2.lowMemoryKey, true);
                }

                if (AppState.getInstance().isReady()
                        && AppState.getInstance().hasLocation()
                        && ram < 1.0)
                {
                    showProgressDialog(16);
                }
                break;

            case 13:
                // The secure-device check applies only while session info exists and the session
                // is active. An unsecured device then gets the close-only dialog from
                // showErrorDialog(22, false).
                if (AppConfig.getInstance().hasSessionInfo() && AppConfig.getInstance().isSessionActive())
                {
                    if (!SecurityUtils.isDeviceSecured(this))
                    {
                        showErrorDialog(22, false);
                    }
                }
                break;

            case 14:
                if (isFinishingOrStopped()) return;

                // The primary string is used only in multi-language mode, and only when it is
                // non-blank and contains "|". Once it is chosen, the case breaks even if no dialog
                // opens, so the secondary string is then never tried. A value such as "a|b|c|d"
                // fills the four dialog arguments, while "a|b" opens nothing.
                if (LanguageHelper.isMultiLanguage() && AppConfig.getInstance().getPrimaryConfig() != null && !"".equals(AppConfig.getInstance().getPrimaryConfig().trim()) && AppConfig.getInstance().getPrimaryConfig().contains("|"))
                {
                    // A non-null inputDialog stops a second dialog from opening. This holds even
                    // when state 14 is requested again after each configuration response.
                    if (inputDialog == null)
                    {
                        String[] strConfig = AppConfig.getInstance().getPrimaryConfig().split("\\|");
                        if (strConfig.length >= 4)
                        {
                            inputDialog = new InputDialog(this, strConfig[0], strConfig[1], strConfig[2], strConfig[3]);
                            inputDialog.show();
                        }
                    }
                    break;
                }

                if (AppConfig.getInstance().getSecondaryConfig() != null && !"".equals(AppConfig.getInstance().getSecondaryConfig().trim()) && AppConfig.getInstance().getSecondaryConfig().contains("|"))
                {
                    String[] strConfig = AppConfig.getInstance().getSecondaryConfig().split("\\|");
                    if (strConfig.length >= 4 && inputDialog == null)
                    {
                        inputDialog = new InputDialog(this, strConfig[0], strConfig[1], strConfig[2], strConfig[3]);
                        inputDialog.show();
                    }
                }

                break;

            case 15:
                isTablet = DeviceUtils.isTablet(this);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the chosen pair through SelectionUpdater, refreshes the screens that show it and then
     * opens screen 17. whichList is only logged.
     */
    @Override
    public void onUpdateSocSelection(int whichList, final CountyItem pair)
    {
        Logger.getInstance().info("SA", "onUpdateSocSelection --- which:" + whichList + ", SocData pair:" + (pair != null ? pair.toString() : ""));
        SelectionUpdater.updateSocSelection(this, pair);

        // The screens are notified before openScreen(17) so they show the new selection.
        notifyModule(2, 48);
        notifyModule(9, 16);
        openScreen(17);

        Logger.getInstance().info("SA", "onUpdateSocSelection --- soc --- END");
    }

    /**
     * Closes the filter values screen first. The chosen value then goes to the search options
     * screen, but only when that screen is present and found by its tag, and otherwise it is
     * dropped.
     */
    @Override
    public void onSearchFilterSelected(SearchFilterValue sfv)
    {
        removeModule("SearchFilterValuesFG");

        if (hasModule("SearchOptionsFG"))
        {
            SearchOptionsFragment container = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
            if (container != null)
            {
                container.setFilterValue(sfv);
            }
        }
    }

    /**
     * Screen 9 is notified with the caller's update code and screen 2 with 48. The selection
     * list's check marks are then refreshed if that screen is open.
     */
    @Override
    public void onUpdateOnetSelection(int updateCode, ArrayList o)
    {
        Logger.getInstance().info("SA", "onUpdateOnetSelection o:" + (o != null ? o.size() : ""));
        SelectionUpdater.updateOnetSelection(this, o);
        notifyModule(9, updateCode);
        notifyModule(2, 48);

        if (hasModule("OnetSelectionFG"))
        {
            SearchableListFragment container = (SearchableListFragment) getSupportFragmentManager().findFragmentByTag("OnetSelectionFG");
            if (container != null)
            {
                container.updateCheckedState();
            }
        }
    }

    /**
     * Ignores the call when there is no search state, the item is null or not selectable, or the
     * list is not 14 or 15. Search data is loaded from LocationData on first use. The selection is
     * stored, list 14 also opens screen 15, and any earlier filters and sorts are replaced by
     * empty lists before the screens are notified.
     */
    @Override
    public void onUpdateMocSelection(int whichList, DataEntry md)
    {
        Logger.getInstance().info("SA", "onUpdateMocSelection --- which:" + whichList + ", MD md:" + (md != null ? md.toString() : ""));
        if (AppState.getInstance().getSearchState() == null || md == null || !md.isSelectable())
        {
            return;
        }

        if (whichList != 14 && whichList != 15)
        {
            return;
        }

        if (AppState.getInstance().getSearchData() == null)
        {
            AppState.getInstance().setSearchData(LocationData.load(this));
        }
        SelectionUpdater.updateSelectionByType(whichList, md);

        if (whichList == 14)
        {
            openScreen(15);
        }

        //Clear filters when data is selected
        if (AppState.getInstance().getSearchState() != null)
        {
            AppState.getInstance().getSearchState().setFilterList(new FilterList(new ArrayList()));
            AppState.getInstance().getSearchState().setSortList(new SortList(new ArrayList()));
        }

        notifyModule(9, whichList);
        notifyModule(2, 48);
    }

    /**
     * Enters the signed-in menu with a fresh search state. With bSetStatus true, a login record of
     * type "o" carrying this device's id is saved with the current time and the value 2. The menu
     * screen (1) is shown before the results and login screens are removed.
     */
    protected void processStaffSlideIn(boolean bSetStatus)
    {
        // Search state and the initialized flag are reset before the menu is shown so
        // the new session starts empty.
        AppState.getInstance().resetSearchState(true, true);
        initialized = false;

        System.out.println("rp_lgn: UserSvcFragmentActivity --- processStaffSlideIn");

        if (bSetStatus)
        {
            System.out.println("rp_lgn: UserSvcFragmentActivity --- bSetStatus == true");
            VosLoginResponse lr = new VosLoginResponse();
            lr.setLoginType("o");
            lr.setDeviceId(LocaleDetails.getDeviceId(this));
            StringResources.CenterSelectionStore.saveLogin(this, lr, System.currentTimeMillis(), 2);
        }

        showScreen(1, null);

        removeModule(ResultsFragment.class.getName());
        removeModule(LoginFragment.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Enter logs a trace, clears step 0 on the results screen and notifies screen 5 with code
        // 4. The key is still passed to the superclass, so default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            addLogTrace(true, "|EnterKeyStroke");
            updateLoginUI(21);
            notifyModule(5, 4);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the post-login options prompt for a non-null login response. Fingerprint use is
     * offered only when it is preferred, available and enabled. Missing profile or role parts
     * become empty strings.
     */
    protected void showLoginOptions(VosLoginResponse response, boolean rememberFlag)
    {
        boolean bTouchID = (AppConfig.getInstance().isTouchIdPreferred() && FingerprintHelper.isTouchIdAvailable(this) && AppConfig.getInstance().isFingerprintEnabled());
        Logger.getInstance().info("SA", "showLoginOptions --- START, bTouchID:" + bTouchID);
        addLogTrace(true, "|viewLoginOptions");

        if (isFinishingOrStopped()) return;
        dismissDialog(loginOptionsDialog);

        String strFirstName = response.getProfile() != null && response.getProfile().getFirstName() != null ? response.getProfile().getFirstName() : "";
        String strLastName = response.getProfile() != null && response.getProfile().getLastName() != null ? response.getProfile().getLastName() : "";
        String strRoleName = response.getRoleName() != null ? response.getRoleName() : "";

        loginOptionsDialog = new LoginOptionsDialog(this, bTouchID, rememberFlag, strFirstName, strLastName, strRoleName);
        // After OK with Remember me the sign-in pair is kept for the quick and the offline sign-in,
        // and offline mode is offered.
        final LoginRequest request = response.getLoginRequest();
        loginOptionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                CredentialStore credentialStore = StringResources.CenterSelectionStore.getCredentials(SessionActivity.this);
                // The remembered flag is read when the prompt closes, so the user's choice in the
                // prompt applies. The pair is stored only if the response carried its login
                // request.
                if (credentialStore.isRemembered() && request != null)
                {
                    credentialStore.setUser(request.getLoginInfo(), request.getPassword());
                    askAboutOfflineMode();
                }
            }
        });
        loginOptionsDialog.show();
    }
}
