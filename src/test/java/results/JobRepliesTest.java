/*
 * Tests how server replies become result objects. Job lists are parsed from canned HttpResponse
 * objects by DistanceSorter.fromResponse, once with status 200 and once with 401. A job detail
 * goes through JobDetailTask against the stub server, and its callback collects the DetailResult
 * for the assertions.
 */
package results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import app.jobs.async.JobDetailTask;
import app.network.RequestParams;
import http.HttpResponse;
import search.DetailRequest;
import search.IconResource;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobRepliesTest {

    /**
     * Builds a reply without any network, so the list tests depend only on status and body.
     */
    private static HttpResponse reply(int status, String body) {
        HttpResponse response = new HttpResponse();
        response.setStatusCode(status);
        response.setBody(body);
        return response;
    }

    /**
     * Three jobs, one without a JobId, with the maintenance flag and message set. TotalCount is 3,
     * but only two jobs should survive parsing.
     */
    private static final String JOB_LIST = "{\"AppMaintenance\":true,\"Message\":\"Back at noon\",\"TotalCount\":3,\"Jobs\":["
            + "{\"JobId\":\"1001\",\"JobSource\":\"VOS\",\"Title\":\"Registered Nurse\",\"Latitude\":30.2672,\"Longitude\":-97.7431},"
            + "{\"Title\":\"No id\"},"
            + "{\"JobId\":\"1002\",\"JobSource\":\"VOS\",\"Title\":\"Warehouse Associate\"}]}";

    @Test
    public void jobListKeepsTheJobsWithAnIdAndReadsTheServerFlags() {
        IconResource search = new IconResource();
        DistanceSorter result = DistanceSorter.fromResponse(reply(200, JOB_LIST), search);

        // The job without a JobId is dropped and the other two keep their order.
        assertEquals(2, result.getJobs().size());
        assertEquals("1001", result.getJobs().get(0).getJobId());
        assertEquals("Registered Nurse", result.getJobs().get(0).getTitle());
        assertEquals(30.2672, result.getJobs().get(0).getLatitude(), 1e-9);
        assertEquals("1002", result.getJobs().get(1).getJobId());
        assertTrue(result.isAppMaintenance());
        assertEquals("Back at noon", result.getMessage());
        // The search is kept by reference, not copied.
        assertSame(search, result.getSearchRequest());
        assertEquals(200, result.getHttpResponse().getStatusCode());
    }

    @Test
    public void unauthorizedJobListGivesNoJobs() {
        // The same body as the 200 case: the 401 status alone makes it yield no jobs and no
        // maintenance flag.
        DistanceSorter result = DistanceSorter.fromResponse(reply(401, JOB_LIST), new IconResource());

        assertEquals(0, result.getJobs().size());
        assertFalse(result.isAppMaintenance());
        assertEquals(401, result.getHttpResponse().getStatusCode());
    }

    @Test
    public void jobDetailFromTheServerBecomesTheOneDetailOfTheReply() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stub server answers the detail URL built below from the base URL for "stub".
        StubServer.start(context);
        DetailRequest request = new DetailRequest();
        request.setParams(new RequestParams(SsoManager.getBaseUrl(context, "stub") + "/jobs/VOS/1001", 30000, 25000));
        // Filled by onResult; read only after the main looper has been idled.
        final List<DetailResult> delivered = new ArrayList<>();

        new JobDetailTask(new ResultCallback<DetailResult>() {
            @Override
            public void onStart(String label) {
            }

            @Override
            public void onResult(DetailResult result) {
                delivered.add(result);
            }
        }).execute(request).get();
        // Idling the main looper runs any callback posted there, so delivered is filled before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Throws if no result was delivered, which fails the test.
        DetailResult result = delivered.get(0);
        assertEquals(200, result.getHttpResponse().getStatusCode());
        assertFalse(result.isAppMaintenance());
        assertSame(request, result.getHeaderRequest());
        assertEquals(1, result.getDetails().size());
        assertEquals("1001", result.getDetails().get(0).getJobId());
        assertEquals("Registered Nurse", result.getDetails().get(0).getTitle());
        assertEquals("Full time", result.getDetails().get(0).getScheduleText());
    }
}
