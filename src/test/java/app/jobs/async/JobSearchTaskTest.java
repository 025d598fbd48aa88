/*
 * Runs JobSearchTask against the stub server and checks what it delivers to its callback, and in
 * what order. The search asks for "nurse" within radius 25 of a point in Austin. A list collects
 * every callback argument, so its order shows that onStart comes before onResult. The main looper
 * is idled after the task, because the callbacks only run once the main thread processes them.
 */
package app.jobs.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.certificates.ResultCallback;
import app.certificates.SsoManager;
import app.network.RequestParams;
import geo.Coordinates;
import results.DistanceSorter;
import search.IconResource;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobSearchTaskTest {

    @Test
    public void searchAroundALocationDeliversTheMatchingJobsToTheCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.start(context);
        IconResource search = new IconResource();
        search.setKeywords("nurse");
        search.setRadius(25);
        search.setLocation(new Coordinates(30.27, -97.74));
        // The endpoint is the stub's /jobs path; the two numbers are passed through to
        // RequestParams as given.
        search.setParams(new RequestParams(SsoManager.getBaseUrl(context, "stub") + "/jobs", 30000, 15000));
        // Records the start label and then the result, so both the count and the order can be
        // checked.
        final List<Object> delivered = new ArrayList<>();

        new JobSearchTask(new ResultCallback<DistanceSorter>() {
            @Override
            public void onStart(String label) {
                delivered.add(label);
            }

            @Override
            public void onResult(DistanceSorter result) {
                delivered.add(result);
            }
        }).execute(search).get();
        // get() only waits for the background work; idling the main looper runs the callbacks
        // posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two entries: the start label first, then the result.
        assertEquals(2, delivered.size());
        DistanceSorter result = (DistanceSorter) delivered.get(1);
        assertEquals(200, result.getHttpResponse().getStatusCode());
        // This keyword and location match one stub job, with id 1001.
        assertEquals(1, result.getJobs().size());
        assertEquals("1001", result.getJobs().get(0).getJobId());
        // The result refers back to the search request that produced it.
        assertEquals(search, result.getSearchRequest());
    }
}
