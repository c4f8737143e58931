/*
 * Fetches a user's lecture schedule for one course, from a dated path when a date is given.
 * prepare creates the NotificationResponse and attaches productInfo. send stores the observer,
 * builds the URL, fills the map including the app-wide product code, and queues a JSON request
 * with this object as listener. Both callbacks then fill that response and hand it to the
 * observer, so they depend on prepare and send having run.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.AppNotification;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import api.request.ApiRequestFactory;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

public class UserLectureScheduleFetcher implements RequestCallback, ResponseListener {
	Context context;
	RequestObserver callback;
	/**
	 * Null or empty selects the undated path.
	 */
	String date;
	String userCode;
	String courseCode;
    /**
     * Created in prepare. send dereferences it, so calling send before prepare throws a
     * NullPointerException.
     */
    NotificationResponse requestBuilder;

	/**
	 * Travels on the response built in prepare, for the observer to read back.
	 */
	AppNotification productInfo;

	public UserLectureScheduleFetcher(String date, String userCode, String courseCode, AppNotification info, Context context) {
		this.userCode = userCode;
		this.courseCode = courseCode;
		this.context = context;
		this.date = date;
		this.productInfo = info;
	}
    @Override
    public void onError(VolleyError error) {
        // The message is built before getLastErrorCode is read; keep that order.
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, context));
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        // Success is always code 200 with the reply's text.
        requestBuilder.setCode(200);
        requestBuilder.setMessage(response.toString());
        callback.onRequestSucceeded(requestBuilder);
    }
    @Override
    public void prepare(ApiEndpoint endpoint) {
        requestBuilder = new NotificationResponse();
        requestBuilder.setEndpoint(endpoint);
        requestBuilder.setNotificationVO(productInfo);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        this.callback = requestObserver;
        // userCode and courseCode fill the path's format slots in that order.
        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root), context)
                + String.format(context.getResources().getString(StringResources.service_url_user_lecture_schedule), userCode, courseCode);
        // With a date, the dated path takes the date as a third slot after userCode and
        // courseCode. The date is URL-encoded first; the field keeps its raw value.
        if (!TextUtils.isEmpty(date)) {
            String encodedDate = ApiRequestFactory.urlEncode(date);
            url = PreferenceUtils.getString2("pref_api_root_url",
                    context.getResources().getString(StringResources.service_url_root), context)
                    + String.format(context.getResources().getString(StringResources.service_url_user_lecture_schedule_with_date), userCode, courseCode, encodedDate);
        }
        // 300000 ms is five minutes.
        int timeoutMilis = 300000;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(context));
        map.put("AppId", context.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", context));
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // Always the app-wide product code; unlike the content structure fetcher, no caller value
        // can override it.
        map.put("productCode", AppUtils.getProductCode(context));
        // Method code 0 with an empty body, and the five-minute timeout above.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, map, requestBuilder.getEndpoint(), "", this, timeoutMilis);
        RequestManager.getInstance(context).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        // The builder keeps this fetcher next to the result it carries.
        requestBuilder.setRequest(this);
    }
}
