/*
 * Reports to the remote API the download status of one content item for a user. It posts a small
 * JSON body built from the constructor values and the stored device code. prepare must run before
 * send, since it creates the NotificationResponse that send reads the endpoint from and that the
 * callbacks later fill. send builds the body with buildJson, adds session headers and queues the
 * request, and the reply text or error is reported to the observer given to send.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONObject;

public class ContentDownloadStatusRequest implements RequestCallback, ResponseListener {
    Context context;
    RequestObserver callback;
    NotificationResponse response;
    private String mProductContentCode;
    private String mUserCode;
    /**
     * Always written to the body as AppAction, even when it is zero.
     */
    int appAction;

    public ContentDownloadStatusRequest(String userCode, String productContentCode, int appAction, Context context) {
        this.context = context;
        this.mProductContentCode = productContentCode;
        this.mUserCode = userCode;
        this.appAction = appAction;
    }

    /**
     * Builds the JSON body, leaving out any of UserCode, ProductContentCode and DeviceCode that is
     * null or empty, while AppAction is always written. For example, user code U1, an empty
     * content code, no stored device code and action 2 give {"UserCode":"U1","AppAction":2}. Any
     * exception is printed, and whatever was added so far is still returned.
     */
    private String buildJson() {

        JSONObject jsonQuiz = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.mUserCode))
                jsonQuiz.put("UserCode", this.mUserCode);
            if (!TextUtils.isEmpty(this.mProductContentCode))
                jsonQuiz.put("ProductContentCode", this.mProductContentCode);

                // The device code is read from preferences when the body is built, not taken from
                // the constructor.
                String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", context);
                if (!TextUtils.isEmpty(deviceCode)) {
                    jsonQuiz.put("DeviceCode", deviceCode);
                }

            jsonQuiz.put("AppAction", this.appAction);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonQuiz.toString();
    }

    @Override
    public void onError(VolleyError error) {
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object obj) {
        response.setCode(HttpURLConnection.HTTP_OK);
        response.setMessage(obj.toString());
        callback.onRequestSucceeded(response);
    }

    @Override
    public void prepare(ApiEndpoint apiEndpoint) {
        response = new NotificationResponse();
        response.setEndpoint(apiEndpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        callback = requestObserver;
        String requestUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context)
                + context.getResources().getString(StringResources.service_url_content_download_status);
        String data = buildJson();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        // Unlike the body, which omits an empty device code, the DeviceCode header is sent even
        // when it is empty.
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // 1 is Volley's POST method code, and the request carries the JSON built above.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false, debug, context, 1, requestUrl,
                headers, response.getEndpoint(), data, ContentDownloadStatusRequest.this,
                60000);

        RequestManager.getInstance(context).addToRequestQueue(request, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
