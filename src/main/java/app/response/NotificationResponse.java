/*
 * Carries a notification result: an AppNotification object and three separate response message
 * strings, plus the shared code, message, callback and endpoint. Unlike most of these response
 * classes it has setRequestId, so getKey returns a value the caller supplied. The four payload
 * values are independent, and setting one never touches another. getTitle returns only the general
 * message, never any of the three typed messages. ProductResponse extends this class but
 * redeclares the shared fields and overrides their methods.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;
import app.exam.model.AppNotification;

import lorritra.lorritra.ApiEndpoint;

public class NotificationResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    private String mResponseMessageTypeTwo;
    private String mResponseMessageTypeOne;
    private String mResponseMessageTypeThree;
    private String mMessage;
    /**
     * Stored by reference as passed; null until setNotificationVO is called.
     */
    private AppNotification mNotificationVO;

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    /**
     * Returns the RequestCallback passed to setRequest, not the ApiEndpoint passed to setEndpoint;
     * that one comes back from getEndpoint.
     */
    @Override
    public RequestCallback getCallback() {
        return this.mRequest;
    }

    public void setRequest(RequestCallback request) {
        this.mRequest = request;
    }

    public void setRequestId(String requestId) {
        // getKey in this class reads the field written here; a subclass that redeclares mRequestId
        // does not see this value.
        this.mRequestId = requestId;
    }

    public void setNotificationVO(AppNotification notificationVO) {
        this.mNotificationVO = notificationVO;
    }

    public void setResponseMessageTypeThree(String responseMessageTypeThree) {
        this.mResponseMessageTypeThree = responseMessageTypeThree;
    }

    public void setResponseMessageTypeTwo(String responseMessageTypeTwo) {
        this.mResponseMessageTypeTwo = responseMessageTypeTwo;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setResponseMessageTypeOne(String responseMessageTypeOne) {
        this.mResponseMessageTypeOne = responseMessageTypeOne;
    }

    @Override
    public String getTitle() {
        return mMessage;
    }

    @Override
    public int getPriority() {
        // The code is reported as the priority value, 0 when unset.
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getResponseMessageTypeTwo() {
        return mResponseMessageTypeTwo;
    }

    public AppNotification getNotificationVO() {
        return mNotificationVO;
    }

    public String getResponseMessageTypeOne() {
        return mResponseMessageTypeOne;
    }

    public String getResponseMessageTypeThree() {
        return mResponseMessageTypeThree;
    }

    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }




}
