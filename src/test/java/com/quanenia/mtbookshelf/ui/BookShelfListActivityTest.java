package com.quanenia.mtbookshelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.mtbookshelf.service.BookShelfListService;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import app.reader.model.AppState;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class BookShelfListActivityTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        backend.pointAppAt(app);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.rootUrl + "api/user_authentication_by_username_password").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("anita:anita@123".getBytes()));
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes());
        c.getResponseCode();
        PreferenceUtils.putString2("pref_key_user_token", c.getHeaderField("Token"), app);
        PreferenceUtils.putString2("pref_uservo_usercode", "STU001", app);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "C10SCI", app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shelfShowsCourseBooks() throws Exception {
        Intent intent = new Intent(app, BookShelfListActivity.class)
                .putExtra("courseCode", "C10SCI").putExtra("userCode", "STU001")
                .putExtra("username", "anita").putExtra("password", "anita@123").putExtra("is_standalone_ebook", false);
        BookShelfListActivity activity = Robolectric.buildActivity(BookShelfListActivity.class, intent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BookShelfListService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(BookShelfListService.class, service).create().startCommand(0, 1);
        RecyclerView list = activity.findViewById(R.id.book_shelf_list);
        Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        System.out.println(Ui.describe(activity.getWindow().getDecorView()));
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        System.out.println("DETAIL " + detail + " " + detail.getExtras());
        BookDetailActivity d = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(Ui.describe(d.getWindow().getDecorView()));
        Intent toc = shadowOf(app).getNextStartedService();
        System.out.println("TOC " + toc);
        if (toc != null) Robolectric.buildService(com.quanenia.mtbookshelf.service.BookTocService.class, toc).create().startCommand(0, 1);
        d.findViewById(R.id.book_cover).performClick();
        Ui.waitFor(() -> !AppState.getInstance().isBookDownloadStarted(), 10000);
        Ui.waitFor(() -> ((RecyclerView) d.findViewById(android.R.id.list)).getAdapter().getItemCount() > 0, 10000);
        System.out.println(Ui.describe(d.getWindow().getDecorView()));
        d.findViewById(R.id.book_cover).performClick();
        Intent read = shadowOf(d).getNextStartedActivity();
        System.out.println("READ " + read + " " + read.getExtras() + " " + read.getData());
        bookreader.MTEBookReader r = Robolectric.buildActivity(bookreader.MTEBookReader.class, read).setup().get();
        for (int i = 0; i < 30; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println(Ui.describe(r.getWindow().getDecorView()));
        androidx.viewpager.widget.ViewPager pager = r.findViewById(R.id.pager);
        System.out.println("PAGER " + pager.getAdapter() + " " + (pager.getAdapter() == null ? -1 : pager.getAdapter().getCount()) + " cur " + pager.getCurrentItem());
        java.util.List<android.view.View> links = new java.util.ArrayList<>();
        collect(pager, links);
        System.out.println("LINKS " + links);
        links.get(0).performClick();
        System.out.println(Ui.describe(r.getWindow().getDecorView()));
        bookreader.controller.ReaderController.getInstance().getBookInfo().setPageStartTime("2000-01-01 00:00:00.000");
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("CUR " + bookreader.controller.ReaderController.getInstance().getCurrentPage());
        bookreader.controller.ReaderController.getInstance().getBookInfo().setPageStartTime("2000-01-01 00:00:00.000");
        r.onBackPressed();
        for (int i = 0; i < 30; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("FINISHED " + r.isFinishing());
        android.database.Cursor c = app.getContentResolver().query(com.quanenia.mtbookshelf.provider.ScheduleContract.BookAnalyticsTable.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) System.out.println("ROW " + android.database.DatabaseUtils.dumpCurrentRowToString(c));
        bookreader.MTEBookReader r2 = Robolectric.buildActivity(bookreader.MTEBookReader.class, read).setup().get();
        for (int i = 0; i < 30; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        androidx.viewpager.widget.ViewPager pager2 = r2.findViewById(R.id.pager);
        System.out.println("PAGER2 cur " + pager2.getCurrentItem());
    }

    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        if (v instanceof com.artifex.mupdfdemo.LinkView) out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
