/*
 * Reports a correction summary's upload status to the server, with the summary id and correction
 * status formatted into the URL and an empty body. prepare creates a PairResponse carrying the
 * endpoint and the summary's test code and test type code. send queues the request. onResponse
 * stores the server's Success value as the message, while onError stores the error text and code.
 * Each callback then passes that response to the listener.
 */
package app.network.request;

import android.content.Context;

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

public class SubjectiveUploadStatusTask implements RequestCallback, ResponseListener {
    /**
     * Read in prepare for the test codes and in send for the URL values.
     */
    private AnswerSheetSummary mSubjectiveTestDetail;
    private Context mContext;
    PairResponse response;
    RequestObserver listener;

    public SubjectiveUploadStatusTask(AnswerSheetSummary subjectiveTestDetail, Context context)
    {
        this.mSubjectiveTestDetail = subjectiveTestDetail;
        this.mContext = context;
    }

    @Override
    public void onError(VolleyError error)
    {
        // The test codes set in prepare stay on the response, so the listener can tell which
        // test's status update failed.
        response.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object responseVal)
    {
        // The code is set to 200 before the payload is checked, so a response without "Success"
        // still reaches onRequestSucceeded as a success with no message set here.
        response.setCode(200);
        JSONObject object = (JSONObject)responseVal;
        if (object.has("Success"))
        {
            try
            {
                // getString coerces a non-string Success value to its string form, so a boolean
                // true arrives as "true".
                response.setMessage(object.getString("Success"));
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
        // The test codes are copied here rather than in the callbacks, so both outcomes carry
        // them.
        response = new PairResponse();
        response.setEndpoint(endpoint);
        response.setTestCode(mSubjectiveTestDetail.getTestCode());
        response.setTestTypeCode(mSubjectiveTestDetail.getTestTypeCode());
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        // The summary id and correction status fill the upload status pattern in that order, with
        // no encoding step here. The status goes as stored, with no Uploading default as in
        // SubjectivePaperTask.
        String url = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext) + String.format(mContext.getResources().getString(StringResources.service_url_send_subjective_paper_upload_status_details), mSubjectiveTestDetail.getSubjPaperCorrectionSummaryId(),mSubjectiveTestDetail.getCorrectionStatus());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // Method value 1 with an empty body; everything the server needs is in the URL and
        // headers.
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, headers, this.response.getEndpoint(), "", this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }
}
