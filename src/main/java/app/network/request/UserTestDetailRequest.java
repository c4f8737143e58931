/*
 * Uploads one finished test's summary and per-question results to the server as an encrypted JSON
 * body. buildJsonBody copies the TestSummary and each of its QuestionDetail entries into JSON,
 * encrypts that text with AesCipher, Base64-encodes the result and wraps it under ApiData. send
 * posts that body with an Enc header and the shared request headers. prepare must run before send,
 * because send reads the endpoint from the response prepare creates. Both callbacks attach the
 * original summary to the response, so the observer knows which test the outcome concerns.
 */
package app.network.request;

import android.content.Context;
import android.util.Log;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.QuestionDetail;
import app.exam.model.TestSummary;
import app.main.StringResources;
import app.response.UserActivityResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.AesCipher;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.Base64Codec;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used to send user test summery details.
 */

public class UserTestDetailRequest implements RequestCallback, ResponseListener {
    UserActivityResponse response;
    RequestObserver listener;
    private Context mContext;

    /**
     * The summary being sent; it is handed back to the observer in both callbacks.
     */
    private TestSummary mUserActivityTestDetail;


    public UserTestDetailRequest(TestSummary userActivityTestDetail, Context context) {

        this.mUserActivityTestDetail = userActivityTestDetail;
        this.mContext = context;
    }

