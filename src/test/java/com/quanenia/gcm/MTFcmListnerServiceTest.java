/*
 * Hands push data messages straight to MTFcmListnerService.onMessageReceived and checks, for each
 * one, three results. These are the acknowledgement uploaded to the Backend, the notification
 * posted under id 0, and the data the feature stored locally. push builds the message, and expect
 * polls all three for up to 30 seconds and, on timeout, rethrows with each result's current state.
 * The main test walks through features in sequence on one signed-in session with a downloaded
 * course database, so state left by earlier pushes is present for later ones. The logout feature
 * is sent last.
 */
package com.quanenia.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.function.BooleanSupplier;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** Push messages delivered to the FCM service as the platform delivers them; each feature fetches and stores, notifies and acknowledges. */
@RunWith(RobolectricTestRunner.class)
public class MTFcmListnerServiceTest {

    private Backend backend;
    private Application app;
    private MTFcmListnerService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
        DataSetup.downloadCourseDb(app);
        // One service instance is created per test and receives every push in it.
        service = Robolectric.buildService(MTFcmListnerService.class).create().get();
        // Robolectric's shadow of the notification manager records posted notifications for
        // shown() to read.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    /** The data message the backend's push carries: {"data": "{\"data\": {...}}"}. */
    private void push(int feature, String productCode, String id, String... extra) throws Exception {
        // Every push carries the signed-in user and course codes; ProductCode is added only when
        // one is given.
        JSONObject inner = new JSONObject().put("Type", "App").put("Feature", feature).put("NotificationId", id)
                .put("UserCode", AppUtils.getUserCode(app)).put("CourseCode", AppUtils.getCourseCode(app));
        if (productCode != null) {
            inner.put("ProductCode", productCode);
        }
        // extra holds key and value in turn; for example ("SubPaperCorSummaryId", "SPC1") adds one
        // field, and an odd count would fail on the missing value.
        for (int i = 0; i < extra.length; i += 2) {
            inner.put(extra[i], extra[i + 1]);
        }
        Bundle data = new Bundle();
        // The inner JSON is stored as a string value under "data", so the payload is text that
        // itself holds JSON.
        data.putString("data", new JSONObject().put("data", inner).toString());
        service.onMessageReceived(new RemoteMessage(data));
    }

