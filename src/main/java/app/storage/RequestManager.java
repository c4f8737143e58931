/*
 * Holds one lazily created Volley request queue shared by the request classes, which add tagged
 * requests to it; cancelAll cancels the requests that carry a given tag.
 */
package app.storage;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static RequestManager getInstance(Context context) {
        // Only the first caller's context builds the queue; contexts passed on later calls are
        // ignored.
        if (instance == null)
            instance = new RequestManager(context);
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelAll(String tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
