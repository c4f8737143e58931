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
import support.Backend;
import support.Singletons;
import support.Ui;

/** J19: a module opened from the curriculum tree plays its lecture with the stream URL the backend issues for it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseStructureMobileTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        CourseFixture.loggedIn(app, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static Uri playing(RoboExoPlayerView player) {
        MediaSource source = ReflectionHelpers.getField(player.getPlayer(), "mediaSource");
        return source.getUri();
    }

    @Test
    public void lectureStreamsFromTheUrlTheBackendIssues() throws Exception {
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(app);
        System.out.println(Ui.describe(screen.getWindow().getDecorView()));
        assertEquals("Light - Reflection and Refraction", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Physics", ((TextView) screen.findViewById(R.id.subtitle)).getText().toString());

        RoboExoPlayerView player = screen.findViewById(R.id.player_view);
        player.playContainer.performClick();
        CourseFixture.waitFor(() -> player.getPlayer() != null, 10000);
        assertEquals(backend.rootUrl + "files/content/reflection_of_light/manifest(format=m3u8-aapl)", playing(player).toString());
        System.out.println(Ui.describe(screen.getWindow().getDecorView()));
    }

    @Test
    public void ratingIsStoredAtTheBackendAndShownAsTheOverallRating() throws Exception {
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(app);
        screen.findViewById(R.id.RatingContainer).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.GoodContainer).performClick();
        TextView overall = screen.findViewById(R.id.txtOverallRating);
        CourseFixture.waitFor(() -> overall.getText().toString().equals("3.0") && overall.isShown(), 10000);

        String stored = Requests.ok(o -> Requests.service(app).getContentRating("PC10PHY1V1", "",
                ApiEndpoint.USER_CONTENT_RATING_DETAILS_WITH_PRODUCT_CONTENT_CODE, o)).getTitle();
        assertEquals("3.0", stored);
        LearningContent lecture = DatabaseController.getInstance(app).getDatabase(CourseFixture.PRODUCT + ".db", false)
                .getContentList("CH10PHY1_M1", "01", CourseFixture.USER).get(0);
        assertEquals("3", lecture.getRating());
    }

    @Test
    public void lectureDownloadedThroughTheBackendShowsAsSaved() throws Exception {
        ActivityCourseStructureMobile screen = CourseFixture.openLecture(app);
        screen.findViewById(R.id.downloadContainer).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView state = screen.findViewById(R.id.txtDownload);
        CourseFixture.waitFor(() -> state.getText().toString().equals(screen.getString(R.string.saved)), 30000);
        System.out.println(Ui.describe(screen.getWindow().getDecorView()));

        LearningContent lecture = DatabaseController.getInstance(app).getDatabase(CourseFixture.PRODUCT + ".db", false)
                .getContentList("CH10PHY1_M1", "01", CourseFixture.USER).get(0);
        assertEquals(2, lecture.getVidDownloadStatus());
        java.io.File saved = new java.io.File(app.getExternalFilesDir(null), "P10SCI/S10PHY/PC10PHY1V1");
        assertTrue(new java.io.File(saved, "manifest(format=m3u8-aapl)").exists());
        assertTrue(new java.io.File(saved, "v3/seg2.ts").exists());
    }
}
