/*
 * Logs a user in against the remote API in one of two ways chosen at construction: by a device
 * identifier placed in the URL, or by user name and password sent as an HTTP Basic Authorization
 * header. The caller must call prepare with an endpoint before send, because prepare creates the
 * RegisterResponse whose endpoint send reads to build and tag the request. send stores the
 * observer, builds the headers and queues the request through RequestManager. Volley then calls
 * onResponse or onError, which fill that same response and hand it to the stored observer.
 */
package app.network.request;

import android.content.Context;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import api.request.ApiRequestFactory;
import app.response.RegisterResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRequest implements RequestCallback, ResponseListener {
    Context context;
    RequestObserver callback;
    /**
     * Chooses the branch in send: true puts deviceId in the URL, false sends userName and password
     * in an Authorization header.
     */
    boolean useDeviceId;
    String deviceId;
    String userName, password;
    /**
     * Created anew by each prepare call and shared by send, onResponse and onError; it is null
     * until prepare runs.
     */
    RegisterResponse response;

    public AuthenticationRequest(boolean useDeviceId, String userName, String password, String deviceId, Context context) {
        this.useDeviceId = useDeviceId;
        this.userName = userName;
        this.password = password;
        this.deviceId = deviceId;
        this.context = context;
    }

    @Override
    public void onError(VolleyError error) {
        // The status code is read only after getErrorMessage has handled this error, so keep the
        // two calls in this order; the observer then gets the response object that prepare
        // created.
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        // The code, credentials and message are set only when the JSON has a Success key; without
        // it the response keeps only what prepare set, and the observer is still told the request
        // succeeded.
        if (jsonObject.has("Success")) {
            try {
                response.setCode(HttpURLConnection.HTTP_OK);
                response.setUserName(this.userName);
                response.setPassword(this.password);
                response.setMessage(jsonObject.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint apiEndpoint) {
        response = new RegisterResponse();
        response.setEndpoint(apiEndpoint);
        // Only the forgot-password endpoint also records the user name as the login id on the
        // response.
        if (apiEndpoint == ApiEndpoint.USER_AUTHENTICATION_UNIQUE_DEVICE_KEY_FORGET_PASSWORD) {
            response.setLoginId(this.userName);
        }
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        callback = requestObserver;
        if (useDeviceId) {
            // A root URL saved under pref_api_root_url takes precedence over the bundled default,
            // and the device id fills the single format slot of the path pattern.
            String requestUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                    + String.format(context.getResources().getString(StringResources.service_url_user_authentication_by_deviceid), deviceId);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("appversion", AppUtils.getAppVersionName(context));
            headers.put("AppId", context.getResources().getString(StringResources.app_id));
            // AppCode takes one of two fixed values, depending on whether the app's package name
            // contains the given substring.
            if (context.getPackageName().contains("roboconnect") == true) {
                headers.put("AppCode", "RCONNECT");
            } else {
                headers.put("AppCode", "LMS");
            }
            // Volley's Request.Method numbers 1 as POST. The body is empty, and the last argument,
            // 600000, is ten times the 60000 that the password branch passes.
            JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 1, requestUrl,
                    headers, response.getEndpoint(), "", AuthenticationRequest.this,
                    600000);

            RequestManager.getInstance(context).addToRequestQueue(request, response.getEndpoint().toString());
        } else {
            String requestUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                    + String.format(context.getResources().getString(StringResources.service_url_user_authentication_by_username_password));
            HashMap headers = new HashMap();
            headers.put("appversion", AppUtils.getAppVersionName(context));
            String auth = userName + ":" + password;
            // NO_WRAP keeps the Base64 text on one line, as a header value requires. For example,
            // user a with password b joins to a:b, which encodes as YTpi and gives the header
            // value Basic YTpi.
            headers.put("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
            if (context.getPackageName().contains("roboconnect") == true) {
                headers.put("AppCode", "RCONNECT");
            } else {
                headers.put("AppCode", "LMS");
            }
            headers.put("AppId", context.getResources().getString(StringResources.app_id));
            // DeviceCode falls back to an empty string when no code is stored; the device-id
            // branch sends no DeviceCode header at all.
            headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
            JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 1, requestUrl,
                    headers, response.getEndpoint(), "", AuthenticationRequest.this,
                    60000);

            RequestManager.getInstance(context).addToRequestQueue(request, response.getEndpoint().toString());
            response.setRequest(this);
        }
    }
}
