/*
 * Serialises one finished test attempt and its per-question results into a single JSON document,
 * posts it with the session params, and hands the reply back to an observer with the attempt and
 * answers attached. buildJson produces an OTSAP object for the attempt and an OTSAPD array with
 * one entry per QuestionResult, in list order. prepare fills the response with the endpoint, the
 * answers and the attempt. send builds the body at that moment and queues the request, and
 * onResponse and onError then report through the observer that send stored.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.QuestionResult;
import app.exam.model.TestAttempt;
import app.main.StringResources;
import app.response.DynamicTestResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Submits one finished test attempt with its per-question answers. prepare must run before
 * send, onError or onResponse, because it creates submitCall, which all three use without
 * a null check.
 */
public class TestSubmitRequest implements RequestCallback, ResponseListener {
    RequestObserver callback;
    DynamicTestResponse submitCall;
    TestAttempt attempt;
    /**
     * Held by reference: buildJson reads it during send, and prepare attaches the same list to the
     * response, so changes made before send are what get submitted.
     */
    ArrayList<QuestionResult> answers;
    private Context mContext;

    public TestSubmitRequest(TestAttempt dynamicTestIndividualVo, ArrayList<QuestionResult> questionListDataVO, Context context) {
        attempt = dynamicTestIndividualVo;
        answers = questionListDataVO;
        mContext = context;
    }

