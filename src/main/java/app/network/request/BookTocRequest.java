/*
 * Fetches a book's table of contents with a GET built from the configured API root and the book
 * ID, and reports the raw reply text to an observer. Callers must call prepare before send,
 * because send reads the endpoint from the response object that prepare creates, and both
 * callbacks write into that same object. send stores the observer that the callbacks notify later,
 * and passes this object to the request factory as the ResponseListener.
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
import com.android.volley.toolbox.StringRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.HashMap;

/**
 * Used to get Book Table of content.
 */

public class BookTocRequest implements RequestCallback, ResponseListener {
    /**
     * Created fresh in prepare and reused by both callbacks; it is null until prepare runs.
     */
    NotificationResponse response;
    RequestObserver listener;
    private String mBookID;
    Context context;

    public BookTocRequest(String mBookID, Context context) {
        this.context = context;
        this.mBookID = mBookID;
    }

    @Override
    public void onError(VolleyError reason) {
        // Message and code both come from ErrorMessages; the observer gets the same response
        // object it would get on success, told apart by which callback is called.
        response.setMessage((ErrorMessages.getErrorMessage(reason, context)));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);

    }

    @Override
    public void onResponse(Object res) {
        // Any reply counts as success: the code is fixed at 200 and the body is passed on as
        // unparsed text.
        response.setCode(200);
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
        // A stored root URL preference takes precedence over the bundled resource value, and each
        // request in this package reads the same preference key.
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context);
        String strRequestUrl = serviceRootUrl + String.format(context.getResources().getString(StringResources.service_url_fetch_book_toc_list), mBookID);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(context));
        headers.put("AppId", context.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));

        // 0 is the value of Volley's GET method; the body is empty and the timeout argument is
        // 300000, five minutes when counted in milliseconds.
        StringRequest post = ApiRequestFactory.createStringRequest(debug,context, 0, strRequestUrl, headers, response.getEndpoint(),
                "", this, 5 * 60 * 1000);
        // Tagging with the endpoint name lets RequestManager.cancelAll cancel this request by that
        // name.
        RequestManager.getInstance(context).addToRequestQueue(post, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
