/*
 * Exercises the book content provider through Robolectric's content resolver, both directly and
 * through the stores and the shelf service built on it. Before each test, setUp resets shared
 * singletons, clears any JVM-wide proxy, starts a local backend and points the application at it;
 * tearDown stops the backend and clears the proxy again. The shelf tests start
 * BookShelfListService through Robolectric's service controller. They then wait on a content
 * observer of the book table, because book-table change notifications show that fetched rows have
 * been written. The other tests insert rows by hand and check how item URIs, selections and the
 * time-spent store behave against them.
 */
package com.quanenia.mtbookshelf.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.quanenia.mtbookshelf.service.BookShelfListService;
import com.quanenia.mtbookshelf.ui.ShelfSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.book.BookInfo;
import app.bookshelf.data.BookAuthorStore;
import app.bookshelf.data.BookStore;
import app.bookshelf.data.BookTimeSpentStore;
import app.bookshelf.data.CategoryStore;
import support.Backend;
import support.DataSetup;
import support.Requests;
import support.Singletons;

/** The book provider, as the shelf service, the shelf, the reader and the stores use it. */
@RunWith(RobolectricTestRunner.class)
public class MTEBookProviderTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another's backend.
     */
    private Backend backend;
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // Runs before anything touches the application, so each test starts from reset singletons
        // rather than those an earlier test left.
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // The backend is started before pointAppAt, since the running backend is what the
        // application gets pointed at.
        backend = Backend.start();
        backend.pointAppAt(app);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared again after the backend stops, so the next test class in this JVM inherits no
        // proxy from this one.
        Requests.noProxy();
    }

    /** Two fetches of the shelf (as BookShelfListActivity starts them) keep one row per category, book and author. */
    @Test
    public void shelfFetchesUpdateRowsInPlace() throws Exception {
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
        AtomicInteger saved = new AtomicInteger();
        // notifyForDescendants is true, so a change to any book row URI bumps the counter.
        // onChange is posted to the main looper, so the count moves only when that looper runs.
        resolver.registerContentObserver(ScheduleContract.BookTable.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                saved.incrementAndGet();
            }
        });

        fetchShelf();
        // At least one book-table notification within 20000 ms means the first fetch wrote rows.
        // The book read next is kept so its id can be compared later.
        ShelfSteps.waitFor(() -> saved.get() >= 1, 20000);
        BookInfo book = BookStore.getBooksByCourse(app, "C10SCI", "STU001").get(0);

        // This snapshot makes the second wait need a fresh notification; the first fetch's
        // notifications cannot satisfy it.
        int before = saved.get();
        fetchShelf();
        ShelfSteps.waitFor(() -> saved.get() > before, 20000);

        // After two fetches there is still one category, one book and one author. A fetch that
        // inserted instead of updating would leave two of each, and the unchanged id shows the
        // book row was updated in place.
        assertEquals(1, CategoryStore.getCategories(app, "STU001", "C10SCI").size());
        assertEquals(1, BookStore.getBooksByCourse(app, "C10SCI", "STU001").size());
        BookInfo again = BookStore.getBooksByCourse(app, "C10SCI", "STU001").get(0);
        assertEquals(book.getId(), again.getId());
        assertEquals(1, BookAuthorStore.getAllAuthors(app).size());
        assertEquals("NCERT", BookAuthorStore.getAuthors(app, again.getId()).get(0).getName());
    }

    /** A second student's shelf fetch on the same device leaves the first student's book authors in place. */
    @Test
    public void anotherStudentsFetchKeepsTheFirstStudentsAuthors() throws Exception {
        // Registered before either sign-in, so no notification from the first fetch is missed.
        AtomicInteger saved = new AtomicInteger();
        resolver.registerContentObserver(ScheduleContract.BookTable.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                saved.incrementAndGet();
            }
        });
        DataSetup.signIn(app, "anita", "anita@123", "P10SCI");
        fetchShelf("STU001");
        ShelfSteps.waitFor(() -> saved.get() >= 1, 20000);
        int before = saved.get();
        // A second student signs in on the same device and fetches the same course, C10SCI, as
        // STU002.
        DataSetup.signIn(app, "bala", "bala@123", "P10SCI");
        fetchShelf("STU002");
        ShelfSteps.waitFor(() -> saved.get() > before, 20000);

        // The first student's book still has exactly one author, so the second student's fetch did
        // not clear authors tied to the first student's rows.
        BookInfo anitas = BookStore.getBooksByCourse(app, "C10SCI", "STU001").get(0);
        assertEquals(1, BookAuthorStore.getAuthors(app, anitas.getId()).size());
    }

    /** Insert and query take collection paths only; update and delete also take item paths, with the caller's selection added. */
    @Test
    public void itemPathsUpdateAndDeleteButDoNotQuery() {
        // Web id, user and course are enough for an insert. The returned URI ends in the new row
        // id, which the item URIs below use.
        ContentValues values = new ContentValues();
        values.put("book_web_id", "BK1");
        values.put("userid", "STU001");
        values.put("courseID", "C10SCI");
        Uri row = resolver.insert(ScheduleContract.BookTable.CONTENT_URI, values);
        int id = Integer.parseInt(row.getLastPathSegment());

        // Query and insert on an item URI both come back null instead of throwing.
        assertNull(resolver.query(ScheduleContract.BookTable.buildUri(id), null, null, null, null));
        assertNull(resolver.insert(ScheduleContract.BookTable.buildUri(id), values));

        ContentValues downloaded = new ContentValues();
        downloaded.put("dlstatus", "true");
        // With no selection, an update on the item URI touches exactly that row. After it, the
        // book reads back as downloaded.
        assertEquals(1, resolver.update(ScheduleContract.BookTable.buildUri(id), downloaded, null, null));
        assertTrue(BookStore.getBook(app, id, "STU001").isDownloaded());

        // The item id and the caller's selection must both match. The id matches but STU002 does
        // not, so 0 rows are deleted; with STU001 both match and 1 row goes.
        assertEquals(0, resolver.delete(ScheduleContract.BookTable.buildUri(id), "userid = ?", new String[]{"STU002"}));
        assertEquals(1, resolver.delete(ScheduleContract.BookTable.buildUri(id), "userid = ?", new String[]{"STU001"}));
        assertNull(BookStore.getBook(app, id, "STU001"));

        // getType on a path the provider does not match throws UnsupportedOperationException
        // rather than returning null.
        try {
            resolver.getType(Uri.parse("content://" + ScheduleContract.AUTHORITY + "/shelf"));
            fail("an unknown path has no type");
        } catch (UnsupportedOperationException expected) {
            // the provider names the URI it does not know
        }
    }

    /** The reader's time store replaces the time of an existing page row only; it never inserts one. */
    @Test
    public void timeSpentUpdatesOnlyAnExistingPageRow() {
        // No analytics row exists yet for STU001, BK10SCI1, P1, so the store reports false.
        assertFalse(BookTimeSpentStore.updateTimeSpent(app, "STU001", "BK10SCI1", "P1", 30));

        ContentValues values = new ContentValues();
        values.put("book_page_id", "P1");
        values.put("book_time_spent", 30);
        values.put("book_id", "BK10SCI1");
        values.put("book_toc_id", "1");
        values.put("book_userid", "STU001");
        // Inserted straight through the provider with the same user, book and page values that the
        // store is called with below.
        resolver.insert(ScheduleContract.BookAnalyticsTable.CONTENT_URI, values);

        // The same user, book and page turn true. A different user gets false and touches no row.
        assertTrue(BookTimeSpentStore.updateTimeSpent(app, "STU001", "BK10SCI1", "P1", 45));
        assertFalse(BookTimeSpentStore.updateTimeSpent(app, "STU002", "BK10SCI1", "P1", 45));
        // Exactly one STU001 row remains and it holds 45, not 30 + 45 = 75, so the time was
        // replaced in place rather than added to or inserted.
        try (android.database.Cursor cursor = resolver.query(ScheduleContract.BookAnalyticsTable.CONTENT_URI, null,
                "book_userid = ?", new String[]{"STU001"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(45, cursor.getInt(cursor.getColumnIndex("book_time_spent")));
        }
    }

    private void fetchShelf() {
        fetchShelf("STU001");
    }

    /**
     * The intent carries the user code, course C10SCI and a ResultReceiver under the service's
     * class-name key. The receiver ignores its result because the tests watch the provider
     * instead.
     */
    private void fetchShelf(String userCode) {
        Intent intent = new Intent(app, BookShelfListService.class)
                .putExtra("userCode", userCode)
                .putExtra("courseCode", "C10SCI")
                .putExtra("com.quanenia.mtbookshelf.service.BookShelfListService", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                    }
                });
        // create() and then startCommand(0, 1) run the service through Robolectric's controller;
        // flags 0 and start id 1 mark a first plain start.
        Robolectric.buildIntentService(BookShelfListService.class, intent).create().startCommand(0, 1);
    }
}
