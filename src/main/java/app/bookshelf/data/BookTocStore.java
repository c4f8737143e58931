/*
 * Loads a book's table-of-contents entries from the provider and attaches reading progress to each
 * one. getTocs turns each row into a BookTocEntry with start and end PageRef objects, then calls
 * populateTocProgress. That method counts and sums the analytics rows recorded for the entry, the
 * book code and the current user code. The TOC table is filtered by the integer bookId, while the
 * analytics lookup uses the separate bookCode string, so callers must pass both for the same book.
 * A null cursor or no rows gives an empty list.
 */
package app.bookshelf.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.book.BookTocEntry;

import com.quanenia.mtbookshelf.provider.ScheduleContract;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class BookTocStore {

    private static final Uri BOOK_TOC_URI = ScheduleContract.BookTocTable.CONTENT_URI;
    /**
     * getTocs reads positions 0 to 8 by index, so the order of these names must match its index_*
     * lookups.
     */
    private final static String[] PROJECTIONS = new String[] { "_id", "book_id", "pdf",
            "toc_id", "title", "start_page_no", "start_page_display",
            "end_page_no", "end_page_display", "complete_status" };

    public static ArrayList<BookTocEntry> getTocs(Context context, int bookId, String bookCode) {
        ArrayList<BookTocEntry> list = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(BOOK_TOC_URI, PROJECTIONS, "book_id = ? ",
                new String[] { Integer.toString(bookId) }, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_bookId = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_pdf = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_tocId = cursor.getColumnIndex(PROJECTIONS[3]);
                    int index_title = cursor.getColumnIndex(PROJECTIONS[4]);
                    int index_minPageNo = cursor.getColumnIndex(PROJECTIONS[5]);
                    int index_minPageDisplay = cursor.getColumnIndex(PROJECTIONS[6]);
                    int index_maxPageNo = cursor.getColumnIndex(PROJECTIONS[7]);
                    int index_maxPageDisplay = cursor.getColumnIndex(PROJECTIONS[8]);
                    while (cursor.moveToNext()) {
                        BookTocEntry toc = new BookTocEntry();
                        toc.setId(cursor.getInt(index_id));
                        toc.setBookId(cursor.getInt(index_bookId));
                        toc.setPdf(cursor.getString(index_pdf));
                        toc.setTocId(cursor.getString(index_tocId));
                        toc.setTitle(cursor.getString(index_title));
                        final BookTocEntry.PageRef min_pageRef = new BookTocEntry.PageRef();
                        min_pageRef.setPageNo(cursor.getInt(index_minPageNo));
                        min_pageRef.setPageDisplay(cursor.getString(index_minPageDisplay));
                        toc.setStartPage(min_pageRef);
                        final BookTocEntry.PageRef max_pageRef = new BookTocEntry.PageRef();
                        max_pageRef.setPageNo(cursor.getInt(index_maxPageNo));
                        max_pageRef.setPageDisplay(cursor.getString(index_maxPageDisplay));
                        toc.setEndPage(max_pageRef);
                        // Start and end pages must be set before this call, because the entry's
                        // page count is worked out from them. The user code is fetched again for
                        // every row.
                        populateTocProgress(toc,context,bookCode,AppUtils.getUserCode(context));
                        
                        list.add(toc);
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


    // Progress is the share of the entry's pages with recorded time; time spent is the sum over those pages.
    private static void populateTocProgress(BookTocEntry toc, Context context,String bookId,String userid) {
        // Both ends count, so pages 5 to 12 make 8 pages. Then 4 rows with recorded time give
        // round(4 / 8 * 100) = 50.
        int totalPages = toc.getEndPage().getPageNo() - toc.getStartPage().getPageNo() + 1;
        int progress = 0;
        int timeSpent = 0;

        // Rows are narrowed to this entry's toc_id as well as to book and user. If none match,
        // progress and time spent stay unset.
        Cursor cursor = context.getContentResolver().query(BookTimeSpentStore.timeSpentUri, BookTimeSpentStore.projections, "book_id = ? AND book_userid = ? AND book_toc_id = ? ",
                new String[] { bookId,userid,toc.getTocId() }, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                int pages = cursor.getCount();
                progress = Math.round((float) pages / totalPages * 100);
                toc.setProgress(progress);

                // After getCount the cursor still sits before the first row, so every row's time
                // is added.
                while(cursor.moveToNext())
                {
                    int index_timeSpent = cursor.getColumnIndex(BookTimeSpentStore.projections[5]);
                    timeSpent += cursor.getInt(index_timeSpent);
                }
                toc.setTimeSpent(timeSpent);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
