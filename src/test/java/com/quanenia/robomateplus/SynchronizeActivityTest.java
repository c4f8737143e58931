package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.AppUtils;
import support.Backend;
import support.Session;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** J47: the sync screen, opened from the home page's sync button, uploads the student's stored work and downloads schedules and activations. */
@RunWith(RobolectricTestRunner.class)
public class SynchronizeActivityTest {

    private Backend backend;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        backend.stop();
    }

    private SynchronizeActivity openSyncScreen() throws Exception {
        Activity landing = Session.login(backend, "anita", "anita@123");
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler ends the process
        shadowOf(landing).clearNextStartedActivities();
        landing.findViewById(R.id.sync_container).performClick();
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 30000);
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SynchronizeActivity.class.getName(), intent.getComponent().getClassName());
        SynchronizeActivity sync = Robolectric.buildActivity(SynchronizeActivity.class, intent).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return sync;
    }

    private static void clickWhenReady(View row) throws InterruptedException {
        Ui.waitFor(row::hasOnClickListeners, 20000);
        row.performClick();
    }

    @Test
    public void uploadsStoredWorkAndDownloadsScheduleAndActivations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SyncData.storeStudentWork(RuntimeEnvironment.getApplication());
        SynchronizeActivity sync = openSyncScreen();
        assertEquals(4, SyncData.pending(app));

        clickWhenReady(sync.findViewById(R.id.ActivityContainer));
        Ui.waitFor(() -> SyncData.courseDb(app).getUnsyncedVNotes("", AppUtils.getUserCode(app)).isEmpty(), 30000);
        clickWhenReady(sync.findViewById(R.id.ChapterTestContainer));
        clickWhenReady(sync.findViewById(R.id.sendLectureContainer));
        Ui.waitFor(() -> SyncData.pending(app) == 0, 30000);

        assertEquals(SyncData.CONTENT, SyncData.uploads(backend, "content_activity").getJSONObject(0).getString("ProductContentCode"));
        assertEquals(SyncData.LECTURE, SyncData.uploads(backend, "attendance").getJSONObject(0).getString("LectureDetailsCode"));
        assertEquals(SyncData.TEST, SyncData.uploads(backend, "test_summaries").getJSONObject(0).getString("TestCode"));
        assertEquals("mirror formula at 2:10", SyncData.uploads(backend, "vnotes").getJSONObject(0).getString("VNoteText"));
        assertEquals(View.GONE, sync.findViewById(R.id.txtActUpload).getVisibility());

        clickWhenReady(sync.findViewById(R.id.LectureContainer));
        Ui.waitFor(() -> sync.findViewById(R.id.txtLectureDownload).getVisibility() == View.GONE, 30000);
        assertTrue(SyncData.rows(app, "select * from TimeTable where LectureCode = ?", SyncData.LECTURE) > 0);

        clickWhenReady(sync.findViewById(R.id.ActivateTestContainer));
        Ui.waitFor(() -> sync.findViewById(R.id.txtActivateTestDownload).getVisibility() == View.GONE, 30000);
        assertEquals(1, SyncData.rows(app, "select * from TestScoreSummaryDetails where ProductContentCode = ? and TestStatus = '1'", SyncData.TEST_CONTENT));
    }
}
