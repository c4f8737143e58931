/*
 * Checks two players. In the first test the inline player of a lecture hands off to
 * VideoViewActivity, which is built from the very intent the lecture started. The test checks the
 * stream it plays, writes a V-note in it, and reads both the upload service start and the unsynced
 * note in the product database. Pressing full screen again ends the activity, and its result is
 * handed back to the lecture so the inline player resumes at the same position. The second test
 * starts MTVideoPlayer directly with extras and checks the URI its VideoView is given.
 */
package lorritra.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.exoplayer2.source.MediaSource;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.CourseFixture;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import app.controller.DatabaseController;
import lorritra.lorritra.MTVideoPlayer;
import lorritra.lorritra.VideoPlayer;
import lorritra.model.VNote;
import com.quanenia.robomateplus.LandingPage;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** The lecture goes full screen, keeps streaming there, a V-note written in the full-screen player is saved and queued for upload, and the lecture comes back where full screen left it. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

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
    public void vNoteSavedInTheFullScreenPlayerIsQueuedForUpload() throws Exception {
        ActivityCourseStructureMobile lecture = CourseFixture.openLecture(home);
        RoboExoPlayerView inline = lecture.findViewById(R.id.player_view);
        Ui.tap(inline.playContainer);
        CourseFixture.waitFor(() -> inline.getPlayer() != null, 10000);
        Ui.tap(inline.fullscreenIcon);
        // Consumes the started intent, which is then used both to build the full-screen activity
        // and to deliver its result.
        Intent fullScreen = shadowOf(lecture).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), fullScreen.getComponent().getClassName());

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, fullScreen).setup().get();
        RoboExoPlayerView view = player.findViewById(R.id.videoviewsoln);
        // The source being played is read by reflection from the player's private mediaSource
        // field.
        MediaSource source = ReflectionHelpers.getField(view.getPlayer(), "mediaSource");
        assertEquals(CourseFixture.apiRoot(app) + "files/content/reflection_of_light/manifest(format=m3u8-aapl)", source.getUri().toString());

        // Drains every service start queued so far, so the next start read after saving the note
        // belongs to that save.
        while (shadowOf(app).getNextStartedService() != null) {
            // services the home page and the lecture screen started before
        }
        // Five seconds are watched. The playing video hides its controls; a touch on the picture brings them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Advancing the main looper's clock by five seconds is what brings the watched position to
        // at least 5000 ms.
        Ui.touch(view);
        Ui.tap(view.stickyNoteContainer);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.vnote)).setText("Angle of incidence equals angle of reflection");
        Ui.tap(note.findViewById(R.id.add_VNote));

        // The first service start after the drain is the one the note save triggered.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(MTDataSyncService.class.getName(), upload.getComponent().getClassName());
        assertTrue(upload.getAction().endsWith("UPLOADUSERVNOTE"));
        // Only notes not yet uploaded are listed, so a single row means the note is queued.
        ArrayList<VNote> queued = DatabaseController.getInstance(app).getDatabase(CourseFixture.PRODUCT + ".db", false)
                .getUnsyncedVNotes("PC10PHY1V1", CourseFixture.USER);
        assertEquals(1, queued.size());
        assertEquals("Angle of incidence equals angle of reflection", queued.get(0).getText());

        // The full-screen button hands the lecture back where the full-screen player stopped.
        long watched = view.getPlayer().getCurrentPosition();
        Ui.touch(view);
        Ui.tap(view.fullscreenIcon);
        // The full-screen activity's result code and intent are handed to the lecture through its
        // shadow, as the answer to the intent it started.
        shadowOf(lecture).receiveResult(fullScreen, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue(watched >= 5000);
        // The inline player must be at exactly the position the full-screen player reached.
        assertEquals(watched, inline.getPlayer().getCurrentPosition());
    }

    /** The link player, started with the extras the launcher's deep link (feature 1) gives it, streams that link. */
    @Test
    public void linkPlayerStreamsTheLinkItIsGiven() throws Exception {
        // The link points under the backend's root URL, so the player streams from the test
        // backend.
        String link = backend.rootUrl + "files/content/indicators.mp4";
        Bundle extras = new Bundle();
        // Extras are matched by name, so the keys must be given exactly as spelled here.
        extras.putBoolean("isOriantationLocked", false);
        extras.putString("videopath", link);
        extras.putBoolean("isPlaying", true);
        extras.putBoolean("isOnline", true);
        MTVideoPlayer player = Robolectric.buildActivity(MTVideoPlayer.class, new Intent(app, MTVideoPlayer.class).putExtras(extras)).setup().get();
        VideoPlayer video = player.findViewById(R.id.videoview);
        // Polls up to 10 seconds for the VideoView to be shown.
        CourseFixture.waitFor(() -> video.isShown(), 10000);
        // The shadow reports the URI the VideoView was given.
        assertEquals(link, shadowOf(video).getVideoURIString());
    }
}
