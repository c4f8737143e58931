/*
 * Wraps one AnswerSheetSummary from a request result, together with the shared code, message,
 * callback and endpoint. setData keeps the reference it is given, so later changes to that summary
 * object are visible through getData.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;
import app.exam.model.AnswerSheetSummary;

import lorritra.lorritra.ApiEndpoint;

public class DataResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    /**
     * Null until setData is called.
     */
    private AnswerSheetSummary mData;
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

    public void setData(AnswerSheetSummary data) {
        this.mData = data;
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
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }


    @Override
    public int getPriority() {
        // The result code doubles as the priority; it defaults to 0.
        return mCode;
    }

    @Override
    public String getKey() {
        return mRequestId;
    }

    public AnswerSheetSummary getData() {
        return mData;
    }


}
