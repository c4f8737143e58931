/*
 * Fetches the list of message types for one user and hands the raw JSON text to an observer. send
 * builds the URL from the configured root and the user code, adds the shared headers and queues a
 * GET with a one-minute timeout, tagged by endpoint name. prepare must run first, since send reads
 * the endpoint from the response that prepare creates, and the callbacks fill that response.
 */
package app.network.request;

import android.content.Context;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

/**
 * Used to get Message type list from server.
 */
public class MessageTypeListRequest implements RequestCallback, ResponseListener {
    NotificationResponse response;
    RequestObserver listener;
    String userCode;
    private final Context mContext;

    public MessageTypeListRequest(Context mContext, String userCode) {
        this.mContext=mContext;
        this.userCode = userCode;
    }
    @Override
    public void onError(VolleyError reason) {
        // The observer receives the same response object on failure as on success, told apart by
        // its code and by which callback is called.
        response.setMessage(ErrorMessages.getErrorMessage(reason,mContext));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response) {

        // Success always carries code 200 and the reply's JSON text, unparsed.
        this.response.setCode(200);
        this.response.setMessage(response.toString());

        listener.onRequestSucceeded(this.response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        response = new NotificationResponse();
        response.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        // userCode is the only value put into the template; String.format writes a null code as
        // the text null.
        String strRequestUrl = serviceRootUrl + String.format(mContext.getResources().getString(StringResources.service_url_get_messagetype_list), userCode);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // 0 is the value of Volley's GET method; the body is empty and the timeout argument is
        // 60000, one minute in milliseconds.
        JsonObjectRequest post = ApiRequestFactory.createJsonRequest(false, debug ,mContext, 0, strRequestUrl, headers, response.getEndpoint(),
                "", this, 60 * 1000);
        RequestManager.getInstance(mContext).addToRequestQueue(post, response.getEndpoint().toString());
        response.setRequest(this);
    }

}
