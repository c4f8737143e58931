package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.CourseFixture;
import com.quanenia.robomateplus.util.NamedColor;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Singletons;
import support.Ui;

/** J18: a student opens a subject and browses its curriculum (chapters and modules from the course database). */
@RunWith(RobolectricTestRunner.class)
public class CourseStructureFragmentContainerTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        CourseFixture.loggedIn(app, backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void subjectShowsItsChaptersAndAModuleOpensThePlayerScreen() throws Exception {
        CourseStructureFragmentContainer screen = CourseFixture.openSubject(app, "S10PHY", "Physics");
        View root = screen.getWindow().getDecorView();
        System.out.println(Ui.describe(root));

        TabLayout subjects = screen.findViewById(R.id.tabs_subjects_performance);
        assertEquals(2, subjects.getTabCount());
        assertEquals("Physics", subjects.getTabAt(subjects.getSelectedTabPosition()).getText().toString());
        View chapter = root.findViewWithTag("chapter_CH10PHY1");
        assertTrue(chapter.isShown());
        assertEquals("Light - Reflection and Refraction", ((TextView) chapter.findViewById(R.id.txtItem)).getText().toString());
        View module = root.findViewWithTag("module_CH10PHY1_M1");
        assertTrue(module.isShown());

        module.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCourseStructureMobile.class.getName(), opened.getComponent().getClassName());
        assertEquals("CH10PHY1_M1", PreferenceUtils.getString2("pref_key_selected_module_code", "", app));
        assertEquals("CH10PHY1", PreferenceUtils.getString2("pref_key_selected_chapter_code", "", app));
    }

    @Test
    public void anotherSubjectTabShowsThatSubjectsChapters() throws Exception {
        CourseStructureFragmentContainer screen = CourseFixture.openSubject(app, "S10PHY", "Physics");
        TabLayout subjects = screen.findViewById(R.id.tabs_subjects_performance);
        subjects.getTabAt(1).select();
        CourseFixture.waitFor(() -> screen.getWindow().getDecorView().findViewWithTag("chapter_CH10CHE1") != null, 10000);
        assertEquals("S10CHE", PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", app));
        assertTrue(screen.getWindow().getDecorView().findViewWithTag("chapter_CH10CHE1").isShown());
    }
}
