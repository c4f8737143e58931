/*
 * Fetches details for one product ID and returns the reply text to an observer, together with the
 * AppNotification supplied at construction. The caller constructs the request, calls prepare to
 * create the response and attach that notification, then calls send. Volley then calls onResponse
 * or onError; both use the call from prepare and the callback from send, so either throws
 * NullPointerException if those steps were skipped.
 */
package app.network.request;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.AppNotification;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class ProductDetailRequest implements RequestCallback, ResponseListener {

    RequestObserver callback;
    Context context;
    String productId;
    NotificationResponse call;
    /**
     * This is never sent to the server. prepare only attaches it to the response, and it is handed
     * back with the reply.
     */
    AppNotification product;

    public ProductDetailRequest(String productId, AppNotification notification, Context context) {
        this.productId = productId;
        this.context = context;
        this.product = notification;
    }

    @Override
    public void onError(VolleyError networkError) {
        call.setMessage(ErrorMessages.getErrorMessage(networkError, context));
        call.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(call);
    }

    @Override
    public void onResponse(Object obj) {
        call.setCode(HttpURLConnection.HTTP_OK);
        call.setMessage(obj.toString());
        callback.onRequestSucceeded(call);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        call = new NotificationResponse();
        call.setEndpoint(endpoint);
        call.setNotificationVO(product);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),
                context);
        // productId fills the format specifier of the detail-path resource. For example, a path of
        // the form "product/%s" with productId "P9" gives "product/P9", which is appended to the
        // root. A null productId becomes the text "null" under %s.
        url = url + String.format(context.getResources().getString(StringResources.service_url_user_product_detail), productId);

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(context));
        params.put("AppId", context.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));

        // This is the only class here that passes 0 as the fourth argument, where the others pass
        // 1. It sends an empty body "", because the product ID travels in the URL.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                context,
                0,
                url,
                params,
                call.getEndpoint(),
                "",
                this,
                300000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);
    }
}
