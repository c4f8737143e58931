/*
 * Fetches paper details for one dynamic test subject. send formats contentCode into the path after
 * the stored API root, adds app, device, user, institution and delimiter values to the map, and
 * queues a JSON request. The reply or error fills the NotificationResponse from prepare and goes
 * to the observer saved by send, which must have run before a callback arrives.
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
 * Fetches paper details for one dynamic test subject. prepare must come first, because it
 * creates requestBuilder and stores the endpoint.
 */
public class DynamicTestPaperFetcher implements RequestCallback, ResponseListener {
    String contentCode;
    RequestObserver callback;
    NotificationResponse requestBuilder;
    /**
     * Final and set once; it is used for resources, preferences and error text.
     */
    private final Context mContext;

    public DynamicTestPaperFetcher(Context context, String contentCode) {
        this.mContext = context;
        this.contentCode = contentCode;
    }

    @Override
    public void onError(VolleyError error) {
        // Keep getErrorMessage before getLastErrorCode, so the code is read only after the message
        // for this error is built.
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        // Success always carries 200 and the reply's text.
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

        String url = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),mContext)
                +String.format(mContext.getResources().getString(
                StringResources.service_url_dynamic_test_subject_paper_details)
                ,contentCode);

        // 60000 ms is one minute, shorter than the five-minute limit of the list and info
        // fetchers.
        int timeoutMilis = 60000;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(mContext));
        map.put("AppId", mContext.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", mContext));
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // DBDelimeter comes from the pref_product_delimeter preference, falling back to the
        // mathjax_default_dbdelimeter resource.
        map.put("DBDelimeter", PreferenceUtils.getString2("pref_product_delimeter",
                mContext.getResources().getString(StringResources.mathjax_default_dbdelimeter), mContext));
        request = ApiRequestFactory.createJsonRequest(false,debug,mContext,0,url,map, requestBuilder.getEndpoint(),"",this,timeoutMilis);
        RequestManager.getInstance(mContext).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        // The builder keeps this fetcher alongside the result.
        requestBuilder.setRequest(this);
    }
}
