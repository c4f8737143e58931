/*
 * Covers the subjective-answer flow for one written test: photographing pages, reordering them,
 * uploading, preview and delete, clearing memory, and viewing the teacher's correction. Setup
 * starts a backend, signs in the classroom student, installs a camera the test can drive and
 * grants the camera permission. openUpload walks from the landing page through Physics, its tests
 * tab and chapter CH10PHY2 to the test's tile. It then builds the upload activity from the intent
 * that tile starts, and sets the tests field that testTile later relies on. Helpers read state
 * back from the screen's views, from the product database directly and from the backend's HTTP
 * endpoints, while next follows whichever activity a screen starts.
 */
package com.quanenia.robomateplus.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.LandingPage;
import com.quanenia.robomateplus.learning.subjectiveanswer.AnnotationLayout;
import com.quanenia.robomateplus.learning.subjectiveanswer.MarkupView;
import com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity;
import com.robomateplus.arullearning.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.exam.model.AnswerSheet;
import lorritra.dynamicGrid.DynamicGridView;
import lorritra.lorritra.AppUtils;
import support.Backend;
import support.Ui;

/**
 * Photograph and upload the answer sheets of a subjective test, and view the corrected sheets with the teacher's
 * marks, for the classroom student of the seed and the written test T10PHY2S of chapter "Electricity".
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerUploadTest {

    private Backend backend;
    private Activity landing;
    private Activity tests;

    @Before
    public void signIn() throws Exception {
        backend = Backend.start();
        landing = Classroom.login(backend);
        // CameraDevice.install runs before any upload screen opens, so the screen's camera
        // requests can be answered later by takePhoto.
        CameraDevice.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Two pages are photographed, put in the other order and uploaded; the stand-in keeps both in that order. */
    @Test
    public void photographedPagesAreReorderedAndUploaded() throws Exception {
        ActivityController<AnswerUploadActivity> controller = openUpload();
        AnswerUploadActivity upload = controller.get();
        // The paper is loaded into a WebView with loadDataWithBaseURL; the shadow records the last
        // data loaded, which must hold the question text.
        assertTrue("the paper is shown", shadowOf(((android.webkit.WebView) upload.findViewById(R.id.webView)))
                .getLastLoadDataWithBaseURL().data.contains("State Ohm's law"));
        photograph(upload, 2);
        assertEquals(List.of("Sheet_1", "Sheet_2"), sheetNames(upload));

        // A tap on cancel_container starts AnswerUploadGridActivity, the grid used to rearrange
        // sheets.
        Ui.tap(upload.findViewById(R.id.cancel_container));
        AnswerUploadGridActivity grid = (AnswerUploadGridActivity) next(upload, AnswerUploadGridActivity.class);
        // With two sheets, dragging cell 0 onto cell 1 reverses them; submit then finishes the
        // grid.
        drag(grid.findViewById(R.id.dynamic_grid), 0, 1);
        Ui.tap(grid.findViewById(R.id.submit_container));
        assertTrue(grid.isFinishing());
        // The strip is read only after a pause and resume, which is when the upload screen shows
        // the new order.
        controller.pause().resume();
        Classroom.settle(300);
        assertEquals(List.of("Sheet_2", "Sheet_1"), sheetNames(upload));

        submit(upload);

        // The synced local rows, in sequence order, must match the backend's PaperData in order.
        // Page i has the same sheet id in both, and the backend holds a non-empty JPEG for each
        // id.
        String[][] local = localSheets();
        assertEquals("Sheet_2", local[0][0]);
        assertEquals("Sheet_1", local[1][0]);
        JSONArray kept = Classroom.get(backend, "api/get_corrected_paper_details?subjPaperCorrectionSummaryId=" + summaryId())
                .getJSONArray("PaperData");
        assertEquals(2, kept.length());
        for (int i = 0; i < 2; i++) {
            String serverId = kept.getJSONObject(i).getString("SubjectivePaperCorrectionAnswerSheetId");
            assertEquals("page " + (i + 1) + " on the stand-in", local[i][1], serverId);
            assertTrue(Classroom.file(backend, "files/answersheets/" + serverId + ".jpg").length > 0);
        }
    }

    /** Once the teacher has corrected the uploaded sheets, the test's Solution strip shows them with the marks and comments. */
    @Test
    public void correctedSheetShowsTheTeachersMarks() throws Exception {
        // The marks checked below, 4/5 on Sheet_1 and 3/5 on Sheet_2, add up to the 7/10 total
        // shown in the header.
        AnswerUploadActivity upload = openUpload().get();
        photograph(upload, 2);
        submit(upload);

        Ui.tap(testTile().findViewById(R.id.lnrSolution));
        SubjectiveAnswerViewActivity corrected = (SubjectiveAnswerViewActivity) next(tests, SubjectiveAnswerViewActivity.class);
        Classroom.settle(1000);

        assertEquals("Electricity - written answers", ((TextView) corrected.findViewById(R.id.title)).getText().toString());
        assertEquals("Marks Obtained: 7/10", ((TextView) corrected.findViewById(R.id.marksobtained)).getText().toString());
        assertFalse("a corrected sheet cannot be deleted", corrected.findViewById(R.id.deletebutton).isShown());
        List<MarkupView> markers = markers(corrected, "Sheet_1");
        assertEquals("4/5", markers.get(0).getText().toString());
        assertEquals("3/5", markers(corrected, "Sheet_2").get(0).getText().toString());
        // Among Sheet_1's markers, the Rectangle one carries a comment that a tap shows as a
        // toast.
        MarkupView rectangle = markers.stream().filter(m -> "Rectangle".equals(m.getData().getType())).findFirst().get();
        Ui.tap(rectangle);
        assertEquals("State the law for constant temperature.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    /** A sheet opened from the strip can be deleted before upload; the strip then keeps only the other sheet. */
    @Test
    public void sheetDeletedInPreviewLeavesTheStrip() throws Exception {
        ActivityController<AnswerUploadActivity> controller = openUpload();
        AnswerUploadActivity upload = controller.get();
        photograph(upload, 2);
        RecyclerView sheets = upload.findViewById(R.id.recyclerView);
        // Tapping the first row opens that sheet in SubjectiveAnswerViewActivity titled Preview.
        // Here the delete button is usable, unlike on a corrected sheet.
        Ui.tap(sheets.getChildAt(0).findViewById(R.id.subj_list_answersheet_container));
        SubjectiveAnswerViewActivity preview = (SubjectiveAnswerViewActivity) next(upload, SubjectiveAnswerViewActivity.class);
        Classroom.settle(500);
        assertEquals("Preview", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        Ui.tap(preview.findViewById(R.id.deletebutton));
        Ui.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Classroom.settle(300);
        // The strip is read after a pause and resume. The database check confirms that only one
        // stored sheet remains for T10PHY2S.
        controller.pause().resume();
        Classroom.settle(300);
        assertEquals(List.of("Sheet_2"), sheetNames(upload));
        assertEquals(1, Classroom.courseDb().getAnswerSheets("04", "T10PHY2S", Classroom.USER).size());
    }

    /** Clear memory: a tap on an uploaded test's row chooses it, and Delete removes it from the list. */
    @Test
    public void clearMemoryDeletesTheChosenTest() throws Exception {
        AnswerUploadActivity upload = openUpload().get();
        photograph(upload, 1);
        submit(upload);

        // Clear memory lists only uploaded tests, hence the submit first. Once the chosen test is
        // deleted, a second tap finds nothing and shows "No Test found for deletion."
        Ui.tap(upload.findViewById(R.id.txt_clear_memory));
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 20000);
        androidx.appcompat.app.AlertDialog clear = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Ui.tap(clearMemoryRow(clear));
        Classroom.settle(300);
        // Tapping the row ticks its checkbox; the positive button deletes the ticked tests.
        assertTrue(((android.widget.CheckBox) clearMemoryRow(clear).findViewById(R.id.subj_list_item_solvedCheckBox)).isChecked());
        Ui.tap(clear.getButton(DialogInterface.BUTTON_POSITIVE));
        Classroom.settle(300);

        Ui.tap(upload.findViewById(R.id.txt_clear_memory));
        Ui.waitFor(() -> "No Test found for deletion.".equals(latestToast()), 20000);
    }

    private static View clearMemoryRow(Dialog clear) {
        // Starts at the view showing the test's title and climbs parents until the parent is the
        // RecyclerView, which gives the row root. It then returns the row's container view, which
        // is the tap target.
        View row = CourseFixture.withText(clear.getWindow().getDecorView(), "Electricity - written answers");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.container);
    }

    /** Submit and rearrange need sheets: with none, each says so and nothing is sent. */
    @Test
    public void nothingToUploadOrRearrangeWithoutSheets() throws Exception {
        AnswerUploadActivity upload = openUpload().get();
        Ui.tap(upload.findViewById(R.id.submit_container));
        assertEquals(upload.getString(R.string.add_answersheet_to_upload), latestToast());
        Ui.tap(upload.findViewById(R.id.cancel_container));
        assertEquals(upload.getString(R.string.add_answersheet_to_rearrange), latestToast());
        // A null peek shows that neither tap started the grid or any other screen.
        assertEquals(null, shadowOf(upload).peekNextStartedActivity());
    }

    /** The upload screen as the student opens it: Physics, its chapter tests, chapter "Electricity", the written test's tile. */
    private ActivityController<AnswerUploadActivity> openUpload() throws Exception {
        Classroom.downloadTestActivation();
        Activity course = CourseFixture.openSubject((LandingPage) landing, "Physics");
        View root = course.getWindow().getDecorView();
        // The curriculum's view for chapter CH10PHY2 is kept so the next wait can tell it apart
        // from the tests tab's own view under the same tag.
        View curriculumRow = root.findViewWithTag("chapter_CH10PHY2");
        CourseFixture.waitFor(() -> root.findViewWithTag("module_CH10PHY1_M1") != null, 20000); // the first chapter has opened
        Ui.tap(course.findViewById(R.id.chapter_test_container));
        CourseFixture.waitFor(() -> root.findViewWithTag("chapter_CH10PHY2") != curriculumRow && root.findViewWithTag("chapter_CH10PHY2") != null
                && root.findViewWithTag("chapter_CH10PHY2").isShown(), 20000); // the tests tab's own tree
        Ui.tap(root.findViewWithTag("chapter_CH10PHY2"));
        tests = CourseFixture.follow(course);
        CourseFixture.waitFor(() -> CourseFixture.withText(tests.getWindow().getDecorView(), "Electricity - written answers") != null, 20000);
        Ui.tap(testTile().findViewById(R.id.rltTop));
        // The tile's tap only records the intent for AnswerUploadActivity; the test builds the
        // activity from that intent itself.
        Ui.waitFor(() -> shadowOf(tests).peekNextStartedActivity() != null, 20000);
        ActivityController<AnswerUploadActivity> controller = Robolectric.buildActivity(AnswerUploadActivity.class,
                shadowOf(tests).getNextStartedActivity()).setup().visible();
        // photograph and the strip helpers go through answerAdapter, so nothing proceeds until the
        // screen has set it.
        Ui.waitFor(() -> controller.get().answerAdapter != null, 20000);
        // Any shown dialog with a btnGotIt button is dismissed. Later getLatestDialog calls then
        // find the dialogs the tests open themselves.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.btnGotIt) != null) {
                Ui.tap(shown.findViewById(R.id.btnGotIt));
            }
        }
        return controller;
    }

    /** The written test's tile in the chapter's test list: its top opens the upload, its Solution strip the correction. */
    private View testTile() {
        View tile = CourseFixture.withText(tests.getWindow().getDecorView(), "Electricity - written answers");
        // Climbs from the title text to the enclosing view whose id is test_data, the tile that
        // holds both rltTop and lnrSolution.
        while (tile.getId() != R.id.test_data) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    private static void photograph(AnswerUploadActivity upload, int pages) throws Exception {
        // Each page is a camera tap followed by a simulated photo captioned "Answer page n".
        // Waiting for the adapter count to reach n keeps the pages in order before the next tap.
        // count is copied because the lambda needs an effectively final value.
        for (int page = 1; page <= pages; page++) {
            Ui.tap(upload.findViewById(R.id.txtCallCamera));
            CameraDevice.takePhoto(upload, "Answer page " + page);
            int count = page;
            Ui.waitFor(() -> upload.answerAdapter.getItemCount() == count, 20000);
        }
        Classroom.settle(300);
    }

    private static void submit(AnswerUploadActivity upload) throws Exception {
        // The confirm dialog's positive button starts the upload. The submit button turning
        // disabled marks the end, after which the success toast is checked.
        Ui.tap(upload.findViewById(R.id.submit_container));
        Ui.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitFor(() -> !upload.findViewById(R.id.submit_container).isEnabled(), 30000);
        assertEquals("Answer sheet uploaded successfully.", latestToast());
    }

    /** A long press picks the sheet up; moving over the other cell swaps them. */
    private static void drag(DynamicGridView grid, int from, int to) {
        // The long-click listener is called directly to pick up cell from. A MOVE to the centre of
        // cell to, then an UP there, drops it; with two cells, from 0 to 1 swaps them.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, grid.getItemIdAtPosition(from));
        View target = grid.getChildAt(to);
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The teacher's marks drawn over the page of the named sheet. */
    private static List<MarkupView> markers(SubjectiveAnswerViewActivity corrected, String sheet) {
        // Pages are matched by their footer text, which is the sheet name. Only pages the
        // ViewPager has created are its children; with two sheets and the default offscreen limit
        // of one, both exist.
        ViewGroup pages = corrected.findViewById(R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (sheet.equals(((TextView) page.findViewById(R.id.tvFooter)).getText().toString())) {
                AnnotationLayout marks = page.findViewById(R.id.annotationLayout);
                List<MarkupView> markers = new ArrayList<>();
                for (int m = 0; m < marks.getChildCount(); m++) {
                    markers.add((MarkupView) marks.getChildAt(m));
                }
                return markers;
            }
        }
        throw new AssertionError("no page for " + sheet);
    }

    private static List<String> sheetNames(AnswerUploadActivity upload) {
        // Names come from the RecyclerView's laid-out children, in display order, which is the
        // order the tests compare.
        List<String> names = new ArrayList<>();
        RecyclerView sheets = upload.findViewById(R.id.recyclerView);
        for (int i = 0; i < sheets.getChildCount(); i++) {
            names.add(((TextView) sheets.getChildAt(i).findViewById(R.id.txtSubAnsName)).getText().toString());
        }
        return names;
    }

    private static String summaryId() {
        // Takes the correction summary id from the first stored sheet of T10PHY2S; the backend
        // lookup in the reorder test uses it.
        ArrayList<AnswerSheet> sheets = Classroom.courseDb().getAnswerSheets("04", "T10PHY2S", Classroom.USER);
        return sheets.get(0).getSubjPaperCorrectionSummaryId();
    }

    /** Name and stand-in id of each stored sheet, in page order. */
    private static String[][] localSheets() {
        // Opens the product database read-only, alongside the app's own connection, and reads only
        // synced rows. SheetSequenceNo is cast to an integer so that "10" sorts after "2".
        String path = RuntimeEnvironment.getApplication().getDatabasePath(AppUtils.getProductDbName(RuntimeEnvironment.getApplication())).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor rows = db.rawQuery("select AnswersheetImageName, SubjAnswersheetServerId from EOLSubjAnswersheetDetails"
                + " where TestCode = ? and IsSynced = 1 order by cast(SheetSequenceNo as integer)", new String[]{"T10PHY2S"})) {
            // The array is sized by the cursor's row count and filled as the cursor advances. The
            // cursor closes through try-with-resources, and the database in finally.
            String[][] sheets = new String[rows.getCount()][];
            for (int i = 0; rows.moveToNext(); i++) {
                sheets[i] = new String[]{rows.getString(0), rows.getString(1)};
            }
            return sheets;
        } finally {
            db.close();
        }
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        // Polls the queue of started activities. Any intent for another class at the head is
        // popped and dropped so it cannot block; for example, a queue of [help screen, grid] with
        // grid expected loses the help screen on the first poll and finds the grid on the next.
        // Once the expected class is at the head, its intent is popped and the activity is built,
        // set up and made visible.
        Ui.waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && !expected.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null && expected.getName().equals(started.getComponent().getClassName());
        }, 20000);
        return Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }
}
