/*
 * Callback receiving a failure either as an untyped object or a VolleyError.
 */
package f.g.a.callbacks;

import com.android.volley.VolleyError;

public interface ErrorCallback {
    void onError(Object error);
    void onError(VolleyError error);
}
