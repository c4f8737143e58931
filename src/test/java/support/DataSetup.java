/*
 * Rebuilds the stores a signed-in student leaves behind, using the app's own requests and parsers.
 * signIn registers the device, logs in, saves the profile and products, and writes the chosen
 * product's codes into preferences. downloadCourseDb reads those preferences back (product code,
 * product database name, user code), so it must run after signIn. Each request waits for its reply
 * through Requests.ok, which throws an AssertionError when the request is refused.
 */
package support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.robomateplus.arullearning.R;

import java.io.File;

import app.controller.DatabaseController;
import app.exam.model.AppNotification;
import app.exam.model.CourseProduct;
import app.exam.model.UserProfile;
import app.response.CourseResponse;
import app.sync.JsonSyncParser;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * What RoboLauncherActivity leaves in the stores after an online sign-in, done through the same requests and parsers:
 * USER_INFO → parseUserDetails → saveUserProfile, USER_PRODUCT_DETAILS → parseClassProducts → saveCourseProduct
 * (the product the student picked), USER_DOWNLOAD_COURSE_DB → download, unzip, copy to getDatabasePath → loadCourseData.
 */
public final class DataSetup {

    private DataSetup() {
    }

    /**
     * Each step needs the one before it: user info needs the session from login, and the product
     * request needs the user code parsed from that info.
     */
    public static void signIn(Context context, String user, String password, String productCode) throws InterruptedException {
        Requests.registerDevice(context);
        Requests.login(context, user, password);
        JsonSyncParser parser = new JsonSyncParser();
        // The title of the succeeded item is the text handed to the parser.
        UserProfile profile = parser.parseUserDetails(Requests.ok(o -> Requests.service(context)
                .requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, o)).getTitle(), context);
        PreferenceUtils.putString2("pref_uservo_usercode", profile.getUserCode(), context);
        PreferenceUtils.putString2("pref_uservo_firstname", profile.getFName(), context);
        parser.parseClassProducts(Requests.ok(o -> Requests.service(context)
                .requestProductDetails(profile.getUserCode(), (AppNotification) null, ApiEndpoint.USER_PRODUCT_DETAILS, o)).getTitle(), context);
        // Reads back the products that parseClassProducts stored for this user and keeps only the
        // one whose code equals productCode.
        for (CourseProduct product : DatabaseController.getInstance(context).getContent(context.getString(R.string.student_db_name))
                .getUserProducts(profile.getUserCode())) {
            if (product.getProductCode().equals(productCode)) {
                PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productcode", profile.getUserCode()), productCode, context);
                PreferenceUtils.putString2("pref_uservo_productvo_coursecode", product.getCourseCode(), context);
                PreferenceUtils.putString2("pref_uservo_productvo_subjectList", product.getSubjectLists(), context);
                // The product database name is the student_course_db format filled with the
                // product code.
                PreferenceUtils.putString2("pref_uservo_productvo_dbname", String.format(context.getString(R.string.student_course_db), productCode), context);
            }
        }
        // When no stored product matches, none of the preferences above are written, and this
        // check fails instead of letting a later step run against no database.
        assertFalse("no product " + productCode + " for " + user, AppUtils.getProductDbName(context).isEmpty());
    }

    /** The launcher's USER_DOWNLOAD_COURSE_DB branch for an archive, then the version and delimiter loadCourseData keeps. */
    public static void downloadCourseDb(Context context) throws InterruptedException {
        CourseResponse reply = (CourseResponse) Requests.ok(o -> Requests.service(context)
                .requestCourseDb(AppUtils.getProductCode(context), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, o));
        // The archive must be saved under a path without "db" in it, or the launcher's other
        // branch would apply.
        String path = AppUtils.downloadFileNamed(reply.getCourseDbPath(), context.getExternalFilesDir(null) + File.separator + "temp" + File.separator);
        assertFalse("the launcher copies a path with \"db\" in it as the database itself: " + path, path.contains("db"));
        String unzipped = context.getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
        assertTrue(AppUtils.unzipFile(new File(path), unzipped));
        // Derives the file name inside the archive from the download path: for "a/b/course.zip",
        // the last segment "course.zip" becomes "course.db".
        String name = reply.getCourseDbPath().substring(reply.getCourseDbPath().lastIndexOf("/") + 1).replace("zip", "db");
        String dbName = AppUtils.getProductDbName(context);
        // The unpacked archive is expected to hold the database under a folder named by the
        // reply's course code.
        assertTrue(AppUtils.copyFile(unzipped + reply.getCourseCode() + File.separator + name, context.getDatabasePath(dbName).getAbsolutePath(), true));
        // The reply's last update time is kept under a key made of the user and product codes.
        PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), reply.getLastUpdateTime(), context);
        String dbVersion = DatabaseController.getInstance(context).getDatabase(dbName, true).getDbVersion();
        PreferenceUtils.putString2("pref_product_delimeter", DatabaseController.getInstance(context).getDatabase(dbName, false).getDelimiter(), context);
        PreferenceUtils.putString2("pref_product_dbversion", dbVersion, context);
    }
}
