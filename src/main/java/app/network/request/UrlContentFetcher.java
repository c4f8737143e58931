/*
 * Loads whatever JSON a caller-supplied URL returns, attaching the same app, device, user,
 * institution and delimiter values the other fetchers send. send stores the observer and queues
 * the request. onResponse or onError then fills the NotificationResponse from prepare and hands it
 * to that observer.
 */
package app.network.request;

import android.content.Context;

import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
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
 * Fetches mUrl exactly as given, with no API root put in front. prepare must run before
 * send, because it creates requestBuilder and stores the endpoint that the request is
 * built from.
 */
public class UrlContentFetcher implements RequestCallback, ResponseListener {

	/**
	 * Passed to the factory unchanged, so it must already be complete, including any query.
	 */
	private final String mUrl;
	private final Context mContext;
	/**
	 * Set by send and used by both callbacks.
	 */
	RequestObserver callback;
	NotificationResponse requestBuilder;

	public UrlContentFetcher(String url, Context context) {
		mUrl = url;
		mContext = context;
	}

    @Override
    public void onError(VolleyError error) {
        // Failures reach the observer through onRequestFailed, and successes through
        // onRequestSucceeded. Both carry the same builder.
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        // Read only after getErrorMessage has run for this error; keep this order.
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        // Any reply counts as success, with code 200.
        requestBuilder.setCode(200);
        requestBuilder.setMessage(response.toString());
        callback.onRequestSucceeded(requestBuilder);
    }
    @Override
    public void prepare(ApiEndpoint endpoint) {
        requestBuilder = new NotificationResponse();
        requestBuilder.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        this.callback = requestObserver;
        JsonObjectRequest request;
        // 60000 ms is one minute.
        int timeoutMilis = 60000;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(mContext));
        map.put("AppId", mContext.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", mContext));
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The delimiter comes from preferences, with the mathjax_default_dbdelimeter resource as
        // fallback.
        map.put("DBDelimeter", PreferenceUtils.getString2("pref_product_delimeter",
                mContext.getResources().getString(StringResources.mathjax_default_dbdelimeter), mContext));
        // Method code 0 and an empty body; mUrl goes where the other fetchers pass a URL they
        // built themselves.
        request = ApiRequestFactory.createJsonRequest(false,debug,mContext,0,mUrl,map, requestBuilder.getEndpoint(),"",this,timeoutMilis);
        RequestManager.getInstance(mContext).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        // The fetcher is stored on the builder that reaches the observer.
        requestBuilder.setRequest(this);
    }
}
