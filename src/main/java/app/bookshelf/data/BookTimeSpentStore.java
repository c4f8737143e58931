/*
 * Names the analytics table that holds recorded reading time per page, and overwrites the stored
 * time for one page of one book and user. BookStore and BookTocStore use its URI and column list
 * directly, taking position 5 as the time column.
 */
package app.bookshelf.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.quanenia.mtbookshelf.provider.ScheduleContract;

public class BookTimeSpentStore {

    public static final Uri timeSpentUri = ScheduleContract.BookAnalyticsTable.CONTENT_URI;
    public final static String[] projections = new String[] { "_id", "book_id", "book_page_id",
            "book_userid", "book_toc_id", "book_time_spent" };
    
    public static boolean updateTimeSpent(Context context, String userId, String bookId, String pageId, int timeSpent)
    {
        boolean success = false;

        ContentValues values = new ContentValues();
        values.put("book_time_spent", timeSpent);

        // Replaces the stored value rather than adding to it, and returns false without inserting
        // when no row matches.
        int rowCount = context.getContentResolver().update(timeSpentUri, values, "book_id = ? AND book_userid = ? AND book_page_id = ?", new String[] { bookId, userId, pageId });
        if (rowCount > 0)
        {
            success = true;
        }

        return success;
    }

}
