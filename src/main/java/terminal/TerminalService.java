/*
 * Defines the message codes and a Message builder used with TerminalMessageHandler, log names for
 * those codes and for screen state numbers, a listener interface, a blocking HTTP POST helper, and
 * the terminal list fetch. sendPost always returns an HttpResponse: a synthetic 400 when there is
 * no URL, otherwise whatever fields were filled before any error. It reports exceptions through
 * ErrorReporter instead of throwing them. fetchTerminals likewise always returns a TerminalList;
 * on failure it holds an empty list and the response describing the error. Both network calls
 * block until they get a response, hit a timeout or fail.
 */
package terminal;

import http.HttpRequest;

import http.HttpResponse;

import model.Greeting;
import model.RequestData;

import terminals.TerminalItemParser;
import terminals.TerminalList;

import app.certificates.ApiClient;

import core.Logger;

import errors.ErrorReporter;

import views.ModeSelectionScreen;
import views.ScanLookupScreen;

import screens.HandheldScreen;
import screens.KioskAdvancedScreen;
import screens.KioskConfigScreen;
import screens.KioskScanScreen;
import screens.KioskTextConfigScreen;
import screens.ScanSuccessScreen;
import screens.SetupScreen;

import android.os.Message;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Service class updating list of terminals
 *
 */

public class TerminalService {
    // region --- Message ---
    public static final int BAR_CODE_MATCHING = 123456;
    /**
     * The handler's switch and messageName match these codes by value, so each must stay distinct
     * from the others.
     */
    public static final int LOG_SCAN_RECORDS = 100013;
    public static final int GET_SCAN_RECORDS = 100012;
    public static final int ADD_GREETING = 100134;
    public static final int SCAN_CARD_PROCESSING = 98760;
    public static final int TERMINAL_LIST_REQUEST = 13790;
    public static final int PARTY_IS_OVER = 630025;


    /**
     * Builds a plain new Message rather than a pooled one, with arg1 and arg2 both starting at 0,
     * so an unflagged message reads as not-party in the handler.
     */
    public static class MessageBuilder {
        Message message;

        public MessageBuilder(int msg, Object obj) {
            message = new Message();
            message.what = msg;
            message.obj = obj;
            message.arg1 = 0;
            message.arg2 = 0;
        }

        public Message getMessage() {
            return message;
        }

        /**
         * Writes the flag to both arg1 and arg2, though the handler reads only arg1; returning
         * this allows chaining after the constructor.
         */
        public MessageBuilder setFlag(boolean value) {
            message.arg1 = value ? 1 : 0;
            message.arg2 = value ? 1 : 0;
            return this;
        }
    }

    /**
     * Used only to build log text; a code without a case here gives "UNKNOWN".
     */
    public static String messageName(int msg) {
        switch (msg) {
            case BAR_CODE_MATCHING:
                return "BAR_CODE_MATCHING";
            case TERMINAL_LIST_REQUEST:
                return "TERMINAL_LIST_REQUEST";
            case LOG_SCAN_RECORDS:
                return "LOG_SCAN_RECORDS";
            case GET_SCAN_RECORDS:
                return "GET_SCAN_RECORDS";
            case ADD_GREETING:
                return "ADD_GREETING";
            case PARTY_IS_OVER:
                return "PARTY_IS_OVER";
            case SCAN_CARD_PROCESSING:
                return "SCAN_CARD_PROCESSING";
        }
        return "UNKNOWN";
    }
    // endregion --- Message ---

    // region --- States ---
    public static abstract class StateNames {
        /**
         * Maps state numbers 0 to 8 to names; any other number gives "UNKNOWN".
         */
        private static String stateName(int state) {
            switch (state) {
                case 1:
                    return "MODE_SELECTION";
                case 2:
                    return "HANDHELD";
                case 3:
                    return "KIOSK_CONFIG";
                case 4:
                    return "KIOSK_TEXT_CONFIG";
                case 5:
                    return "KIOSK_SCAN";
                case 0:
                    return "TERMINAL_SETUP";
                case 6:
                    return "KIOSK_ADVANCED";
                case 7:
                    return "SCAN_SUCCESS";
                case 8:
                    return "SCAN_LOOKUP";
            }
            return "UNKNOWN";
        }

        /**
         * Joins the state name with the screen's fully qualified class name. For example, state 2
         * gives "HANDHELD, " followed by HandheldScreen's class name. Unknown states give an empty
         * string rather than "UNKNOWN".
         */
        public static String stateClassName(int state) {
            switch (state) {
                case 1:
                    return stateName(state) + ", " + ModeSelectionScreen.class.getName();
                case 2:
                    return stateName(state) + ", " + HandheldScreen.class.getName();
                case 3:
                    return stateName(state) + ", " + KioskConfigScreen.class.getName();
                case 4:
                    return stateName(state) + ", " + KioskTextConfigScreen.class.getName();
                case 5:
                    return stateName(state) + ", " + KioskScanScreen.class.getName();
                case 0:
                    return stateName(state) + ", " + SetupScreen.class.getName();
                case 6:
                    return stateName(state) + ", " + KioskAdvancedScreen.class.getName();
                case 7:
                    return stateName(state) + ", " + ScanSuccessScreen.class.getName();
                case 8:
                    return stateName(state) + ", " + ScanLookupScreen.class.getName();
            }
            return "";
        }
    }
    // endregion --- ~States ---  

    // region --- TerminalListener ---
    public interface TerminalListener {
        void onCancel();

        void onFinished();

        void onListLoaded(TerminalItemParser list);

