package com.quanenia.robomateplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Base64;
import java.util.zip.ZipInputStream;

import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class AssessScratchTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { new Throwable("EXIT " + status).printStackTrace(); throw new SecurityException("no exit"); }
        });
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.setSecurityManager(null);
    }

    static String http(String url, String method, String body, String auth, String token, String device, String[] tokenOut) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes()));
        if (token != null) c.setRequestProperty("Token", token);
        if (device != null) c.setRequestProperty("DeviceCode", device);
        if (body != null) { c.setDoOutput(true); c.setRequestProperty("Content-Type", "application/json"); c.getOutputStream().write(body.getBytes()); }
        c.getResponseCode();
        if (tokenOut != null) tokenOut[0] = c.getHeaderField("Token");
        return new String(c.getInputStream().readAllBytes());
    }

    static void fakeLogin(Backend backend) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        String reg = http(backend.rootUrl + "api/device_registration", "POST", "{\"DeviceMacId\":\"aa\"}", null, null, null, null);
        String device = new org.json.JSONObject(reg).getString("DeviceCode");
        String[] tok = new String[1];
        http(backend.rootUrl + "api/user_authentication_by_username_password", "POST", "{}", "anita:anita@123", null, device, tok);
        PreferenceUtils.putString2("pref_key_device_code", device, app);
        PreferenceUtils.putString2("pref_key_user_token", tok[0], app);
        PreferenceUtils.putString2("pref_key_user_name", "anita", app);
        PreferenceUtils.putString2("pref_key_user_password", "anita@123", app);
        PreferenceUtils.putString2("pref_uservo_usercode", "STU001", app);
        PreferenceUtils.putString2("pref_uservo_firstname", "Anita", app);
        PreferenceUtils.putString2("STU001_pref_uservo_productvo_productcode", "P10SCI", app);
        PreferenceUtils.putString2("STU001_pref_uservo_productvo_productname", "Class 10 Science (2024-25)", app);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "C10SCI", app);
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", "P10SCI.db", app);
        PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "B10A", app);
        PreferenceUtils.putString2("pref_uservo_productvo_centercode", "CEN01", app);
        PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", "0", app);
        http(backend.rootUrl + "api/course_db?userCode=P10SCI", "GET", null, null, tok[0], device, null);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.rootUrl + "files/coursedb/P10SCI.zip").openConnection();
        try (ZipInputStream z = new ZipInputStream(c.getInputStream())) {
            z.getNextEntry();
            File db = app.getDatabasePath("P10SCI.db");
            db.getParentFile().mkdirs();
            Files.copy(z, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void idle(int n) throws Exception {
        for (int i = 0; i < n; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20);}
    }

    @Test
    public void sess() throws Exception {
        System.setSecurityManager(null);
        Activity landing = support.Session.login(backend, "anita", "anita@123");
        System.out.println("LANDING " + landing.getClass());
        idle(30);
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) System.out.println("SERVICE " + svc + " " + svc.getExtras());
        System.out.println(Ui.describe(landing.getWindow().getDecorView()));
    }

    @Test
    public void dyn() throws Exception {
        fakeLogin(backend);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString2("pref_key_test_type", "DYNAMICTEST", app);
        Intent i = new Intent(app, com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity.class)
                .putExtra("productCode", "P10SCI").putExtra("testSeriesName", "Class 10 Science (2024-25)").putExtra("type", "product");
        Activity list = Robolectric.buildActivity(com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity.class, i).setup().get();
        idle(40);
        System.out.println(Ui.describe(list.getWindow().getDecorView()));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d.isShowing() + Ui.describe(d.getWindow().getDecorView()));
        list.findViewById(com.robomateplus.arullearning.R.id.txtPlay).performClick();
        idle(30);
        Intent welcome = shadowOf(list).getNextStartedActivity();
        System.out.println("WELCOME " + welcome + " " + (welcome == null ? null : welcome.getExtras()));
        com.quanenia.roboassessment.test.TestWelcomeScreen ws = Robolectric.buildActivity(com.quanenia.roboassessment.test.TestWelcomeScreen.class, welcome).setup().get();
        idle(30);
        System.out.println(Ui.describe(ws.getWindow().getDecorView()));
        ws.findViewById(com.robomateplus.arullearning.R.id.btnStart).performClick();
        idle(30);
        Intent disp = shadowOf(ws).getNextStartedActivity();
        System.out.println("DISPLAY " + disp + " " + (disp == null ? null : disp.getExtras()));
        android.database.sqlite.SQLiteDatabase sq = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("roboassess.db").getPath(), null, 0);
        android.database.Cursor cu = sq.rawQuery("select QuestionCode, TestCode, DynamicQuestionOnlineassgnID, QuestionID, isEncrypted, substr(QuestionText,1,30) from DynamicQuestionTable", null);
        while (cu.moveToNext()) System.out.println("Q " + cu.getString(0) + " " + cu.getString(1) + " " + cu.getString(2) + " " + cu.getString(3) + " " + cu.getString(4) + " " + cu.getString(5));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.quanenia.roboassessment.test.DynamicTestDisplayActivity da = Robolectric.buildActivity(com.quanenia.roboassessment.test.DynamicTestDisplayActivity.class, disp).setup().get();
        idle(20);
        System.out.println(Ui.describe(da.getWindow().getDecorView()) + " finishing=" + da.isFinishing());
        answer(da, "focal length", "2");
        da.findViewById(com.robomateplus.arullearning.R.id.txtNext).performClick();
        idle(10);
        answer(da, "is a base", "1");
        da.findViewById(com.robomateplus.arullearning.R.id.btnSubmit).performClick();
        idle(5);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + Ui.describe(d.getWindow().getDecorView()));
        d.findViewById(com.robomateplus.arullearning.R.id.btnYes).performClick();
        idle(20);
        Intent rep = shadowOf(da).getNextStartedActivity();
        System.out.println("REPORT " + rep + " " + (rep == null ? null : rep.getExtras()));
        com.quanenia.roboassessment.dynamicTest.DynamicReportActivity ra = Robolectric.buildActivity(com.quanenia.roboassessment.dynamicTest.DynamicReportActivity.class, rep).setup().get();
        idle(40);
        System.out.println(Ui.describe(ra.getWindow().getDecorView()));
    }

    @Test
    public void scratch() throws Exception {
        fakeLogin(backend);
        Context app = RuntimeEnvironment.getApplication();
        com.quanenia.robomateplus.intentservices.MTDataDownlaodService.startDownloadTestActivation(app, "STU001", "P10SCI", "C10SCI");
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(com.quanenia.robomateplus.intentservices.MTDataDownlaodService.class, svc).create().handleIntent();
        idle(20);
        PreferenceUtils.putString2("pref_key_selected_chapter_code", "CH10PHY1", app);
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", "Physics", app);
        ChapterTestMobileActivity tests = Robolectric.buildActivity(ChapterTestMobileActivity.class, new Intent(app, ChapterTestMobileActivity.class)).setup().get();
        idle(30);
        System.out.println(Ui.describe(tests.getWindow().getDecorView()));
        tests.findViewById(com.robomateplus.arullearning.R.id.rltTop).performClick();
        Intent welcome = shadowOf(tests).getNextStartedActivity();
        System.out.println("WELCOME " + welcome + " " + welcome.getExtras());
        com.quanenia.roboassessment.test.TestWelcomeScreen ws = Robolectric.buildActivity(com.quanenia.roboassessment.test.TestWelcomeScreen.class, welcome).setup().get();
        idle(10);
        System.out.println(Ui.describe(ws.getWindow().getDecorView()));
        ws.findViewById(com.robomateplus.arullearning.R.id.btnStart).performClick();
        idle(20);
        Intent disp = shadowOf(ws).getNextStartedActivity();
        System.out.println("DISPLAY " + disp + " " + (disp == null ? null : disp.getExtras()));
        com.quanenia.roboassessment.test.DynamicTestDisplayActivity da = Robolectric.buildActivity(com.quanenia.roboassessment.test.DynamicTestDisplayActivity.class, disp).setup().get();
        idle(20);
        System.out.println(Ui.describe(da.getWindow().getDecorView()));
        answer(da, "angle of incidence", "2");
        da.findViewById(com.robomateplus.arullearning.R.id.txtNext).performClick();
        idle(10);
        answer(da, "concave mirror", "1");
        da.findViewById(com.robomateplus.arullearning.R.id.txtNext).performClick();
        idle(10);
        answer(da, "Light bends", "1");
        da.findViewById(com.robomateplus.arullearning.R.id.btnSubmit).performClick();
        idle(5);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + Ui.describe(d.getWindow().getDecorView()));
        d.findViewById(com.robomateplus.arullearning.R.id.btnYes).performClick();
        idle(20);
        Intent rep = shadowOf(da).getNextStartedActivity();
        System.out.println("REPORT " + rep + " " + (rep == null ? null : rep.getExtras()));
        com.quanenia.roboassessment.dynamicTest.DynamicReportActivity ra = Robolectric.buildActivity(com.quanenia.roboassessment.dynamicTest.DynamicReportActivity.class, rep).setup().get();
        idle(20);
        System.out.println(Ui.describe(ra.getWindow().getDecorView()));
        Intent up;
        do { up = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); System.out.println("SERVICE " + up); } while (!up.getComponent().getClassName().endsWith("MTDataSyncService"));
        System.out.println("UPLOAD " + up + " " + (up == null ? null : up.getExtras()));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.buildIntentService(com.quanenia.intentservices.MTDataSyncService.class, up).create().handleIntent();
        idle(50);
        System.out.println("SUMMARIES " + http(backend.rootUrl + "api/get_testdetails?type=0&userCode=STU001&productCode=P10SCI", "GET", null, null, PreferenceUtils.getString2("pref_key_user_token", "", app), null, null));
    }

    static void answer(Activity a, String text, String option) throws Exception {
        androidx.viewpager.widget.ViewPager pager = a.findViewById(com.robomateplus.arullearning.R.id.question_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.webkit.WebView w = (android.webkit.WebView) pager.getChildAt(i);
            String url = shadowOf(w).getLastLoadedUrl();
            String page = url == null ? "" : new String(Files.readAllBytes(new File(url.replace("file:///", "/").replace("file://", "")).toPath()));
            System.out.println("PAGE " + i + " " + url + " has=" + page.contains(text) + " current=" + pager.getCurrentItem());
            if (page.contains(text)) {
                ((com.quanenia.roboassessment.test.views.QuestionWebView.JavascriptBridge) shadowOf(w).getJavascriptInterface("Android")).getUserOption(option);
                idle(2);
                return;
            }
        }
        throw new AssertionError("no page shows " + text);
    }
}
