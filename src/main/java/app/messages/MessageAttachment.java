/*
 * Holds one attachment's title, public flag and file data. toJson turns a list of them into the
 * JSON array text that is sent. The title is quoted with JSONObject.quote, while the file data is
 * copied in unquoted because it is already JSON.
 */
package app.messages;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** A file attached to a message or uploaded as a resume; fileData is already a JSON value. */
public class MessageAttachment implements Serializable {

    private final String title;
    private final boolean publicAccess;
    private final String fileData;

    public MessageAttachment(String title, boolean publicAccess, String fileData) {
        this.title = title;
        this.publicAccess = publicAccess;
        this.fileData = fileData;
    }

    /** The attachments as a JSON array of {"Title", "IsPublic", "FileData"}; [] for none. */
    public static String toJson(ArrayList attachments) {
        StringBuilder json = new StringBuilder("[");
        if (attachments != null) {
            for (Object o : attachments) {
                // Each element must be a MessageAttachment; any other type throws
                // ClassCastException here.
                MessageAttachment a = (MessageAttachment) o;
                // The buffer holds only "[" before the first object, so a length above 1 means an
                // object precedes this one and needs a comma.
                if (json.length() > 1) {
                    json.append(',');
                }
                // A null title is written as "" and null file data as the literal null, so each
                // object keeps all three keys.
                json.append("{\"Title\":").append(JSONObject.quote(a.title != null ? a.title : ""))
                        .append(",\"IsPublic\":").append(a.publicAccess)
                        .append(",\"FileData\":").append(a.fileData != null ? a.fileData : "null").append('}');
            }
        }
        return json.append(']').toString();
    }

    public String getTitle() {
        return title;
    }

    public boolean isPublic() {
        return publicAccess;
    }

    public String getFileData() {
        return fileData;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[title=" + title + ", public=" + publicAccess + ", hasData=" + (fileData != null) + "]";
    }
}
