package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

/**
 * Carries user name, password and login id with the usual code and message. Each string is stored
 * and returned exactly as given, with no trimming or validation.
 */
public class RegisterResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    private String mPassword;
    private String mUserName;
    private String mLoginId;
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



    public void setLoginId(String loginId) {
        this.mLoginId = loginId;
    }

    /**
     * Returns the ApiEndpoint set by setEndpoint; the RequestCallback comes from getCallback.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }


    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * Priority is the raw code, 0 until setCode runs.
     */
    @Override
    public int getPriority() {
        return mCode;
    }


    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }


}
