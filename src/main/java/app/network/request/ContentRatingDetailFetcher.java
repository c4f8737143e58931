/*
 * Looks up one rating detail. send builds the URL from the stored API root plus a path formatted
 * with productContentCode, then queues a string request carrying app, device, user, institution
 * and product values. The reply or error comes back through onResponse or onError. Both callbacks
 * fill the NotificationResponse that prepare created and hand it to the observer that send stored,
 * so prepare and then send must run before any callback arrives.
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
import com.android.volley.toolbox.StringRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

/**
 * Requests the rating detail for one product content code as a plain string. prepare must
 * come first, since it creates requestBuilder.
 */
public class ContentRatingDetailFetcher implements RequestCallback, ResponseListener {
	Context context;
	/**
	 * Observer given to send, which both callbacks report to; it stays null until send runs.
	 */
	RequestObserver callback;
	String productContentCode;
    NotificationResponse requestBuilder;

	public ContentRatingDetailFetcher(String productContentCode, String date, Context context) {
		this.productContentCode = productContentCode;
		this.context = context;
	}

    @Override
    public void onError(VolleyError error) {
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, context));
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        String msg = (String)response;
        // Drop the enclosing quotes of a quoted reply
        if(!msg.isEmpty() && msg.length() > 2){
            // When the reply is at least 3 characters long and contains a double quote anywhere,
            // the first and last characters are dropped. For example, the 3-character reply made
            // of a quote, 4 and a quote becomes 4, while a 2-character reply is left as it is.
            if(msg.contains("\""))
                msg = msg.substring(1,msg.length()-1);
        }
        // Success always reports code 200 with the possibly trimmed text.
        requestBuilder.setCode(200);
        requestBuilder.setMessage(msg);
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

        // The root comes from the pref_api_root_url preference, falling back to the
        // service_url_root resource; the path is appended after it with productContentCode in its
        // format slot.
        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),context)
                +String.format(context.getResources().getString(
                StringResources.service_url_user_content_rating_detail_with_productContentCode)
                ,productContentCode);
        // 300000 ms is five minutes.
        int timeoutMilis = 300000;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(context));
        map.put("AppId", context.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", context));
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        map.put("productCode", AppUtils.getProductCode(context));
        StringRequest request  = ApiRequestFactory.createStringRequest(debug,context,
                0,url,map,requestBuilder.getEndpoint(),"",this,timeoutMilis);
        RequestManager.getInstance(context).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        requestBuilder.setRequest(this);
    }
}
