/*
 * Parses the reply to a job application into plain fields. fromResponse reads the JSON body and
 * fills the apply flag and reason, the allowed options through JobApplication.parseList, the
 * questions through Question.parseList and the details of an earlier application. hasOption then
 * scans the options by their already-applied state.
 */
package applyresponses;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.jobapplication.JobApplication;
import app.jobapplication.Question;
import base.BaseResponse;
import http.HttpResponse;

/**
 * The reply to a job application: whether the user can apply (or why not), the allowed apply
 * options, the questions of a mobile application and the job already applied for.
 */
public class ApplyResponse extends BaseResponse {

    /** The job the user already applied for; its id is -1 when there is none. */
    public static class ApplyDetails implements java.io.Serializable {
        /**
         * -1 until a JobId is read; fromResponse also stores -1 when the details lack it.
         */
        private int jobId = -1;

        public int getJobId() {
            return jobId;
        }
    }

    /**
     * -1 when the reply has no JobId or wasn't parsed.
     */
    private int jobId = -1;
    private boolean canApply;
    private String reason;
    private List<JobApplication> allowedApplyOptions = null;
    /**
     * Starts empty so callers get a list even when the body is blank.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    private ApplyDetails applyDetails = null;

    public int getJobId() {
        return jobId;
    }

    public boolean canApply() {
        return canApply;
    }

    public String getReason() {
        return reason;
    }

    public List<JobApplication> getAllowedApplyOptions() {
        return allowedApplyOptions;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public ApplyDetails getApplyDetails() {
        return applyDetails;
    }

    /**
     * Option 0: an option is already applied for; option 1: an option is still open to apply.
     */
    public boolean hasOption(int option) {
        // A null list or null entries are skipped, giving false when nothing matches.
        for (int i = 0; allowedApplyOptions != null && i < allowedApplyOptions.size(); i++) {
            // Option 0 seeks an entry already applied for; any other value, not only 1, seeks one
            // not yet applied for.
            if (allowedApplyOptions.get(i) != null && allowedApplyOptions.get(i).isAlreadyApplied() == (option == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","JobId":n,"CanApply":true,"Reason":"",
     * "AllowedApplyOptions":[...],"Questions":[...],"ApplyDetails":{"JobId":n}}.
     */
    public static ApplyResponse fromResponse(HttpResponse httpResponse) {
        ApplyResponse result = new ApplyResponse();
        // The raw reply is kept even when its body can't be read.
        result.setHttpResponse(httpResponse);
        // A blank body leaves the defaults: jobId -1, canApply false, no options and an empty
        // question list.
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                result.setMessage(root.optString("Message", null));
                result.jobId = root.optInt("JobId", -1);
                result.canApply = root.optBoolean("CanApply");
                result.reason = root.optString("Reason", null);
                result.allowedApplyOptions = JobApplication.parseList(root, "AllowedApplyOptions");
                result.questions = Question.parseList(root, "Questions");
                JSONObject details = root.optJSONObject("ApplyDetails");
                if (details != null) {
                    result.applyDetails = new ApplyDetails();
                    result.applyDetails.jobId = details.optInt("JobId", -1);
                }
            } catch (Exception e) {
                // A parse error is printed and swallowed; fields set before it keep their values
                // and the rest stay at their defaults, so the result is never null.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", jobId=" + jobId + ", canApply=" + canApply + ", reason=" + reason + ", allowedApplyOptions=" + allowedApplyOptions
                + ", questions=" + questions + "]";
    }
}
