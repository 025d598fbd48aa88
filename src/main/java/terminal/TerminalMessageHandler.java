/*
 * Handles messages on the looper it is given. Depending on the message code, it reads or writes
 * scan data through ResultRepository, posts a scan request over HTTP, or fetches the terminal
 * list, then reports results to the activity through callbacks posted with runOnUiThread. Only
 * those callbacks go to the UI thread; storage and network work run on the looper's thread.
 * Message codes come from TerminalService, and the party flag comes from arg1. A
 * SCAN_CARD_PROCESSING message without an HttpRequest payload falls through into the
 * TERMINAL_LIST_REQUEST case.
 */
package terminal;

import http.HttpRequest;

import http.HttpResponse;

import model.Greeting;
import model.RequestData;

import core.Logger;

import storage.ResultRepository;

import terminals.TerminalList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.dranetro.common.ui.activities.TerminalActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;

public class TerminalMessageHandler extends Handler {

    // Reference to the activity
    private final TerminalActivity activity;

    /**
     * The looper chosen here decides which thread runs handleMessage, and with it the blocking
     * HTTP and storage calls below.
     */
    public TerminalMessageHandler(Looper looper, TerminalActivity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Without an activity there is nowhere to deliver results, so the message is dropped.
        if (msg == null || activity == null) return;
        final TerminalActivity terminalActivity = activity;
        // messageName logs codes that have no case as "UNKNOWN", and the switch then does nothing
        // for them.
        Logger.getInstance().info("TPH", "handleMessage --- START " + TerminalService.messageName(msg.what));
        switch (msg.what) {
            case TerminalService.LOG_SCAN_RECORDS: {
                Context ctx = terminalActivity.getApplicationContext();
                ResultRepository.logScanRecords(ctx);
                break;
            }
            case TerminalService.GET_SCAN_RECORDS: {
                Context ctx = terminalActivity.getApplicationContext();
                ArrayList<SparseArray<?>> list;
                list = ResultRepository.getScanRecords(ctx);
                final ArrayList<SparseArray<?>> result = list;
                // The records are read on the handler thread, and only the callback runs on the UI
                // thread; runOnUiThread runs it at once if already there, otherwise posts it.
                terminalActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        terminalActivity.onScanRecordsLoaded(result);
                    }
                });
                break;
            }
            case TerminalService.SCAN_CARD_PROCESSING: {
                if (msg.obj instanceof HttpRequest) {
                    // arg1 is 1 only when the sender used MessageBuilder.setFlag(true); a party
                    // scan is never stored as unsent.
                    boolean isParty = msg.arg1 == 1;
                    HttpRequest request = (HttpRequest) msg.obj;
                    Logger.getInstance().info("TPH", "handleMessage --- request" + request.toString());
                    // A body that is not RequestData is replaced by a fresh RequestData, so that
                    // object's post data is sent and stored instead.
                    RequestData requestData = ((request.getBody() != null) && (request.getBody() instanceof RequestData)) ? ((RequestData) request.getBody()) : new RequestData();
                    HttpResponse response = null;
                    try {
                        response = TerminalService.HttpSender.sendPost(request, requestData.getPostData(), false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        response = new HttpResponse();
                        response.setExceptionType(ex.getClass().getName());
                        response.setErrorMessage(ex.getMessage());
                        response.setContentLength(0);
                        response.setContentType("<Exception>");
                    }
                    long logResult = 0;
                    // Any non-200 status counts as a failed send. Outside party mode it is queued
                    // through saveUnsent, whose return value is kept for the success test; a 200
                    // marks the data as sent.
                    if (response == null || response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                        if (!isParty)
                            logResult = ResultRepository.saveUnsent(terminalActivity.getApplicationContext(), requestData);
                    } else {
                        ResultRepository.markSent(terminalActivity.getApplicationContext(), requestData);
                    }
                    Logger.getInstance().info("TPH", "handleMessage --- log result:" + logResult + ", response:" + ((response == null) ? "" : response.toString()));
                    // The scan counts as successful if it was delivered or queued. For example,
                    // status 500 outside party mode with saveUnsent returning 3 gives true; the
                    // same 500 in party mode leaves logResult at 0 and gives false.
                    final boolean success = (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK)
                            || logResult > 0;
                    terminalActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            terminalActivity.onScanResult(success);
                        }
                    });
                    break;
                }
                // any other payload continues with the terminal list request
            }
            // The fall-through from SCAN_CARD_PROCESSING happens only when obj is not an
            // HttpRequest, so that path skips the fetch and calls onTerminalsLoaded(null).
            case TerminalService.TERMINAL_LIST_REQUEST: {
                {
                    TerminalList tl = null;
                    if (msg.obj instanceof HttpRequest) {
                        // fetchTerminals returns a TerminalList on failure too, with an empty
                        // list, so saveTerminals and the log line get a list whenever a request
                        // was given.
                        tl = new TerminalService().fetchTerminals((HttpRequest) msg.obj);
                        ResultRepository.saveTerminals(terminalActivity.getApplicationContext(), tl);
                        Logger.getInstance().info("TermA", "findActiveTerminals --- run --- terminals:" + ((tl != null && tl.getTerminals() != null && tl.getTerminals().size() > 0) ? Arrays.toString(tl.getTerminals().toArray()) : "[]"));
                    }
                    final TerminalList result = tl;
                    terminalActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            terminalActivity.onTerminalsLoaded(result);
                        }
                    });
                }
                break;
            }
            case TerminalService.ADD_GREETING: {
                Context ctx = terminalActivity.getApplicationContext();
                // obj must be a Greeting or null for this cast; no callback follows.
                ResultRepository.addGreeting(ctx, (Greeting) msg.obj);
                break;
            }
            case TerminalService.PARTY_IS_OVER: {
                // PARTY_IS_OVER does no storage or network work; it only switches the activity
                // back to scan mode on the UI thread.
                terminalActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.getInstance().info("TermA", "handleMessage --- PARTY_IS_OVER enableScanMode");
                        terminalActivity.enableScanMode();
                    }
                });
                break;
            }

        }
    }

}
