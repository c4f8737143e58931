/*
 * Process-wide settings kept in public static fields that any code may overwrite; accessToken
 * starts as an empty string, the other strings as null, and both timeouts as 16.
 */
package f.g.a.models;

public class AppConfig {

    public static String serverUrl;
    public static String userCode;
    public static String appVersion;
    public static String deviceId;
    public static String accessToken = "";
    public static String clientId;
    public static String clientSecret;
    public static int connectTimeout = 16;
    public static int readTimeout = 16;

}
