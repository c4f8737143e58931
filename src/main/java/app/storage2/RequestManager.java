package app.storage2;

import android.content.Context;

import f.a.a.n_2;
import f.a.a.o_2;
import f.a.a.w.m_2;

public class RequestManager {
    private static RequestManager instance;
    private o_2 requestQueue;

    private RequestManager(Context context) {
        requestQueue = m_2.a(context);
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestManager(context);
        return instance;
    }

    public o_2 getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(n_2<T> req, String tag) {
        req.b(tag);
        getRequestQueue().a(req);
    }

    public void cancelAll(String tag) {
        if (requestQueue != null) {
            requestQueue.a(tag);
        }
    }
}
