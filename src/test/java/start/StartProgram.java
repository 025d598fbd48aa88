package start;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import core.StringResources;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/**
 * Starts the program (README "Start the program"): the stub job server, then StartActivity under
 * Robolectric; prints the screen, signs in with a user of the stub's list and prints the next screen.
 * Surefire leaves it out of the test run; `mvn test -Dtest=StartProgram` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        System.out.println("stub job server at " + StubServer.start(RuntimeEnvironment.getApplication()).getBaseUrl());
        StartActivity activity = App.start();
        show(activity, "start");
        String user = StringResources.getString(activity, R.string.user_name);
        String password = StringResources.getString(activity, R.string.password);
        Screen.find(activity.getWindow().getDecorView(), user).setText("jdoe");
        Screen.find(activity.getWindow().getDecorView(), password).setText("Secret#1");
        Screen.find(activity.getWindow().getDecorView(), StringResources.getString(activity, R.string.sign_in)).performClick();
        Screen.settle(120);
        show(activity, "signed-in");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(120);
            show(activity, "home");
        }
    }

    private static void show(StartActivity activity, String name) throws Exception {
        System.out.println("== screen: " + name + " ==");
        for (String text : Screen.shown(activity)) {
            System.out.println("  " + text);
        }
        String file = "target/screen-" + name + ".png";
        Screen.screenshot(activity, file);
        System.out.println("  (picture: " + file + ")");
    }
}
