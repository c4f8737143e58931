package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

/**
 * Holds four independent strings, first to fourth, next to code and message. The four text fields
 * are package-private, so classes in app.response can read or write them without the setters.
 */
public class ConfigResponse implements RequestItem, Serializable2 {
    private int mCode;

    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    String firstText;
    private String mMessage;
    String secondText;
    String thirdText;
    String fourthText;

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



    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Title is the message set by setMessage, not any of the four texts.
     */
    @Override
    public String getTitle() {
        return mMessage;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint.
     */
    @Override
    public ApiEndpoint getPayload() {
        return endpoint;
    }




    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    @Override
    public int getPriority() {
        return mCode;
    }


    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }



    public String getFourthText() {
        return fourthText;
    }


}
