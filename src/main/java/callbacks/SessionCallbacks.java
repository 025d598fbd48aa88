/*
 * Contract through which screens ask the host activity for session work; it also takes detail
 * requests and view-mode changes through the two listener interfaces it extends.
 */
package callbacks;

import java.util.ArrayList;

import app.listener.DetailRequestListener;
import jobs.Resume;
import mode.ViewModeListener;
import app.model.JobHeader;
import search.IconResource;
import search.QueryValidation;

/**
 * Session work the host activity does for its screens: searches, results, map and filters.
 */
public interface SessionCallbacks extends DetailRequestListener, ViewModeListener {
    /**
     * The request is an IconResource, the same type SystemEntryBuilder prepares as the launch
     * search.
     */
    void search(boolean bStartupSearch, IconResource request, boolean bSetSearchDefaults);

    void requestSessionAction(int iMode, String strData);

    void onServiceDataRequested(int iMode, Resume header, boolean bStartup);

    void displayData(ArrayList list);

    void refreshMapPins();

    void onJobHeaderIntent(int which, JobHeader header);

    void openScreen(int iType);

    void queryValidation(QueryValidation validation);
}
