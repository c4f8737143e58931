package app.api;

import lorritra.lorritra.ApiEndpoint;

/**
 * getEndpoint supplies the endpoint and getCallback links the item to its RequestCallback.
 */
public interface RequestItem {
    String getKey();

    ApiEndpoint getEndpoint();

    String getTitle();

    int getPriority();

    RequestCallback getCallback();
}
