/*
 * Assigns a sample test by putting both codes into the URL and posting with the standard session
 * params and no body. send builds the URL and queues the Volley request. Volley then calls
 * onResponse, which passes the raw reply on as text with code 200, or onError, which turns the
 * Volley error into a message and a code. Both callbacks go through the observer that send stored.
 */
package app.network.request;

import android.content.Context;

import java.net.HttpURLConnection;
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
 * Assigns a sample test to a student. prepare must run before the other methods, since it
 * creates call.
 */
public class SampleTestAssignRequest implements RequestCallback, ResponseListener {

    private static final String TAG = "k";
    RequestObserver callback;
    Context context;
    /**
     * testCode and studentCode are used only as URL format arguments, in that order, so swapping
     * them swaps their places in the path.
     */
    String testCode;
    String studentCode;
    NotificationResponse call;

    public SampleTestAssignRequest(String testCode, String studentCode, Context context) {
        this.testCode = testCode;
        this.context = context;
        this.studentCode = studentCode;
    }

    /**
     * Errors go to onRequestFailed, and success goes to onRequestSucceeded.
     */
    @Override
    public void onError(VolleyError networkError) {
        // The message is built from networkError before the code is read from ErrorMessages.
        call.setMessage(ErrorMessages.getErrorMessage(networkError, context));
        call.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(call);

    }

    @Override
    public void onResponse(Object obj) {
        call.setCode(HttpURLConnection.HTTP_OK);
        call.setMessage(obj.toString());
        callback.onRequestSucceeded(call);

    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        call = new NotificationResponse();
        call.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),
                context);
        // String.format fills specifiers by position, so testCode takes the first and studentCode
        // the second. For example, a path of the form "assign/%s/%s" with "T1" and "S2" gives
        // "assign/T1/S2". Extra arguments are ignored, and too few arguments for the specifiers
        // throw.
        url = url + String.format(context.getResources().getString(StringResources.service_url_dyn_assign_sample_test), testCode, studentCode);

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));

        // The body is "" because everything this call carries is in the URL and the params. The
        // endpoint comes from the call created in prepare.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                context,
                1,
                url,
                params,
                call.getEndpoint(),
                "",
                this,
                300000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);
    }
}
