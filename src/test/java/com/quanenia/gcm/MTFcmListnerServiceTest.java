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
import support.Singletons;
import support.SyncData;
import support.Ui;

/** J50: push messages delivered to the FCM service as the platform delivers them; each feature fetches and stores, notifies and acknowledges. */
@RunWith(RobolectricTestRunner.class)
public class MTFcmListnerServiceTest {

    private Backend backend;
    private Application app;
    private MTFcmListnerService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
        DataSetup.downloadCourseDb(app);
        service = Robolectric.buildService(MTFcmListnerService.class).create().get();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The data message the backend's push carries: {"data": "{\"data\": {...}}"}. */
    private void push(int feature, String productCode, String id, String... extra) throws Exception {
        JSONObject inner = new JSONObject().put("Type", "App").put("Feature", feature).put("NotificationId", id)
                .put("UserCode", AppUtils.getUserCode(app)).put("CourseCode", AppUtils.getCourseCode(app));
        if (productCode != null) {
            inner.put("ProductCode", productCode);
        }
        for (int i = 0; i < extra.length; i += 2) {
            inner.put(extra[i], extra[i + 1]);
        }
        Bundle data = new Bundle();
        data.putString("data", new JSONObject().put("data", inner).toString());
        service.onMessageReceived(new RemoteMessage(data));
    }

    private boolean acked(String id) {
        try {
            JSONArray acks = SyncData.uploads(backend, "notification_acks");
            for (int i = 0; i < acks.length(); i++) {
                if (acks.getJSONObject(i).toString().contains(id)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String shownTitle() {
        Notification shown = notifications.getNotification(0);
        return shown == null ? "" : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private void expect(String id, String title, BooleanSupplier stored) throws InterruptedException {
        Ui.waitFor(() -> acked(id) && title.equals(shownTitle()) && stored.getAsBoolean(), 30000);
    }

    private String key(String suffix) {
        return String.format("%1$s_%2$s_" + suffix, AppUtils.getUserCode(app), AppUtils.getProductCode(app));
    }

    @Test
    public void eachFeatureUpdatesTheStoreNotifiesAndAcknowledges() throws Exception {
        String product = AppUtils.getProductCode(app);

        push(8, product, "N8");
        expect("N8", "lecture", () -> SyncData.rows(app, "select * from TimeTable where LectureCode = ?", SyncData.LECTURE) == 1);

        push(9, product, "N9");
        expect("N9", "1 Test & 1 Solution Activated",
                () -> SyncData.rows(app, "select * from TestScoreSummaryDetails where ProductContentCode = ?", SyncData.TEST_CONTENT) == 1);

        PreferenceUtils.putString2(key("content_structure"), "2024-05-01 00:00:00", app);
        push(10, product, "N10");
        expect("N10", "contentstructure", () -> !PreferenceUtils.getString2(key("content_structure"), "", app).startsWith("2024-05"));

        push(13, product, "N13", "SubPaperCorSummaryId", "SPC1");
        expect("N13", "Correction", () -> true);

        push(18, product, "N18");
        expect("N18", AppUtils.getCourseName(app) + " Content Activated/Deactivated", () -> true);

        // account-level features arrive without the product
        push(12, null, "N12");
        expect("N12", app.getString(com.robomateplus.arullearning.R.string.custom_app_name), () -> true);
        assertEquals("Batch Details Updated.", String.valueOf(notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        push(16, null, "N16");
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("isLogOut", false));
        assertTrue(PreferenceUtils.getBoolean2("pref_key_user_logout", false, app));
    }
}
