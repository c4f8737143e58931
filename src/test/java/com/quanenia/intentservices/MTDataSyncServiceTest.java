/*
 * Covers the upload side of MTDataSyncService. Stored student work and a small cropped picture are
 * passed to its static starters, which under Robolectric only queue service Intents.
 * runStartedServices then drains that queue, running each Intent on a newly built IntentService.
 * The test polls the course database until nothing is left unsynced and compares what the Backend
 * received and kept.
 */
package com.quanenia.intentservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** The background sync of test scores, V-notes and the profile picture, started through its starters as their screens start it. */
@RunWith(RobolectricTestRunner.class)
public class MTDataSyncServiceTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
        DataSetup.downloadCourseDb(app);
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    private void runStartedServices() {
        Intent intent;
        // Robolectric records startService calls without running them, so each queued Intent is
        // taken and handled synchronously here until the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Every queued Intent must target MTDataSyncService; any other service started by a
            // starter fails here.
            assertEquals(MTDataSyncService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildIntentService(MTDataSyncService.class, intent).create().get().onHandleIntent(intent);
        }
    }

    @Test
    public void uploadsTestScoreVNoteAndProfilePicture() throws Exception {
        SyncData.storeStudentWork(app);
        String user = AppUtils.getUserCode(app);
        File picture = new File(app.getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x40 blank bitmap saved as JPEG gives a small real image file for the picture
            // upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        MTDataSyncService.startVNoteUpload(app, AppUtils.getCourseCode(app), user, "");
        MTDataSyncService.startTestUpload(app, SyncData.TEST, AppUtils.getProductCode(app), user);
        MTDataSyncService.startProfilePicUpload(app, picture.getPath(), user);
        runStartedServices();

        // Done when neither unsynced V-notes nor test summaries remain for the user in the course
        // database.
        Ui.waitFor(() -> SyncData.courseDb(app).getUnsyncedVNotes("", user).isEmpty()
                && SyncData.courseDb(app).getTestSummaries(user, "").isEmpty(), 30000);
        assertEquals("mirror formula at 2:10", SyncData.uploads(backend, "vnotes").getJSONObject(0).getString("VNoteText"));
        assertEquals(SyncData.TEST, SyncData.testScore(app, SyncData.uploads(backend, "test_summaries").getJSONObject(0)).getString("TestCode"));

        // the picture is kept on the device and sent as the same Base64 text, which the server keeps for the student
        Ui.waitFor(() -> !PreferenceUtils.getString2("pref_key_profile_image", "", app).isEmpty(), 30000);
        String sent = PreferenceUtils.getString2("pref_key_profile_image", "", app);
        Ui.waitFor(() -> {
            try {
                // optString gives empty text while the first student has no picture, so the wait
                // continues until the server's copy equals the device's stored text.
                return sent.equals(SyncData.state(backend).getJSONArray("students").getJSONObject(0).optString("ProfilePic"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 30000);
    }
}
