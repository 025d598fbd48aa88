/*
 * Resolves a preview Uri for an attachment. A non-blank query string is parsed directly as the
 * Uri. Otherwise the attachment's file data is read as a JSON value, Base64-decoded, written into
 * the app's cache directory and handed to CertificateStore.resolveUri. The result is null when
 * there is no attachment data or when any step of that path throws.
 */
package documents;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import app.messages.MessageAttachment;

import certificates.CertificateStore;

import org.json.JSONTokener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Finds the Uri to preview an attachment by: the document it was picked from, else its data
 * written to the cache.
 */
public class SearchSession {
    private final Context context;
    private final String query;
    private final MessageAttachment attachment;

    public SearchSession(Context context, String query, MessageAttachment attachment) {
        this.context = context;
        this.query = query;
        this.attachment = attachment;
    }

    public Uri resolve() {
        // A query of only whitespace counts as absent, so the attachment path is taken instead.
        if (query != null && !"".equals(query.trim())) {
            return Uri.parse(query.trim());
        }
        if (attachment == null || attachment.getFileData() == null) {
            return null;
        }
        try {
            // nextValue turns a quoted JSON string into its text without the quotes;
            // String.valueOf gives text for any other kind of value before decoding.
            Object data = new JSONTokener(attachment.getFileData()).nextValue();
            // getName keeps only the last path segment, so a title "a/b/cv.pdf" writes
            // cache/cv.pdf; a null title uses "attachment", and an existing file of that name is
            // overwritten.
            File file = new File(context.getCacheDir(), attachment.getTitle() != null ? new File(attachment.getTitle()).getName() : "attachment");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(String.valueOf(data), Base64.DEFAULT));
            }
            return CertificateStore.resolveUri(context, file.getAbsolutePath(), file.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
