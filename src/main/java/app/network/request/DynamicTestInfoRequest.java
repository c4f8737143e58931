/*
 * Requests the info of one dynamic test attempt and reports the result to a RequestObserver.
 * prepare creates the NotificationResponse with the endpoint. send keeps the observer and queues a
 * JSON request through RequestManager with this object as listener. The queue's later call to
 * onResponse or onError fills that same response and forwards it, so the response and observer
 * fields carry state between the calls.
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
 * Fetches info for one dynamic test attempt. prepare must run first, because it creates
 * the response the other callbacks fill.
 */
public class DynamicTestInfoRequest implements RequestCallback, ResponseListener {

  @SuppressWarnings("unused")
  private static final String TAG = "m";

  String testId;

  String attemptId;

  NotificationResponse request;

  RequestObserver listener;

  Context context;

  /**
   * The constructor takes attempt id before test id, and send puts them into the URL in that same
   * attempt-then-test order.
   */
  public DynamicTestInfoRequest(Context context, String attemptId, String testId) {
    this.testId = testId;
    this.attemptId = attemptId;
    this.context = context;
  }

  @Override
  public void onError(com.android.volley.VolleyError error) {
    // The message is resolved before getLastErrorCode is read. Failures go through onRequestFailed.
    request.setMessage(ErrorMessages.getErrorMessage(error, context));
    request.setCode(ErrorMessages.getLastErrorCode());
    listener.onRequestFailed(request);
  }

  @Override
  public void onResponse(Object response) {
    // Success goes through onRequestSucceeded with code 200.
    request.setCode(200);
    // The whole response object is stored as text through toString, and nothing is parsed here.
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
    // The root comes from the stored root-URL preference, with the service_url_root resource as
    // default. The template gets attempt id, then test id.
    String reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_dynamic_test_info), attemptId, testId);
    HashMap<String, String> headers = new HashMap<>();
    headers.put("appversion", AppUtils.getAppVersionName(context));
    headers.put("AppId", context.getResources().getString(StringResources.app_id));
    // Device code and token fall back to empty strings when they are not stored.
    headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
    headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
    headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
    // Reads the endpoint set in prepare, so prepare must have run or request is null here.
    com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, reqUrl, headers, request.getEndpoint(), "", this, 300000);
    RequestManager.getInstance(context).addToRequestQueue(apiRequest, request.getEndpoint().toString());
    request.setRequest(this);
  }
}
