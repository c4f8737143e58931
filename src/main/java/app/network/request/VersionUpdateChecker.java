/*
 * Asks the server whether a newer version exists for a product and relays the reply to a
 * RequestObserver. The current version and product code from the constructor go into the URL in
 * send. send also adds the shared app and user parameters and queues a JSON request with this
 * object as listener. The reply or error is written into the NotificationResponse from prepare and
 * handed to the observer through onRequestSucceeded or onRequestFailed.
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

public class VersionUpdateChecker implements RequestCallback,ResponseListener{

    Context context;
    RequestObserver listener;
   NotificationResponse request;
    /**
     * Both values are used only in the URL; neither is copied into the response.
     */
    private String mCurrentVersion;
    private String mProductCode;

    public VersionUpdateChecker(String currentVersion, String productCode, Context context)
    {
        this.context = context;
        this.mProductCode = productCode;
        this.mCurrentVersion = currentVersion;
    }

    @Override
    public void onError(VolleyError error) {
        request.setMessage(ErrorMessages.getErrorMessage(error,context));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // Code 200 is set for every reply without inspecting the body, so any update decision is
        // left to the observer.
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        // A new response object per attempt; send reads its endpoint, so this must run
        // first.
        request = new NotificationResponse();
        request.setEndpoint(endpoint);

    }

    @Override
    public void send(boolean debug, RequestObserver listener) {

        // Request Variables
        this.listener=listener;

        // Request URL
        String rootURL = PreferenceUtils.getString2(
                "pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),
                context);
        // Order matters: the current version is passed before the product code, matching the order
        // of the constructor's first two parameters.
        String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_get_version_update),mCurrentVersion, mProductCode);


        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        // The appversion parameter is read from the installed app and is separate from
        // mCurrentVersion, which the caller supplies.
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources()
                .getString(StringResources.app_id));

        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));


        // Request object
        JsonObjectRequest jsonRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, params, request.getEndpoint(), "", this, 300000);


        //Adding request in queue
        RequestManager.getInstance(context).addToRequestQueue(jsonRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
