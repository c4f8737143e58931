/*
 * Checks the online test list as two signed-in students reach it. One path is the home page's tile
 * through AssessSteps.dynamicTests; the other is the dashboard's test-series pager through a
 * product's sample-paper link. The cases read the first row's name, question count, maximum marks
 * and attempts, the product code in the list's Intent and the test type saved in preferences. One
 * case also applies the list's filter dialog. Each case logs in itself, so the student can differ
 * per case, against a backend started before and stopped after every case.
 */
package com.quanenia.roboassessment.dynamicTest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanenia.roboassessment.AssessSteps;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/** The online (dynamic) tests the stand-in assigns, listed from the home page's tile; the dashboard's sample test. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTestListActivityTest {

    private Backend backend;
    /**
     * The application Robolectric built for this case, used for the preference read.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    @Test
    public void homeTileListsTheAssignedTests() throws Exception {
        Activity landing = Session.login(backend, "anita", "anita@123");

        DynamicTestListActivity list = AssessSteps.dynamicTests(landing);

        // Tapping the tile has stored the dynamic test type under pref_key_test_type.
        assertEquals(TestType.DYNAMICTEST.toString(), PreferenceUtils.getString2("pref_key_test_type", "", app));
        assertEquals("P10SCI", list.getIntent().getStringExtra("productCode"));
        // text() reads the first view with each id, so these checks are of the list's first row.
        assertEquals("Science weekly test 1", text(list, R.id.txtTestName));
        assertEquals("3", text(list, R.id.txtTotalQuestionValue));
        assertEquals("12", text(list, R.id.txtMaxMarkValue));
        // 0/3: none of the three allowed attempts used yet.
        assertEquals("0/3", text(list, R.id.txtAttemptValue));
    }

    /** The filter without Objective narrows the list to the subjective test. */
    @Test
    public void filterWithoutObjectiveLeavesTheSubjectiveTest() throws Exception {
        Activity landing = Session.login(backend, "anita", "anita@123");
        DynamicTestListActivity list = AssessSteps.dynamicTests(landing);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.dynamic_test_recycler_list);
        // Three tests before filtering; tapping chkObjective toggles Objective off, and Show
        // applies it.
        assertEquals(3, rows.getAdapter().getItemCount());

        Ui.tap(list.findViewById(R.id.dynamic_filter_fab));
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Ui.tap(filter.findViewById(R.id.chkObjective));
        Ui.tap(filter.findViewById(R.id.performanceBtnShow));

        // Waiting for the count to leave 3 as well as for the dialog to close keeps the adapter
        // from being read before the filtered rows arrive.
        AssessSteps.waitFor(() -> !filter.isShowing() && rows.getAdapter().getItemCount() != 3, 10000);
        assertEquals(1, rows.getAdapter().getItemCount());
        // row() scrolls through every row and fails unless the written test is among them.
        AssessSteps.row(list, "Science written test 1");
    }

    @Test
    public void sampleTestAssignedFromTheDashboard() throws Exception {
        Activity landing = Session.login(backend, "bala", "bala@123");
        DashboardActivity dashboard = AssessSteps.open(DashboardActivity.class,
                new Intent(landing, DashboardActivity.class).putExtra("isFirstTimeLaunch", false));
        androidx.viewpager.widget.ViewPager series = dashboard.findViewById(R.id.viewpager_test_series);
        // The pager adds its page only after layout, so its children are awaited before the
        // product list inside it is looked up.
        Ui.waitFor(() -> series.getChildCount() > 0, 30000);
        androidx.recyclerview.widget.RecyclerView products = series.findViewById(R.id.recyclerView);
        View maths = null;
        // Each position is scrolled to and settled for 100 ms so it gets bound; findViewByPosition
        // returns null for rows not laid out, which are skipped, and the loop stops at the first
        // row with the category.
        for (int i = 0; i < products.getAdapter().getItemCount() && maths == null; i++) {
            products.scrollToPosition(i);
            AssessSteps.settle(1);
            View item = products.getLayoutManager().findViewByPosition(i);
            if (item != null && "Class 12 Mathematics (2024-25)".equals(((TextView) item.findViewById(R.id.txtCategory)).getText().toString())) {
                maths = item;
            }
        }
        assertEquals("Try Sample Paper", ((TextView) maths.findViewById(R.id.tv_paper)).getText().toString());

        Ui.tap(maths.findViewById(R.id.tv_paper));

        // The sample-paper link starts the test list from the dashboard rather than from the home
        // tile.
        DynamicTestListActivity list = AssessSteps.next(dashboard, DynamicTestListActivity.class);
        Ui.waitFor(() -> list.findViewById(R.id.txtTestName) != null, 30000);
        // The Intent carries the tapped product's code; that product's test and its 0/5 attempts
        // are what the list shows.
        assertEquals("P12MAT", list.getIntent().getStringExtra("productCode"));
        assertEquals("Matrices practice test", text(list, R.id.txtTestName));
        assertEquals("0/5", text(list, R.id.txtAttemptValue));
    }

    /**
     * Reads the first view with the id anywhere in the activity's tree.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
