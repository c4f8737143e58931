/*
 * Hands BOOK_TOC replies straight to BookTocSync.onRequestSucceeded, with no request made, and
 * checks what lands in the TOC store and the book row. Each test first shelves one book row for
 * STU001 through the provider. It then builds a sync for that row id with a callback that counts
 * completions. The assertions wait for that count, so they hold even if saving finishes after
 * onRequestSucceeded returns. The two replies differ in what sits beside the tocitem array: plain
 * values in one, a nested object ahead of it in the other.
 */
package com.quanenia.mtbookshelf.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.quanenia.mtbookshelf.provider.ScheduleContract;
import com.quanenia.mtbookshelf.ui.ShelfSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.bookshelf.data.BookStore;
import app.bookshelf.data.BookTocStore;
import app.response.NotificationResponse;

/** BOOK_TOC replies handed to BookTocSync as the request hands them: entries are saved and the book's TOC time stamped. */
@RunWith(RobolectricTestRunner.class)
public class BookTocSyncTest {

    private Application app;
    /**
     * Bumped by the sync's completion callback; each test waits for it to reach exactly 1, one
     * completion per reply.
     */
    private final AtomicInteger completed = new AtomicInteger();
    private int bookId;
    private BookTocSync sync;

    /** A book on the student's shelf, whose TOC reply the sync hands on. */
    @Before
    public void shelveBook() {
        app = RuntimeEnvironment.getApplication();
        ContentValues book = new ContentValues();
        book.put("book_web_id", "BK10SCI1");
        book.put("userid", "STU001");
        book.put("courseID", "C10SCI");
        // The insert URI ends in the new row id, which the sync is built with and the TOC store
        // and book lookup are keyed on.
        bookId = Integer.parseInt(app.getContentResolver().insert(ScheduleContract.BookTable.CONTENT_URI, book).getLastPathSegment());
        sync = new BookTocSync(app, bookId, "STU001", completed::incrementAndGet);
    }

    @Test
    public void replyWithPlainValuesBesideTheEntriesIsSaved() throws Exception {
        NotificationResponse reply = new NotificationResponse();
        reply.setMessage("{\"bookid\": \"BK10SCI1\", \"count\": 2, \"tocitem\": ["
                + "{\"tocid\": \"1\", \"Title\": \"Light\", \"startpage\": {\"pageno\": 1, \"display\": \"1\"}, \"endpage\": {\"pageno\": 2, \"display\": \"2\"}},"
                + "{\"tocid\": \"2\", \"Title\": \"Acids\", \"startpage\": {\"pageno\": 3, \"display\": \"3\"}, \"endpage\": {\"pageno\": 3, \"display\": \"3\"}}]}");
        sync.onRequestSucceeded(reply);
        ShelfSteps.waitFor(() -> completed.get() == 1, 10000);

        // Both entries are saved in reply order, so index 1 is the second item, "Acids".
        assertEquals(2, BookTocStore.getTocs(app, bookId, "BK10SCI1").size());
        assertEquals("Acids", BookTocStore.getTocs(app, bookId, "BK10SCI1").get(1).getTitle());
        // The book row's TOC time must lie within 60000 ms of now, so it was stamped during this
        // test.
        assertEquals(true, System.currentTimeMillis() - BookStore.getBook(app, bookId, "STU001").getTocLastUpdateTime() < 60000);
    }

    @Test
    public void replyWithAnObjectBeforeTheEntriesIsSaved() throws Exception {
        NotificationResponse reply = new NotificationResponse();
        reply.setMessage("{\"status\": {\"code\": 200, \"text\": \"OK\"}, \"tocitem\": ["
                + "{\"tocid\": \"1\", \"Title\": \"Light\", \"startpage\": {\"pageno\": 1, \"display\": \"1\"}, \"endpage\": {\"pageno\": 2, \"display\": \"2\"}}]}");
        sync.onRequestSucceeded(reply);
        ShelfSteps.waitFor(() -> completed.get() == 1, 10000);

        // The single entry is saved even though the status object comes before tocitem in the
        // reply.
        assertEquals(1, BookTocStore.getTocs(app, bookId, "BK10SCI1").size());
        assertEquals("Light", BookTocStore.getTocs(app, bookId, "BK10SCI1").get(0).getTitle());
    }
}
