/*
 * Reports one lecture attendance entry to the server as a JSON body. prepare creates the response
 * object and stores the product code given to the constructor in it. send builds the body from the
 * attendance record and enqueues the request with this object as its listener. Each handler sets
 * the record's lecture id as the response's request id before passing it to the observer that send
 * stored.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.LectureAttendance;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class LectureDetailsRequest implements RequestCallback, ResponseListener {

    private LectureAttendance mUSerActivityLectureDetailVo;
    NotificationResponse request;
    RequestObserver listener;
    private Context mContext;
    /**
     * Never sent to the server; it only comes back to the observer in response message slot one.
     */
    private final String mProductCode;

    public LectureDetailsRequest(LectureAttendance mUserLectureDetail, String productCode, Context context) {
        mUSerActivityLectureDetailVo = mUserLectureDetail;
        mContext = context;
        mProductCode = productCode;
    }

    @Override
    public void onError(VolleyError volleyError) {
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        // Sets the lecture id only after the message and code are in place, so the observer
        // receives a fully filled response.
        request.setRequestId(mUSerActivityLectureDetailVo.getLectureId());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        request.setCode(200);
        request.setMessage(response.toString());
        request.setRequestId(mUSerActivityLectureDetailVo.getLectureId());
        // Success reports to onRequestSucceeded with the same id that failure reports to
        // onRequestFailed.
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        this.request = new NotificationResponse();
        request.setEndpoint(endpoint);
        // The product code is in slot one here, while the lecture id travels as the request id.
        request.setResponseMessageTypeOne(mProductCode);
    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        String url = appRootUrl + mContext.getResources().getString(StringResources.service_url_user_send_lecture_details);
        // The body is built when send runs, so it reflects the record's values at that moment.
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
     * Turns the record into the server's field names. For example, the lecture id is sent as
     * StudentLectureAttendanceDetailsId and getReason as ReasonText.
     */
    private String buildBody() {
        JSONObject jsonDownloadedObject = new JSONObject();

        try {
            // These eight keys are written on every call; under org.json, putting a null value
            // removes the key instead of storing it.
            jsonDownloadedObject.put("StudentLectureAttendanceDetailsId", mUSerActivityLectureDetailVo.getLectureId());
            jsonDownloadedObject.put("UserCode", mUSerActivityLectureDetailVo.getUserCode());
            jsonDownloadedObject.put("CenterCode", mUSerActivityLectureDetailVo.getCenterCode());
            jsonDownloadedObject.put("BatchCode", mUSerActivityLectureDetailVo.getBatchCode());
            jsonDownloadedObject.put("LectureDetailsCode", mUSerActivityLectureDetailVo.getLectureDetailsCode());
            jsonDownloadedObject.put("Status", mUSerActivityLectureDetailVo.getStatus());
            jsonDownloadedObject.put("InTime", mUSerActivityLectureDetailVo.getInTime());
            jsonDownloadedObject.put("OutTime", mUSerActivityLectureDetailVo.getOutTime());
            // Both reason fields are optional and are left out when null or "", so an entry
            // without a reason sends neither key.
            if (!TextUtils.isEmpty(mUSerActivityLectureDetailVo.getReasonCode())) {
                jsonDownloadedObject.put("ReasonCode", mUSerActivityLectureDetailVo.getReasonCode());
            }
            if (!TextUtils.isEmpty(mUSerActivityLectureDetailVo.getReason())) {
                jsonDownloadedObject.put("ReasonText", mUSerActivityLectureDetailVo.getReason());
            }
        } catch (JSONException e) {
            // Keys written before a failing put stay in place, and the partial object is still
            // returned and sent.
            e.printStackTrace();
        }
        return jsonDownloadedObject.toString();
    }
}
