package certificates;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document (a certificate, resume or form PDF) into the app's cache and hands it out
 * through the app's FileProvider.
 */
public abstract class CertificateService {

    /**
     * Returns the content Uri of the downloaded document as text, or null when it failed.
     */
    public static String fetchDocument(Context context, String url, String provider) {
        Uri uri = fetchDocumentUri(context, null, url, provider);
        return uri != null ? uri.toString() : null;
    }

    /**
     * Sends the token as the Authorization header when there is one. Returns null on any failure.
     */
    public static Uri fetchDocumentUri(Context context, String token, String url, String provider) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(30000);
            if (token != null && !"".equals(token.trim())) conn.addRequestProperty("Authorization", token);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.getInstance().log("CS", "fetchDocumentUri --- status:" + conn.getResponseCode() + ", url:" + url);
                return null;
            }
            String name = new File(conn.getURL().getPath()).getName();
            File dir = new File(context.getCacheDir(), "documents");
            dir.mkdirs();
            File file = new File(dir, "".equals(name) ? "document" : name);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int len; (len = in.read(buf)) != -1; ) {
                    out.write(buf, 0, len);
                }
            }
            return FileProvider.getUriForFile(context, provider, file);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
