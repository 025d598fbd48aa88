/*
 * One eagerly created instance holds a single list for the whole process. getAttachments returns
 * that list itself, so a change made by any caller is seen by every caller.
 */
package app.attachments;

import app.messages.MessageAttachment;

import java.util.ArrayList;

/** The attachments of the message being written. */
public class AttachmentStore {

    private static final AttachmentStore instance = new AttachmentStore();
    private final ArrayList<MessageAttachment> attachments = new ArrayList<>();

    public static AttachmentStore getInstance() {
        return instance;
    }

    public ArrayList<MessageAttachment> getAttachments() {
        return attachments;
    }
}
