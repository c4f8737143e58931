/*
 * Holds the result of a request as plain fields: a numeric code, a message, the callback and
 * endpoint tied to the request, and a request id. Setters fill the fields one at a time, and the
 * overridden interface getters read them back with no checks and no required call order.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class BaseResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    /**
     * Package-private, so other classes in app.response can read or replace it without going
     * through setEndpoint.
     */
    ApiEndpoint endpoint;

    private String mRequestId;
    private String mMessage;

    public void setCode(int mCode) {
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
        return mMessage;
    }


    @Override
    public int getPriority() {
        // The result code is reported as the priority, so an unset code reads as 0.
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }


    /**
     * Returns the ApiEndpoint from setEndpoint, distinct from what getCallback returns.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }




}
