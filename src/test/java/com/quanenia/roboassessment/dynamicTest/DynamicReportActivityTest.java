/*
 * Drives the online test list's options popup and Play button, with a new backend started for
 * every case and the student signed in before each one. One case plays and submits an attempt
 * through AssessSteps, comes back to the list, then opens the report option. It checks that this
 * starts a WebViewActivity whose URL, fetched over HTTP, returns the scored report. Another case
 * taps a written test's Play and reads the paper from the local file its URL names. The last case
 * checks that the report option, before any attempt, only shows a toast.
 */
package com.quanenia.roboassessment.dynamicTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.quanenia.roboassessment.AssessSteps;
import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lorritra.WebViewActivity;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/** The online test's report, opened from the list's options after an attempt was submitted. */
@RunWith(RobolectricTestRunner.class)
public class DynamicReportActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so every case gets a backend of its own.
     */
    private Backend backend;
    private Activity landing;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The landing (home) activity that every case starts from; dynamicTests taps its
        // online-test tile.
        landing = Session.login(backend, "anita", "anita@123");
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    /** The options popup of the list's first test, and a tap on one of its rows. */
    private void option(DynamicTestListActivity list, int row) {
        // The first menu icon in the list's view tree is tapped, so the popup belongs to the first
        // test row; the popup is read back from the application shadow because it is not among the
        // activity's views.
        Ui.tap(list.findViewById(R.id.txt_menuIcon));
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = options.getContentView().findViewById(row);
        // Fails here if the option row is hidden in this popup, rather than tapping a view the
        // student could not see.
        assertTrue(item.isShown());
        Ui.tap(item);
    }

    @Test
    public void reportOfTheSubmittedAttemptOpensFromTheList() throws Exception {
        DynamicTestListActivity list = AssessSteps.dynamicTests(landing);
        DynamicTestDisplayActivity test = AssessSteps.start(AssessSteps.playFirst(list));
        // The answer chosen gives the 4 marks that the report row below must show.
        AssessSteps.choose(test, "focal length", "2");   // right: 4 of 12
        DynamicReportActivity report = AssessSteps.submit(test);
        Ui.waitFor(() -> report.findViewById(R.id.activity_dyn_report).isShown(), 30000);
        Ui.tap(report.findViewById(R.id.btnCloseReport));
        // Pauses, stops, restarts and resumes the list, as Back from the report would, so the list
        // is shown again and its rows are read anew.
        AssessSteps.backTo(list);
        // Polls with the clock running; 1/3 means the list has counted the submitted attempt out
        // of three allowed.
        AssessSteps.waitFor(() -> {
            android.widget.TextView attempts = list.findViewById(R.id.txtAttemptValue); // none while the list reloads
            return attempts != null && "1/3".equals(attempts.getText().toString());
        }, 30000);

        option(list, R.id.report_container);

        // next waits up to 30 s for a started activity and fails unless it is a WebViewActivity.
        WebViewActivity page = AssessSteps.next(list, WebViewActivity.class);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("/reports/"));
        // The report is fetched over HTTP from the URL the app put in the Intent, so the check
        // covers what the server returns rather than the WebView's rendering.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Science weekly test 1 - Anita Raman"));
            assertTrue(html, html.contains("<td>4 / 12</td><td>1</td><td>0</td><td>2</td>"));
        }
    }

    @Test
    public void writtenTestPaperOpensFromTheList() throws Exception {
        DynamicTestListActivity list = AssessSteps.dynamicTests(landing);

        // Play on a written test opens the paper in a WebView, not the welcome screen that
        // playFirst waits for.
        Ui.tap(AssessSteps.row(list, "Science written test 1").findViewById(R.id.txtPlay));

        WebViewActivity page = AssessSteps.next(list, WebViewActivity.class);
        assertEquals("Science written test 1", page.getIntent().getStringExtra("showHeader"));
        // The paper is a local file; the URL's four slashes are cut to three, as AssessSteps.html
        // does, so URI.create yields a path Paths can read.
        String html = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(java.net.URI.create(
                page.getIntent().getStringExtra("url").replace("file:////", "file:///")))), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Draw the ray diagram for a convex lens"));
    }

    @Test
    public void noReportBeforeAnyAttempt() throws Exception {
        DynamicTestListActivity list = AssessSteps.dynamicTests(landing);

        option(list, R.id.report_container);

        assertEquals(list.getString(R.string.al_report_not_available), AssessSteps.toast());
        // No screen was started, so the toast is the option's only effect.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
