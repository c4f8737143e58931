/*
 * Turns one StudyEvent into a JSON body, posts it with the session params, and reports back with
 * the event's session ID and sequence number attached. send calls buildJson at the moment of
 * sending, then queues the Volley request. Volley later calls onResponse or onError, which both
 * use the callback that send stored. On success, the observer gets the reply text plus two strings
 * that identify the event.
 */
package app.network.request;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.StudyEvent;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Sends one study event. prepare must run before the other methods, because it creates the
 * response object they all use.
 */
public class GamificationEventRequest implements RequestCallback, ResponseListener {

    RequestObserver callback;
    private Context mContext;
    /**
     * The event is held by reference and read twice: by buildJson during send, and again in
     * onResponse for its session ID and sequence. Any changes made to it in between show up in the
     * reply fields.
     */
    private StudyEvent mGamificationVo;
    NotificationResponse call;

    public GamificationEventRequest(StudyEvent userVo, Context context) {
        mGamificationVo = userVo;
        this.mContext = context;
    }

    /**
     * Every field is written unconditionally, unlike the optional fields in the device and
     * registration bodies. Android's put removes the key for a null value, so null strings simply
     * vanish from the body. If a put throws, for example on a NaN or infinite number, the catch
     * returns whatever keys were added before it.
     */
    private String buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserCode", mGamificationVo.getUserCode());
            json.put("ProductCode", mGamificationVo.getProductCode());
            json.put("SubjectCode", mGamificationVo.getSubjectCode());
            json.put("ChapterCode", mGamificationVo.getChapterCode());
            json.put("ModuleCode", mGamificationVo.getModuleCode());
            json.put("ProductContentCode", mGamificationVo.getProductContentCode());
            json.put("SessionID", mGamificationVo.getSessionId());
            json.put("EventName", mGamificationVo.getEventName());
            json.put("EventSeq", mGamificationVo.getEventSeq());
            json.put("CreatedDateTime", mGamificationVo.getCreatedDateTime());
            json.put("TestScore", mGamificationVo.getTestScore());
            json.put("Rating", mGamificationVo.getRating());
            json.put("SessionTimeSpent", mGamificationVo.getSessionTimeSpent());
            json.put("EventTotalTime", mGamificationVo.getEventTotalTime());
            json.put("EventTimeSpent", mGamificationVo.getEventTimeSpent());
            // IsOnline is sent as a number, not a boolean: 1 when isSynced() is true and 0
            // otherwise.
            json.put("IsOnline", mGamificationVo.isSynced()? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void onError(VolleyError networkError) {
        call.setMessage(ErrorMessages.getErrorMessage(networkError, mContext));
        call.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(call);
    }

    @Override
    public void onResponse(Object obj) {
        call.setCode(HttpURLConnection.HTTP_OK);
        call.setMessage(obj.toString());
        // The session ID and the sequence number go back on the response as text. For example,
        // EventSeq 7 becomes "7" through string concatenation.
        call.setResponseMessageTypeOne(mGamificationVo.getSessionId());
        call.setResponseMessageTypeTwo(""+(mGamificationVo.getEventSeq()));
        callback.onRequestSucceeded(call);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        call = new NotificationResponse();
        call.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),
                mContext);
        url = url + mContext.getResources().getString(StringResources.service_url_send_user_gamification_data);

        // The body is built at send time, so it reflects the event's fields as they are when
        // send runs.
        String json = buildJson();

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        // These are the same five session params the other logged-in requests send; empty
        // preferences yield "".
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));

        // The last argument is 60000 here, as in the freemium request. call must exist because its
        // endpoint is read here and again for the queue tag.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                mContext,
                1,
                url,
                params,
                call.getEndpoint(),
                json,
                this,
                60000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(mContext).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);
    }
}
