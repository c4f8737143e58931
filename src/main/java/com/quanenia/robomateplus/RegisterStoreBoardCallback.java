/*
 * Receives the result of a store-board request made for a CourseBoardCallback, whose activity,
 * request type, course code and product code it reads. On success, the response title is saved to
 * preferences. Request type 4 then logs an online-store analytics event and opens WebViewActivity
 * on a URL built from a stored template, while any other type logs only a native-store event. A
 * failed request does nothing.
 */
package com.quanenia.robomateplus;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;

import java.util.HashMap;

import lorritra.WebViewActivity;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

class RegisterStoreBoardCallback implements RequestObserver {
    /**
     * Supplies the activity used as context and for starting screens, plus the codes that fill the
     * store URL.
     */
    final CourseBoardCallback courseBoardCallback;

    RegisterStoreBoardCallback(CourseBoardCallback courseBoardCallback) {
        this.courseBoardCallback = courseBoardCallback;
    }

    @Override
    public void onRequestFailed(RequestItem request) {
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        String storeBoardJson = requestItem.getTitle();
        // The title is stored before the branch, so both request types keep the latest boards.
        PreferenceUtils.putString2("pref_key_store_borads", storeBoardJson, courseBoardCallback.activity);
        if (courseBoardCallback.requestType == 4) {
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Action_performed", "online_store_notification");
            AppUtils.pushAnalyticsEvent(courseBoardCallback.activity, eventValue, "General_Action");
            Intent newintent = new Intent(courseBoardCallback.activity, WebViewActivity.class);
            String token = PreferenceUtils.getString2("pref_key_user_token", "", courseBoardCallback.activity);
            String appId = courseBoardCallback.activity.getResources().getString(R.string.app_id);
            String dynamicTestUrl = PreferenceUtils.getString2("pref_dynamic_test_url", courseBoardCallback.activity.getResources().getString(R.string.dynamic_test_url), courseBoardCallback.activity);
            // Codes are percent-encoded before insertion, so a course code "C 1" becomes "C%201".
            String courseCode = Uri.encode(courseBoardCallback.courseCode);
            String productCode = Uri.encode(courseBoardCallback.productCode);
            // The template's format slots take the token, course code, product code and app id in
            // that order, and the result is the page URL passed as "url".
            String userCode = String.format(dynamicTestUrl, token, courseCode, productCode, appId);
            newintent.putExtra("url", userCode);
            newintent.putExtra("isbackEnabled", false);
            newintent.putExtra("statusbartype", "D");
            newintent.putExtra("showHome", false);
            newintent.putExtra("showLoader", true);
            newintent.putExtra("showHeader", "");
            courseBoardCallback.activity.startActivity(newintent);
            if (courseBoardCallback.activity.getResources().getBoolean(R.bool.is_debug_enabled)) {
                // the user token is masked in the logged url
                Log.d("StoreUrl", String.format(dynamicTestUrl, "****", courseCode, productCode, appId));
            }

        } else {
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("Action_performed", "native_store_notification");
            AppUtils.pushAnalyticsEvent(courseBoardCallback.activity, eventValue, "General_Action");
        }
    }
}
