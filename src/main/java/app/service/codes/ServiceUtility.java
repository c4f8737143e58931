/*
 * Builds, but does not send, a Volley StringRequest whose success and failure both report through
 * the caller's ErrorCallback. Headers come straight from the supplied map, body parameters are
 * parsed from the JSON string when Volley asks for them, and a fixed retry policy allows one
 * attempt. Nothing here adds the request to a queue, so the caller must do that for it to run.
 */
package app.service.codes;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.logging.AppLogger;
import f.g.a.callbacks.ErrorCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceUtility {

    private static final String TAG = "ServiceUtility";

    public static Request createRequest(final Context mContext,
                            final Map<String, String> headers,
                            int requestMethod,
                            String serviceUrl,
                            final String jsonBody,
                            final ErrorCallback callback,
                            int retryDelay) {

        // Build the request and hand the response String to the callback
        StringRequest stringRequest = new StringRequest(requestMethod, serviceUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            if (callback != null) {
                                // The successful response text is delivered through onError too,
                                // with a String argument, while failures pass the VolleyError;
                                // with no callback the body is only logged.
                                callback.onError(response.toString());
                            } else {
                                AppLogger.logError(TAG, "Error: SetServerResponse interface not set");
                            }
                        } catch (Exception e) {
                            AppLogger.log("Error", e);
                            AppLogger.log("Error: ",e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure with no callback is dropped without logging.
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                })
        {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            /**
             * Passing some request Body
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = null;
                try {
                    // Each top-level value becomes a string, so {"a":1,"b":"x"} yields a="1" and
                    // b="x", and a nested object is sent as its JSON text.
                    JSONObject jsonObject = new JSONObject(jsonBody);
                    params = new HashMap<String, String>();
                    Iterator<?> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        params.put(key, "" + jsonObject.get(key));
                    }

                } catch (JSONException e) {
                    AppLogger.log("Error", e);
                    // Unparseable JSON falls back to Volley's default parameters, which are none.
                    return super.getParams();
                }
                return params;
            }
        };
        // A 10000 ms timeout, zero retries and backoff multiplier 1 mean each request gets exactly
        // one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,0,1));
        return stringRequest;
    }
}
