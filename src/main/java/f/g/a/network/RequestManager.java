/*
 * Lazily created, process-wide holder of one Volley RequestQueue and an ImageLoader that shares
 * that queue and caches decoded bitmaps in memory by URL. Callers obtain it through getInstance
 * and submit work with addRequest.
 */
package f.g.a.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);

        ImageLoader.ImageCache imageCacheLoader = new ImageLoader.ImageCache() {
            // LruCache uses its default size of 1 per entry here, so it keeps up to 20 bitmaps
            // whatever their byte size, evicting the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        };

        imageLoader = new ImageLoader(requestQueue, imageCacheLoader);

    }

    /**
     * Only the context of the first call builds the queue; contexts passed later are ignored.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request, String requestTag) {
        // The tag lets callers cancel matching pending requests together through
        // RequestQueue.cancelAll with the same tag.
        request.setTag(requestTag);
        getRequestQueue().add(request);
    }


}
