/*
 * Sends feedback with an email, category and comment, plus whether a reply is wanted.
 */
package listeners;

public interface SearchCallback {
    void sendFeedback(String strEmail, String strCategory, String strComment, boolean bReplyRequest);
}
