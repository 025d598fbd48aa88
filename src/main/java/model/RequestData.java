package model;

/** A terminal scan record to post: its body and, once stored as unsent, its row id. */
public class RequestData {

    private long id = -1;
    private String postData = "";

    public RequestData() {
    }

    public RequestData(String postData) {
        this.postData = postData;
    }

    public String getPostData() {
        return postData;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
