package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

/**
 * Holds a test code and test type code next to code and message. Both fields are package-private,
 * so other classes in app.response can reach them directly.
 */
public class PairResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    String testCode;
    private String mMessage;
    String testTypeCode;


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

    /**
     * Title is the message, independent of either value.
     */
    @Override
    public String getTitle() {
        return mMessage;
    }




    public void setTestCode(String testCode) {
        this.testCode = testCode;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint; getCallback returns the RequestCallback.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }




    public void setTestTypeCode(String testTypeCode) {
        this.testTypeCode = testTypeCode;
    }

    @Override
    public int getPriority() {
        return mCode;
    }



    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getTestCode() {
        return testCode;
    }

    public String getTestTypeCode() {
        return testTypeCode;
    }


}
