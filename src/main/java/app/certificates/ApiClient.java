/*
 * Every public method ends in send, which opens the connection and sets the method, timeouts and
 * headers. It writes a body unless the method is DELETE, reads the body only for status 200, and
 * disconnects on every path. execute and post send POST, delete sends DELETE without a body, and
 * postWithList may first swap the target URL.
 */
package app.certificates;

import app.network.RequestParams;

import core.Logger;

import errors.ErrorReporter;

import http.HttpRequest;
import http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sends requests to the job server over HttpURLConnection (HttpsURLConnection for https URLs).
 * Never returns null: failures are recorded into the returned response by ErrorReporter.
 */
public abstract class ApiClient {

    /**
     * Sends the request with its own body.
     */
    public static HttpResponse execute(HttpRequest req, boolean isJson) {
        // The body is turned into text with String.valueOf. isJson only decides whether the JSON
        // Content-Type header is added.
        return send(req, "POST", (req != null && req.getBody() != null) ? String.valueOf(req.getBody()) : null, isJson);
    }

    public static HttpResponse post(HttpRequest req, String data) {
        // Null data sends an empty body.
        return send(req, "POST", data, true);
    }

    /**
     * Checks the server certificate against the given ones first; on a mismatch the request goes
     * to the URL's /certerror variant instead.
     */
    public static HttpResponse postWithList(HttpRequest req, String data, ArrayList<InputStream> certs) {
        try {
            // Any exception here, including a null resolved URL reaching equals, returns an error
            // response and sends nothing.
            String url = CertificateUtils.resolveCertificateUrl(certs, req);
            if (!url.equals(req.getUrl())) {
                RequestParams p = req.getEndpoint();
                // Only the URL changes; the old endpoint's read and connect timeouts are kept.
                req.setParams(new RequestParams(url, p.getReadTimeout(), p.getConnectTimeout()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            HttpResponse response = new HttpResponse();
            ErrorReporter.reportError(response, ex);
            return response;
        }
        return post(req, data);
    }

    public static HttpResponse delete(HttpRequest req) {
        return send(req, "DELETE", null, true);
    }

    private static HttpResponse send(HttpRequest req, String method, String data, boolean isJson) {
        Logger.getInstance().log("AC", "send --- " + method);
        HttpResponse response = new HttpResponse();
        // A missing or blank URL gives status 400 and "No URL" without opening a connection, and
        // success is never set.
        if (req == null || req.getUrl() == null || "".equals(req.getUrl().trim())) {
            response.setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
            response.setStatusMessage("No URL");
            return response;
        }
        response.setUrl(req.getUrl());
        HttpURLConnection conn = null;
        try {
            // The JDK's HttpURLConnection honours this property by not resending a POST on its own
            // after a failed read.
            System.setProperty("sun.net.http.retryPost", String.valueOf(false));
            conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod(method);
            // A null endpoint throws here, and the catch below reports it into the response.
            conn.setReadTimeout(req.getEndpoint().getReadTimeout());
            conn.setConnectTimeout(req.getEndpoint().getConnectTimeout());
            if (isJson) conn.addRequestProperty("Content-Type", "application/json");
            if (req.getAuthorization() != null && !"".equals(req.getAuthorization().trim()))
                conn.addRequestProperty("Authorization", req.getAuthorization());
            if (req.getClientId() != null) conn.addRequestProperty("ClientId", req.getClientId());
            if (req.getServerName() != null) conn.addRequestProperty("ServerName", req.getServerName());
            // This header is always sent: the text "null" when there is no location, otherwise
            // latitude and longitude joined by a comma, such as "1.5,-2.25".
            conn.addRequestProperty("Location",
                    (req.getLocation() == null) ? "null" : req.getLocation().getLatitude() + "," + req.getLocation().getLongitude());
            // POST with null data still opens the output and writes zero bytes.
            if (!"DELETE".equals(method)) {
                conn.setDoOutput(true);
                byte[] postData = (data != null ? data : "").getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(postData);
                }
            }
            final int respCode = conn.getResponseCode();
            response.setStatusCode(respCode);
            response.setStatusMessage(conn.getResponseMessage());
            response.setContentType(conn.getContentType());
            response.setContentEncoding(conn.getContentEncoding());
            response.setDate(conn.getDate());
            response.setContentLength(conn.getContentLength());
            // As in the terminal sender, only a 200 reply's body is read.
            if (respCode == HttpURLConnection.HTTP_OK) {
                // The bytes are gathered in 1024-byte chunks and decoded as UTF-8 only once
                // complete, so a multi-byte character split between chunks is decoded correctly.
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream byOut = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    for (int len; (len = in.read(buf)) != -1; ) {
                        byOut.write(buf, 0, len);
                    }
                    response.setBody(byOut.toString("UTF-8"));
                }
            }
            // Any other status, such as 201 or 204, leaves the body unset and success false.
            response.setSuccess(respCode == HttpURLConnection.HTTP_OK);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Fields already set before the failure, such as the URL or status, stay in the
            // response beside the reported error.
            ErrorReporter.reportError(response, ex);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response;
    }
}
