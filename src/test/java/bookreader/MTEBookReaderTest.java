/*
 * Drives the book reader end to end under Robolectric. The shelf helpers open the first book,
 * download it and tap its cover, and the recorded Intent then builds MTEBookReader. The main test
 * pages through the ViewPager and opens a glossary link. It then simulates a minute on page 2 by
 * back-dating the page start time held in the ReaderController singleton, and reads the resulting
 * rows from the book analytics content provider. Building the reader again from the same Intent
 * checks that it resumes on the page left last.
 */
package bookreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.artifex.mupdfdemo.LinkView;
import com.quanenia.mtbookshelf.provider.ScheduleContract;
import com.quanenia.mtbookshelf.ui.BookDetailActivity;
import com.quanenia.mtbookshelf.ui.ShelfSteps;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import bookreader.controller.ReaderController;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;
import support.Ui;

/** The student opens a downloaded book, reads, opens a glossary entry, turns a page, leaves and comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class MTEBookReaderTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointAppAt(app);
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
    }

    @After
    public void tearDown() {
        backend.stop();
        Requests.noProxy();
    }

    @Test
    public void readerOpensTurnsShowsGlossaryAndReturnsToLastPage() throws Exception {
        BookDetailActivity detail = ShelfSteps.openBook(ShelfSteps.openShelfAsBooksTile(), 0);
        ShelfSteps.download(detail);
        Ui.tap(detail.findViewById(R.id.book_cover));
        // The cover tap only records an Intent; ShelfSteps.started hands it back so the reader can
        // be built from it, here twice.
        Intent read = ShelfSteps.started(detail, MTEBookReader.class);

        MTEBookReader reader = openReader(read);
        ViewPager pager = reader.findViewById(R.id.pager);
        // The downloaded book has three pages, and a first opening starts at position 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Science Textbook Class 10", ((TextView) reader.findViewById(R.id.txtbookname)).getText().toString());

        // Link views appear only after a page is rendered, so the pager's view tree is polled for
        // up to ten seconds before one is tapped.
        ShelfSteps.waitFor(() -> findLink(pager) != null, 10000);
        LinkView glossaryLink = findLink(pager);
        Ui.tap(glossaryLink);
        assertTrue(ShelfSteps.shown(reader, R.id.glossary_container));
        assertEquals("Refraction", ((TextView) reader.findViewById(R.id.glossary_item)).getText().toString());
        Ui.tap(reader.findViewById(R.id.glossary_close));
        ShelfSteps.waitFor(() -> !ShelfSteps.shown(reader, R.id.glossary_container), 5000);

        // Pager positions start at 0 while ReaderController counts pages from 1, so position 1 is
        // page 2.
        pager.setCurrentItem(1);
        ShelfSteps.waitFor(() -> ReaderController.getInstance().getCurrentPage() == 2, 5000);
        // Back-dates the start of page 2 so that leaving now counts about 60 seconds without the
        // test sleeping.
        readFor(60);
        // The analytics rows are queried only after the reader is finishing, so they reflect the
        // visit as it ended.
        reader.onBackPressed();
        ShelfSteps.waitFor(reader::isFinishing, 5000);

        try (Cursor row = app.getContentResolver().query(ScheduleContract.BookAnalyticsTable.CONTENT_URI, null,
                "book_userid = ? AND book_id = ? AND book_page_id = ?", new String[]{"STU001", "BK10SCI1", "P2"}, null)) {
            assertTrue(row.moveToFirst());
            int seconds = row.getInt(row.getColumnIndex("book_time_spent"));
            // The range 60 to 64 leaves a few seconds for real test time and fails if the visit
            // were added twice, which would give about 120.
            assertTrue("a minute on page 2, counted once: " + seconds, seconds >= 60 && seconds < 65);
        }
        try (Cursor row = app.getContentResolver().query(ScheduleContract.BookAnalyticsTable.CONTENT_URI, null,
                "book_userid = ? AND book_page_id = ?", new String[]{"STU001", "P1"}, null)) {
            assertEquals("under 5 seconds on page 1 is not counted", 0, row.getCount());
        }

        MTEBookReader again = openReader(read);
        // A second reader built from the same Intent must open on position 1, the page left last.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }

    /** Turning to page 2 moves the seekbar to page 2, its position 1 (the hint reads progress + 1). */
    @Test
    public void turningThePageMovesTheSeekbarToIt() throws Exception {
        BookDetailActivity detail = ShelfSteps.openBook(ShelfSteps.openShelfAsBooksTile(), 0);
        ShelfSteps.download(detail);
        Ui.tap(detail.findViewById(R.id.book_cover));
        MTEBookReader reader = openReader(ShelfSteps.started(detail, MTEBookReader.class));

        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(1);
        ShelfSteps.waitFor(() -> ReaderController.getInstance().getCurrentPage() == 2, 5000);
        // SeekBar progress is zero-based, so page 2 shows as progress 1.
        assertEquals(1, ((SeekBar) reader.findViewById(R.id.seekbarProgress)).getProgress());
    }

    private static MTEBookReader openReader(Intent read) throws InterruptedException {
        MTEBookReader reader = ShelfSteps.open(MTEBookReader.class, read);
        ViewPager pager = reader.findViewById(R.id.pager);
        // Waits until the adapter is set and at least one page view exists, since the pager is not
        // filled when the activity is built.
        ShelfSteps.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 10000);
        return reader;
    }

    /** The student stays on the page shown for this many seconds (the reader counts from the page's start time). */
    private static void readFor(int seconds) {
        // Example: readFor(60) at 10:01:00.000 UTC stores 10:00:00.000, in UTC and with
        // milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The long factor keeps seconds * 1000 in long arithmetic rather than int.
        ReaderController.getInstance().getBookInfo().setPageStartTime(format.format(new Date(System.currentTimeMillis() - seconds * 1000L)));
    }

    /**
     * Depth-first search in child order that returns the first LinkView found under the view, or
     * null when there is none.
     */
    private static LinkView findLink(View view) {
        if (view instanceof LinkView) {
            return (LinkView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LinkView link = findLink(((ViewGroup) view).getChildAt(i));
                if (link != null) {
                    return link;
                }
            }
        }
        return null;
    }
}
