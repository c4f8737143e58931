/*
 * Exercises a seed student's home page against a local backend, opened through LandingHome so the
 * app's crash handler does not stay installed in the test JVM. Most tests tap a tile, a drawer
 * item or a dialog button, then read the next started intent from the activity's shadow, polling
 * because many handlers act on a network reply. Work Android would run in the background, such as
 * the download service, is run by hand. The main looper is idled or advanced by hand where dialogs
 * or the stats popup depend on time. Checks read the preferences and course databases the page
 * writes.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.quanenia.messages.MessageListActivity;
import com.quanenia.mtbookshelf.ui.BookShelfListActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.learning.PerformanceActivity;
import com.quanenia.robomateplus.learning.RoboCourseActivity;
import com.quanenia.robomateplus.qrcode.barcodereader.BarcodeCaptureActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import app.controller.CourseController;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoViewActivity;
import app.controller.DatabaseController;
import lorritra.WebViewActivity;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** The home page of student anita (product P10SCI), opened as the launcher opens it after her sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    private Backend backend;
    private LandingPage page;
    private Application app;

    @Before
    public void openHome() throws Exception {
        // Reset first, so nothing kept by app singletons from an earlier test is seen by this
        // page.
        Singletons.reset();
        backend = Backend.start();
        // Signs in through the launcher's form and returns the home page it reaches.
        page = LandingHome.open(backend, "anita", "anita@123");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    /**
     * Polls for up to 20000 ms because many taps start an activity only after a reply, then
     * consumes the intent so the next call sees the following one.
     */
    private Intent nextStarted() throws InterruptedException {
        Ui.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 20000);
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * A text form of the view and its children, searched by substring in the tests.
     */
    private static String shown(View view) {
        return Ui.describe(view);
    }

    /** Runs the downloads the page handed to MTDataDownlaodService (what Android would run in the background). */
    private void runDownloads() throws InterruptedException {
        Intent service;
        // Drains every service start queued on the application; only the download service is run,
        // and the others are dropped.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (MTDataDownlaodService.class.getName().equals(service.getComponent().getClassName())) {
                // handleIntent runs the service's work synchronously on this thread.
                Robolectric.buildIntentService(MTDataDownlaodService.class, service).create().handleIntent();
            }
        }
        // Done once the lecture schedule preference, keyed by student id and product code, is
        // non-empty.
        Ui.waitFor(() -> !PreferenceUtils.getString2("STU001_P10SCI_lecture_schedule", "", app).isEmpty(), 20000);
    }

    private String string(int id) {
        return page.getString(id);
    }

    @Test
    public void homeShowsTheStudentsSubjectsAndTodaysLectures() throws Exception {
        RecyclerView subjects = page.findViewById(R.id.subject_list);
        // Subjects arrive after the page's data loads, so the list is polled before its contents
        // are checked.
        Ui.waitFor(() -> shown(subjects).contains("Chemistry"), 20000);
        assertTrue(shown(subjects).contains("\"Physics\""));
        assertEquals("Class 10 Science", ((TextView) page.findViewById(R.id.tvCourseName)).getText().toString());

        // The schedule comes only from the download service, so it runs before the lecture list is
        // read.
        runDownloads();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page); // back on the page
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        RecyclerView lectures = page.findViewById(R.id.recyclerView);
        // Polled because the list refills after the resume above.
        Ui.waitFor(() -> shown(lectures).contains("Mr. Kumar"), 20000);
        assertTrue(shown(lectures).contains("Physics/Electricity"));
    }

    @Test
    public void subjectTileOpensItsCurriculum() throws Exception {
        RecyclerView subjects = page.findViewById(R.id.subject_list);
        Ui.waitFor(() -> shown(subjects).contains("Physics"), 20000);
        // The first tile is Physics, as the subject code checked below shows.
        Ui.tap(subjects.getChildAt(0).findViewById(R.id.container));

        Intent next = nextStarted();
        assertEquals(CourseStructureFragmentContainer.class.getName(), next.getComponent().getClassName());
        // The subject is also passed as a serializable "sample" extra; only its presence is
        // checked.
        assertNotNull(next.getSerializableExtra("sample"));
        assertEquals("S10PHY", PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", app));
        // The tap also loads that subject's chapters into CourseController, and the first of them
        // is read here.
        assertEquals("Light - Reflection and Refraction", CourseController.getInstance(app).getChapterList().get(0).getChapterDisplayName());
    }

    @Test
    public void dashboardTilesOpenTheirScreens() throws Exception {
        // Each tile must be shown first, so none of the taps below lands on a hidden view.
        for (int tile : new int[]{R.id.performance, R.id.bag, R.id.dynamic_test, R.id.groups, R.id.fab, R.id.fab_qr_scanner}) {
            assertTrue(page.findViewById(tile).isShown());
        }
        Ui.tap(page.findViewById(R.id.performance));
        assertEquals(PerformanceActivity.class.getName(), nextStarted().getComponent().getClassName());

        Ui.tap(page.findViewById(R.id.bag));
        Intent books = nextStarted();
        assertEquals(BookShelfListActivity.class.getName(), books.getComponent().getClassName());
        // Books get the product's course code and tests its product code, both as extras.
        assertEquals("C10SCI", books.getStringExtra("courseCode"));

        Ui.tap(page.findViewById(R.id.dynamic_test));
        Intent tests = nextStarted();
        assertEquals(DynamicTestListActivity.class.getName(), tests.getComponent().getClassName());
        assertEquals("P10SCI", tests.getStringExtra("productCode"));

        Ui.tap(page.findViewById(R.id.groups));
        Intent groups = nextStarted();
        assertEquals(WebViewActivity.class.getName(), groups.getComponent().getClassName());
        // The groups page URL carries the course and the current token.
        assertTrue(groups.getStringExtra("url").contains("course=C10SCI"));
        assertTrue(groups.getStringExtra("url").contains("token=" + PreferenceUtils.getString2("pref_key_user_token", "", app)));

        Ui.tap(page.findViewById(R.id.fab));
        // The call button starts a dial intent, which has no component to check.
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

        Ui.tap(page.findViewById(R.id.fab_qr_scanner));
        assertEquals(BarcodeCaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storeTileOpensTheStoreInAWebView() throws Exception {
        assertTrue(page.findViewById(R.id.collaboration).isShown());
        Ui.tap(page.findViewById(R.id.collaboration));

        Intent store = nextStarted();
        assertEquals(WebViewActivity.class.getName(), store.getComponent().getClassName());
        // The store URL is the store_url resource formatted with the current token, then the
        // course code, and is matched exactly.
        assertEquals(String.format(string(R.string.store_url), PreferenceUtils.getString2("pref_key_user_token", "", app), "C10SCI"),
                store.getStringExtra("url"));
        assertEquals("ST", store.getStringExtra("statusbartype"));
    }

    @Test
    public void referralDialogShowsTheCodeAndShareSendsIt() throws Exception {
        // The referral code preference is filled after a server reply; tapping earlier would show
        // an empty code.
        Ui.waitFor(() -> !PreferenceUtils.getString2("pref_key_referal_code", "", app).isEmpty(), 20000);
        Ui.tap(page.findViewById(R.id.referral));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("REFSTU001", ((TextView) dialog.findViewById(R.id.tvReferalCode)).getText().toString());
        assertTrue(dialog.findViewById(R.id.nodataMessage).isShown());

        // Sharing goes through a chooser, so the inner ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Ui.tap(dialog.findViewById(R.id.btnShareCode));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("REFSTU001"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        // Items are tapped by title text taken from the string resources, so the test follows any
        // change to those strings.
        Ui.tapDrawerItem(page, string(R.string.title_section_course));
        assertEquals(RoboCourseActivity.class.getName(), nextStarted().getComponent().getClassName());

        Ui.tapDrawerItem(page, string(R.string.title_section_content_setting));
        Intent settings = nextStarted();
        assertEquals(AdminSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings is told which screen opened it through the ActivityName extra.
        assertEquals("LandingPage", settings.getStringExtra("ActivityName"));

        Ui.tapDrawerItem(page, string(R.string.title_section_messages));
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());

        Ui.tapDrawerItem(page, string(R.string.title_section_testomania));
        assertEquals(TestomaniaWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        Ui.tapDrawerItem(page, string(R.string.title_section_sync));
        assertEquals(SynchronizeActivity.class.getName(), nextStarted().getComponent().getClassName());

        Ui.tapDrawerItem(page, string(R.string.title_section_share));
        // The drawer's share item also uses a chooser; its text holds the referral code in upper
        // case.
        Intent share = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PreferenceUtils.getString2("pref_key_referal_code", "", app).toUpperCase()));

        Ui.tapDrawerItem(page, string(R.string.title_section_about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.txtPowered)).getText().toString().startsWith("Version: "));
        // The about dialog is closed with OK before the drawer is opened again for the user info
        // bar.
        Ui.tap(about.findViewById(R.id.btnOK));

        Ui.openDrawer(page);
        Ui.tap(page.findViewById(R.id.bottomBarSidePanelUserInfo));
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void olderCourseDatabaseIsUpdatedToTheProductVersion() throws Exception {
        // The page from setUp is finished, so the controller built below is the only home page.
        page.finish();
        DatabaseController.getInstance(app).getDatabase("P10SCI.db", false).updateProductVersion("0");
        // what the launcher's loadCourseData keeps from that database at sign-in
        PreferenceUtils.putString2("pref_product_dbversion", "0", app);
        // her messages read: a new-message prompt replaces this one (AppUtils keeps one alert at a time)
        PreferenceUtils.putInt2("STU001_P10SCI_pref_key_message_download_diff", 0, app);
        // Only created, not started: the version prompt is already showing after creation, as the
        // next lines read it.
        ActivityController<LandingPage> home = LandingHome.create(app);
        page = home.get();

        // answered before the page resumes: the sync reply then raises the new-message prompt, which replaces it
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.db_version_alert_text), shadowOf(confirm).getMessage().toString());
        Ui.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Idling the main looper runs the positive button's handler, which shows the update dialog
        // captured next.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog update = ShadowDialog.getLatestDialog();
        // The rest of the lifecycle runs only after the update dialog is captured; the update then
        // proceeds while the test waits on its OK button.
        home.start().postCreate(null).resume().visible();
        View done = update.findViewById(R.id.btnDBDownloadOK);
        // The OK button is enabled only when the update finishes, polled for up to 30000 ms.
        Ui.waitFor(done::isEnabled, 30000);
        // The update count shown is 2, and the database's version goes from 0 to 1.
        assertEquals("2", ((TextView) update.findViewById(R.id.txt_subject_update)).getText().toString());
        assertEquals("1", DatabaseController.getInstance(app).getDatabase("P10SCI.db", false).getDbVersion());
    }

    @Test
    public void bannerCarouselRotatesAndItsVideoGoesFullScreen() throws Exception {
        ViewPager banners = page.findViewById(R.id.viewpager_banner);
        Ui.waitFor(() -> banners.getAdapter() != null, 20000);
        // Three banners are served, and the default banner view is hidden once any exist.
        assertEquals(3, banners.getAdapter().getCount());
        assertFalse(page.findViewById(R.id.tv_default_banner).isShown());
        // The carousel advances by itself from item 0 to item 1 within 20000 ms.
        Ui.waitFor(() -> banners.getCurrentItem() == 1, 20000);

        // Jumps to the third banner, the video one, so its player view is among the pager's
        // children.
        banners.setCurrentItem(2);
        RoboExoPlayerView video = null;
        // The pager's child order need not match item order, so the video is found by type; the
        // last match wins.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i) instanceof RoboExoPlayerView) {
                video = (RoboExoPlayerView) banners.getChildAt(i);
            }
        }
        // video is reassigned in the loop and so is not effectively final; this copy lets the
        // lambda below capture it.
        View page = video;
        Ui.waitWithFrames(this.page, () -> banners.getScrollX() == page.getLeft()); // the pager has scrolled to it
        // The banner's video URL serves as the player's title, which is then passed on as the
        // full-screen path.
        assertEquals("http://127.0.0.1:8080/files/content/reflection_of_light.mp4", video.getTitle());
        Ui.tap(video.findViewById(R.id.play_container));
        // Tapping play sets play-when-ready on the player.
        assertTrue(video.getPlayer().getPlayWhenReady());
        Ui.tap(video.findViewById(R.id.vcv_img_fullscreen));
        Intent full = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(video.getTitle(), full.getStringExtra("path"));
    }

    @Test
    public void helpTourWalksThroughTheHomePage() throws Exception {
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000); // the new-message prompt after the sync reply
        ShadowDialog.getLatestDialog().dismiss();
        // The notification text starts the tour; each step is a popup whose first two texts are
        // its title and description, and whose last button advances.
        Ui.tap(page.findViewById(R.id.txtNotification));
        int[][] steps = {{R.string.menus, R.string.menu_desc}, {R.string.sync, R.string.sync_desc},
                {R.string.browse_course, R.string.browse_course_desc}, {R.string.my_schedule, R.string.my_schedule_desc},
                {R.string.banner, R.string.banner_desc}, {R.string.subjects, R.string.subjects_desc}, {R.string.books, R.string.books_desc}};
        for (int[] step : steps) {
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.isShowing());
            ViewGroup content = (ViewGroup) ((ViewGroup) popup.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(string(step[0]), ((TextView) content.getChildAt(0)).getText().toString());
            assertEquals(string(step[1]), ((TextView) content.getChildAt(1)).getText().toString());
            ViewGroup row = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            TextView button = (TextView) row.getChildAt(row.getChildCount() - 1);
            // Every step shows the next label except the books step, the last, which shows the
            // gotit label.
            assertEquals(string(step[0] == R.string.books ? R.string.gotit : R.string.next), button.getText().toString());
            Ui.tap(button);
            // Each popup closes on its button before the next one is read as the latest dialog.
            assertFalse(popup.isShowing());
        }
        // After the last step, no new popup is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void liveStatsPopupShowsTodaysFigures() throws Exception {
        Ui.tap(page.findViewById(R.id.actionBarLogo));
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView stats = popup.findViewById(R.id.stat_recycler);
        // A single-element array, so the lambda can update the time at which it last advanced the
        // clock.
        long[] clock = {System.currentTimeMillis()};
        Ui.waitFor(() -> { // the app's clock moves with the real time that has passed, as the reply's does
            long now = System.currentTimeMillis();
            // idleFor runs every task scheduled up to the advanced time, including delayed posts
            // in the stats popup.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - clock[0]));
            clock[0] = now;
            return shown(stats).contains("Videos watched");
        }, 20000);
        // Read once the first figure has appeared.
        assertTrue(shown(stats).contains("Tests submitted"));
    }
}
