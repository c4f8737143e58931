/*
 * Builds a JSON event body from up to five string fields and posts it through the shared request
 * queue, then reports the result to a RequestObserver. A caller calls prepare with an endpoint
 * first, then send with a listener. The queued request later calls onResponse or onError on this
 * object. Each callback fills the one response object and passes it to the listener. The endpoint
 * set in prepare is used both for building the request and as its queue tag.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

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
 * Posts one dynamic test event as a JSON body. prepare must run before send,
 * because it creates the response that send and both outcome callbacks use.
 */
public class DynamicTestEventTask implements RequestCallback, ResponseListener
{
    /**
     * Event fields. Any that is null or empty is left out of the JSON body rather than sent blank.
     */
    String userCode,assignmentId,screen,appName,eventName;
    Context context;
    /**
     * Null until prepare runs, so calling send first fails at getEndpoint.
     */
    NotificationResponse response;
    /**
     * Set only by send, so the callbacks can report only after send has run.
     */
    RequestObserver listener;

    public DynamicTestEventTask(Context context,String userCode, String assignmentId, String screen,String appName,String eventName)
    {
        this.context = context;
        this.userCode = userCode;
        this.assignmentId = assignmentId;
        this.screen = screen;
        this.appName = appName;
        this.eventName = eventName;
    }


    /**
     * Each key is added only when its field is non-empty, so with just userCode and eventName set
     * the body is UserCode and EventName alone. If an exception occurs, the JSON built so far is
     * still returned.
     */
    private String buildBody()
    {
        JSONObject json = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(userCode))
            {
                json.put("UserCode", userCode);
            }
            if (!TextUtils.isEmpty(assignmentId))
            {
                json.put("OnlineStudentAssignmentID", assignmentId);
            }
            if (!TextUtils.isEmpty(screen))
            {
                json.put("Screen", screen);
            }
            if (!TextUtils.isEmpty(appName))
            {
                json.put("AppName", appName);
            }
            if (!TextUtils.isEmpty(eventName))
            {
                json.put("EventName", eventName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void onError(VolleyError error)
    {
        // Failures go to onRequestFailed and successes to onRequestSucceeded, both with the same
        // response object.
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response)
    {
        // this.response is the field, while the parameter of the same name is the server payload.
        // Its string form becomes the message, and code 200 is set whatever it contains.
        this.response.setCode(200);
        this.response.setMessage(response.toString());
        listener.onRequestSucceeded(this.response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint)
    {
        response = new NotificationResponse();
        response.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener)
    {
        this.listener = listener;
        // The base URL comes from the pref_api_root_url preference, or from the service_url_root
        // resource when no preference is stored; the event path resource is then appended.
        String url = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + context.getResources().getString(StringResources.service_url_dynamic_test_event_status);
        String body = buildBody();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // The built body goes out with method value 1 and a timeout value of 60000, lower than the
        // 300000 the other tasks here pass.
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 1, url, headers, this.response.getEndpoint(), body, this, 60000);
        // The endpoint's string form tags the request in the queue.
        RequestManager.getInstance(context).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }
}
