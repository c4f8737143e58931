// Stand-in for CleverTap (service not rebuilt): records each pushed event in memory.
package com.clevertap.android.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventHandler {
    public final List<String> names = new ArrayList<>();
    public final List<Map<String, Object>> actions = new ArrayList<>();

    public void push(String eventName, Map<String, Object> eventActions) {
        names.add(eventName);
        actions.add(eventActions == null ? new HashMap<String, Object>() : new HashMap<>(eventActions));
    }
}
