/*
 * Fetches the details of one corrected answer sheet, whose correction summary id is placed in the
 * URL. Unlike the other requests here, it reports through a DataResponse, so on success the
 * observer also receives the AnswerSheetSummary the request was built from. prepare must create
 * that response object before send reads its endpoint, and both handlers fill it in for the
 * observer that send stored.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.AppNotification;
import api.request.ApiRequestFactory;
import app.response.DataResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class CorrectedPaperRequest implements RequestCallback, ResponseListener {

    private final Context mContext;
    /**
     * Created by prepare; onResponse attaches the paper to it as data.
     */
    DataResponse request;
    RequestObserver listener;
    /**
     * Used for the correction summary id when the URL is built, and again as the data returned on
     * success.
     */
    AnswerSheetSummary paper;

    public CorrectedPaperRequest(AnswerSheetSummary corrPaper, AppNotification mNotification, Context context) {
        mContext = context;
        paper = corrPaper;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // A failure carries only the message and code; the paper is not attached in this case.
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        request.setCode(200);
        // Only a success gets the original summary object attached, together with the raw response
        // text.
        request.setData(paper);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        this.request = new DataResponse();
        request.setEndpoint(endpoint);

    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        // The paper's correction summary id is the only value substituted into the URL template.
        String url = appRootUrl + String.format(mContext.getResources().getString(StringResources.service_url_get_corrected_paper_details), paper.getSubjPaperCorrectionSummaryId());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The lookup needs only the URL, so the body is empty.
        String requestBody = "";

        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 0, url, params, request.getEndpoint(), requestBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        // Links the response object back to this request once it has been queued.
        request.setRequest(this);
    }
}
