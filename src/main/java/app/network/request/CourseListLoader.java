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
 * Fetches the course list for one user code. prepare must run before send, which
 * reads the endpoint from the response object created there; both result callbacks use that object
 * and the listener.
 */
public class CourseListLoader implements RequestCallback, ResponseListener {

    Context context;
    private String mUserCode;
    RequestObserver listener;
    NotificationResponse request;

    public CourseListLoader(String userCode, Context context) {
        this.context = context;
        this.mUserCode = userCode;


    }

    @Override
    public void onError(VolleyError error) {
        // Failures go to onRequestFailed and successes to onRequestSucceeded; the observer tells the
        // outcome apart by which method it receives.
        request.setMessage(ErrorMessages.getErrorMessage(error, context));

        // The error code is read right after the message is built, the same order every loader
        // here uses.
        request.setCode(ErrorMessages.getLastErrorCode());

        listener.onRequestFailed(request);

    }

    @Override
    public void onResponse(Object response) {

        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);

    }


    @Override
    public void prepare(ApiEndpoint endpoint) {

        // A new response object on every call, so nothing from an earlier attempt carries over.
        request = new NotificationResponse();
        request.setEndpoint(endpoint);


    }

    @Override
    public void send(boolean debug, RequestObserver listener) {

        // Request Variables
        this.listener = listener;

        // Request URL
        String rootURL = PreferenceUtils.getString2(
                "pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),
                context);
        // The format string needs one placeholder for mUserCode; the code is inserted as given,
        // without URL encoding.
        String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_get_product_course_list), mUserCode);

        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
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
        // The response object carries this loader back to the observer.
        request.setRequest(this);


    }
}
