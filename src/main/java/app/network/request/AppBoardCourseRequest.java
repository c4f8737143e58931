/*
 * Asks the app-store endpoint for the data of one board and course pair. The two codes are placed
 * in the URL, the standard app params are attached, and a request with an empty body is enqueued
 * with this object as its listener. The outcome comes back through onResponse or onError, both of
 * which fill the response object made by prepare.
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

/**
 * Fetches data for one board code and course code. prepare must run before send,
 * because send reads the response object it creates. Both result handlers also use the
 * observer that send stores, so they must not fire before it.
 */
public class AppBoardCourseRequest implements RequestCallback, ResponseListener {

    private final Context mContext;
    NotificationResponse request;
    RequestObserver listener;
    /**
     * Substituted into the URL template before courseCode.
     */
    String boardCode;
    String courseCode;

    /**
     * The parameters are stored as-is; no check is made here for null or empty codes.
     */
    public AppBoardCourseRequest(String boardcode, String coruseCode, Context context) {
        mContext = context;
        boardCode = boardcode;
        courseCode = coruseCode;
    }

    /**
     * On failure the response gets the mapped error message and code, and is passed to the
     * observer's onRequestFailed.
     */
    @Override
    public void onError(VolleyError volleyError) {
        request.setMessage(ErrorMessages.getErrorMessage(volleyError, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // A success is always reported as code 200, and the raw response's toString becomes the
        // message.
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        this.request = new NotificationResponse();
        request.setEndpoint(endpoint);

    }

    @Override
    public void send(boolean debug, RequestObserver observer) {
        this.listener = observer;
        String appRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        // The template gets boardCode as its first argument and courseCode as its second, and they
        // are inserted exactly as given.
        String url = appRootUrl + String.format(mContext.getResources().getString(StringResources.service_url_get_appstore_board_course), boardCode, courseCode);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The query is carried entirely by the URL, so no JSON body is sent.
        String requestBody = "";

        JsonObjectRequest jsObjRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 0, url, params, request.getEndpoint(), requestBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(jsObjRequest, request.getEndpoint().toString());
        // Links the response object back to this request once it has been queued.
        request.setRequest(this);
    }
}
