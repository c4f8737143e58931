/*
 * Reports the outcome of one dynamic test attempt to the server and relays the server's reply to a
 * RequestObserver. The constructor captures the test id, attempt id, marks, time spent and status.
 * send formats all five into the URL path, attaches the shared auth parameters and queues a JSON
 * request with an empty body. prepare must run first, since send and both callbacks use the
 * NotificationResponse it creates. onResponse marks the result with code 200 and the raw reply
 * text; onError stores the translated message and the last error code.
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

public class DynamicTestReportSubmitter implements RequestCallback, ResponseListener {

    Context context;
    RequestObserver listener;
   NotificationResponse request;
   /**
    * All five values are kept as strings and are used only when send formats them into the URL.
    */
   String testId, attemptId, marks,timeSpent,status ;

    public DynamicTestReportSubmitter(String testId, String attemptId, String marks, String timeSpent, String status, Context context)
    {
        this.testId = testId;
        this.attemptId = attemptId;
        this.marks = marks;
        this.timeSpent = timeSpent;
        this.status = status;
        this.context = context;
    }

    @Override
    public void onError(VolleyError error) {
        request.setMessage(ErrorMessages.getErrorMessage(error,context));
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
        // The five values are passed in this fixed order, so the report URL resource's
        // placeholders must expect them in the same order.
        String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_dynamic_test_report),testId, attemptId, marks, timeSpent, status);


        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources()
                .getString(StringResources.app_id));

        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));


        // Request object
        JsonObjectRequest jsonRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 1, url, params, request.getEndpoint(), "", this, 60000);


        //Adding request in queue
        RequestManager.getInstance(context).addToRequestQueue(jsonRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
