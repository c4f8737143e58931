/*
 * Process-wide singleton that keeps the Context passed on the first getInstance call and hands out
 * the SQLite-backed BookSource for a database file path.
 */
package bookreader.db;

import android.content.Context;

import bookreader.data.BookSource;
import bookreader.store.SqliteBookSource;

public class DatabaseManager {

    private static DatabaseManager mDatabaseController = null;
    Context mContext;

    private DatabaseManager(Context context) {
        mContext = context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (mDatabaseController == null) {
            mDatabaseController = new DatabaseManager(context);
        }

        return mDatabaseController;
    }

    /**
     * With reload true a new source is built for filePath; with false an existing source is
     * reused, even if it was created for another path.
     */
    public BookSource getRepository(String filePath, boolean reload){
        return  (BookSource) SqliteBookSource.getInstance(mContext,filePath,reload);
    }
}
