/*
 * Singleton that keeps the Context from its first creation and passes it, with a database name, to
 * the ContentDatabase and StudentDatabase factories.
 */
package app.controller;

import android.content.Context;

import app.api.AppDatabase;
import app.api.CacheStore;
import app.storage.ContentDatabase;
import app.storage.StudentDatabase;

public class DatabaseController {

    Context context;
    private static DatabaseController mDatabaseController;

    private DatabaseController(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls build only one controller; the context argument of
     * later calls is ignored.
     */
    public static synchronized DatabaseController getInstance(Context context) {
        if (mDatabaseController == null) {
            mDatabaseController = new DatabaseController(context);
        }
        return mDatabaseController;
    }

    public AppDatabase getDatabase(String dbName, boolean isUpdate) {
        return ContentDatabase.getInstance(context, dbName, isUpdate);
    }

    public CacheStore getContent(String dbName) {
        return StudentDatabase.getInstance(context, dbName);
    }

}
