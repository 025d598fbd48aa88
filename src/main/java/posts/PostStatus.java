/*
 * Reads one monitored posting from JSON: its id, title, status text and numeric state, plus the
 * nested job when present. Instances are built only through fromJson and read through getters.
 */
package posts;

import app.model.JobHeader;

import org.json.JSONObject;

import java.io.Serializable;

/** A monitored job posting: its id, title, status ("removed", "modified") and state, with its job. */
public class PostStatus implements Serializable {

    private String postId;
    private String title;
    private String status;
    private int state;
    private JobHeader header;

    public static PostStatus fromJson(JSONObject json) {
        PostStatus post = new PostStatus();
        // Missing strings become "" and a missing State becomes 0.
        post.postId = json.optString("PostId", "");
        post.title = json.optString("Title", "");
        post.status = json.optString("Status", "");
        post.state = json.optInt("State", 0);
        JSONObject job = json.optJSONObject("Job");
        // Without a Job object the header is null.
        post.header = job != null ? JobHeader.fromJson(job) : null;
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public int getState() {
        return state;
    }

    public JobHeader getHeader() {
        return header;
    }
}
