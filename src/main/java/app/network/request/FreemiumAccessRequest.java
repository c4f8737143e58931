/*
 * Builds a small JSON body from three codes, posts it with the standard session params, and
 * returns the raw response text to an observer. The caller constructs the request, calls prepare
 * and then send, and Volley then calls onResponse or onError. Both callbacks use the callback that
 * send saved. The NotificationResponse the observer receives carries only the endpoint, a code and
 * the message.
 */
package app.network.request;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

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
 * Reports that a freemium course was accessed. prepare must run first, because it creates
 * call, which every other method uses unchecked.
 */
public class FreemiumAccessRequest implements RequestCallback, ResponseListener {

    RequestObserver callback;
    Context context;
    NotificationResponse call;
    private String mUserCode;
    private String mCourseCode;
    /**
     * The body's deviceCode comes from this field. The DeviceCode param is read separately from
     * preferences in send, so the two values are independent.
     */
    private String mDeviceCode;

    public FreemiumAccessRequest(String userCode, String courseCode, String deviceCode, Context context) {
        mUserCode = userCode;
        mCourseCode = courseCode;
        mDeviceCode = deviceCode;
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
        // Any reply Volley delivers counts as success with code 200. The message is
        // obj.toString(), which is the whole reply as text, with no field picked out.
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
        url = url + String.format(context.getResources().getString(StringResources.service_url_send_freemiumaccessedcourse));

        String json = "";
        try {
            JSONObject body = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so a null code is
            // absent from the body rather than sent as JSON null. If a put throws, json stays ""
            // and an empty body is sent.
            body.put("userCode", mUserCode);
            body.put("courseCode", mCourseCode);
            body.put("deviceCode", mDeviceCode);
            json = body.toString().trim();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        // These five params are the session set used by most classes here: the app version, the
        // app id, and the saved device code, token and institution. The preference reads pass ""
        // as their second argument, and String.valueOf turns the institution number into text.
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));

        // This request passes 60000 as the last argument, where most classes here pass 300000. Its
        // endpoint comes from the call that prepare created.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                context,
                1,
                url,
                params,
                call.getEndpoint(),
                json,
                this,
                60000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);

    }
}
