/*
 * Walks a signed-in student from the home page into a subject's curriculum screen, served by a
 * local backend. Rows are found by tags built from chapter and module codes. The screen's
 * selections are read back from preferences, where the tapped module, chapter and subject codes
 * are stored. Tests cover the chapter and module rows, switching subject tabs and the module
 * search.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.CourseFixture;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** A student opens a subject from the home page and browses its curriculum (chapters and modules from the course database). */
@RunWith(RobolectricTestRunner.class)
public class CourseStructureFragmentContainerTest {

    private Backend backend;
    private Application app;
    private LandingPage home;

    @Before
    public void setUp() throws Exception {
        // Reset first, so nothing kept by app singletons from an earlier test is seen here.
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        home = CourseFixture.loggedIn(backend);
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    @Test
    public void subjectShowsItsChaptersAndAModuleOpensThePlayerScreen() throws Exception {
        CourseStructureFragmentContainer course = CourseFixture.openSubject(home, "Physics");
        // The decor view is searched because the chapter and module rows sit inside fragments and
        // are found by tag, not by id.
        View root = course.getWindow().getDecorView();

        TabLayout subjects = course.findViewById(R.id.tabs_subjects_performance);
        // Two subject tabs for the seed product; the subject tapped on the home page is the
        // selected one.
        assertEquals(2, subjects.getTabCount());
        assertEquals("Physics", subjects.getTabAt(subjects.getSelectedTabPosition()).getText().toString());
        // Tags are "chapter_" plus the chapter code and "module_" plus the module code, as the
        // preferences checked below confirm.
        View chapter = root.findViewWithTag("chapter_CH10PHY1");
        assertTrue(chapter.isShown());
        assertEquals("Light - Reflection and Refraction", ((TextView) chapter.findViewById(R.id.txtItem)).getText().toString());
        // Modules appear after their chapter, so the tag is polled for up to 10000 ms before the
        // view is used.
        CourseFixture.waitFor(() -> root.findViewWithTag("module_CH10PHY1_M1") != null, 10000);
        View module = root.findViewWithTag("module_CH10PHY1_M1");
        assertTrue(module.isShown());

        Ui.tap(module);
        // Tapping a module starts the module screen and stores both the module code and its
        // chapter code.
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(ActivityCourseStructureMobile.class.getName(), opened.getComponent().getClassName());
        assertEquals("CH10PHY1_M1", PreferenceUtils.getString2("pref_key_selected_module_code", "", app));
        assertEquals("CH10PHY1", PreferenceUtils.getString2("pref_key_selected_chapter_code", "", app));
    }

    @Test
    public void anotherSubjectTabShowsThatSubjectsChapters() throws Exception {
        CourseStructureFragmentContainer course = CourseFixture.openSubject(home, "Physics");
        TabLayout subjects = course.findViewById(R.id.tabs_subjects_performance);
        // Selecting the second tab switches to chemistry; its chapters load later, hence the wait.
        subjects.getTabAt(1).select();
        CourseFixture.waitFor(() -> course.getWindow().getDecorView().findViewWithTag("chapter_CH10CHE1") != null, 10000);
        // The subject code preference follows the selected tab, not the subject first opened.
        assertEquals("S10CHE", PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", app));
        assertTrue(course.getWindow().getDecorView().findViewWithTag("chapter_CH10CHE1").isShown());
    }

    @Test
    public void searchListsTheModulesFoundByName() throws Exception {
        CourseStructureFragmentContainer course = CourseFixture.openSubject(home, "Physics");
        // The hint is tapped first to bring up the search field, then the query is set directly
        // instead of typed.
        Ui.tap(course.findViewById(R.id.hint_text_search));
        ((TextView) course.findViewById(R.id.search_src_text)).setText("refl");
        RecyclerView results = course.findViewById(R.id.module_search_result);
        CourseFixture.waitFor(() -> results.getChildCount() > 0, 10000);
        // Exactly one result: "refl" finds the name containing "Refl" in capitals, so the match
        // ignores case.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Light - Reflection and Refraction", ((TextView) results.getChildAt(0).findViewById(R.id.txtItem)).getText().toString());
        // A search result opens the same module screen as the module row does.
        Ui.tap(results.getChildAt(0));
        assertEquals(ActivityCourseStructureMobile.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
    }
}
