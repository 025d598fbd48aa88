package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import core.AppState;
import core.StringResources;
import testsupport.App;
import testsupport.Screen;

/** The service centres behind the menu button, and the device location. */
@RunWith(RobolectricTestRunner.class)
public class CentresTest {

    /** Location allowed (4114), then a device fix at the given place. */
    private static void allowLocationAndMove(StartActivity start, double lat, double lng) {
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start.onRequestPermissionsResult(4114, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) start.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @After
    public void forgetTheFix() {
        // the session outlives this test in the JVM: later tests start without a device fix
        AppState.getSession().setUserLocation(null);
    }


    /** The menu button finds the centres and keeps the first as the user's centre. */
    @Test
    public void menuButtonFindsTheCentresAndKeepsTheFirst() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        // a fresh start holds no centres (the session outlives the earlier tests of this JVM)
        AppState.getSession().setCenterResult(null);
        start.findViewById(ResourceIds.menuButton).performClick();
        Screen.settle(40);
        assertNotNull(start.getSupportFragmentManager().findFragmentByTag("AppMenuFG"));
        assertEquals(4, AppState.getSession().getCenterResult().getCenters().size());
        assertEquals("101", StringResources.CenterSelectionStore.getSelection(start).getCenterId());

        // on a new run (the session outlives the earlier tests) the saved centre is looked up again: with a fix in
        // Dallas, the nearest office is Dallas
        AppState.getSession().setCenterLoaded(false);
        allowLocationAndMove(start, 32.7767, -96.7970);
        start.findViewById(ResourceIds.menuButton).performClick();
        Screen.settle(5);
        start.findViewById(ResourceIds.menuButton).performClick();
        Screen.settle(40);
        assertEquals("104", StringResources.CenterSelectionStore.getSelection(start).getCenterId());
    }

    /** Once location is allowed (4114) a device fix is stored; the startup search and the centres list measure from it. */
    @Test
    public void deviceFixIsStoredAndTheStartupSearchUsesIt() throws Exception {
        StartActivity start = App.start();
        allowLocationAndMove(start, 29.7604, -95.3698);
        Screen.settle(5);
        assertEquals(29.7604, AppState.getSession().getUserLocation().getLatitude(), 1e-6);

        Screen.find(start.getWindow().getDecorView(), StringResources.getString(start, R.string.user_name)).setText("jdoe");
        Screen.find(start.getWindow().getDecorView(), StringResources.getString(start, R.string.password)).setText("Secret#1");
        Screen.find(start.getWindow().getDecorView(), StringResources.getString(start, R.string.sign_in)).performClick();
        Screen.settle(120);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        assertTrue(Screen.shown(start).toString(), Screen.shown(start).contains("2 jobs with 2 openings are waiting for you."));

        start.findViewById(ResourceIds.menuButton).performClick();
        Screen.settle(40);
        start.generateSessionDialog(1);
        ListView rows = Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("Houston Workforce Center\n3555 Timmons Ln, Houston, TX 77027\n713-555-0103\n4.3 miles away", rows.getItemAtPosition(2));
        rows.performItemClick(null, 2, 2);
        assertEquals("103", StringResources.CenterSelectionStore.getSelection(start).getCenterId());
    }
}
