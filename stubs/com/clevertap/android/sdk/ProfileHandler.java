// Stand-in for CleverTap (service not rebuilt): merges pushed profile properties in memory.
package com.clevertap.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class ProfileHandler {
    public final Map<String, Object> properties = new HashMap<>();

    public void push(Map<String, Object> profile) {
        properties.putAll(profile);
    }
}
