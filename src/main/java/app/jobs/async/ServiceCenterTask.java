/*
 * Runs a service-center lookup on an AsyncTask worker thread and hands the result to a
 * ResultCallback. onPreExecute calls the listener's onStart. doInBackground then passes the first
 * request to searchServiceCenters, which fetches and parses the centers through
 * fetchServiceCenters and turns each entry's text latitude and longitude into Coordinates. When
 * the request carries a location, it also attaches a distance to each entry and sorts the list.
 * onPostExecute passes the result to deliverResult, which calls onResult.
 */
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

public class ServiceCenterTask extends AsyncTask<HttpRequest, Object, ServiceCenterResult> {

    private final ResultCallback listener;

    public ServiceCenterTask(ResultCallback listener) {
        this.listener = listener;

    }

    /**
     * Stores the ApiClient response and the request on a new result, then lets
     * ServiceCenterResult.parse fill it in place. A parse exception is only printed, so a partly
     * filled result is still returned. A null request or a null endpoint yields an empty result
     * with no response set.
     */
    private ServiceCenterResult fetchServiceCenters(HttpRequest request) {
        Logger.getInstance().log("VGSManager", "getServiceCenters - request:" + (request != null ? request.toString() : ""));
        ServiceCenterResult serviceCenterResult = new ServiceCenterResult();
        if (request != null && request.getEndpoint() != null) {
            serviceCenterResult.setHttpResponse(ApiClient.execute(request, true));
            serviceCenterResult.setRequest(request);
            try {
                ServiceCenterResult.parse(serviceCenterResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.getInstance().log("VGSManager", "getServiceCenters - response:" + serviceCenterResult);
        }
        return serviceCenterResult;
    }

    /**
     * Entries with a null or blank latitude or longitude get no Coordinates. One try block wraps
     * the whole loop, so a value Double.valueOf cannot read ends conversion for that entry and
     * every later one, while earlier entries keep their Coordinates.
     */
    private void convertCoordinates(ArrayList<LinkReference> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            try {
                for (LinkReference linkReference : arrayList) {
                    if (linkReference != null && linkReference.getLatitude() != null && !"".equals(linkReference.getLatitude().trim()) && linkReference.getLongitude() != null && !"".equals(linkReference.getLongitude().trim())) {
                        linkReference.setCoordinates(new Coordinates(Double.valueOf(linkReference.getLatitude()).doubleValue(), Double.valueOf(linkReference.getLongitude()).doubleValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only params[0] is used; any further requests are ignored.
     */
    protected ServiceCenterResult searchServiceCenters(HttpRequest... params) {
        try {
            if (params != null && params.length != 0) {
                HttpRequest param = params[0];
                if (param != null) {
                    ServiceCenterResult serviceCenterResult = fetchServiceCenters(param);
                    // fetchServiceCenters stores the request only when the endpoint is non-null,
                    // so this line attaches it in every case, which the location check below
                    // relies on.
                    serviceCenterResult.setRequest(params[0]);
                    if (serviceCenterResult.getCenters() != null && serviceCenterResult.getCenters().size() > 0) {
                        convertCoordinates(serviceCenterResult.getCenters());
                        if (serviceCenterResult.getRequest() != null && serviceCenterResult.getRequest().getLocation() != null) {
                            // compute each entry's distance from the reference point, then sort by it
                            for (LinkReference linkReference : serviceCenterResult.getCenters()) {
                                // A zero in either coordinate counts as missing, so an entry
                                // exactly on the equator or the prime meridian gets no distance
                                // from setDistance().
                                if (!(linkReference == null || linkReference.getCoordinates() == null || linkReference.getCoordinates().getLatitude() == 0.0d || linkReference.getCoordinates().getLongitude() == 0.0d)) {
                                    // The distance from GeoUtils.distance is stored as text
                                    // through String.valueOf. The entry's coordinates are passed
                                    // first and the request location second.
                                    linkReference.setDistance(String.valueOf(GeoUtils.distance(linkReference.getCoordinates().getLatitude(), linkReference.getCoordinates().getLongitude(), serviceCenterResult.getRequest().getLocation().getLatitude(), serviceCenterResult.getRequest().getLocation().getLongitude())));
                                }
                            }
                            // Sorting happens only when the request has a location; otherwise the list
                            // keeps its received order.
                            Collections.sort(serviceCenterResult.getCenters(), new DistanceComparator());
                        }
                    }
                    return serviceCenterResult;
                }
            }
            // Reached when params is null, empty, or its first element is null.
            return new ServiceCenterResult();
        } catch (Exception e) {
            // Any exception becomes a result holding an HttpResponse filled by ErrorReporter, so
            // the listener always receives a result, not an exception.
            ServiceCenterResult errorResult = new ServiceCenterResult();
            HttpResponse errorResponse = new HttpResponse();
            ErrorReporter.reportError(errorResponse, e);
            errorResult.setHttpResponse(errorResponse);
            return errorResult;
        }
    }

    /**
     * super.onPostExecute runs before the listener; a null listener means the result is dropped.
     */
    protected void deliverResult(ServiceCenterResult result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.onResult(result);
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
            // onStart always receives an empty string here.
            this.listener.onStart("");
        }
    }
}