        void onMessage(String message);

        void onRefresh();

        void onResult(boolean success, RequestData response);

        void onGreetingAdded(Greeting greeting);

        void onRecordsLoaded(SparseArray<?> scanRecordModels);

        void onPartyOver();
    }// endregion --- ~TerminalListener ---

    // region --- HTTP Sender ---
    public static abstract class HttpSender {
        /**
         * Needs a request whose endpoint URL is non-blank after trimming; otherwise it returns at
         * once with status 400 and "No URL", without touching the network.
         */
        public static HttpResponse sendPost(HttpRequest req, String strData, boolean isJson) {
            Logger.getInstance().log("TSWorker", "sendHttpPost --- req:" + ((req == null) ? "" : req.toString())
                    + ", strData length:" + ((strData == null) ? 0 : strData.length())
            );
            if (req != null && req.getEndpoint() != null && req.getEndpoint().getUrl() != null && !"".equals(req.getEndpoint().getUrl().trim())) {
                HttpResponse response = new HttpResponse();
                response.setUrl(req.getEndpoint().getUrl());
                HttpURLConnection conn = null;
                DataOutputStream wr = null;
                InputStream in = null;
                try {
                    // This system property is process-wide and is set on every call. It stops the
                    // JDK HTTP client from silently resending a POST after a failed read, which
                    // could otherwise send a scan twice.
                    System.setProperty("sun.net.http.retryPost", String.valueOf(false));
                    conn = (HttpURLConnection) new URL(req.getEndpoint().getUrl()).openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");// Verb
                    // Both timeouts come from the endpoint and are in milliseconds; 0 would mean
                    // wait indefinitely.
                    conn.setReadTimeout(req.getEndpoint().getReadTimeout());
                    conn.setConnectTimeout(req.getEndpoint().getConnectTimeout());
                    if (isJson) conn.addRequestProperty("Content-Type", "application/json");
                    if (req.getAuthorization() != null && !"".equals(req.getAuthorization().trim()))
                        conn.addRequestProperty("Authorization", req.getAuthorization());
                    // The Location header is always sent: the literal text "null" when there is no
                    // location, otherwise "latitude,longitude".
                    conn.addRequestProperty("Location",
                            (req.getLocation() == null) ? "null" : req.getLocation().getLatitude() + "," + req.getLocation().getLongitude());
                    conn.connect();
                    wr = new DataOutputStream(conn.getOutputStream());
                    // A null body is sent as zero bytes; strings are encoded as UTF-8.
                    byte[] postData = (strData != null) ? strData.getBytes(StandardCharsets.UTF_8) : "".getBytes(StandardCharsets.UTF_8);
                    wr.write(postData, 0, postData.length);
                    // getResponseCode completes the request and blocks until the status line
                    // arrives or the read timeout expires.
                    final int respCode = conn.getResponseCode();
                    response.setStatusCode(respCode);
                    response.setStatusMessage(conn.getResponseMessage());
                    response.setContentType(conn.getContentType());
                    response.setContentEncoding(conn.getContentEncoding());
                    response.setDate(conn.getDate());
                    response.setContentLength(conn.getContentLength());
                    // Only a 200 response has its body read; other statuses return metadata with
                    // no body set here.
                    if (respCode == HttpURLConnection.HTTP_OK) {//200
                        in = conn.getInputStream();
                        if (in != null) {
                            final ByteArrayOutputStream byOut = new ByteArrayOutputStream();
                            byte[] buf = new byte[1024];
                            for (int len; (len = in.read(buf)) != -1; ) {
                                byOut.write(buf, 0, len);
                            }
                            // ByteArrayOutputStream.toString decodes with the platform default
                            // charset, not the UTF-8 used for sending.
                            response.setBody(byOut.toString());
                            byOut.flush();
                            byOut.close();//TODO: is it needed?
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ErrorReporter.reportError(response, ex);
                } finally {
                    // Cleanup errors are reported against the same response, which is still
                    // returned.
                    try {
                        if (wr != null) {
                            wr.flush();
                            wr.close();
                        }
                        if (in != null)
                            in.close();
                        if (conn != null)
                            conn.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ErrorReporter.reportError(response, ex);
                    }
                }
                return response;
            }
            HttpResponse response = new HttpResponse();
            response.setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
            response.setStatusMessage("No URL");
            return response;
        }

    }
    // endregion --- HTTP Sender ---

    // region --- Fetch terminal list ---
    public TerminalList fetchTerminals(HttpRequest request) {
        ArrayList<?> items = null;
        HttpResponse httpResponse = null;
        TerminalList list = null;
        try {
            httpResponse = ApiClient.execute(request, true);
            // The body is parsed whatever the status code, and a null response or an unparsable
            // body ends up in the catch block below.
            items = TerminalItemParser.parse(httpResponse.getBody());
            list = new TerminalList();
            list.setTerminals(items);
            list.setResponse(httpResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
            list = new TerminalList();
            // With no response, an empty one is created. A 200 whose body failed to parse is
            // rewritten to 502 so callers don't read it as success; for example, a 200 with
            // malformed text yields 502 and an empty list. Other statuses are kept as they are.
            if (httpResponse == null)
                httpResponse = new HttpResponse();
            else if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK)
                httpResponse.setStatusCode(HttpURLConnection.HTTP_BAD_GATEWAY);
            ErrorReporter.reportError(httpResponse, ex);
            list.setResponse(httpResponse);
            list.setTerminals(new ArrayList<>());
        }
        return list;
    }
    // endregion --- Fetch terminal ---
}
