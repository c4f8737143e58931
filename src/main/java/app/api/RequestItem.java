package app.api;

import lorritra.lorritra.ApiEndpoint;

/**
 * getPayload supplies the endpoint and getCallback links the item to its RequestCallback.
 */
public interface RequestItem {
    String getKey();

    ApiEndpoint getPayload();

    String getTitle();

    int getPriority();

    RequestCallback getCallback();
}
