/*
 * Sends requests through ApiClient and HttpRequestTask to the stub server and checks the status
 * codes and the side effects on request and result objects. setUp starts the stub and derives the
 * base URL from the "stub" site id. Only the maintenance test changes server state, and tearDown
 * turns maintenance off again. The cases cover a parsed 200 reply, a 401 without a body, a
 * certificate mismatch answered with 426 and a rewritten URL, and a 503 that sets the maintenance
 * flag.
 */
package app.certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;

import app.jobs.async.HttpRequestTask;
import app.network.LoginRequest;
import app.network.RequestParams;
import app.network.ScanRequest;
import http.HttpRequest;
import http.HttpResponse;
import results.DetailResult;
import results.DistanceSorter;
import search.DetailRequest;
import stub.JobServer;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Context context;
    private JobServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start(context);
        // SsoManager builds the base URL for the site id "stub", so every request below goes to
        // the local stub server.
        base = SsoManager.getBaseUrl(context, "stub");
    }

    @After
    public void tearDown() {
        // Runs after each test, so maintenance never stays on after
        // serviceUnavailableSetsMaintenance, even when that test fails.
        server.setMaintenance(false);
    }

    @Test
    public void okReplyIsReadAndParsed() {
        // The keyword body "registered nurse" is expected to give two jobs from the stub.
        HttpRequest request = new HttpRequest(new RequestParams(base + "//jobs"));
        request.setBody("{\"Keywords\":\"registered nurse\"}");

        // The status code and the body read from the reply are both kept in the HttpResponse.
        HttpResponse response = ApiClient.execute(request, true);

        assertEquals(200, response.getStatusCode());
        // Parsing the same response into DistanceSorter yields the two jobs, so the body was read
        // in full.
        assertEquals(2, DistanceSorter.fromResponse(response, null).getJobs().size());
    }

    @Test
    public void failedStatusIsKeptWithoutBody() {
        LoginRequest login = new LoginRequest();
        login.setParams(new RequestParams(base + "/authentication"));
        login.setUserName("jdoe");
        login.setPassword("wrong");

        // A wrong password makes the stub answer 401.
        HttpResponse response = ApiClient.post(login, login.getData());

        assertEquals(401, response.getStatusCode());
        // On a failed status the response keeps the code but no body.
        assertNull(response.getBody());
    }

    @Test
    public void certificateMismatchGoesToCertErrorWith426() throws Exception {
        ScanRequest config = new ScanRequest();
        config.setParams(new RequestParams(base + "/configuration"));
        ArrayList<InputStream> other = new ArrayList<>();
        // A certificate that does not match the server's is loaded from the test resources.
        other.add(getClass().getResourceAsStream("/other_cert.crt"));

        // Against the mismatching certificate the call reports 426, and the request's own URL is
        // changed to its certerror path.
        HttpResponse mismatch = ApiClient.postWithList(config, config.getData(), other);

        assertEquals(426, mismatch.getStatusCode());
        assertTrue(config.getUrl().endsWith("/configuration/certerror"));

        // A fresh request is built because the first one's URL was rewritten by the mismatch.
        ScanRequest pinned = new ScanRequest();
        pinned.setParams(new RequestParams(base + "/configuration"));
        ArrayList<InputStream> shipped = new ArrayList<>();
        // The root certificate shipped in the app's raw resources lets the same call succeed.
        shipped.add(context.getResources().openRawResource(R.raw.root_cert));

        assertEquals(200, ApiClient.postWithList(pinned, pinned.getData(), shipped).getStatusCode());
    }

    @Test
    public void serviceUnavailableSetsMaintenance() throws Exception {
        // In maintenance mode the stub answers 503.
        server.setMaintenance(true);
        DetailRequest request = new DetailRequest();
        request.setParams(new RequestParams(base + "/jobs/VOS/1001"));

        // get() blocks until the background task has produced its result.
        DetailResult result = new HttpRequestTask(0, null).execute(request).get();

        assertEquals(503, result.getHttpResponse().getStatusCode());
        // A 503 status is turned into the result's maintenance flag.
        assertTrue(result.isAppMaintenance());
    }
}
