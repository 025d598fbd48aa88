/*
 * Hosts the app's screens as tagged fragments inside one activity and carries the session from
 * launch to the first job results. Startup goes through initSession, which either keeps a
 * signed-in session or shows a login screen and calls launchLogin. A login response handled in
 * applyAuthenticationResult leads to callHome, which either requests messages or goes to
 * getStartupJobs, then to the favorites and location lookups and finally the startup search. Menu,
 * dialog and fragment callbacks start AsyncTasks or plain threads, and results return through the
 * static forward methods into private apply methods. Shared state lives in AppState.getInstance(),
 * AppConfig.getInstance() and the stored session, and most apply methods clear the progress UI and
 * stop early once the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import apply.MarkToApplyTask;

import response.VosLoginResponse;
import auth.PageResponse;

import R.ServiceCenterActivity;

import host.AuthHost;

import content.ContentRequest;

import core.AppConfig;
import core.Locations;
import core.Logger;
import core.IntentRouter;
import core.QuickKeys;
import core.RootDetector;
import core.AppState;
import core.StringResources;
import core.DeviceUtils;

import counts.JobCount;

import data.FilterLoader;
import storage.ResultRepository;

import app.dialog.ItemActionDialog;
import dialogs.LocationDialog;
import dialogs.StyledDialogBuilder;
import dialogs.RememberDialog;
import dialogs.SalaryDialog;
import dialogs.SessionStopDialog;

import app.api.ApiRequests;

import filters.FilterBundle;
import filters.FilterItem;

import geo.Coordinates;

import app.model.IconText;

import app.network.RequestParams;
import app.network.LoginRequest;
import http.HttpRequest;

import intake.IntakeData;

import java.io.PrintStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.model.ExpandableResearchItem;
import app.model.JobHeader;
import jobs.Resume;

import app.jobapply.ui.ViewFactory;

import locations.LocationDetails;
import pin.SearchPin;

import app.task.ScanCardTask;
import app.task.VosLoginTask;

import app.search.map.SearchResultMapFragment;

import models.JobResponse;
import account.AccountResult;

import messaging.MessagesRunner;
import messaging.MessagesTask;

import app.certificates.SsoManager;

import posts.PostStatus;

import app.search.SearchUpdateRequest;
import search.DetailRequest;
import search.IconResource;

import app.response.InfoResponse;

import search.JobCountResponse;
import results.DetailResult;
import results.DistanceSorter;
import results.EligibilityResponse;
import search.SearchRequestResponse;

import results.AppMenuFragment;
import app.employer.research.ResultHistoryFragment;
import app.employer.research.SearchOptionsFragment;
import app.employer.research.SearchResultListFragment;

import screens.JobPinDetailFragment;
import screens.LoginFragment;

import search.QueryValidation;
import search.SearchCriteria;
import search.SearchHistory;
import search.SearchState;

import searches.SearchCollection;

import services.PageListener;
import services.PageLoader;
import services.ServiceHelper;

import session.SessionManager;

import settings.SettingsLoader;
import settings.SettingsRequest;

import app.jobs.async.EmpInfoTask;
import app.jobs.async.UpdateSearchTask;
import app.jobs.async.SearchRequestTask;
import app.jobs.async.HttpRequestTask;
import app.jobs.async.JobDetailTask;
import app.jobs.async.VosJobSearchTask;
import app.jobs.async.JobSearchTask;
import app.jobs.async.EligibilityTask;
import app.jobs.async.JobSearchResponseTask;

import util.NumberUtils;

import time.DateStamp;

import users.RememberedUser;
import model.UserSession;

import widgets.WebContentDialog;

/**
 * Wrapper activity for the app. Hosts the fragment-based screens and handles the results of the session tasks.
 */
