/*
 * Submits a finished OMR test attempt as one JSON body and relays the server's reply. The
 * constructor takes the TestAttempt and its list of QuestionResult answers. prepare wraps both in
 * a DynamicTestResponse so the observer gets them back with the result. send serializes them
 * through buildAttemptJson, adds the shared app and user parameters and queues a JSON request with
 * this object as listener. onResponse and onError complete that same DynamicTestResponse, so
 * prepare must run before send.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.exam.model.QuestionResult;
import app.exam.model.TestAttempt;
import app.response.DynamicTestResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmrTestSubmitter implements RequestCallback, ResponseListener {

    RequestObserver listener;
    TestAttempt attempt;
    ArrayList<QuestionResult> answers;
    /**
     * Created in prepare. send reads its endpoint, and both callbacks write the code and message
     * into it.
     */
    DynamicTestResponse request;

    private Context mContext;

    public OmrTestSubmitter(TestAttempt attempt, ArrayList<QuestionResult> answers, Context mContext) {
        this.attempt = attempt;
        this.answers = answers;
        this.mContext = mContext;
    }

    /**
     * Builds {"OTSAP": attempt fields, "OTSAPD": [one object per answer]}; an empty answer list
     * yields "OTSAPD":[]. A JSONException is only printed, and whatever was added before it is
     * still returned.
     */
    public String buildAttemptJson() {

        // JSON objects
        JSONObject finalObject = new JSONObject();

        // Build attempt JSON
        JSONObject attemptObject = new JSONObject();

        try {
            attemptObject.put("OnlineStudentAssignmentPaperID", attempt.getOnlineStudentAssignmentPaperID());
            attemptObject.put("DeviceUniqueID", attempt.getDeviceUniqueID());
            attemptObject.put("OnlineStudentAssignmentId", attempt.getOnlineStudentAssignmentID());
            attemptObject.put("TestPaperId", attempt.getTestPaperId());
            attemptObject.put("AttemptNumber", attempt.getAttemptNumber());
            attemptObject.put("TotalMarks", attempt.getTotalMarks());
            attemptObject.put("TotalQuestion", attempt.getTotalQuestion());
            attemptObject.put("AttemptedDate", attempt.getAttemptedDate());
            attemptObject.put("CompletedDate", attempt.getCompletedDate());
            attemptObject.put("IsTestSubmitted", attempt.isTestSubmitted());
            attemptObject.put("TestTime", attempt.getTestTime());
            attemptObject.put("TotalTimeConsume", attempt.getTotalTimeConsume());
            attemptObject.put("AutoSubmit", attempt.isAutoSubmitted());
            attemptObject.put("ForcefulSubmit", attempt.isForcefulSubmit());

            // The attempt object is attached before the answers are built. An exception inside the
            // loop therefore still leaves OTSAP in the result, but no OTSAPD.
            finalObject.put("OTSAP", attemptObject);

            JSONArray submittedAnswers = new JSONArray();

            // Build Answers JSON
            for (QuestionResult answer : answers) {

                JSONObject answerObject = new JSONObject();

                answerObject.put("DeviceUniqueID", answer.getDeviceUniqueID());
                answerObject.put("PaperQuestionId", answer.getPaperQuestionId());
                answerObject.put("PaperId", answer.getPaperId());
                answerObject.put("PaperSectionId", answer.getPaperSectionId());
                answerObject.put("QuestionId", answer.getQuestionId());
                // A null or empty answer becomes "" so the StudentAnswer key is always present.
                // Android's JSONObject.put removes a key when its value is null.
                answerObject.put("StudentAnswer", TextUtils.isEmpty(answer.getStudentAnswer()) ? "" : answer.getStudentAnswer());
                answerObject.put("AnswerSelected", answer.getAnswerSelected());
                answerObject.put("timespent", answer.getTimeSpent());

                submittedAnswers.put(answerObject);

            }

            finalObject.put("OTSAPD", submittedAnswers);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return finalObject.toString();

    }

    @Override
    public void onError(VolleyError error) {
        request.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        request = new DynamicTestResponse();
        request.setEndpoint(endpoint);
        // The response carries the same answers list and attempt instances that are serialized, so
        // the observer can match the reply to what was submitted.
        request.setQuestionList(answers);
        request.setDynamicTestIndividualVo(attempt);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {

        // Request Variables
        this.listener = listener;

        // Request URL
        String rootURL = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),
                mContext);
        // No placeholders are formatted here: every attempt detail goes in the body instead of the
        // URL.
        String url = rootURL + mContext.getResources().getString(StringResources.service_url_submit_omr_dyanmic_test_details);


        // Request body
        String body = buildAttemptJson();

        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));


        // Request object
        JsonObjectRequest dynamicJsonRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, params, request.getEndpoint(), body, this, 300000);



        //Adding request in queue
        RequestManager.getInstance(mContext).addToRequestQueue(dynamicJsonRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
