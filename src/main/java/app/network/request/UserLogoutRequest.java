package app.network.request;

import android.content.Context;

import java.net.HttpURLConnection;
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
 * Logs the user out on the server. prepare must run first, because it creates call, which
 * the other three methods use unchecked.
 */
public class UserLogoutRequest implements RequestCallback, ResponseListener {

    RequestObserver callback;
    Context context;
    NotificationResponse call;

    public UserLogoutRequest(Context context) {
        this.context = context;
    }

    /**
     * Errors go to onRequestFailed, and success goes to onRequestSucceeded.
     */
    @Override
    public void onError(VolleyError networkError) {
        call.setMessage(ErrorMessages.getErrorMessage(networkError, context));
        call.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(call);
    }

    @Override
    public void onResponse(Object obj) {
        call.setCode(HttpURLConnection.HTTP_OK);
        call.setMessage(obj.toString());
        callback.onRequestSucceeded(call);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        call = new NotificationResponse();
        call.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),
                context);
        // With no arguments, String.format returns the path unchanged, provided the path holds no
        // format specifiers.
        url = url + String.format(context.getResources().getString(StringResources.service_url_user_logout));

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        // The token sent is whatever is stored now, or "" if there is none. The body itself is
        // empty.
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));

        // The request and the queue tag read the ApiEndpoint before call.setRequest(this)
        // replaces it, so keep the swap last.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                context,
                1,
                url,
                params,
                call.getEndpoint(),
                "",
                this,
                300000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);

    }
}
