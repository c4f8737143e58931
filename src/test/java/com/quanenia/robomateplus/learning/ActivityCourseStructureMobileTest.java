/*
 * Drives the lecture screen opened from the curriculum tree, against a backend started per test.
 * Each test starts from a signed-in landing page built by CourseFixture, opens a lecture and acts
 * on it by taps. It then checks one of these: the player's media source, the rating the backend
 * stores, the local content database, files on external storage, or toast text. Waits go through
 * CourseFixture.waitFor and settle because requests, playback setup and downloads finish
 * asynchronously on the looper.
 */
package com.quanenia.robomateplus.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.source.MediaSource;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import app.controller.DatabaseController;
import app.exam.model.LearningContent;
import lorritra.lorritra.ApiEndpoint;
import support.Requests;

import lorritra.videoview.RoboExoPlayerView;
import com.quanenia.robomateplus.LandingPage;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** A module opened from the curriculum tree plays its lecture with the stream URL the backend issues for it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseStructureMobileTest {

    private Backend backend;
    private Application app;
    private LandingPage home;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // CourseFixture.loggedIn signs in against this backend and returns the landing page from
        // which every test opens its screens.
        home = CourseFixture.loggedIn(backend);
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    static Uri playing(RoboExoPlayerView player) {
        // The player's mediaSource field is read by name through ReflectionHelpers. Renaming that
        // field in the player class breaks this helper and every test that calls it.
        MediaSource source = ReflectionHelpers.getField(player.getPlayer(), "mediaSource");
        return source.getUri();
    }

    @Test
    public void lectureStreamsFromTheUrlTheBackendIssues() throws Exception {
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(home);
        assertEquals("Light - Reflection and Refraction", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Physics", ((TextView) screen.findViewById(R.id.subtitle)).getText().toString());

        RoboExoPlayerView player = screen.findViewById(R.id.player_view);
        // getPlayer stays null until the tap on the play container is handled, hence the wait
        // before the URL is read.
        Ui.tap(player.playContainer);
        CourseFixture.waitFor(() -> player.getPlayer() != null, 10000);
        // The expected URL is the app's API root followed by
        // files/content/<content>/manifest(format=m3u8-aapl), an HLS manifest path.
        assertEquals(CourseFixture.apiRoot(app) + "files/content/reflection_of_light/manifest(format=m3u8-aapl)", playing(player).toString());
    }

    @Test
    public void ratingIsStoredAtTheBackendAndShownAsTheOverallRating() throws Exception {
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(home);
        Ui.tap(screen.findViewById(R.id.RatingContainer));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // GoodContainer yields 3.0 here, and VeryGoodContainer later yields 4.0. The overall
        // rating therefore follows the student's latest choice rather than averaging her two
        // votes.
        Ui.tap(popup.findViewById(R.id.GoodContainer));
        TextView overall = screen.findViewById(R.id.txtOverallRating);
        CourseFixture.waitFor(() -> overall.getText().toString().equals("3.0") && overall.isShown(), 10000);

        // The screen shows the rating at once; the send to the stand-in runs after it.
        CourseFixture.waitFor(() -> "3.0".equals(storedRating("PC10PHY1V1")), 10000);
        // The local content row keeps the rating as "3", while the screen and the backend show
        // "3.0".
        LearningContent lecture = DatabaseController.getInstance(app).getDatabase(CourseFixture.PRODUCT + ".db", false)
                .getContentList("CH10PHY1_M1", "01", CourseFixture.USER).get(0);
        assertEquals("3", lecture.getRating());

        // Rated again: her last rating is her one vote in the overall rating.
        Ui.tap(screen.findViewById(R.id.RatingContainer));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.VeryGoodContainer));
        CourseFixture.waitFor(() -> "4.0".equals(storedRating("PC10PHY1V1")), 10000);
    }

    private String storedRating(String contentCode) {
        // Queries the backend through the app's own service interface. Requests.ok waits for a
        // successful response, and the rating is read from its title. An interrupt becomes an
        // AssertionError, so callers inside waitFor lambdas need not handle a checked exception.
        try {
            return Requests.ok(o -> Requests.service(app).getContentRating(contentCode, "",
                    ApiEndpoint.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE, o)).getTitle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lectureDownloadedThroughTheBackendShowsAsSaved() throws Exception {
        android.app.Activity course = CourseFixture.openSubject(home, "Physics");
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(course, "CH10PHY1_M1");
        // Instrumentation lets the test pause the curriculum activity by hand while the lecture
        // screen covers it, and resume it later.
        android.app.Instrumentation android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(course); // the lecture screen covers the curriculum
        CourseFixture.downloadLecture(screen);

        LearningContent lecture = DatabaseController.getInstance(app).getDatabase(CourseFixture.PRODUCT + ".db", false)
                .getContentList("CH10PHY1_M1", "01", CourseFixture.USER).get(0);
        // A download status of 2 is what the row holds once the lecture is saved. The files sit
        // under <external files>/<product>/<subject>/<content>, including the manifest and a
        // segment of the v3 rendition.
        assertEquals(2, lecture.getVidDownloadStatus());
        java.io.File saved = new java.io.File(app.getExternalFilesDir(null), "P10SCI/S10PHY/PC10PHY1V1");
        assertTrue(new java.io.File(saved, "manifest(format=m3u8-aapl)").exists());
        assertTrue(new java.io.File(saved, "v3/seg2.ts").exists());

        // The lecture screen must be finishing before the curriculum resumes. The tree's mark,
        // tagged downloadstate_completed_<module>, is checked after onResume.
        Ui.tap(screen.findViewById(R.id.backbutton)); // back on the curriculum, the tree marks the module saved
        assertTrue(screen.isFinishing());
        android.callActivityOnResume(course);
        assertTrue(course.getWindow().getDecorView().findViewWithTag("downloadstate_completed_CH10PHY1_M1").isShown());
    }

    @Test
    public void offlineCourseCopyPlaysOnlyThroughTheLicenceWhichRefuses() throws Exception {
        // Settling first keeps the home page's own refresh from landing after the offline
        // preferences below are written.
        CourseFixture.settle(5000); // the home page's own product refresh has landed
        java.io.File sd = new java.io.File(app.getExternalFilesDir(null), "sdcard");
        // The offline layout holds the manifest under <sd>/<product>/<content> and a licence file
        // under <sd>/<product>/<course name>/<course name>.rp.
        java.io.File copy = new java.io.File(sd, "P10SCI/reflection_of_light/manifest(format=m3u8-aapl)");
        java.io.File licence = new java.io.File(sd, "P10SCI/Class 10 Science/Class 10 Science.rp");
        copy.getParentFile().mkdirs();
        licence.getParentFile().mkdirs();
        java.nio.file.Files.write(copy.toPath(), "#EXTM3U".getBytes());
        java.nio.file.Files.write(licence.toPath(), "licence".getBytes());
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_sdcard_location", sd.getPath(), app);
        // With the product marked offline and the sdcard location set, the screen takes the
        // offline path. There the licence check refuses, so noVideoText is shown and no player is
        // ever created.
        lorritra.lorritra.PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", false, app);

        ActivityCourseStructureMobile screen = CourseFixture.openLecture(home);
        RoboExoPlayerView player = screen.findViewById(R.id.player_view);
        CourseFixture.settle(1000);
        assertTrue(player.noVideoText.isShown());
        assertTrue(player.noVideoText.getText().length() > 0); // the licence check's refusal
        assertEquals(null, player.getPlayer());
    }

    @Test
    public void progressiveVideoIsNotOfferedForDownload() throws Exception {
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(CourseFixture.openSubject(home, "Chemistry"), "CH10CHE1_M1");
        // After the download is confirmed, this chemistry module's video gets a refusal toast, and
        // the download label still reads save_offline.
        Ui.tap(screen.findViewById(R.id.downloadContainer));
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        CourseFixture.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, 10000);
        TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(screen.getString(R.string.video_not_available_for_download), toast.getText().toString());
        assertEquals(screen.getString(R.string.save_offline), ((TextView) screen.findViewById(R.id.txtDownload)).getText().toString());
    }

    /** ChapterTestMobileFragment hands the module over in preferences and opens the plain lecture host. */
    @Test
    public void lectureHostOpenedFromTheChapterTestsShowsTheModule() throws Exception {
        CourseFixture.openSubject(home, "Physics");
        // The host reads the module from pref_key_selected_module_code, so the preference must be
        // written before startActivity.
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_selected_module_code", "CH10PHY1_M1", app);
        home.startActivity(new Intent(home, CourseStructureTabMobileActivity.class));
        // CourseFixture.follow builds the activity that home started.
        CourseStructureTabMobileActivity host = CourseFixture.follow(home);
        TextView title = host.findViewById(R.id.txtTitle);
        CourseFixture.waitFor(() -> title.getText().length() > 0, 10000);
        assertEquals("Light - Reflection and Refraction", title.getText().toString());
        assertTrue(host.findViewById(R.id.player_view).isShown());
    }
}