    /**
     * Json body craeted and encrypted.
     *
     * @return  Encoded String.
     */
    private String buildJsonBody() {

        // Stays empty until encryption succeeds, so any exception while building leaves the
        // returned body as {}.
        JSONObject MainObj = new JSONObject();
        JSONObject jsonObjTestDetail;
        try {

            jsonObjTestDetail = new JSONObject();
            // The code is translated by mapTestType; an unrecognised code is sent as an empty
            // string.
            jsonObjTestDetail.put("TestType", mapTestType(mUserActivityTestDetail.getTestType()));

            jsonObjTestDetail.put("ObjTestScoreIndividualDetailsId", mUserActivityTestDetail.getTestScoreIndividualId());

            jsonObjTestDetail.put("UserCode", mUserActivityTestDetail.getUserCode());

            jsonObjTestDetail.put("CenterCode", mUserActivityTestDetail.getCenterCode());
            jsonObjTestDetail.put("BatchCode", mUserActivityTestDetail.getBatchCode());
            jsonObjTestDetail.put("ProductCode", mUserActivityTestDetail.getProductCode());
            jsonObjTestDetail.put("ProductContentCode", mUserActivityTestDetail.getProductContentCode());
            jsonObjTestDetail.put("TestCode", mUserActivityTestDetail.getTestCode());
            jsonObjTestDetail.put("TestActualDuration", mUserActivityTestDetail.getTestActualDuration());
            jsonObjTestDetail.put("TestAttemptedDuration", mUserActivityTestDetail.getTestAttemptedDuration());
            jsonObjTestDetail.put("TestTotalMarks", mUserActivityTestDetail.getTestTotalMarks());
            jsonObjTestDetail.put("MarksObtained", mUserActivityTestDetail.getMarksObtained());
            jsonObjTestDetail.put("TotalQuestion", mUserActivityTestDetail.getTotalQuestion());
            // The three counts arrive as text, are parsed as decimals and then rounded, e.g. "4.0"
            // becomes 4 and "2.5" becomes 3; a non-numeric or null value throws and ends in the
            // catch below.
            jsonObjTestDetail.put("SkipQuestionCount", (int) Math.round(Double.parseDouble(mUserActivityTestDetail.getSkipQuestionCount())));
            jsonObjTestDetail.put("RightAnswerCount", (int) Math.round(Double.parseDouble(mUserActivityTestDetail.getRightAnswerCount())));
            jsonObjTestDetail.put("WrongAnswerCount", (int) Math.round(Double.parseDouble( mUserActivityTestDetail.getWrongAnswerCount())));
            jsonObjTestDetail.put("Percentage", mUserActivityTestDetail.getPercentage());
            jsonObjTestDetail.put("AttemptedTestDate", mUserActivityTestDetail.getAttemptedTestDate());
            jsonObjTestDetail.put("ObjTestScoreSummaryDetailsId", mUserActivityTestDetail.getTestSummeryDetailId());

            JSONArray jsonQuestionArray = new JSONArray();
            JSONObject jsonquestion;
            // One object per question in list order; an empty list sends an empty Question array.
            for (QuestionDetail questionDetail : mUserActivityTestDetail.getQuestionList()) {
                jsonquestion = new JSONObject();
                jsonquestion.put("ObjTestResultDetailsId", questionDetail.getQuestionActivityID());
                jsonquestion.put("QuestionCode", questionDetail.getQuestionCode());
                jsonquestion.put("IsAnsweredCorrect", questionDetail.isAnswerCorrect());
                jsonquestion.put("AttemptedAnswer", questionDetail.getAttemptedAns());
                jsonquestion.put("QuestionMarks", questionDetail.getQuestionmarks());
                jsonquestion.put("QuestionMarksObtained", questionDetail.getQuestionMarksObtained());
                jsonquestion.put("IsTextualSolnViewed", questionDetail.isTextualSolnViewed());
                jsonquestion.put("IsTATSolnViewed", questionDetail.isTATSolnViewed());
                jsonquestion.put("QuestionDuration", questionDetail.getQuestionDuration());
                jsonquestion.put("AnswerOrderSeq", questionDetail.getUserAnswerOptionOrder());
                jsonquestion.put("IsQuestionSkipped",questionDetail.isSkip());
                jsonquestion.put("IsAVSolnViewed",questionDetail.isAVSolnViewed());
                jsonQuestionArray.put(jsonquestion);
            }
            jsonObjTestDetail.put("Question", jsonQuestionArray);
            //  encryption required.
            String plainString = jsonObjTestDetail.toString();
            String strEnc;
            byte[] bytearrEnc;
            // The init vector starts as the same string resource that is used as the key.
            String initVector = mContext.getResources().getString(StringResources.admin_temp_key);
            // Example: a 20-character user code supplies its first 16 characters as the init
            // vector; a 10-character or empty code leaves the resource value in place.
            if (!AppUtils.getUserCode(mContext).equals("") && AppUtils.getUserCode(mContext).length() >= 16) {
                initVector = AppUtils.getUserCode(mContext).substring(0, 16);
            }
            bytearrEnc = AesCipher.encrypt(plainString.getBytes(), mContext.getResources().getString(StringResources.admin_temp_key), initVector);
            // Base64 turns the encrypted bytes into text that can sit inside a JSON string.
            strEnc = Base64Codec.encode(bytearrEnc);
            Log.d("SAN", "strEnc-->" + strEnc);
            // Only the encrypted text goes into the body; send adds an Enc header of 1 alongside
            // it.
            MainObj.put("ApiData", strEnc);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return MainObj.toString();
    }

    /**
     * Mapping Test type based on String.
     */
    private String mapTestType(String testType) {

        // Codes 02 and 04 map to their own names, 05 and 06 share one, and any other code yields
        // an empty string; a null code throws on equals.
        String testTypeFinal = "";

        if (testType.equals("02")) {
            testTypeFinal = "EOMOBJ";
        } else if (testType.equals("04")) {
            testTypeFinal = "EOLOBJ";
        } else if (testType.equals("05") ||testType.equals("06") ) {
            testTypeFinal = "EOCOBJ";
        }
        return testTypeFinal;

    }


    @Override
    public void onError(VolleyError reason) {
        response.setMessage(ErrorMessages.getErrorMessage(reason, mContext));
        // Attaching the summary lets the observer identify the test whose upload failed.
        response.setUserActivityTestDetail(mUserActivityTestDetail);
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);

    }

    @Override
    public void onResponse(Object res) {
        // The reply text is passed on unparsed with code 200, together with the summary that was
        // sent.
        response.setCode(200);
        response.setMessage(res.toString());
        response.setUserActivityTestDetail(mUserActivityTestDetail);
        listener.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        response = new UserActivityResponse();
        response.setEndpoint(endpoint);

    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        String strReqUrl = serviceRootUrl + mContext.getResources().getString(StringResources.service_url_user_send_test_detail);

        // The whole body, including encryption, is produced before the headers are assembled.
        String strReqJson = buildJsonBody();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("Enc", "1");
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));

        // 1 is the value of Volley's POST method; the encrypted JSON is the body and the timeout
        // argument is 300000, five minutes in milliseconds.
        JsonObjectRequest put = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, strReqUrl, headers, response.getEndpoint(),
                strReqJson, this, 5 * 60 * 1000);
        // Tagged with the endpoint name so it can be cancelled by that name.
        RequestManager.getInstance(mContext).addToRequestQueue(put, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
