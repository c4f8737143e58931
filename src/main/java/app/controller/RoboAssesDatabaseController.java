/*
 * Singleton that keeps the Context from its first creation and hands it, with a name, to
 * DynamicTestDataManager to obtain a PreferenceStore.
 */
package app.controller;

import android.content.Context;

import app.api.PreferenceStore;
import app.storage.DynamicTestDataManager;

public class RoboAssesDatabaseController {

    Context context;
    private static RoboAssesDatabaseController mRoboAssesDatabaseController;

    private RoboAssesDatabaseController(Context context) {
        this.context = context;
    }

    /**
     * Synchronized lazy creation; only the first caller's context is stored.
     */
    public static synchronized RoboAssesDatabaseController getInstance(Context context) {
        if (mRoboAssesDatabaseController == null) {
            mRoboAssesDatabaseController = new RoboAssesDatabaseController(context);
        }
        return mRoboAssesDatabaseController;
    }


    public PreferenceStore getRoboAssesData(String dbName) {
        return DynamicTestDataManager.getInstance(context, dbName);
    }

}
