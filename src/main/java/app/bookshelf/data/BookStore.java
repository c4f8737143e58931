/*
 * Loads book rows from the content provider's book table into BookInfo objects and marks books as
 * downloaded. Each loader queries with its own filter, finds all seventeen column positions from
 * PROJECTIONS once, then fills one BookInfo per row. For every book it also runs an author query
 * through BookAuthorStore.getAuthors and a reading-progress query through populateProgress, so a
 * call opens one cursor plus two more per returned book. populateProgress reads the analytics
 * table that BookTimeSpentStore names, matching rows by the book's web id and the given user id.
 * markDownloaded writes the same dlstatus column that the loaders read back with
 * Boolean.parseBoolean.
 */
package app.bookshelf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.book.BookInfo;

import bookreader.utils.SettingsHelper;

import com.quanenia.messages.AvatarColors;
import com.quanenia.mtbookshelf.provider.ScheduleContract;

import java.util.concurrent.CopyOnWriteArrayList;

public class BookStore {

    private static final Uri BOOK_URI = ScheduleContract.BookTable.CONTENT_URI;
    /**
     * The loaders pass positions 0 to 16 of this array to getColumnIndex, so inserting or
     * reordering a name shifts every index_* lookup after it.
     */
    private final static String[] PROJECTIONS = new String[] { "_id", "category_id", "book_web_id",
            "book_name", "author_count", "metadata", "total_pages",
            "base_url", "thumbnail", "toc_last_update_time", "isbn",
            "type", "userid", "courseID", "dlstatus", "dburl", "displayname" };

