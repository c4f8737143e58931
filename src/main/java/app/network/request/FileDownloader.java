/*
 * Downloads raw bytes from a URL and hands them to a RequestObserver inside a FileResponse,
 * together with the file name, target location and resume offset. prepare creates that
 * FileResponse; send queues a ByteArrayRequest that reports back to this same object as both byte
 * handler and error listener. On success, onBytesReceived fills the FileResponse; on failure,
 * onErrorResponse stores the translated error. Neither callback writes to disk.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import api.request.ByteArrayRequest;
import api.request.DelimiterTokenizer;
import app.api.ByteResponseHandler;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.errors.ErrorMessages;
import app.response.FileResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import lorritra.lorritra.ApiEndpoint;

public class FileDownloader implements RequestCallback, com.android.volley.Response.ErrorListener, ByteResponseHandler {

    RequestObserver listener;
    FileResponse file;
    private final Context mContext;
    private final String mUrl;
    private final String mAuthToken;
    private String mStrLocation;
    /**
     * Stays 0 when the four-argument constructor is used. It is returned to the observer in the
     * code field and is never sent to the server.
     */
    int resumeOffset = 0;

    public FileDownloader(String url, String token, String location, int offset, Context context) {
        this.mContext = context;
        this.mUrl = url;
        this.mAuthToken = token;
        this.mStrLocation = location;
        this.resumeOffset = offset;

    }

    public FileDownloader(String url, String token, String location, Context context) {
        this.mContext = context;
        this.mUrl = url;
        this.mAuthToken = token;
        this.mStrLocation = location;
    }

    /**
     * The error path reports through onRequestFailed, like the JSON loaders.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        file.setMessage(ErrorMessages.getErrorMessage(error, mContext));
        file.setCode(ErrorMessages.getLastErrorCode());
        listener.onRequestFailed(file);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        file = new FileResponse();
        file.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver listener) {
        this.listener = listener;

        HashMap<String, String> params = new HashMap<String, String>();
        // Authorization is added only for a non-empty token, so a null or empty token sends no
        // such entry.
        if (!TextUtils.isEmpty(mAuthToken))
            params.put("Authorization", mAuthToken);

        ByteArrayRequest byteRequest = new ByteArrayRequest(0, mUrl, this, this, params);

        RequestManager.getInstance(mContext).addToRequestQueue(byteRequest, file.getEndpoint().toString());
        file.setRequest(this);

    }


    @Override
    public void onBytesReceived(byte[] response, Map<String, String> headers) {
        // Content-Disposition is only logged: the second token after splitting on '=' is printed
        // with ':' changed to '.'. The stored name still comes from the URL below.
        if (headers.get("Content-Disposition") != null) {
            String disposition = headers.get("Content-Disposition").toString();
            String s[] = new DelimiterTokenizer(disposition, "=").getAllTokens();
            if (s.length > 1)
                Log.d("DEBUG::RESUME FILE NAME", s[1].replace(":", "."));
        }

        file.setFileName(mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length()));
        // The location travels in the message field and the token in the request id, so the
        // observer reads them back from there.
        file.setMessage(mStrLocation);
        file.setRequestId(mAuthToken);
        file.setFileContent(response);
        file.setCode(resumeOffset);
        listener.onRequestSucceeded(file);
    }
}
