package app.api;

import lorritra.lorritra.ApiEndpoint;

/**
 * prepare creates the response object for an endpoint; send then queues the request, with the
 * debug flag, and reports its outcome to the observer.
 */
public interface RequestCallback {
    void prepare(ApiEndpoint endpoint);

    void send(boolean debug, RequestObserver observer);
}
