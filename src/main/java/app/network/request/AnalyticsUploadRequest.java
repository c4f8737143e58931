/*
 * Uploads a batch of activity logs to the analytics endpoint in a single call and reports the
 * outcome to a RequestObserver. send turns each ActivityLog into a JSON object that keeps only its
 * non-empty fields, wraps them all under one "analytics" array, and enqueues a JSON request whose
 * result listener is this object. onResponse or onError then fills the response object made in
 * prepare and hands it to the observer that send stored, so both handler paths depend on prepare
 * and send having run.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.ActivityLog;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Uploads a whole batch of activity logs as one JSON body. prepare must run first to
 * create the response object. send then sets the observer that both handlers use.
 */
public class AnalyticsUploadRequest implements RequestCallback, ResponseListener {

    /**
     * Stays null until send assigns it, and both onError and onResponse call through it.
     */
    RequestObserver listener;
    /**
     * Made fresh by each prepare call; send reads its endpoint, and the handlers fill in its code
     * and message before passing it to the observer.
     */
    NotificationResponse request;
    ArrayList<ActivityLog> analyticsItems;
    Context context;

    /**
     * The list is kept by reference and only read when send builds the body, so any change made to
     * it before send shows up in the upload.
     */
    public AnalyticsUploadRequest(ArrayList<ActivityLog> analyticsItems, Context context) {
        this.analyticsItems = analyticsItems;
        this.context = context;
    }

    @Override
    public void onError(VolleyError volleyError) {
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, context));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // Success is always reported as code 200, and the message is the response object's
        // toString, whatever the server actually returned.
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        this.request = new NotificationResponse();
        request.setEndpoint(endpoint);

    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        // A root URL saved under pref_api_root_url takes precedence; the service_url_root resource
        // is used only when no such preference is stored.
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context);
        String url = appRootUrl + String.format(context.getResources().getString(StringResources.service_url_send_user_anlaytics));
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String requestBody = "";
        try {

            // Each log becomes one array element, and a field that is null or ""
            // (TextUtils.isEmpty) is left out. For example, a log with only a device code "d1" and
            // an event "open" becomes {"DeviceId":"d1","Event":"open"}.
            for (ActivityLog activityLog : analyticsItems) {
                JSONObject contentObj = new JSONObject();
                if (!TextUtils.isEmpty(activityLog.getDeviceCode())) {
                    contentObj.put("DeviceId", activityLog.getDeviceCode());
                }
                if (!TextUtils.isEmpty(activityLog.getUserCode())) {
                    contentObj.put("UserId", activityLog.getUserCode());
                }
                if (!TextUtils.isEmpty(activityLog.getLocation())) {
                    contentObj.put("Location", activityLog.getLocation());
                }
                if (!TextUtils.isEmpty(activityLog.getActivityName())) {
                    contentObj.put("ActivityName", activityLog.getActivityName());
                }
                if (!TextUtils.isEmpty(activityLog.getEventName())) {
                    contentObj.put("Event", activityLog.getEventName());
                }
                if (!TextUtils.isEmpty(activityLog.getAccessedDate())) {
                    contentObj.put("TimeStamp", activityLog.getAccessedDate());
                }
                // An element is added even when every field was skipped, so a log with no values
                // still shows up as {}.
                jsonArray.put(contentObj);
            }
            // An empty list still yields a body of {"analytics":[]}.
            jsonObject.put("analytics", jsonArray);
            requestBody = jsonObject.toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every request class here builds the same five values; DeviceCode and Token fall back to
        // "" when nothing is stored.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));

        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 1, url, params, request.getEndpoint(), requestBody, this, 300000);
        RequestManager.getInstance(context).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        // Links the response object back to this request once it has been queued.
        request.setRequest(this);
    }
}
