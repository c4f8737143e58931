package support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives every test a new Application and data folder but keeps static fields across tests in one JVM.
 * The app's singletons keep the context (and so the preferences, database files and request queue) of the first
 * test that made them. reset() drops them, as a new process would start without them; call it in @Before.
 */
public final class Singletons {

    private static final String[][] FIELDS = {
            {"app.controller.ServiceController", "mServiceControllerInstance"},
            {"app.controller.DatabaseController", "mDatabaseController"},
            {"app.controller.RoboAssesDatabaseController", "mRoboAssesDatabaseController"},
            {"app.controller.CourseController", "instance"},
            {"app.storage.RequestManager", "instance"},
            {"app.storage.ContentDatabase", "mCourseManagerInstance"},
            {"app.storage.StudentDatabase", "mStudentManagerInstance"},
            {"app.storage.DynamicTestDataManager", "mStudentManagerInstance"},
            {"app.storage.DeviceDatabase", "sqLiteDB"},
            {"app.image.VolleySingleton", "mInstance"},
            {"f.g.a.network.RequestManager", "instance"},
            {"bookreader.db.DatabaseManager", "mDatabaseController"},
            {"bookreader.store.SqliteBookSource", "mStudentManagerInstance"},
    };

    private Singletons() {
    }

    public static void reset() {
        for (String[] entry : FIELDS) {
            try {
                Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException gone) {
                // a class or field renamed by another change: nothing to reset
            }
        }
    }
}
