/*
 * Fetches the user's info from a fixed path under the API root and reports the reply text to an
 * observer. prepare creates the NotificationResponse and attaches the given AppNotification. send
 * stores the observer, fills the map with app, device, token and institution values, and queues a
 * JSON request. onResponse and onError fill that same response object, so prepare and send must
 * both run first.
 */
package app.network.request;

import android.content.Context;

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

/**
 * Fetches the user info. The date argument is not kept. The AppNotification held in notification
 * travels back on the response.
 */
public class UserInfoFetcher implements RequestCallback, ResponseListener {
	Context context;
	RequestObserver callback;
	AppNotification notification;
    /**
     * Null until prepare runs; send and both callbacks use it.
     */
    NotificationResponse requestBuilder;

	public UserInfoFetcher(String date, AppNotification notification, Context context) {
		this.context = context;
		this.notification = notification;
	}

    @Override
    public void onError(VolleyError error) {
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, context));
        // getLastErrorCode runs after getErrorMessage for this error; keep that order.
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        requestBuilder.setCode(200);
        // Code 200 and the reply's text.
        requestBuilder.setMessage(response.toString());
        callback.onRequestSucceeded(requestBuilder);
    }
    @Override
    public void prepare(ApiEndpoint endpoint) {
        requestBuilder = new NotificationResponse();
        requestBuilder.setEndpoint(endpoint);
        // Put on the response here so the observer gets it back on success or failure.
        requestBuilder.setNotificationVO(notification);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        this.callback = requestObserver;
        // String.format gets no arguments, so the user info path must contain no slot that needs
        // one.
        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),context)
                +String.format(context.getResources().getString(
                StringResources.service_url_user_info));
        // 300000 ms is five minutes.
        int timeoutMilis = 300000;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(context));
        map.put("AppId", context.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", context));
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // No productCode is sent with this request.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false,debug,context,0,url,map,requestBuilder.getEndpoint(),"",this,timeoutMilis);
        RequestManager.getInstance(context).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        requestBuilder.setRequest(this);
    }
}
