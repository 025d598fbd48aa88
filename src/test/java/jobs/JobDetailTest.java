package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dranetro.common.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.ExpandableResearchItem;
import app.model.JobHeader;
import app.res.ResourceIds;
import core.AppState;
import testsupport.App;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    private static void p(String s, StartActivity a) {
        System.out.println("XX " + s + " FRAGS " + a.getSupportFragmentManager().getFragments());
        System.out.println("XX " + s + " SHOWN " + Screen.shown(a));
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        JobHeader job = (JobHeader) AppState.getInstance().getSearchResponse().getJobs().get(0);
        activity.requestJobHeaderData(39, job);
        Screen.settle(60);
        p("detail", activity);
        View share = activity.findViewById(ResourceIds.imgShare);
        System.out.println("XX share view " + share + " tag " + (share != null ? share.getTag() : null));
        if (share != null) share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        System.out.println("XX share intent " + sent + " extras " + (sent != null ? sent.getExtras() : null));
        if (sent != null && sent.getParcelableExtra(Intent.EXTRA_INTENT) != null) System.out.println("XX inner " + ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras());
        View fav = activity.findViewById(ResourceIds.ivFavorites);
        System.out.println("XX fav view " + fav);
        if (fav != null) fav.performClick();
        Screen.settle(60);
        p("fav", activity);
        View research = activity.findViewById(ResourceIds.ivResearch);
        System.out.println("XX research view " + research);
        if (research != null) research.performClick();
        Screen.settle(60);
        p("research", activity);
        activity.onMenuItemSelected(5, 0);
        Screen.settle(60);
        p("menu5", activity);
        activity.onMenuItemSelected(7, 0);
        Screen.settle(60);
        p("menu7", activity);
        activity.onMenuItemSelected(6, 0);
        Screen.settle(60);
        p("menu6", activity);
    }
}
