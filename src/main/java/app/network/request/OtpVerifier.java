/*
 * Verifies a one-time password with the server and returns the reply to a RequestObserver. prepare
 * stores the OTP as the response's request id. send puts the OTP into the verify URL and sends the
 * device code given to the constructor. The callbacks then fill the same NotificationResponse with
 * the code and message.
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

public class OtpVerifier implements RequestCallback,ResponseListener{

    Context context;
    RequestObserver listener;
   NotificationResponse request;
   /**
    * deviceCode comes from the caller rather than from the stored preference read by the other
    * senders.
    */
   String otp, deviceCode ;

    public OtpVerifier( String otp, String deviceCode, Context context)
    {
        this.otp = otp;
        this.deviceCode = deviceCode;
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
        // The OTP is copied into the request id, so the observer can tell which code a result
        // belongs to.
        request.setRequestId(otp);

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
        String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_verify_otp),otp);


        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources()
                .getString(StringResources.app_id));
        // AppCode is the one extra parameter here. It stays at the default literal unless the
        // package name contains the matched substring, in which case the alternative literal is
        // sent.
        String appCode = "LMS";
        if(context.getPackageName().contains("roboconnect"))
            appCode = "RCONNECT";
        params.put("AppCode", appCode);

        // Sent exactly as given, with no fallback to the stored device code.
        params.put("DeviceCode", deviceCode);
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));


        // Request object
        JsonObjectRequest jsonRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 1, url, params, request.getEndpoint(), "", this, 300000);


        //Adding request in queue
        RequestManager.getInstance(context).addToRequestQueue(jsonRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
