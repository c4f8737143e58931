/*
 * Fetches the course list, from a dated path when a date is set, and passes the reply text to the
 * observer. prepare makes a GenericResponse holding the endpoint. send stores the observer, builds
 * the URL and the key/value map, and queues a JSON request with this object as listener.
 * onResponse and onError both fill that response and need prepare and send to have run first.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.GenericResponse;
import app.storage.RequestManager;
import api.request.ApiRequestFactory;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

public class CourseListFetcher implements RequestCallback, ResponseListener {
	Context context;
	RequestObserver callback;
	/**
	 * May be null or empty, which selects the undated path.
	 */
	String date;
    GenericResponse requestBuilder;

	public CourseListFetcher(String date, Context context) {
		this.context = context;
		this.date = date;
	}

    @Override
    public void onError(VolleyError error) {
        // getLastErrorCode is read only after getErrorMessage has handled this error; keep that
        // order when editing.
        requestBuilder.setMessage(ErrorMessages.getErrorMessage(error, context));
        requestBuilder.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(requestBuilder);
    }
    @Override
    public void onResponse(Object response) {
        // Success always reports 200 with the reply's toString text, which here is the JSON
        // object's text.
        requestBuilder.setCode(200);
        requestBuilder.setMessage(response.toString());
        callback.onRequestSucceeded(requestBuilder);
    }
    @Override
    public void prepare(ApiEndpoint endpoint) {
        requestBuilder = new GenericResponse();
        requestBuilder.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver requestObserver) {
        this.callback = requestObserver;
        // String.format gets no arguments here, so it only resolves escapes such as %% in the
        // path; a slot that needs an argument would throw MissingFormatArgumentException.
        String url = PreferenceUtils.getString2("pref_api_root_url",
                context.getResources().getString(StringResources.service_url_root),context)
                +String.format(context.getResources().getString(
                StringResources.service_url_course_list));
        // The dated URL uses the same root rule. The date is URL-encoded first; the date field
        // keeps its raw value.
        if(!TextUtils.isEmpty(date)){
            String encodedDate = ApiRequestFactory.urlEncode(date);
            url = PreferenceUtils.getString2("pref_api_root_url",
                    context.getResources().getString(StringResources.service_url_root),context)
                    +String.format(context.getResources().getString(
                    StringResources.service_url_course_list_with_date),encodedDate);
        }
        // 300000 ms is five minutes.
        int timeoutMilis = 300000;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appversion", AppUtils.getAppVersionName(context));
        map.put("AppId", context.getResources().getString(StringResources.app_id));
        map.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code",
                "", context));
        map.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        map.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // No productCode key is sent with this request.
        JsonObjectRequest request = ApiRequestFactory.createJsonRequest(false,debug,context,0,url,map,requestBuilder.getEndpoint(),"",this,timeoutMilis);
        RequestManager.getInstance(context).addToRequestQueue(request,
                requestBuilder.getEndpoint().toString());
        requestBuilder.setRequest(this);
    }
}