public class StartActivity
        extends ServiceCenterActivity
        implements AuthHost
    {
        /**
         * Set only by a request code 5110 result with RESULT_OK. It is read once in onPostResume,
         * which runs after onActivityResult and onResume, and onPause and onStop both clear it so
         * a prompt never fires after the activity has left the front.
         */
        private boolean markCompletePending = false; // set when a marked job returns, handled in onPostResume

        /**
         * Fetches the quick registration data in one of two ways. With a valid stub already
         * stored, the session is shown as busy and SessionInitTask runs on a new thread. Without
         * one, QuickRegTask runs on a new thread with a post list request built for page 1.
         * bUseQuickReg is passed on unchanged to whichever task runs; only the first branch sets
         * the busy state here.
         */
        private void getQuickRegData(final boolean bUseQuickReg)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- START");
                if (StringResources.CenterSelectionStore.hasValidQuickRegStub(this))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh from local data");
                        onNotifySessionState(true, false, "");
                        new Thread(new SessionInitTask(this, bUseQuickReg)).start();
                    }
                else
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh");
                        final HttpRequest request = ApiRequests.getPostListRequest(this, 1);
                        new Thread(new QuickRegTask(this, request, bUseQuickReg)).start();
                    }
            }

        /**
         * <p>
         * Executes a search request, either as the startup search or as a search started from within the app.
         * </p>
         * @param request search request
         * @param bStartupSearch true when the request is the startup search
         */
        private void getSearchWorker(IconResource request, boolean bStartupSearch)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchWorker --- START -- r:" + (request != null ? request.toString() : ""));
                // A null request does nothing at all: no task starts and no busy state or screen
                // changes.
                if (request == null)
                    return;

                // The startup branch uses runStartupSearch, whose task gets LoginResultListener;
                // the in-app branch first closes the employer research and result history screens
                // and gives its task RegistrationResultListener, so the two searches report
                // through different listeners.
                if (bStartupSearch)
                    runStartupSearch(request);
                else
                    {
                        // REQUEST STARTS FROM WITHIN THE APP, LIKE FROM SMART SEARCH>SEARCH
                        removeModule("EmployerResearchFG");
                        removeModule("ResultHistoryFG");
                        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this search run next to
                        // other AsyncTasks instead of queuing behind them on the default serial
                        // executor.
                        new JobSearchTask(new RegistrationResultListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                    }
            }

        /**
         * Both branches end in servicesStartup, which fetches favorites and previous searches;
         * they differ only in how the location details are prepared first.
         */
        private void getStartupJobs()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- START");
                // A stored location that is not the default is kept. Its details are updated with
                // type 3 only when Locations.isAcceptable passes, while a missing or default
                // location goes to applyAddressDetail, which decides between the login screen path
                // and the location dialog.
                if (Locations.hasLocation() && !Locations.isDefault(this))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- Has a location and it is not the default --- validate and then Go ahead and search if applicable");
                        if (Locations.isAcceptable(AppState.getInstance().getLocation()))
                            updateLocationDetails(3, AppState.getInstance().getLocation());
                        servicesStartup();
                    }
                else
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getStartupJobs --- no location OR default location");
                        applyAddressDetail();
                        servicesStartup();
                    }
            }

        /**
         * <p>Decides how the apply url of a job is opened, based on the user type and the apply settings.</p>
         * @param deets job detail with the apply url
         */
        private void applyServices(ExpandableResearchItem deets)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - START,detail:" + (deets != null ? deets.toString() : ""));
                // A finishing or stopped activity only resets the busy state, so a late apply
                // request opens nothing.
                if (isFinishingOrStopped())
                    {
                        onNotifySessionState(false, false, "");
                        return;
                    }
                // A null detail, a null apply url, or one that is blank after trim skips every
                // role check and shows the apply-unavailable dialog 30.
                if (deets != null && deets.getApplyUrl() != null && !"".equals(deets.getApplyUrl().trim()))
                    {
                        // The detail is stored in AppState before any branch runs;
                        // onDialogEventResult(10) later needs a stored detail to prompt for mark
                        // complete, and updateSessionHeaders 35 and 37 read it back.
                        AppState.getInstance().setJobDetail(deets);
                        final UserSession session = StringResources.CenterSelectionStore.getUserSession(this);
                        // Roles are read from the stored session: 2 is tested as staff, 3 as
                        // employer and 1 as the legacy user. A staff or employer session never
                        // opens the url and gets a dialog instead.
                        final boolean bStaff = session.hasRole(2);
                        final boolean bEmployer = session.hasRole(3);
                        final boolean bLegacyUser = session.hasRole(1);
                        if (!bStaff && !bEmployer)
                            {
                                // A preferred job for a non-staff, non-employer user tries three
                                // routes in order: the internal apply flag together with role 1
                                // goes to doMobileApply, then the dual apply flag records view
                                // update 14 for the job and opens the url with mode 2, and
                                // otherwise the user is asked to sign in.
                                if (deets.isPreferred())
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - not staff or employer; preferred");
                                        if (StringResources.CenterSelectionStore.isEnabled(this, R.string.internal_apply_enabled) && bLegacyUser)
                                            doMobileApply(deets);
                                        else if (StringResources.CenterSelectionStore.isEnabled(this, R.string.dual_apply_enabled))
                                            {
                                                updateViews(14, deets.getJobId(), false);
                                                IntentRouter.openUrl(this, deets.getApplyUrl(), 2);
                                            }
                                        else
                                            signInToViewApplyURL();
                                    }
                                else if (bLegacyUser)
                                    {
                                        // A non-preferred job for a role 1 user needs a non-blank
                                        // job id; without one only the busy state is reset and
                                        // nothing opens.
                                        if (deets.getJobId() == null || "".equals(deets.getJobId().trim()))
                                            {
                                                onNotifySessionState(false, false, "");
                                                return;
                                            }
                                        updateViews(14, deets.getJobId(), false);
                                        IntentRouter.openUrl(this, deets.getApplyUrl(), 2);
                                    }
                                else
                                    {
                                        // Any other session keeps the url in AppState before
                                        // either opening it directly, when dual apply is on, or
                                        // asking to sign in; unlike the preferred path no view
                                        // update 14 is recorded here.
                                        AppState.getInstance().setApplyUrl(deets.getApplyUrl());
                                        if (StringResources.CenterSelectionStore.isEnabled(this, R.string.dual_apply_enabled))
                                            {
                                                addLogTrace(true, "|continueWithoutSigningInToURL");
                                                IntentRouter.openUrl(this, deets.getApplyUrl(), 2);
                                            }
                                        else
                                            signInToViewApplyURL();
                                    }
                            }
                        else
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyServices - is staff or employer");
                                // The old alert is dismissed and the busy state reset before the
                                // finishing check, so a finishing activity still loses its old
                                // dialog but gets no new one.
                                dismissDialog(alertDialog);
                                onNotifySessionState(false, false, "");
                                if (isFinishing())
                                    return;
                                // Staff get dialog 80 and employers 81; a session holding both
                                // roles gets 80, since bStaff is tested first.
                                alertDialog = new StyledDialogBuilder(this, bStaff ? 80 : 81, "", false).show();
                            }
                    }
                else
                    {
                        dismissDialog(alertDialog);
                        onNotifySessionState(false, false, "");
                        if (isFinishing())
                            return;
                        alertDialog = new StyledDialogBuilder(this, 30, "<APPLY_UNAVAILABLE>", false).show();
                    }
            }

        /**
         * <p>Stores the ids of the jobs in the session resources, then looks up the stored location.</p>
         * @param temp session resources response
         */
        private void applySessionResourceResult(final DistanceSorter temp)
            {
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applySessionResourceResult --- START");
                // Only a false result from parseTaskResponse stores ids and runs the location
                // lookup; a true result ends the method with the old favorite ids untouched.
                if (!parseTaskResponse(temp, false, false))
                    {
                        final ArrayList<String> values = new ArrayList<>();
                        // Null jobs, null ids and ids blank after trim are skipped, and the kept
                        // ids are stored trimmed. A null or empty job list still stores an empty
                        // list, which replaces any earlier favorite ids.
                        if (temp != null && temp.getJobs() != null && temp.getJobs().size() > 0)
                            {
                                for (final JobHeader job : temp.getJobs())
                                    {
                                        if (job != null && job.getJobId() != null && !"".equals(job.getJobId().trim()))
                                            values.add(job.getJobId().trim());
                                    }
                            }
                        // findLocationInClientDB runs after the ids are stored, so the startup
                        // search it leads to can mark those favorites in
                        // applyStartupJobSearchResult.
                        AppState.getInstance().setFavoriteIds(values);
                        findLocationInClientDB();
                    }
            }

        /**
         * <p>Applies the startup search result and marks the jobs that are stored as favorites.</p>
         * @param header startup search response
         */
        private void applyStartupJobSearchResult(final DistanceSorter header)
            {
                // Task flag 2 is cleared only when the array holds its six entries; this happens
                // before the finishing check, so an abandoned search still clears it.
                boolean[] flags = taskStates;
                if (flags != null && flags.length >= 6)
                    flags[2] = false;
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyStartupJobSearchResult --- START");
                // SearchState.save is given the response before parseTaskResponse checks it, so it
                // runs even for a response that is then handled as an error.
                SearchState.save(this, header);
                if (!parseTaskResponse(header, false, false))
                    {
                        // Result state 1 marks a response parseTaskResponse accepted and 0 one it
                        // handled as an error; the same pair is used by updateResultsUI and
                        // applyJobDetailTaskResult.
                        setResultState(1);
                        if (header != null)
                            {
                                // The startup search is marked done, the login screen closes and
                                // its data entry completes (16) before receiver 17 closes the
                                // sign-in progress.
                                AppState.getInstance().setStartupSearchDone(true);
                                removeModule(LoginFragment.class.getName());
                                updateLoginUI(16);
                                updateLoginUI(17);
                                // DETERMINE IF THEY SHOULD BE CHECKED OFF
                                if (header.getJobs() != null && header.getJobs().size() > 0 && AppState.getInstance().getFavoriteIds() != null && AppState.getInstance().getFavoriteIds().size() > 0)
                                    {
                                        // Each job with a non-blank id is compared with equals
                                        // against every stored favorite id, and a match sets both
                                        // the favorite and the system favorite flag. The job id is
                                        // compared as stored, so the nested loop costs jobs times
                                        // ids comparisons, for example 50 jobs and 20 favorites
                                        // make 1000.
                                        for (final JobHeader job : header.getJobs())
                                            {
                                                if (job == null || job.getJobId() == null || "".equals(job.getJobId().trim()))
                                                    continue;
                                                for (final String value : (ArrayList<String>) AppState.getInstance().getFavoriteIds())
                                                    {
                                                        if (value == null || "".equals(value.trim()))
                                                            continue;
                                                        if (job.getJobId().equals(value))
                                                            {
                                                                job.setFavorite(true);
                                                                job.setSystemFavorite(true);
                                                            }
                                                    }
                                            }
                                    }
                            }
                        // Runs for every accepted response, and it is the only caller that asks
                        // updateResultsUI for post monitoring; the map move is asked for as well.
                        updateResultsUI(header, true, true);
                    }
                else
                    setResultState(0);
            }

        /**
         * <p>Requests the messages of a signed in user, or goes straight to the startup jobs.</p>
         */
        private void callHome()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- START");
                // Messages are fetched only for a registered user with messages enabled, through
                // JobResponseCallback; every other user goes straight to getStartupJobs.
                if (StringResources.CenterSelectionStore.isRegistered(this) && AppConfig.getInstance().isMessagesEnabled())
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- logged in --- get messages");
                        new MessagesTask(new JobResponseCallback(this))
                                .execute(ApiRequests.getMessages(this, -1, -1));
                    }
                else
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - callHome --- logged in --- skip messages");
                        getStartupJobs();
                    }
            }

        /**
         * Requests all messages, passing -1 and -1, through HeaderResponseCallback. It is reached
         * from refreshSessionData and from the message center result code 123411.
         */
        private void refreshMessages()
            {
                new MessagesTask(new HeaderResponseCallback(this))
                        .execute(ApiRequests.getMessages(this, -1, -1));
            }

        /**
         * <p>Opens the terminal once the camera permission asked for with code 6868 is granted.</p>
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Only the first grant result is checked, matching the single CAMERA permission
                // asked for by menu entry 3; a denial or an empty result array, as after a
                // cancelled request, opens nothing.
                if (requestCode == 6868 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    IntentRouter.openTerminal(this, ViewFactory.getViewHeight(this, R.id.header));
            }

        /**
         * <p>Refreshes the message count of a signed in user once the configuration is applied.</p>
         */
        @Override
        protected void refreshSessionData()
            {
                // Also reached through requestSessionAction(200). It uses the same registered and
                // messages-enabled test as callHome, but it never goes on to the startup jobs.
                if (StringResources.CenterSelectionStore.isRegistered(this) && AppConfig.getInstance().isMessagesEnabled())
                    refreshMessages();
            }

        /**
         * <p>Requests the favorites, the recently viewed jobs or the previous searches of a registered user.</p>
         * @param action which list is requested
         */
        private void getRegisteredUserData(int action)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - GRUD --- which:" + action);
                // Action 6 requests previous searches and 7 the recently viewed jobs; any other
                // value, including 5 from processPosts and menu entry 5, requests favorites with
                // that value passed to getRecentOrFavoriteJobs.
                switch(action)
                    {
                        //PREVIOUS SEARCHES
                        case 6:
                            {
                                addLogTrace(true, "|getPreviousSearches");
                                // The task takes its requests as varargs, so the single request is
                                // placed in a one-element array.
                                HttpRequest[] requests = new HttpRequest[1];
                                HttpRequest request = requests[0] = ApiRequests.getPreviousSearches(this, action);
                                Logger.getInstance().info("SAct", "GRUD --- request:" + request.toString());
                                new SearchRequestTask(new DataResultListener(this)).execute(requests);
                                break;
                            }

                        //RECENT TABS
                        case 7:
                            {
                                addLogTrace(true, "|getRecentlyViewed");
                                // Recent jobs and favorites use the same VosJobSearchTask type but
                                // different listeners, SessionResultListener here and
                                // ProfileResultListener below.
                                new VosJobSearchTask(new SessionResultListener(this)).execute(ApiRequests.getRecentOrFavoriteJobs(this, action));
                                break;
                            }

                        default:
                            {
                                addLogTrace(true, "|getFavorites");
                                new VosJobSearchTask(new ProfileResultListener(this)).execute(ApiRequests.getRecentOrFavoriteJobs(this, action));
                                break;
                            }
                    }
            }

        /**
         * <p>Loads the app settings in the background and applies them on the UI thread.</p>
         */
        private void configureApp()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - configureApp --- START");
                System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
                new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                String strResult = "";
                                // The settings load runs off the UI thread; if the activity is
                                // already finishing, the load is skipped and the empty string is
                                // kept.
                                if (!isFinishingOrStopped())
                                    strResult = new SettingsLoader(getApplicationContext(), new SettingsRequest("", false)).load();
                                // Nothing is posted when uiHandler is null or the activity is
                                // finishing or stopped, so getRemoteConfiguration does not run in
                                // those cases.
                                if (uiHandler == null || isFinishingOrStopped())
                                    return;
                                final String strResponse = strResult;
                                runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                            {
                                                System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01K");
                                                // A null load result is passed on as the empty
                                                // string, so getRemoteConfiguration always receives
                                                // a non-null value.
                                                getRemoteConfiguration(strResponse == null ? "" : strResponse);
                                            }
                                    });
                            }
                    }).start();
            }

        /**
         * Shows the jobs notification with the job and position counts and the height left for the disclaimer.
         */
        private void generateJobsNotification()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification --- START");
                // Nothing is shown while active is false, which in this class lasts until
                // restartSession first sets it.
                if (!active || isFinishingOrStopped())
                    return;
                final Bundle args = new Bundle();
                DistanceSorter temp = AppState.getInstance().getSearchResponse();
                int positions = 0;
                // With jobs, the bundle gets the job count, the positions summed over non-null
                // jobs and a disclaimerHeight; with a null response or no jobs only two zero
                // counts and header_height are sent and no disclaimerHeight key is added.
                if (temp != null && AppState.getInstance().getSearchResponse().getJobs() != null && AppState.getInstance().getSearchResponse().getJobs().size() > 0)
                    {
                        for (final JobHeader job : AppState.getInstance().getSearchResponse().getJobs())
                            {
                                // For example three jobs with 1, 4 and 2 positions give jobsCount
                                // 3 and positions 7; a null job adds to the count but not to the
                                // positions.
                                if (job != null)
                                    positions += job.getPositions();
                            }
                        args.putInt("jobsCount", AppState.getInstance().getSearchResponse().getJobs().size());
                        args.putInt("positions", positions);
                        // View states 0 to 3 derive the height from the screen height and the
                        // header height; any other state measures the list and map fragments when
                        // both are present, and sends 0 otherwise.
                        if (AppState.getInstance().getViewState() >= 0 && AppState.getInstance().getViewState() <= 3)
                            {
                                DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this);
                                if (metrics != null && metrics.heightPixels > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state");
                                        switch(AppState.getInstance().getViewState())
                                            {
                                                case 0:
                                                case 1:
                                                    {
                                                        // States 0 and 1 leave two thirds of the screen less
                                                        // the header: with heightPixels 1800 and a 200 px
                                                        // header this is 1800 - 600 - 200 = 1000.
                                                        args.putInt("disclaimerHeight", metrics.heightPixels - (metrics.heightPixels / 3) - ViewFactory.getViewHeight(this, R.id.header));
                                                        break;
                                                    }
                                                case 2:
                                                    {
                                                        // State 2 uses the whole screen less the header:
                                                        // 1800 - 200 = 1600.
                                                        args.putInt("disclaimerHeight", metrics.heightPixels - ViewFactory.getViewHeight(this, R.id.header));
                                                        break;
                                                    }
                                                case 3:
                                                    {
                                                        // State 3 uses one third of the screen less the
                                                        // header, with integer division: 1800 / 3 - 200 =
                                                        // 400.
                                                        args.putInt("disclaimerHeight", (metrics.heightPixels / 3) - ViewFactory.getViewHeight(this, R.id.header));
                                                        break;
                                                    }
                                                default:
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- something went wrong with the assignment to the bundle");
                                                        break;
                                                    }
                                            }
                                    }
                                else
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state resulted in 0");
                                        args.putInt("disclaimerHeight", 0);
                                    }
                            }
                        else if (hasModule("SearchResultListFG") && hasModule("SearchResultMapFG"))
                            {
                                // The label lets the first rule that finds a height break out, so
                                // once the list view's measured height is used, none of the layout
                                // parameter rules below run.
                                mm:
                                    {
                                        final SearchResultListFragment list = (SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
                                        final SearchResultMapFragment map = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                                        // A laid-out list view with a positive measured height
                                        // takes priority over every declared height below.
                                        if (list != null && list.getView() != null && list.getView().getHeight() > 0)
                                            {
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList will determine disclaimerHeight");
                                                args.putInt("disclaimerHeight", list.getView().getHeight());
                                                break mm;
                                            }
                                        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this);
                                        // Otherwise a visible map view with a results container
                                        // and layout params decides by its declared height.
                                        if (map != null &&
                                                map.getView() != null &&
                                                map.getView().findViewById(R.id.results_container) != null &&
                                                map.getView().getLayoutParams() != null &&
                                                map.getView().getVisibility() != android.view.View.GONE)
                                            {
                                                final int mapHeight = ((RelativeLayout.LayoutParams) map.getView().getLayoutParams()).height;
                                                // A map declared MATCH_PARENT falls back to the list
                                                // container's declared height, where MATCH_PARENT
                                                // again means the full screen height in pixels, or 0
                                                // without metrics.
                                                if (mapHeight == android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
                                                    {
                                                        if (list != null &&
                                                                list.getView() != null &&
                                                                list.getView().findViewById(R.id.results_container) != null &&
                                                                list.getView().findViewById(R.id.results_container).getLayoutParams() != null)
                                                            {
                                                                final int listHeight = ((RelativeLayout.LayoutParams) list.getView().findViewById(R.id.results_container).getLayoutParams()).height;
                                                                if (listHeight == android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
                                                                    {
                                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- MATCH_PARENT, use metrics height pixels value");
                                                                        args.putInt("disclaimerHeight", metrics != null ? metrics.heightPixels : 0);
                                                                    }
                                                                else
                                                                    {
                                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- map layout parameter is MATCH_PARENT, using list height");
                                                                        args.putInt("disclaimerHeight", listHeight);
                                                                    }
                                                            }
                                                        else
                                                            {
                                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- metric determination resulted in 0");
                                                                args.putInt("disclaimerHeight", 0);
                                                            }
                                                    }
                                                else
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- metrics subtract mapHeight");
                                                        // A fixed map height leaves the rest of the screen:
                                                        // with heightPixels 1800 and a map of 700, the
                                                        // height sent is 1100; without positive metrics it
                                                        // is 0.
                                                        args.putInt("disclaimerHeight", metrics != null && metrics.heightPixels > 0 ? metrics.heightPixels - mapHeight : 0);
                                                    }
                                            }
                                        else if (list != null &&
                                                list.getView() != null &&
                                                list.getView().findViewById(R.id.results_container) != null &&
                                                list.getView().findViewById(R.id.results_container).getLayoutParams() != null)
                                            {
                                                // Without a usable map, the list container's
                                                // declared height is used the same way, with
                                                // MATCH_PARENT meaning the full screen height.
                                                final int listHeight = ((RelativeLayout.LayoutParams) list.getView().findViewById(R.id.results_container).getLayoutParams()).height;
                                                if (listHeight == android.widget.RelativeLayout.LayoutParams.MATCH_PARENT)
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is MATCH_PARENT");
                                                        args.putInt("disclaimerHeight", metrics != null ? metrics.heightPixels : 0);
                                                    }
                                                else
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is not MATCH_PARENT");
                                                        args.putInt("disclaimerHeight", listHeight);
                                                    }
                                            }
                                        else
                                            {
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- layout params resulted in 0 condition");
                                                args.putInt("disclaimerHeight", 0);
                                            }
                                    }
                            }
                        else
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateJobsNotification ---- no dimensions to analyze or parse");
                                args.putInt("disclaimerHeight", 0);
                            }
                    }
                else // empty load
                    {
                        args.putInt("jobsCount", 0);
                        args.putInt("positions", 0);
                    }
                // header_height is added on both the empty and the filled path before screen 16 is
                // shown with the bundle.
                args.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                showScreen(16, args);
            }

        /**
         * Shows the session stop dialog (10) or the location dialog (11).
         */
        private void generateSessionSupportDialog(int type)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - generateSessionSupportDialog --- START");
                if (isFinishingOrStopped())
                    return;
                if (type == 10)
                    {
                        // The earlier stop dialog is dismissed before a new one is stored in
                        // stopDialog, so only one is kept at a time.
                        dismissDialog(stopDialog);
                        final SessionStopDialog.Listener listener = new SessionStopDialog.Listener()
                            {
                                @Override
                                public void onSignIn()
                                    {
                                        // Sign-in from the stop dialog goes through menu entry 0
                                        // with request 1, the sign-out path, which resets the
                                        // session and returns to a login screen;
                                        // onMenuItemSelected ignores it while the login fragment
                                        // is visible.
                                        onMenuItemSelected(0, 1);
                                    }
                            };
                        stopDialog = new SessionStopDialog(this, listener);
                        stopDialog.show();
                    }
                else if (type == 11)
                    {
                        dismissDialog(locationDialog);
                        final LocationDialog.Listener listener = new LocationDialog.Listener()
                            {
                                @Override
                                public void onDismissed()
                                    {
                                        // Dismissing the location dialog sets location details of
                                        // type 0 with no coordinates, the same call
                                        // applyAddressDetail makes for coordinates that are not
                                        // acceptable.
                                        updateLocationDetails(0, null);
                                    }
                            };
                        locationDialog = new LocationDialog(this, listener);
                        locationDialog.show();
                    }
            }

        /**
         * <p>Get specific details of job selected from list</p>
         * @param header job header
         */
        private void getJobHeaderDetail(final JobHeader header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- START");
                // A null or invalid header, or one whose detail id is null or blank after trim,
                // starts nothing.
                if (header == null || !header.isValid() || header.getDetailId() == null || "".equals(header.getDetailId().trim()))
                    return;
                // The detail id is stored as last_detail_id before the request starts.
                StringResources.CenterSelectionStore.putString(this, R.string.last_detail_id, header.getDetailId());
                final JobDetailTask runner = new JobDetailTask(new JobDetailCallback(this));
                runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiRequests.createJobSubmitRequest(this, header));
                // hasStoredCredentials is read on the UI thread and captured, so the worker thread
                // uses the value as it was when the detail was requested.
                final boolean bTest = StringResources.CenterSelectionStore.hasStoredCredentials(this);
                // The recent-action save runs on its own thread, next to the detail task on the
                // thread pool; the two are not ordered with each other.
                new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                if (isFinishingOrStopped())
                                    return;
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- saveRecentUserAction");
                                ResultRepository.saveRecentAction(getApplicationContext(), header, bTest);
                            }
                    }).start();
            }

        /**
         * Replaces any alert with dialog 37, whose sign-in button selects menu entry 0 with
         * request 0, the default branch that either signs in with stored credentials or opens
         * screen 5. Called from applyServices when no direct route to the apply url is allowed.
         */
        private void signInToViewApplyURL()
            {
                dismissDialog(alertDialog);
                if (isFinishingOrStopped())
                    return;
                addLogTrace(true, "|signInToViewApplyURL");
                onNotifySessionState(false, false, "");
                AlertDialog.Builder b = new StyledDialogBuilder(this, 37);
                b.setNegativeButton(StringResources.getString(this, R.string.sign_in), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface listener, int iId)
                            {
                                onMenuItemSelected(0, 0);
                                listener.dismiss();
                            }
                    });
                alertDialog = b.show();
            }

        /**
         * <p>Starts the session: checks for a rooted device, then shows either the results or the login screen.</p>
         */
        private void initSession(boolean bApplicationStart)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- START");
                // The six task flags are created only when missing, so flags already set by
                // onCreate or by running tasks are left as they are.
                if (taskStates == null)
                    taskStates = new boolean[] {false, false, false, false, false, false};
                // For an application start the splash overlay is made visible here and then hidden
                // again by the check at the end of this same call; for any other start it is made
                // invisible.
                if (findViewById(R.id.splash_overlay) != null)
                    findViewById(R.id.splash_overlay).setVisibility(bApplicationStart ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
                PrintStream out = System.out;
                out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01D");
                // ServiceHelper.reset and the two session state requests run before the rooted
                // check, so they happen on every path, including the one that finishes.
                ServiceHelper.reset(this);

                // Session states 13 and 15 are requested before any path is chosen.
                requestSessionState(13);
                requestSessionState(15);
                // isRootedDevice also shows progress dialog 120 when it returns true; the activity
                // then finishes after 5000 ms and no session path runs.
                if (isRootedDevice())
                    {
                        out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01E");
                        Logger.getInstance().info("SA", "initSession --- isRootedDevice");
                        // Handler() with no looper argument binds to the calling thread's looper,
                        // which is the UI thread here, so finish runs on the UI thread.
                        final Handler delayHandler = new Handler();
                        delayHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                    {
                                        finish();
                                    }
                            }, 5000L);
                    }
                else
                    {
                        out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01F");
                        // The signed-in path needs both start-search flags from AppState and a
                        // logged-in store; everything else takes the login path below.
                        if (AppState.getInstance().isStartSearch() && AppState.getInstance().isStartSearchUpdates() && StringResources.CenterSelectionStore.isLoggedIn(this))
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- no conditions were met, continue with app");
                                removeModule(LoginFragment.class.getName());
                                UserSession session = StringResources.CenterSelectionStore.getUserSession(this);
                                // The message badge is hidden for a session without role 1 or with
                                // messages off; this method never makes it visible.
                                if (!session.hasRole(1) ||
                                        !AppConfig.getInstance().isMessagesEnabled())
                                    setViewVisibility(R.id.message_badge, android.view.View.GONE);
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- reset jobs in list");
                                updateViews(8, "", true);
                                // Without a network connection, every session except a staff one
                                // (role 2) sees error dialog 503.
                                if (!hasNetworkConnection &&
                                        !session.hasRole(2))
                                    showErrorDialog(503, false);
                            }
                        else
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- a configuration condition was met");
                                updateViews(8, "", false);
                                final Bundle b = new Bundle();
                                // A later start with settings already loaded, state not 0, shows
                                // the login screen with the menu sign-in options, clears the store
                                // and goes to the remember-me step; the first start, or unloaded
                                // settings, shows screen 3 or the login screen and loads the
                                // settings.
                                if (!firstStart &&
                                        AppConfig.getInstance().getSettingsState() != 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- isConfigured");
                                        // When the login fragment is already there, nothing is
                                        // shown and launchLogin is not called at all.
                                        if (!hasModule(LoginFragment.class.getName()))
                                            {
                                                out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01G");
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- generated login screen, access remember me if applicable");
                                                b.putBoolean("bMenuSignIn", true);
                                                b.putBoolean("bLoginHelp", true);
                                                b.putBoolean("bHideCopyright", true);
                                                b.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                                showLoginScreen(b);
                                                // The store is cleared after the login screen is
                                                // shown and before launchLogin(false), so the
                                                // remember-me step runs against an empty store.
                                                StringResources.CenterSelectionStore.clear(this);
                                                launchLogin(false);
                                            }
                                    }
                                else
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initSession --- configured false and first start is true");
                                        b.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                        // Only an application start shows screen 3 here; a call
                                        // from sign-out or restart with bApplicationStart false
                                        // shows the login screen of the site instead.
                                        if (bApplicationStart)
                                            showScreen(3, b);
                                        else
                                            showLoginScreen(b);
                                        // firstStart is cleared before launchLogin(true), so the
                                        // next initSession takes the other branch once the
                                        // settings state is no longer 0.
                                        firstStart = false;
                                        launchLogin(true);
                                    }
                            }
                    }
                // Hides the splash overlay once a path has been chosen; on a rooted device it is
                // hidden while the delayed finish is still pending.
                if (findViewById(R.id.splash_overlay) != null && findViewById(R.id.splash_overlay).getVisibility() == android.view.View.VISIBLE)
                    findViewById(R.id.splash_overlay).setVisibility(android.view.View.GONE);
            }

        /**
         * Starts a fresh session from a launch request with empty credentials, using VosLoginTask
         * mode 1 like authenticate does, with its result going to InitSessionListener. Called from
         * requestSessionAction 411 right after the store is cleared.
         */
        private void initializeSessionForQuickReg()
            {
                final LoginRequest request = ApiRequests.createLaunchRequest(this, "", ""); // empty creds are sent for now
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initializeSessionForQuickReg --- data:" + (request != null ? request.toString() : ""));
                new VosLoginTask(1, new InitSessionListener(this)).execute(request);
            }

        /**
         * Returns RootDetector's answer and, when it is true, also adds the trace and shows
         * progress dialog 120, so initSession gets the dialog as a side effect of asking.
         */
        private boolean isRootedDevice()
            {
                final boolean bRoot = RootDetector.isRooted(this);
                Logger.getInstance().info("SA", "isRootedDeviceResult --- isRootedDevice: " + bRoot);
                if (bRoot)
                    {
                        addLogTrace(true, "|isRootedDevice");
                        showProgressDialog(120);
                    }
                return bRoot;
            }

        /**
         * Runs MessagesRunner with the post monitoring request on the thread pool, with results
         * going to AccountResultListener. Called only from updateResultsUI, once its own
         * conditions have passed.
         */
        private void monitorPosts()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - monitorPosts --- START");
                final MessagesRunner runner = new MessagesRunner(new AccountResultListener(this));
                runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiRequests.getPostMonitoring(this));
            }

        /**
         * Removes the fragment tagged strDismissTag first; onDialogNavSupportSelected passes null
         * here. Code 2 opens the search options only when they are not already shown, 13 opens
         * session dialog 4, 10 goes through openScreen(16), and any unknown code does nothing
         * beyond the removal.
         */
        @Override
        public void navigateToModule(String strDismissTag, int iModuleCode)
            {
                removeModule(strDismissTag);
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - navigateToModule --- strDismissTag:" + (strDismissTag == null ? "" : strDismissTag) + ", moduleCode:" + iModuleCode);
                final Bundle args = new Bundle();
                args.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                switch(iModuleCode)
                    {
                        case 2:
                            if (!hasModule("SearchOptionsFG"))
                                showScreen(2, args);
                            break;
                        case 13:
                            generateSessionDialog(4);
                            break;
                        case 7:
                            showScreen(7, args);
                            break;
                        case 8:
                            showScreen(8, args);
                            break;
                        case 9:
                            showScreen(9, args);
                            break;
                        case 10:
                            openScreen(16);
                            break;
                        default:
                            break;
                    }
            }

        /**
         * Completes a search request with the stored search criteria and runs it.
         * @param bStartupSearch passed on to the request built from the criteria
         * @param request search request, or null to build one from the criteria
         * @param bSetSearchDefaults closes the search screens when set
         */
        @Override
        public void search(boolean bStartupSearch, IconResource request, boolean bSetSearchDefaults)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- START, stamp:" + StringResources.CenterSelectionStore.getStamp(this));
                // A request passed in comes from the user: prepareSavedSearch runs first, then the
                // source is set and a keyword of no_keyword, after trim, becomes the empty
                // keyword.
                if (request != null)
                    {
                        ApiRequests.prepareSavedSearch(this, request);
                        // CALL WAS USER STARTED
                        request.setSource("UserJobSearch");
                        if (request.getKeywords() != null && "no_keyword".equals(request.getKeywords().trim()))
                            request.setKeywords("");
                    }
                else
                    {
                        // Without a request, the stored criteria must exist, have a query and a
                        // state from 2 to 4; otherwise progress dialog 40 shows and nothing is
                        // sent. For example state 1 only adds a log line before the same return.
                        int iState = 0;
                        if (AppState.getInstance().getCriteria() != null)
                            iState = AppState.getInstance().getCriteria().getState();
                        if (AppState.getInstance().getCriteria() == null || AppState.getInstance().getCriteria().getQuery(false) == null || iState < 2 || iState > 4)
                            {
                                if (iState == 1)
                                    Logger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- state search configuration");
                                showProgressDialog(40);
                                return;
                            }
                        // buildFilteredSearch receives bStartupSearch, but the request it returns
                        // is then marked as not a startup request.
                        request = ApiRequests.buildFilteredSearch(this, bStartupSearch);
                        request.setStartup(false);
                    }
                // Category, employer type, radius and days back are always overwritten from the
                // stored criteria, even on a request the user passed in, and are reset to empty or
                // 0 when the criteria lack them.
                SearchCriteria criteria = AppState.getInstance().getCriteria();
                if (criteria != null && criteria.getCategory() != null && !"".equals(criteria.getCategory().trim()))
                    request.setCategory(criteria.getCategory());
                else
                    request.setCategory("");
                // A missing, zero or negative employer type is sent as 0.
                request.setEmployerType(criteria != null && criteria.getEmployerType() > 0 ? criteria.getEmployerType() : 0);
                // A missing radius, or one that NumberUtils.isNumeric rejects, is sent as 0.
                if (criteria != null && criteria.getRadius() != null && NumberUtils.isNumeric(criteria.getRadius().trim()))
                    {
                        // Radii above 20 are divided by 5 with integer division: 25 becomes 5, 22
                        // becomes 4 and 100 becomes 20; a radius of 20 or less is sent unchanged.
                        int _iTempRZType = Integer.parseInt(criteria.getRadius().trim());
                        request.setRadius(_iTempRZType > 20 ? _iTempRZType / 5 : _iTempRZType);
                    }
                else
                    request.setRadius(0);
                // The date filter is only sent when it is set. Otherwise the days back are 0.
                if (criteria != null && criteria.getDateFilter() != null && criteria.getDateFilter().isSet())
                    request.setDaysBack(criteria.getDateFilter().getValue());
                else
                    request.setDaysBack(0);
                // Search defaults reset view 1001 and close the search options and the menu before
                // the request is sent.
                if (bSetSearchDefaults)
                    {
                        updateViews(1001, "", false);
                        removeModule("SearchOptionsFG");
                        removeModule("AppMenuFG");
                    }
                // Every search from here goes to the /jobs path under SsoManager's base url for
                // the configured server, with RequestParams given the values 30000 and 15000.
                final String strUri = SsoManager.getBaseUrl(this, ApiRequests.getServerName(this)) + "/jobs";
                request.setParams(new RequestParams(strUri, 30000, 15000));
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - search --- valid request:" + request.toString());
                // false is always passed here, so even a call with bStartupSearch true runs
                // through the in-app JobSearchTask path, never runStartupSearch.
                getSearchWorker(request, false);
            }

        @Override
        public void onMenuItemSelected(int iUse, int iRequest)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - type:" + iUse + ", actionCode:" + iRequest);
                final Fragment vo = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                // Menu selections are ignored while the login fragment is visible.
                if (vo != null && vo.isVisible())
                    return;
                // iUse picks the menu entry and iRequest matters only for entry 0; entries 13, 25
                // and any unknown value only log or do nothing.
                switch(iUse)
                    {
                        case 0:
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.LOGIN_ALTERNATIVE");
                                PrintStream out = System.out;
                                out.println("AuthLog: LOGIN_ALTERNATIVE AND actionCode = " + iRequest);
                                // HttpRequest 1 signs out. A session without any of the three roles is
                                // reset at once, and the others must confirm first.
                                if (iRequest == 1)
                                    {
                                        out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 1");
                                        dismissDialog(alertDialog);
                                        if (isFinishingOrStopped())
                                            return;
                                        final UserSession session = StringResources.CenterSelectionStore.getUserSession(this);
                                        final boolean bStaff = session.hasRole(2);
                                        final boolean bEmployer = session.hasRole(3);
                                        final boolean bLegacyUser = session.hasRole(1);
                                        // A session holding none of roles 1, 2 and 3 is reset at
                                        // once; any other session sees dialog 42, whose sign-out
                                        // button runs the same reset after a server logout.
                                        if (!bStaff &&
                                                !bEmployer &&
                                                !bLegacyUser)
                                            {
                                                removeModules(new String[] {"AppMenuFG", "ResultHistoryFG", "SearchHistoryFG", "SearchOptionsFG", "JobDetailFG", "EmployerResearchFG", "EmployerResearchJobDetailFG"});
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - OMIS - init");
                                                // The store, the remember-me and auto-login settings
                                                // and the startup flags are all cleared before
                                                // initSession(false) runs.
                                                StringResources.CenterSelectionStore.clear(this);
                                                // for remember user reset
                                                AppConfig.getInstance().setRememberUser(false);
                                                AppConfig.getInstance().setAutoLogin(false);
                                                AppState.getInstance().setStartupSearchDone(false).setPreviousSearchRequested(false);
                                                setViewVisibility(R.id.message_badge, android.view.View.GONE);
                                                // With firstStart true, initSession's login branch
                                                // shows the site's login screen, not screen 3 as
                                                // bApplicationStart is false, and loads the settings
                                                // again through launchLogin(true).
                                                firstStart = true;
                                                addLogTrace(true, "|LoginFG");
                                                new Bundle().putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                                initSession(false);
                                            }
                                        else
                                            {
                                                AlertDialog.Builder b = new StyledDialogBuilder(this, 42);
                                                b.setNegativeButton(StringResources.getString(this, R.string.sign_out), new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface listener, int iId)
                                                            {
                                                                removeModules(new String[] {"AppMenuFG", "ResultHistoryFG", "SearchHistoryFG", "SearchOptionsFG", "JobDetailFG", "EmployerResearchFG", "EmployerResearchJobDetailFG"});
                                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - OMIS - init");
                                                                // The server ends the session (logout mode 0) with the token read before the account is cleared.
                                                                new VosLoginTask(0, null).execute(ApiRequests.createLaunchRequest(StartActivity.this));
                                                                // The store is cleared only after the logout task
                                                                // has been started with a request built from it.
                                                                StringResources.CenterSelectionStore.clear(StartActivity.this);
                                                                // for remember user reset
                                                                AppConfig.getInstance().setRememberUser(false);
                                                                AppConfig.getInstance().setAutoLogin(false);
                                                                AppState.getInstance().setStartupSearchDone(false).setPreviousSearchRequested(false);
                                                                setViewVisibility(R.id.message_badge, android.view.View.GONE);
                                                                firstStart = true;
                                                                addLogTrace(true, "|LoginFG");
                                                                new Bundle().putInt("header_height", ViewFactory.getViewHeight(StartActivity.this, R.id.header));
                                                                initSession(false);
                                                                listener.dismiss();
                                                            }
                                                    });
                                                alertDialog = b.show();
                                            }
                                    }
                                else if (iRequest == 3)
                                    {
                                        // Request 3 always asks first; its button re-enters this
                                        // method as request 1, where a session holding any of the
                                        // roles sees dialog 42 once more.
                                        out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 3");
                                        dismissDialog(alertDialog);
                                        if (isFinishingOrStopped())
                                            return;
                                        AlertDialog.Builder b = new StyledDialogBuilder(this, 42);
                                        b.setNegativeButton(StringResources.getString(this, R.string.sign_out), new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface listener, int iId)
                                                    {
                                                        onMenuItemSelected(0, 1); // will pick up as case 1
                                                        listener.dismiss();
                                                    }
                                            });
                                        alertDialog = b.show();
                                    }
                                else
                                    {
                                        out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default");
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - reset");
                                        // Any other request signs in again with the stored
                                        // credentials through authenticate(1, "", ""), or opens
                                        // screen 5 when none are stored.
                                        if (StringResources.CenterSelectionStore.hasStoredCredentials(this))
                                            {
                                                out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... if");
                                                authenticate(1, "", "");
                                            }
                                        else
                                            {
                                                out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... else");
                                                final Bundle b = new Bundle();
                                                b.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                                showScreen(5, b);
                                            }
                                    }
                                break;
                            }

                        case 1:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.RESUMES");
                            addLogTrace(true, "|ResumeSelected");
                            // Resumes open only for a registered user; the resume service flag
                            // chooses between the resume screen and the legacy one.
                            if (StringResources.CenterSelectionStore.isRegistered(this))
                                {
                                    if (AppConfig.getInstance().isResumeServiceEnabled())
                                        IntentRouter.openResumes(this, ViewFactory.getViewHeight(this, R.id.header));
                                    else
                                        IntentRouter.openLegacyResumes(this, ViewFactory.getViewHeight(this, R.id.header), true);
                                }
                            break;

                        case 2:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.QR_PASS");
                            addLogTrace(true, "|ScanCardSelected");
                            // Entry 2 goes through requestSessionAction(56, ""), where a role 1
                            // user with an employee id gets session dialog 8 and one without
                            // starts ScanCardTask.
                            requestSessionAction(56, "");
                            break;

                        case 3:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - TERM");
                            addLogTrace(true, "|showTerminalSelected");
                            // The terminal opens at once only with the camera permission;
                            // otherwise the permission is requested with code 6868, which
                            // onRequestPermissionsResult answers by opening it.
                            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
                                IntentRouter.openTerminal(this, ViewFactory.getViewHeight(this, R.id.header));
                            else
                                ActivityCompat.requestPermissions(this, new String[] {"android.permission.CAMERA"}, 6868);
                            break;

                        case 4:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.TWITTER");
                            generateSessionDialog(6);
                            break;

                        case 5:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.FAVORITES");
                            addLogTrace(true, "|FavoritesSelected");
                            // logMenuSelection records only a fixed list of codes; entries 5 and 6
                            // are in that list, 7 is not.
                            logMenuSelection(iUse, "");
                            // Registered users get their favorites from the server; guests get
                            // onSystemServicesSelected(5, null).
                            if (StringResources.CenterSelectionStore.isRegistered(this))
                                getRegisteredUserData(iUse);
                            else
                                onSystemServicesSelected(iUse, null);
                            break;

                        case 6:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.PREVIOUS_ACTIVITY");
                            addLogTrace(true, "|PreviousSearchesSelected");
                            logMenuSelection(iUse, "");
                            // Guests see only the locally stored previous searches, with a null
                            // list of server entries passed on.
                            if (StringResources.CenterSelectionStore.isRegistered(this))
                                getRegisteredUserData(iUse);
                            else
                                gatherPreviousSearchesLocal(null);
                            break;

                        case 7:
                            addLogTrace(true, "|RecentlyViewedSelected");
                            if (StringResources.CenterSelectionStore.isRegistered(this))
                                getRegisteredUserData(iUse);
                            else
                                onSystemServicesSelected(iUse, null);
                            break;

                        case 8:
                            generateSessionDialog(9);
                            break;

                        case 9:
                            generateSessionDialog(7);
                            break;

                        case 10:
                            {
                                addLogTrace(true, "|FeedbackSelected");
                                final Bundle args = new Bundle();
                                args.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                showScreen(21, args);
                                break;
                            }

                        case 11:
                            addLogTrace(true, "|showContactsSelected");
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.CONTACTS");
                            // Entries 11, 12, 26 and 27 open wrapped views with their own request
                            // codes; 1007 from entry 12 is the code onActivityResult answers with
                            // RESULT_OK by running a search.
                            IntentRouter.openWrappedView(this, "VOS_WC_JOB_CONTACTS", 6111, ViewFactory.getViewHeight(this, R.id.header), false, true, false);
                            break;

                        case 12:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - CERT");
                            addLogTrace(true, "|showCertificationSelected");
                            IntentRouter.openWrappedView(this, "FILE_CLAIM", 1007, ViewFactory.getViewHeight(this, R.id.header), false, false, false);
                            break;

                        // Entries 13 and 25 only log.
                        case 13:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - WEARABLE - not currently implemented, possibly in the future...");
                            break;

                        case 14:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - CUSTOM_CONTENT");
                            generateSessionDialog(5);
                            break;

                        case 16:
                            addLogTrace(true, "|MessageCenterSelected");
                            IntentRouter.openMessageCenter(this);
                            break;

                        case 21:
                            addLogTrace(true, "|ManageEmployerJobsSelected");
                            IntentRouter.openEmployerJobs(this);
                            break;

                        case 22:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.SOSA");
                            addLogTrace(true, "|ResumeSelected");
                            // Needs both registration and the resume builder feature; it adds the
                            // same trace text as entry 1.
                            if (StringResources.CenterSelectionStore.isRegistered(this) &&
                                    StringResources.Features.isResumeBuilderEnabled(this))
                                IntentRouter.openResumeBuilder(this, ViewFactory.getViewHeight(this, R.id.header));
                            break;

                        case 24:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - FIELD_INTAKE");
                            addLogTrace(true, "|showFieldIntake");
                            // With a valid stub, the intake data is loaded before the intake
                            // screen opens; without one, getQuickRegData(false) fetches the data
                            // but this entry does not open the screen.
                            if (StringResources.CenterSelectionStore.hasValidQuickRegStub(this))
                                {
                                    Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - VALID QR");
                                    IntakeData.load(this);
                                    IntentRouter.openFieldIntake(this, ViewFactory.getViewHeight(this, R.id.header));
                                }
                            else
                                {
                                    Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - INVALID - alert or fetch new");
                                    getQuickRegData(false);
                                }
                            break;

                        case 25:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected - OFFLINE_DOCS - show view with update docs details");
                            break;

                        case 26:
                            addLogTrace(true, "|showReemploymentSelected");
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.REEMPLOYMENT");
                            IntentRouter.openWrappedView(this, "REEMPLOYMENT_ACTIVITIES", 6112, ViewFactory.getViewHeight(this, R.id.header), false, false, true);
                            break;

                        case 27:
                            addLogTrace(true, "|showFileClaimSelected");
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onMenuItemSelected AppMenuOption.FILE_UI_CLAIM");
                            IntentRouter.openWrappedView(this, "FILE_UI_CLAIM", 6113, ViewFactory.getViewHeight(this, R.id.header), true, false, false);
                            break;

                        default:
                            break;
                    }
            }

        /**
         * Dispatches the actions of a job detail screen: 20 requests employer research, 35 shares,
         * 37 goes to applyServices and 38 marks the job to apply; any other mode is ignored.
         */
        @Override
        public void onJobDetailOptionsSelected(int iMode, ExpandableResearchItem header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobDetailOptionsSelected --- START");
                switch(iMode)
                    {
                        case 20:
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - useJobHeader --- vd: " + (header != null ? header.toString() : ""));
                                // Employer research needs a non-blank job id and the feature flag;
                                // its result goes to SessionResponseCallback.
                                if (header != null && header.getJobId() != null && !"".equals(header.getJobId().trim()) && AppConfig.getInstance().isEmployerResearchEnabled())
                                    {
                                        addLogTrace(true, "|getEmployerInfo");
                                        new EmpInfoTask(new SessionResponseCallback(this)).execute(ApiRequests.getEmployer(this, header.getJobId()));
                                    }
                                break;
                            }
                        case 35:
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - useJobHeader --- Share");
                                addLogTrace(true, "|shareJob");
                                IntentRouter.shareJob(this, header);
                                break;
                            }
                        case 37:
                            {
                                applyServices(header);
                                break;
                            }
                        case 38:
                            {
                                // Mark to apply runs only for a registered user and stores the
                                // detail first, which onDialogEventResult(10) requires before it
                                // prompts; MarkToApplyTask is started without a listener.
                                if (!isFinishingOrStopped() && StringResources.CenterSelectionStore.isRegistered(this))
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobDetailOptionsSelected --- Session.IEventFilters.MARK_TO_APPLY");
                                        AppState.getInstance().setJobDetail(header);
                                        new MarkToApplyTask().execute(ApiRequests.createApplicationRequest(this, header));
                                    }
                                break;
                            }
                        default:
                            break;
                    }
            }

        /**
         * Handles navigation requests coming from dialogs and screens by mode; any mode not listed
         * is ignored.
         */
        @Override
        public void onDialogNavSupportSelected(int iMode, String strParam)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- START");
                switch(iMode)
                    {
                        case 2:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- SLIDE_MENU_SHOW_CUSTOM_CONTENT");
                            // Custom content needs a non-blank parameter; it is loaded by
                            // NavSupportTask on a new thread while the session shows busy.
                            if (strParam != null && !"".equals(strParam.trim()))
                                {
                                    final ContentRequest ref = new ContentRequest(strParam, false, 0);
                                    onNotifySessionState(true, false, "");
                                    new Thread(new NavSupportTask(this, ref)).start();
                                }
                            break;
                        case 6:
                            // Mode 6 continues after the keyguard, the same step onActivityResult
                            // takes for request code 7777.
                            continueAfterKeyguard();
                            break;
                        case 9:
                            // An open occupation detail screen is told with 17 to update its data
                            // instead of a second one being opened.
                            if (!hasModule("OccupationDetailFG"))
                                navigateToModule(null, 9);
                            else
                                {
                                    Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- update data in this container");
                                    notifyModule(9, 17);
                                }
                            break;
                        case 14:
                            openScreen(14);
                            break;
                        case 21:
                            removeModule("AppFeedbackFG");
                            break;
                        case 31:
                            if (StringResources.CenterSelectionStore.isRegistered(this))
                                {
                                    addLogTrace(true, "|openResumesFromMarkToApplyBrowser (Legacy Resumes)");
                                    IntentRouter.openBrowserResumes(this, ViewFactory.getViewHeight(this, R.id.header));
                                }
                            break;
                        case 401:
                            // Mode 401 opens screen 5 in mode 401 when the mini login is absent;
                            // when it is there, module 5 is notified with 401 instead.
                            if (!hasModule("MiniLoginFG"))
                                {
                                    final Bundle args = new Bundle();
                                    args.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                    args.putInt("mode", 401);
                                    showScreen(5, args);
                                }
                            else
                                notifyModule(5, iMode);
                            break;
                        case 9999:
                            // Mode 9999 only appends a non-blank strParam to the trace.
                            if (strParam != null && !"".equals(strParam.trim()))
                                addLogTrace(true, strParam);
                            break;
                        default:
                            break;
                    }
            }

        /**
         * <p>Process a request to navigate to a screen or to run a session action.</p>
         */
        @Override
        public void requestSessionAction(int iMode, String strData)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction - START mode:" + iMode + ", strData:" + (strData != null ? strData : ""));
                // A null strData stops every mode, including those that never read it; the calls
                // in this class pass "" when they have no data.
                if (strData == null)
                    return;
                switch(iMode)
                    {
                        case 4:
                            {
                                addLogTrace(true, "|openRegistration");
                                IntentRouter.openRegistration(this, ViewFactory.getViewHeight(this, R.id.header));
                                break;
                            }
                        case 5:
                            {
                                addLogTrace(true, "|openUserSupport");
                                IntentRouter.openUserSupport(this, ViewFactory.getViewHeight(this, R.id.header));
                                break;
                            }
                        case 7:
                        case 9:
                        case 10:
                            {
                                // Modes 7, 9 and 10 pass straight to updateViews with the mode and
                                // the data.
                                updateViews(iMode, strData, false);
                                break;
                            }
                        case 56:
                            {
                                UserSession session = StringResources.CenterSelectionStore.getUserSession(this);
                                // Only role 1 sessions act; a stored non-blank employee id shows
                                // session dialog 8 and returns, otherwise ScanCardTask adds the
                                // card with ErrorAwareResponseCallback.
                                if (session.hasRole(1))
                                    {
                                        if (session.getEmployeeId() != null && !"".equals(session.getEmployeeId().trim()))
                                            {
                                                generateSessionDialog(8);
                                                return;
                                            }
                                        new ScanCardTask(new ErrorAwareResponseCallback(this))
                                                .execute(ApiRequests.addScancard(this));
                                    }
                                break;
                            }
                        case 72:
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- daT:" + strData);
                                // A blank strData gives only the hours message; for example
                                // "Closed" gives "Closed", a line break, then the hours message.
                                String strMessage = (!"".equals(strData.trim()) ? strData + "\n" : "") + StringResources.getString(this, R.string.hours_message);
                                addLogTrace(true, "|checkHours");
                                dismissDialog(alertDialog);
                                if (isFinishingOrStopped())
                                    return;
                                alertDialog = new StyledDialogBuilder(this, 72, strMessage, false).show();
                                break;
                            }
                        case 200:
                            {
                                refreshSessionData();
                                break;
                            }
                        case 411:
                            {
                                // With quick registration on launch, the store is cleared and a
                                // new session starts from empty credentials; otherwise this
                                // re-enters as mode 101, which opens registration.
                                if (AppConfig.getInstance().isUseQuickRegOnLaunch())
                                    {
                                        StringResources.CenterSelectionStore.clear(this);
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- 2 initializeSessionForQuickReg");
                                        initializeSessionForQuickReg();
                                    }
                                else
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - requestSessionAction --- no quick registration on launch");
                                        requestSessionAction(101, "");
                                    }
                                break;
                            }
                        case 53:
                        case 54:
                            {
                                // With resumes already loaded, the stored selection is marked in
                                // the list and the chooser shows; with none loaded,
                                // requestResumes(iMode) fetches them first.
                                if (AppState.getInstance().getResumeData() != null && AppState.getInstance().getResumeData().getResumeList() != null && AppState.getInstance().getResumeData().getResumeList().size() > 0)
                                    {
                                        final Resume selected = StringResources.CenterSelectionStore.getSelectedResume(this);
                                        if (selected != null && selected.getResumeId() != null && !"".equals(selected.getResumeId().trim()))
                                            {
                                                for (Resume resume : AppState.getInstance().getResumeData().getResumeList())
                                                    {
                                                        if (resume == null)
                                                            continue;
                                                        // Resumes with blank ids are unselected, and the
                                                        // rest are selected only when the id matches
                                                        // ignoring case; for example a stored id of R1
                                                        // selects r1 and unselects every other resume.
                                                        if (resume.getResumeId() != null && !"".equals(resume.getResumeId().trim()))
                                                            {
                                                                resume.setSelected(resume.getResumeId().equalsIgnoreCase(selected.getResumeId().trim()));
                                                                continue;
                                                            }
                                                        resume.setSelected(false);
                                                    }
                                            }
                                        showResumeChooser();
                                    }
                                else
                                    requestResumes(iMode);
                                break;
                            }
                        case 99:
                            {
                                if (hasModule("AppFeedbackFG"))
                                    removeModule("AppFeedbackFG");
                                break;
                            }
                        case 100:
                            {
                                // Mode 100 opens session dialog 0, and mode 101 opens registration
                                // through onDialogIntentRequest(4).
                                generateSessionDialog(0);
                                break;
                            }
                        case 101:
                            {
                                onDialogIntentRequest(4);
                                break;
                            }
                        default:
                            break;
                    }
            }

        /**
         * Handles only mode 50 with a resume whose id is non-blank: it becomes the stored
         * selection and, in the loaded list, only resumes whose trimmed id matches it ignoring
         * case are marked selected. On startup, module 1 is then notified with 18.
         */
        @Override
        public void onServiceDataRequested(int iMode, Resume header, boolean bStartup)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onServiceDataRequested --- header:" + (header != null ? header.toString() : ""));
                if (header == null || header.getResumeId() == null || "".equals(header.getResumeId().trim()) || iMode != 50)
                    return;
                StringResources.CenterSelectionStore.setSelectedResume(this, header);
                if (AppState.getInstance().getResumeData() != null &&
                        AppState.getInstance().getResumeData().getResumeList() != null &&
                        AppState.getInstance().getResumeData().getResumeList().size() > 0 &&
                        header.getResumeId() != null &&
                        !"".equals(header.getResumeId().trim()))
                    for (Resume resume : AppState.getInstance().getResumeData().getResumeList())
                        {
                            if (resume == null)
                                continue;
                            if (resume.getResumeId() != null && !"".equals(resume.getResumeId().trim()) && header.getResumeId().trim().equalsIgnoreCase(resume.getResumeId().trim()))
                                resume.setSelected(true);
                            else
                                resume.setSelected(false);
                        }
                if (bStartup)
                    notifyModule(1, 18);
            }

        /**
         * Clears any pending mark-complete so the prompt cannot run after the activity has been
         * stopped.
         */
        @Override
        protected void onStop()
            {
                markCompletePending = false;
                super.onStop();
            }

        /**
         * The first start, while active is still false, is left to onPostResume; after that every
         * onStart restarts the session, so each return to the front runs initSession once.
         */
        @Override
        protected void onStart()
            {
                super.onStart();
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onStart --- START");
                if (active)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onStart --- active");
                        // Location updates start before initSession, and SessionManager is reset
                        // only while firstStart is set.
                        startLocationUpdates();
                        if (firstStart)
                            SessionManager.getInstance().reset();
                        initSession(true);
                    }
            }

        @Override
        protected void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
                setLifecycleState(1);
                // The read-aloud case needs both accessibility and touch exploration on; it makes
                // view state 2 the default instead of 0.
                boolean accessibilityEnabled = false;
                boolean exploreByTouch = false;
                {
                    AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
                    accessibilityEnabled = am.isEnabled();
                    exploreByTouch = am.isTouchExplorationEnabled();
                }
                final boolean bAReadAloudService = (exploreByTouch && accessibilityEnabled);
                boolean bStartSearch = false;
                boolean bStartSearchUpdates;
                // A saved state restores both start-search flags, the coordinates with missing
                // ones as "", the session id and the view state, preferring the saved view_state
                // over the accessibility default.
                if (savedInstanceState != null)
                    {
                        System.out.println("AuthLog: StartActivity OnCreate... savedInstanceState!=null");
                        bStartSearch = savedInstanceState.getBoolean("bStartSearch", false);
                        bStartSearchUpdates = savedInstanceState.getBoolean("bStartSearchUpdates", false);
                        Locations.setLocation(this, (savedInstanceState.getString("Latitude") != null ? savedInstanceState.getString("Latitude") : ""),
                                (savedInstanceState.getString("Longitude") != null ? savedInstanceState.getString("Longitude") : ""));
                        AppState.getInstance()
                                .setViewState(savedInstanceState.getInt("view_state", bAReadAloudService ? 2 : 0))
                                .setSid(savedInstanceState.getString("strSID"))
                                .setStartSearch(bStartSearch, bStartSearchUpdates);
                    }
                else
                    {
                        // A fresh start clears the coordinates and the session id and turns both
                        // start-search flags off.
                        Locations.setLocation(this, "", "");
                        AppState.getInstance()
                                .setViewState(bAReadAloudService ? 2 : 0)
                                .setSid(null)
                                .setStartSearch(false, false);
                        bStartSearchUpdates = false;
                    }
                // Set before the display density and the content view, so result handlers always find six
                // flags.
                taskStates = new boolean[] {false, false, false, false, false, false};
                configureDisplayDensity();
                // With the key store on, all three QuickKeys flags are set to true before the
                // content view is built.
                if (AppConfig.getInstance().isKeyStoreEnabled())
                    QuickKeys.setFlags(new boolean[] {true, true, true});
                setContentView(ViewFactory.createContentView(this, this));
                Bundle args = new Bundle();
                args.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                // The results map is made at once, hidden below the other screens, so that its map
                // is ready for the first results' camera moves; onPerspectiveChange shows it.
                if (!hasModule("SearchResultMapFG"))
                    {
                        final Fragment map = new SearchResultMapFragment();
                        // The add is hidden and committed; commit only schedules the transaction,
                        // so the fragment is attached a little later on the UI thread.
                        getSupportFragmentManager().beginTransaction().add(android.R.id.content, map, "SearchResultMapFG").hide(map).commit();
                    }
                // Screen 3 is always shown first; the login screen is added above it unless both
                // start-search flags came back true from the saved state.
                showScreen(3, args);
                if (!bStartSearch || !bStartSearchUpdates)
                    {
                        new Bundle().putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                        showLoginScreen(args);
                    }
            }

        /**
         * Only passes on to the base class.
         */
        @Override
        protected void onResume()
            {
                super.onResume();
            }

        /**
         * Runs after onResume and after the fragments have resumed, so both the first session
         * start and a pending mark-complete prompt happen once the screens are ready.
         */
        @Override
        protected void onPostResume()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onPostResume --- START");
                super.onPostResume();
                // The first start begins location updates and runs restartSession(false), which
                // sets active so later starts go through onStart instead.
                if (!active)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onPostResume --- now active");
                        // The first start listens for the location as onStart does for an active one.
                        startLocationUpdates();
                        restartSession(false);
                    }
                // The flag is cleared right after the event, so one marked result gives at most
                // one prompt.
                if (markCompletePending)
                {
                    addLogTrace(true, "|Mark Complete");
                    onDialogEventResult(10, 0);
                    markCompletePending = false;
                }
            }

        /**
         * Clears the pending prompt as onStop does; since onActivityResult, onResume and
         * onPostResume run in that order, a flag set by a result is read before any pause can
         * clear it.
         */
        @Override
        protected void onPause()
            {
                markCompletePending = false;
                super.onPause();
            }

        /**
         * Request codes are tested in order and only the first matching branch acts;
         * super.onActivityResult runs last for every code, matched or not.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
            {
                PrintStream out = System.out;
                out.println("AuthLog: int requestCode = " + requestCode + " , int resultCode = " + resultCode);
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onActivityResult --- rc1:" + requestCode + ", rc2:" + resultCode);
                // For the keyguard confirmation, RESULT_OK continues into processStaffSlideIn and
                // any other result shows login error 1125.
                if(requestCode == 31131)
                    {
                        out.println("rp_lgn: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
                        out.println("AuthLog: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
                        // A signed-in user keeps the server session; only a sign-in without one
                        // (offline) gets the local session.
                        if(resultCode == Activity.RESULT_OK)
                            processStaffSlideIn(!StringResources.CenterSelectionStore.isLoggedIn(this));
                        else
                            showLoginErrorDialog(1125);
                    }
                else if(requestCode == 7777)
                    {
                        // The keyguard registration result continues for any result code.
                        out.println("AuthLog: if(requestCode == KEYGUARD_REGISTER_REQUEST_CODE)");
                        continueAfterKeyguard();
                    }
                else if(resultCode == 10010 || requestCode == 50507)
                    {
                        // Restarts as expired for result 10010 from any request, or for request
                        // 50507 with any result; this test comes before the codes below, so
                        // request 9123 with result 10010 restarts the session instead of
                        // refreshing messages.
                        out.println("AuthLog: if(requestCode == SESSION_TIMEOUT_RESULT_CODE)");
                        restartSession(true);
                    }
                else if(requestCode == 9123)
                    {
                        out.println("AuthLog: if(requestCode == MSG_CENTER_REQUEST_CODE)");
                        // The message center result triggers a message refresh only for result
                        // code 123411.
                        if(resultCode == 123411)
                            {
                                out.println("AuthLog: if(requestCode == GET_MESSAGE_COUNT)");
                                refreshMessages();
                            }
                    }
                else if(requestCode == 3532 && resultCode == Activity.RESULT_OK)
                    {
                        out.println("AuthLog: if(requestCode == REQUEST_CODE_REGISTRATION)");
                        onDialogIntentRequest(4);
                    }
                else if (requestCode == 1007 && resultCode == Activity.RESULT_OK)
                    {
                        out.println("AuthLog: if(requestCode == REQUEST_CODE_UI_SEARCH)");
                        // A stored search request is run again with bStartupSearch true, which
                        // search still sends through the in-app path; with none stored the search
                        // is built from the criteria.
                        if(AppState.getInstance().getSearchRequest() != null)
                            search(true, AppState.getInstance().getSearchRequest(), false);
                        else
                            {
                                addLogTrace(true, "|WrappedView search");
                                search(true, null, false);
                            }
                    }
                else if(requestCode == 5111 && resultCode == Activity.RESULT_FIRST_USER)
                    {
                        // The resumes screen asks for the choice among the user's resumes.
                        requestSessionAction(53, "");
                    }
                else if(requestCode == 5110 && resultCode == Activity.RESULT_OK)
                    {
                        out.println("AuthLog: if(requestCode == REQUEST_CODE_MARKED)");
                        // Only sets the flag; the mark-complete prompt itself runs in
                        // onPostResume.
                        markCompletePending = true;
                    }
                else if(requestCode == 9696 && resultCode == Activity.RESULT_OK)
                    {
                        out.println("AuthLog: if(requestCode == REQUEST_CODE_BARCODE)");
                        try
                            {
                                // The scanned uri comes from the result intent, or from AppState
                                // when the intent is null; it is only logged, and any exception is
                                // printed.
                                Uri uri;
                                if(data != null)
                                    uri = data.getData();
                                else
                                    uri = AppState.getInstance().getScanUri();
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - oar --- ds:" + (uri != null ? uri.toString() : ""));
                            }
                        catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                    }
                System.out.println("AuthLog: if(requestCode == outside the realm)");
                super.onActivityResult(requestCode, resultCode, data);
            }

        /**
         * The stored view state is applied again through onPerspectiveChange after the orientation
         * field is set to -1, which also refreshes the map pins when the state is 3.
         */
        @Override
        public void onConfigurationChanged(Configuration config)
            {
                super.onConfigurationChanged(config);
                addLogTrace(true, "|configurationChanged");
                orientation = -1;
                onPerspectiveChange(AppState.getInstance().getViewState());
            }

        /**
         * Without a network, every start goes to startOfflineLoginFlow with the same flag. Online,
         * true loads the settings through configureApp and false goes to determineRememberMeStep.
         */
        protected void launchLogin(boolean RPure)
            {
                PrintStream out = System.out;
                out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01I");
                if (!hasNetworkConnection)
                    {
                        startOfflineLoginFlow(RPure);
                        return;
                    }
                if (RPure)
                    {
                        out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
                        configureApp();
                    }
                else
                    determineRememberMeStep();
            }

        /**
         * Shows busy, then opens the quick registration screen when a valid stub is stored and
         * IntakeData.load returns true; since && stops early, the load runs only when the stub
         * passes. Otherwise the data is fetched with getQuickRegData(true), but only while field
         * intake or quick registration on launch is on.
         */
        private void moveToNextQuickReg()
            {
                Logger.getInstance().info("SA", "moveToNextQuickReg --- START");
                onNotifySessionState(true, false, "");
                if (StringResources.CenterSelectionStore.hasValidQuickRegStub(this) && IntakeData.load(this))
                    {
                        Logger.getInstance().info("SA", "moveToNextQuickReg --- showQuickRegUI");
                        IntentRouter.open(this, ViewFactory.getViewHeight(this, R.id.header));
                    }
                else
                    {
                        Logger.getInstance().info("SA", "moveToNextQuickReg --- no data stored in preferences");
                        if (AppConfig.getInstance().isFieldIntakeActive() || AppConfig.getInstance().isUseQuickRegOnLaunch())
                            getQuickRegData(true);
                    }
            }

        /**
         * Handles maintenance, expiry and error states of a detail response.
         * @return true when the response was consumed here
         */
        private boolean parseDetailResponse(DetailResult response)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - parseDetailResponse --- r:" + (response != null ? response.toString() : ""));
                if (response != null && response.getHttpResponse() != null)
                    {
                        // Maintenance, expiry and 401 or 404 are consumed here and return true;
                        // maintenance uses the response's message when it is non-blank, else the
                        // stored maintenance text.
                        if (response.isAppMaintenance())
                            {
                                showMessageDialog(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : StringResources.getString(this, R.string.maintenance_message),
                                        StringResources.getString(this, R.string.contact_support) + " " + StringResources.getString(this, R.string.update_instructions), false, true);
                                return true;
                            }
                        if (response.getHttpResponse().isAppExpired())
                            {
                                showMessageDialog(StringResources.getString(this, R.string.app_expired), StringResources.getString(this, R.string.contact_support) + " " + StringResources.getString(this, R.string.update_instructions), true, true);
                                return true;
                            }
                        // Both 401 and 404 end the session through stopSession, which shows the
                        // session stop dialog.
                        if (response.getHttpResponse().getStatusCode() == 401 || response.getHttpResponse().getStatusCode() == 404)
                            {
                                stopSession();
                                return true;
                            }
                        // 400 and other 5xx codes show progress dialog 2 and 503 shows dialog 4,
                        // but all return false so the caller still checks the status; for example
                        // a 503 shows dialog 4 and applyJobDetailResult then skips its 200-only
                        // branch.
                        if (response.getHttpResponse().getStatusCode() == 400)
                            showProgressDialog(2);
                        else if (response.getHttpResponse().getStatusCode() == 503)
                            showProgressDialog(4);
                        else if (response.getHttpResponse().getStatusCode() >= 500)
                            showProgressDialog(2);
                    }
                else
                    showProgressDialog(13);
                // A null response, or one without an http response, shows dialog 13 and also
                // returns false.
                return false;
            }

        /**
         * Saves the request as JSON on a new thread; the save is skipped when the activity is
         * finishing, and any exception is printed instead of passed on.
         */
        private void preserveSearchRequest(final IconResource request)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - preserveSearchRequest --- START");
                new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                try
                                    {
                                        if (isFinishingOrStopped())
                                            return;
                                        ResultRepository.saveSearch(getApplicationContext(), request.toJson());
                                    }
                                catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                    }).start();
            }

        /**
         * Clears the removed posts from the stored favorites, or reloads the favorites.
         */
        private void processPosts(boolean bClearRemoved)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - processPosts --- START");
                addLogTrace(true, "|processPosts");
                if (bClearRemoved && AppState.getInstance().getPosts() != null && AppState.getInstance().getPosts().size() > 0)
                    {
                        ArrayList<JobHeader> headers = new ArrayList<>();
                        for (PostStatus post : (ArrayList<PostStatus>) AppState.getInstance().getPosts())
                            {
                                // A post is cleared when it has a non-empty id and a non-blank
                                // title and either state 1 or a status of removed in any case, for
                                // example a status of " Removed ".
                                if (post != null && post.getPostId() != null && !"".equals(post.getPostId()) && post.getTitle() != null && !"".equals(post.getTitle().trim())
                                        && (post.getState() == 1 || post.getStatus() != null && "removed".equals(post.getStatus().toLowerCase(Locale.US).trim())))
                                    headers.add(post.getHeader());
                            }
                        if (headers.size() > 0)
                            {
                                Logger.getInstance().report("SA", "processPosts --- has daT");
                                // Each matching header goes through clearSystemJobHeader with 41,
                                // so one server request is sent per post. bClearRemoved false
                                // instead reloads the favorites with getRegisteredUserData(5), and
                                // true with no posts does nothing.
                                for (JobHeader header : headers)
                                    clearSystemJobHeader(41, header);
                            }
                    }
                else if (!bClearRemoved)
                    getRegisteredUserData(5);
            }

        /**
         * Saves the count on a new thread, skipping the save when the activity is finishing and
         * printing any exception.
         */
        private void pushCountToDB(final JobCount count)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - pushCountToDB --- START");
                new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                try
                                    {
                                        if (isFinishingOrStopped())
                                            return;
                                        ResultRepository.saveCount(getApplicationContext(), count);
                                    }
                                catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                    }).start();
            }

        /**
         * With device lock on, an employer session (role 3) gets only the staff slide-in, and a
         * staff session (role 2) also gets the secure home; role 3 is tested first, so a session
         * with both takes the employer path. Everything else calls home.
         */
        private void continueAfterKeyguard()
            {
                UserSession session = StringResources.CenterSelectionStore.getUserSession(this);
                if (AppConfig.getInstance().isDeviceLockEnabled() && session.hasRole(3))
                    processStaffSlideIn(false);
                else if (AppConfig.getInstance().isDeviceLockEnabled() && session.hasRole(2))
                    {
                        processStaffSlideIn(false);
                        showSecureHome();
                    }
                else
                    callHome();
            }

        private void restartSession(boolean bExpired)
            {
                // active is set first, so onPostResume runs this only once and later starts go
                // through onStart.
                active = true;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - restartSession --- START");
                // An expired restart resets SessionManager; then an expired call or an expired
                // store clears the store, the remember-me and auto-login settings and the startup
                // flags and sets firstStart, as a sign-out does.
                if (bExpired)
                    SessionManager.getInstance().reset();
                if (bExpired || StringResources.CenterSelectionStore.isExpired(this))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - restartSession --- isExpired");
                        StringResources.CenterSelectionStore.clear(this);
                        AppConfig.getInstance().setRememberUser(false);
                        AppConfig.getInstance().setAutoLogin(false);
                        AppState.getInstance().setStartupSearchDone(false).setPreviousSearchRequested(false);
                        firstStart = true;
                    }
                // initSession(true) runs in every case, expired or not.
                initSession(true);
            }

        /**
         * Runs the startup JobSearchTask on the thread pool with LoginResultListener;
         * getSearchWorker has already dropped a null request.
         */
        private void runStartupSearch(IconResource request)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - runStartupSearch ---- START, data:" + (request != null ? request.toString() : ""));
                new JobSearchTask(new LoginResultListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            }

        private void servicesStartup()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - servicesStartup --- START");
                // Login UI updates 28 and 18 run before either branch, in that order.
                updateLoginUI(28);
                updateLoginUI(18);
                // Registered users fetch their server favorites, type 5, through
                // ResultResponseCallback; guests go straight to findLocationInClientDB, which
                // leads to the startup search.
                if (StringResources.CenterSelectionStore.isRegistered(this))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - servicesStartup --- get registered favorites");
                        new VosJobSearchTask(new ResultResponseCallback(this)).execute(ApiRequests.getRecentOrFavoriteJobs(this, 5));
                    }
                else
                    findLocationInClientDB();
                // Both branches mark previous searches as requested; with the feature on,
                // LoadListTask loads them on a new thread, otherwise task flag 3 is cleared and
                // login update 17 runs at once.
                if (AppConfig.getInstance().isPreviousSearchEnabled())
                    {
                        addLogTrace(true, "|requestPreviousSearchData");
                        AppState.getInstance().setPreviousSearchRequested(true);
                        new Thread(new LoadListTask(this)).start();
                    }
                else
                    {
                        setTaskState(3, false);
                        AppState.getInstance().setPreviousSearchRequested(true);
                        updateLoginUI(17);
                    }
            }

        /**
         * Starts UpdateSearchTask on the thread pool only when buildSearchRequests returns at
         * least one request; a null or empty array does nothing.
         */
        private void updateJobCount(List list)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - updateJobCount --- START");
                SearchUpdateRequest[] requests = ApiRequests.buildSearchRequests(this, list);
                if (requests != null && requests.length != 0)
                    new UpdateSearchTask(new ProfileLoadListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
            }

        private void updateResultsUI(DistanceSorter response, boolean bMonitorPosts, boolean bMoveMap)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - updateResultsUI --- START --- vosJobSearchResponse:" + (response != null ? response.toString() : ""));
                // The response is stored before it is checked, so refreshMapPins and
                // generateJobsNotification read this response, even one that is then rejected.
                AppState.getInstance().setSearchResponse(response);
                if (!parseTaskResponse(response, false, true))
                    {
                        setResultState(1);
                        // For an accepted response the menu closes, the jobs notification shows
                        // and the perspective becomes 3, which refreshes the map pins from the
                        // stored response.
                        removeModule("AppMenuFG");
                        generateJobsNotification();
                        onPerspectiveChange(3);
                        // The camera moves to the stored location with 10.0F only when asked;
                        // applyJobDetailResult passes false here.
                        if (bMoveMap && hasModule("SearchResultMapFG"))
                            {
                                SearchResultMapFragment map = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                                if (map != null)
                                    map.moveCamera(1, AppState.getInstance().getLocation(), true, 10.0F);
                            }
                        updateViews(8, "", true);
                        if (response != null && response.getJobs() != null && response.getJobs().size() > 0)
                            {
                                // centers the map on the first job that has coordinates
                                JobHeader located = null;
                                Iterator iterator = response.getJobs().iterator();
                                while (iterator.hasNext())
                                    {
                                        JobHeader job = (JobHeader) iterator.next();
                                        // A job counts as located only when both coordinates are
                                        // nonzero; a job at latitude 0 and longitude 30 is
                                        // skipped.
                                        if (job != null && job.getLongitude() != 0.0F && job.getLatitude() != 0.0F)
                                            {
                                                located = job;
                                                break;
                                            }
                                    }
                                if (located != null)
                                    updateLocationDetails(5, new Coordinates(located.getLatitude(), located.getLongitude()));
                            }
                        // Post monitoring needs the caller's flag, a registered user, at least one
                        // stored favorite id and the feature flag; only
                        // applyStartupJobSearchResult passes true.
                        if (bMonitorPosts && StringResources.CenterSelectionStore.isRegistered(this) && AppState.getInstance().getFavoriteIds() != null && AppState.getInstance().getFavoriteIds().size() > 0 && AppConfig.getInstance().isPostMonitoringEnabled())
                            monitorPosts();
                    }
                else
                    setResultState(0);
            }

        /**
         * With the login screen present, acceptable coordinates set location details of type 2 and
         * anything else clears them with type 0; without it, the location dialog shows only when
         * session support is on.
         */
        private void applyAddressDetail()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- START");
                if (hasModule(LoginFragment.class.getName()))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail - AddressDetails --  splash is visible");
                        if (Locations.isAcceptable(AppState.getInstance().getLocation()))
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are acceptable");
                                updateLocationDetails(2, AppState.getInstance().getLocation());
                            }
                        else
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are a no-go");
                                updateLocationDetails(0, null);
                            }
                    }
                else if (AppConfig.getInstance().isSessionSupportEnabled())
                    generateSessionSupportDialog(11);
            }

        private void applyAltSessionResxResult(DistanceSorter response)
            {
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
                // Only an accepted response with its search request continues; request types other
                // than 5 and 7 do nothing further.
                if (!parseTaskResponse(response, false, false) && response != null && response.getSearchRequest() != null)
                    {
                        ArrayList list = new ArrayList<>();
                        if (response.getSearchRequest().getRequestType() == 5)
                            {
                                if (response.getJobs() != null && response.getJobs().size() > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
                                        for (JobHeader job : response.getJobs())
                                            {
                                                if (job == null)
                                                    continue;
                                                // Favorites are marked as both favorite and system
                                                // favorite; recent jobs below are system favorites
                                                // but not favorites, which notifyJobDetailsState
                                                // later uses to choose delete 41 or 42.
                                                job.setSystemFavorite(true);
                                                job.setFavorite(true);
                                                list.add(job);
                                            }
                                    }
                                // onSystemServicesSelected is called even with an empty list when
                                // the response has no jobs.
                                onSystemServicesSelected(5, list);
                            }
                        else if (response.getSearchRequest().getRequestType() == 7)
                            {
                                if (response.getJobs() != null && response.getJobs().size() > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData--- RECENT");
                                        for (JobHeader job : response.getJobs())
                                            {
                                                if (job == null)
                                                    continue;
                                                job.setSystemFavorite(true);
                                                job.setFavorite(false);
                                                list.add(job);
                                            }
                                    }
                                onSystemServicesSelected(7, list);
                            }
                    }
            }

        private void applyAuthenticationResult(final VosLoginResponse response)
            {
                boolean[] flags = taskStates;
                // Task flag 1 is cleared first, before the finishing check, so an abandoned login
                // still clears it.
                if (flags != null && flags.length >= 6)
                    flags[1] = false;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- vosUserLoginResponse:" + (response != null ? response.toString() : ""));
                PrintStream out = System.out;
                out.println("applyAuthenticationResult --- vosUserLoginResponse:" + (response != null ? response.toString() : ""));
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                // The checks run in a fixed order: null, maintenance, expiry, work portal, 401,
                // 5xx, then the body; for example a 401 during maintenance shows the maintenance
                // message.
                if (response == null)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- no login response");
                        showProgressDialog(2);
                    }
                else if (response.isAppMaintenance())
                    {
                        out.println("AuthLog: vosUserLoginResponse.isAppMaintenance()");
                        showMessageDialog(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : StringResources.getString(this, R.string.maintenance_message),
                                StringResources.getString(this, R.string.contact_support) + " " + StringResources.getString(this, R.string.update_instructions), false, true);
                    }
                else if (response.getHttpResponse() != null && response.getHttpResponse().isAppExpired())
                    {
                        out.println("AuthLog: vosUserLoginResponse.getHttpResponse().getAppExpired()");
                        showMessageDialog(StringResources.getString(this, R.string.app_expired), StringResources.getString(this, R.string.contact_support) + " " + StringResources.getString(this, R.string.update_instructions), true, true);
                    }
                else if (response.isWorkPortal())
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- WP");
                        showProgressDialog(23);
                    }
                else if (response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 401)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- unauthorized");
                        onAuthenticationResult(401);
                    }
                else if (response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() >= 500)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- GSE");
                        // A 5xx other than 503 whose error message mentions neither interrupt nor
                        // socket shows dialog 2; a 503, or a message with either word in any case,
                        // shows dialog 4. For example a 500 with "Socket closed" shows dialog 4.
                        if (response.getHttpResponse().getStatusCode() != 503
                                && (response.getHttpResponse().getErrorMessage() == null || !response.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("interrupt"))
                                && (response.getHttpResponse().getErrorMessage() == null || !response.getHttpResponse().getErrorMessage().toLowerCase(Locale.US).contains("socket")))
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- SLT");
                                showProgressDialog(2);
                            }
                        else
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- STO");
                                showProgressDialog(4);
                            }
                    }
                else
                    {
                        // A non-blank id marks a successful login; handleResponse runs before the
                        // login is saved.
                        if (response.getId() != null && !"".equals(response.getId().trim()))
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- has _id");
                                handleResponse(response);
                                // Registered users are saved with 2 and guests with 1, both
                                // stamped with the current time; a non-blank user key is kept in
                                // AppConfig first.
                                if (response.isRegistered())
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- is registered");
                                        out.println("AuthLog: applyAuthenticationResult --- is registered");
                                        if (response.getUserKey() != null && !"".equals(response.getUserKey().trim()))
                                            AppConfig.getInstance().setUserKey(response.getUserKey());
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- user type:" + (response.getUserType() != null ? response.getUserType() : ""));
                                        StringResources.CenterSelectionStore.saveLogin(this, response, System.currentTimeMillis(), 2);
                                    }
                                else
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- user type:guest");
                                        out.println("AuthLog: applyAuthenticationResult --- user type:guest");
                                        StringResources.CenterSelectionStore.saveLogin(this, response, System.currentTimeMillis(), 1);
                                    }
                                // User types e and s, compared lowercase and trimmed, mark
                                // employer and staff; any other type is neither.
                                final boolean bEmployer = response.getUserType() != null && "e".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim());
                                final boolean bStaff = response.getUserType() != null && "s".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim());
                                if (bStaff)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- getQuickRegData if needed");
                                        out.println("applyAuthenticationResult --- getQuickRegData if needed");
                                        // A staff login fetches quick registration data only when
                                        // a feature needs it and no valid stub is stored.
                                        if (AppConfig.getInstance().isFieldIntakeActive() || AppConfig.getInstance().isUseQuickRegOnLaunch())
                                            {
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- isFieldIntakeActive, isUseQuickRegOnLaunch");
                                                if (!StringResources.CenterSelectionStore.hasValidQuickRegStub(this))
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- hasValidQuickRegStub");
                                                        getQuickRegData(false);
                                                    }
                                            }
                                    }
                                // A session whose search has already started closes the mini login
                                // and notifies module 1 with 19 instead of going home.
                                if (AppState.getInstance().isStartSearch() && AppState.getInstance().isStartSearchUpdates())
                                    {
                                        removeModule("MiniLoginFG");
                                        notifyModule(1, 19);
                                    }
                                else
                                    {
                                        RememberedUser remembered = StringResources.CenterSelectionStore.getRememberedUser(this);
                                        // A registered login with remember-me on is checked
                                        // against the remembered user; guests, or remember-me off,
                                        // go home directly.
                                        if (response.isRegistered() && AppConfig.getInstance().isRememberMeEnabled())
                                            {
                                                if (remembered.isRemembered())
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- isRemembered");
                                                        out.println("AuthLog: applyAuthenticationResult --- isRemembered");
                                                        String strFirstName = response.getProfile() != null && response.getProfile().getFirstName() != null ? response.getProfile().getFirstName() : "";
                                                        String strLastName = response.getProfile() != null && response.getProfile().getLastName() != null ? response.getProfile().getLastName() : "";
                                                        // Profile names that are missing are compared as
                                                        // empty strings; a match goes home, or to the secure
                                                        // home for a staff or employer device with the lock
                                                        // on.
                                                        if (remembered.matches(strFirstName, strLastName))
                                                            {
                                                                if (AppConfig.getInstance().isDeviceLockEnabled() && (bEmployer || bStaff))
                                                                    {
                                                                        processStaffSlideIn(false);
                                                                        showSecureHome();
                                                                    }
                                                                else
                                                                    {
                                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- call home");
                                                                        out.println("AuthLog: applyAuthenticationResult --- call home");
                                                                        callHome();
                                                                    }
                                                            }
                                                        else
                                                            {
                                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- remembered differently");
                                                                out.println("AuthLog: applyAuthenticationResult --- remembered differently");
                                                                if (!isFinishingOrStopped())
                                                                    {
                                                                        // A different person than the remembered one is
                                                                        // asked through RememberDialog, whose continue
                                                                        // button calls home; the old dialog is dismissed
                                                                        // before the new one is stored.
                                                                        dismissDialog(rememberDialog);
                                                                        (rememberDialog = new RememberDialog(this, new RememberDialog.Listener()
                                                                            {
                                                                                @Override
                                                                                public void onContinue()
                                                                                    {
                                                                                        callHome();
                                                                                    }
                                                                            }, strFirstName, strLastName, response.getUserKey())).show();
                                                                    }
                                                            }
                                                    }
                                                else
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- no recollection");
                                                        out.println("AuthLog: applyAuthenticationResult --- no recollection");
                                                        showLoginOptions(response, bEmployer || bStaff);
                                                    }
                                            }
                                        else
                                            {
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- gst ch");
                                                out.println("AuthLog: applyAuthenticationResult --- gst ch");
                                                callHome();
                                            }
                                    }
                                updateViews(8, "", false);
                                updateLoginUI(20);
                                // Success returns here. Only the failure paths reach the
                                // notifyModule(5, 25) at the end, while updateLoginUI(20) runs on
                                // both.
                                return;
                            }
                        // Without an id, a missing http response is treated as a bad request, 400.
                        if (response.getHttpResponse() == null)
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- bad request");
                                onAuthenticationResult(400);
                            }
                        else
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- final condition");
                                // Error codes 0, 1 and 3 are unauthorized, 2, 4 and 5 show dialog
                                // 23 as a work portal response does, and any other code becomes
                                // 426 only when the status is 426, else 400.
                                switch (response.getErrorCode())
                                    {
                                        case 0:
                                        case 1:
                                        case 3:
                                            onAuthenticationResult(401);
                                            break;
                                        case 2:
                                        case 4:
                                        case 5:
                                            showProgressDialog(23);
                                            break;
                                        default:
                                            if (response.getHttpResponse().getStatusCode() == 426)
                                                onAuthenticationResult(426);
                                            else
                                                onAuthenticationResult(400);
                                            break;
                                    }
                            }
                    }
                // Reached by the null, maintenance, expiry, work portal, 401, 5xx and id-less
                // responses; for example a 401 calls onAuthenticationResult(401) and then still
                // gets these two updates.
                updateLoginUI(20);
                notifyModule(5, 25);
            }

        private void logMenuSelection(int which, String strData)
            {
                // Logs only the twelve listed codes, 0, 1, 2, 5, 6, 19, 20, 21, 29, 33, 39 and 40;
                // every other code is ignored.
                if (which == 0 || which == 40 || which == 39 || which == 1 || which == 2 || which == 5 || which == 6 || which == 20 || which == 21
                        || which == 33 || which == 29 || which == 19)
                    DeviceUtils.logSelection(this, true, which, strData);
            }

        private void applyEmployerResearchResult(InfoResponse response)
            {
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                // Only an accepted 200 continues; a non-blank employer name opens screen 20 with
                // the whole response, unless the research screen is already open, and a 200
                // without a name shows dialog 2.
                if (!parseTaskResponse(response, false, false) && response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
                    {
                        if (response.getInfo() != null && response.getInfo().getName() != null && !"".equals(response.getInfo().getName().trim()))
                            {
                                if (!hasModule("EmployerResearchFG"))
                                    {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                        bundle.putSerializable("research_target", response);
                                        showScreen(20, bundle);
                                    }
                            }
                        else
                            showProgressDialog(2);
                    }
            }

        private void applyJobCountResult(final JobCountResponse response)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobCountResult r:" + (response != null ? response.toString() : ""));
                if (isFinishingOrStopped())
                    return;
                // The checks run in order: maintenance, expiry, 401, then the data; a response
                // failing all of them does nothing.
                if (response != null && response.isAppMaintenance())
                    showMessageDialog(response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : StringResources.getString(this, R.string.maintenance_message),
                            StringResources.getString(this, R.string.contact_support) + " " + StringResources.getString(this, R.string.update_instructions), false, true);
                else if (response != null && response.getHttpResponse() != null && response.getHttpResponse().isAppExpired())
                    showMessageDialog(StringResources.getString(this, R.string.app_expired), StringResources.getString(this, R.string.contact_support) + " " + StringResources.getString(this, R.string.update_instructions), true, true);
                else if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 401)
                    stopSession();
                else if (response != null && response.getCounts() != null && response.getCounts().size() > 0 && response.getCodes() != null && response.getCodes().size() > 0)
                    {
                        handleResponse(response);
                        new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                    {
                                        if (isFinishingOrStopped())
                                            return;
                                        // Counts and codes are paired by index over the counts'
                                        // size, and null or blank codes are skipped; for example
                                        // codes A, blank, C with counts 5, 7, 9 store A as 5 and C
                                        // as 9.
                                        for (int i = 0; i < response.getCounts().size(); i++)
                                            {
                                                if (response.getCodes().get(i) != null && !"".equals(response.getCodes().get(i).trim()))
                                                    {
                                                        JobCount count = new JobCount();
                                                        // Every count from one response gets the same kind
                                                        // of date, formatted by DateStamp with 2.
                                                        count.setDate(new DateStamp().format(2));
                                                        count.setCode(response.getCodes().get(i));
                                                        count.setCount(response.getCounts().get(i));
                                                        // A failing update is printed and the loop goes on
                                                        // with the next count.
                                                        try
                                                            {
                                                                ResultRepository.updateCount(getApplicationContext(), count);
                                                            }
                                                        catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                            }
                                                    }
                                            }
                                    }
                            }).start();
                    }
            }

        private void applyJobDetailTaskResult(DetailResult response)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- START");
                clearProgressUI();
                // The row is collapsed before the finishing check, so it is reset even when
                // nothing else happens.
                collapseRequestedRow(response);
                if (isFinishingOrStopped())
                    return;
                // Unlike applyJobDetailResult, this path uses parseTaskResponse and sets result
                // state 0 or 1.
                if (parseTaskResponse(response, false, true))
                    {
                        setResultState(0);
                        return;
                    }
                setResultState(1);
                if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
                    {
                        // The history screen takes priority over the result list; with neither
                        // present nothing opens.
                        boolean bHistory = hasModule("ResultHistoryFG");
                        JobHeader header = null;
                        if (bHistory)
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: ResultHistoryFG");
                                // An empty details list shows the item action dialog for the
                                // requested row, with header still null when there is no header
                                // request.
                                if (response.getDetails() != null && response.getDetails().size() > 0)
                                    {
                                        if (!hasModule("JobDetailFG"))
                                            {
                                                // This loop keeps the last non-null detail, while
                                                // applyJobDetailResult keeps the first; for example
                                                // details A, null, B give B here.
                                                Iterator iterator = response.getDetails().iterator();
                                                while (iterator.hasNext())
                                                    {
                                                        JobHeader detail = (ExpandableResearchItem) iterator.next();
                                                        if (detail == null)
                                                            continue;
                                                        header = detail;
                                                    }
                                                // The favorite flags are copied from the header
                                                // request onto the detail before it is shown.
                                                if (header != null && response.getHeaderRequest() != null)
                                                    {
                                                        header.setFavorite(response.getHeaderRequest().isFavorite());
                                                        header.setSystemFavorite(response.getHeaderRequest().isSystemRecord());
                                                    }
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("immediate_details", header);
                                                bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                                // show_research is true unless the employer research
                                                // screen is already open.
                                                bundle.putBoolean("show_research", !hasModule("EmployerResearchFG"));
                                                showScreen(19, bundle);
                                            }
                                    }
                                else
                                    notifyJobDetailsState(response.getHeaderRequest() != null ? response.getHeaderRequest().getReference() : header);
                            }
                        else if (hasModule("SearchResultListFG"))
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: SearchResultListFG");
                                if (response.getDetails() != null && response.getDetails().size() > 0)
                                    {
                                        if (!hasModule("JobDetailFG"))
                                            {
                                                Iterator iterator = response.getDetails().iterator();
                                                while (iterator.hasNext())
                                                    {
                                                        JobHeader detail = (ExpandableResearchItem) iterator.next();
                                                        if (detail == null)
                                                            continue;
                                                        header = detail;
                                                    }
                                                if (header != null && response.getHeaderRequest() != null)
                                                    {
                                                        header.setFavorite(response.getHeaderRequest().isFavorite());
                                                        header.setSystemFavorite(response.getHeaderRequest().isSystemRecord());
                                                    }
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("immediate_details", header);
                                                bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                                bundle.putBoolean("show_research", !hasModule("EmployerResearchFG"));
                                                showScreen(19, bundle);
                                            }
                                    }
                                else
                                    notifyJobDetailsState(response.getHeaderRequest() != null ? response.getHeaderRequest().getReference() : header);
                            }
                    }
            }

        /**
         * The list row whose tap asked for the detail was marked expanded while it loaded; the
         * detail opens as its own screen (or a notice), so the row is not left expanded and the
         * next tap on it opens the detail again.
         */
        private void collapseRequestedRow(DetailResult response)
            {
                if (response != null && response.getHeaderRequest() != null && response.getHeaderRequest().getReference() != null)
                    response.getHeaderRequest().getReference().setExpanded(false);
            }

        private void applyJobDetailResult(DetailResult response)
            {
                clearProgressUI();
                collapseRequestedRow(response);
                if (isFinishingOrStopped())
                    return;
                // parseDetailResponse handles maintenance, expiry and session errors; only a
                // status 200 is used after that.
                if (!parseDetailResponse(response) && response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
                    {
                        ArrayList details = response.getDetails();
                        JobHeader header = null;
                        if (details != null && response.getDetails().size() > 0)
                            {
                                boolean bHistory = hasModule("ResultHistoryFG");
                                // Employer research takes priority over history; each replaces an
                                // open detail screen of its own kind with one built from the first
                                // non-null detail, for example details null, A, B open A.
                                if (hasModule("EmployerResearchFG"))
                                    {
                                        if (hasModule("EmployerResearchJobDetailFG"))
                                            removeModule("EmployerResearchJobDetailFG");
                                        Iterator iterator = response.getDetails().iterator();
                                        while (iterator.hasNext())
                                            {
                                                JobHeader detail = (ExpandableResearchItem) iterator.next();
                                                if (detail != null)
                                                    {
                                                        header = detail;
                                                        break;
                                                    }
                                            }
                                        if (header != null && response.getHeaderRequest() != null)
                                            {
                                                header.setFavorite(response.getHeaderRequest().isFavorite());
                                                header.setSystemFavorite(response.getHeaderRequest().isSystemRecord());
                                            }
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                        bundle.putSerializable("immediate_details", header);
                                        // From employer research the detail screen is 38 with the
                                        // research link hidden; from history it is screen 19 with
                                        // the link shown.
                                        bundle.putBoolean("show_research", false);
                                        showScreen(38, bundle);
                                        return;
                                    }
                                if (bHistory)
                                    {
                                        if (hasModule("JobDetailFG"))
                                            removeModule("JobDetailFG");
                                        Iterator iterator = response.getDetails().iterator();
                                        while (iterator.hasNext())
                                            {
                                                JobHeader detail = (ExpandableResearchItem) iterator.next();
                                                if (detail != null)
                                                    {
                                                        header = detail;
                                                        break;
                                                    }
                                            }
                                        if (header != null && response.getHeaderRequest() != null)
                                            {
                                                header.setFavorite(response.getHeaderRequest().isFavorite());
                                                header.setSystemFavorite(response.getHeaderRequest().isSystemRecord());
                                            }
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                        bundle.putSerializable("immediate_details", header);
                                        bundle.putBoolean("show_research", true);
                                        showScreen(19, bundle);
                                        return;
                                    }
                                // With neither screen open, the details are wrapped in a new
                                // DistanceSorter and shown as search results, without post
                                // monitoring or a map move.
                                DistanceSorter searchResponse = new DistanceSorter();
                                searchResponse.setHttpResponse(response.getHttpResponse());
                                searchResponse.setJobs(new ArrayList<>(response.getDetails()));
                                updateResultsUI(searchResponse, false, false);
                            }
                        else
                            notifyJobDetailsState(response.getHeaderRequest() != null ? response.getHeaderRequest().getReference() : header);
                    }
            }

        private void applyJobSearchResult(DistanceSorter response)
            {
                boolean[] flags = taskStates;
                if (flags != null && flags.length >= 6)
                    flags[2] = false;
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                // A response handled as an error returns before updateResultsUI, so AppState keeps
                // the previous search response.
                if (parseTaskResponse(response, false, false))
                    return;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- START");
                // The response is saved as search state only when no criteria are stored.
                if (AppState.getInstance().getCriteria() == null)
                    SearchState.save(this, response);
                // Only a user search with jobs that is not a startup search is kept in the
                // history, with its decoded location name, and has its count saved.
                if (response != null && response.getJobs() != null && response.getJobs().size() > 0 && response.getSearchRequest() != null && response.getSearchRequest().isUserSearch() && !response.getSearchRequest().isStartup())
                    {
                        // A null or blank decoded name leaves the request's location name as it
                        // was.
                        String strLocationName = StringResources.Codes.decode(this, response.getSearchRequest().getLocationCode());
                        if (strLocationName != null && !"".equals(strLocationName.trim()))
                            response.getSearchRequest().setLocationName(strLocationName);
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- has search request:" + response.getSearchRequest().toString());
                        preserveSearchRequest(response.getSearchRequest());
                        pushCountToDB(JobCount.fromResponse(response));
                    }
                // Results show with the map move but without post monitoring.
                updateResultsUI(response, false, true);
            }

        private void applyMessagesResult(JobResponse response, boolean bStartup)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- bStartup:" + bStartup + ",response:" + (response != null ? response.toString() : ""));
                // The unread count defaults to 0 without a summary, and the stored count is
                // updated only when a summary exists.
                int iUnread = response != null && response.getSummary() != null ? response.getSummary().getUnreadCount() : 0;
                if (response != null && response.getSummary() != null)
                    AppState.getInstance().setMessageCount(response.getSummary().getUnreadCount());
                boolean bRegistered = StringResources.CenterSelectionStore.isRegistered(this);
                // 8 and 0 are View.GONE and View.VISIBLE: the badge shows only for a registered
                // user with at least one unread message, for example 3 unread shows it and 0 hides
                // it.
                setViewVisibility(R.id.message_badge, !bRegistered || iUnread <= 0 ? 8 : 0);
                if (isFinishingOrStopped())
                    return;
                // The startup path continues to getStartupJobs; otherwise a running signed-in
                // session closes the login screen and anything else gets login update 17.
                if (bStartup)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- start up path");
                        getStartupJobs();
                    }
                else
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult --- not startup, check if conditions are right");
                        if (AppState.getInstance().isStartSearch() && AppState.getInstance().isStartSearchUpdates() && StringResources.CenterSelectionStore.isLoggedIn(this))
                            removeModule(LoginFragment.class.getName());
                        else
                            updateLoginUI(17);
                    }
                // An open menu refreshes its message count on both paths.
                if (hasModule("AppMenuFG"))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyMessagesResult ---has menu");
                        AppMenuFragment menu = (AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG");
                        if (menu != null)
                            menu.updateMessageCount();
                    }
            }

        /**
         * Counts the modified and removed posts among the favorites and tells the user about them.
         */
        private void applyPostMonitoringResult(AccountResult response)
            {
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                // handleResponse runs for any response, before the status is checked.
                handleResponse(response);
                if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult ope vmr:" + response.toString());
                        // On each 200 the stored posts are replaced by the response's list, or by
                        // an empty list when it has none.
                        AppState.getInstance().setPosts(response.getPosts() != null ? response.getPosts() : new ArrayList<>());
                        if (response.getHttpResponse().getStatusCode() != 200)
                            return;
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- OK");
                        if (AppState.getInstance().getPosts() != null && AppState.getInstance().getPosts().size() > 0)
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- > 0");
                                int removedCount = 0;
                                int modifiedCount = 0;
                                for (PostStatus post : (ArrayList<PostStatus>) AppState.getInstance().getPosts())
                                    {
                                        // A post counts only with a non-blank id, title and
                                        // status; removed and modified are matched lowercase after
                                        // trim, and any other status is ignored.
                                        if (post != null && post.getPostId() != null && !"".equals(post.getPostId().trim()) && post.getTitle() != null
                                                && !"".equals(post.getTitle().trim()) && post.getStatus() != null && !"".equals(post.getStatus().trim()))
                                            {
                                                if (post.getPostId() != null && !"".equals(post.getPostId().trim())
                                                        && "removed".equals(post.getStatus().toLowerCase(Locale.US).trim()))
                                                    {
                                                        removedCount++;
                                                        continue;
                                                    }
                                                if (post.getPostId() != null && !"".equals(post.getPostId().trim())
                                                        && "modified".equals(post.getStatus().toLowerCase(Locale.US).trim()))
                                                    modifiedCount++;
                                            }
                                    }
                                // No dialog shows when nothing was removed or modified.
                                if (removedCount == 0 && modifiedCount == 0)
                                    return;
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- tallied up");
                                StringBuilder builder = new StringBuilder();
                                if (modifiedCount > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- md");
                                        // The count is put before the post_changes_format text,
                                        // then MessageFormat fills in the singular or plural noun,
                                        // the change word and the suffix; a count of 1 picks the
                                        // singular strings.
                                        String strFormat = modifiedCount + " " + StringResources.getString(this, R.string.post_changes_format);
                                        if (modifiedCount == 1)
                                            builder.append(MessageFormat.format(strFormat, StringResources.getString(this, R.string.posting_singular), StringResources.getString(this, R.string.posting_modified),
                                                    StringResources.getString(this, R.string.suffix_singular)));
                                        else
                                            builder.append(MessageFormat.format(strFormat, StringResources.getString(this, R.string.posting_plural), StringResources.getString(this, R.string.posting_modified),
                                                    StringResources.getString(this, R.string.suffix_plural)));
                                        // A blank line separates the modified part from the
                                        // removed part.
                                        builder.append("\n\n");
                                    }
                                if (removedCount > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmd");
                                        String strFormat = removedCount + " " + StringResources.getString(this, R.string.post_changes_format);
                                        if (removedCount == 1)
                                            builder.append(MessageFormat.format(strFormat, StringResources.getString(this, R.string.posting_singular), StringResources.getString(this, R.string.posting_removed),
                                                    StringResources.getString(this, R.string.suffix_singular)));
                                        else
                                            builder.append(MessageFormat.format(strFormat, StringResources.getString(this, R.string.posting_plural), StringResources.getString(this, R.string.posting_removed),
                                                    StringResources.getString(this, R.string.suffix_plural)));
                                    }
                                dismissDialog(alertDialog);
                                if (isFinishingOrStopped())
                                    return;
                                // OK only closes; view favorites reloads them through
                                // processPosts(false); the clear-removed button is added only when
                                // posts were removed and clears them through processPosts(true).
                                AlertDialog.Builder dialog = new StyledDialogBuilder(this, -1, StringResources.getString(this, R.string.post_changes_title), builder.toString(), false);
                                dialog.setPositiveButton(StringResources.getString(this, R.string.ok), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface listener, int which)
                                            {
                                                listener.dismiss();
                                            }
                                    });
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- mdt act");
                                dialog.setNegativeButton(StringResources.getString(this, R.string.view_favorites), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface listener, int which)
                                            {
                                                processPosts(false);
                                            }
                                    });
                                if (removedCount > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmt act");
                                        dialog.setNeutralButton(StringResources.getString(this, R.string.clear_removed), new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface listener, int which)
                                                    {
                                                        processPosts(true);
                                                    }
                                            });
                                    }
                                alertDialog = dialog.show();
                            }
                    }
            }

        private void applyProcessedHeaderResults(DetailResult response)
            {
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                // Needs an accepted response whose header request has a non-empty job id.
                if (!parseTaskResponse(response, false, true) && response != null && response.getHeaderRequest() != null && response.getHeaderRequest().getJobId() != null && !"".equals(response.getHeaderRequest().getJobId()))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applyProcessedHeaderResults --- processResultHeaderAction --- request:" + response.getHeaderRequest().toString());
                        // A header request whose body is the string monitor, in any case and
                        // trimmed, makes no UI change.
                        if (response.getHeaderRequest().getBody() != null && response.getHeaderRequest().getBody() instanceof String
                                && "monitor".equals(((String) response.getHeaderRequest().getBody()).toLowerCase(Locale.US).trim()))
                            return;
                        // View update 13 is applied for the job id, and an open history list is
                        // told with 9 for the same id.
                        updateViews(13, response.getHeaderRequest().getJobId(), false);
                        if (hasModule("ResultHistoryFG"))
                            {
                                ResultHistoryFragment history = (ResultHistoryFragment) getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                                if (history != null)
                                    history.updateListUi(9, response.getHeaderRequest().getJobId());
                            }
                    }
            }

        private void applySearchRequestResults(SearchRequestResponse response)
            {
                clearProgressUI();
                if (isFinishingOrStopped())
                    return;
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults - r:" + (response != null ? response.toString() : ""));
                if (!parseTaskResponse(response, false, false))
                    {
                        ArrayList list = new ArrayList<>();
                        // Only a 200 for request type 6 adds the server searches, each marked
                        // saved and wrapped in IconText with 0; any other accepted response still
                        // goes on with an empty list.
                        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200 && response.getRequest() != null && response.getRequest().getRequestType() == 6)
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY");
                                if (response.getRequests() != null && response.getRequests().size() > 0)
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY has data collection");
                                        for (IconResource request : response.getRequests())
                                            {
                                                if (request != null)
                                                    {
                                                        request.setSaved(true);
                                                        list.add(new IconText(request, 0));
                                                    }
                                            }
                                    }
                            }
                        // The list is handed to gatherPreviousSearchesLocal, which copies it and
                        // loads the local searches into the copy before showing the history.
                        SearchCollection collection = new SearchCollection();
                        collection.setEntries(list);
                        gatherPreviousSearchesLocal(collection.getEntries());
                    }
            }

        /**
         * Opens the login screen that matches the site code.
         */
        private void showLoginScreen(Bundle bundle)
            {
                String strSite = StringResources.getString(this, R.string.site_code);
                // Three site codes each map to their own login screen, 39, 41 and 40; any other
                // code shows screen 0, and only that default path checks whether the login
                // fragment is already shown.
                switch (strSite)
                    {
                        case "35000000-sso":
                            showScreen(39, bundle);
                            break;
                        case "02000000-sso":
                            showScreen(41, bundle);
                            break;
                        case "19000000-sso":
                            showScreen(40, bundle);
                            break;
                        default:
                            if (!hasModule(LoginFragment.class.getName()))
                                showScreen(0, bundle);
                            break;
                    }
            }

        /**
         * <p>Shows the login screen of the site once the configuration is applied.</p>
         */
        @Override
        protected void prepareLoginScreen()
            {
                final Bundle bundle = new Bundle();
                bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                showLoginScreen(bundle);
            }

        /**
         * Only for a registered user and which 41 or 42 is a request sent; 42 is traced as a
         * recent delete and 41 as a favorite delete, and the request goes through
         * processResultHeaderAction.
         */
        private void clearSystemJobHeader(int which, JobHeader header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- START");
                if (header != null && StringResources.CenterSelectionStore.isRegistered(this))
                    {
                        if (which != 41 && which != 42)
                            return;
                        addLogTrace(true, "|" + (which == 42 ? "deleteRecentlyViewed" : "deleteFavorite"));
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- which" + which + ", system resource:" + header.toString());
                        processResultHeaderAction(ApiRequests.buildJobActivityRequest(this, which, header));
                    }
            }

        /**
         * Checks in the background whether the stored location is in the client's location list, then runs the startup search.
         */
        private void findLocationInClientDB()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- START");
                LocationDetails details = AppState.getInstance().getLocationDetails();
                // Without set location details the startup search runs at once, with no thread and
                // no busy state.
                if (details != null && details.isSet())
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- details:" + details.toString());
                        // The location type picks the filter: 2 uses the city with filter 11, 3
                        // the zip with 13, 4 the county with 12, and any other type the decoded
                        // code itself with 10; for example type 3 builds an item whose value is
                        // the zip.
                        int iType = details.getType();
                        String strIdentifier = StringResources.Codes.decode(this, details.getCode());
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- identifier:" + (strIdentifier != null ? strIdentifier.trim() : ""));
                        int iFilterType;
                        FilterItem item;
                        switch (iType)
                            {
                                case 2:
                                    iFilterType = 11;
                                    item = new FilterItem(strIdentifier != null ? strIdentifier.trim() : "", details.getCity(), 11);
                                    break;
                                case 3:
                                    iFilterType = 13;
                                    item = new FilterItem(strIdentifier != null ? strIdentifier.trim() : "", details.getZip(), 13);
                                    break;
                                case 4:
                                    iFilterType = 12;
                                    item = new FilterItem(strIdentifier != null ? strIdentifier.trim() : "", details.getCounty(), 12);
                                    break;
                                default:
                                    iFilterType = 10;
                                    item = new FilterItem(strIdentifier != null ? strIdentifier.trim() : "", strIdentifier != null ? strIdentifier.trim() : "", 10);
                                    break;
                            }
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- data:" + item.toString());
                        final ContentRequest request = new ContentRequest(details.getCode(), false, iFilterType);
                        onNotifySessionState(true, true, "");
                        final FilterItem target = item;
                        new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                    {
                                        String strValue = target.getValue();
                                        boolean bFound = false;
                                        // A blank target value skips the filter load and counts as
                                        // not found.
                                        if (strValue != null && !"".equals(target.getValue().trim()))
                                            {
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- has value assigned to internal field");
                                                FilterBundle bundle;
                                                // A finishing activity skips the load and uses a
                                                // bundle made from the code alone.
                                                if (!isFinishingOrStopped())
                                                    bundle = new FilterLoader(getApplicationContext(), request).load(false, true);
                                                else
                                                    bundle = new FilterBundle(request.getCode());
                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- bundle:" + (bundle != null ? bundle.toString() : ""));
                                                if (bundle != null && bundle.getItems() != null && bundle.getItems().size() > 0)
                                                    {
                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- retrieved filter list");
                                                        for (FilterItem filter : bundle.getItems())
                                                            {
                                                                if (filter != null && filter.getValue() != null && !"".equals(filter.getValue().trim()))
                                                                    {
                                                                        String strFilterValue = filter.getValue();
                                                                        Locale locale = Locale.US;
                                                                        // Values match ignoring case and surrounding spaces;
                                                                        // for example "Lake City " matches "lake city".
                                                                        if (strFilterValue.toLowerCase(locale).trim().equals(target.getValue().toLowerCase(locale).trim()))
                                                                            bFound = true;
                                                                    }
                                                            }
                                                    }
                                            }
                                        // The result is posted only while uiHandler exists and the
                                        // activity is running.
                                        if (uiHandler != null && !isFinishingOrStopped())
                                            {
                                                final boolean bInClientList = bFound;
                                                uiHandler.post(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                            {
                                                                if (isFinishingOrStopped())
                                                                    return;
                                                                runOnUiThread(new Runnable()
                                                                    {
                                                                        @Override
                                                                        public void run()
                                                                            {
                                                                                clearProgressUI();
                                                                                // Both outcomes run the startup search; a location
                                                                                // not in the client list first has its coordinates
                                                                                // cleared to "".
                                                                                if (bInClientList)
                                                                                    {
                                                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- in client list");
                                                                                        getSearchWorker(ApiRequests.buildLaunchSearch(StartActivity.this), true);
                                                                                    }
                                                                                else
                                                                                    {
                                                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- NOT in client list");
                                                                                        Locations.setLocation(StartActivity.this, "", "");
                                                                                        getSearchWorker(ApiRequests.buildLaunchSearch(StartActivity.this), true);
                                                                                    }
                                                                            }
                                                                    });
                                                            }
                                                    });
                                            }
                                    }
                            }).start();
                    }
                else
                    getSearchWorker(ApiRequests.buildLaunchSearch(this), true);
            }

        private void gatherPreviousSearchesLocal(final ArrayList entries)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - gatherPreviousSearchesLocal --- START");
                // The busy state set here is cleared on the UI thread once the searches are
                // loaded.
                onNotifySessionState(true, false, "");
                new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                if (!isFinishingOrStopped() && uiHandler != null)
                                    {
                                        ArrayList list = new ArrayList<>();
                                        // The given entries are copied into a new list, so the
                                        // load adds to the copy and not to the caller's list.
                                        if (entries != null && entries.size() > 0)
                                            list.addAll(entries);
                                        if (isFinishingOrStopped())
                                            return;
                                        ResultRepository.loadSearches(getApplicationContext(), list);
                                        // SearchCollection.load also runs on the worker thread,
                                        // before anything is posted to the UI.
                                        final SearchCollection collection = new SearchCollection(list);
                                        collection.load(getApplicationContext());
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
                                                                        clearProgressUI();
                                                                        if (isFinishingOrStopped())
                                                                            return;
                                                                        // Screen 18 opens whenever the collection has a
                                                                        // non-null list, even an empty one.
                                                                        if (collection.getEntries() != null)
                                                                            {
                                                                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - run runOnUiThread r:" + collection.toString());
                                                                                Bundle bundle = new Bundle();
                                                                                bundle.putInt("header_height", ViewFactory.getViewHeight(StartActivity.this, R.id.header));
                                                                                bundle.putSerializable("system_query_history", new SearchHistory(collection.getEntries()));
                                                                                showScreen(18, bundle);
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
         * Saves the stored job detail through SaveFavoritesTask on a new thread; without a stored
         * detail only the trace is added.
         */
        private void getLocalDetailWorker()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- START --- vosJobDetail:" + (AppState.getInstance().getJobDetail() != null ? (Object) AppState.getInstance().getJobDetail() : ""));
                addLogTrace(true, "|getLocalDetails");
                if (AppState.getInstance().getJobDetail() != null)
                    {
                        ExpandableResearchItem detail = AppState.getInstance().getJobDetail();
                        new Thread(new SaveFavoritesTask(this, detail)).start();
                    }
            }

        @Override
        public void displayData(ArrayList list)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- START");
                if (list == null)
                    return;
                if (list.size() > 0)
                    {
                        // Only the first element is used, as a SearchPin with jobs. An open pin
                        // detail is updated in place instead of being added again.
                        if (list.get(0) != null && ((SearchPin) list.get(0)).getHeaders() != null && ((SearchPin) list.get(0)).getHeaders().size() > 0)
                            {
                                if (hasModule("JobPinDetailFG"))
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- found instance");
                                        JobPinDetailFragment pinDetail = (JobPinDetailFragment) getSupportFragmentManager().findFragmentByTag("JobPinDetailFG");
                                        if (pinDetail != null)
                                            pinDetail.showPin((SearchPin) list.get(0));
                                    }
                                else
                                    {
                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - displayData --- found no active instance on the stack");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("header_height", ViewFactory.getViewHeight(this, R.id.header));
                                        bundle.putSerializable("MapJobPin", (Serializable) list.get(0));
                                        // pinCount is the number of headers in the first pin,
                                        // already known to be above 0 here.
                                        bundle.putInt("pinCount", list.get(0) != null && ((SearchPin) list.get(0)).getHeaders() != null ? ((SearchPin) list.get(0)).getHeaders().size() : 0);
                                        showScreen(6, bundle);
                                    }
                            }
                    }
            }

        public void notifyJobDetailsState(JobHeader header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - notifyJobDetailsState --- START");
                if (header == null)
                    showProgressDialog(34);
                if (isFinishingOrStopped())
                    return;
                addLogTrace(true, "|showJobHeaderAlert");
                // The dialog's button deletes the header: a favorite with 41 and anything else
                // with 42, on the server for system entries and locally otherwise; the dialog is
                // dismissed after either.
                new ItemActionDialog(this, header, 0, 0, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface listener, int which)
                            {
                                // Only an ItemActionDialog that carries a header deletes anything.
                                if (listener instanceof ItemActionDialog)
                                    {
                                        ItemActionDialog dialog = (ItemActionDialog) listener;
                                        if (dialog.getHeader() != null)
                                            {
                                                addLogTrace(true, "|deleteFavorite");
                                                if (dialog.getHeader().isFavorite())
                                                    {
                                                        if (dialog.getHeader().isSystemFavorite())
                                                            clearSystemJobHeader(41, dialog.getHeader());
                                                        else
                                                            clearLocalJobHeader(41, dialog.getHeader());
                                                    }
                                                else
                                                    {
                                                        addLogTrace(true, "|deleteRecentlyViewed");
                                                        if (dialog.getHeader().isSystemFavorite())
                                                            clearSystemJobHeader(42, dialog.getHeader());
                                                        else
                                                            clearLocalJobHeader(42, dialog.getHeader());
                                                    }
                                            }
                                    }
                                listener.dismiss();
                            }
                    }).show();
            }

        @Override
        public void refreshMapPins()
            {
                if (hasModule("SearchResultMapFG"))
                    {
                        ArrayList list = new ArrayList<>();
                        if (AppState.getInstance().getSearchResponse() != null && AppState.getInstance().getSearchResponse().getJobs() != null && AppState.getInstance().getSearchResponse().getJobs().size() > 0)
                            {
                                // The map groups the stored search response's jobs into pins; null
                                // jobs are skipped.
                                for (JobHeader job : AppState.getInstance().getSearchResponse().getJobs())
                                    {
                                        if (job != null)
                                            list.add(job);
                                    }
                            }
                        SearchResultMapFragment map = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
                        // The map receives an empty list when there is no stored response or it
                        // has no jobs.
                        if (map != null)
                            map.setResults(list);
                    }
            }

        /**
         * Shows the session stop dialog; parseDetailResponse and applyJobCountResult call it for
         * unauthorized responses.
         */
        @Override
        public void stopSession()
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - stopSession --- START");
                generateSessionSupportDialog(10);
            }

        /**
         * Perspective 3 refreshes the map pins before the base class applies the change; other
         * perspectives go straight to the base class.
         */
        @Override
        public void onPerspectiveChange(int iPerspective)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onPerspectiveChange --- TOP");
                if (iPerspective == 3)
                    refreshMapPins();
                super.onPerspectiveChange(iPerspective);
            }

        /**
         * Mode 39 loads the detail through getJobHeaderDetail, which also saves the recent action;
         * mode 40 loads the application detail for a valid header without saving anything. Other
         * modes are ignored, and both modes need a non-null header.
         */
        @Override
        public void requestJobHeaderData(int iMode, JobHeader header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - requestJobHeaderData --- mode:" + iMode);
                if (iMode == 39)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS --- header:" + header.toString());
                        getJobHeaderDetail(header);
                    }
                else if (iMode == 40)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS_EMP");
                        if (!header.isValid())
                            return;
                        new JobDetailTask(new JobDetailResponseCallback(this))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApiRequests.createJobApplicationRequest(this, header));
                    }
            }

        @Override
        public void onDialogEventResult(int iType, int iValue)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- START");
                switch (iType)
                    {
                        case 10:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark complete");
                            // Mark complete prompts only with a stored job detail and the feature
                            // on.
                            if (AppState.getInstance().getJobDetail() != null && AppConfig.getInstance().isMarkCompleteEnabled())
                                promptToAddEvent();
                            break;
                        case 11:
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark incomplete");
                            AlertDialog.Builder incomplete = new StyledDialogBuilder(this, 83, false).setPositiveButton(StringResources.getString(this, R.string.ok), null);
                            // the step is done from the resumes, whose result (5110) brings the prompt back
                            incomplete.setNegativeButton(StringResources.getString(this, R.string.button_resumes), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface listener, int which)
                                        {
                                            onDialogNavSupportSelected(31, "");
                                        }
                                });
                            alertDialog = incomplete.show();
                            break;
                        case 47:
                            addLogTrace(true, "|sortSelection");
                            // Sort 47 goes to the open search options screen, or is stored in
                            // AppState when that screen is closed; view update 11 carries the
                            // value either way.
                            if (hasModule("SearchOptionsFG"))
                                {
                                    SearchOptionsFragment options = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
                                    if (options != null)
                                        options.onSortSelected(iType, iValue);
                                }
                            else
                                AppState.getInstance().setSortType(iValue);
                            updateViews(11, String.valueOf(iValue), false);
                            break;
                        case 51:
                            {
                                String strTitle = AppConfig.getInstance().getUpdateTitle();
                                String strMessage = AppConfig.getInstance().getUpdateMessage();
                                dismissDialog(alertDialog);
                                if (isFinishingOrStopped())
                                    return;
                                // The update dialog 38 needs a non-blank title and message;
                                // otherwise the old alert is only dismissed.
                                if (strTitle != null && strMessage != null && !"".equals(strTitle.trim()) && !"".equals(strMessage.trim()))
                                    alertDialog = new StyledDialogBuilder(this, 38, strTitle, strMessage, false).show();
                                break;
                            }
                        default:
                            break;
                    }
            }

        /**
         * Mode 45 deletes a search only when it is not marked saved, on a new thread; the server
         * searches are the ones marked saved in applySearchRequestResults. Mode 52 stores the
         * request and runs it as a user search with the search screens closed.
         */
        @Override
        public void onQueryDataSelected(int iMode, final IconResource request)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onQueryDataSelected --- START");
                if (iMode == 45)
                    {
                        if (!request.isSaved())
                            {
                                addLogTrace(true, "|deleteLocalSearch");
                                new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                            {
                                                if (isFinishingOrStopped())
                                                    return;
                                                ResultRepository.deleteSearch(StartActivity.this, request);
                                            }
                                    }).start();
                            }
                    }
                else if (iMode == 52)
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onQueryDataSelected --- sdat0:" + (AppState.getInstance().getCriteria() != null ? AppState.getInstance().getCriteria().toString() : ""));
                        AppState.getInstance().setSearchRequest(request);
                        search(false, request, true);
                    }
            }

        @Override
        public void updateSessionHeaders(int which, JobHeader header, boolean bSystem)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- START --- which:" + which + ", header:" + (header != null ? header.toString() : "no good, this header is incomplete"));
                switch (which)
                    {
                        case 35:
                            IntentRouter.shareJob(this, AppState.getInstance().getJobDetail());
                            break;
                        case 36:
                            // Saving, 36, needs a valid header: registered users check the server
                            // copy through startDetailTask and guests save the stored detail
                            // locally; an invalid header returns without further action.
                            if (header != null && header.isValid())
                                {
                                    if (StringResources.CenterSelectionStore.isRegistered(this))
                                        {
                                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- check system");
                                            startDetailTask(ApiRequests.getFavoriteJob(this, header));
                                            break;
                                        }
                                    Logger.getInstance().info("SA", "02-13-2020-T-11:00am - updateSessionHeaders --- local");
                                    getLocalDetailWorker();
                                    break;
                                }
                            return;
                        case 37:
                            applyServices(AppState.getInstance().getJobDetail());
                            break;
                        case 41:
                        case 42:
                            // 41 and 42 delete on the server only for system entries with a
                            // header; everything else, including 43 and 44, deletes locally.
                            if (header != null && bSystem)
                                {
                                    clearSystemJobHeader(which, header);
                                    break;
                                }
                            clearLocalJobHeader(which, header);
                            break;
                        case 43:
                        case 44:
                            clearLocalJobHeader(which, header);
                            break;
                        default:
                            break;
                    }
            }

        /**
         * Every type ends with the smart search validation screen closed. Types 1, 2 and 3 show
         * dialog 2001 and 8 shows 2002; 4 opens the salary dialog; 5 to 7 load filter 13 with the
         * default filter text.
         */
        @Override
        public void onValidationSelected(int iType)
            {
                switch (iType)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 8:
                            dismissDialog(alertDialog);
                            if (!isFinishingOrStopped())
                                alertDialog = new StyledDialogBuilder(this, iType == 8 ? 2002 : 2001).show();
                            break;
                        case 4:
                            addLogTrace(true, "|salaryFilterSelected|selectSalaryRange");
                            dismissDialog(salaryDialog);
                            (salaryDialog = new SalaryDialog(this)).show();
                            break;
                        case 5:
                        case 6:
                        case 7:
                            getFilterDataWorker(13, StringResources.getString(this, R.string.default_filter), true);
                            break;
                        default:
                            break;
                    }
                removeModule("SmartSearchValidationFG");
            }

        /**
         * A null header does nothing; 44 is traced as a recent clear and any other value as a
         * favorite clear, and FavoriteUpdateTask does the work on a new thread while busy is
         * shown.
         */
        public void clearLocalJobHeader(int which, JobHeader header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - clearLocalJobHeader --- START, which:" + which);
                if (header == null)
                    return;
                addLogTrace(true, "|" + (which == 44 ? "clearLocalRecentlyViewed" : "clearLocalFavorite"));
                onNotifySessionState(true, false, "");
                new Thread(new FavoriteUpdateTask(this, which, header)).start();
            }

        /**
         * Loads the privacy policy page and shows it in a web dialog.
         */
        @Override
        public void onDialogPrivacyRequest()
            {
                String strPrivacyPolicy;
                // Apps whose name contains one of the three listed names use the bundled privacy
                // url; all others use the url from AppConfig.
                if (!StringResources.getString(getApplicationContext(), R.string.app_name).contains("HarborCareers")
                        && !StringResources.getString(getApplicationContext(), R.string.app_name).contains("Coastal Careers")
                        && !StringResources.getString(getApplicationContext(), R.string.app_name).contains("MetroCareers"))
                    strPrivacyPolicy = AppConfig.getInstance().getPrivacyPolicyUrl();
                else
                    strPrivacyPolicy = StringResources.getString(getApplicationContext(), R.string.privacy_policy_url);
                if (strPrivacyPolicy != null && !"".equals(strPrivacyPolicy.trim()))
                    {
                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected --- GUS TEST:" + AppConfig.getInstance().getTestValue() + ", strPrivacyPolicy:" + strPrivacyPolicy);
                        Locale locale = Locale.US;
                        // Only urls containing one of the two listed path parts are loaded inside
                        // the app; any other non-blank url shows dialog 65 instead, and a blank
                        // url does nothing.
                        if (!strPrivacyPolicy.toLowerCase(locale).contains("vosnet/security") && !strPrivacyPolicy.toLowerCase(locale).contains("feature/gus2"))
                            {
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- strPrivacyPolicy is not a security aspx page");
                                showProgressDialog(65);
                            }
                        else
                            {
                                onNotifySessionState(true, false, "");
                                final ContentRequest request = new ContentRequest(strPrivacyPolicy, true, 0);
                                new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                            {
                                                if (isFinishingOrStopped())
                                                    return;
                                                // The page loads on a worker thread and is shown on
                                                // the UI thread only while the activity is running.
                                                final PageResponse page = new PageLoader(getApplicationContext(), request).load();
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
                                                                                        clearProgressUI();
                                                                                        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- RESULT:" + (page != null ? page.toString() : "NULL"));
                                                                                        // The page needs a non-blank url and a body to be
                                                                                        // shown; otherwise only the busy state is cleared.
                                                                                        if (page != null && page.getUrl() != null && !"".equals(page.getUrl().trim())
                                                                                                && page.getHttpResponse() != null && page.getHttpResponse().getBody() != null)
                                                                                            {
                                                                                                if (isFinishingOrStopped())
                                                                                                    return;
                                                                                                dismissDialog(webDialog);
                                                                                                addLogTrace(true, "|displayPrivacyStatement");
                                                                                                webDialog = new WebContentDialog(StartActivity.this, new PageListener()
                                                                                                    {
                                                                                                        @Override
                                                                                                        public void onLoadError(String strData)
                                                                                                            {
                                                                                                                dismissDialog(alertDialog);
                                                                                                                alertDialog = new StyledDialogBuilder(StartActivity.this, 2, false).show();
                                                                                                            }

                                                                                                        @Override
                                                                                                        public void onLinkSelected(String strData)
                                                                                                            {
                                                                                                                // Links followed inside the page go to
                                                                                                                // processIntentRequest with 3000, and a load error
                                                                                                                // replaces the alert with dialog 2.
                                                                                                                processIntentRequest(3000, strData);
                                                                                                            }
                                                                                                    }, true, false, true, false);
                                                                                                // A CSS rule hiding the site header, navigation and
                                                                                                // content info is put before the page body, and the
                                                                                                // page url is passed as its base.
                                                                                                webDialog.loadContent("#gui_header, #gui_nav_header, #contentinfo{display:none}  "
                                                                                                        + page.getHttpResponse().getBody(), true, page.getUrl());
                                                                                                webDialog.show();
                                                                                            }
                                                                                    }
                                                                            });
                                                                    }
                                                            });
                                                    }
                                            }
                                    }).start();
                            }
                    }
            }

        /**
         * Forwards to updateSessionHeaders with bSystem false, so deletes 41 and 42 from here are
         * always local.
         */
        @Override
        public void onJobHeaderIntent(int which, JobHeader header)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onJobHeaderIntent --- START");
                updateSessionHeaders(which, header, false);
            }

        /**
         * Runs HttpRequestTask in mode 0 with DetailResponseCallback; clearSystemJobHeader sends
         * its requests through here.
         */
        @Override
        public void processResultHeaderAction(DetailRequest request)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - processResultHeaderAction --- START");
                new HttpRequestTask(0, new DetailResponseCallback(this)).execute(request);
            }

        @Override
        public void openScreen(int iType)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchFilterData --- START, type:" + iType);
                switch (iType)
                    {
                        case 15:
                            addLogTrace(true, "|getMOC");
                            // The MOC filter opens only with an MOC set, and a null branch (the
                            // code of the branch's list) is passed as "".
                            if (AppState.getInstance().getCriteria() != null && AppState.getInstance().getCriteria().getMoc() != null)
                                getFilterDataWorker(iType, AppState.getInstance().getCriteria().getMoc().getBranch() != null ? AppState.getInstance().getCriteria().getMoc().getBranch() : "", false);
                            break;
                        case 17:
                            addLogTrace(true, "|getOnet");
                            // The occupation filter opens only with a set filter whose item is
                            // valid, and its trimmed value is passed.
                            if (AppState.getInstance().getCriteria() != null && AppState.getInstance().getCriteria().getOnetFilter() != null && AppState.getInstance().getCriteria().getOnetFilter().isSet())
                                {
                                    FilterItem item = AppState.getInstance().getCriteria().getOnetFilter().getItem();
                                    if (item != null && item.isValid())
                                        {
                                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getSearchFilterData --- filter data:" + item.getValue().trim());
                                            getFilterDataWorker(iType, item.getValue().trim(), false);
                                        }
                                }
                            break;
                        default:
                            // Every other type uses the criteria's location text or, when that is
                            // missing or blank, the default filter text.
                            if (AppState.getInstance().getCriteria() != null && AppState.getInstance().getCriteria().getLocationText() != null && !"".equals(AppState.getInstance().getCriteria().getLocationText().trim()))
                                getFilterDataWorker(iType, AppState.getInstance().getCriteria().getLocationText(), false);
                            else
                                getFilterDataWorker(iType, StringResources.getString(this, R.string.default_filter), false);
                            break;
                    }
            }

        @Override
        public void onDialogTriggeredUpdate(int iType)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- START");
                switch (iType)
                    {
                        case 1:
                        case 3:
                            {
                                dismissDialog(alertDialog);
                                if (isFinishingOrStopped())
                                    return;
                                // Type 1 shows dialog 25 and type 3 dialog 24; closing it also
                                // dismisses the nav support dialog.
                                AlertDialog.Builder builder = new StyledDialogBuilder(this, iType == 1 ? 25 : 24);
                                builder.setNegativeButton(StringResources.getString(this, R.string.close), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface listener, int which)
                                            {
                                                addLogTrace(true, "|dismissCustomContent");
                                                dismissDialog(navSupportDialog);
                                                listener.dismiss();
                                            }
                                    });
                                alertDialog = builder.show();
                                break;
                            }
                        case 49:
                            callHome();
                            break;
                        case 55:
                            // Type 55 acts as menu entry 9, which opens session dialog 7.
                            onMenuItemSelected(9, -1);
                            break;
                        case 57:
                            addLogTrace(true, "|hideKeyboard");
                            DeviceUtils.hideKeyboard(this);
                            break;
                        case 98:
                            // With device lock on, 98 marks the search as started, shows screen 1
                            // and closes the login screen; otherwise it calls home.
                            if (AppConfig.getInstance().isDeviceLockEnabled())
                                {
                                    AppState.getInstance().setStartSearch(true, true);
                                    firstStart = false;
                                    showScreen(1, null);
                                    removeModule(LoginFragment.class.getName());
                                }
                            else
                                {
                                    Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- call home");
                                    callHome();
                                }
                            break;
                        default:
                            break;
                    }
            }

        /**
         * Type 0 opens session dialog 2, 1 shows progress dialog 35, and any other type is shown
         * as the progress dialog of the same number.
         */
        @Override
        public void requestUserNotification(int iType)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - requestUserNotification --- START");
                if (iType == 0)
                    generateSessionDialog(2);
                else if (iType == 1)
                    showProgressDialog(35);
                else
                    showProgressDialog(iType);
            }

        @Override
        public void authenticate(int which, String strKey, String strSign)
            {
                // The base class runs first; the key then picks the path.
                super.authenticate(which, strKey, strSign);
                PrintStream out = System.out;
                out.println("AuthLog: authWhich = " + which);
                out.println("AuthLog: strKey = " + strKey);
                out.println("AuthLog: strSign = " + (strSign != null ? "***" : "null"));
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - StartActivity --- START");
                // The key qikkey, compared lowercase and trimmed, stores the sign through
                // QuickKeys and finishes the login UI without any request.
                if (strKey != null && "qikkey".equals(strKey.toLowerCase(Locale.US).trim()))
                    {
                        QuickKeys.save(this, "qikkey", strSign);
                        addLogTrace(true, "|snazzyQwikKey OR snazzyQwikLogs");
                        out.println("AuthLog: qikkey");
                        updateLoginUI(20);
                        notifyModule(5, 25);
                    }
                else
                    {
                        if (strKey != null)
                            {
                                Locale locale = Locale.US;
                                // The pair qikkey ucon and testing is stored the same way and
                                // returns before the network checks.
                                if ("qikkey ucon".equals(strKey.toLowerCase(locale).trim()) && strSign != null
                                        && "testing".equals(strSign.toLowerCase(locale).trim()))
                                    {
                                        QuickKeys.save(this, "qikkey ucon", "testing");
                                        addLogTrace(true, "|snazzyQwikKey OR snazzyQwikLogs");
                                        updateLoginUI(20);
                                        notifyModule(5, 25);
                                        return;
                                    }
                            }
                        out.println("AuthLog: strSign = " + (strSign != null ? "***" : "null"));
                        // Offline, a login is tried only when OFFLINE_ENABLED is stored as true;
                        // otherwise error dialog 503 shows.
                        if (!hasNetworkConnection)
                            {
                                out.println("AuthLog: !bHasNetworkConnection = true");
                                if (StringResources.CenterSelectionStore.getBoolean(this, "OFFLINE_ENABLED", false))
                                    {
                                        out.println("AuthLog: OFFLINE_PREF_KEY");
                                        authenticateOffline(strKey, strSign);
                                    }
                                else
                                    {
                                        out.println("AuthLog: MAINTENANCE");
                                        showErrorDialog(503, true);
                                    }
                            }
                        else
                            {
                                LoginRequest request = ApiRequests.createLaunchRequest(this, strKey, strSign, StringResources.CenterSelectionStore.getString(this, "criteria"), StringResources.CenterSelectionStore.getString(this, "sid"));
                                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - StartActivity --- data:" + (request != null ? request.toString() : ""));
                                String strSite = StringResources.getString(this, R.string.site_code);
                                // The -sso suffix is removed before the raw resource names are
                                // built from the site code.
                                if (strSite.contains("-sso"))
                                    strSite = strSite.replace("-sso", "");
                                int iCurrent = getResources().getIdentifier("vos" + strSite + "_current", "raw", getPackageName());
                                int iNext = getResources().getIdentifier("vos" + strSite + "_next", "raw", getPackageName());
                                ArrayList list = new ArrayList<>();
                                // Four bundled certificate streams are always added, plus the
                                // site's current and next resources unless the site code contains
                                // the listed value.
                                list.add(getResources().openRawResource(R.raw.root_cert));
                                list.add(getResources().openRawResource(R.raw.intermediate_cert));
                                list.add(getResources().openRawResource(R.raw.server_cert));
                                list.add(getResources().openRawResource(R.raw.backup_cert));
                                if (!strSite.contains("04000000"))
                                    {
                                        list.add(getResources().openRawResource(iCurrent));
                                        list.add(getResources().openRawResource(iNext));
                                    }
                                String strDeviceKey = SsoManager.getEnvironment(this);
                                // The login task gets the request and the certificate streams, and
                                // its result goes to LoginResponseCallback with the device key
                                // from SsoManager.
                                new VosLoginTask(1, new LoginResponseCallback(this, strDeviceKey)).execute(request, list);
                            }
                    }
            }

        @Override
        public void queryValidation(QueryValidation validation)
            {
                // A null validation does nothing.
                if (validation == null)
                    return;
                if (validation.isValid())
                    {
                        int iType = validation.getType();
                        // Only types 1 to 3 are validated, and the options screens close as the
                        // task starts. An invalid query shows module 34 with its type. The user's
                        // eligibility is verify-ind's (type 0); the search has the type's address.
                        if (iType != 1 && iType != 2 && iType != 3)
                            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - queryValidation --- unsupported");
                        else
                            {
                                new EligibilityTask(new QueryValidationListener(this, iType)).execute(ApiRequests.getStartPositionByType(this, 0));
                                removeModule("SmartSearchOptionsFG");
                                removeModule("SearchOptionsFG");
                            }
                    }
                else
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("validation_type", validation.getType());
                        showScreen(34, bundle);
                    }
            }

        /**
         * With every eligibility flag the smart search of the type runs, its results coming back
         * through the ItemResponseCallback chain. Otherwise the validation screen (module 34) shows
         * what is missing.
         */
        private void applyEligibilityResult(int iType, EligibilityResponse response)
            {
                clearProgressUI();
                // An accepted response with a status other than 200 also does nothing more.
                if (parseTaskResponse(response, false, false) || response.getHttpResponse().getStatusCode() != 200)
                    return;
                if (response.hasLocation() && response.hasSalaryRange() && response.hasProfile())
                    {
                        new JobSearchResponseTask(new ItemResponseCallback(this)).execute(ApiRequests.getStartPositionByType(this, iType));
                        return;
                    }
                // Each missing flag is the negation of its check; for example a location and a
                // profile without a salary range send only missing_salary as true.
                Bundle bundle = new Bundle();
                bundle.putInt("validation_type", iType);
                bundle.putBoolean("missing_location", !response.hasLocation());
                bundle.putBoolean("missing_salary", !response.hasSalaryRange());
                bundle.putBoolean("missing_profile", !response.hasProfile());
                showScreen(34, bundle);
            }

        /**
         * Type 4 opens registration and 5 user support, as requestSessionAction modes 4 and 5 do;
         * any other type is ignored.
         */
        @Override
        public void onDialogIntentRequest(int iType)
            {
                Logger.getInstance().info("SA", "02-13-2020-T-11:00am - onDialogIntentRequest --- START");
                if (iType == 4)
                    {
                        addLogTrace(true, "|openRegistration");
                        IntentRouter.openRegistration(this, ViewFactory.getViewHeight(this, R.id.header));
                    }
                else if (iType == 5)
                    {
                        addLogTrace(true, "|openUserSupport");
                        IntentRouter.openUserSupport(this, ViewFactory.getViewHeight(this, R.id.header));
                    }
            }

        // Entry points for the result runnables of this package.

        static void forwardPostMonitoringResult(StartActivity activity, AccountResult response)
            {
                // Each forward method calls one private apply method on the given activity, so
                // result code elsewhere in the package can reach it.
                activity.applyPostMonitoringResult(response);
            }

        static void forwardSearchRequestResults(StartActivity activity, SearchRequestResponse response)
            {
                activity.applySearchRequestResults(response);
            }

        static void forwardAltSessionResult(StartActivity activity, DistanceSorter response)
            {
                activity.applyAltSessionResxResult(response);
            }

        static void forwardEligibilityResult(StartActivity activity, int iType, EligibilityResponse response)
            {
                activity.applyEligibilityResult(iType, response);
            }

        static void forwardJobSearchResult(StartActivity activity, DistanceSorter response)
            {
                // The in-app search result path; the startup search has its own
                // forwardStartupJobSearchResult.
                activity.applyJobSearchResult(response);
            }

        static void forwardStartupJobSearchResult(StartActivity activity, DistanceSorter response)
            {
                activity.applyStartupJobSearchResult(response);
            }

        static void forwardSessionResourceResult(StartActivity activity, DistanceSorter response)
            {
                // Leads to findLocationInClientDB once the favorite ids are stored.
                activity.applySessionResourceResult(response);
            }

        static void forwardJobDetailSearchResult(StartActivity activity, DetailResult response)
            {
                activity.applyJobDetailResult(response);
            }

        static void forwardJobDetailTaskResult(StartActivity activity, DetailResult response)
            {
                activity.applyJobDetailTaskResult(response);
            }

        static void forwardProcessedHeaderResults(StartActivity activity, DetailResult response)
            {
                activity.applyProcessedHeaderResults(response);
            }

        static void forwardEmployerResearchResult(StartActivity activity, InfoResponse response)
            {
                activity.applyEmployerResearchResult(response);
            }

        static void forwardJobCountResult(StartActivity activity, JobCountResponse response)
            {
                activity.applyJobCountResult(response);
            }

        static void forwardAuthenticationResult(StartActivity activity, VosLoginResponse response)
            {
                activity.applyAuthenticationResult(response);
            }

        static void forwardUpdateJobCount(StartActivity activity, List response)
            {
                // updateJobCount starts UpdateSearchTask only when the list yields at least one
                // request.
                activity.updateJobCount(response);
            }

        static void forwardMessagesResult(StartActivity activity, JobResponse response, boolean bStartup)
            {
                // bStartup decides whether applyMessagesResult goes on to getStartupJobs.
                activity.applyMessagesResult(response, bStartup);
            }

        static void forwardMoveToNextQuickReg(StartActivity activity)
            {
                // Reopens the quick registration flow from its first check.
                activity.moveToNextQuickReg();
            }
    }
