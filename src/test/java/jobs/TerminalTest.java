/*
 * Tests for the card-scanning terminal, run end to end against a stub job server. Each test signs
 * in and opens the terminal through open(). It then submits a card, either typed through scan() or
 * read from camera preview frames by the shadowed engine. It polls with await() until the stub
 * server's recorded scans (checked by scanned()) and the local ResultRepository records (read by
 * stored()) both show the expected outcome. A fresh server is started and the repository detached
 * before each test, and any opened terminal is torn down afterwards.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;
import com.dranetro.common.ui.activities.TerminalActivity;

import com.google.android.gms.internal.vision.T2_2;
import com.google.android.gms.internal.vision.h_2;
import com.google.android.gms.internal.vision.j_2;
import com.google.android.gms.internal.vision.n_2;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import storage.ResultRepository;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** The card-scanning terminal, opened from StartActivity's menu once the camera may be used. */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JobServer server;
    /**
     * Set by open() and null until then. A second open() overwrites it, so a test that opens twice
     * must destroy the first terminal itself, as the resend test does.
     */
    private ActivityController<TerminalActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(context);
        // a store another test left open would outlive this test's files
        ResultRepository.detach();
    }

    @After
    public void stop() {
        // Clears the refusal that the resend test switches on, before the terminal is torn down.
        server.setMaintenance(false);
        // The null check covers a test that failed before open() assigned a controller.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Menu 3: the terminal opens at once when the camera is allowed, else after the grant of request 6868. */
    private TerminalActivity open(StartActivity start) throws Exception {
        // Read before the menu click, because whether a permission request with code 6868 comes
        // first depends on it.
        boolean allowed = start.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        App.menu(start, "Card scanning terminal");
        // When the camera was not allowed, this value is replaced below by the intent started
        // after the grant.
        Intent intent = shadowOf(start).getNextStartedActivity();
        if (!allowed) {
            assertEquals(6868, shadowOf(start).getLastRequestedPermission().requestCode);
            // The grant is recorded in the application shadow and then delivered through the
            // result callback, as an accepted system dialog would do.
            shadowOf(start.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            start.onRequestPermissionsResult(6868, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
            intent = shadowOf(start).getNextStartedActivity();
        }
        assertEquals(TerminalActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume with the intent the start
        // screen built.
        controller = Robolectric.buildActivity(TerminalActivity.class, intent).setup();
        final TerminalActivity terminal = controller.get();
        // open() returns only once both the title and the scan prompt are on screen; otherwise
        // await() fails the test.
        await(() -> "Front desk kiosk".contentEquals(terminal.getTitle())
                && Screen.find(terminal.getWindow().getDecorView(), terminal.getString(R.string.msg_scan_card)) != null);
        return terminal;
    }

    private static void scan(TerminalActivity terminal, String card) {
        View root = terminal.getWindow().getDecorView();
        // The card goes into the EditText that Screen.find returns, and the Button click submits
        // it.
        Screen.find(root, EditText.class).setText(card);
        Screen.find(root, Button.class).performClick();
    }


    private static void await(Callable<Boolean> condition) throws Exception {
        // Checks up to 100 times with a Screen.settle(1) between checks, then asserts once more,
        // so a condition that never holds fails the test instead of hanging. If it first holds on
        // the third check, two settles run.
        for (int i = 0; i < 100 && !condition.call(); i++) Screen.settle(1);
        assertTrue(condition.call());
    }

    private boolean scanned(String card, String terminal) throws Exception {
        JSONArray scans = server.getScans();
        for (int i = 0; i < scans.length(); i++) {
            // optString returns an empty string for a missing key, so a scan without ScanCardId or
            // TerminalId never matches a non-empty card or terminal.
            if (card.equals(scans.getJSONObject(i).optString("ScanCardId")) && terminal.equals(scans.getJSONObject(i).optString("TerminalId"))) return true;
        }
        return false;
    }

    /** Sent (1) or not (0) for each stored scan of the card. */
    private ArrayList<Object> stored(String card) {
        ArrayList<Object> states = new ArrayList<>();
        for (SparseArray<?> record : ResultRepository.getScanRecords(context)) {
            // String.valueOf turns a missing field 1 into "null" rather than throwing. contains,
            // not equals, means a record whose text merely includes the card also counts.
            if (String.valueOf(record.get(1)).contains(card)) states.add(record.get(2));
        }
        return states;
    }

    @Test
    public void terminalOpensAfterTheCameraGrantAndItsScanReachesTheServer() throws Exception {
        TerminalActivity terminal = open(App.signIn("jdoe", "Secret#1"));
        scan(terminal, "100001");
        // Exactly one stored record with state 1 shows that the scan was saved once and marked
        // sent.
        await(() -> scanned("100001", "T-01") && stored("100001").size() == 1 && Integer.valueOf(1).equals(stored("100001").get(0)));
    }

    @Test
    public void scanTheServerRefusesIsKeptUnsentAndResentOnTheNextStart() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        TerminalActivity terminal = open(start);
        // Maintenance is switched on only after open(), so the terminal still opens normally
        // before the server starts refusing.
        server.setMaintenance(true);
        scan(terminal, "100002");
        await(() -> stored("100002").size() == 1 && Integer.valueOf(0).equals(stored("100002").get(0)));
        // Checked after the await(), so the refused scan is known to be stored unsent and absent
        // from the server.
        assertFalse(scanned("100002", "T-01"));

        server.setMaintenance(false);
        controller.pause().stop().destroy();
        // Reopening from the same start screen is what triggers the resend. The size of 1 below
        // shows the resend updates the stored record instead of adding a second one.
        open(start);
        await(() -> scanned("100002", "T-01") && stored("100002").size() == 1 && Integer.valueOf(1).equals(stored("100002").get(0)));
    }

    /** Plays the device's recognition engine: it is ready and reads the one line set here. */
    @Implements(n_2.class)
    public static class ShadowEngine {
        /**
         * Static, because Robolectric creates the shadow instances itself. The test sets the line
         * before each frame.
         */
        static String line;

        @Implementation
        protected boolean c() {
            // Always reports ready, so frames are passed on to f.
            return true;
        }

        @Implementation
        protected h_2[] f(Bitmap bitmap, T2_2 metadata, j_2 options) {
            // Returns one h_2 whose e field holds the current line, so each frame reads exactly
            // that text.
            h_2 read = new h_2();
            read.e = line;
            return new h_2[] {read};
        }
    }

    @Test
    @Config(shadows = ShadowEngine.class, instrumentedPackages = "com.google.android.gms.internal.vision")
    public void cameraScansACardNumberAndPassesOverOtherText() throws Exception {
        TerminalActivity terminal = open(App.signIn("jdoe", "Secret#1"));
        Camera camera = Camera.open();
        // The frame buffers below are sized from the preview size of the camera that Robolectric
        // supplies.
        Camera.Size size = camera.getParameters().getPreviewSize();
        ShadowEngine.line = "Jane Doe";
        // width*height*3/2 is the byte size of an NV21 preview frame, a full-size luma plane plus
        // two quarter-size chroma planes; a 320x240 preview gives 115200 bytes.
        terminal.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        // The first frame read a name and the second a card number, so only the second should
        // produce a scan.
        ShadowEngine.line = "100001";
        terminal.onPreviewFrame(new byte[size.width * size.height * 3 / 2], camera);
        await(() -> scanned("100001", "T-01"));
        assertFalse(scanned("Jane Doe", "T-01"));
    }
}
