package app.jobs.async;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import comparators.DistanceComparator;
import errors.ErrorReporter;
import http.HttpRequest;
import http.HttpResponse;
import geo.GeoUtils;
import core.Logger;
import geo.Coordinates;
import center.LinkReference;
import results.ServiceCenterResult;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs on an AsyncTask: the search runs in doInBackground off the main thread, while onPreExecute
 * and onPostExecute notify the optional listener on the main thread.
 */
public class ServiceCenterTask extends AsyncTask<HttpRequest, Object, ServiceCenterResult> {

    private final ResultCallback listener;

    public ServiceCenterTask(ResultCallback listener) {
        this.listener = listener;

    }

    /**
     * Never returns null. When the request or its b() is null, no call is made and an empty result
     * comes back. Exceptions from ServiceCenterResult.l are printed and swallowed, so the result
     * set by f() is still returned.
     */
    private ServiceCenterResult fetchServiceCenters(HttpRequest request) {
        Logger.getInstance().log("VGSManager", "getServiceCenters - request:" + (request != null ? request.toString() : ""));
        ServiceCenterResult serviceCenterResult = new ServiceCenterResult();
        if (request != null && request.b() != null) {
            serviceCenterResult.f(ApiClient.f(request, true));
            serviceCenterResult.m(request);
            try {
                ServiceCenterResult.l(serviceCenterResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.getInstance().log("VGSManager", "getServiceCenters - response:" + serviceCenterResult);
        }
        return serviceCenterResult;
    }

    /**
     * Entries with a null or blank t() or u() are skipped. The try wraps the whole loop, so one
     * non-numeric value ends it and later entries get no Coordinates.
     */
    private void convertCoordinates(ArrayList<LinkReference> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            try {
                for (LinkReference linkReference : arrayList) {
                    if (linkReference != null && linkReference.t() != null && !"".equals(linkReference.t().trim()) && linkReference.u() != null && !"".equals(linkReference.u().trim())) {
                        linkReference.H(new Coordinates(Double.valueOf(linkReference.t()).doubleValue(), Double.valueOf(linkReference.u()).doubleValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected ServiceCenterResult searchServiceCenters(HttpRequest... params) {
        try {
            if (params != null && params.length != 0) {
                HttpRequest param = params[0];
                if (param != null) {
                    ServiceCenterResult serviceCenterResult = fetchServiceCenters(param);
                    serviceCenterResult.m(params[0]);
                    if (serviceCenterResult.k() != null && serviceCenterResult.k().size() > 0) {
                        convertCoordinates(serviceCenterResult.k());
                        if (serviceCenterResult.j() != null && serviceCenterResult.j().h() != null) {
                            // compute each entry's distance from the reference point, then sort by it
                            for (LinkReference linkReference : (ArrayList<LinkReference>) serviceCenterResult.k()) {
                                // A zero in either component of r() counts as missing, so an entry
                                // exactly on the equator or the prime meridian gets no distance
                                // from l().
                                if (!(linkReference == null || linkReference.r() == null || linkReference.r().a() == 0.0d || linkReference.r().b() == 0.0d)) {
                                    linkReference.l(String.valueOf(GeoUtils.c(linkReference.r().a(), linkReference.r().b(), serviceCenterResult.j().h().a(), serviceCenterResult.j().h().b())));
                                }
                            }
                            // Sorting happens only when j().h() is present; otherwise the list
                            // keeps its received order.
                            Collections.sort(serviceCenterResult.k(), new DistanceComparator());
                        }
                    }
                    return serviceCenterResult;
                }
            }
            // Null or empty params, or a null first element, give an empty result. Only params[0]
            // is ever used.
            return new ServiceCenterResult();
        } catch (Exception e) {
            // Any exception becomes a result holding an HttpResponse filled by ErrorReporter.c, so
            // the listener always receives a result, not an exception.
            ServiceCenterResult errorResult = new ServiceCenterResult();
            HttpResponse errorResponse = new HttpResponse();
            ErrorReporter.c(errorResponse, e);
            errorResult.f(errorResponse);
            return errorResult;
        }
    }

    protected void deliverResult(ServiceCenterResult result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.a(result);
        }
    }

    @Override
    protected ServiceCenterResult doInBackground(HttpRequest... params) {
        return searchServiceCenters(params);
    }

    @Override
    protected void onPostExecute(ServiceCenterResult result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            this.listener.b("");
        }
    }
}
