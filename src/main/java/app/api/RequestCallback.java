package app.api;

import lorritra.lorritra.ApiEndpoint;

/**
 * onRequestDone reports a success flag along with the observer to notify.
 */
public interface RequestCallback {
    void onRequestResult(ApiEndpoint request);

    void onRequestDone(boolean success, RequestObserver observer);
}
