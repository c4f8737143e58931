/*
 * Requests question details for one test and relays the result to a RequestObserver. prepare
 * creates the NotificationResponse with the endpoint. send stores the observer, builds the URL
 * from the test id, adds headers including DBDelimeter and queues a JSON request with this object
 * as listener. The later onResponse or onError fills that same response, so both callbacks and
 * send need prepare to have run.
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
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Fetches question details for one test. requestId is not in the URL; it is only put on the response
 * as request id.
 */
public class UserTestQuestionDetailRequest implements RequestCallback, ResponseListener {

  @SuppressWarnings("unused")
  private static final String TAG = "o1";

  String testId;

  String requestId;

  NotificationResponse request;

  RequestObserver listener;

  Context context;

  public UserTestQuestionDetailRequest(String testId, String requestId, Context context) {
    this.testId = testId;
    this.context = context;
    this.requestId = requestId;
  }

  @Override
  public void onError(com.android.volley.VolleyError error) {
    // The message comes first, then the request id, then the code from getLastErrorCode once
    // getErrorMessage has handled this error.
    request.setMessage(ErrorMessages.getErrorMessage(error, context));
    request.setRequestId(requestId);
    request.setCode(ErrorMessages.getLastErrorCode());
    listener.onRequestFailed(request);
  }

  @Override
  public void onResponse(Object response) {
    // Success sets the request id and the response text but no status code.
    request.setRequestId(requestId);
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
    this.listener = listener;
    String reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_user_test_question_detail), testId);
    HashMap<String, String> headers = new HashMap<>();
    headers.put("appversion", AppUtils.getAppVersionName(context));
    headers.put("AppId", context.getResources().getString(StringResources.app_id));
    headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
    headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
    headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
    // The stored product delimiter preference, falling back to the mathjax_default_dbdelimeter
    // resource.
    headers.put("DBDelimeter",
            PreferenceUtils.getString2(
                    "pref_product_delimeter",
                    context.getResources().getString(StringResources.mathjax_default_dbdelimeter),
                    context));
    // Reads the endpoint set in prepare, so prepare must come first.
    com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, reqUrl, headers, request.getEndpoint(), "", this, 300000);
    RequestManager.getInstance(context).addToRequestQueue(apiRequest, request.getEndpoint().toString());
    request.setRequest(this);
  }
}
