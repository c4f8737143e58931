/*
 * Reads author rows from the content provider's author table and turns each row into a BookItem
 * with its id, owning book id, name and description. Both methods run a query, find the four
 * column positions once from PROJECTIONS, walk the cursor and close it in a finally block.
 * getAuthors filters by book_id, while getAllAuthors takes every row. A null cursor or an empty
 * result gives an empty list, never null.
 */
package app.bookshelf.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.book.BookItem;

import com.quanenia.mtbookshelf.provider.ScheduleContract;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookAuthorStore {

    private static final Uri BOOK_AUTHOR_URI = ScheduleContract.BookAuthorTable.CONTENT_URI;
    /**
     * The read loops look up columns by position in this array, so 0 must stay _id, 1 book_id, 2
     * name and 3 description.
     */
    private final static String[] PROJECTIONS = new String[] { "_id", "book_id", "name",
            "description" };

    public static ArrayList<BookItem> getAuthors(Context context, int bookId) {
        ArrayList<BookItem> list = new ArrayList<>();

        // The book id is bound as text, so bookId 7 becomes the selection argument "7". BookStore
        // passes each book's _id here.
        Cursor cursor = context.getContentResolver().query(BOOK_AUTHOR_URI, PROJECTIONS, "book_id = ? ",
                new String[] { Integer.toString(bookId) }, null);
        
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_Id = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_name = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_desc = cursor.getColumnIndex(PROJECTIONS[3]);
                    // A newly returned cursor sits before the first row, so moveToNext visits
                    // every row, starting with the first.
                    while (cursor.moveToNext()) {
                        BookItem book = new BookItem();
						book.setId(cursor.getInt(index_id));
                        book.setBookId(cursor.getInt(index_Id));
                        book.setName(cursor.getString(index_name));
                        book.setDescription(cursor.getString(index_desc));
                        
                        list.add(book);
                    }
                }
            }
        } finally {
            // This close also runs when a cursor read or setter throws, so the cursor is released
            // on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static CopyOnWriteArrayList<BookItem> getAllAuthors(Context context) {
        CopyOnWriteArrayList<BookItem> list = new CopyOnWriteArrayList<BookItem>();

        Cursor cursor = context.getContentResolver().query(BOOK_AUTHOR_URI, PROJECTIONS, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    int index_id = cursor.getColumnIndex(PROJECTIONS[0]);
                    int index_Id = cursor.getColumnIndex(PROJECTIONS[1]);
                    int index_name = cursor.getColumnIndex(PROJECTIONS[2]);
                    int index_desc = cursor.getColumnIndex(PROJECTIONS[3]);
                    while (cursor.moveToNext()) {
                        BookItem book = new BookItem();
						book.setId(cursor.getInt(index_id));
                        book.setBookId(cursor.getInt(index_Id));
                        book.setName(cursor.getString(index_name));
                        book.setDescription(cursor.getString(index_desc));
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
}
