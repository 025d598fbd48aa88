/*
 * Produces a parsed service centre list from either a bundled asset or a network call, and both
 * sources go through the same read step. load picks the source, and requestCenters can be called
 * without an instance to go straight to the server. save stores the chosen result in the session.
 */
package repository;

import android.content.Context;

import app.certificates.ApiClient;

import core.AppState;
import core.Logger;
import core.StringResources;

import http.HttpRequest;
import http.HttpResponse;

import results.ServiceCenterResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The service centres: read from the shipped offices.json when the app has it, else from the
 * server (/offices), and kept in AppState once chosen.
 */
public class CenterRepository {
    private final Context context;
    private final HttpRequest request;

    public CenterRepository(Context context, HttpRequest request) {
        this.context = context;
        this.request = request;
    }

    public static ServiceCenterResult requestCenters(HttpRequest request) {
        return read(request, ApiClient.execute(request, true));
    }

    public ServiceCenterResult load() {
        // Without the local resource the request goes to the server. Otherwise the asset is read,
        // and the request is still attached to the result.
        if (!StringResources.LocalResourceChecker.hasLocalResource(context)) {
            return requestCenters(request);
        }
        HttpResponse response = new HttpResponse();
        try (InputStream in = context.getAssets().open("offices.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // Status 200 is set only after the asset has been read. If opening or reading fails,
            // the response keeps its defaults and is still passed to parse.
            response.setStatusCode(200);
            response.setBody(out.toString("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return read(request, response);
    }

    public void save(ServiceCenterResult result) {
        AppState.getSession().setCenterResult(result);
    }

    private static ServiceCenterResult read(HttpRequest request, HttpResponse response) {
        ServiceCenterResult result = new ServiceCenterResult();
        result.setRequest(request);
        result.setHttpResponse(response);
        try {
            ServiceCenterResult.parse(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.getInstance().log("CR", "read --- " + result);
        return result;
    }
}
