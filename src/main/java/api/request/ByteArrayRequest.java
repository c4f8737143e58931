/*
 * Volley request that returns the raw, uncached response bytes together with the response headers.
 * parseNetworkResponse stores the headers in responseHeaders before Volley calls deliverResponse,
 * which hands both to the ByteResponseHandler. getParams supplies the form parameters given to the
 * constructor.
 */
package api.request;

import app.api.ByteResponseHandler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {
    private final ByteResponseHandler mListener;
    private Map<String, String> mParams;
    public Map<String, String> responseHeaders;

    public ByteArrayRequest(int method, String url, ByteResponseHandler listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        setShouldCache(false);
        this.mListener = listener;
        this.mParams = params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
        this.responseHeaders = networkResponse.headers;
        return Response.success(networkResponse.data, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(byte[] data) {
        this.mListener.onBytesReceived(data, this.responseHeaders);
    }

    /**
     * Volley's default getBody form-encodes this map as the request body; a null or empty map
     * sends no body.
     */
    @Override
    protected Map<String, String> getParams() {
        return this.mParams;
    }
}
