/*
 * Sends one message to the server and reports the result to a RequestObserver. send formats the
 * URL from the message id and send status, builds a JSON body from the Message fields through
 * buildMessageJson, attaches the identifying headers and queues the request with this object as
 * listener. The later onResponse or onError fills the NotificationResponse that prepare created
 * and hands it to the observer.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.Message;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class SendMessageRequest implements RequestCallback, ResponseListener {

    /**
     * Read when send runs, not at construction, so changes to this Message before send show up in
     * both the URL and the body.
     */
    private Message mUserMessageVo;

    NotificationResponse request;

    RequestObserver listener;

    private Context mContext;

    public SendMessageRequest(Message mUserMessageVo, Context context) {
        this.mUserMessageVo = mUserMessageVo;
        this.mContext = context;
    }

    /**
     * Field values are put as the Message getters return them. On a JSONException the stack trace
     * is printed and the fields added so far are still returned as the body.
     */
    private String buildMessageJson() {
        JSONObject messageDetails = new JSONObject();
        try {
            messageDetails.put("MessageID", mUserMessageVo.getMessageId());
            messageDetails.put("ParentMessageId", mUserMessageVo.getParentMessageId());
            messageDetails.put("Title", mUserMessageVo.getTitle());
            messageDetails.put("RoleName", mUserMessageVo.getRoleName());
            messageDetails.put("SubTitle", mUserMessageVo.getSubTitle());
            messageDetails.put("Content", mUserMessageVo.getContent());
            messageDetails.put("DateTime", mUserMessageVo.getDate());
            messageDetails.put("UserID", mUserMessageVo.getUserId());
            // A null or empty status is sent as "Sending" in the body. The URL built in
            // send uses the same fallback.
            messageDetails.put("SendStatus",
                    TextUtils.isEmpty(mUserMessageVo.getSendStatus()) ? "Sending"
                            : mUserMessageVo.getSendStatus());
            messageDetails.put("AttachmentCount", mUserMessageVo
                    .getAttachmentCount());
            // MessageType is left out of the body when the type code is null or empty, rather than
            // sent empty.
            if (!TextUtils.isEmpty(mUserMessageVo.getMessageTypeCode())) {
                messageDetails.put("MessageType", mUserMessageVo
                        .getMessageTypeCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageDetails.toString();
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // The message must be resolved before getLastErrorCode is read. Failures go through
        // onRequestFailed.
        request.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        request.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(request);
    }

    @Override
    public void onResponse(Object response) {
        // Success is reported with code 200 and the raw response text, and nothing is parsed here.
        request.setCode(200);
        request.setMessage(response.toString());
        listener.onRequestSucceeded(request);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        request = new NotificationResponse();
        request.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        // Set before queueing so the callbacks can use it. request must already exist from
        // prepare.
        this.listener = listener;
        // The root comes from the stored root-URL preference, with the service_url_root resource
        // as default. The template takes message id, then status, so an empty status becomes
        // "Sending" in the URL as in the body.
        String reqUrl = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root), mContext)
                + String.format(mContext.getResources().getString(
                StringResources.service_url_send_message),
                mUserMessageVo.getMessageId(),
                TextUtils.isEmpty(mUserMessageVo.getSendStatus()) ? "Sending"
                        : mUserMessageVo.getSendStatus());

        String jsonBody = buildMessageJson();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The body from buildMessageJson is passed along with 1, where the requests here that send
        // no body pass 0.
        com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, reqUrl, headers, request.getEndpoint(), jsonBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(apiRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }

}
