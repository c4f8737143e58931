/*
 * Requests test activation details for a user and course, optionally limited by a date filter, and
 * reports the outcome to a RequestObserver. prepare creates the NotificationResponse and sets its
 * endpoint and the AppNotification passed in. send picks the plain or dated URL, adds headers
 * including productCode and queues a JSON request with this object as listener. The later
 * onResponse or onError fills that same response and forwards it, so prepare must run before send.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.AppNotification;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class TestActivationDetailRequest implements RequestCallback, ResponseListener {

  String userCode;

  String courseCode;

  String dateFilter;

  NotificationResponse request;

  RequestObserver listener;

  Context context;

  /**
   * Not sent to the server; prepare puts it on the response so the observer gets it back with the
   * result.
   */
  AppNotification detailVo;

  public TestActivationDetailRequest(String mUserCode, String mCourseCode, String mDateFilter, AppNotification detailVo, Context mContext) {
    userCode = mUserCode;
    courseCode = mCourseCode;
    context = mContext;
    dateFilter = mDateFilter;
    this.detailVo = detailVo;
  }

  @Override
  public void onError(com.android.volley.VolleyError error) {
    // The message is resolved before getLastErrorCode is read, the order the other requests here
    // follow.
    request.setMessage(ErrorMessages.getErrorMessage(error, context));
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
    request.setNotificationVO(detailVo);
  }

  @Override
  public void send(boolean debug, RequestObserver listener) {

    this.listener = listener;

    // The plain template is filled with user code, then course code. It is used as is when
    // dateFilter is null or empty.
    String reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_user_test_actication_detail), userCode, courseCode);

    // A non-empty filter replaces the URL with the dated template.
    if (!TextUtils.isEmpty(dateFilter)) {
      // Only a local copy is encoded; the field keeps its raw value for a retry.
      String encodedFilter = ApiRequestFactory.urlEncode(dateFilter);
      reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_user_test_actication_detail_with_date), userCode, courseCode, encodedFilter);
    }

    HashMap<String, String> headers = new HashMap<>();
    headers.put("appversion", AppUtils.getAppVersionName(context));
    headers.put("AppId", context.getResources().getString(StringResources.app_id));
    headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
    headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
    headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
    // productCode comes from AppUtils for the app context, not from any constructor argument.
    headers.put("productCode", AppUtils.getProductCode(context));
    // request.getEndpoint() needs prepare to have run, since request is null until then.
    com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, reqUrl, headers, request.getEndpoint(), "", this, 300000);
    RequestManager.getInstance(context).addToRequestQueue(apiRequest, request.getEndpoint().toString());
    request.setRequest(this);
  }
}
