package f.g.a.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import f.a.a.n_2;
import f.a.a.o_2;
import f.a.a.w.h_2;
import f.a.a.w.m_2;

public final class RequestManager {
    private static RequestManager instance;
    private o_2 requestQueue;
    private h_2 imageLoader;

    private RequestManager(Context context) {
        requestQueue = m_2.a(context);

        h_2.a_2 imageCacheLoader = new h_2.a_2() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

        };

        imageLoader = new h_2(requestQueue, imageCacheLoader);

    }

    public static RequestManager getInstance(Context context) {
        if (instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }
    public o_2 getRequestQueue() {
        return requestQueue;
    }

    public <T> void addRequest(n_2<T> request, String requestTag) {
        request.b(requestTag);
        getRequestQueue().a(request);
    }


}
