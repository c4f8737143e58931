/*
 * Builds Volley JSON and string requests that send the caller's headers, make one attempt within
 * the given timeout, record the access time in preferences and pass results to a ResponseListener.
 * For JSON requests, parseNetworkResponse runs before the success listener and sets per-request
 * state. It stores a returned Token header in preferences and copies the ENC header into a buffer.
 * onResponse later reads that buffer to decide whether to decrypt the ApiData field. With debug
 * set, request and response lines go to logcat, the log file and a buffer, which uploadLog sends
 * as a crash log after each response; urlDecode and urlEncode wrap UTF-8 percent-encoding.
 */
package api.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.main.StringResources;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.controller.ServiceController;
import app.errors.ErrorMessages;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import lorritra.lorritra.AesCipher;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.Base64Codec;
import lorritra.lorritra.LogFile;
import lorritra.lorritra.PreferenceUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequestFactory {
    /**
     * Each call creates its own log and encHeader buffers, which the anonymous listeners below
     * capture, so this state belongs to one request. The log buffer only gathers text when debug
     * is set, so with uploadLog alone an empty log is sent.
     */
    public static JsonObjectRequest createJsonRequest(final boolean uploadLog, final boolean debug, final Context context, int method, String url, final Map<String, String> headers, final ApiEndpoint endpoint, String body, final ResponseListener listener, int timeoutMs) {
        final StringBuilder log = new StringBuilder();
        // Receives the "ENC" response header; "1" means the payload comes encrypted in "ApiData"
        final StringBuilder encHeader = new StringBuilder();
        // Each debug line (endpoint, URL, every header, body) goes to the log file, to logcat
        // under the SAN tag and to the log buffer. headers is iterated here, so it must be
        // non-null in debug mode.
        if (debug) {
            String requestLine = "REQUEST :" + endpoint.toString();
            LogFile.logToFile(requestLine, context);
            Log.d("SAN", requestLine);
            log.append(requestLine + "\n");
            String urlLine = "URL:" + url;
            LogFile.logToFile(urlLine, context);
            Log.d("SAN", urlLine);
            log.append(urlLine + "\n");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String headerLine = entry.getKey() + " = " + entry.getValue();
                LogFile.logToFile(headerLine, context);
                Log.d("SAN", headerLine);
                log.append(headerLine + "\n");
            }
            String bodyLine = "BODY:" + body;
            LogFile.logToFile(bodyLine, context);
            Log.d("SAN", bodyLine);
            log.append(bodyLine + "\n");
        }
        // A null, empty or non-JSON body leaves requestBody null; a parse failure is only printed,
        // and the request is still built and sent without a JSON body.
        JSONObject requestBody = null;
        if (!TextUtils.isEmpty(body) && body != null) {
            try {
                requestBody = new JSONObject(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JsonObjectRequest request = new JsonObjectRequest(method, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (debug) {
                    String message = "RESPONSE:SUCCESS:" + response.toString();
                    LogFile.logToFile(message, context);
                    Log.d("SAN", message);
                    log.append(message + "\n");
                }
                // The upload happens after the response line is appended, so the crash log holds
                // both request and response lines; the buffer is emptied when that upload
                // finishes, whether it succeeds or fails.
                if (uploadLog) {
                    String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", context);
                    ServiceController.getInstance(context).getService().sendCrashLog(log.toString(), deviceCode, AppUtils.getUserCode(context), ApiEndpoint.DEVICE_CRASHLOG, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {
                            log.setLength(0);
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            log.setLength(0);
                        }
                    });
                }
                // encHeader was filled by parseNetworkResponse before this listener runs, so it
                // holds this response's ENC value. Any value other than "1", or no header, passes
                // the response through unchanged. An encrypted response without ApiData returns
                // here without calling either listener method.
                if (!TextUtils.isEmpty(encHeader.toString()) && encHeader.toString().equals("1")) {
                    if (!response.has("ApiData")) {
                        return;
                    }
                    try {
                        // ApiData is Base64 text. The first key argument comes from a string
                        // resource; the second comes from the user code: a 20-character user code
                        // gives its first 16 characters, while an empty or 10-character one falls
                        // back to the resource key.
                        byte[] encrypted = Base64Codec.decode(response.getString("ApiData"));
                        String tempKey = context.getResources().getString(StringResources.admin_temp_key);
                        String userKey = (AppUtils.getUserCode(context).equals("") || AppUtils.getUserCode(context).length() < 16) ? tempKey : AppUtils.getUserCode(context).substring(0, 16);
                        byte[] decrypted = AesCipher.decrypt(encrypted, tempKey, userKey);
                        String decryptedText = new String(decrypted);
                        if (debug) {
                            Log.d("SAN", "strDec-->" + decryptedText);
                        }
                        JSONObject decryptedResponse = new JSONObject(decryptedText);
                        PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                        listener.onResponse(decryptedResponse);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                        listener.onError(new VolleyError(e));
                        return;
                    }
                }
                // Every path that reaches the listener, success or error, first stores the current
                // UTC time under key_last_time_service_accessed.
                PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Follows the success path: the error message is logged and uploaded and the
                // access time is stored, but no decryption is attempted.
                if (debug) {
                    String message = "RESPONSE:ERROR:" + ErrorMessages.getErrorMessage(error, context);
                    LogFile.logToFile(message, context);
                    Log.d("SAN", message);
                    log.append(message + "\n");
                }
                if (uploadLog) {
                    String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", context);
                    ServiceController.getInstance(context).getService().sendCrashLog(log.toString(), deviceCode, AppUtils.getUserCode(context), ApiEndpoint.DEVICE_CRASHLOG, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {
                            log.setLength(0);
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            log.setLength(0);
                        }
                    });
                }
                PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                listener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
                // A Token header replaces the stored user token and starts a new gamification
                // session named token plus "_" plus the current millis, e.g. abc_12345, with its
                // event sequence reset to 0.
                if (networkResponse.headers.containsKey("Token")) {
                    PreferenceUtils.putString2("pref_key_user_token", networkResponse.headers.get("Token"), context);
                    PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                    PreferenceUtils.putString2("pref_key_gamification_session", networkResponse.headers.get("Token") + "_" + System.currentTimeMillis(), context);
                    PreferenceUtils.putInt2("pref_key_gamification_event_seq", 0, context);
                }
                if (networkResponse.headers.containsKey("ENC")) {
                    if (debug) {
                        Log.d("SAN", networkResponse.headers.get("ENC"));
                    }
                    // Appending leaves the buffer empty when no ENC header arrives, which
                    // onResponse treats as an unencrypted response.
                    encHeader.append(networkResponse.headers.get("ENC"));
                }
                // JsonObjectRequest then parses the body as JSON as usual; any decryption happens
                // later, in onResponse.
                return super.parseNetworkResponse(networkResponse);
            }
        };
        // Zero retries means exactly one attempt, which times out after timeoutMs; the backoff
        // multiplier of 1.0 then has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
        return request;
    }

    /**
     * Logs and sends headers the same way as createJsonRequest, but passes the raw string on
     * unchanged. It has no log buffer or upload and no Token or ENC handling, and body is only
     * logged, never sent.
     */
    public static StringRequest createStringRequest(final boolean debug, final Context context, int method, String url, final Map<String, String> headers, ApiEndpoint endpoint, String body, final ResponseListener listener, int timeoutMs) {
        if (debug) {
            String requestLine = "REQUEST :" + endpoint.toString();
            LogFile.logToFile(requestLine, context);
            Log.d("SAN", requestLine);
            String urlLine = "URL:" + url;
            LogFile.logToFile(urlLine, context);
            Log.d("SAN", urlLine);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String headerLine = entry.getKey() + " = " + entry.getValue();
                LogFile.logToFile(headerLine, context);
                Log.d("SAN", headerLine);
            }
            String bodyLine = "BODY:" + body;
            LogFile.logToFile(bodyLine, context);
            Log.d("SAN", bodyLine);
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (debug) {
                    String message = "RESPONSE:SUCCESS:" + response;
                    LogFile.logToFile(message, context);
                    Log.d("SAN", message);
                }
                PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (debug) {
                    String message = "RESPONSE:ERROR:" + ErrorMessages.getErrorMessage(error, context);
                    LogFile.logToFile(message, context);
                    Log.d("SAN", message);
                }
                PreferenceUtils.putString2("key_last_time_service_accessed", AppUtils.getCurrentUtcDateTime(), context);
                listener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
        return request;
    }

    /**
     * Decodes as UTF-8; any exception, such as a malformed % escape or a null input, yields the
     * empty string.
     */
    public static String urlDecode(String value) {
        String result = "";
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Uses UTF-8 form encoding, so a space becomes "+"; any exception, such as a null input,
     * yields the empty string.
     */
    public static String urlEncode(String value) {
        String result = "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return result;
        }
    }
}
