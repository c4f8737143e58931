package com.quanenia.mtbookshelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Backend;
import support.DataSetup;
import support.Singletons;
import support.Ui;

/** J45: the ebook course list, as the shelf opens it for a student without a product code. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void productOpensItsShelf() throws Exception {
        CourseListActivity courses = ShelfSteps.open(CourseListActivity.class, new Intent(app, CourseListActivity.class));
        RecyclerView products = courses.findViewById(R.id.recyclerView_product);
        try {
            ShelfSteps.waitFor(() -> products.getAdapter().getItemCount() > 0 && products.getChildCount() > 0, 20000);
        } finally {
            System.out.println(Ui.describe(courses.getWindow().getDecorView()));
        }
        courses.findViewById(R.id.course_header_container).performClick();
        Intent intent = ShelfSteps.started(courses, BookShelfListActivity.class);
        System.out.println("SHELF " + intent.getExtras());
        BookShelfListActivity shelf = ShelfSteps.open(BookShelfListActivity.class, intent);
        ShelfSteps.runStartedService(com.quanenia.mtbookshelf.service.BookShelfListService.class);
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        ShelfSteps.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 20000);
        System.out.println(Ui.describe(shelf.getWindow().getDecorView()));
        ((androidx.drawerlayout.widget.DrawerLayout) shelf.findViewById(R.id.drawer_layout)).openDrawer(shelf.findViewById(R.id.navigation_drawer));
        try { ShelfSteps.waitFor(() -> ShelfSteps.shown(shelf, R.id.bottomBarSidePanelUserInfo), 5000); } catch (AssertionError e) { View d = shelf.findViewById(R.id.navigation_drawer); System.out.println("DRAWER vis " + d.getVisibility() + " " + d.getWidth() + "x" + d.getHeight() + " children " + ((android.view.ViewGroup) d).getChildCount() + " info " + shelf.findViewById(R.id.bottomBarSidePanelUserInfo)); }
        System.out.println(Ui.describe(shelf.getWindow().getDecorView()));
        shelf.findViewById(R.id.bottomBarSidePanelUserInfo).performClick();
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(shelf).getNextStartedActivity());
    }
}
