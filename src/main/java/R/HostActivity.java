package R;

import core.AppState;
import core.DeviceUtils;
import core.Logger;
import core.StringResources;

import dialog.NavSupportDialog;
import dialogs.LocationDialog;
import dialogs.RememberDialog;
import dialogs.SalaryDialog;
import dialogs.SessionStopDialog;
import dialogs.StyledDialogBuilder;
import widgets.WebContentDialog;

import app.employer.research.AppFeedbackFragment;
import app.employer.research.EmployerResearchFragment;
import app.employer.research.EmployerResearchJobDetailFragment;
import app.employer.research.JobsNotificationFragment;
import app.employer.research.OccupationDetailFragment;
import app.employer.research.OnetSelectionFragment;
import app.employer.research.ResultHistoryFragment;
import app.employer.research.SearchHistoryFragment;
import app.employer.research.SearchOptionsFragment;
import app.employer.research.SearchResultListFragment;
import app.employer.research.SearchableListFragment;
import app.employer.research.SmartSearchValidationFragment;
import app.jobapply.ui.ViewFactory;
import app.login.MiniLoginFragment;
import app.login.ResultsFragment;
import app.login.SsoJobSearchFragment;
import app.login.SsoWebFragment;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.search.map.SearchResultMapFragment;

import results.AppMenuFragment;
import screens.JobPinDetailFragment;
import screens.LoginFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Host of the screens: a screen is a fragment shown by its code in the window's content frame,
 * laid out below the header by the header_height it is given.
 */
public abstract class HostActivity extends BaseSessionActivity {
    protected Dialog activeDialog = null;
    protected Dialog loginErrorDialog = null;
    protected Dialog rememberMeDialog = null;
    protected Dialog fingerprintRetryDialog = null;
    protected Dialog offlineFingerprintDialog = null;
    protected Dialog loginOptionsDialog = null;
    protected boolean firstStart = true;
    protected boolean active = false;
    protected boolean hasNetworkConnection = true;
    protected int orientation = -1;
    protected int resultState = 0;
    protected SessionStopDialog stopDialog = null;
    protected LocationDialog locationDialog = null;
    protected RememberDialog rememberDialog = null;
    protected SalaryDialog salaryDialog = null;
    protected WebContentDialog webDialog = null;
    public NavSupportDialog navSupportDialog = null;

    public abstract void openScreen(int screenCode);

    /** Shows the login screen once the configuration is applied. */
    protected abstract void prepareLoginScreen();

    /** Reloads the session's data once the configuration is applied. */
    protected abstract void refreshSessionData();

