/*
 * Fetches the recipient list for a user, optionally narrowed to one message type, and hands the
 * raw reply to an observer. prepare has to run before send, as it creates the NotificationResponse
 * whose endpoint send uses to build and tag the request. send picks a URL pattern, adds session
 * headers and queues a JSON GET. onResponse or onError then complete that same response.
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
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class RecipientListRequest implements RequestCallback, ResponseListener {
    /**
     * Set once in the constructor and used for resources, preferences, error text and the request
     * queue.
     */
    private final Context mContext;
    /**
     * userCode always fills the first URL slot, and a non-empty messageType selects the longer
     * pattern.
     */
    String userCode, messageType;
    RequestObserver callback;
    NotificationResponse response;

    public RecipientListRequest(Context context, String userCode, String messageType) {
        mContext = context;
        this.userCode = userCode;
        this.messageType = messageType;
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
        // The reply text is stored unparsed as the message.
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
                + String.format(mContext.getResources().getString(StringResources.service_url_get_recipient_list), userCode);
        // A null or empty messageType keeps the one-slot pattern. Otherwise the URL is rebuilt
        // from the root, with the type passed to String.format as is for the second slot.
        if(!TextUtils.isEmpty(messageType)) {
            requestUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext)
                    + String.format(mContext.getResources().getString(StringResources.service_url_get_recipient_list_with_messagetype), userCode,messageType);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // 0 is Volley's GET method code, and the body is empty.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, mContext, 0, requestUrl,
                headers, response.getEndpoint(), "", RecipientListRequest.this,
                60000);

        RequestManager.getInstance(mContext).addToRequestQueue(request, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
