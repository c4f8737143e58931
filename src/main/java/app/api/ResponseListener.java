package app.api;

import com.android.volley.VolleyError;

/**
 * onError receives a VolleyError; onResponse receives an untyped Object the implementer must cast.
 */
public interface ResponseListener {
    void onResponse(Object object);

    void onError(VolleyError error);
}
