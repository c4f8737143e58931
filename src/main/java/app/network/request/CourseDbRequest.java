/*
 * Requests the location of a course database for one product code and returns that path, plus an
 * optional last update time, to an observer. prepare must run before send: it creates the
 * CourseResponse and stamps it with the endpoint and the product code, and send then reads the
 * endpoint from it. The GET reply must contain coursedbpath; otherwise the call goes through
 * onError and is reported as failed.
 */
package app.network.request;

import android.content.Context;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.CourseResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Used to get File or path of CourseDb.
 */

public class CourseDbRequest implements RequestCallback, ResponseListener {
    CourseResponse response;
    RequestObserver listener;
    Context context;
    String productCode;

    public CourseDbRequest(String productCode, Context context) {
        this.productCode = productCode;
        this.context = context;
    }

    @Override
    public void onError(VolleyError reason) {
        response.setMessage(ErrorMessages.getErrorMessage(reason, context));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // coursedbpath is stored twice, as the message and as the dedicated path, so readers of
        // either field get the same value; ludt is optional and copied only when present.
        if (jsonObject.has("coursedbpath")) {
            this.response.setCode(200);
            try {
                this.response.setMessage(jsonObject.getString("coursedbpath"));
                this.response.setCourseDbPath(jsonObject.getString("coursedbpath"));
                if (jsonObject.has("ludt")) {
                    this.response.setLastUpdateTime(jsonObject.getString("ludt"));
                }

                listener.onRequestSucceeded(this.response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Routed through onError so the observer receives an ordinary failure built by
            // ErrorMessages from this constructed error.
            onError(new VolleyError("coursedbpath not found in response"));
        }
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        response = new CourseResponse();
        response.setEndpoint(endpoint);
        // Because onError returns this same object, the course code stored here travels with both
        // success and failure, letting the observer match the result to its course.
        response.setCourseCode(productCode);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context);
        // The product code fills the single placeholder of the course database URL template.
        String strRequestUrl = serviceRootUrl + String.format(context.getResources().getString(StringResources.service_url_course_db), productCode);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));
        // 0 is the value of Volley's GET method; the body is empty and the timeout argument is
        // 300000, five minutes in milliseconds.
        JsonObjectRequest post = ApiRequestFactory.createJsonRequest(false, debug,context, 0, strRequestUrl, headers, response.getEndpoint(),
                "", this, 5 * 60 * 1000);
        // Tagged with the endpoint name so it can be cancelled by that name.
        RequestManager.getInstance(context).addToRequestQueue(post, response.getEndpoint().toString());
        response.setRequest(this);

    }
}
