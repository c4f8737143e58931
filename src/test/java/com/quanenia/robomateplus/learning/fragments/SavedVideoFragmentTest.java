/*
 * Saves a lecture for offline use through CourseFixture, then opens the Physics subject screen and
 * switches it to its saved-videos list. It checks the listed card's title, its offline indicator,
 * and the player intent it starts, whose path must point into the app's external files directory
 * rather than at the backend. The saved-video count preference is checked last.
 */
package com.quanenia.robomateplus.learning.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanenia.robomateplus.CourseStructureFragmentContainer;
import com.quanenia.robomateplus.learning.CourseFixture;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import lorritra.lorritra.PreferenceUtils;
import lorritra.videoview.VideoViewActivity;
import com.quanenia.robomateplus.LandingPage;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** A lecture saved for offline use is listed under Saved Lectures and plays from its downloaded copy. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideoFragmentTest {

    private Backend backend;
    private Application app;
    private LandingPage home;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        home = CourseFixture.loggedIn(backend);
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    @Test
    public void savedLectureIsListedAndPlaysFromTheDownloadedCopy() throws Exception {
        // The download is done before the subject screen is opened.
        CourseFixture.downloadLecture(CourseFixture.openLecture(home));

        CourseStructureFragmentContainer course = CourseFixture.openSubject(home, "Physics");
        Ui.tap(course.findViewById(R.id.savedvideo_container));
        View root = course.getWindow().getDecorView();
        // The saved list uses the revision card layout, which is why the revision_card and
        // item_title ids are used.
        CourseFixture.waitFor(() -> root.findViewById(R.id.revision_card) != null && root.findViewById(R.id.revision_card).isShown(), 10000);
        assertEquals("Light - Reflection and Refraction", ((TextView) root.findViewById(R.id.item_title)).getText().toString());
        assertTrue(root.findViewById(R.id.txt_revision_offline_indicator).isShown());

        Ui.tap(root.findViewById(R.id.revision_card));
        // The intent is read straight after the tap with no wait, so the card must start the
        // player during the tap itself.
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The downloaded copy sits under the product, subject and content codes in the external
        // files directory and keeps the streamed manifest's name.
        assertEquals(new File(app.getExternalFilesDir(null), "P10SCI/S10PHY/PC10PHY1V1/manifest(format=m3u8-aapl)").getPath(), play.getStringExtra("path"));
        assertEquals(1, PreferenceUtils.getInt2("pref_config_saved_video_count", 0, app));
    }
}
