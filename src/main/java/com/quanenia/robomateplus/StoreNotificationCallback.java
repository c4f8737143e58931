/*
 * Handles the store boards response by saving its title to preferences and then choosing a screen
 * by store type. Type 4 records an online store analytics event and opens WebViewActivity on a URL
 * built from a saved format. Any other type records only a native store event. All context comes
 * from the parent CourseListCallback.
 */
package com.quanenia.robomateplus;

import android.content.Intent;
import android.util.Log;

import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;

import java.util.HashMap;

import lorritra.WebViewActivity;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

class StoreNotificationCallback implements RequestObserver {

    final CourseListCallback parent;

    StoreNotificationCallback(CourseListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestFailed(RequestItem cliRequest) { }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        // Stored before the type check, so both branches leave the latest title in preferences.
        PreferenceUtils.putString2("pref_key_store_borads", requestItem.getTitle(), parent.activity);

        if (parent.storeType == 4) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Action_performed", "online_store_notification");
            AppUtils.pushAnalyticsEvent(parent.activity, map, "General_Action");

            Intent intent = new Intent(parent.activity, WebViewActivity.class);
            String usertoken = PreferenceUtils.getString2("pref_key_user_token", "", parent.activity);
            String appId = parent.activity.getResources().getString(R.string.app_id);
            // A saved format takes precedence over the bundled default. Its placeholders are
            // filled in order with token, first argument, second argument and app id. For example,
            // "%s/%s/%s/%s" with token "t1", arguments "a" and "b", and app id "x" gives
            // "t1/a/b/x".
            String storeUrlFormat = PreferenceUtils.getString2("pref_dynamic_test_url",
                    parent.activity.getResources().getString(R.string.dynamic_test_url),
                    parent.activity);
            String storeUrl = String.format(storeUrlFormat, usertoken, parent.firstArg, parent.secondArg, appId);
            intent.putExtra("url", storeUrl);
            intent.putExtra("isbackEnabled", false);
            intent.putExtra("statusbartype", "D");
            intent.putExtra("showHome", true);
            intent.putExtra("showLoader", true);
            intent.putExtra("showHeader", "");
            // The result comes back to the activity's onActivityResult under request code 1003.
            parent.activity.startActivityForResult(intent, 1003);

            if (parent.activity.getResources().getBoolean(R.bool.is_debug_enabled)) {
                // The user token is masked so it does not end up in the log
                Log.d("StoreUrl", String.format(storeUrlFormat, "***", parent.firstArg, parent.secondArg, appId));
            }

        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("Action_performed", "native_store_notification");
            AppUtils.pushAnalyticsEvent(parent.activity, map, "General_Action");
        }
    }
}
