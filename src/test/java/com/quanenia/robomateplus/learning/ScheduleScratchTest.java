package com.quanenia.robomateplus.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quanenia.robomateplus.RoboLauncherActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import support.Backend;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h1280dp")
public class ScheduleScratchTest {
    private Backend backend;

    static class Printing implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread t, Throwable e) { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); }
    }
    static {
        Thread w = new Thread(() -> { while (true) { Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            if (!(h instanceof Printing)) Thread.setDefaultUncaughtExceptionHandler(new Printing());
            try { Thread.sleep(2); } catch (InterruptedException e) { return; } } });
        w.setDaemon(true); w.start();
    }

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.pointAppAt(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void signIn(android.content.Context ctx, Backend backend) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.rootUrl + "api/user_authentication_by_username_password").openConnection();
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("chitra:chitra@123".getBytes()));
        c.getInputStream().readAllBytes();
        String token = c.getHeaderField("Token");
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_user_token", token, ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_usercode", "STU003", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("STU003_pref_uservo_productvo_productcode", "P10SCI", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "C10SCI", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_dbname", "P10SCI.db", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", "0", ctx);
        lorritra.lorritra.PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", false, ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "B10A", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_centercode", "CEN01", ctx);
        lorritra.lorritra.PreferenceUtils.putString2("pref_uservo_productvo_subjectList", "\"'S10PHY','S10CHE'\"", ctx);
        lorritra.lorritra.PreferenceUtils.putInt2("STU003_user_institution_id", 1, ctx);
        byte[] db = new java.net.URL(backend.rootUrl + "files/coursedb/P10SCI.db").openStream().readAllBytes();
        java.io.File f = ctx.getDatabasePath("P10SCI.db");
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), db);
    }

    @Test
    public void login() throws Exception {
        support.Singletons.reset();
        RoboLauncherActivity launcher = support.Session.launch(backend);
        System.out.println("ROOT0 " + backend.rootUrl + " pref " + lorritra.lorritra.PreferenceUtils.getString2("pref_api_root_url", "", launcher));
        support.Session.submit(launcher, "chitra", "chitra@123");
        Ui.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.btnonline) != null) {
                System.out.println("SD DIALOG pref " + lorritra.lorritra.PreferenceUtils.getString2("pref_api_root_url", "", launcher));
                d.findViewById(R.id.btnonline).performClick();
            }
            return shadowOf(launcher).peekNextStartedActivity() != null;
        }, 60000);
        Activity landing = support.Session.next(launcher, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("LANDED " + landing.getClass());
        android.content.SharedPreferences p = android.preference.PreferenceManager.getDefaultSharedPreferences(landing);
        System.out.println("PREFS " + new java.util.TreeMap<>(p.getAll()));
        System.out.println(Ui.describe(landing.getWindow().getDecorView()));
        Intent svc;
        while ((svc = shadowOf(landing.getApplication()).getNextStartedService()) != null) System.out.println("SERVICE " + svc + " " + svc.getExtras());
    }

    @Test
    public void explore() throws Exception {
        support.Singletons.reset();
        android.app.Application app = RuntimeEnvironment.getApplication();
        signIn(app, backend);
        com.quanenia.robomateplus.intentservices.MTDataDownlaodService.startDownloadLectureSchedule(app, "STU003", "P10SCI", "C10SCI");
        Intent svc = shadowOf(app).getNextStartedService();
        System.out.println("SERVICE " + svc);
        Robolectric.buildIntentService(com.quanenia.robomateplus.intentservices.MTDataDownlaodService.class, svc).create().handleIntent();
        Ui.waitFor(() -> !lorritra.lorritra.PreferenceUtils.getString2("STU003_P10SCI_lecture_schedule", "", app).isEmpty(), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("MOBILE " + lorritra.lorritra.AppUtils.isMobileDevice(app));
        RoboLearningActivity a = Robolectric.buildActivity(RoboLearningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(Ui.describe(a.getWindow().getDecorView()));
        a.findViewById(com.robomateplus.arullearning.R.id.lnrTabClass).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(com.robomateplus.arullearning.R.id.recyclerView);
        System.out.println("ITEMS " + list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(com.robomateplus.arullearning.R.id.mainContainer).performClick();
        Intent cls = shadowOf(a).getNextStartedActivity();
        System.out.println("STARTED " + cls + " " + cls.getExtras());
        ClassScheduleActivity c = Robolectric.buildActivity(ClassScheduleActivity.class, cls).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println(Ui.describe(c.getWindow().getDecorView()));
        c.findViewById(com.robomateplus.arullearning.R.id.InContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.findViewById(com.robomateplus.arullearning.R.id.OutContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(Ui.describe(c.findViewById(com.robomateplus.arullearning.R.id.attendence_container)));
        Intent up = shadowOf(app).getNextStartedService();
        System.out.println("UPLOAD " + up + " " + (up == null ? "" : up.getExtras()));
        if (up != null) {
            Robolectric.buildIntentService(com.quanenia.robomateplus.intentservices.MTDataDownlaodService.class, up).create().handleIntent();
            for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        }
        java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(backend.rootUrl + "api/get_attendancedetails?userCode=STU003").openConnection();
        h.setRequestProperty("Token", lorritra.lorritra.PreferenceUtils.getString2("pref_key_user_token", "", app));
        System.out.println("SERVER " + h.getResponseCode());
        list = c.findViewById(com.robomateplus.arullearning.R.id.recyclerView);
        System.out.println("LESSON ITEMS " + list.getAdapter().getItemCount());
    }

    @Test
    public void upload() throws Exception {
        support.Singletons.reset();
        android.app.Application app = RuntimeEnvironment.getApplication();
        signIn(app, backend);
        CameraDevice.install();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Intent start = new Intent(app, AnswerUploadActivity.class).putExtra("TestName", "Electricity - written answers").putExtra("TestCode", "T10PHY2S")
            .putExtra("testTypeCode", "04").putExtra("ProductContentCode", "PC10PHY2S1").putExtra("testTotalMarks", "10").putExtra("isTestUploaded", false);
        org.robolectric.android.controller.ActivityController<AnswerUploadActivity> ac = Robolectric.buildActivity(AnswerUploadActivity.class, start).setup().visible();
        AnswerUploadActivity a = ac.get();
        Ui.waitFor(() -> a.answerAdapter != null, 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d == null ? "" : Ui.describe(d.getWindow().getDecorView())));
        if (d != null && d.findViewById(R.id.btnGotIt) != null) d.findViewById(R.id.btnGotIt).performClick();
        System.out.println(Ui.describe(a.getWindow().getDecorView()));
        for (int i = 1; i <= 2; i++) {
            a.findViewById(R.id.txtCallCamera).performClick();
            CameraDevice.takePhoto(a, "Page " + i);
            final int n = i;
            Ui.waitFor(() -> a.answerAdapter.getItemCount() == n, 10000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(Ui.describe(a.findViewById(R.id.answersheet_bottom_container)));
        a.findViewById(R.id.cancel_container).performClick();
        Intent grid = shadowOf(a).getNextStartedActivity();
        System.out.println("GRID " + grid);
        AnswerUploadGridActivity g = Robolectric.buildActivity(AnswerUploadGridActivity.class, grid).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(Ui.describe(g.getWindow().getDecorView()));
        lorritra.dynamicGrid.DynamicGridView gv = g.findViewById(R.id.dynamic_grid);
        gv.getOnItemLongClickListener().onItemLongClick(gv, gv.getChildAt(0), 0, gv.getItemIdAtPosition(0));
        android.view.View second = gv.getChildAt(1);
        float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        System.out.println("MOVE to " + x + "," + y + " pos " + gv.pointToPosition((int) x, (int) y));
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(Ui.describe(gv));
        g.findViewById(R.id.submit_container).performClick();
        System.out.println("FINISHED " + g.isFinishing());
        Robolectric.buildActivity(AnswerUploadActivity.class, start); // noop
        ac.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(Ui.describe(a.findViewById(R.id.recyclerView)));
        a.findViewById(R.id.submit_container).performClick();
        android.app.Dialog yes = ShadowDialog.getLatestDialog();
        System.out.println("YES dialog " + yes.getClass());
        ((android.app.AlertDialog) yes).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30); }
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("SUBMIT enabled " + a.findViewById(R.id.submit_container).isEnabled());
        java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(backend.rootUrl + "api/get_corrected_paper_details?subjPaperCorrectionSummaryId=1001").openConnection();
        h.setRequestProperty("Token", lorritra.lorritra.PreferenceUtils.getString2("pref_key_user_token", "", RuntimeEnvironment.getApplication()));
        System.out.println("SERVER " + h.getResponseCode() + " " + new String(h.getInputStream().readAllBytes()));
        app.api.AppDatabase db = pdb();
        for (app.exam.model.AnswerSheet sh : db.getAnswerSheets("04", "T10PHY2S", "STU003"))
            System.out.println("SHEET " + sh.getAnswersheetImageName() + " " + sh.getAnswersheetImagePath() + " seq " + sh.getSheetSequenceNo() + " server " + sh.getSubjAnswerSheetServerID() + " summary " + sh.getSubjPaperCorrectionSummaryId() + " synced " + sh.isSynced());
        lorritra.lorritra.PreferenceUtils.putString2("pref_key_selected_chapter_code", "CH10PHY2", RuntimeEnvironment.getApplication());
        com.quanenia.robomateplus.ChapterTestMobileActivity t = Robolectric.buildActivity(com.quanenia.robomateplus.ChapterTestMobileActivity.class).setup().visible().get();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        System.out.println(Ui.describe(t.getWindow().getDecorView()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        t.findViewById(R.id.lnrSolution).performClick();
        Ui.waitFor(() -> shadowOf(t).peekNextStartedActivity() != null, 10000);
        Intent view = shadowOf(t).getNextStartedActivity();
        System.out.println("VIEW " + view + " " + view.getExtras());
        SubjectiveAnswerViewActivityHolder.run(view);
    }

    static Activity classroomLogin(Backend backend) throws Exception {
        support.Singletons.reset();
        RoboLauncherActivity launcher = support.Session.launch(backend);
        support.Session.submit(launcher, "chitra", "chitra@123");
        Ui.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.btnonline) != null) d.findViewById(R.id.btnonline).performClick();
            return shadowOf(launcher).peekNextStartedActivity() != null;
        }, 60000);
        return support.Session.next(launcher, 1000);
    }

    @Test
    public void performance() throws Exception {
        Activity landing = classroomLogin(backend);
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.exam.model.TestResult2 r = new app.exam.model.TestResult2();
        r.setStudentUserCode("STU003"); r.setProductCode("P10SCI"); r.setBatchCode("B10A"); r.setCenterCode("CEN01");
        r.setProductContentCode("PC10PHY1T1"); r.setTestCode("T10PHY1"); r.setTestTypeCode("04"); r.setPaperTotalDuration(10);
        r.setTestAttemptDuration("120"); r.setPaperTotalMarks("3"); r.setPaperTotalQuestion("3"); r.setObtainedMarks(2f);
        r.setRightAnswerCount(2); r.setSkipQuestionCount(0); r.setWrongAnswerCount(1); r.setPercentage(66.67f);
        r.setTestAttemptDate(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        r.setQuestionList(new java.util.ArrayList<>());
        pdb().saveEntry(r);
        shadowOf(app).clearNextStartedActivities();
        landing.findViewById(R.id.performance).performClick();
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 10000);
        Intent pi = shadowOf(landing).getNextStartedActivity();
        System.out.println("PERF " + pi + " " + pi.getExtras());
        Activity perf = Robolectric.buildActivity(PerformanceActivity.class, pi).setup().visible().get();
        android.transition.Transition enter = perf.getWindow().getSharedElementEnterTransition();
        for (Object l : new java.util.ArrayList<>((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(enter, "mListeners")))
            ((android.transition.Transition.TransitionListener) l).onTransitionEnd(enter);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        System.out.println(Ui.describe(perf.getWindow().getDecorView()));
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) ((androidx.viewpager.widget.ViewPager) perf.findViewById(R.id.viewpager_performance)).getChildAt(0).findViewById(R.id.attendence_activity_Table);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        System.out.println(Ui.describe(list));
        com.github.mikephil.charting.charts.BarChart chart = perf.findViewById(R.id.subject_line_chart);
        System.out.println("CHART " + chart.getData());
        perf.findViewById(R.id.tabAttendenceContainer).performClick();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        System.out.println(Ui.describe(perf.findViewById(R.id.viewpager_performance)));
    }

    static app.api.AppDatabase pdb() { return app.controller.DatabaseController.getInstance(RuntimeEnvironment.getApplication()).getDatabase("P10SCI.db", false); }

    static class SubjectiveAnswerViewActivityHolder {
        static void run(Intent view) throws Exception {
            com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity v = Robolectric.buildActivity(com.quanenia.robomateplus.learning.subjectiveanswer.SubjectiveAnswerViewActivity.class, view).setup().visible().get();
            for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
            System.out.println(Ui.describe(v.getWindow().getDecorView()));
        }
    }

    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return false;
    }
}
