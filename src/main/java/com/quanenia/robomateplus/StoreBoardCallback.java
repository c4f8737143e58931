/*
 * Handles the reply to the board list request by storing the reply's title in preferences. For
 * board type 4 it then logs an analytics event and opens a WebViewActivity on a store URL built
 * from a preference template. For any other board type it only logs a different analytics event.
 * Failed requests are ignored.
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

class StoreBoardCallback implements RequestObserver {
    private final CourseBoardFetcher boardFetcher;

    StoreBoardCallback(CourseBoardFetcher boardFetcher) {
        this.boardFetcher = boardFetcher;
    }

    @Override
    public void onRequestFailed(RequestItem item) {

    }

    @Override
    public void onRequestSucceeded(RequestItem item) {

        // The title is saved before the branch, so it is stored for every board type.
        PreferenceUtils.putString2("pref_key_store_borads", item.getTitle(), boardFetcher.landingPage);

        // Only the exact value 4 opens the web store, and every other value, including 0, takes
        // the branch that only logs an event.
        if (boardFetcher.boardType == 4) {



            HashMap<String, Object> attribute = new HashMap<>();
            attribute.put("Action_performed", "online_store_notification");
            AppUtils.pushAnalyticsEvent(boardFetcher.landingPage, attribute, "General_Action");

            Intent intent = new Intent(boardFetcher.landingPage, WebViewActivity.class);
            String token = PreferenceUtils.getString2("pref_key_user_token", "", boardFetcher.landingPage);
            String CURRENT_APP_VERSION_ID = boardFetcher.landingPage.getResources().getString(R.string.app_id);
            // The template comes from preferences and falls back to the dynamic_test_url string
            // resource when none is stored.
            String storeUrlSuffix = PreferenceUtils.getString2("pref_dynamic_test_url", boardFetcher.landingPage.getResources().getString(R.string.dynamic_test_url), boardFetcher.landingPage);
            // String.format fills the template's specifiers with the token, product code, course
            // code and app id, in that order. A template with fewer specifiers leaves the extra
            // arguments unused.
            String url = String.format(storeUrlSuffix, token, boardFetcher.productCode, boardFetcher.courseCode, CURRENT_APP_VERSION_ID);
            intent.putExtra("url", url);
            intent.putExtra("isbackEnabled", false);
            intent.putExtra("statusbartype", "D");
            intent.putExtra("showHome", false);
            intent.putExtra("showLoader", true);
            intent.putExtra("showHeader", "");
            boardFetcher.landingPage.startActivity(intent);
            // The user token is masked so it never reaches the log
            if (boardFetcher.landingPage.getResources().getBoolean(R.bool.is_debug_enabled))
                Log.d("StoreUrl", String.format(storeUrlSuffix, "***", boardFetcher.productCode, boardFetcher.courseCode, CURRENT_APP_VERSION_ID));

        } else {

            HashMap<String, Object> attribute = new HashMap<>();
            attribute.put("Action_performed", "native_store_notification");
            AppUtils.pushAnalyticsEvent(boardFetcher.landingPage, attribute, "General_Action");
        }

    }
}
