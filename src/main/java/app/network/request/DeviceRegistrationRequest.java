/*
 * Registers the current device for a given user name and password, then returns the server's
 * device code to an observer. The caller constructs the request, calls prepare to create the
 * CredentialsResponse, then calls send, which builds a JSON body from DeviceInfo and queues a
 * Volley request. Volley later calls onResponse or onError, and both report through the observer
 * that send stored. Because call is created in prepare and callback is set in send, either
 * callback throws NullPointerException if those two steps have not both run.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.DeviceInfo;
import app.main.StringResources;
import app.response.CredentialsResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;

public class DeviceRegistrationRequest implements RequestCallback, ResponseListener {

    RequestObserver callback;
    private Context mContext;
    private DeviceInfo mDeviceInfo;
    CredentialsResponse call;

    private String mUserName;
    private String mPassword;

    public DeviceRegistrationRequest(String username, String password, DeviceInfo deviceInfo, Context context) {
        mDeviceInfo = deviceInfo;
        mContext = context;
        mUserName = username;
        mPassword = password;
    }

    /**
     * The failure takes its message from networkError, then reads its code from a static getter on
     * ErrorMessages rather than from networkError itself. Every request class in this package
     * keeps this order.
     */
    @Override
    public void onError(VolleyError networkError) {
        call.setMessage(ErrorMessages.getErrorMessage(networkError, mContext));
        call.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(call);
    }

    @Override
    public void onResponse(Object obj) {
        call.setCode(HttpURLConnection.HTTP_OK);
        // obj must be a JSONObject, or this cast throws ClassCastException before the observer
        // hears anything. A reply without DeviceCode, or a getString failure, still ends in
        // onRequestSucceeded with code 200 but no message set here.
        final JSONObject jsonObject = (JSONObject)obj;
        if (jsonObject.has("DeviceCode")){
            try {
                call.setMessage(jsonObject.getString("DeviceCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onRequestSucceeded(call);
    }

    /**
     * This must run before send and the response callbacks, since it creates call.
     */
    @Override
    public void prepare(ApiEndpoint endpoint) {
        call = new CredentialsResponse();
        call.setEndpoint(endpoint);
        // The constructor's credentials are copied onto the response, so the observer receives
        // them along with the device code.
        call.setUserName(mUserName);
        call.setPassword(mPassword);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),
                mContext);
        // String.format with no arguments returns the resource text unchanged, unless the text
        // holds a % sequence, which would then need %% escaping or would throw.
        url = url + String.format(mContext.getResources().getString(StringResources.service_url_device_registration));

        String json = "";
        try {
            JSONObject body = new JSONObject();

            // DeviceMacId takes the IMEI first and falls back to the device ID. For example, an
            // empty IMEI and an ID of "a1" give DeviceMacId "a1", and if both are empty the key is
            // left out. TextUtils.isEmpty treats null as empty, so every optional field below is
            // skipped when it is null or blank.
            if (TextUtils.isEmpty(mDeviceInfo.getDeviceImeiNo())){
                if (!TextUtils.isEmpty(mDeviceInfo.getDeviceID())){
                    body.put("DeviceMacId", mDeviceInfo.getDeviceID());
                }
            }else{
                body.put("DeviceMacId", mDeviceInfo.getDeviceImeiNo());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getDeviceOS())){
                body.put("DeviceOS", mDeviceInfo.getDeviceOS());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getDeviceImeiNo())){
                body.put("DeviceName", mDeviceInfo.getDeviceImeiNo());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getManufacturer())){
                body.put("DevicePlatform", mDeviceInfo.getManufacturer());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getModel())){
                body.put("DeviceModel", mDeviceInfo.getModel());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getDeviceSerialNo())){
                body.put("DeviceSerialNo", mDeviceInfo.getDeviceSerialNo());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getModel())){
                body.put("DeviceVersion", mDeviceInfo.getModel());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getWifiMacID())){
                body.put("DeviceWifiMac", mDeviceInfo.getWifiMacID());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getGcmID())){
                body.put("GCMRegistrationId", mDeviceInfo.getGcmID());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getVersion())){
                body.put("AppVersion", mDeviceInfo.getVersion());
            }
            if (!TextUtils.isEmpty(mDeviceInfo.getGoogleAdvertisingID())){
                body.put("AdvRegID", mDeviceInfo.getGoogleAdvertisingID());
            }
            // If any put throws, json stays "" and the request is still sent, with an empty body.
            json = body.toString().trim();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        // Only AppId and AppCode go into params here, with no token, device code or institution,
        // unlike most requests in this package.
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        String appCode = "LMS";
        // Any package name containing "roboconnect" gives "RCONNECT"; every other package name
        // gives "LMS".
        if (mContext.getPackageName().contains("roboconnect")){
            appCode = "RCONNECT";
        }
        params.put("AppCode", appCode);

        // call.getEndpoint() is read here and again for the queue tag, so prepare must already
        // have run.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                mContext,
                1,
                url,
                params,
                call.getEndpoint(),
                json,
                this,
                300000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(mContext).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);
    }
}
