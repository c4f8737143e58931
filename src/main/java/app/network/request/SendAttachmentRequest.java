/*
 * Uploads one file attachment for a message as a JSON body with the file content in Base64, then
 * reports the outcome to a RequestObserver. send builds the body through buildAttachmentJson. That
 * method names and types the file from its path, then either re-compresses a decodable image to
 * JPEG or reads the raw bytes through encodeFile and readFileBytes. prepare must run before send,
 * since send reads the endpoint from the NotificationResponse that prepare creates. The later
 * onResponse or onError fills that same response for the observer.
 */
package app.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.StringResources;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import api.request.ApiRequestFactory;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class SendAttachmentRequest implements RequestCallback, ResponseListener {

    private String mFilePath;

    private String mMessageId;

    private String mUserId;

    /**
     * Copied as given into the Size field, and an empty or null size is sent as an empty string.
     */
    private String mFileSize;

    NotificationResponse request;

    RequestObserver listener;

    private Context mContext;

    public SendAttachmentRequest(String filePath, String fileSize, String messageId, String userId, Context context) {
        this.mFilePath = filePath;
        this.mFileSize = fileSize;
        this.mMessageId = messageId;
        this.mUserId = userId;
        this.mContext = context;
    }

    /**
     * Returns an empty string when readFileBytes yields null, as when no file exists at the path
     * or reading throws, so the JSON still gets an Attachment field.
     */
    private String encodeFile() {
        byte[] fileBytes = readFileBytes();
        if (fileBytes == null) {
            return "";
        }
        return Base64.encodeToString(fileBytes, Base64.DEFAULT);
    }


    /**
     * Produces an object with MessageId and AttachDetailsDataList, whose AttachDetails array holds
     * exactly one entry for this file. On a JSONException the stack trace is printed and whatever
     * was put so far is still returned.
     */
    private String buildAttachmentJson() {

        JSONObject attachmentJson = new JSONObject();
        try {
            attachmentJson.put("MessageId", mMessageId);
            JSONObject attachDetailsObject = new JSONObject();
            JSONArray attachDetailsJsonArray = new JSONArray();
            JSONObject attachDetailsJson = new JSONObject();

            attachDetailsJson.put("Size", TextUtils.isEmpty(mFileSize)
                    ? "" : mFileSize);
            // AttachmentName is the text after the last slash with every space removed, so
            // "/sdcard/my file.pdf" gives "myfile.pdf". A path with no slash gets no
            // AttachmentName key.
            int lastIndex = mFilePath.lastIndexOf("/");
            if (lastIndex != -1) {
                attachDetailsJson.put("AttachmentName",
                        mFilePath
                                .substring(lastIndex + 1, mFilePath.length())
                                .replace(" ", ""));
            }

            attachDetailsJson.put("AttachmentType",
                    resolveAttachmentType());
            attachDetailsJson.put("AttachmentUrl", "");
            String encodedFile = "";

            // Same substring test that resolveAttachmentType uses for Image, so image-typed paths
            // take this branch.
            if (mFilePath.contains("jpg") || mFilePath.contains("png") || mFilePath.contains("bmp")) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // decodeFile returns null when the file cannot be decoded as a bitmap, and that
                // case falls back to the raw bytes.
                Bitmap bm = BitmapFactory.decodeFile(mFilePath, options);

                if (bm != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int compress = 100;
                    // Re-encoded as JPEG at quality 100 whatever the source format, so a PNG or
                    // BMP is sent as JPEG bytes.
                    bm.compress(Bitmap.CompressFormat.JPEG, compress, baos);

                    byte[] b = baos.toByteArray();

                    encodedFile = Base64.encodeToString(b, Base64.DEFAULT);
                } else {
                    encodedFile = encodeFile();
                }
            } else {
                encodedFile = encodeFile();
            }
            attachDetailsJson.put("Attachment", encodedFile);
            attachDetailsJsonArray.put(attachDetailsJson);

            attachDetailsObject.put("AttachDetails",
                    attachDetailsJsonArray);
            attachmentJson.put(
                    "AttachDetailsDataList",
                    attachDetailsObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachmentJson.toString();
    }

    /**
     * Each test matches the text anywhere in the path and the first match wins, in the order
     * image, document, pdf, video. A path matching none gives an empty type. A ".docx" path is
     * already typed by the "doc" test.
     */
    private String resolveAttachmentType() {
        if (mFilePath.contains("jpg") || mFilePath.contains("png") || mFilePath.contains("bmp")) {
            return "Image";
        } else if (mFilePath.contains("doc") || mFilePath.contains("docx") || mFilePath.contains("txt")) {
            return "Document";
        } else if (mFilePath.contains("pdf")) {
            return "Pdf";
        } else if (mFilePath.contains("mp4")) {
            return "Video";
        }
        return "";
    }


    /**
     * Returns null when the path does not exist or reading throws an IOException, and encodeFile
     * turns that into an empty attachment. Otherwise the whole file is read into memory.
     */
    private byte[] readFileBytes() {
        byte[] bytes = null;
        try {
            File f = new File(mFilePath);
            File fCopy = new File(f.getAbsolutePath());

            if (fCopy.exists()) {
                bytes = new byte[(int) fCopy.length()];
                bytes = org.apache.commons.io.FileUtils.readFileToByteArray(fCopy);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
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
        request = new NotificationResponse();
        request.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;
        String reqUrl = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root), mContext)
                + mContext.getResources().getString(StringResources.service_url_send_message_attachments);

        String jsonBody = buildAttachmentJson();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appversion", AppUtils.getAppVersionName(mContext));
        headers.put("AppId", mContext.getResources().getString(StringResources.app_id));
        headers.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        headers.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", mContext));
        headers.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(mContext)));
        // The JSON body built above is passed here, with 1 where the requests here that send no
        // body pass 0.
        com.android.volley.toolbox.JsonObjectRequest apiRequest = ApiRequestFactory.createJsonRequest(false, debug, mContext, 1, reqUrl, headers, request.getEndpoint(), jsonBody, this, 300000);
        RequestManager.getInstance(mContext).addToRequestQueue(apiRequest, request.getEndpoint().toString());
        request.setRequest(this);
    }
}
