/*
 * Turns Volley errors into user-facing strings. getErrorMessage picks a branch by error class:
 * TimeoutError gives a fixed text, ServerError and AuthFailureError go to getHttpErrorMessage,
 * NetworkError and NoConnectionError go to getAuthErrorMessage, and anything else gives "Slow
 * Connection". Both helpers read the status and body from networkResponse and prefer a
 * server-supplied error text when the body carries one.
 */
package f.g.a.errors;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorMessages {

    /**
     * The checks run in order, so a TimeoutError never reaches the later branches; null or
     * non-Volley objects fall through to "Slow Connection".
     */
    public static String getErrorMessage(Object o, Context context) {
        if (o instanceof TimeoutError)
            return "Server Down";
        else if (isConnectionError(o)) {
            return getHttpErrorMessage(o, context);
        } else if (isTimeoutError(o))
            return getAuthErrorMessage(o, context);
         else {
            return "Slow Connection";
        }
    }

    private static boolean isTimeoutError(Object o) {
        return o instanceof NetworkError || o instanceof NoConnectionError;
    }

    /**
     * Precondition: o is a VolleyError, which the NetworkError/NoConnectionError check in
     * getErrorMessage ensures before the cast.
     */
    private static String getAuthErrorMessage(Object o, Context context) {
        VolleyError networkError = (VolleyError) o;
        NetworkResponse response = networkError.networkResponse;
        String str = "No internet Connection";
        // The cause text is matched as a substring, and a 401 response below can still replace the
        // result.
        if (networkError.getCause() != null && networkError.getCause().toString().contains("No authentication challenges found")) {
            str = "Login in another Device";
        }
        if (response != null) {
            AppLogger.log("errorjson", "" + response.data);
            if (response.statusCode == 401) {
                try {
                    // str takes the raw body before parsing, so a 401 body that is not JSON, or is
                    // JSON without an Error field, is returned as is.
                    str = new String(response.data);
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("Error")){
                        str = jSONObject.getString("Error");
                    }
                    if (jSONObject.has("ErrorCode")){
                        jSONObject.getInt("ErrorCode");
                    }
                }
                catch (JSONException ignore){}

            }
        }

        return str;
    }

    private static boolean isConnectionError(Object o) {
        return (o instanceof ServerError || o instanceof com.android.volley.AuthFailureError);
    }

    private static String getHttpErrorMessage(Object o, Context context) {
        HashMap hashMap;
        VolleyError networkError = (VolleyError) o;
        NetworkResponse response = networkError.networkResponse;
        if (response != null) {

            // A null response, or any status not listed below, falls through to an empty string.
            switch (response.statusCode) {
                case 400:
                case 401:
                case 417:
                case 500:
                    // The body is decoded with the platform default charset. The "Error" field is
                    // used if present; otherwise the raw body is returned, even when it is not
                    // JSON.
                    String str = new String(response.data);
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        if (jSONObject.has("Error")){
                            str = jSONObject.getString("Error");
                        }
                        if (jSONObject.has("ErrorCode")){
                            jSONObject.getInt("ErrorCode");

                        }
                        return str;
                    }
                    catch (JSONException e) {
                        AppLogger.log("Error", e);
                        return str;
                    }
                case 404:
                case 422:
                    try {
                        // These statuses look for a lower-case "error" key in a flat string map; a
                        // missing key, a null parse result or any parse failure falls back to the
                        // Volley error message.
                        hashMap = (HashMap) new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>(){}.getType());
                        return (hashMap == null || !hashMap.containsKey("error")) ? networkError.getMessage() : (String)hashMap.get("error");

                    }
                    catch (Exception e) {
                        AppLogger.log("Error", e);
                        return networkError.getMessage();
                    }
            }
        }

        return "";
    }
}
