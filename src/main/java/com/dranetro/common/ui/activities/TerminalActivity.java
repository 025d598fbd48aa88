/*
 * Runs a card-scanning screen whose card numbers come from text recognized in camera preview
 * frames or typed into a field. Every network and storage step is queued as a message on one
 * worker thread's handler. Results come back through the public callbacks (terminals loaded,
 * stored scans loaded, scan result). A scan is accepted only while scanMode is true. scan() clears
 * it, so one posted scan shuts the gate until enableScanMode() opens it again.
 */
package com.dranetro.common.ui.activities;

import R.BaseActivity;

import app.api.ApiRequests;
import app.certificates.SsoManager;
import app.vision.TextBlock;
import app.vision.TextRecognizer;

import core.Logger;

import http.HttpRequest;

import model.RequestData;

import terminal.TerminalMessageHandler;
import terminal.TerminalService;
import terminal.TerminalService.MessageBuilder;

import terminals.TerminalList;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The card-scanning terminal: reads the card number from the camera (or as typed), posts each scan
 * to the server through TerminalMessageHandler, keeps failed scans in the local store and sends
 * them again when the terminal starts.
 */
public class TerminalActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Its single looper runs the queued messages one at a time, in the order they were sent.
     */
    private HandlerThread worker = null;
    private TerminalMessageHandler handler = null;
    private TextRecognizer recognizer = null;
    private Camera camera = null;
    private TextView status = null;
    private EditText cardField = null;
    /**
     * Starts false, so frames and the send button do nothing until enableScanMode() is called.
     */
    private boolean scanMode = false;
    /**
     * Stays empty until onTerminalsLoaded finds a terminal, so a scan posted before then carries
     * an empty TerminalId.
     */
    private String terminalId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().info("TermA", "onCreate --- START");
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        status = new TextView(this);
        // Reserves the header height passed in the intent; without the extra the minimum height is
        // 0.
        status.setMinHeight(getIntent().getIntExtra("header_height", 0));
        cardField = new EditText(this);
        cardField.setHint(R.string.numericHint);
        Button send = new Button(this);
        send.setText(R.string.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan(cardField.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(status);
        layout.addView(cardField);
        layout.addView(send);
        // A height of 0 with weight 1 makes the preview take all space left below the button.
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        recognizer = new TextRecognizer.TextRecognizerBuilder(this).build();
        worker = new HandlerThread("TerminalWorker");
        worker.start();
        handler = new TerminalMessageHandler(worker.getLooper(), this);
        // The terminal list is requested before the stored records, and both go on the same queue.
        handler.sendMessage(new MessageBuilder(TerminalService.TERMINAL_LIST_REQUEST, request("/scancard/terminals", null)).getMessage());
        handler.sendMessage(new MessageBuilder(TerminalService.GET_SCAN_RECORDS, null).getMessage());
    }

    @Override
    protected void onDestroy() {
        recognizer.d();
        // Lets messages that are already due finish before the looper stops.
        worker.quitSafely();
        super.onDestroy();
    }

    private HttpRequest request(String path, RequestData data) {
        // Builds a POST to the server's base URL plus the path, for example base +
        // "/scancard/process".
        return ApiRequests.createPostRequest(this, SsoManager.getBaseUrl(this, ApiRequests.getServerName(this)) + path, data, "", true);
    }

    /** Posts one scan; the scan mode comes back once the handler has done it. */
    private void scan(String cardId) {
        if (!scanMode || cardId == null || "".equals(cardId.trim())) {
            return;
        }
        // Cleared before posting, so the many preview frames showing the same number don't each
        // post a scan.
        scanMode = false;
        // The card id is trimmed and quoted. For example, " 4711 " on terminal "T1" gives
        // {"ScanCardId":"4711","TerminalId":"T1","ScanTime":<epoch ms>}.
        RequestData data = new RequestData("{\"ScanCardId\":" + JSONObject.quote(cardId.trim()) + ",\"TerminalId\":" + JSONObject.quote(terminalId)
                + ",\"ScanTime\":" + System.currentTimeMillis() + "}");
        handler.sendMessage(new MessageBuilder(TerminalService.SCAN_CARD_PROCESSING, request("/scancard/process", data)).getMessage());
        handler.sendMessage(new MessageBuilder(TerminalService.PARTY_IS_OVER, null).getMessage());
    }

    /**
     * Sends the stored scans the server has not taken yet again (as a party: a failure leaves the
     * stored row as it is), then opens the scan mode.
     */
    public void onScanRecordsLoaded(ArrayList<SparseArray<?>> records) {
        for (SparseArray<?> record : records) {
            // Comparing from the Integer side means a missing column 2 is just skipped, not a
            // NullPointerException. Column 0 holds the row id and column 1 the stored JSON body.
            if (Integer.valueOf(0).equals(record.get(2))) {
                RequestData data = new RequestData((String) record.get(1));
                data.setId((Long) record.get(0));
                handler.sendMessage(new MessageBuilder(TerminalService.SCAN_CARD_PROCESSING, request("/scancard/process", data)).setFlag(true).getMessage());
            }
        }
        // Sent even when no stored row qualifies or the list is empty.
        handler.sendMessage(new MessageBuilder(TerminalService.PARTY_IS_OVER, null).getMessage());
    }

    public void onScanResult(boolean success) {
        Logger.getInstance().info("TermA", "onScanResult --- success:" + success);
        status.setText(success ? R.string.done : R.string.msg_error);
        // Asks for the stored records again after every result, whether it succeeded or not.
        handler.sendMessage(new MessageBuilder(TerminalService.LOG_SCAN_RECORDS, null).getMessage());
    }

    /** This terminal is the first one the server lists. */
    public void onTerminalsLoaded(TerminalList list) {
        if (list != null && list.getTerminals() != null && !list.getTerminals().isEmpty()) {
            JSONObject terminal = (JSONObject) list.getTerminals().get(0);
            // optString yields "" when the key is absent, so terminalId never becomes null.
            terminalId = terminal.optString("TerminalId");
            setTitle(terminal.optString("Name"));
        }
    }

    public void enableScanMode() {
        scanMode = true;
        cardField.setText("");
        status.setText(R.string.msg_scan_card);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure here, including a null camera, is caught and the camera is released, so
            // camera stays null and no frames arrive.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before release so no frame reaches onPreviewFrame on a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** Reads the card number off a preview frame (NV21) with the text recognizer; other text is no card. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanMode || !recognizer.b()) {
            return;
        }
        // The preview size is read on each frame so the frame buffer is described with the current
        // width and height.
        Camera.Size size = cam.getParameters().getPreviewSize();
        SparseArray blocks = recognizer.a(new t2.c_2(null, ByteBuffer.wrap(data), new t2.c_2.b_2(ImageFormat.NV21, size.width, size.height, 0)));
        // Only the first block counts, and its trimmed text must be all digits. For example,
        // "4711" is scanned, but "47 11" or "A4711" is ignored.
        if (blocks.size() > 0 && ((TextBlock) blocks.valueAt(0)).getText().trim().matches("\\d+")) {
            scan(((TextBlock) blocks.valueAt(0)).getText());
        }
    }
}
