/*
 * fromJson turns one server message into the fields below, and the getters read them back. Keys
 * that are missing leave their defaults. A parse failure keeps whatever was set before the error.
 * getAttachments returns the held list itself, not a copy.
 */
package app.message.model;

import app.messages.MessageAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One message as the server sends it: MessageID, FromEmailAddress, Subject, Date, MessageBody
 * (HTML), HasAttachment and Attachment (Title, IsPublic, FileData as MessageAttachment.toJson writes).
 */
public class MessageDetail implements Serializable {
    private int messageId;
    private String sender;
    private String subject;
    private String date;
    private String body;
    private boolean hasAttachment;
    private final ArrayList<MessageAttachment> attachments = new ArrayList<>();

    // Text that is not a JSON object gives an empty message.
    public static MessageDetail fromJson(String data) {
        MessageDetail detail = new MessageDetail();
        try {
            JSONObject json = new JSONObject(data);
            // optInt gives 0 when MessageID is missing.
            detail.messageId = json.optInt("MessageID");
            // A null default gives null, not "", for a missing key.
            detail.sender = json.optString("FromEmailAddress", null);
            detail.subject = json.optString("Subject", null);
            detail.date = json.optString("Date", null);
            detail.body = json.optString("MessageBody", null);
            // The flag comes from HasAttachment alone and is not checked against the Attachment
            // array.
            detail.hasAttachment = json.optBoolean("HasAttachment");
            JSONArray list = json.optJSONArray("Attachment");
            // A missing Attachment array, or one that is not an array, gives no attachments.
            for (int i = 0; list != null && i < list.length(); i++) {
                // An element that is not an object throws; the catch below then ends the loop and
                // keeps the attachments read so far.
                JSONObject att = list.getJSONObject(i);
                detail.attachments.add(new MessageAttachment(att.optString("Title", null), att.optBoolean("IsPublic"),
                        att.optString("FileData", null)));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return detail;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public boolean hasAttachments() {
        return hasAttachment;
    }

    public List<MessageAttachment> getAttachments() {
        return attachments;
    }
}
