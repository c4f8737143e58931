/*
 * Holds the server URL as a mutable static that SdkApiImpl.setServerUrl overwrites at runtime.
 */
package app.config;

/**
 * Server configuration
 *
 */

public final class ServerConfig
{
    public static String serverUrl = "http://192.168.2.2:9501";
}
