/*
 * Sends a crash report to the device crash log endpoint. send packs deviceCode, userCode, the app
 * version and logDetails into a JSON body and queues it with only the AppId entry in its map. The
 * reply or error is put into the NotificationResponse that prepare created and is passed to the
 * observer stored by send.
 */
package app.network.request;

import android.content.Context;

import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import api.request.ApiRequestFactory;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a crash log as a JSON body. prepare must run before send, since it
 * creates requestBuilder.
 */
public class DeviceCrashLogUploader implements RequestCallback, ResponseListener {

	RequestObserver callback;
	Context context;
	String logDetails;
	String userCode;

    NotificationResponse requestBuilder;

	String deviceCode;

	public DeviceCrashLogUploader(Context context, String logDetails, String deviceCode, String userCode) {
		this.context = context;
		this.userCode = userCode;
		this.logDetails = logDetails;
		this.deviceCode = deviceCode;
	}

    @Override
    public void onError(VolleyError error) {
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, context));
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        requestBuilder.setCode(200);
        requestBuilder.setMessage(response.toString());
        callback.onRequestSucceeded(requestBuilder);
    }
    @Override
    public void prepare(ApiEndpoint endpoint) {
        requestBuilder = new NotificationResponse();
        requestBuilder.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        this.callback = requestObserver;
        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),context)
                + String.format(context.getResources().getString(
                StringResources.service_url_device_crash_log));

        String crashLog = "";
        try {
            JSONObject input = new JSONObject();
            // With org.json, putting a null value removes the key, so a null deviceCode or
            // userCode leaves that key out of the body.
            input.put("DeviceCode", deviceCode);
            input.put("UserCode", userCode);
            // Version name and version code are joined by a dot; for example, name 2.1 and code 15
            // give 2.1.15.
            input.put("AppVersion", (AppUtils.getAppVersionName(context)) + "." + (AppUtils.getAppVersionCode(context)));
            input.put("LogDetails", logDetails);
            crashLog = input.toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 60000 ms is one minute.
        int timeoutMilis = 60000;
        HashMap<String, String> map = new HashMap<String, String>();
        // There are no Token, DeviceCode or InstitutionId entries here; the device and user codes
        // travel in the body instead.
        map.put("AppId", context.getResources().getString(StringResources.app_id));
        // Method code 1 is used here, with crashLog as the body; the fetchers that send no body
        // pass 0.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false,debug,context, 1,url,map,requestBuilder.getEndpoint(),crashLog,this,timeoutMilis);
        RequestManager.getInstance(context).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        requestBuilder.setRequest(this);
    }

}
