/*
 * Submits a password change for the signed-in user, sending the old and new passwords as a JSON
 * body with session headers taken from stored preferences. prepare must run before send, since it
 * creates the BaseResponse whose endpoint send uses to build and tag the request. The server reply
 * arrives in onResponse or onError on the same object. Either one fills that response and reports
 * it to the observer stored by send.
 */
package app.network.request;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import api.request.ApiRequestFactory;
import app.response.BaseResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest implements RequestCallback, ResponseListener {
    Context context;
    RequestObserver callback;
    BaseResponse response;
    String oldPassword;
    String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword, Context context) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.context = context;
    }

    @Override
    public void onError(VolleyError error) {
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        // Code and message are set only when the reply has a Success key. Without that key the
        // observer still receives onRequestSucceeded, with only the endpoint set on the response.
        if (jsonObject.has("Success")) {
            try {
                response.setCode(HttpURLConnection.HTTP_OK);

                response.setMessage(jsonObject.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint apiEndpoint) {
        response = new BaseResponse();
        response.setEndpoint(apiEndpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        callback = requestObserver;
        String requestUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                + context.getResources().getString(StringResources.service_url_change_password);
        // The body keys are oldPassword and newPassword. new JSONObject(body).toString() turns
        // them into one JSON text, for example {"oldPassword":"x","newPassword":"y"}, though the
        // key order in the output is not fixed.
        HashMap<String, String> body = new HashMap<>();
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        // Token identifies the session; an empty string is sent when none is stored.
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // 1 is Volley's POST method code, which matches the JSON body passed as the request data.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 1, requestUrl,
                headers, response.getEndpoint(), new JSONObject(body).toString(), ChangePasswordRequest.this,
                300000);
        RequestManager.getInstance(context).addToRequestQueue(request, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