    /**
     * Returns a string of the form {"OTSAP":{...},"OTSAPD":[...]}. It reads only attempt and
     * answers and changes no state, so it can be called on its own, for example to inspect a body
     * without sending it.
     */
    public String buildJson() {
        JSONObject requestMain = new JSONObject();
        JSONObject jsonAnswerSheet = new JSONObject();
        JSONArray jsonAnswers = new JSONArray();
        // If a put throws, because org.json rejects NaN or infinite numbers, the rest is skipped
        // and the partly built requestMain is returned. A throw inside the attempt block leaves
        // OTSAP out entirely, because requestMain.put("OTSAP") has not run yet.
        try {
            //putting dynamicTestIndividualVo
            jsonAnswerSheet.put("OnlineStudentAssignmentPaperID", attempt.getOnlineStudentAssignmentPaperID());
            jsonAnswerSheet.put("DeviceUniqueID", attempt.getDeviceUniqueID());
            jsonAnswerSheet.put("OnlineStudentAssignmentId", attempt.getOnlineStudentAssignmentID());
            jsonAnswerSheet.put("TestPaperId", attempt.getTestPaperId());
            jsonAnswerSheet.put("AttemptNumber", attempt.getAttemptNumber());
            jsonAnswerSheet.put("TotalMarks", attempt.getTotalMarks());
            jsonAnswerSheet.put("MarksObtained", attempt.getMarksObtained());
            jsonAnswerSheet.put("TotalQuestion", attempt.getTotalQuestion());
            jsonAnswerSheet.put("SkipQuestionCount", attempt.getSkipQuestionCount());
            jsonAnswerSheet.put("RightAnswerCount", attempt.getRightAnswerCount());
            jsonAnswerSheet.put("WrongAnswerCount", attempt.getWrongAnswerCount());
            jsonAnswerSheet.put("AttemptedDate", attempt.getAttemptedDate());
            jsonAnswerSheet.put("CompletedDate", attempt.getCompletedDate());
            jsonAnswerSheet.put("IsSolutionViewed", attempt.isSolutionViewed());
            jsonAnswerSheet.put("IsTestSubmitted", attempt.isTestSubmitted());
            jsonAnswerSheet.put("TestTime", attempt.getTestTime());
            jsonAnswerSheet.put("TotalTimeConsume", attempt.getTotalTimeConsume());
            jsonAnswerSheet.put("AutoSubmit", attempt.isAutoSubmitted());
            jsonAnswerSheet.put("ForcefulSubmit", attempt.isForcefulSubmit());
            // QuestionSequence is the only optional key in the attempt block. It is present only
            // when getRandomSequence() is neither null nor empty.
            if (!TextUtils.isEmpty(attempt.getRandomSequence()))
                jsonAnswerSheet.put("QuestionSequence", attempt.getRandomSequence());
            requestMain.put("OTSAP", jsonAnswerSheet);

            //putting list of questions
            for (QuestionResult questionListDataVO : answers) {
                final JSONObject jsonAnswer = new JSONObject();
                jsonAnswer.put("DeviceUniqueID", questionListDataVO.getDeviceUniqueID());
                jsonAnswer.put("PaperQuestionId",  questionListDataVO.getPaperQuestionId());
                jsonAnswer.put("PaperId", questionListDataVO.getPaperId());
                jsonAnswer.put("PaperSectionId", questionListDataVO.getPaperSectionId());
                jsonAnswer.put("QuestionId", questionListDataVO.getQuestionId());
                // StudentAnswer is normalised so that null and empty both send "" and the key
                // stays present. For other null values, Android's put drops the key instead.
                jsonAnswer.put("StudentAnswer", (TextUtils.isEmpty(questionListDataVO.getStudentAnswer()))? "":questionListDataVO.getStudentAnswer());
                jsonAnswer.put("AnswerSelected", questionListDataVO.getAnswerSelected());
                jsonAnswer.put("timespent", questionListDataVO.getTimeSpent());
                jsonAnswer.put("IsQuestionSkipped", questionListDataVO.isQuestionSkipped());
                jsonAnswer.put("AttemptedAnswer", questionListDataVO.isAttemptedAnswer());
                jsonAnswer.put("IsAnsweredCorrect", questionListDataVO.isAnsweredCorrect());
                jsonAnswer.put("QuestionMarks", questionListDataVO.getQuestionMarks());
                jsonAnswer.put("QuestionMarksObtained", questionListDataVO.getQuestionMarksObtained());
                jsonAnswer.put("IsTextualSolnViewed", questionListDataVO.isTextualSolnViewed());
                jsonAnswer.put("IsAVSolnViewed", questionListDataVO.isAVSolnViewed());
                jsonAnswer.put("IsTATSolnViewed", questionListDataVO.isTATSolnViewed());
                jsonAnswer.put("IsQuestonSubmitted", questionListDataVO.isQuestionSubmitted());
                jsonAnswer.put("CorrectToIncorrect", questionListDataVO.getCorrectToIncorrect());
                jsonAnswer.put("IncorrectToCorrect", questionListDataVO.getIncorrectToCorrect());
                jsonAnswer.put("IncorrectToIncorrect", questionListDataVO.getIncorrectToIncorrect());
                jsonAnswer.put("CorrectToUnanswered", questionListDataVO.getCorrectToUnanswered());
                jsonAnswer.put("InCorrectToUnanswered", questionListDataVO.getInCorrectToUnanswered());
                jsonAnswer.put("MarkforReview", questionListDataVO.isMarkforReview());
                jsonAnswer.put("AnsweredMarkedforReview", questionListDataVO.isAnsweredMarkedforReview());
                jsonAnswer.put("BonusMark", questionListDataVO.getBonusMark());

                jsonAnswers.put(jsonAnswer);
            }
            requestMain.put("OTSAPD", jsonAnswers);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestMain.toString();
    }

    /**
     * Failures reach the observer through onRequestFailed, and success through onRequestSucceeded.
     */
    @Override
    public void onError(VolleyError networkError) {
        // The code is read from ErrorMessages after the message is built from networkError; it is
        // not taken from networkError directly.
        submitCall.setMessage(ErrorMessages.getErrorMessage(networkError, mContext));
        submitCall.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(submitCall);
    }

    @Override
    public void onResponse(Object obj) {
        // Success covers any reply Volley delivers: code 200 and the full reply text, with no
        // parsing of the server's answer.
        submitCall.setCode(HttpURLConnection.HTTP_OK);
        submitCall.setMessage(obj.toString());
        callback.onRequestSucceeded(submitCall);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        // The observer later receives, alongside the reply, the same attempt and answers objects
        // this request was built with.
        submitCall = new DynamicTestResponse();
        submitCall.setEndpoint(endpoint);
        submitCall.setQuestionList(answers);
        submitCall.setDynamicTestIndividualVo(attempt);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),
                mContext);
        url = url + mContext.getResources().getString(StringResources.service_url_submit_dyanmic_test_details);
        // The body is built here, after the URL, so it captures attempt and answers as they are
        // when send runs.
        String json = buildJson();


        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));

        // submitCall.getEndpoint() is read here and again for the queue tag, which is why prepare
        // has to run first.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                mContext,
                1,
                url,
                params,
                submitCall.getEndpoint(),
                json,
                this,
                300000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(mContext).addToRequestQueue(sr, submitCall.getEndpoint().toString());

        //setting object not be passed to interface
        submitCall.setRequest(this);
    }
}
