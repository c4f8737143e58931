/*
 * Fetches the current user's product details, with nothing specific to the request in the URL or
 * body. Who is asking is conveyed only by the standard params built from stored preferences and
 * app resources, such as DeviceCode and Token. Both handlers fill in the response object created
 * by prepare and pass it to the observer that send stored.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Fetches the user's product details. The URL takes no per-request values. prepare must be
 * called before send, which reads the response object it creates.
 */
public class UserProductDetailsRequest implements RequestCallback, ResponseListener {

    private final Context mContext;
    NotificationResponse request;
    RequestObserver listener;

    public UserProductDetailsRequest(Context context) {
        mContext = context;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The error text is mapped using the context given to the constructor, and the code comes
        // from ErrorMessages.getLastErrorCode.
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // A success is always reported as code 200, with the response's toString as the message.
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
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        // A root URL saved under pref_api_root_url takes precedence over the resource default, and
        // the endpoint path is appended with no formatting.
        String url = appRootUrl + mContext.getResources().getString(StringResources.service_url_get_user_product_details);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        // If no device code or token is stored, these params are sent as empty strings instead of
        // being left out.
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The lookup sends no body.
        String requestBody = "";
        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 0, url, params, request.getEndpoint(), requestBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        // Links the response object back to this request once it has been queued.
        request.setRequest(this);
    }
}
