/*
 * Acknowledges a single notification by putting its code into the ack URL and sending the shared
 * app and user parameters with an empty body. The observer passed to send receives the
 * NotificationResponse through onRequestSucceeded, with code 200 and the raw reply text. On
 * failure it arrives through onRequestFailed, with the translated error message and the last error
 * code.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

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

/**
 * Sends the acknowledgement for one notification code. prepare must run before
 * send, which reads the endpoint from the response object created there.
 */
public class NotificationAckSender implements RequestCallback,ResponseListener {


    Context context;
    RequestObserver listener;
   NotificationResponse request;
   /**
    * The notification code is used only in the URL. It is not copied into the response, so the
    * observer cannot read it back from there.
    */
   String code;

    public NotificationAckSender(String code, Context context)
    {
        this.code = code;
        this.context = context;
    }

    @Override
    public void onError(VolleyError error) {
        request.setMessage(ErrorMessages.getErrorMessage(error,context));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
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

        // Request Variables
        this.listener=listener;

        // Request URL
        String rootURL = PreferenceUtils.getString2(
                "pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),
                context);
        // Only the code fills the ack URL's placeholder. The root comes from the pref_api_root_url
        // preference, with the service_url_root resource passed as its default.
        String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_send_notification_ack),code);


        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources()
                .getString(StringResources.app_id));

        // Device code and token are read with "" as the default, so the values sent depend on what
        // was stored earlier.
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));


        // Request object
        JsonObjectRequest jsonRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 1, url, params, request.getEndpoint(), "", this, 300000);


        //Adding request in queue
        RequestManager.getInstance(context).addToRequestQueue(jsonRequest, request.getEndpoint().toString());
        // The response is linked back to this sender only after the request has been queued.
        request.setRequest(this);
    }
}
