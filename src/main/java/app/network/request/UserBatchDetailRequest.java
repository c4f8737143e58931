/*
 * Fetches batch details for a user, optionally as of an activation date, and reports the raw
 * reply. prepare creates the NotificationResponse, records the endpoint and attaches the
 * AppNotification passed in, so the observer gets that item back with the result. prepare must run
 * before send, which reads the endpoint. send chooses a URL pattern, adds session headers and
 * queues a JSON GET, and onResponse or onError complete the same response.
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
import app.exam.model.AppNotification;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class UserBatchDetailRequest implements RequestCallback, ResponseListener {
    Context context;
    RequestObserver callback;
    NotificationResponse response;
    String userCode;
    /**
     * Returned to the observer on the response; it is never sent to the server.
     */
    AppNotification batch;
    String activationDate;

    public UserBatchDetailRequest(String userCode, String activationDate, AppNotification batch, Context context) {
        this.userCode = userCode;
        this.context = context;
        this.batch = batch;
        this.activationDate = activationDate;
    }

    @Override
    public void onError(VolleyError error) {
        // The error code is read right after getErrorMessage handles the error, and the observer
        // receives the response with the attached AppNotification still on it.
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object obj) {
        response.setCode(HttpURLConnection.HTTP_OK);
        response.setMessage(obj.toString());
        callback.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint apiEndpoint) {
        response = new NotificationResponse();
        response.setEndpoint(apiEndpoint);
        response.setNotificationVO(batch);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        callback = requestObserver;
        String requestUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                + String.format(context.getResources().getString(StringResources.service_url_user_batch_detail), userCode);
        // A null or empty date keeps the one-slot pattern. Otherwise the URL is rebuilt from the
        // root with two slots: the user code, and the date after it passes through
        // ApiRequestFactory.urlEncode.
        if(!TextUtils.isEmpty(activationDate)) {
            String encodedDate = ApiRequestFactory.urlEncode(activationDate);
            requestUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                    + String.format(context.getResources().getString(StringResources.service_url_user_batch_detail_with_date), userCode, encodedDate);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // 0 is Volley's GET method code, and the body is empty; the last argument is 300000.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 0, requestUrl,
                headers, response.getEndpoint(), "", UserBatchDetailRequest.this,
                300000);
        RequestManager.getInstance(context).addToRequestQueue(request, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
