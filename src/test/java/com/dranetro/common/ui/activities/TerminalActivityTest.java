package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import core.IntentRouter;
import storage.ResultRepository;
import stub.JobServer;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JobServer server;
    private ActivityController<TerminalActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(context);
        // a store another test left open would outlive this test's files
        ResultRepository.detach();
    }

    @After
    public void stop() {
        server.setMaintenance(false);
        controller.pause().stop().destroy();
    }

    /** The terminal as StartActivity opens it (IntentRouter.openTerminal), ready to scan. */
    private TerminalActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openTerminal(caller, 40);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(TerminalActivity.class, intent).setup();
        final TerminalActivity terminal = controller.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Front desk kiosk".contentEquals(terminal.getTitle())
                        && findText(terminal.getWindow().getDecorView(), terminal.getString(R.string.msg_scan_card));
            }
        });
        return terminal;
    }

    private static void scan(TerminalActivity terminal, String card) {
        View root = terminal.getWindow().getDecorView();
        find(root, EditText.class).setText(card);
        find(root, Button.class).performClick();
    }

    private static boolean findText(View view, String text) {
        boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private boolean scanned(String card) throws Exception {
        JSONArray scans = server.getScans();
        for (int i = 0; i < scans.length(); i++) {
            if (card.equals(scans.getJSONObject(i).optString("ScanCardId"))) return true;
        }
        return false;
    }

    /** Sent (1) or not (0) for each stored scan of the card. */
    private ArrayList<Object> stored(String card) {
        ArrayList<Object> states = new ArrayList<>();
        for (SparseArray<?> record : ResultRepository.getScanRecords(context)) {
            if (String.valueOf(record.get(1)).contains(card)) states.add(record.get(2));
        }
        return states;
    }

    @Test
    public void scanReachesTheServerWithTheTerminalAndIsLoggedAsSent() throws Exception {
        TerminalActivity terminal = open();
        scan(terminal, "100001");
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return scanned("100001");
            }
        });

        JSONObject sent = server.getScans().getJSONObject(server.getScans().length() - 1);
        assertEquals("T-01", sent.getString("TerminalId"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return stored("100001").size() == 1 && Integer.valueOf(1).equals(stored("100001").get(0));
            }
        });
    }

    @Test
    public void scanTheServerRefusesIsKeptUnsentAndResentOnTheNextStart() throws Exception {
        TerminalActivity terminal = open();
        server.setMaintenance(true);
        scan(terminal, "100002");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return stored("100002").size() == 1 && Integer.valueOf(0).equals(stored("100002").get(0));
            }
        });
        assertTrue(!scanned("100002"));

        server.setMaintenance(false);
        controller.pause().stop().destroy();
        open();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return scanned("100002") && stored("100002").size() == 1 && Integer.valueOf(1).equals(stored("100002").get(0));
            }
        });
    }
}
