// Stand-in for CleverTap (service not rebuilt): keeps the registered push token in memory.
package com.clevertap.android.sdk;

public class DataHandler {
    public String fcmRegistrationId;

    public void pushFcmRegistrationId(String fcmId, boolean register) {
        fcmRegistrationId = register ? fcmId : null;
    }
}
