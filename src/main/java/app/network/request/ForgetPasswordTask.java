/*
 * Asks the server for a password reset, with the login id and email formatted into the URL and an
 * empty body. prepare creates an EmptyResponse that carries the endpoint. send queues the request
 * with the common headers plus an AppCode header. The Volley callbacks then fill that response and
 * pass it to the listener as either success or failure.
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
import app.response.EmptyResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Requests a password reset for a login id and email, both passed in the URL with an empty body.
 * prepare must run first to create the response used by the other methods.
 */
public class ForgetPasswordTask implements RequestCallback, ResponseListener
{
    Context context;
    /**
     * Only code, message, endpoint and request are set on this response here.
     */
    EmptyResponse response;
    RequestObserver listener;
    /**
     * loginId and email are used only to build the URL in send.
     */
    String loginId;
    String email;

    public ForgetPasswordTask(String loginId, String email, Context context)
    {
        this.loginId = loginId;
        this.email = email;
        this.context = context;
    }

    @Override
    public void onError(VolleyError error)
    {
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        // The listener gets the error text as message and the code from
        // ErrorMessages.getLastErrorCode.
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response)
    {
        // Any reply counts as success: code 200 and the payload's string form are stored.
        this.response.setCode(200);
        this.response.setMessage(response.toString());
        listener.onRequestSucceeded(this.response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint)
    {
        response = new EmptyResponse();
        response.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener)
    {
        this.listener = listener;
        // loginId and email fill the two placeholders of the forget password pattern in that
        // order, with no encoding step here.
        String url = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_forget_password), loginId, email);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        // Of the tasks shown, only this one sends the fixed AppCode header.
        headers.put("AppCode", "LMS");
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 1, url, headers, this.response.getEndpoint(), "", this, 300000);
        RequestManager.getInstance(context).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }
}