    /**
     * Looks up one book by its _id and returns null when the provider gives no cursor or no row.
     * userid does not filter the book query; it only chooses whose recorded page times feed the
     * progress and time-spent values.
     */
    public static BookInfo getBook(Context context, int bookId,String userid) {
        BookInfo book = null;

        Cursor cursor = context.getContentResolver().query(BOOK_URI, PROJECTIONS, "_id = ? ",
                new String[] { Integer.toString(bookId) }, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_categoryId = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_bookWebId = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_bookName = cursor.getColumnIndex(PROJECTIONS[3]);
                    int index_numAuthors = cursor.getColumnIndex(PROJECTIONS[4]);
                    int index_bookMetaData = cursor.getColumnIndex(PROJECTIONS[5]);
                    int index_totalPages = cursor.getColumnIndex(PROJECTIONS[6]);
                    int index_baseUrl = cursor.getColumnIndex(PROJECTIONS[7]);
                    int index_thumbnail = cursor.getColumnIndex(PROJECTIONS[8]);
                    int index_tocLastUpdateTime = cursor.getColumnIndex(PROJECTIONS[9]);
                    int index_isbn = cursor.getColumnIndex(PROJECTIONS[10]);
                    int index_type = cursor.getColumnIndex(PROJECTIONS[11]);
                    int index_bookUser = cursor.getColumnIndex(PROJECTIONS[12]);
                    int index_bookCourse = cursor.getColumnIndex(PROJECTIONS[13]);
                    int index_bookDlstatus = cursor.getColumnIndex(PROJECTIONS[14]);
                    int index_bookDburl = cursor.getColumnIndex(PROJECTIONS[15]);
                    int index_displayname = cursor.getColumnIndex(PROJECTIONS[16]);

                    // Only the first matching row is read.
                    cursor.moveToFirst();

                    book = new BookInfo();
                    book.setId(cursor.getInt(index_id));
                    book.setCategoryId(cursor.getInt(index_categoryId));
                    book.setBookWebId(cursor.getString(index_bookWebId));
                    book.setBookName(cursor.getString(index_bookName));
                    book.setAuthorCount(cursor.getInt(index_numAuthors));
                    // Uses the _id set from this row just above, so setId must stay before this
                    // call.
                    book.setAuthors(BookAuthorStore.getAuthors(context, book.getId()));
                    book.setMetadata(cursor.getString(index_bookMetaData));
                    book.setTotalPages(cursor.getInt(index_totalPages));
                    book.setBaseUrl(cursor.getString(index_baseUrl));
                    book.setThumbnail(cursor.getString(index_thumbnail));
                    book.setTocLastUpdateTime(cursor.getLong(index_tocLastUpdateTime));
                    book.setDbUrl(cursor.getString(index_bookDburl));
                    // Boolean.parseBoolean gives true only for "true" in any letter case, and
                    // false for null or any other text. markDownloaded stores "true", so a marked
                    // row reads back as downloaded.
                    book.setDownloaded(Boolean.parseBoolean(cursor.getString(index_bookDlstatus)));
                    book.setIsbn(cursor.getString(index_isbn));
                    // The type column is parsed the same way, so a null value or any text other
                    // than "true" becomes false.
                    book.setType(Boolean.parseBoolean(cursor.getString(index_type)));
                    book.setUserId(cursor.getString(index_bookUser));
                    book.setCourseId(cursor.getString(index_bookCourse));
                    book.setDisplayName(cursor.getString(index_displayname));

                    // Runs while this cursor is still open, and opens and closes its own cursor on
                    // the analytics table.
                    populateProgress(book, context,userid);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return book;
    }

    /**
     * Returns the books of one category for one user and course, with all three bound as selection
     * arguments. Each book gets a position value, its authors, its download state and its
     * progress. No match or a null cursor gives an empty list. Being a CopyOnWriteArrayList, the
     * result can be iterated while it is changed without a ConcurrentModificationException.
     */
    public static CopyOnWriteArrayList<BookInfo> getBooksByCategory(Context context, int categoryId,String userid,String Course) {
        CopyOnWriteArrayList<BookInfo> list = new CopyOnWriteArrayList<BookInfo>();

        Cursor cursor = context.getContentResolver().query(BOOK_URI, PROJECTIONS, "category_id = ? AND userid = ? AND courseID = ?",
                new String[] { Integer.toString(categoryId),userid,Course }, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_categoryId = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_bookWebId = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_bookName = cursor.getColumnIndex(PROJECTIONS[3]);
                    int index_numAuthors = cursor.getColumnIndex(PROJECTIONS[4]);
                    int index_bookMetaData = cursor.getColumnIndex(PROJECTIONS[5]);
                    int index_totalPages = cursor.getColumnIndex(PROJECTIONS[6]);
                    int index_baseUrl = cursor.getColumnIndex(PROJECTIONS[7]);
                    int index_thumbnail = cursor.getColumnIndex(PROJECTIONS[8]);
                    int index_tocLastUpdateTime = cursor.getColumnIndex(PROJECTIONS[9]);
                    int index_isbn = cursor.getColumnIndex(PROJECTIONS[10]);
                    int index_type = cursor.getColumnIndex(PROJECTIONS[11]);
                    int index_bookUser = cursor.getColumnIndex(PROJECTIONS[12]);
                    int index_bookCourse = cursor.getColumnIndex(PROJECTIONS[13]);
                    int index_bookDlstatus = cursor.getColumnIndex(PROJECTIONS[14]);
                    int index_bookDburl = cursor.getColumnIndex(PROJECTIONS[15]);
                    int index_displayname = cursor.getColumnIndex(PROJECTIONS[16]);

                    // One generator reference is taken before the loop and asked for a value for
                    // each row.
                    AvatarColors positionValues = AvatarColors.generator;
                    int count = 0;
                    while (cursor.moveToNext()) {
                        BookInfo book = new BookInfo();
                        // count goes up before it is used, so the first book gets getColor(1), the
                        // second getColor(2), and so on in cursor order. The value follows row
                        // position, not the book.
                        count++;
                        book.setPositionValue(positionValues.getColor(count));
                        book.setId(cursor.getInt(index_id));
                        book.setCategoryId(cursor.getInt(index_categoryId));
                        book.setBookWebId(cursor.getString(index_bookWebId));
                        book.setBookName(cursor.getString(index_bookName));
                        book.setAuthorCount(cursor.getInt(index_numAuthors));
                        book.setAuthors(BookAuthorStore.getAuthors(context, book.getId()));
                        book.setMetadata(cursor.getString(index_bookMetaData));
                        book.setTotalPages(cursor.getInt(index_totalPages));
                        book.setBaseUrl(cursor.getString(index_baseUrl));
                        book.setThumbnail(cursor.getString(index_thumbnail));
                        book.setTocLastUpdateTime(cursor.getLong(index_tocLastUpdateTime));
                        book.setDbUrl(cursor.getString(index_bookDburl));
                        book.setDownloaded(Boolean.parseBoolean(cursor.getString(index_bookDlstatus)));
                        book.setIsbn(cursor.getString(index_isbn));
                        book.setType(Boolean.parseBoolean(cursor.getString(index_type)));
                        // This second setDownloaded replaces the value parsed from dlstatus two
                        // lines above, so the flag here comes from
                        // SettingsHelper.isBookDownloaded. It needs the web id and database URL,
                        // both of which must already be set.
                        book.setDownloaded(SettingsHelper.isBookDownloaded(book.getBookWebId(), book.getDbUrl(), context));
                        book.setUserId(cursor.getString(index_bookUser));
                        book.setCourseId(cursor.getString(index_bookCourse));
                        book.setDisplayName(cursor.getString(index_displayname));
                        populateProgress(book, context,userid);
                        list.add(book);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Maps books the same way as getBooksByCategory, but across every category for the given user
     * and course, and without position values. The parameters come course first, then user, which
     * is the reverse of getBooksByCategory's user then course.
     */
    public static CopyOnWriteArrayList<BookInfo> getBooksByCourse(Context context, String Course,String userid) {
        CopyOnWriteArrayList<BookInfo> list = new CopyOnWriteArrayList<BookInfo>();

        Cursor cursor = context.getContentResolver().query(BOOK_URI, PROJECTIONS, "userid = ? AND courseID = ?",
                new String[] {userid,Course }, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_categoryId = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_bookWebId = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_bookName = cursor.getColumnIndex(PROJECTIONS[3]);
                    int index_numAuthors = cursor.getColumnIndex(PROJECTIONS[4]);
                    int index_bookMetaData = cursor.getColumnIndex(PROJECTIONS[5]);
                    int index_totalPages = cursor.getColumnIndex(PROJECTIONS[6]);
                    int index_baseUrl = cursor.getColumnIndex(PROJECTIONS[7]);
                    int index_thumbnail = cursor.getColumnIndex(PROJECTIONS[8]);
                    int index_tocLastUpdateTime = cursor.getColumnIndex(PROJECTIONS[9]);
                    int index_isbn = cursor.getColumnIndex(PROJECTIONS[10]);
                    int index_type = cursor.getColumnIndex(PROJECTIONS[11]);
                    int index_bookUser = cursor.getColumnIndex(PROJECTIONS[12]);
                    int index_bookCourse = cursor.getColumnIndex(PROJECTIONS[13]);
                    int index_bookDlstatus = cursor.getColumnIndex(PROJECTIONS[14]);
                    int index_bookDburl = cursor.getColumnIndex(PROJECTIONS[15]);
                    int index_displayname = cursor.getColumnIndex(PROJECTIONS[16]);

                    while (cursor.moveToNext()) {
                        BookInfo book = new BookInfo();
                        book.setId(cursor.getInt(index_id));
                        book.setCategoryId(cursor.getInt(index_categoryId));
                        book.setBookWebId(cursor.getString(index_bookWebId));
                        book.setBookName(cursor.getString(index_bookName));
                        book.setAuthorCount(cursor.getInt(index_numAuthors));
                        book.setAuthors(BookAuthorStore.getAuthors(context, book.getId()));
                        book.setMetadata(cursor.getString(index_bookMetaData));
                        book.setTotalPages(cursor.getInt(index_totalPages));
                        book.setBaseUrl(cursor.getString(index_baseUrl));
                        book.setThumbnail(cursor.getString(index_thumbnail));
                        book.setTocLastUpdateTime(cursor.getLong(index_tocLastUpdateTime));
                        book.setDbUrl(cursor.getString(index_bookDburl));
                        book.setDownloaded(Boolean.parseBoolean(cursor.getString(index_bookDlstatus)));
                        book.setIsbn(cursor.getString(index_isbn));
                        book.setType(Boolean.parseBoolean(cursor.getString(index_type)));
                        // As in getBooksByCategory, the SettingsHelper result overrides the
                        // dlstatus flag set just above.
                        book.setDownloaded(SettingsHelper.isBookDownloaded(book.getBookWebId(), book.getDbUrl(), context));
                        book.setUserId(cursor.getString(index_bookUser));
                        book.setCourseId(cursor.getString(index_bookCourse));
                        book.setDisplayName(cursor.getString(index_displayname));
                        populateProgress(book, context,userid);
                        list.add(book);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    // Progress is the share of pages with recorded time; time spent is the sum over those pages.
    private static void populateProgress(BookInfo book, Context context,String userid) {
        // totalPages must already be set on the book; every caller runs this after setTotalPages.
        int totalPages = book.getTotalPages();
        int progress = 0;
        int timeSpent = 0;

        // The analytics book_id column is matched against the book's web id, not its _id, and only
        // rows for the given user count.
        Cursor cursor = context.getContentResolver().query(BookTimeSpentStore.timeSpentUri, BookTimeSpentStore.projections, "book_id = ? AND book_userid = ?",
                new String[] { book.getBookWebId(),userid }, null);
        try {
            // With no rows, neither progress nor time spent is set, so the book keeps whatever
            // values BookInfo starts with.
            if (cursor != null && cursor.getCount() > 0) {
                int pages = cursor.getCount();
                // The float cast keeps the division from truncating to 0: 12 rows for 48 pages
                // gives 25. Each row counts once, so more rows than totalPages gives a result over
                // 100. A totalPages of 0 gives a progress of 0.
                progress = totalPages > 0 ? Math.round((float) pages / totalPages * 100) : 0;
                book.setProgress(progress);

                // getCount does not move the cursor, so it is still before the first row and this
                // loop adds up every row. For example, rows of 30, 45 and 15 give 90.
                while(cursor.moveToNext())
                {
                    int index_timeSpent = cursor.getColumnIndex(BookTimeSpentStore.projections[5]);
                    timeSpent += cursor.getInt(index_timeSpent);
                }
                book.setTimeSpent(timeSpent);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Sets dlstatus to the text "true" on every book row that matches the web id, user and course.
     * Returns whether at least one row changed; with no match it returns false and inserts
     * nothing.
     */
    public static boolean markDownloaded(Context context, final String aUserId, final String bookWebId, String courseId) {
        boolean updated = false;

        ContentValues values = new ContentValues();
        values.put("dlstatus", "true");

        int rowCount = context.getContentResolver().update(BOOK_URI, values, "book_web_id = ? AND userid = ? AND courseID = ?",
                new String[] { bookWebId,aUserId,courseId });
        if (rowCount > 0) {
            updated = true;
        }
        return updated;
    }

}
