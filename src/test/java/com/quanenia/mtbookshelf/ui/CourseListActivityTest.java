/*
 * Covers the ebook course list started with no extras. Its products and category tabs load from a
 * local backend. Tapping a product starts the shelf with the course code and the standalone-ebook
 * flag, and the shelf's drawer leads to the profile screen. Setup points the application at the
 * backend and signs a student in on product P10SCI before any activity opens. Robolectric does not
 * launch activities started by a tap, so each one is read from the launcher's started intents and
 * then opened explicitly. The second test follows the same path to the profile and feeds the
 * camera result a bare bitmap, checking that the screen survives it.
 */
package com.quanenia.mtbookshelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.Ui;

/** The ebook course list (started without extras, as the shelf's expired-subscription dialog starts it) opens a product's shelf as the standalone ebook app. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
    }

    @After
    public void tearDown() {
        backend.stop();
        Requests.noProxy();
    }

    @Test
    public void productOpensItsShelfWithTheEbookDrawer() throws Exception {
        CourseListActivity courses = ShelfSteps.open(CourseListActivity.class, new Intent(app, CourseListActivity.class));
        RecyclerView products = courses.findViewById(R.id.recyclerView_product);
        TabLayout categories = courses.findViewById(R.id.tabs_boards);
        // Both the product rows and the category tabs must be non-empty, within 20000 ms, before
        // the first product row is read.
        ShelfSteps.waitFor(() -> products.getChildCount() > 0 && categories.getTabCount() > 0, 20000);
        assertEquals("Class 10 Science (2024-25)", ((TextView) products.getChildAt(0).findViewById(R.id.txtCourseProductName)).getText().toString());

        // Tapping the row's header container starts the shelf; its intent is read back here rather
        // than launched.
        Ui.tap(products.getChildAt(0).findViewById(R.id.course_header_container));
        Intent intent = ShelfSteps.started(courses, BookShelfListActivity.class);
        assertEquals("C10SCI", intent.getStringExtra("courseCode"));
        // The default of false makes this assert fail if the extra is missing.
        assertTrue(intent.getBooleanExtra("is_standalone_ebook", false));

        BookShelfListActivity shelf = ShelfSteps.open(BookShelfListActivity.class, intent);
        // Robolectric does not run a started service on its own, so the shelf's
        // BookShelfListService is run here before waiting for rows.
        ShelfSteps.runStartedService(com.quanenia.mtbookshelf.service.BookShelfListService.class);
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        ShelfSteps.waitFor(() -> list.getChildCount() > 0, 20000);
        assertEquals(Arrays.asList("Science 10"), ShelfSteps.titles(shelf));

        Ui.openDrawer(shelf);
        // The drawer header shows the signed-in student's display name.
        assertEquals("Anita", ((TextView) shelf.findViewById(R.id.tvusername)).getText().toString());
        Ui.tap(shelf.findViewById(R.id.bottomBarSidePanelUserInfo));
        // Only the class of the next started activity is checked; the profile itself is not opened
        // in this test.
        assertEquals(app.profile.UserInfoActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    /** A camera photo that the media store does not keep (no path) leaves the ebook profile open with its picture unchanged. */
    @Test
    public void cameraPhotoWithoutAPathLeavesTheProfileOpen() throws Exception {
        ResolveInfo gallery = new ResolveInfo(); // a gallery app: without one the picture cannot be changed
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        // Camera permission is granted up front, so tapping take picture goes to the capture
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CourseListActivity courses = ShelfSteps.open(CourseListActivity.class, new Intent(app, CourseListActivity.class));
        RecyclerView products = courses.findViewById(R.id.recyclerView_product);
        ShelfSteps.waitFor(() -> products.getChildCount() > 0, 20000);
        Ui.tap(products.getChildAt(0).findViewById(R.id.course_header_container));
        // Each hop reads the intent the previous activity started and opens its target with that
        // intent.
        BookShelfListActivity shelf = ShelfSteps.open(BookShelfListActivity.class, ShelfSteps.started(courses, BookShelfListActivity.class));
        Ui.openDrawer(shelf);
        Ui.tap(shelf.findViewById(R.id.bottomBarSidePanelUserInfo));
        app.profile.UserInfoActivity profile = ShelfSteps.open(app.profile.UserInfoActivity.class, ShelfSteps.started(shelf, app.profile.UserInfoActivity.class));

        Ui.tap(profile.findViewById(R.id.rlt_profile_pic_container));
        // The latest dialog is the one opened by tapping the profile picture, and its take-picture
        // option starts the camera for a result.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtTakePicture));
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK carries only an 8 by 8 bitmap under data, with no file path for the picture.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        // The placeholder icon is still shown and the activity is not finishing, so the picture
        // was left unchanged and the profile stayed open.
        assertTrue(ShelfSteps.shown(profile, R.id.txtProfilePicIcon));
        assertFalse(profile.isFinishing());
    }
}
