/*
 * Uploads one answer sheet as JSON: its ids, correction details, audit fields, and the image file
 * re-encoded as a Base64 JPEG data URI. prepare creates a ConfigResponse carrying the endpoint.
 * send builds the body from the AnswerSheet and queues it. Both callbacks copy the local sheet id,
 * summary id and test type code into the response, so the listener can match the outcome to a
 * sheet. On success the server's answer sheet id is stored as well.
 */
package app.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.AnswerSheet;
import app.main.StringResources;
import app.response.ConfigResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Uploads one answer sheet image with its correction metadata as a JSON body. prepare must
 * run first, because every other method uses the response it creates.
 */
public class SubjectivePaperImageTask implements RequestCallback, ResponseListener {
    /**
     * Source of every body field and of the ids echoed in both callbacks. It is read in send and
     * again when the reply arrives, so changes made in between show up in the callbacks.
     */
    private AnswerSheet mSubAnswersheetDetail;
    private Context mContext;
    /**
     * Created by prepare. Besides code and message, it carries the local and server answer sheet
     * ids, summary id and test type code.
     */
    ConfigResponse response;
    RequestObserver listener;

    public SubjectivePaperImageTask(AnswerSheet subjectiveTestDetail, Context context) {
        this.mSubAnswersheetDetail = subjectiveTestDetail;
        this.mContext = context;
    }

    /**
     * Null or empty text fields are sent as empty strings, so each text key appears in the body,
     * unlike the tasks here that omit empty fields.
     */
    private String buildBody() {
        JSONObject main = new JSONObject();
        try {
            String answersheetID = mSubAnswersheetDetail.getAnswersheetId();
            if (TextUtils.isEmpty(answersheetID)) {
                answersheetID = "";
            }
            main.put("SubjectivePaperCorrectionAnswerSheetId", answersheetID);
            String summaryID = mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId();
            if (TextUtils.isEmpty(summaryID)) {
                summaryID = "";
            }
            main.put("SubjectivePaperCorrectionSummaryId", summaryID);
              // Default options decode the image at full size, with no downsampling.
              BitmapFactory.Options options = new BitmapFactory.Options();
                // The image path must name a file BitmapFactory can decode; decodeFile returns
                // null otherwise, and the image data is then sent empty.
                Bitmap bitmap = BitmapFactory.decodeFile(mSubAnswersheetDetail.getAnswersheetImagePath(), options);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bitmap != null) {
                // Quality 100 re-encodes the decoded bitmap as JPEG, whatever format the file was
                // in. A null bitmap leaves the stream empty.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output. With no image bytes, the value
            // sent is just the data URI prefix.
            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            main.put("AnswerSheetImage", "data:image/jpeg;base64," + encodedImage);
            String CorrectionDetails = mSubAnswersheetDetail.getCorrectionDetails();
            if (TextUtils.isEmpty(CorrectionDetails)) {
                CorrectionDetails = "";
            }
            main.put("CorrectionDetails", CorrectionDetails);
            // SheetSequenceNo and IsDeleted are put as returned, without the empty-string fallback
            // used for the text fields.
            main.put("SheetSequenceNo", mSubAnswersheetDetail.getSheetSequenceNo());
            String CreatedOn = mSubAnswersheetDetail.getCreatedOn();
            if (TextUtils.isEmpty(CreatedOn)) {
                CreatedOn = "";
            }
            main.put("CreatedOn", CreatedOn);
            String CreatedBy = mSubAnswersheetDetail.getCreatedBy();
            if (TextUtils.isEmpty(CreatedBy)) {
                CreatedBy = "";
            }
            main.put("CreatedBy", CreatedBy);
            String ModifiedOn = mSubAnswersheetDetail.getModifiedOn();
            if (TextUtils.isEmpty(ModifiedOn)) {
                ModifiedOn = "";
            }
            main.put("ModifiedOn", ModifiedOn);
            String ModifiedBy = mSubAnswersheetDetail.getModifiedBy();
            if (TextUtils.isEmpty(ModifiedBy)) {
                ModifiedBy = "";
            }
            main.put("ModifiedBy", ModifiedBy);
            main.put("IsDeleted", mSubAnswersheetDetail.isDeleted());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    @Override
    public void onError(VolleyError error) {
        // The error text goes into both the message and answerSheetServerId. answerSheetId,
        // summaryId and testTypeCode carry the local sheet ids and test type, so the listener can
        // tell which sheet failed.
        response.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        response.setAnswerSheetServerId(ErrorMessages.getErrorMessage(error, mContext));
        response.setAnswerSheetId(mSubAnswersheetDetail.getAnswersheetId());
        response.setSummaryId(mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId());
        response.setTestTypeCode(mSubAnswersheetDetail.getTestTypeCode());
        listener.onRequestFailed(response);
    }

    @Override
    public void onResponse(Object response) {
        this.response.setCode(200);
        // The payload is cast to JSONObject, so the reply must be a JSON object.
        JSONObject object = (JSONObject) response;
        // Without this key only code 200 is set, and the listener still gets onRequestSucceeded
        // with no server id or local ids filled here.
        if (object.has("SubjectivePaperCorrectionAnswerSheetId")) {
            try {
                this.response.setMessage(object.getString("SubjectivePaperCorrectionAnswerSheetId"));
                // The server's answer sheet id is stored twice, as message and answerSheetServerId,
                // while answerSheetId keeps the local id that was sent.
                this.response.setAnswerSheetServerId(object.getString("SubjectivePaperCorrectionAnswerSheetId"));
                this.response.setAnswerSheetId(mSubAnswersheetDetail.getAnswersheetId());
                this.response.setSummaryId(mSubAnswersheetDetail.getSubjPaperCorrectionSummaryId());
                this.response.setTestTypeCode(mSubAnswersheetDetail.getTestTypeCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If getString throws, the ids set before the exception remain, and success is still
        // reported.
        listener.onRequestSucceeded(this.response);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        // A new response is created on every prepare call, so each send needs its own prepare to
        // start clean.
        response = new ConfigResponse();
        response.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        // The body is built only here, in send, so it reflects the AnswerSheet at send time.
        String url = PreferenceUtils.getString2("pref_api_root_url", mContext.getResources().getString(StringResources.service_url_root), mContext) + mContext.getResources().getString(StringResources.service_url_send_subjective_paper_image_details);
        String body = buildBody();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The response field's endpoint is read here and
        // in the queue tag before it is replaced by this task below.
        JsonObjectRequest httpRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, url, headers, this.response.getEndpoint(), body, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(httpRequest, this.response.getEndpoint().toString());
        this.response.setRequest(this);
    }
}
