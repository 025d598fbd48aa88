package clients;

import app.certificates.ApiClient;

import http.HttpRequest;

import sosa.SosaDetailResponse;
import sosa.SosaUpdateResponse;

/**
 * Reads and submits the SOSA application forms (ApiRequests.getSosa*); both calls block.
 */
public class SosaClient {

    public SosaDetailResponse fetchDetail(HttpRequest request) {
        return SosaDetailResponse.fromResponse(ApiClient.execute(request, true));
    }

    public SosaUpdateResponse submitUpdate(HttpRequest request) {
        return SosaUpdateResponse.fromResponse(ApiClient.execute(request, true));
    }
}
