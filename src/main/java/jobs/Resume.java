/*
 * One resume entry parsed from JSON, with its id and title plus a selection flag for the chooser.
 */
package jobs;

import org.json.JSONObject;

import java.io.Serializable;

/** One of the user's resumes in the resume chooser. */
public class Resume implements Serializable {

    private String resumeId;
    private String title;
    /**
     * Starts false and is not read from the JSON; the chooser sets it through setSelected.
     */
    private boolean selected;

    public static Resume fromJson(JSONObject json) {
        Resume resume = new Resume();
        // A missing ResumeId or Title becomes "", so instances built by fromJson never hold null
        // for these fields.
        resume.resumeId = json.optString("ResumeId", "");
        resume.title = json.optString("Title", "");
        return resume;
    }

    public String getResumeId() {
        return resumeId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[resumeId=" + resumeId + ", title=" + title + ", selected=" + selected + "]";
    }
}
