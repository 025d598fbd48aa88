package testsupport;

import android.content.Context;

import app.certificates.SsoManager;

import stub.JobServer;

/**
 * Starts the stub job server once for the test JVM, on a free port, and points the app's base-URL
 * setting at it.
 */
public final class StubServer {
    private static JobServer server;

    public static synchronized JobServer start(Context context) throws Exception {
        if (server == null) {
            server = JobServer.start(0);
        }
        SsoManager.savePreference(context, "base_url", server.getBaseUrl());
        return server;
    }
}
