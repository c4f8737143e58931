/*
 * Builds and queues a request for one attempt's attempted-test data and relays the outcome to a
 * RequestObserver. The caller runs prepare to create the NotificationResponse, then send. send
 * stores the observer, formats the URL from the test id, attempt id and two flags, adds the
 * identifying headers and hands a JSON request to the shared RequestManager queue with this object
 * as listener. The queue later calls onResponse or onError, and each fills that same
 * NotificationResponse and passes it to the observer, so the response and observer fields carry
 * state from one call to the next.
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
 * Fetches attempted-test data for one attempt. prepare must run before send,
 * onError or onResponse, because it creates the response object they all use.
 */
public class DynamicTestAttemptedDataRequest implements RequestCallback, ResponseListener {

  @SuppressWarnings("unused")
  private static final String TAG = "l";

  /**
   * Sent in the URL as "true" or "false" through String.valueOf, and isTimed is sent the same way.
   */
  boolean isPractice;

  boolean isTimed;

  String attemptId;

  String testId;

  /**
   * Sent only as the IsSolution header, in decimal form, so 1 becomes "1".
   */
  int solutionFlag;

  NotificationResponse request;

  RequestObserver listener;

  Context context;

  public DynamicTestAttemptedDataRequest(String testId, String attemptId, boolean isPractice, boolean isTimed, int solutionFlag, Context context) {
    this.isPractice = isPractice;
    this.isTimed = isTimed;
    this.testId = testId;
    this.context = context;
    this.attemptId = attemptId;
    this.solutionFlag = solutionFlag;
  }

  @Override
  public void onError(com.android.volley.VolleyError error) {
    // getLastErrorCode is read only after getErrorMessage has handled this error, so keep these
    // two calls in this order. Failures reach the observer through onRequestFailed.
    request.setMessage(ErrorMessages.getErrorMessage(error, context));
    request.setCode(ErrorMessages.getLastErrorCode());
    listener.onRequestFailed(request);
  }

  @Override
  public void onResponse(Object response) {
    // Success reaches the observer through onRequestSucceeded, with code 200 and the raw response
    // text.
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
    this.listener = listener;
    // The root is the stored API root preference, with the service_url_root resource as its
    // default. The path template is filled in the order test id, attempt id, practice flag, timed
    // flag.
    String reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_dyn_test_get_attempted_test_data), testId, attemptId, String.valueOf(isPractice), String.valueOf(isTimed));
    HashMap<String, String> headers = new HashMap<>();
    headers.put("appversion", AppUtils.getAppVersionName(context));
    headers.put("AppId", context.getResources().getString(StringResources.app_id));
    // A missing device code or user token is sent as an empty header value, not left out.
    headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
    headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
    headers.put("IsSolution", String.valueOf(solutionFlag));
    headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
    // request.getEndpoint() is read here, so a send without an earlier prepare fails because
    // request is still null.
    com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, reqUrl, headers, request.getEndpoint(), "", this, 300000);
    RequestManager.getInstance(context).addToRequestQueue(apiRequest, request.getEndpoint().toString());
    // The response keeps a reference to this request object once it is queued.
    request.setRequest(this);
  }
}
