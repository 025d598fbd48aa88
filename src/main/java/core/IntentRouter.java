package core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import app.api.ApiRequests;
import app.certificates.SsoManager;
import app.model.ExpandableResearchItem;
import app.res.ResourceIds2;

import R.WrappedActivity;
import applyresponses.ApplyResponse;

import com.dranetro.common.ui.activities.MobileAppActivity;

/** Starts the outside apps the screens hand over to. */
public class IntentRouter {

    /** Opens the web address in the browser; mode 0 without an address opens the agency's site. */
    public static void openUrl(Activity activity, String target, int mode) {
        String value = target != null ? target.trim() : "";
        if (mode == 0 && "".equals(value))
            value = SsoManager.getBaseUrl(activity, ApiRequests.getServerName(activity)) + "/" + StringResources.getString(activity, ResourceIds2.homePagePath);
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
    }

    /** A contact action: mode 0 dials the number, 1 shows the address on a map, 2 opens the web address. */
    public static void route(Activity activity, String target, int mode) {
        String value = target != null ? target.trim() : "";
        if (mode == 0)
            start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
        else if (mode == 1)
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(value))));
        else
            openUrl(activity, value, 2);
    }

    public static void openUri(Activity activity, String action, Uri uri, boolean grantRead) {
        Intent intent = new Intent(action, uri);
        if (grantRead)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    public static void openDocumentViewer(Activity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uri), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    /**
     * Opens the mobile application for a job the user can apply to from the app: the marked job's
     * apply step, started for its result (5110, REQUEST_CODE_MARKED), which is OK once it is sent.
     */
    public static void startMobileApply(Activity activity, ApplyResponse response, int headerHeight, String userCode) {
        Intent intent = new Intent(activity, MobileAppActivity.class);
        intent.putExtra("apply_response", response);
        intent.putExtra("VIEW_HEIGHT", headerHeight);
        intent.putExtra("user_code", userCode);
        activity.startActivityForResult(intent, 5110);
    }

    public static Intent createResultIntent() {
        return new Intent();
    }

    public static void sendFeedbackEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
        start(activity, intent);
    }

    /** A calendar event for the marked job: its title, and its employer as the description. */
    public static void insertCalendarEvent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ExpandableResearchItem job = AppState.getInstance().getJobDetail();
        if (job != null)
            intent.putExtra(CalendarContract.Events.TITLE, job.getTitle()).putExtra(CalendarContract.Events.DESCRIPTION, job.getEmployer());
        start(activity, intent);
    }

    public static void shareJob(Activity activity, ExpandableResearchItem job) {
        if (job == null)
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, job.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, (job.getTitle() != null ? job.getTitle() : "") + (job.getApplyUrl() != null ? " " + job.getApplyUrl() : ""));
        start(activity, Intent.createChooser(intent, job.getTitle()));
    }

    /** Opens a module of the agency site; the key is its intent category, the flags its modes. */
    public static void openWrappedView(Activity activity, String key, int requestCode, int headerHeight, boolean dashboard, boolean contacts, boolean ohs) {
        Intent intent = wrappedView(activity, 3000, headerHeight).addCategory(key);
        intent.putExtra("dashboard", dashboard).putExtra("contacts", contacts).putExtra("ohs", ohs);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openRegistration(Activity activity, int headerHeight) {
        activity.startActivityForResult(wrappedView(activity, 1001, headerHeight), 3532);
    }

    public static void openUserSupport(Activity activity, int headerHeight) {
        activity.startActivityForResult(wrappedView(activity, 2000, headerHeight), 3533);
    }

    /** The resume service: the user's resumes with their sections, forms and uploads. */
    public static void openResumes(Activity activity, int headerHeight) {
        activity.startActivityForResult(resumes(activity, 1, headerHeight), 5111);
    }

    public static void openLegacyResumes(Activity activity, int headerHeight, boolean useDatePicker) {
        activity.startActivityForResult(resumes(activity, 2, headerHeight).putExtra("bUseDatePicker", useDatePicker), 5111);
    }

    /** From the mark-to-apply browser: a saved resume counts as the marked job's step done (5110). */
    public static void openBrowserResumes(Activity activity, int headerHeight) {
        activity.startActivityForResult(resumes(activity, 3, headerHeight), 5110);
    }

    public static void openResumeBuilder(Activity activity, int headerHeight) {
        activity.startActivityForResult(resumes(activity, 4, headerHeight), 5111);
    }

    private static Intent resumes(Activity activity, int mode, int headerHeight) {
        return new Intent().setClassName(activity, "com.dranetro.common.ui.activities.ResumeActivity")
                .putExtra("resume_mode", mode).putExtra("header_height", headerHeight);
    }

    /** The card-scanning terminal; StartActivity opens it once the camera is allowed. */
    public static void openTerminal(Activity activity, int headerHeight) {
        activity.startActivity(new Intent().setClassName(activity, "com.dranetro.common.ui.activities.TerminalActivity").putExtra("header_height", headerHeight));
    }

    /** The message centre answers 123411 when the unread count may have changed. */
    public static void openMessageCenter(Activity activity) {
        activity.startActivityForResult(new Intent().setClassName(activity, "app.message.MessageCenterActivity"), 9123);
    }

    /** Quick registration: the agency's registration module, with the intake data already loaded. */
    public static void open(Activity activity, int headerHeight) {
        activity.startActivityForResult(wrappedView(activity, 1001, headerHeight), 3532);
    }

    public static void openFieldIntake(Activity activity, int headerHeight) {
        activity.startActivityForResult(wrappedView(activity, 1001, headerHeight), 3532);
    }

    /** An employer's job postings, on the agency site. */
    public static void openEmployerJobs(Activity activity) {
        start(activity, wrappedView(activity, 1000, 0));
    }

    private static Intent wrappedView(Activity activity, int urlCode, int headerHeight) {
        return new Intent(activity, WrappedActivity.class).putExtra("url_code", urlCode).putExtra("header_height", headerHeight);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.getInstance().info("IR", "no app for " + intent);
        }
    }
}
