/*
 * Asks the server for an access URL for one content item and returns the URL plus optional token
 * and subtitle fields. The request is a GET whose URL holds the encoded content ID and, when
 * given, a product content code. prepare must run before send, because send reads the endpoint
 * from the TokenResponse that prepare creates. Both callbacks fill that same object before
 * notifying the observer stored by send. A reply without ContentUrl is reported as a failure.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.TokenResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Used to get content encrypted URL link.
 */

public class ContentAccessRequest implements RequestCallback, ResponseListener {
    TokenResponse response;
    RequestObserver listener;
    Context context;
    String contentId;
    String productContentCode;

    public ContentAccessRequest(String contentId, String productContentCode, Context applicationContext) {
        // Encoded once here so the ID can be placed in the URL; URLEncoder throws on a null ID, so
        // a content ID is required.
        this.contentId = URLEncoder.encode(contentId);
        this.context = applicationContext;
        this.productContentCode = productContentCode;
    }

    @Override
    public void onError(VolleyError reason) {
        response.setMessage(ErrorMessages.getErrorMessage(reason, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response) {
        // A JsonObjectRequest delivers its reply as a JSONObject, which is what this cast relies
        // on.
        JSONObject jsonObject = (JSONObject) response;
        // ContentUrl decides success; hasToken, Token and SubtitleUrl are each copied only when
        // present, so absent ones keep whatever TokenResponse holds by default.
        if (jsonObject.has("ContentUrl")) {
            this.response.setCode(200);
            try {
                this.response.setMessage(jsonObject.getString("ContentUrl"));

                if (jsonObject.has("hasToken")) {
                    Boolean hasToken = jsonObject.getBoolean("hasToken");
                    this.response.setIsHasToken(hasToken);
                }

                if (jsonObject.has("Token")) {
                    String token = jsonObject.getString("Token");
                    this.response.setToken(token);
                }

                if (jsonObject.has("SubtitleUrl")) {
                    String subTitleUrl = jsonObject.getString("SubtitleUrl");
                    this.response.setSubTitlePath(subTitleUrl);
                }
                listener.onRequestSucceeded(this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Routed through onError so the observer sees an ordinary failure, with message and
            // code worked out by ErrorMessages from this constructed error.
            onError(new VolleyError("ContentUrl missing in response"));
        }
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        response = new TokenResponse();
        response.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context);
        String strRequestUrl = serviceRootUrl + String.format(context.getResources().getString(StringResources.service_url_content_access_url), contentId);
        // TextUtils.isEmpty treats null and "" alike; in either case the template with only the
        // content ID is kept, otherwise the URL is rebuilt with both values.
        if (!TextUtils.isEmpty(productContentCode)) {
            strRequestUrl = serviceRootUrl + String.format(context.getResources().getString(StringResources.service_url_content_access_url_with_productContentCode), contentId, productContentCode);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token",PreferenceUtils.getString2("pref_key_user_token","",context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // 0 is the value of Volley's GET method; the body is empty and the timeout argument is
        // 300000, five minutes in milliseconds.
        JsonObjectRequest post = ApiRequestFactory.createJsonRequest(false, debug ,context, 0, strRequestUrl, headers, response.getEndpoint(),
                "", this, 5 * 60 * 1000);
        // The endpoint name is the tag, so RequestManager.cancelAll with that name cancels this
        // request.
        RequestManager.getInstance(context).addToRequestQueue(post, response.getEndpoint().toString());
        response.setRequest(this);

    }
}
