/*
 * Drives the revision feature in the default configuration: a lecture is opened through
 * CourseFixture, its inline RoboExoPlayerView is started, and a revision is added from the
 * player's controls through a title dialog. The revision is then checked in three places: the
 * product's course database through revisions(), the revision list of the Physics subject screen,
 * and the VideoViewActivity intent its card starts. Removal goes through the card's popup menu and
 * a confirming alert. The second test leaves the title empty and expects the dialog to stay open,
 * a toast to show and no database row to be written.
 */
package com.quanenia.robomateplus.learning.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanenia.robomateplus.CourseStructureFragmentContainer;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.CourseFixture;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.controller.DatabaseController;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;
import com.quanenia.robomateplus.LandingPage;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** A lecture added to revision from its player shows in the revision list, plays from there and leaves the list when removed. */
@RunWith(RobolectricTestRunner.class)
public class RevisionListFragmentTest {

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

    /**
     * Counts revisions straight from the product database for the user and subject S10PHY, so the
     * tests can wait on writes the UI does not show.
     */
    private int revisions() {
        return DatabaseController.getInstance(app).getDatabase(CourseFixture.PRODUCT + ".db", false)
                .getRevisionList(CourseFixture.USER, "S10PHY").size();
    }

    @Test
    public void revisionAddedFromThePlayerIsListedPlayedAndRemoved() throws Exception {
        ActivityCourseStructureMobile lecture = CourseFixture.openLecture(home);
        RoboExoPlayerView player = lecture.findViewById(R.id.player_view);
        // Starts playback; the player object exists only after this, which is why the next line
        // waits for it.
        Ui.tap(player.playContainer);
        CourseFixture.waitFor(() -> player.getPlayer() != null, 10000);
        Ui.touch(player); // the playing video's controls come up
        Ui.tap(player.playContainer);
        assertTrue(player.revisionContainer.isShown());
        Ui.tap(player.revisionContainer);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtAdd)).setText("Mirrors before the exam");
        Ui.tap(add.findViewById(R.id.btnAddRevision));
        // The revision is written asynchronously, so the count is polled rather than read once.
        CourseFixture.waitFor(() -> revisions() == 1, 10000);

        CourseStructureFragmentContainer course = CourseFixture.openSubject(home, "Physics");
        // Switches the subject screen to its revision list.
        Ui.tap(course.findViewById(R.id.revision_container));
        View root = course.getWindow().getDecorView();
        CourseFixture.waitFor(() -> root.findViewById(R.id.revision_card) != null && root.findViewById(R.id.revision_card).isShown(), 10000);
        assertEquals("Mirrors before the exam", ((TextView) root.findViewById(R.id.item_title)).getText().toString());

        Ui.tap(root.findViewById(R.id.revision_card));
        CourseFixture.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null, 10000);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The card streams from the backend's API root, since only a revision was added and
        // nothing was downloaded.
        assertEquals(CourseFixture.apiRoot(app) + "files/content/reflection_of_light/manifest(format=m3u8-aapl)", play.getStringExtra("path"));

        Ui.tap(root.findViewById(R.id.txt_revision_menu));
        // The menu the card opens is a PopupWindow, found through the application's shadow.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        Ui.tap(menu.getContentView().findViewById(R.id.remove_text));
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The list's empty view shows once the last revision is gone; the database count is then
        // checked to be zero.
        CourseFixture.waitFor(() -> root.findViewById(R.id.no_revision_container).isShown(), 10000);
        assertEquals(0, revisions());
    }

    @Test
    public void revisionWithoutATitleIsRefused() throws Exception {
        ActivityCourseStructureMobile lecture = CourseFixture.openLecture(home);
        RoboExoPlayerView player = lecture.findViewById(R.id.player_view);
        Ui.tap(player.playContainer);
        CourseFixture.waitFor(() -> player.getPlayer() != null, 10000);
        Ui.touch(player); // the playing video's controls come up
        Ui.tap(player.playContainer);
        Ui.tap(player.revisionContainer);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtAdd)).setText("");
        Ui.tap(add.findViewById(R.id.btnAddRevision));
        // There is no condition to wait for when nothing should happen, so a fixed settle comes
        // before the checks.
        CourseFixture.settle(500);
        assertTrue(add.isShowing());
        TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        // The toast shows revision_title_add_message, and no revision is added.
        assertEquals(lecture.getString(R.string.revision_title_add_message), toast.getText().toString());
        assertEquals(0, revisions());
    }
}
