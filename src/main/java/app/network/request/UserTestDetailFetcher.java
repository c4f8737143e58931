/*
 * Fetches a user's test details for one course, optionally limited by a date filter, and reports
 * the outcome to a RequestObserver through a ProductResponse. prepare creates that response and
 * stores the endpoint, product code, user code and AppNotification on it. send picks the plain or
 * dated URL from the course code, adds headers and queues a JSON request with this object as
 * listener. The later onResponse or onError fills the same response and forwards it, so prepare
 * must run before send or either callback.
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
import app.response.ProductResponse;
import app.storage.RequestManager;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class UserTestDetailFetcher implements RequestCallback, ResponseListener {


    String courseCode;

    String dateFilter;

    ProductResponse request;

    RequestObserver listener;

    Context context;

    /**
     * Not in the URL or headers; it only travels on the response built in prepare.
     */
    private String mUserCode;

    /**
     * Only copied onto the response; the productCode header is taken from AppUtils instead.
     */
    private String mProductCode;

    AppNotification detailVo;

    public UserTestDetailFetcher(String mCourseCode, String mDateFilter, AppNotification detailVo, String userCode, String mProductCode, Context mContext) {
        courseCode = mCourseCode;
        context = mContext;
        dateFilter = mDateFilter;
        this.mUserCode = userCode;
        this.mProductCode = mProductCode;
        this.detailVo = detailVo;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // The message is resolved before getLastErrorCode is read, keeping the order the other
        // requests here use.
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
        request = new ProductResponse();
        request.setEndpoint(endpoint);
        request.setProductCode(mProductCode);
        request.setUserCode(mUserCode);
        request.setNotificationVO(detailVo);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {

        this.listener = listener;

        // The plain template takes only the course code and is kept when dateFilter is null or
        // empty.
        String reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_user_test_detail), courseCode);

        // A non-empty filter is URL-encoded into a local copy; the field keeps its raw value.
        // The dated template then uses the same root lookup as the plain URL.
        if (!TextUtils.isEmpty(dateFilter)) {
            String encodedFilter = ApiRequestFactory.urlEncode(dateFilter);

            reqUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_user_test_detail_with_date), courseCode, encodedFilter);
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        headers.put("productCode", AppUtils.getProductCode(context));
        // The stored product delimiter preference, or the mathjax_default_dbdelimeter resource
        // when none is stored.
        headers.put("DBDelimeter",
                PreferenceUtils.getString2(
                        "pref_product_delimeter",
                        context.getResources().getString(StringResources.mathjax_default_dbdelimeter),
                        context));
        com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, reqUrl, headers, request.getEndpoint(), "", this, 300000);
        RequestManager.getInstance(context).addToRequestQueue(apiRequest, request.getEndpoint().toString());

        // The response keeps a reference to this object after it is queued.
        request.setRequest(this);
    }
}
