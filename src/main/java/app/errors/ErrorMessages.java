/*
 * Turns a Volley error object into user-facing text and records the last error code in a shared
 * static field. getErrorMessage sorts the error into timeout, server or auth failure, network or
 * no-connection, or anything else, and sends the two middle kinds to their own parsers. Those
 * parsers decode the response body as JSON, preferring its Error text and ErrorCode number.
 * lastErrorCode keeps its previous value when an error carries no response, so it reflects only
 * the most recent error that had one.
 */
package app.errors;

import android.content.Context;

import app.main.StringResources;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessages {
    /**
     * Starts at 400 and is overwritten with the HTTP status whenever a handled error carries a
     * response, then with the body's ErrorCode if one is present; this class never resets it.
     */
    public static int lastErrorCode=400;

    public static int getLastErrorCode()
    {
        return lastErrorCode;
    }
    /**
     * Order matters: TimeoutError is tested first, so an object that also matches a later check still gets
     * the server-down text. Anything unmatched, including null, gets the generic text.
     */
    public static String getErrorMessage(Object error, Context context) {

        if (error instanceof TimeoutError) {
            return context.getResources().getString(StringResources.generic_server_down);
        } else if (isServerError(error)) {
            return getServerErrorMessage(error, context);
        } else if (isConnectionError(error)) {
            return parseServerError(error, context);
        }else {
            return context.getResources().getString(StringResources.generic_error);
        }
    }

    /**
     * AuthFailureError is grouped with ServerError, so both go through the status-code switch.
     */
    private static boolean isServerError(Object error) {
        return error instanceof ServerError ||
                error instanceof com.android.volley.AuthFailureError;

    }

    /**
     * Checked only after the timeout and server tests fail, so it sees network-type errors that
     * are neither.
     */
    private static boolean isConnectionError(Object error) {
        return error instanceof NetworkError ||
                error instanceof NoConnectionError;

    }
    /**
     * Both casts assume the error is a VolleyError. Statuses not listed below still update lastErrorCode but
     * return the generic text.
     */
    private static String getServerErrorMessage(Object error, Context context) {
        VolleyError ex = (VolleyError) error;
        NetworkResponse response =((VolleyError)error).networkResponse;
        String message = "";
        // This generic text is what comes back for a null response or for a status the switch does
        // not list.
        message = context.getResources().getString(StringResources.generic_error);

        if (response != null) {
            // The HTTP status is recorded first; for 400, 401, 417 and 500, a JSON ErrorCode in
            // the body then replaces it.
            lastErrorCode = response.statusCode;
            switch (response.statusCode) {
                case 404:
                case 422:
                    // The "error" value is returned when present; otherwise the exception's own message is returned
                    try {
                        // Example: a 404 body {"error":"Not found"} returns "Not found". The key
                        // here is lower-case, unlike the capitalised Error read for the other
                        // statuses.
                        HashMap map = (HashMap) new Gson()
                                .fromJson(new String(response.data), new com.google.gson.reflect.TypeToken<Map<String, String>>() {}.getType());
                        if (map != null && map.containsKey("error")) {
                            String errorText = (String) map.get("error");
                            return errorText;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Without an "error" field, returns the exception's message, not the response body.
                    return ex.getMessage();
                case 417:
                case 500:
                    // Example: a 500 body {"Error":"Bad input","ErrorCode":12} yields "Bad input"
                    // with lastErrorCode 12, while a body that is not JSON is returned as raw
                    // text.
                    message = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("Error")) {
                            message = jsonObject.getString("Error");
                        }
                        if (jsonObject.has("ErrorCode")) {
                            lastErrorCode = jsonObject.getInt("ErrorCode");
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    // Handled like 417 and 500: the raw body is returned unless it parses as JSON
                    // with an Error field.
                    message = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("Error")) {
                            message = jsonObject.getString("Error");
                        }
                        if (jsonObject.has("ErrorCode")) {
                            lastErrorCode = jsonObject.getInt("ErrorCode");
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case 401:
                    // Unlike 400, a body that fails to parse as JSON gives the invalid username
                    // and password text instead of the raw body.
                    String orgMsg = new String(response.data);

                    try {
                        JSONObject jsonObject = new JSONObject(orgMsg);
                        if (jsonObject.has("Error")) {
                            message = jsonObject.getString("Error");
                        }
                        else
                        {
                            message = orgMsg;
                        }
                        if (jsonObject.has("ErrorCode")) {
                            lastErrorCode = jsonObject.getInt("ErrorCode");
                        }
                    }
                    catch (JSONException e){
                        message = context.getResources().getString(StringResources.alert_invalid_username_password);
                        e.printStackTrace();
                    }

                    break;

            }
        }
        return message;
    }

    /**
     * Handles network and no-connection errors, and returns the no-internet text when there is no
     * response.
     */
    private static String parseServerError(Object error, Context context){

        NetworkResponse response =((VolleyError)error).networkResponse;
        String message = context.getResources().getString(StringResources.al_no_internet_msg);
        if (response != null) {
            lastErrorCode = response.statusCode;
            // Only a 401 reads the body; any other status updates lastErrorCode but keeps the
            // no-internet text.
            if((response.statusCode)==401)
            {
                String errmsg= new String(response.data);
                // The raw body is kept when it is not valid JSON, unlike the 401 branch of
                // getServerErrorMessage.
                message=errmsg;
                try
                {
                    JSONObject jsonObject = new JSONObject(errmsg);
                    if(jsonObject.has("Error"))
                        message=jsonObject.getString("Error");
                    else
                        message=errmsg;
                    if(jsonObject.has("ErrorCode"))
                        lastErrorCode = jsonObject.getInt("ErrorCode");
                }
                catch (JSONException e){
                }
            }


        }
        return message;
    }

}
