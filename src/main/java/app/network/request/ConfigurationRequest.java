/*
 * Fetches configuration for one user and product and reports the outcome to a RequestObserver.
 * prepare creates the response object and also puts the user code and product code in it, so the
 * observer can tell which pair a reply belongs to. send then builds the URL and the standard
 * params and enqueues the request. Both handlers fill in that same response object and pass it to
 * the observer that send stored.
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

public class ConfigurationRequest implements RequestCallback, ResponseListener {

    NotificationResponse request;
    RequestObserver listener;
    Context context;
    String userCode;
    String productCode;

    public ConfigurationRequest(String usercode, String productcode, Context context) {
        this.context = context;
        this.userCode = usercode;
        this.productCode = productcode;
    }

    @Override
    public void onError(VolleyError volleyError) {
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, context));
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
        // The user code goes in message slot one and the product code in slot two. Neither is sent
        // in the URL or body; they only travel back to the observer on the response object.
        request.setResponseMessageTypeOne(userCode);
        request.setResponseMessageTypeTwo(productCode);
    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        // The root URL comes only from the service_url_root resource, so unlike the other requests
        // here, a root saved under pref_api_root_url is ignored.
        String appRootUrl = context.getResources().getString(StringResources.service_url_root);
        String url = appRootUrl + context.getResources().getString(StringResources.service_url_get_configuration);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        String requestBody = "";

        // The final argument is 60000 in this request, while every other request shown passes
        // 300000.
        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, params, request.getEndpoint(), requestBody, this, 60000);
        RequestManager.getInstance(context).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        // Links the response object back to this request once it has been queued.
        request.setRequest(this);
    }
}
