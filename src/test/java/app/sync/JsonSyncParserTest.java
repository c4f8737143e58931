/*
 * Sends requests to a local Backend through the app's own request service and feeds the reply text
 * into JsonSyncParser. The test then checks what ends up in shared preferences and in the product
 * AppDatabase. syncContentStructure is the shared path: it asks for the content structure changed
 * since a given date, passes the reply to parseContentStructure, and returns the parser's summary
 * of synced codes and counts. The first test routes requests through a proxy to the backend, so
 * tearDown removes that proxy before stopping the server.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.robomateplus.arullearning.R;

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
import app.exam.model.Subject;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;

/** Configuration and course-structure replies of the backend stand-in, run through JsonSyncParser into the product database. */
@RunWith(RobolectricTestRunner.class)
public class JsonSyncParserTest {

    private Backend backend;
    private Context context;
    private final JsonSyncParser parser = new JsonSyncParser();

    @Before
    public void signIn() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        backend.pointAppAt(context);
        DataSetup.signIn(context, "anita", "anita@123", "P10SCI");
    }

    @After
    public void stopBackend() {
        // The proxy is removed before the backend stops, so later tests in the same JVM do not
        // send requests to a server that is gone.
        Requests.noProxy();
        backend.stop();
    }

    private AppDatabase productDb() {
        return DatabaseController.getInstance(context).getDatabase(AppUtils.getProductDbName(context), false);
    }

    private String contentStructureDate() {
        // The sync date is stored per user and product; for example, with user code U and product
        // code P the key is U_P_content_structure.
        return PreferenceUtils.getString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), "", context);
    }

    private String syncContentStructure(String date) throws InterruptedException {
        // Requests.ok waits for the asynchronous call and returns its reply object, whose getTitle
        // supplies the text the parser consumes.
        String reply = Requests.ok(o -> Requests.service(context).getContentStructure(date, AppUtils.getCourseCode(context),
                AppUtils.getProductCode(context), null, ApiEndpoint.USER_CONTENT_STRUCTURE, o)).getTitle();
        return parser.parseContentStructure(reply, context);
    }

    @Test
    public void configurationAndCourseSyncFillProductDatabase() throws Exception {
        Requests.proxyThrough(backend);
        parser.parseConfig(Requests.ok(o -> Requests.service(context).requestConfiguration("", "", ApiEndpoint.CONFIGURATION, o)).getTitle(), context);
        assertEquals(context.getString(R.string.service_url_root), PreferenceUtils.getString2("pref_api_root_url", "", context));
        assertEquals(7, PreferenceUtils.getInt2("pref_no_of_days_attendance_allowed", 0, context));

        String counts = syncContentStructure("");
        // The summary is a bracketed list of synced codes, then '#', then comma-separated counts;
        // the first, second and fourth counts are fixed and the third may be any single digit.
        assertTrue(counts, counts.matches("\\[T10PHY1,T10PHY2S,T10CHE1\\]#2,0,\\d,0,.*"));

        // Subjects are filtered by the subject list saved in preferences and come back in the
        // order Physics, Chemistry.
        ArrayList<Subject> subjects = productDb().getSubjects(PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", context), AppUtils.getUserCode(context), false);
        assertEquals(2, subjects.size());
        assertEquals("Physics", subjects.get(0).getSubjectDisplayName());
        assertEquals("Chemistry", subjects.get(1).getSubjectDisplayName());
        ArrayList<Chapter> chapters = productDb().getChapters(AppUtils.getUserCode(context), "S10CHE");
        assertEquals(1, chapters.size());
        assertEquals("Acids, Bases and Salts", chapters.get(0).getChapterDisplayName());
    }

    /** A later sync sends the stored date (the dated URL), gets only what changed since, and keeps one row per item. */
    @Test
    public void laterSyncSendsStoredDateAndAddsNothingTwice() throws Exception {
        syncContentStructure("");
        String date = contentStructureDate();
        // The first sync leaves a timestamp in yyyy-MM-dd HH:mm:ss form, which the next call sends
        // back.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // With the stored date sent, nothing has changed since, so the first twelve counts after
        // '#' are all zero.
        assertTrue(syncContentStructure(date).contains("#0,0,0,0,0,0,0,0,0,0,0,0,"));
        // A third, undated sync requests everything again; the counts below show it added no
        // second copy of any row.
        syncContentStructure("");

        // Two subjects and one chemistry chapter after three syncs are the same totals the first
        // test sees after one.
        assertEquals(2, productDb().getSubjects("", AppUtils.getUserCode(context), false).size());
        assertEquals(1, productDb().getChapters(AppUtils.getUserCode(context), "S10CHE").size());
    }
}
