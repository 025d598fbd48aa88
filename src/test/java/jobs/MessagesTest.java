/*
 * Drives the signed-in start screen through its menu into the message centre, using Robolectric,
 * and checks each step against the messages the stub server records. The single test follows one
 * path: the badge is shown, the centre is launched for a result, a message is opened and its
 * attachment fetched, a reply is sent, a delete is cancelled and then confirmed, and the centre's
 * result is fed back so the badge hides. The server field is set in the test body and read by
 * inFolder, so inFolder works only after StubServer.start has run.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.message.MessageCenterActivity;
import app.res.ResourceIds;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** The unread badge and the message centre, opened from StartActivity's menu, against the stub's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Assigned from StubServer.start inside the test and read by inFolder; it stays null until
     * then.
     */
    private JobServer server;

    @Test
    public void badgeCountsTheUnreadAndTheCentreRepliesAndDeletes() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        server = StubServer.start(start);
        assertEquals(View.VISIBLE, start.findViewById(R.id.message_badge).getVisibility());

        start.findViewById(ResourceIds.menuButton).performClick();
        Screen.settle(40);
        ListView menu = (ListView) start.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView();
        // The row text holds the unread count and must match exactly. With any other count, click
        // finds no row and the next lookup has no started activity to read.
        click(menu, "Messages (1)");
        ShadowActivity.IntentForResult sent = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(9123, sent.requestCode);
        // The centre is built from the very intent StartActivity sent, so it gets the same extras.
        // setup() carries it through to a resumed, visible state.
        final MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, sent.intent).setup().get();
        // Both subjects opened below must be listed before the test goes on.
        await(() -> inbox(centre).getCount() == 2);

        View detail = openMessage(centre, "Your appointment");
        // Compared exactly, trailing newline included, so any change in how the detail screen
        // formats the sender fails here.
        assertEquals("Alex Rivera\n", ((TextView) detail.findViewById(ResourceIds.tvFrom)).getText().toString());
        // its attachment: the data button lists it, tapping it opens the stub's document
        detail.findViewById(ResourceIds.btnData).performClick();
        // The attachment list is read from the newest alert dialog, so the data button's dialog
        // must be the last one shown.
        click(Screen.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class), "Directions");
        String document = shadowOf(centre).getNextStartedActivity().getDataString();
        // The viewer intent's data is a URL the stub serves. Reading it checks the document's
        // text, not only that an intent was started.
        assertTrue(new String(new URL(document).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("100 Main Street"));
        detail.findViewById(ResourceIds.btnReply).performClick();
        AlertDialog composer = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText only leads to the shared parent. Child 1 of that parent is the field
        // whose text reaches MessageBody, so reordering the composer layout breaks this index.
        ViewGroup fields = (ViewGroup) Screen.find(composer.getWindow().getDecorView(), EditText.class).getParent();
        ((EditText) fields.getChildAt(1)).setText("See you on Monday.");
        composer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the stub holds a sent message replying to ID 1 before its fields are read.
        await(() -> inFolder("sent", "InReplyTo", 1) != null);
        JSONObject reply = inFolder("sent", "InReplyTo", 1);
        assertEquals("See you on Monday.", reply.getString("MessageBody"));
        assertEquals("RE: Your appointment", reply.getString("Subject"));

        // the sent reply closes the message and reloads the inbox
        await(() -> centre.getSupportFragmentManager().findFragmentByTag("MessageDetailFG") == null && inbox(centre).isShown());
        detail = openMessage(centre, "Resume workshop");
        // Cancel keeps the message; Delete moves it to the deleted folder
        detail.findViewById(ResourceIds.btnDelete).performClick();
        assertEquals("Cancel", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A fixed settle is used instead of await because the check is for something that must not
        // happen; await would pass at once on a condition that is already true.
        Screen.settle(10);
        assertNull(inFolder("deleted", "MessageID", 2));
        detail.findViewById(ResourceIds.btnDelete).performClick();
        assertEquals("Delete", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both must hold together: the stub's deleted folder has ID 2, and the reloaded inbox is
        // down to one row.
        await(() -> inFolder("deleted", "MessageID", 2) != null && inbox(centre).getCount() == 1);
        // Rows begin with their subject, so the one remaining row must belong to the other
        // message.
        assertFalse(String.valueOf(inbox(centre).getItemAtPosition(0)).startsWith("Resume workshop"));

        // the message read in the centre leaves no unread one: StartActivity hides the badge
        shadowOf(start).receiveResult(sent.intent, shadowOf(centre).getResultCode(), null);
        Screen.settle(40);
        assertEquals(View.GONE, start.findViewById(R.id.message_badge).getVisibility());
    }

    private static void click(ListView list, String row) {
        for (int i = 0; i < list.getCount(); i++) {
            // Compares each row's string form exactly and clicks every match, passing the position
            // as both position and id. If no row matches, nothing is clicked.
            if (row.equals(String.valueOf(list.getItemAtPosition(i)))) list.performItemClick(null, i, i);
        }
    }

    private static ListView inbox(Activity activity) {
        // Takes the first ListView that Screen.find returns under the content root, so it relies
        // on the inbox being that list.
        return Screen.find(activity.findViewById(android.R.id.content), ListView.class);
    }

    /** Opens the inbox message with the subject and waits for its detail screen. */
    private static View openMessage(final MessageCenterActivity activity, String subject) throws Exception {
        ListView list = inbox(activity);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on a prefix because a row's text starts with the subject and goes on after
            // it.
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(subject)) list.performItemClick(null, i, i);
        }
        // Checks both the fragment and its view, since Fragment.getView stays null until the
        // fragment has created its view.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG") != null
                && activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG").getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("MessageDetailFG").getView();
    }


    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times with one settle step between checks. The final assert makes a
        // timeout fail the test rather than return quietly. For example, a condition that turns
        // true after three steps returns after three settles.
        for (int i = 0; i < 100 && !condition.call(); i++) Screen.settle(1);
        assertTrue(condition.call());
    }

    private JSONObject inFolder(String folder, String key, Object value) throws Exception {
        for (JSONObject m : server.getMessages("jdoe", folder)) {
            // Compares string forms, so the integer 1 matches a stored 1 or "1", since optString
            // yields "1" for both. Returns the first match, or null if none.
            if (String.valueOf(value).equals(m.optString(key))) return m;
        }
        return null;
    }
}
