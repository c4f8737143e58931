package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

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

/**
 * Fetches the dynamic test tile for a user, course and type, optionally for one date.
 * prepare must run before send, because send and both outcome callbacks
 * use the response it creates.
 */
public class DynamicTestTask implements RequestCallback, ResponseListener
{
    private String mCourseID;
    private String mUserCode;
    private String mType;
    Context context;
    NotificationResponse response;
    RequestObserver listener;
    String date;

    public DynamicTestTask(String userCode, String courseID, String type,String date, Context context)
    {
        this.context = context;
        this.mCourseID = courseID;
        this.mUserCode = userCode;
        this.mType = type;
        this.date = date;
    }

    @Override
    public void onError(VolleyError error)
    {
        response.setMessage(ErrorMessages.getErrorMessage(error, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        // Failures go to onRequestFailed and successes to onRequestSucceeded, both with the same
        // response object.
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response)
    {
        this.response.setCode(200);
        this.response.setMessage(response.toString());
        listener.onRequestSucceeded(this.response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint)
    {
        response = new NotificationResponse();
        response.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener)
    {
        this.listener = listener;
        // A saved "pref_api_root_url" preference overrides the bundled root URL.
        String url = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_get_dynamic_test_tile), mUserCode, mCourseID, mType);
        if (!TextUtils.isEmpty(date))
        {
            // The date field keeps its raw value; only this local copy is encoded, so a second
            // send call encodes the raw value again rather than an encoded one.
            String encodedDate = ApiRequestFactory.urlEncode(date);
            // Replaces the URL built above; this format takes the date as a fourth argument.
            url = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context) + String.format(context.getResources().getString(StringResources.service_url_get_dynamic_test_tile_with_date), mUserCode, mCourseID, mType, encodedDate);
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, headers, this.response.getEndpoint(), "", this, 300000);
        // The current callback serves as both the request callback and, through toString, the
        // queue tag. The next line then replaces it with this task, so swapping the two lines
        // would pass this task instead.
        RequestManager.getInstance(context).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }
}
