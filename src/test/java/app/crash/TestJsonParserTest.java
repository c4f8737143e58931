/*
 * Robolectric tests for TestJsonParser. Each test resets singletons, starts a fresh Backend,
 * points the app at it and signs in for product P12MAT. It then feeds saveTests or
 * saveTestSubmission a JSON reply and checks what lands in the assessment database. Replies come
 * either from a real fetch through the app's service or as inline JSON strings that build exact
 * cases.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.api.PreferenceStore;
import app.controller.RoboAssesDatabaseController;
import app.exam.model.Subject;
import app.exam.model.TestAssignment;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;

/** The dynamic-test tiles of the backend stand-in, saved by TestJsonParser into DynamicTestDataManager as DynamicTestListActivity does. */
@RunWith(RobolectricTestRunner.class)
public class TestJsonParserTest {

    private Backend backend;
    private Context context;
    private String user;

    @Before
    public void signIn() throws Exception {
        // Clears shared singletons so no state from an earlier test carries over.
        Singletons.reset();
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        backend.pointAppAt(context);
        DataSetup.signIn(context, "anita", "anita@123", "P12MAT");
        // The user code, not the login name, is what preference keys and database rows are built
        // from below.
        user = AppUtils.getUserCode(context);
    }

    @After
    public void stopBackend() {
        // Stopped after every test, since each test starts its own backend.
        backend.stop();
    }

    private PreferenceStore testDb() {
        return RoboAssesDatabaseController.getInstance(context).getRoboAssesData(context.getString(R.string.roboasses_db_name));
    }

    private void saveTiles(String productCode, String reply) {
        new TestJsonParser().saveTests(context, reply, productCode);
    }

    @Test
    public void tilesAreSavedAndListedBySubject() throws Exception {
        // For user code U1, this gives "U1_P12MAT_dynamic_test_tile_key". Its stored value, empty
        // on the first run, is sent with the fetch, and the assertion below shows that saveTests
        // fills it.
        String key = String.format("%1$s_%2$s_dynamic_test_tile_key", user, "P12MAT");
        // The body of the successful reply, read from its title, is what saveTests parses.
        saveTiles("P12MAT", Requests.ok(o -> Requests.service(context).fetchDynamicTestTiles(user, "P12MAT", "p",
                PreferenceUtils.getString2(key, "", context), ApiEndpoint.DYNAMIC_TEST_TILE, o)).getTitle());

        assertFalse(PreferenceUtils.getString2(key, "", context).isEmpty());
        ArrayList<Subject> subjects = testDb().getSubjects("P12MAT", user);
        assertEquals(1, subjects.size());
        assertEquals("S12ALG", subjects.get(0).getSubjectCode());
        assertEquals("Algebra", subjects.get(0).getSubjectName());
        // Tiles are read back per subject. The trailing empty strings and the timestamp are
        // further getTests arguments, which the saved tile satisfies.
        ArrayList<TestAssignment> tests = testDb().getTests(user, "S12ALG", "P12MAT", "", "", "", "2026-01-01 00:00:00");
        assertEquals(1, tests.size());
        assertEquals("Matrices practice test", tests.get(0).getTestName());
        assertEquals(10, tests.get(0).getPaperTotalDuration());
    }

    /** A tile saved again under its assignment id replaces the row; one marked deleted leaves the lists; one without a subject goes under "00". */
    @Test
    public void savedTilesAreReplacedHiddenWhenDeletedAndGroupedWithoutSubject() {
        // The first reply holds tile 1 under S12ALG and tile 2 with no subject fields, so at this
        // point both S12ALG and 00 would be listed.
        saveTiles("P12MAT", "{\"TestList\":[{\"OnlineStudentAssignmentId\":1,\"StudentUserCode\":\"" + user + "\",\"ProductCode\":\"P12MAT\","
                + "\"TestCode\":\"T1\",\"TestName\":\"First\",\"SubjectCode\":\"S12ALG\",\"SubjectName\":\"Algebra\",\"IsDeleted\":0},"
                + "{\"OnlineStudentAssignmentId\":2,\"StudentUserCode\":\"" + user + "\",\"ProductCode\":\"P12MAT\",\"TestCode\":\"T2\",\"TestName\":\"Loose\"}]}");
        // The second reply resends only tile 1, now with IsDeleted 1. Tile 2 is absent from it yet
        // must survive, which leaves 00 as the single subject.
        saveTiles("P12MAT", "{\"TestList\":[{\"OnlineStudentAssignmentId\":1,\"StudentUserCode\":\"" + user + "\",\"ProductCode\":\"P12MAT\","
                + "\"TestCode\":\"T1\",\"TestName\":\"First\",\"SubjectCode\":\"S12ALG\",\"SubjectName\":\"Algebra\",\"IsDeleted\":1}]}");

        ArrayList<Subject> subjects = testDb().getSubjects("P12MAT", user);
        assertEquals(1, subjects.size());
        assertEquals("00", subjects.get(0).getSubjectCode());
        assertEquals("Others", subjects.get(0).getSubjectName());
        assertEquals(0, testDb().getTests(user, "S12ALG", "P12MAT", "", "", "", "2026-01-01 00:00:00").size());
    }

    /** A submitted attempt listed after one still open on another device is saved too (as TestWelcomeScreen saves the reply). */
    @Test
    public void submittedAttemptAfterAnotherDevicesOpenOneIsSaved() {
        // The device code this install stored. DeviceUniqueID values join assignment id, device
        // code and attempt number with underscores.
        String device = PreferenceUtils.getString2("pref_key_device_code", "", context);
        // Another device's open attempt 2 comes first, so the parser has to carry on past it to
        // reach this device's submitted attempt 1.
        new TestJsonParser().saveTestSubmission(context, "{\"OTSA\":{\"OnlineStudentAssignmentId\":7,\"TestCode\":\"T1\"},\"OTSAP\":["
                + "{\"DeviceUniqueID\":\"7_OTHERDEV_2\",\"OnlineStudentAssignmentPaperID\":\"72\",\"OnlineStudentAssignmentId\":7,\"AttemptNumber\":2,\"IsTestSubmitted\":false},"
                + "{\"DeviceUniqueID\":\"7_" + device + "_1\",\"OnlineStudentAssignmentPaperID\":\"71\",\"OnlineStudentAssignmentId\":7,\"AttemptNumber\":1,\"IsTestSubmitted\":true}]}",
                device, false);

        // Looked up by attempt number and assignment id; finding this device's id shows that the
        // second paper was stored.
        assertEquals("7_" + device + "_1", testDb().getDeviceUniqueIdByAttempt(1, 7));
    }
}