    @Override
    protected void onStart() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        hasNetworkConnection = network != null && network.isConnected();
        super.onStart();
    }

    @Override
    protected void onStop() {
        dismissDialog(activeDialog);
        dismissDialog(loginErrorDialog);
        dismissDialog(rememberMeDialog);
        dismissDialog(fingerprintRetryDialog);
        dismissDialog(offlineFingerprintDialog);
        dismissDialog(loginOptionsDialog);
        dismissDialog(stopDialog);
        dismissDialog(locationDialog);
        dismissDialog(rememberDialog);
        dismissDialog(salaryDialog);
        dismissDialog(webDialog);
        dismissDialog(navSupportDialog);
        super.onStop();
    }

    /**
     * Adds the screen with this code on top of the others, replacing one with the same tag.
     * Unknown codes are logged and show nothing.
     */
    public void showScreen(int screenCode, Bundle args) {
        Logger.getInstance().info("HostFA", "showScreen --- code:" + screenCode);
        Fragment fragment;
        String tag;
        switch (screenCode) {
            case 0:
            case 42:
                fragment = new LoginFragment();
                tag = LoginFragment.class.getName();
                break;
            case 1:
                fragment = new AppMenuFragment();
                tag = "AppMenuFG";
                break;
            case 2:
                fragment = new SearchOptionsFragment();
                tag = "SearchOptionsFG";
                break;
            case 3:
                fragment = new ResultsFragment();
                tag = ResultsFragment.class.getName();
                break;
            case 5:
                fragment = new MiniLoginFragment();
                tag = "MiniLoginFG";
                break;
            case 6:
                fragment = new JobPinDetailFragment();
                tag = "JobPinDetailFG";
                break;
            case 9:
                fragment = new OccupationDetailFragment();
                tag = "OccupationDetailFG";
                break;
            case 16:
                fragment = new JobsNotificationFragment();
                tag = "JobsNotificationFG";
                break;
            case 17:
                fragment = new ResultHistoryFragment();
                tag = "ResultHistoryFG";
                break;
            case 18:
                fragment = new SearchHistoryFragment();
                tag = "SearchHistoryFG";
                break;
            case 19:
                fragment = new EmployerResearchJobDetailFragment();
                tag = "JobDetailFG";
                break;
            case 20:
                fragment = new EmployerResearchFragment();
                tag = "EmployerResearchFG";
                break;
            case 21:
                fragment = new AppFeedbackFragment();
                tag = "AppFeedbackFG";
                break;
            case 23:
            case 24:
            case 26:
            case 27:
                // location, MOC and SOC lists; the list closes itself by this tag
                fragment = new SearchableListFragment();
                tag = "DataSelectionFG";
                break;
            case 25:
                fragment = new OnetSelectionFragment();
                tag = "OnetSelectionFG";
                break;
            case 34:
                fragment = new SmartSearchValidationFragment();
                tag = "SmartSearchValidationFG";
                break;
            case 38:
                fragment = new EmployerResearchJobDetailFragment();
                tag = "EmployerResearchJobDetailFG";
                break;
            case 39:
            case 40:
                fragment = new SsoWebFragment();
                tag = "SingleSignOnFG";
                break;
            case 41:
                fragment = new SsoJobSearchFragment();
                tag = "AlaskaSingleSignOnFG";
                break;
            default:
                Logger.getInstance().info("HostFA", "showScreen --- no screen for code:" + screenCode);
                return;
        }
        fragment.setArguments(args != null ? args : new Bundle());
        removeModule(tag);
        addFragmentLater(android.R.id.content, fragment, tag);
    }

    /**
     * Passes an event to the open screen with this code: the menu (1) and the search options (2)
     * refresh, the mini login (5) takes login results, the occupation detail (9) re-reads the
     * criteria of list 15, 16 or 17.
     */
    public void notifyModule(int screenCode, int event) {
        Logger.getInstance().info("HostFA", "notifyModule --- code:" + screenCode + ", event:" + event);
        if (screenCode == 1 && getSupportFragmentManager().findFragmentByTag("AppMenuFG") instanceof AppMenuFragment) {
            ((AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG")).updateMessageCount();
        }
        else if (screenCode == 2 && getSupportFragmentManager().findFragmentByTag("SearchOptionsFG") instanceof SearchOptionsFragment) {
            ((SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG")).refresh();
        }
        else if (screenCode == 5 && getSupportFragmentManager().findFragmentByTag("MiniLoginFG") instanceof MiniLoginFragment) {
            ((MiniLoginFragment) getSupportFragmentManager().findFragmentByTag("MiniLoginFG")).onLoginResponse(event);
        }
        else if (screenCode == 9 && getSupportFragmentManager().findFragmentByTag("OccupationDetailFG") instanceof OccupationDetailFragment) {
            ((OccupationDetailFragment) getSupportFragmentManager().findFragmentByTag("OccupationDetailFG")).updateCriteria(event);
        }
    }

    /** The job detail (screen 19, "JobDetailFG") is the research job detail screen, whose Back names its own tag. */
    @Override
    public void onFragmentDone(String strTag, int intCode) {
        super.onFragmentDone("EmployerResearchJobDetailFG".equals(strTag) && !hasModule(strTag) ? "JobDetailFG" : strTag, intCode);
    }

    /** 1 when the last server answer was applied, 0 when it was refused or failed. */
    protected void setResultState(int state) {
        resultState = state;
    }

    /**
     * Hands a result-list update (codes 7 to 15 and 1001, with the job id or sort value) to the
     * result list; refresh first fills it with the session's search results.
     */
    public void updateViews(int updateCode, String data, boolean refresh) {
        Logger.getInstance().info("HostFA", "updateViews --- code:" + updateCode + ", refresh:" + refresh);
        if (getSupportFragmentManager().findFragmentByTag("SearchResultListFG") instanceof SearchResultListFragment) {
            if (refresh) {
                ((SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG")).setListResults(
                        AppState.getInstance().hasSearchResults() ? new java.util.ArrayList(AppState.getInstance().getSearchResponse().getJobs()) : null);
            }
            ((SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG")).updateListFragmentUI(updateCode, data);
        }
    }

    /**
     * Shows the result map and list below the header: view state 0 or 1 gives the map the top
     * third, 2 shows the list only, 3 leaves the list a third of the screen less the header.
     */
    public void onPerspectiveChange(int viewState) {
        Logger.getInstance().info("HostFA", "onPerspectiveChange --- state:" + viewState);
        AppState.getInstance().setViewState(viewState);
        orientation = getResources().getConfiguration().orientation;
        if (isFinishingOrStopped()) {
            return;
        }
        if (!hasModule("SearchResultMapFG")) {
            addFragmentLater(android.R.id.content, new SearchResultMapFragment(), "SearchResultMapFG");
        }
        if (!hasModule("SearchResultListFG")) {
            addFragmentLater(android.R.id.content, new SearchResultListFragment(), "SearchResultListFG");
        }
        getSupportFragmentManager().executePendingTransactions();
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
        View map = mapFragment != null ? mapFragment.getView() : null;
        View list = listFragment != null ? listFragment.getView() : null;
        int height = DeviceUtils.getDisplayMetrics(this).heightPixels;
        int top = ViewFactory.getViewHeight(this, ResourceIds.header);
        int listHeight = viewState == 2 ? height - top : (viewState == 3 ? height / 3 - top : height - height / 3 - top);
        if (list != null) {
            list.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.max(0, listHeight), Gravity.BOTTOM));
        }
        if (map != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.max(0, height - top - listHeight));
            params.topMargin = top;
            map.setLayoutParams(params);
            map.setVisibility(viewState == 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * An alert with the message under the title; blnFinish makes its button close the app (a
     * blocked or expired app), blnButton gives it the OK button.
     */
    public void showMessageDialog(String strMessage, String strTitle, final boolean blnFinish, boolean blnButton) {
        if (isFinishingOrStopped()) {
            return;
        }
        dismissDialog(messageDialog);
        AlertDialog.Builder builder = new StyledDialogBuilder(this, -1, strTitle, strMessage, !blnFinish);
        if (blnButton) {
            builder.setPositiveButton(StringResources.getString(this, ResourceIds2.okLabel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (blnFinish) {
                        finish();
                    }
                }
            });
        }
        messageDialog = builder.show();
    }

    /**
     * With the device lock on, the user confirms the screen lock (31131); a device without one is
     * sent to the security settings to set it up (7777).
     */
    protected void showSecureHome() {
        android.app.KeyguardManager km = (android.app.KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (km == null || isFinishingOrStopped()) {
            return;
        }
        if (km.isDeviceSecure()) {
            startActivityForResult(km.createConfirmDeviceCredentialIntent(null, null), 31131);
        }
        else {
            core.FingerprintHelper.openSecuritySettings(this, 7777);
        }
    }

    /** Lists the session's resumes; the one picked becomes the selected resume (event 50) and opens. */
    protected void showResumeChooser() {
        final java.util.ArrayList<jobs.Resume> resumes = AppState.getInstance().getResumeData().getResumeList();
        String[] titles = new String[resumes.size()];
        int checked = -1;
        for (int i = 0; i < resumes.size(); i++) {
            titles[i] = resumes.get(i) != null ? resumes.get(i).getTitle() : "";
            if (resumes.get(i) != null && resumes.get(i).isSelected()) {
                checked = i;
            }
        }
        dismissDialog(activeDialog);
        activeDialog = new AlertDialog.Builder(this).setTitle(StringResources.getString(this, ResourceIds2.resumes))
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((callbacks.SessionCallbacks) HostActivity.this).onServiceDataRequested(50, resumes.get(which), false);
                requestResumes(53);
            }
        }).show();
    }

    /** The resumes screen: with no resumes in the session it loads them, after a choice it opens the chosen one. */
    protected void requestResumes(int mode) {
        core.IntentRouter.openResumes(this, ViewFactory.getViewHeight(this, ResourceIds.header));
    }
}
