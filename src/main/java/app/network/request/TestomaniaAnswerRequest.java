/*
 * Posts one answered question as JSON to the remote API and reports the raw reply to an observer.
 * toJson turns the QuestionDetail given at construction into the body. prepare must run before
 * send, because it creates the NotificationResponse whose endpoint send uses. send stores the
 * observer, builds the body and session headers, and queues the request. The Volley callbacks then
 * fill that response with the reply text, or with an error message and code.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.QuestionDetail;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It can be used to submit a Testomania answer.
 */
public class TestomaniaAnswerRequest implements RequestCallback, ResponseListener {
    QuestionDetail answer;
    RequestObserver callback;
    NotificationResponse response;
    private Context mContext;

    public TestomaniaAnswerRequest(QuestionDetail userAnswer, Context context) {
        answer = userAnswer;
        mContext = context;
    }

    /**
     * Builds the body from seven fields of the answer. StudentAnswer becomes an empty string when
     * no option was selected, since org.json drops a key whose value is null. For example, a null
     * selection with duration 12 gives StudentAnswer "" and TimeSpent 12. A JSONException is
     * printed, and the partial object is still returned, trimmed.
     */
    public String toJson() {
        JSONObject jsonQuiz = new JSONObject();
        try {
            jsonQuiz.put("TestomaniaQuestionDetailsId", answer.getTestomaniaQuestionDetailsId());
            jsonQuiz.put("StudentTestomaniaPropertyId", answer.getStudentTestomaniaPropertyId());
            jsonQuiz.put("QuestionId", answer.getQuestionId());
            jsonQuiz.put("StudentAnswer", TextUtils.isEmpty(answer.getUserSelectedOption()) ? "" : answer.getUserSelectedOption());
            jsonQuiz.put("TimeSpent", answer.getQuestionDuration());
            jsonQuiz.put("AnswerSelected", answer.getUserAnswerOptionOrder());
            jsonQuiz.put("QuestionTagId", answer.getQuestionTagId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonQuiz.toString().trim();
    }

    @Override
    public void onError(VolleyError error) {
        response.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        response.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object obj) {
        response.setCode(HttpURLConnection.HTTP_OK);
        // The reply text is stored as the message without parsing.
        response.setMessage(obj.toString());
        callback.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint apiEndpoint) {
        response = new NotificationResponse();
        response.setEndpoint(apiEndpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        callback = requestObserver;
        String requestUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext)
                + mContext.getResources().getString(StringResources.service_url_testomania_questionsubmit);
        // The body is built at send time, so any change made to the QuestionDetail before send is
        // included.
        String data = toJson();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // 1 is Volley's POST method code, and the request carries the answer JSON.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, requestUrl,
                headers, response.getEndpoint(), data, TestomaniaAnswerRequest.this,
                60000);

        RequestManager.getInstance(mContext).addToRequestQueue(request, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