    private boolean acked(String id) {
        try {
            JSONArray acks = SyncData.uploads(backend, "notification_acks");
            for (int i = 0; i < acks.length(); i++) {
                // A plain substring test: any uploaded acknowledgement whose JSON text contains
                // the id counts as a match.
                if (acks.getJSONObject(i).toString().contains(id)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Failures are rethrown unchecked so acked can be called from lambdas and from the
            // failure message in expect.
            throw new AssertionError(e);
        }
    }

    private String shown(String extra) {
        // Only the notification with id 0 is read; an empty string stands for no notification yet.
        Notification shown = notifications.getNotification(0);
        return shown == null ? "" : String.valueOf(shown.extras.getCharSequence(extra));
    }

    /** The push was acknowledged, its notification is the one shown, and the store holds what it fetched. */
    private void expect(String id, String title, String text, BooleanSupplier stored) throws InterruptedException {
        try {
            Ui.waitFor(() -> acked(id) && title.equals(shown(Notification.EXTRA_TITLE)) && text.equals(shown(Notification.EXTRA_TEXT))
                    && stored.getAsBoolean(), 30000);
        } catch (AssertionError e) {
            // The failure message lists the ack, title, text and store state, showing which of the
            // four had not arrived.
            throw new AssertionError(id + ": acked " + acked(id) + ", shown \"" + shown(Notification.EXTRA_TITLE) + "\" \""
                    + shown(Notification.EXTRA_TEXT) + "\", stored " + stored.getAsBoolean(), e);
        }
    }

    private String key(String suffix) {
        // The suffix is joined onto the format string itself; for example, key("test") yields the
        // user code, the product code and test joined by underscores.
        return String.format("%1$s_%2$s_" + suffix, AppUtils.getUserCode(app), AppUtils.getProductCode(app));
    }

    @Test
    public void eachFeatureUpdatesTheStoreNotifiesAndAcknowledges() throws Exception {
        String product = AppUtils.getProductCode(app);
        String appName = app.getString(com.robomateplus.arullearning.R.string.custom_app_name);
        // Features 15 and 19 count as handled once the service has saved a non-empty daily check
        // date.
        BooleanSupplier checkedToday = () -> !PreferenceUtils.getString2("pref_key_check_date_for_service_call", "", app).isEmpty();

        push(8, product, "N8");
        expect("N8", "lecture", "Lecture Scheduled Updated.",
                () -> SyncData.rows(app, "select * from TimeTable where LectureCode = ?", SyncData.LECTURE) == 1);

        push(9, product, "N9");
        expect("N9", "3 Tests & 3 Solutions Activated", "Your teacher has released Tests and Solutions of Physics, Chemistry\nHappy Learning!",
                () -> SyncData.rows(app, "select * from TestScoreSummaryDetails where ProductContentCode = ?", SyncData.TEST_CONTENT) == 1);

        // An old stored date is planted so that the store check can see the sync replace it with a
        // newer one.
        PreferenceUtils.putString2(key("content_structure"), "2024-05-01 00:00:00", app);
        push(10, product, "N10");
        expect("N10", "contentstructure", "Content Structure Updated.",
                () -> !PreferenceUtils.getString2(key("content_structure"), "", app).startsWith("2024-05"));

        // new tests: stored for an online product without a notification of their own
        SyncData.courseDb(app).deleteTest(SyncData.TEST);
        // Deleting the test row and resetting its date forces the push to fetch it again; only the
        // row's return is awaited.
        PreferenceUtils.putString2(key("test"), "2024-05-01 00:00:00", app);
        push(11, product, "N11");
        Ui.waitFor(() -> SyncData.rows(app, "select * from Test where TestCode = ?", SyncData.TEST) == 1, 30000);

        push(13, product, "N13", "SubPaperCorSummaryId", "SPC1");
        // Nothing stored is checked for feature 13, so only the ack and the notification are
        // awaited.
        expect("N13", "Correction", "Paper Corrected.", () -> true);

        push(18, product, "N18");
        // the service words unlocked chapters as "Deactivated"
        expect("N18", appName + " Content Activated/Deactivated", "Your teacher has deactivated following content:\nChapter Deactivated: "
                        + "Physics/Light - Reflection and Refraction, Physics/Electricity, Chemistry/Acids, Bases and Salts\nHappy Learning!",
                () -> SyncData.rows(app, "select * from ChapterActivation") > 0);

        // account-level features arrive without the product
        push(12, null, "N12");
        expect("N12", appName, "Batch Details Updated.", () -> true);
        push(14, null, "N14");
        expect("N14", appName, "User Details Updated.", () -> true);
        push(15, null, "N15");
        expect("N15", appName, "Product Details Updated.", checkedToday);
        push(19, null, "N19");
        expect("N19", appName, "Product content(s) Changed.", checkedToday);

        // Feature 16 logs the user out; the relaunch Intent and the logout preference are checked
        // at once, with no polling.
        push(16, null, "N16");
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("isLogOut", false));
        assertTrue(PreferenceUtils.getBoolean2("pref_key_user_logout", false, app));
    }

    /** The link carries the push whole, a title with "&" too, to the screen it opens. */
    @Test
    public void marketingPushShowsItsMessageAndOpensItsLink() throws Exception {
        Bundle data = new Bundle();
        // Market pushes carry their own Title and Message instead of a feature number and user
        // codes.
        data.putString("data", new JSONObject().put("data", new JSONObject().put("Type", "Market").put("Title", "Physics & Chemistry revision")
                .put("Message", "Join the Physics revision on Saturday")).toString());
        service.onMessageReceived(new RemoteMessage(data));
        Ui.waitFor(() -> notifications.getNotification(0) != null, 10000);
        assertEquals("Physics & Chemistry revision", shown(Notification.EXTRA_TITLE));
        assertEquals("Join the Physics revision on Saturday", shown(Notification.EXTRA_TEXT));
        // The notification's PendingIntent is unwrapped to the Intent it would start, a VIEW of a
        // URI whose data query parameter holds the push JSON.
        Intent open = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("Physics & Chemistry revision", new JSONObject(open.getData().getQueryParameter("data")).getString("Title"));
    }
}
