package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.network.LoginRequest;
import app.res.ResourceIds;
import core.IntentRouter;
import core.StringResources;
import response.VosLoginResponse;
import stub.JobServer;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JobServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(context);
        LoginRequest login = ApiRequests.createLaunchRequest(context, "jdoe", "Secret#1");
        VosLoginResponse response = VosLoginResponse.fromHttpResponse(ApiClient.post(login, login.getData()));
        response.parse();
        StringResources.CenterSelectionStore.saveLogin(context, response, System.currentTimeMillis(), 2);
    }

    /** The message centre as StartActivity opens it (request 9123), showing the inbox. */
    private MessageCenterActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openMessageCenter(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(9123, started.requestCode);
        final MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, started.intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return inbox(activity).getCount() > 0;
            }
        });
        return activity;
    }

    private static ListView inbox(Activity activity) {
        return find(activity.findViewById(android.R.id.content), ListView.class);
    }

    /** Opens the inbox message with the subject and waits for its detail screen. */
    private static View openMessage(final MessageCenterActivity activity, String subject) throws Exception {
        ListView list = inbox(activity);
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(subject)) list.performItemClick(null, i, i);
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG") != null
                        && activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG").getView() != null;
            }
        });
        return activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG").getView();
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

    private JSONObject inFolder(String folder, String key, Object value) throws Exception {
        for (JSONObject m : server.getMessages("jdoe", folder)) {
            if (String.valueOf(value).equals(m.optString(key))) return m;
        }
        return null;
    }

    @Test
    public void messageOpensAndItsReplyIsStoredByTheServer() throws Exception {
        final MessageCenterActivity activity = open();
        View detail = openMessage(activity, "Your appointment");
        assertEquals("Alex Rivera\n", ((TextView) detail.findViewById(ResourceIds.tvFrom)).getText().toString());

        detail.findViewById(ResourceIds.btnReply).performClick();
        AlertDialog composer = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) find(composer.getWindow().getDecorView(), EditText.class).getParent();
        ((EditText) fields.getChildAt(1)).setText("See you on Monday.");
        composer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return inFolder("sent", "InReplyTo", 1) != null;
            }
        });

        JSONObject reply = inFolder("sent", "InReplyTo", 1);
        assertEquals("See you on Monday.", reply.getString("MessageBody"));
        assertEquals("RE: Your appointment", reply.getString("Subject"));
        // opening the message read it: StartActivity refreshes the unread count
        assertEquals(123411, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletedMessageLeavesTheInbox() throws Exception {
        final MessageCenterActivity activity = open();
        View detail = openMessage(activity, "Resume workshop");

        detail.findViewById(ResourceIds.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return inFolder("deleted", "MessageID", 2) != null && inbox(activity).getCount() == 1;
            }
        });

        assertFalse(String.valueOf(inbox(activity).getItemAtPosition(0)).startsWith("Resume workshop"));
        assertEquals(View.VISIBLE, ((View) inbox(activity).getParent()).getVisibility());
    }
}
