package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;

import lorritra.lorritra.ApiEndpoint;

/**
 * Holds an uploaded answer sheet's local id, server id, summary id and test type code next to code
 * and message. The four fields are package-private, so classes in app.response can read or write
 * them without the setters.
 */
public class ConfigResponse implements RequestItem, Serializable2 {
    private int mCode;

    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    String answerSheetId;
    private String mMessage;
    String answerSheetServerId;
    String summaryId;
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



    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Title is the message set by setMessage, not any of the four ids.
     */
    @Override
    public String getTitle() {
        return mMessage;
    }

    public void setAnswerSheetServerId(String answerSheetServerId) {
        this.answerSheetServerId = answerSheetServerId;
    }

    /**
     * Returns the ApiEndpoint from setEndpoint.
     */
    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }




    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    @Override
    public int getPriority() {
        return mCode;
    }


    public void setTestTypeCode(String testTypeCode) {
        this.testTypeCode = testTypeCode;
    }

    @Override
    public String getKey() {
        return mRequestId;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public String getAnswerSheetServerId() {
        return answerSheetServerId;
    }

    public String getSummaryId() {
        return summaryId;
    }



    public String getTestTypeCode() {
        return testTypeCode;
    }


}
