/*
 * Sends a batch of VNote entries for one user and course to the server in a single JSON body.
 * buildJsonBody turns each note into an object holding its text, position, duration, flags and the
 * user and course codes, marks deletions through IsDeleted, and wraps all of them in a VNoteList
 * array. send posts that body with the shared headers, and the reply text is passed on unparsed.
 * prepare must run before send because send reads the endpoint from the response prepare creates.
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
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to send Vnote.
 */

public class VNoteSendRequest implements RequestCallback, ResponseListener {
    NotificationResponse response;
    RequestObserver listener;
    /**
     * Notes to send in order; the list is only read when send builds the body, so changes made to
     * it before then are included.
     */
    private ArrayList<VNote> mList;
    private Context mContext;

    String userCode;
    String courseCode;

    public VNoteSendRequest(ArrayList<VNote> mList, String userCode, String courseCode, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        this.userCode = userCode;
        this.courseCode = courseCode;
    }

    /**
     * Builds {"VNoteList":[...]} with one object per note in list order; an empty list gives an
     * empty array, and a JSONException makes the body an empty string.
     */
    private String buildJsonBody() {
        try {
            JSONObject MainObj = new JSONObject();

            JSONArray jsonArrayVnoteList = new JSONArray();
            JSONObject jsonObjVnote;
            for (int i = 0; i < mList.size(); i++) {

                jsonObjVnote = new JSONObject();
                jsonObjVnote.put("VNoteId", mList.get(i).getId());
                jsonObjVnote.put("VNoteText", mList.get(i).getText());
                jsonObjVnote.put("CreatedDate", mList.get(i).getDateTime());
                jsonObjVnote.put("IsImportant", mList.get(i).isImportant());
                jsonObjVnote.put("ProductContentCode", mList.get(i).getProductContentCode());
                jsonObjVnote.put("CurrentPosition", mList.get(i).getPosition());
                jsonObjVnote.put("TotalDuration", mList.get(i).getTotalDuration());

                // Mode "del" in any letter case sends IsDeleted true; every other mode sends
                // false. A null mode throws NullPointerException, which the JSONException handler
                // does not catch.
                if (mList.get(i).getMode().equalsIgnoreCase("del")) {
                    jsonObjVnote.put("IsDeleted", true);
                } else {
                    //if vnote is not deleted.
                    jsonObjVnote.put("IsDeleted", false);
                }

                // User and course codes come from the constructor, not from the notes, so every
                // entry in one batch carries the same pair.
                jsonObjVnote.put("UserCode", userCode);
                jsonObjVnote.put("CourseCode", courseCode);

                jsonArrayVnoteList.put(jsonObjVnote);
            }
            MainObj.put("VNoteList", jsonArrayVnoteList);

            return MainObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onError(VolleyError reason) {
        response.setMessage(ErrorMessages.getErrorMessage(reason, mContext));
        response.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(response);

    }

    @Override
    public void onResponse(Object res) {
        // Any reply is success with code 200; its text is not parsed.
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
        String serviceRootUrl = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext);
        String strReqUrl = serviceRootUrl + mContext.getResources().getString(StringResources.service_url_send_vnote);

        String strReqjson = buildJsonBody();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));

        // 1 is the value of Volley's POST method; the note JSON is the body and the timeout
        // argument is 300000, five minutes in milliseconds.
        JsonObjectRequest put = ApiRequestFactory.createJsonRequest(false, debug ,mContext, 1, strReqUrl, headers, response.getEndpoint(),
                strReqjson, this, 5 * 60 * 1000);
        // Tagged with the endpoint name so RequestManager.cancelAll can cancel it.
        RequestManager.getInstance(mContext).addToRequestQueue(put, response.getEndpoint().toString());
        response.setRequest(this);
    }
}
