/*
 * Carries no payload, only the shared result fields: a code read back as the priority, a message
 * read back as the title, and the callback and endpoint of the request.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class EmptyResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    private String mMessage;

    public void setCode(int mCode) {
        // Any int is accepted; getPriority returns it unchanged, including negative values.
        this.mCode = mCode;
    }

    @Override
    public RequestCallback getCallback() {
        return this.mRequest;
    }

    public void setRequest(RequestCallback request) {
        this.mRequest = request;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getTitle() {
        // Null when setMessage was never called.
        return mMessage;
    }



    @Override
    public int getPriority() {
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint, null if unset.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }


}
