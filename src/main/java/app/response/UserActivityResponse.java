/*
 * Wraps one TestSummary object from a request result, alongside the shared code, message, callback
 * and endpoint. The summary is stored by reference exactly as passed to setUserActivityTestDetail
 * and returned unchanged, or null before that call.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;
import app.exam.model.TestSummary;

import lorritra.lorritra.ApiEndpoint;

public class UserActivityResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    private TestSummary mUserActivityTestDetail;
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

    public void setUserActivityTestDetail(TestSummary userActivityTestDetail) {
        this.mUserActivityTestDetail = userActivityTestDetail;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setEndpoint(ApiEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getTitle() {
        // The title is the message, not anything taken from the TestSummary.
        return mMessage;
    }

    @Override
    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    public int getPriority() {
        // Returns the result code as the priority, 0 until setCode is called.
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public TestSummary getUserActivityTestDetail() {
        return mUserActivityTestDetail;
    }


}
