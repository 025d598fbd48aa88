package core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import app.model.ExpandableResearchItem;

/** Starts the outside apps the screens hand over to. */
public class IntentRouter {

    /** Mode 0 dials the number, 1 shows the address on a map, 2 opens the web address. */
    public static void openUrl(Activity activity, String target, int mode) {
        String value = target != null ? target.trim() : "";
        Uri uri;
        if (mode == 0)
            uri = Uri.parse("tel:" + value);
        else if (mode == 1)
            uri = Uri.parse("geo:0,0?q=" + Uri.encode(value));
        else
            uri = Uri.parse(value);
        start(activity, new Intent(mode == 0 ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, uri));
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

    public static Intent createResultIntent() {
        return new Intent();
    }

    public static void sendFeedbackEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
        start(activity, intent);
    }

    public static void insertCalendarEvent(Activity activity) {
        start(activity, new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI));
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

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.getInstance().info("IR", "no app for " + intent);
        }
    }
}
