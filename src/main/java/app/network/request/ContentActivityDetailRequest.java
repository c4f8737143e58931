/*
 * Sends the record of one content access to the server as a JSON body. prepare creates the
 * response object and copies the record's user code, product code and summary id into it. send
 * builds the body from the record and enqueues the request with this object as its listener. Each
 * handler stamps the record's individual id on the response as its request id, so the observer can
 * match a result to the record it came from.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.ActivityAccessRecord;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class ContentActivityDetailRequest implements RequestCallback, ResponseListener {

    /**
     * This is the only data source: prepare, buildBody and both handlers all read from this one
     * record.
     */
    private ActivityAccessRecord mUserActivityContentDetail;
    NotificationResponse request;
    RequestObserver listener;

    private Context mContext;


    public ContentActivityDetailRequest(ActivityAccessRecord UserActivityContentDetail, Context context) {
        mUserActivityContentDetail = UserActivityContentDetail;
        mContext = context;
    }

    @Override
    public void onError(VolleyError volleyError) {
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, mContext));
        // The failure carries the same request id as a success, so the caller can tell which
        // record failed.
        request.setRequestId(mUserActivityContentDetail.getUserActivityIndividualId());
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        request.setCode(200);
        request.setMessage(response.toString());
        request.setRequestId(mUserActivityContentDetail.getUserActivityIndividualId());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        this.request = new NotificationResponse();
        request.setEndpoint(endpoint);
        // The three values go into message slots one, two and three. The response carries them
        // back to the observer, and they are also sent in the body.
        request.setResponseMessageTypeOne(mUserActivityContentDetail.getUserCode());
        request.setResponseMessageTypeTwo(mUserActivityContentDetail.getProductCode());
        request.setResponseMessageTypeThree(mUserActivityContentDetail.getUserActivitySummaryId());
    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        String url = appRootUrl + mContext.getResources().getString(StringResources.service_url_user_send_content_activity_detail);
        // The body is built when send runs, so it reflects the record's values at that moment and
        // not at construction time.
        String requestBody = buildBody();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));

        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, params, request.getEndpoint(), requestBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }

    /**
     * Maps the record onto the server's field names: the individual id is sent as
     * StudentContentActivityIndividualId and the summary id as StudentContentActivitySummaryId.
     */
    private String buildBody() {

        JSONObject jsonDownloadedObject = new JSONObject();

        try {
            // Unlike the analytics upload, no field is skipped when empty; under org.json, putting
            // a null value removes that key instead of storing it.
            jsonDownloadedObject.put("StudentContentActivityIndividualId", mUserActivityContentDetail.getUserActivityIndividualId());
            jsonDownloadedObject.put("UserCode", mUserActivityContentDetail.getUserCode());
            jsonDownloadedObject.put("CenterCode", mUserActivityContentDetail.getCenterCode());
            jsonDownloadedObject.put("BatchCode", mUserActivityContentDetail.getBatchCode());
            jsonDownloadedObject.put("ProductCode", mUserActivityContentDetail.getProductCode());
            jsonDownloadedObject.put("ProductContentCode", mUserActivityContentDetail.getProductContentCode());
            jsonDownloadedObject.put("AccessDate", mUserActivityContentDetail.getAccessDate());
            jsonDownloadedObject.put("AccessDuration", mUserActivityContentDetail.getAccessDuration());
            jsonDownloadedObject.put("StudentContentActivitySummaryId", mUserActivityContentDetail.getUserActivitySummaryId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonDownloadedObject.toString();
    }
}
