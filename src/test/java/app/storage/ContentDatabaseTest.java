/*
 * Robolectric tests of the product content database. Setup signs in for P12MAT against a fresh
 * Backend and downloads the course database. Each test then reads or changes that database through
 * the AppDatabase returned by productDb(). The checks cover the settings the download stores,
 * subject and chapter listing, per-user chapter locks from the chapter-activation reply, and the
 * revision list.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.api.AppDatabase;
import app.controller.DatabaseController;
import app.exam.model.Chapter;
import app.exam.model.SavedContent;
import app.exam.model.Subject;
import app.sync.JsonSyncParser;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;

/** The course database the launcher downloads from the backend stand-in, read and changed through ContentDatabase. */
@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {

    private Backend backend;
    private Context context;
    private String user;

    @Before
    public void downloadCourse() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        backend.pointAppAt(context);
        DataSetup.signIn(context, "anita", "anita@123", "P12MAT");
        // This needs the sign-in above; the download fills the preferences and the product
        // database read below.
        DataSetup.downloadCourseDb(context);
        user = AppUtils.getUserCode(context);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private AppDatabase productDb() {
        // The database name comes from the signed-in product.
        return DatabaseController.getInstance(context).getDatabase(AppUtils.getProductDbName(context), false);
    }

    @Test
    public void downloadedCourseDbIsRead() {
        assertEquals("1", PreferenceUtils.getString2("pref_product_dbversion", "", context));
        assertEquals("$$", PreferenceUtils.getString2("pref_product_delimeter", "", context));
        assertTrue(productDb().hasProductContent("P12MAT"));

        // The subject codes to list come from a stored preference rather than being passed in
        // directly.
        ArrayList<Subject> subjects = productDb().getSubjects(PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", context), user, true);
        assertEquals(1, subjects.size());
        assertEquals("Algebra", subjects.get(0).getSubjectDisplayName());
        ArrayList<Chapter> chapters = productDb().getChapters(user, "S12ALG");
        // Order matters: chapters come back as Matrices then Determinants, and the activation test
        // relies on index 1 being Determinants.
        assertEquals(2, chapters.size());
        assertEquals("Matrices", chapters.get(0).getChapterDisplayName());
        assertEquals("Determinants", chapters.get(1).getChapterDisplayName());
    }

    /** CHAPTER_ACTIVATION marks chapters locked per user; a chapter without a row for the user stays open. */
    @Test
    public void chapterActivationLocksChaptersForThatUser() throws Exception {
        // The successful reply's title holds the body, which is parsed into lock flags in the
        // product database.
        String reply = Requests.ok(o -> Requests.service(context).getChapterActivation(user, AppUtils.getProductCode(context), "", null, ApiEndpoint.CHAPTER_ACTIVATION, o)).getTitle();
        new JsonSyncParser().parseChapterActivations(reply, context);

        ArrayList<Chapter> chapters = productDb().getChapters(user, "S12ALG");
        assertFalse(chapters.get(0).isLocked());
        assertTrue(chapters.get(1).isLocked());
        // STU002 sees index 1 unlocked, so locks are kept per user as well as per chapter.
        assertFalse(productDb().getChapters("STU002", "S12ALG").get(1).isLocked());
    }

    @Test
    public void revisionIsKeptOncePerUserAndRemoved() {
        SavedContent content = new SavedContent();
        content.setProductContentCode("PC12ALG1V1");
        content.setSubjectCode("S12ALG");
        content.setRevisionName("Matrices intro");
        productDb().addRevision(content, user);
        content.setRevisionName("Matrices again");
        // The second add, with the same content code and user, replaces the first instead of
        // adding a row, so the list holds one entry with the later name.
        productDb().addRevision(content, user);

        ArrayList<SavedContent> revisions = productDb().getRevisionList(user, "S12ALG");
        assertEquals(1, revisions.size());
        assertEquals("Matrices again", revisions.get(0).getRevisionName());
        // Another user code sees none of this user's revisions.
        assertEquals(0, productDb().getRevisionList("STU002", "S12ALG").size());

        // Removal is keyed by content code and user.
        productDb().removeRevision("PC12ALG1V1", user);
        assertEquals(0, productDb().getRevisionList(user, "S12ALG").size());
    }
}
