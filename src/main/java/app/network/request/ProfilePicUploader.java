/*
 * Uploads a user's profile picture data, held as a string, inside a JSON body and relays the
 * server's reply. send reads the root URL, appends the profile-picture path, builds the body with
 * buildProfileJson and queues a JSON request with this object as listener. The reply or failure is
 * written into the NotificationResponse that prepare created and is passed to the observer.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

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

public class ProfilePicUploader implements RequestCallback, ResponseListener {

    RequestObserver listener;
    private String mUserId;
    /**
     * Kept as given and embedded as a JSON string value, so its length directly sets the body
     * size.
     */
    private String mFileData;
    NotificationResponse request;
    private Context mContext;

    public ProfilePicUploader(String fileData, String userId, Context context) {
        this.mFileData = fileData;
        this.mUserId = userId;
        this.mContext = context;
    }

    /**
     * Returns {"UserCode": userId, "ProfilePic": fileData}. With Android's JSONObject a null value
     * drops that key, and a JSONException is only printed before the partial object is returned.
     */
    private String buildProfileJson() {

        JSONObject profileObject = new JSONObject();

        try {
            profileObject.put("UserCode", mUserId);
            profileObject.put("ProfilePic", mFileData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profileObject.toString();

    }

    @Override
    public void onError(VolleyError error) {
        request.setMessage(ErrorMessages.getErrorMessage(error, mContext));

        request.setCode(ErrorMessages.getLastErrorCode());

        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        // No user id is copied into the response, so the observer gets only the code and message.
        request = new NotificationResponse();
        request.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {

        // Request Variables
        this.listener=listener;

        // Request URL
        String rootURL = PreferenceUtils.getString2(
                "pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),
                mContext);
        // No placeholders are filled: the user id and picture travel in the body, not the URL.
        String url = rootURL + mContext.getResources().getString(StringResources.service_url_send_user_profilepic);


        // Request body
        String body = buildProfileJson();

        // Request params
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));


        // Request object
        JsonObjectRequest dynamicJsonRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, params, request.getEndpoint(), body, this, 60000);



        //Adding request in queue
        RequestManager.getInstance(mContext).addToRequestQueue(dynamicJsonRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
