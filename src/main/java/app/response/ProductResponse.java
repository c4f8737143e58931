/*
 * Adds a product code and a user code to NotificationResponse. It redeclares the shared fields and
 * overrides their setters and getters. As a result, setCode, setMessage, setRequest and
 * setEndpoint here write only this class's copies, and the matching getters read only those.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

public class ProductResponse extends NotificationResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    /**
     * Hides the package-private endpoint field of NotificationResponse; app.response code that
     * names endpoint through a ProductResponse reference gets this one.
     */
    ApiEndpoint endpoint;
    private String mProductCode;
    /**
     * getKey reads this field, which the inherited setRequestId does not write; that setter stores
     * into NotificationResponse's own private field.
     */
    private String mRequestId;
    private String mUserCode;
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

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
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



    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint; getCallback gives the RequestCallback.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public int getPriority() {
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getUserCode() {
        return mUserCode;
    }


}
