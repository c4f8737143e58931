// Stand-in for CleverTap (service not rebuilt): keeps the events, profile updates and push ids sent to it in memory.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.List;

public class CleverTapAPI {
    private static CleverTapAPI instance;
    private static int debugLevel;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public final DataHandler data = new DataHandler();
    public final List<Bundle> notifications = new ArrayList<>();
    public boolean deviceNetworkInfoReporting;

    /**
     * Never throws the declared exceptions here, while older CleverTap SDKs throw them when the
     * manifest lacks account meta-data or permissions.
     */
    public static synchronized CleverTapAPI getInstance(Context context) throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public void enableDeviceNetworkInfoReporting(boolean value) {
        deviceNetworkInfoReporting = value;
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(extras != null && extras.containsKey("wzrk_pn"));
    }

    /**
     * Only stores the payload; the CleverTap SDK builds and shows a notification from it.
     */
    public static void createNotification(Context context, Bundle extras) {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        instance.notifications.add(extras);
    }
}
