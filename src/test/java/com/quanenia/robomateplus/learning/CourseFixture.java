package com.quanenia.robomateplus.learning;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import lorritra.lorritra.PreferenceUtils;
import support.Backend;

/** The prefs and course database that a student's login leaves (RoboLauncherActivity.saveCourseProduct and the course DB download). */
final class CourseFixture {

    private CourseFixture() {
    }

    static void loggedIn(Context ctx, Backend backend, String user, String password, String userCode, String product,
                         String course, String subjects) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(backend.rootUrl + "api/user_authentication_by_username_password").openConnection();
        login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8")));
        login.getInputStream().close();
        PreferenceUtils.putString2("pref_key_user_token", login.getHeaderField("Token"), ctx);
        PreferenceUtils.putString2("pref_uservo_usercode", userCode, ctx);
        PreferenceUtils.putString2(userCode + "_pref_uservo_productvo_productcode", product, ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", course, ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_subjectList", subjects, ctx);
        PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", true, ctx);
        PreferenceUtils.putBoolean2("pref_portrait_mode_enabled", false, ctx);
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", product + ".db", ctx);
        File db = ctx.getDatabasePath(product + ".db");
        db.getParentFile().mkdirs();
        try (InputStream in = new URL(backend.rootUrl + "files/coursedb/" + product + ".db").openStream()) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
