package f.g.a.errors;

import android.content.Context;

import f.a.a.i_2;
import f.a.a.j_2;
import f.a.a.k_2;
import f.a.a.s;
import f.a.a.t;
import f.a.a.u;
import f.e.c.e_2;
import f.e.c.x.a_2;
import f.f.a.a.c_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorMessages {

    public static String getErrorMessage(Object o, Context context) {
        if (o instanceof t)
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
        return o instanceof i_2 || o instanceof k_2;
    }

    private static String getAuthErrorMessage(Object o, Context context) {
        u networkError = (u) o;
        j_2 response = networkError.a;
        String str = "No internet Connection";
        if (networkError.getCause().toString().contains("No authentication challenges found")) {
            str = "Login in another Device";
        }
        if (response != null) {
            c_2.b("errorjson", "" + response.b);
            if (response.a == 401) {
                try {
                    str = new String(response.b);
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
        return (o instanceof s || o instanceof f.a.a.a_2);
    }

    private static String getHttpErrorMessage(Object o, Context context) {
        HashMap hashMap;
        u networkError = (u) o;
        j_2 response = networkError.a;
        if (response != null) {

            switch (response.a) {
                case 400:
                case 401:
                case 417:
                case 500:
                    String str = new String(response.b);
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
                        c_2.a("Error", e);
                        return str;
                    }
                case 404:
                case 422:
                    try {
                        hashMap = (HashMap) new e_2().a(new String(response.b), new a_2<Map<String, String>>(){}.b());
                        return (hashMap == null || !hashMap.containsKey("error")) ? networkError.getMessage() : (String)hashMap.get("error");

                    }
                    catch (Exception e) {
                        c_2.a("Error", e);
                        return networkError.getMessage();
                    }
            }
        }

        return "";
    }
}
