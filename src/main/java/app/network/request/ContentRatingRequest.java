/*
 * Submits one user's rating for one content item, with every value carried in the URL. prepare
 * creates the response object and tags it with the product content code as its request id. send
 * formats the user code, content code and rating into the URL and enqueues the request with an
 * empty body. Both handlers report through the response object, which already carries that id, to
 * the observer that send stored.
 */
package app.network.request;

import android.content.Context;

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

public class ContentRatingRequest implements RequestCallback, ResponseListener {

    private String mUserCode;
    private String mProductContentCode;
    /**
     * The rating is kept as a string and put into the URL unchanged, so it is not checked or
     * parsed here.
     */
    private String mRating;
    private Context mContext;
    NotificationResponse request;
    RequestObserver listener;

    public ContentRatingRequest(String usercode, String productcontentcode, String rating, Context context) {
        mUserCode = usercode;
        mProductContentCode = productcontentcode;
        mRating = rating;
        mContext = context;
    }

    @Override
    public void onError(VolleyError volleyError) {
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // A success is always reported as code 200, with the response's toString as the message.
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        this.request = new NotificationResponse();
        request.setEndpoint(endpoint);
        // The id is set here and not in the handlers, so success and failure both carry the
        // content code without setting it again.
        request.setRequestId(mProductContentCode);
    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        // The arguments fill the template in the order user code, content code, rating, and are
        // inserted exactly as given.
        String url = appRootUrl + String.format(mContext.getResources().getString(StringResources.service_url_user_send_content_rating_detail), mUserCode, mProductContentCode, mRating);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The rating request sends no body; the server gets everything it needs from the URL.
        String requestBody = "";
        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, params, request.getEndpoint(), requestBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        // Links the response object back to this request once it has been queued.
        request.setRequest(this);
    }
}
