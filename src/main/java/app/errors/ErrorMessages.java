package app.errors;

import android.content.Context;

import app.main.StringResources;
import f.a.a.i_2;
import f.a.a.j_2;
import f.a.a.k_2;
import f.a.a.s;
import f.a.a.t;
import f.a.a.u;
import f.e.c.e_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps an error object to a user-facing string and, as a side effect, records a numeric code in
 * lastErrorCode.
 */
public class ErrorMessages {
    /**
     * Static and shared by all callers. It holds the last HTTP status, replaced by the body's
     * "ErrorCode" when one is parsed. It starts at 400 and keeps its old value when an error
     * carries no response.
     */
    public static int lastErrorCode=400;

    public static int getLastErrorCode()
    {
        return lastErrorCode;
    }
    /**
     * Order matters: t is tested first, so an object that also matches a later check still gets
     * the server-down text. Anything unmatched, including null, gets the generic text.
     */
    public static String getErrorMessage(Object error, Context context) {

        if (error instanceof t) {
            return context.getResources().getString(StringResources.generic_server_down);
        } else if (isTransportError(error)) {
            return getServerErrorMessage(error, context);
        } else if (isConnectionError(error)) {
            return parseServerError(error, context);
        }else {
            return context.getResources().getString(StringResources.generic_error);
        }
    }

    private static boolean isTransportError(Object error) {
        return error instanceof s ||
                error instanceof f.a.a.a_2;

    }

    private static boolean isConnectionError(Object error) {
        return error instanceof i_2 ||
                error instanceof k_2;

    }
    /**
     * Both casts assume the error is a u. Statuses not listed below still update lastErrorCode but
     * return the generic text.
     */
    private static String getServerErrorMessage(Object error, Context context) {
        u ex = (u) error;
        j_2 response =((u)error).a;
        String message = "";
        message = context.getResources().getString(StringResources.generic_error);

        if (response != null) {
            lastErrorCode = response.a;
            switch (response.a) {
                case 404:
                case 422:
                    // The "error" value is read but not used; the exception's own message is returned
                    try {
                        HashMap map = (HashMap) new e_2()
                                .a(new String(response.b), new f.e.c.x.a_2<Map<String, String>>() {}.b());
                        if (map != null && map.containsKey("error")) {
                            String errorText = (String) map.get("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns the exception's message, not the response body.
                    return ex.getMessage();
                case 417:
                case 500:
                    // If the body is not JSON, the raw body text is returned, and an empty body
                    // gives an empty string. Example: {"Error":"Bad","ErrorCode":1001} returns
                    // "Bad" and sets lastErrorCode to 1001.
                    message = new String(response.b);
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
                    message = new String(response.b);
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
                // Unlike 400 and 500, any parse failure here replaces the message with the invalid
                // username/password text. That includes a non-integer "ErrorCode" after "Error"
                // was already read.
                case 401:
                    String orgMsg = new String(response.b);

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
     * Returns the no-internet text unless a 401 response is present. In that case it returns the
     * body's "Error" value, or the raw body when there is no such field or the body is not JSON.
     */
    private static String parseServerError(Object error, Context context){

        j_2 response =((u)error).a;
        String message = context.getResources().getString(StringResources.al_no_internet_msg);
        if (response != null) {
            lastErrorCode = response.a;
            if((response.a)==401)
            {
                String errmsg= new String(response.b);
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
