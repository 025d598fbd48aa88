/*
 * Holds one job's source, id, title and employer for a request, plus an optional JobHeader whose
 * flags answer isFavorite and isSystemRecord. The setters fill it field by field, and toString
 * appends the four job fields to the base request's text.
 */
package search;

import app.model.JobHeader;

import http.HttpRequest;

/**
 * A request about one job (detail, favourite or recently viewed entry), keeping the job it was
 * built from.
 */
public class DetailRequest extends HttpRequest {
    private String jobSource;
    private String jobId;
    private String jobTitle;
    private String employer;
    /**
     * May stay null; the two flag getters then read false rather than throwing.
     */
    private JobHeader jobHeader;

    public String getJobSource() {
        return jobSource;
    }

    public void setJobSource(String jobSource) {
        this.jobSource = jobSource;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public JobHeader getReference() {
        return jobHeader;
    }

    /**
     * False when no header was set, so a request built without setJobHeader never counts as a
     * favourite.
     */
    public boolean isFavorite() {
        return jobHeader != null && jobHeader.isFavorite();
    }

    public boolean isSystemRecord() {
        return jobHeader != null && jobHeader.isSystemFavorite();
    }

    public void setJobHeader(JobHeader jobHeader) {
        this.jobHeader = jobHeader;
    }

    @Override
    public String toString() {
        return super.toString() + "[jobSource=" + jobSource + ", jobId=" + jobId + ", jobTitle=" + jobTitle
                + ", employer=" + employer + "]";
    }
}
