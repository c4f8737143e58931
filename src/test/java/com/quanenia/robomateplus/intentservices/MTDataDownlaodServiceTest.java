/*
 * Runs the upload and download service end to end against a backend started for each test. Setup
 * resets shared singletons, clears any JVM-wide proxy, starts the backend, points the app at it,
 * signs a student in and fetches the course database. The test stores unsynced student work and
 * queues every upload and download through the service's static starters. It then drains
 * Robolectric's started-service queue itself, so each intent reaches onHandleIntent. Finally it
 * polls the local database, the backend's received uploads and the preferences until both
 * directions have landed.
 */
package com.quanenia.robomateplus.intentservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.exam.model.StudyEvent;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.SyncData;
import support.Ui;

/** The background upload and download service, started through its static starters as the home page's sync task starts it. */
@RunWith(RobolectricTestRunner.class)
public class MTDataDownlaodServiceTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Singletons.reset runs before anything else, so objects cached by an earlier test in this
        // JVM cannot carry into this one.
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

    /** Runs each service start the app made, as Android would: a new IntentService, then onHandleIntent on its intent. */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(MTDataDownlaodService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildIntentService(MTDataDownlaodService.class, intent).create().get().onHandleIntent(intent);
        }
    }

    private String key(String suffix) {
        // Builds a per-user, per-product preference key: for user U1 and product P1, key("test")
        // gives "U1_P1_test".
        return String.format("%1$s_%2$s_" + suffix, AppUtils.getUserCode(app), AppUtils.getProductCode(app));
    }

    @Test
    public void uploadsStoredWorkAndStudyEventAndDownloadsTestsScheduleAndActivations() throws Exception {
        SyncData.storeStudentWork(app);
        // the device's course database predates the chapter test: the server added it after the student's last test download
        SyncData.courseDb(app).deleteTest(SyncData.TEST);
        // An old last-download stamp for tests is stored here; the final assertions check that the
        // download replaced it and that the deleted test row is back.
        PreferenceUtils.putString2(key("test"), "2024-05-01 00:00:00", app);
        String user = AppUtils.getUserCode(app), product = AppUtils.getProductCode(app), course = AppUtils.getCourseCode(app);

        // The event carries sequence 5. After the gamification upload the test expects
        // pref_key_gamification_event_seq to read 5, so this sequence is the value the service
        // records.
        StudyEvent watched = new StudyEvent();
        watched.setUserCode(user);
        watched.setProductCode(product);
        watched.setSubjectCode("S10PHY");
        watched.setChapterCode("CH10PHY1");
        watched.setProductContentCode(SyncData.CONTENT);
        watched.setEventName("VIDEO_COMPLETED");
        watched.setEventSeq(5);
        watched.setCreatedDateTime("2024-06-10 10:00:42");
        watched.setEventTotalTime(600);
        watched.setEventTimeSpent(590);
        watched.setIsSynced(true);

        MTDataDownlaodService.startUploadGamificationData(app, watched);
        MTDataDownlaodService.startUploadUserActivity(app, "", product, user);
        MTDataDownlaodService.startUploadUserTest(app, "", product, user);
        MTDataDownlaodService.startUploadUserLecture(app, "", product, user);
        MTDataDownlaodService.startDownloadTests(app, user, product, course);
        MTDataDownlaodService.startDownloadLectureSchedule(app, user, product, course);
        MTDataDownlaodService.startDownloadTestActivation(app, user, product, course);
        // Up to here all seven starts are only queued; nothing reaches the backend before this
        // call.
        runStartedServices();

        // Uploads finish asynchronously, so the test polls until the user's local activity, test
        // summary and attendance lists are empty before it reads what the backend received.
        Ui.waitFor(() -> SyncData.courseDb(app).getContentActivities(user, "").isEmpty()
                && SyncData.courseDb(app).getTestSummaries(user, "").isEmpty()
                && SyncData.courseDb(app).getLectureAttendanceList(user, "").isEmpty(), 30000);
        assertEquals(SyncData.CONTENT, SyncData.uploads(backend, "content_activity").getJSONObject(0).getString("ProductContentCode"));
        assertEquals(SyncData.TEST, SyncData.testScore(app, SyncData.uploads(backend, "test_summaries").getJSONObject(0)).getString("TestCode"));
        assertEquals(SyncData.LECTURE, SyncData.uploads(backend, "attendance").getJSONObject(0).getString("LectureDetailsCode"));
        Ui.waitFor(() -> SyncData.sent(backend, "gamification") == 1 && PreferenceUtils.getInt2("pref_key_gamification_event_seq", 0, app) == 5, 30000);

        // Each download is checked by a count of exactly one row: the re-added test, the lecture's
        // timetable entry, and a score summary with status 'R' for the test content.
        Ui.waitFor(() -> SyncData.rows(app, "select * from Test where TestCode = ?", SyncData.TEST) == 1
                && SyncData.rows(app, "select * from TimeTable where LectureCode = ?", SyncData.LECTURE) == 1
                && SyncData.rows(app, "select * from TestScoreSummaryDetails where ProductContentCode = ? and TestStatus = 'R'", SyncData.TEST_CONTENT) == 1, 30000);
        assertFalse(PreferenceUtils.getString2(key("test"), "", app).startsWith("2024-05"));
        assertEquals(0, PreferenceUtils.getInt2(key("pref_key_lecture_schedule_download_diff"), -1, app));
    }
}
