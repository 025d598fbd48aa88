package parsers;

import app.response.ErrorResponse;

import http.HttpRequest;

import request.StatusTask;

/**
 * Sends a resume save on the calling thread and reads its ErrorID/ErrorMessage reply, as StatusTask
 * does in the background.
 */
public class ResponseParser extends StatusTask {

    public ResponseParser() {
        super(true, "", null);
    }

    public ErrorResponse parse(HttpRequest request) {
        return request(request);
    }
}
