/*
 * Signs a user in against a freshly started local Backend, then reads the student's profile and
 * products back from the CacheStore that DatabaseController opens under the student database name.
 * Each test first resets shared singletons and stops the backend afterwards, so cached state from
 * an earlier test does not leak into these lookups.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.CacheStore;
import app.controller.DatabaseController;
import app.exam.model.UserProfile;
import support.Backend;
import support.DataSetup;
import support.Singletons;

/** The student profile and products the launcher saves from USER_INFO and USER_PRODUCT_DETAILS, read back from StudentDatabase. */
@RunWith(RobolectricTestRunner.class)
public class StudentDatabaseTest {

    private Backend backend;
    private Context context;

    @Before
    public void signIn() throws Exception {
        // Clears shared singletons before anything else, so DatabaseController and other cached
        // objects are rebuilt against this test's backend and sign-in.
        Singletons.reset();
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        backend.pointAppAt(context);
        DataSetup.signIn(context, "anita", "anita@123", "P10SCI");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private CacheStore studentDb() {
        // The store is fetched through the controller on every call, so each assertion reads
        // whatever instance the controller currently holds for the student database name.
        return DatabaseController.getInstance(context).getContent(context.getString(R.string.student_db_name));
    }

    @Test
    public void profileAndProductsAreSavedAndReadBack() {
        UserProfile profile = studentDb().getUserDetails("anita", "anita@123");

        assertEquals("STU001", profile.getUserCode());
        assertEquals("Anita", profile.getFName());
        assertEquals("anita@example.com", profile.getEmailId());
        assertEquals(2, profile.getUserProductDetails().size());
        // Subject codes are kept as one quoted, comma-separated string, so the expected value
        // carries the single quotes around each code.
        assertEquals("'S10PHY','S10CHE'", studentDb().getUserProducts("STU001").get(0).getSubjectLists());
    }

    /** Offline lookup: the login name matches ignoring case and spaces, empty names give the logged-in user, an unknown name gives none. */
    @Test
    public void profileLookupByLoginName() {
        assertEquals("STU001", studentDb().getUserDetails("  ANITA ", "").getUserCode());
        assertEquals("STU001", studentDb().getUserDetails("", "").getUserCode());
        assertNull(studentDb().getUserDetails("bala", ""));
    }
}
