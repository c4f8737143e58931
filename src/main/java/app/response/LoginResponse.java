/*
 * Holds the user name and password of a login result together with the shared code, message,
 * callback and endpoint. Values are stored and returned exactly as given, with no trimming,
 * hashing or validation, and each reads as null until its setter is called.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class LoginResponse implements RequestItem, Serializable2 {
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
        // The title comes from the message, not the user name.
        return mMessage;
    }


    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint, not the RequestCallback from setRequest.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public int getPriority() {
        // Returns the stored result code as the priority; 0 before setCode runs.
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
