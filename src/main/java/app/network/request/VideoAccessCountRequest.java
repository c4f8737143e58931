/*
 * Reports a course video access to the server for one user and course, including whether the
 * viewing was completed. send places the user code, course code and completion flag into a URL
 * template and posts with an empty body and a one-minute timeout. prepare must run before send,
 * because send reads the endpoint from the response prepare creates, and the callbacks fill that
 * response before notifying the observer.
 */
package app.network.request;

import android.content.Context;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

/**
 * Used to send course video access count.
 */
public class VideoAccessCountRequest implements RequestCallback, ResponseListener {
    NotificationResponse response;
    RequestObserver listener;
    private Context mContext;
    private String mUserCode;
    private String mCourseCode;
    /**
     * Boxed from the primitive constructor argument, so it is never null and toString gives true
     * or false.
     */
    Boolean completed;
    public VideoAccessCountRequest(String mUserCode, String mCourseCode, boolean completed, Context context) {
        this.mUserCode = mUserCode;
        this.mCourseCode = mCourseCode;
        this.mContext = context;
        this.completed=completed;
    }

    @Override
    public void onError(VolleyError reason) {
        response.setMessage(ErrorMessages.getErrorMessage(reason, this.mContext));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);

    }

    @Override
    public void onResponse(Object res) {
        response.setCode(200);
        // Any reply is success with code 200 and its text passed on unparsed.
        response.setMessage(res.toString());
        listener.onRequestSucceeded(response);

    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        response = new NotificationResponse();
        response.setEndpoint(endpoint);

    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        // Example: completed true puts the text true into the third placeholder; all three values
        // travel in the URL and none in the body.
        String strReqUrl = serviceRootUrl+String.format(mContext.getResources().getString(StringResources.service_url_send_video_access_count), mUserCode,mCourseCode,completed.toString());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));

        // 1 is the value of Volley's POST method; the body is empty and the timeout argument is
        // 60000, one minute in milliseconds.
        JsonObjectRequest put = ApiRequestFactory.createJsonRequest(false,debug,mContext, 1, strReqUrl, headers, response.getEndpoint(),
                "", this, 60 * 1000);
        // Tagged with the endpoint name so it can be cancelled by that name.
        RequestManager.getInstance(mContext).addToRequestQueue(put, response.getEndpoint().toString());
        response.setRequest(this);
    }

}
