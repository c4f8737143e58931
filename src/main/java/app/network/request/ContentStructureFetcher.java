/*
 * Fetches the structure of one content item, from a dated path when a date is set, and reports the
 * reply text through the observer. prepare creates the NotificationResponse and attaches userInfo
 * to it. send builds the URL and the key/value map, queues a JSON request, and stores the observer
 * that onResponse and onError later use. Those callbacks need both prepare and send to have run
 * first.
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

public class ContentStructureFetcher implements RequestCallback, ResponseListener {
    Context context;
    RequestObserver callback;
    String date;
    String contentCode;
    /**
     * Created by prepare. send reads its endpoint, so calling send first fails with a
     * NullPointerException.
     */
    NotificationResponse requestBuilder;

    /**
     * Attached to the response in prepare, so the observer gets it back on success and on failure
     * alike.
     */
    AppNotification userInfo;
    /**
     * Optional product code; when null or empty, send falls back to the app-wide product code.
     */
    private String mProductCode;

    public ContentStructureFetcher(String date, String contentCode, String productCode, AppNotification userInfo, Context context) {
        this.contentCode = contentCode;
        this.context = context;
        this.date = date;
        this.userInfo = userInfo;
        this.mProductCode = productCode;
    }


    @Override
    public void onError(VolleyError error) {
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, context));
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }

    @Override
    public void onResponse(Object response) {
        requestBuilder.setCode(200);
        requestBuilder.setMessage(response.toString());
        callback.onRequestSucceeded(requestBuilder);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        requestBuilder = new NotificationResponse();
        requestBuilder.setEndpoint(endpoint);
        requestBuilder.setNotificationVO(userInfo);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        this.callback = requestObserver;
        // The undated URL is built first and is kept only when no date is set.
        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root), context)
                + String.format(context.getResources().getString(StringResources.service_url_content_structure), contentCode);
        // A null or empty date keeps the undated path. Otherwise the date is URL-encoded before it
        // goes into the dated path; the date field keeps its raw value for a retry.
        if (!TextUtils.isEmpty(date)) {
            String encodedDate = ApiRequestFactory.urlEncode(date);
            url = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                    + String.format(context.getResources().getString(StringResources.service_url_content_structure_with_date), contentCode, encodedDate);
        }
        // 1800000 ms is thirty minutes, the longest limit among these fetchers.
        int timeoutMilis = 1800000;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(context));
        map.put("AppId", context.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", context));
        // Exactly one productCode entry is written: this one when mProductCode has text, or the
        // AppUtils one below otherwise. Splitting the two puts around Token and InstitutionId
        // makes no difference to a HashMap's contents.
        if (!TextUtils.isEmpty(mProductCode)) {
            map.put("productCode", mProductCode);
        }
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        if (TextUtils.isEmpty(mProductCode)) {
            map.put("productCode", AppUtils.getProductCode(context));
        }
        // Method code 0 goes with an empty body; this object is the listener whose onResponse or
        // onError runs when the queued request finishes.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, map, requestBuilder.getEndpoint(), "", this, timeoutMilis);
        RequestManager.getInstance(context).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        // Stores this fetcher on the builder that the callbacks pass to the observer.
        requestBuilder.setRequest(this);
    }
}
