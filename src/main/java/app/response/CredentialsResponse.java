/*
 * Holds a user name and password from a request result, with the shared code, message, callback
 * and endpoint. Both strings are kept exactly as set and returned unchanged by their getters, or
 * null if never set.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class CredentialsResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    private String mPassword;
    private String mUserName;
    private String mMessage;

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    /**
     * getCallback returns the RequestCallback from setRequest; the ApiEndpoint set via setEndpoint
     * is exposed through getEndpoint.
     */
    @Override
    public RequestCallback getCallback() {
        return this.mRequest;
    }

    public void setRequest(RequestCallback request) {
        this.mRequest = request;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getTitle() {
        // getTitle exposes the message, so a caller that shows the title shows whatever setMessage
        // received, or null.
        return mMessage;
    }


    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public int getPriority() {
        // The priority reported to callers is the result code stored by setCode, 0 when unset.
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }


}
