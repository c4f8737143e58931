package com.quanenia.robomateplus.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.CategoryListActivity;
import com.quanenia.robomateplus.LandingPage;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.controller.DatabaseController;
import lorritra.lorritra.AppUtils;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/** A student with no product picks a category, then a board course, which is assigned free, downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class RoboCourseActivityTest {

    /**
     * Started fresh in startBackend for each test.
     */
    private Backend backend;
    /**
     * The Robolectric application, used to read the stored product code and the course database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    /** The first shown TextView under root whose text is the given one. */
    private static View findText(View root, String text) {
        // Hidden views are skipped, so a hidden copy of the label is never returned; the search is
        // depth-first in child order.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void boardCourseChosenIsAssignedFreeAndOpened() throws Exception {
        Activity categories = Session.login(backend, "elango", "elango@123");
        assertEquals(CategoryListActivity.class, categories.getClass());
        // The first category row's container is tapped because that view takes the click.
        Ui.tap(((RecyclerView) categories.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.container));
        Activity courses = Session.next(categories, 5000);
        assertEquals(RoboCourseActivity.class, courses.getClass());
        View root = courses.getWindow().getDecorView();
        // The course list arrives from the backend, so the test waits up to 20 s for the label to
        // show.
        Ui.waitFor(() -> findText(root, "Class 10 Science") != null, 20000);
        Ui.tap(findText(root, "Class 10 Science"));
        // Assigning, downloading and opening the course can take up to 30 s.
        Activity opened = Session.next(courses, 30000);
        assertEquals(LandingPage.class, opened.getClass());
        assertEquals("C10SCI", AppUtils.getProductCode(app));
        // The product's database must hold C10SCI content, showing the download filled it.
        assertTrue(DatabaseController.getInstance(app).getDatabase(AppUtils.getProductDbName(app), false).hasProductContent("C10SCI"));
    }
}
