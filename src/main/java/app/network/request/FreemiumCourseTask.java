/*
 * Fetches the freemium accessed courses for one user code and hands the raw server reply to a
 * RequestObserver. prepare creates the response with its endpoint. send formats the user code into
 * the URL, adds the common headers and queues a request with an empty body and method value 0. The
 * callbacks then fill the response and notify the listener.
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
 * Fetches the freemium accessed courses for one user code, passed in the URL with an empty body.
 * prepare must run before send, because it creates the response that
 * send and both outcome callbacks use.
 */
public class FreemiumCourseTask implements RequestCallback, ResponseListener
{
    /**
     * Substituted into the URL in send and never sent in a body.
     */
    private String mUserCode;
    Context context;
    /**
     * Null until prepare runs; send reads its endpoint for the request and the queue tag.
     */
    NotificationResponse response;
    RequestObserver listener;

    public FreemiumCourseTask(String userCode, Context context)
    {
        this.mUserCode = userCode;
        this.context = context;
    }

    @Override
    public void onError(VolleyError error)
    {
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response)
    {
        this.response.setCode(200);
        this.response.setMessage(response.toString());
        // The course data reaches the listener only as the payload's string form in the message,
        // unparsed.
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
        // The root URL comes from the preference or the resource default, followed by the freemium
        // path with mUserCode in its placeholder.
        String url = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_fetch_freemiumaccessedcourse), mUserCode);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // Method value 0 with an empty body, as in DynamicTestTask's fetch, while the sending
        // tasks here pass 1.
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, headers, this.response.getEndpoint(), "", this, 300000);
        RequestManager.getInstance(context).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }


}
