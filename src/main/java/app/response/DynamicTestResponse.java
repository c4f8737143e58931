/*
 * Carries a TestAttempt and a list of QuestionResult entries for one test, plus the shared code,
 * message, callback and endpoint. Both the attempt and the list are stored by reference as passed
 * in, so later edits by the caller stay visible through these fields.
 */
package app.response;

import app.api.RequestCallback;
import app.api.RequestItem;
import app.api.Serializable2;
import app.exam.model.QuestionResult;
import app.exam.model.TestAttempt;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;

public class DynamicTestResponse implements RequestItem, Serializable2 {
    private int mCode;
    private RequestCallback mRequest;
    ApiEndpoint endpoint;
    private String mRequestId;
    /**
     * Returned by getDynamicTestIndividualVo; null until its setter runs.
     */
    private TestAttempt mDynamicTestIndividualVo;
    private String mMessage;
    private ArrayList<QuestionResult> mQuestionList;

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

    public void setDynamicTestIndividualVo(TestAttempt dynamicTestIndividualVo) {
        this.mDynamicTestIndividualVo = dynamicTestIndividualVo;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * The list is stored as given, not copied; passing null clears it.
     */
    public void setQuestionList(ArrayList<QuestionResult> questionList) {
        this.mQuestionList = questionList;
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
        return mCode;
    }


    @Override
    public String getKey() {
        return mRequestId;
    }

    public TestAttempt getDynamicTestIndividualVo() {
        return mDynamicTestIndividualVo;
    }


}
