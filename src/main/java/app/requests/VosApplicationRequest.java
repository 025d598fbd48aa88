/*
 * Collects the job, interface, resume, cover letter and answers through setters, then writes them
 * into one JSON body in getBody. Nothing is checked before sending, and unset ints go out as 0,
 * except the cover letter id.
 */
package app.requests;

import app.jobapplication.AnswerItem;
import http.HttpRequest;

import org.json.JSONObject;

import java.util.List;

/**
 * Submits a VOS application through the given interface, with the answers to the job's questions
 * and the chosen resume and cover letter.
 */
public class VosApplicationRequest extends HttpRequest {
    private int vosJobId;
    private int vosInterfaceId;
    private List<AnswerItem> answers;
    private String resumeId;
    /**
     * Sent as -1 when no cover letter was chosen.
     */
    private int coverLetterId = -1;

    public void setVosJobId(int vosJobId) {
        this.vosJobId = vosJobId;
    }

    public void setVosInterfaceId(int vosInterfaceId) {
        this.vosInterfaceId = vosInterfaceId;
    }

    public void setAnswers(List<AnswerItem> answers) {
        this.answers = answers;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public void setCoverLetterId(int coverLetterId) {
        this.coverLetterId = coverLetterId;
    }

    @Override
    public Object getBody() {
        StringBuilder list = new StringBuilder();
        // A null answer list yields an empty array rather than a failure.
        for (int i = 0; answers != null && i < answers.size(); i++) {
            AnswerItem a = answers.get(i);
            // A comma goes before every entry after the first, so two answers give [{...},{...}];
            // only the item text is quoted.
            list.append(i > 0 ? "," : "").append("{\"QuestionId\":").append(a.getQuestionId()).append(",\"Item\":").append(JSONObject.quote(a.getItem()))
                    .append(",\"Id\":").append(a.getId()).append("}");
        }
        // The resume id is written as a quoted string, while every other id is a bare number.
        return "{\"VosJobId\":" + vosJobId + ",\"VosInterfaceId\":" + vosInterfaceId + ",\"ResumeId\":" + JSONObject.quote(resumeId)
                + ",\"CoverLetterId\":" + coverLetterId + ",\"Answers\":[" + list + "]}";
    }
}
