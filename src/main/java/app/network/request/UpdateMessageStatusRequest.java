/*
 * Sends the new status of one message to the server and reports the result to a RequestObserver.
 * prepare creates the NotificationResponse. send formats the URL and queues a request with an
 * empty body and this object as listener. The later onResponse or onError fills the same response
 * for the observer.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class UpdateMessageStatusRequest implements RequestCallback, ResponseListener {

    private String mMessageId;

    private String mStatus;

    NotificationResponse request;

    RequestObserver listener;

    private Context mContext;

    /**
     * Status comes first and message id second here, while the URL template takes message id
     * first.
     */
    public UpdateMessageStatusRequest(String status, String messageId,
            Context context) {
        this.mStatus = status;
        this.mMessageId = messageId;
        this.mContext = context;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // The message is resolved before getLastErrorCode is read. Failures go through
        // onRequestFailed.
        request.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // Code 200 and the raw response text, unparsed.
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        request = new NotificationResponse();
        request.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        // Same service_url_send_message template as SendMessageRequest, filled with message id,
        // then status. Unlike there, a null or empty status is passed through with no "Sending"
        // fallback, and String.format writes null as "null".
        String reqUrl = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root), mContext)
                + String.format(mContext.getResources().getString(
                StringResources.service_url_send_message), mMessageId,
                mStatus);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // Empty body with 1, as the message requests here pass; only the URL carries the id and
        // status.
        com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, reqUrl, headers, request.getEndpoint(), "", this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(apiRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
