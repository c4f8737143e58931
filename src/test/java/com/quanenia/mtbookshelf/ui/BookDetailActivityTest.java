/*
 * Drives the book detail screen end to end: log in against a local backend, open the shelf, then
 * open its first book. Before a download it checks the title, the two-entry table of contents and
 * the download control. After the download it checks the control, the hidden download container,
 * the file on disk and the book row. Setup resets singletons and clears the JVM proxy before
 * starting the backend, and teardown stops the backend and clears the proxy again.
 */
package com.quanenia.mtbookshelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.bookshelf.data.BookStore;
import app.bookshelf.data.BookTocStore;
import support.Backend;
import support.Requests;
import support.Session;
import support.Singletons;

/** The student opens a book of the shelf, sees its table of contents and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        Requests.noProxy();
    }

    @Test
    public void bookShowsItsContentsAndDownloads() throws Exception {
        // Each step returns the activity the next step needs; index 0 opens the first book on the
        // shelf.
        BookDetailActivity detail = ShelfSteps.openBook(ShelfSteps.openShelf(Session.login(backend, "anita", "anita@123")), 0);

        assertEquals("Science 10", ((TextView) detail.findViewById(R.id.book_title)).getText().toString());
        RecyclerView toc = detail.findViewById(android.R.id.list);
        // Two entries in the adapter match the two rows the TOC store holds for the book.
        assertEquals(2, toc.getAdapter().getItemCount());
        assertEquals("1 Light", ((TextView) toc.getChildAt(0).findViewById(R.id.book_toc_chapter)).getText().toString());
        assertEquals(2, BookTocStore.getTocs(app, BookStore.getBooksByCourse(app, "C10SCI", "STU001").get(0).getId(), "STU001").size());
        // The control reads D before the download. After it, the control reads > and the download
        // container is hidden.
        assertEquals("D", ((TextView) detail.findViewById(R.id.tvdownload)).getText().toString());

        ShelfSteps.download(detail);

        assertEquals(">", ((TextView) detail.findViewById(R.id.tvdownload)).getText().toString());
        assertFalse(ShelfSteps.shown(detail, R.id.download_container));
        // The download leaves the book's database at .Books/BK10SCI1/BK10SCI1.db under the app's
        // external files directory, and the book row is marked downloaded.
        assertTrue(new File(app.getExternalFilesDir(null), ".Books/BK10SCI1/BK10SCI1.db").isFile());
        assertTrue(BookStore.getBooksByCourse(app, "C10SCI", "STU001").get(0).isDownloaded());
    }
}
