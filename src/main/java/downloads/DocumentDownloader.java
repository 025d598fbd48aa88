package downloads;

import android.content.Context;
import android.net.Uri;

import certificates.CertificateService;

/**
 * Downloads a document of the signed-in session (e.g. an application PDF) for viewing.
 */
public class DocumentDownloader {
    private final Context context;
    private final String provider;

    public DocumentDownloader(Context context, String provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * The session id authorises the download when withSession is set.
     */
    public Uri download(String url, String sessionId, boolean withSession) {
        return CertificateService.fetchDocumentUri(context, withSession ? sessionId : null, url, provider);
    }
}
