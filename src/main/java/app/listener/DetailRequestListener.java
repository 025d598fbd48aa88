package app.listener;

import app.model.ExpandableResearchItem;
import app.model.JobHeader;
import search.DetailRequest;

/**
 * Job detail, favourite and header requests sent to the host.
 */
public interface DetailRequestListener {
    void requestJobHeaderData(int iMode, JobHeader header);

    void onJobDetailOptionsSelected(int iMode, ExpandableResearchItem header);

    void updateSessionHeaders(int which, JobHeader header, boolean bSystem);

    void processResultHeaderAction(DetailRequest request);
}
