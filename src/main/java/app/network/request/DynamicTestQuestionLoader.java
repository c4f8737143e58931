/*
 * Loads the question details of one dynamic test and hands the raw reply text to a
 * RequestObserver. prepare creates the NotificationResponse and tags it with the endpoint, testId
 * and assignmentId. send then builds the URL and parameters and queues a JSON request with this
 * object as its listener. The queue later calls onResponse or onError, which fill in that same
 * response object and pass it to the observer stored by send, so prepare and send must both run
 * before any result arrives.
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

public class DynamicTestQuestionLoader implements RequestCallback, ResponseListener {


    private static final String TAG = "p";

    /**
     * Set once in the constructor and used for resources, preferences, error text and the request
     * queue.
     */
    Context context;
    RequestObserver listener;
    NotificationResponse request;
    String testId, requestId;
    String assignmentId;

    public DynamicTestQuestionLoader(String testId, String assignmentId, String requestId, Context context) {
        this.testId = testId;
        this.context = context;
        this.requestId = requestId;
        this.assignmentId = assignmentId;
    }

    @Override
    public void onError(VolleyError error) {
        request.setMessage(ErrorMessages.getErrorMessage(error, context));

        // requestId is set as the request id on both failure and success so the observer can tell
        // whose questions were requested.
        request.setRequestId(requestId);
        request.setCode(ErrorMessages.getLastErrorCode());

        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // No code is set on this path; the observer tells success from failure by which callback
        // it receives.
        request.setRequestId(requestId);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);

    }

    @Override
    public void prepare(ApiEndpoint endpoint) {

        request = new NotificationResponse();
        request.setEndpoint(endpoint);
        // testId and assignmentId travel in the two message-type fields so the result handler knows
        // which section the questions belong to.
        request.setResponseMessageTypeOne(testId);
        request.setResponseMessageTypeTwo(assignmentId);

    }

    @Override
    public void send(boolean debug, RequestObserver listener) {

        // Request Variables
        this.listener = listener;

        // Request URL
        String rootURL = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context);
        // Only testId goes into the URL; assignmentId and requestId are not sent to the server.
        String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_get_dynamic_test_question_details), testId);


        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        // Shared parameters: app version, app id, the stored device code and token (with "" passed
        // as the default), and the institution id as text.
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // DBDelimeter is read from the stored product delimiter, with the default string resource
        // passed as the fallback. It is the only parameter this loader adds beyond the shared set.
        params.put("DBDelimeter", PreferenceUtils.getString2("pref_product_delimeter", context.getResources().getString(StringResources.mathjax_default_dbdelimeter), context));


        // Request object
        JsonObjectRequest jsonRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, params, request.getEndpoint(), "", this, 300000);


        //Adding request in queue
        RequestManager.getInstance(context).addToRequestQueue(jsonRequest, request.getEndpoint().toString());
        // The response keeps a reference back to this loader, set after the request has been
        // queued.
        request.setRequest(this);
    }

}
