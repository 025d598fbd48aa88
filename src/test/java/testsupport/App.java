package testsupport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import app.res.ResourceIds;
import core.StringResources;

/** The program as a person starts it: StartActivity launched against the stub job server. */
public final class App {

    public static StartActivity start() throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication());
        // FileProvider keeps the cache root of the JVM's first test, but each test has its own data directory
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screen.settle(60);
        return activity;
    }

    /** Signs in on the login screen and accepts the sign-in options, as a person would. */
    public static StartActivity signIn(String user, String password) throws Exception {
        StartActivity activity = start();
        Screen.find(activity.getWindow().getDecorView(), StringResources.getString(activity, R.string.user_name)).setText(user);
        Screen.find(activity.getWindow().getDecorView(), StringResources.getString(activity, R.string.password)).setText(password);
        Screen.find(activity.getWindow().getDecorView(), StringResources.getString(activity, R.string.sign_in)).performClick();
        Screen.settle(120);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(120);
        }
        return activity;
    }

    /** Opens the app menu with the header's Menu button and taps the row with this text. */
    public static void menu(StartActivity activity, String row) throws Exception {
        if (activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") == null) {
            activity.findViewById(ResourceIds.menuButton).performClick();
            Screen.settle(2);
        }
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG") == null; i++) Screen.settle(1);
        ListView list = Screen.find(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (row.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                Screen.settle(5);
                return;
            }
        }
        throw new AssertionError("no menu row " + row);
    }

}
