/*
 * Sends one correction summary as JSON and reports the server's summary id back to a
 * RequestObserver. prepare creates a PairResponse and copies the test code and test type code onto
 * it, so a failure reported through onError still carries them. send builds the body from the
 * AnswerSheetSummary and queues it. onResponse stores the returned summary id as the message.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.AnswerSheetSummary;
import app.main.StringResources;
import app.response.PairResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Sends one subjective paper correction summary as a JSON body. prepare must run first: it
 * creates the response and sets the test codes, so both outcome paths carry them.
 */
public class SubjectivePaperTask implements RequestCallback, ResponseListener {
    /**
     * Read in prepare, in buildBody during send, and again in onResponse.
     */
    private AnswerSheetSummary mSubjectiveTestDetail;
    private Context mContext;
    PairResponse response;
    RequestObserver listener;

    public SubjectivePaperTask(AnswerSheetSummary subjectiveTestDetail, Context context)
    {
        this.mSubjectiveTestDetail = subjectiveTestDetail;
        this.mContext = context;
    }

    private String buildBody() {
        JSONObject main = new JSONObject();
        try {
            // A missing summary id is sent as an empty string, so the key is always present.
            String answerId = mSubjectiveTestDetail.getSubjPaperCorrectionSummaryId();
            if (TextUtils.isEmpty(answerId)) {
                answerId = "";
            }
            main.put("SubjectivePaperCorrectionSummaryId", answerId);
            // These four values are put without an empty check. JSONObject.put removes the key for
            // a null value, so a null one is left out of the body.
            main.put("UserCode", mSubjectiveTestDetail.getStudentUserCode());
            main.put("ProductCode", mSubjectiveTestDetail.getProductCode());
            main.put("ProductContentCode", mSubjectiveTestDetail.getProductContentCode());
            main.put("TestCode", mSubjectiveTestDetail.getTestCode());
            String subDate = mSubjectiveTestDetail.getSubmissionDate();
            if (TextUtils.isEmpty(subDate)) {
                // With no stored date, the current local time is sent in the yyyy-MM-dd HH:mm
                // layout, to the minute.
                subDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            }
            main.put("SubmissionDate", subDate);
            String correctionStatus = mSubjectiveTestDetail.getCorrectionStatus();
            if (TextUtils.isEmpty(correctionStatus)) {
                // A summary with no status is reported as Uploading.
                correctionStatus = "Uploading";
            }
            main.put("CorrectionStatus", correctionStatus);
            DecimalFormat df = new DecimalFormat("0.00");
            df.setMaximumFractionDigits(2);
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getTotalPaperMark())) {
                // A mark that does not parse as a float makes parseFloat throw
                // NumberFormatException. The JSONException catch does not handle it, so send stops
                // before the request is queued.
                Float value = Float.parseFloat(mSubjectiveTestDetail.getTotalPaperMark());
                df.format(value);
                // The float's own string form is sent, so a stored "45" goes out as "45.0" and
                // "7.5" stays "7.5".
                main.put("TotalPaperMarks", "" + value);
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getTotalMarksScored())) {
                Float value = Float.parseFloat(mSubjectiveTestDetail.getTotalMarksScored());
                df.format(value);
                main.put("TotalMarksScored", "" + value);
            }
            // The remaining audit fields are sent only when non-empty; an empty value leaves the
            // key out rather than sending it blank.
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCorrectBy())) {
                main.put("CorrectedBy", mSubjectiveTestDetail.getCorrectBy());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCorrectionDate())) {
                main.put("CorrectionDate", mSubjectiveTestDetail.getCorrectionDate());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCreatedOn())) {
                main.put("CreatedOn", mSubjectiveTestDetail.getCreatedOn());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getCreatedBy())) {
                main.put("CreatedBy", mSubjectiveTestDetail.getCreatedBy());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getModifiedOn())) {
                main.put("ModifiedOn", mSubjectiveTestDetail.getModifiedOn());
            }
            if (!TextUtils.isEmpty(mSubjectiveTestDetail.getModifiedBy())) {
                main.put("ModifiedBy", mSubjectiveTestDetail.getModifiedBy());
            }
            // IsDeleted is included whatever its value.
            main.put("IsDeleted", mSubjectiveTestDetail.isDeleted());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    @Override
    public void onError(VolleyError error)
    {
        response.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        // The test codes set in prepare stay on the response, so the failure can be matched to its
        // test.
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object responseVal)
    {
        // Code 200 is set before the payload is checked. A reply without the key still reaches
        // onRequestSucceeded, with the test codes from prepare and no message set here.
        response.setCode(200);
        JSONObject object = (JSONObject)responseVal;
        if (object.has("SubjectivePaperCorrectionSummaryId"))
        {
            try
            {
                // The server's summary id becomes the message, and the test codes are set again to
                // the same values as in prepare.
                response.setMessage(object.getString("SubjectivePaperCorrectionSummaryId"));
                response.setTestCode(mSubjectiveTestDetail.getTestCode());
                response.setTestTypeCode(mSubjectiveTestDetail.getTestTypeCode());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        listener.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint)
    {
        // A new PairResponse on each prepare call drops any message or code from an earlier send.
        response = new PairResponse();
        response.setEndpoint(endpoint);
        response.setTestCode(mSubjectiveTestDetail.getTestCode());
        response.setTestTypeCode(mSubjectiveTestDetail.getTestTypeCode());
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String url = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext) + mContext.getResources().getString(StringResources.service_url_send_subjective_paper_details);
        // The body is built at send time from the current summary.
        String body = buildBody();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The response field's endpoint is read here and
        // as the queue tag before the last line replaces it with this task.
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, headers, this.response.getEndpoint(), body, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }
}
