/*
 * Carries a token, a flag saying whether a token is present, and a subtitle path, next to the
 * shared code, message, callback and endpoint. The flag is set on its own through setIsHasToken
 * and is not derived from whether mToken is null or empty.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class TokenResponse implements RequestItem, Serializable2 {
    private int mCode;
    private String mSubTitlePath;
    private String mToken;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    /**
     * A primitive boolean, so getIsHasToken returns false until setIsHasToken(true) is called.
     */
    private boolean mIsHasToken;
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

    public void setIsHasToken(boolean isHasToken) {
        this.mIsHasToken = isHasToken;
    }

    @Override
    public String getTitle() {
        return mMessage;
    }

    public void setSubTitlePath(String subTitlePath) {
        this.mSubTitlePath = subTitlePath;
    }

    /**
     * Gives back the ApiEndpoint from setEndpoint; getCallback instead returns the RequestCallback
     * from setRequest.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    public void setToken(String token) {
        // Stored exactly as given; null or empty tokens are accepted.
        this.mToken = token;
    }



    @Override
    public int getPriority() {
        // The priority is the result code; an unset code reads as 0.
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public boolean getIsHasToken() {
        return mIsHasToken;
    }

    public String getSubTitlePath() {
        return mSubTitlePath;
    }

    public String getToken() {
        return mToken;
    }




}
