/*
 * Returns the categories stored for one user and course as BookGroup objects holding id, name,
 * code and book count. The query binds the user id and course id to the CategoryUserId and
 * CategoryCourseID columns and finds column positions once. It maps each row in cursor order and
 * closes the cursor in a finally block, even if mapping throws. A null cursor or no match gives an
 * empty list.
 */
package app.bookshelf.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.book.BookGroup;

import com.quanenia.mtbookshelf.provider.ScheduleContract;

import java.util.concurrent.CopyOnWriteArrayList;

public class CategoryStore {

    private static final Uri CATEGORY_URI = ScheduleContract.CategoryTable.CONTENT_URI;
    /**
     * Positions 0 to 3 are read by index, so the first four names must keep this order.
     */
    private final static String[] PROJECTIONS = new String[] { "_id", "name", "code",
            "books_count", "CategoryUserId","CategoryCourseID" };

    public static CopyOnWriteArrayList<BookGroup> getCategories(Context context,String aUserId,String courseId) {
        CopyOnWriteArrayList<BookGroup> list = new CopyOnWriteArrayList<BookGroup>();

        Cursor cursor = context.getContentResolver().query(CATEGORY_URI, PROJECTIONS, "CategoryUserId = ? AND CategoryCourseID = ?", new String[] {aUserId,courseId}, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_title = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_code = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_bookCount = cursor.getColumnIndex(PROJECTIONS[3]);

                    while (cursor.moveToNext()) {

                        BookGroup category = new BookGroup();
                        category.setId(cursor.getInt(index_id));
                        category.setName(cursor.getString(index_title));
                        category.setCode(cursor.getString(index_code));
                        category.setBooksCount(cursor.getInt(index_bookCount));
                        
                        list.add(category);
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

}
