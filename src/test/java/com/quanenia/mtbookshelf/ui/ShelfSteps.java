package com.quanenia.mtbookshelf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.reader.model.AppState;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Ui;

/** The bookshelf steps a student takes, shared by the bookshelf, book detail and reader tests. */
public final class ShelfSteps {

    private ShelfSteps() {
    }

    /** Like Ui.waitFor, but also moves the clock on, so that layout passes and animations run. */
    public static void waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        support.Ui.waitWithClock(condition, timeoutMs, 20);
    }

    /** Starts an activity from the intent its caller sent; the app's CrashHandler (which ends the process) is not kept. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity the given one started, which must be of the given class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the service of this class that the app asked to start (Robolectric only records the request). */
    public static void runStartedService(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** The home page's books tile: opens the shelf, which fetches the course's books through BookShelfListService. */
    public static BookShelfListActivity openShelf(Activity landing) throws InterruptedException {
        while (shadowOf(landing).getNextStartedActivity() != null) {
            // screens the home page opened before
        }
        Ui.tap(landing.findViewById(R.id.bag));
        BookShelfListActivity shelf = open(BookShelfListActivity.class, started(landing, BookShelfListActivity.class));
        runStartedService(com.quanenia.mtbookshelf.service.BookShelfListService.class);
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 20000);
        return shelf;
    }

    /** The titles the shelf shows. */
    public static List<String> titles(BookShelfListActivity shelf) {
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.book_title)).getText().toString());
        }
        return titles;
    }

    /** The shelf as the home page's books tile starts it (LandingPage.onClick, mBookContainer), for the student signed in. */
    public static BookShelfListActivity openShelfAsBooksTile() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BookShelfListActivity.class)
                .putExtra("courseCode", AppUtils.getCourseCode(app))
                .putExtra("userCode", AppUtils.getUserCode(app))
                .putExtra("username", PreferenceUtils.getString2("pref_key_user_name", "", app))
                .putExtra("password", PreferenceUtils.getString2("pref_key_user_password", "", app))
                .putExtra("is_standalone_ebook", false);
        BookShelfListActivity shelf = open(BookShelfListActivity.class, intent);
        runStartedService(com.quanenia.mtbookshelf.service.BookShelfListService.class);
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 20000);
        return shelf;
    }

    /** Taps a book of the shelf: its detail screen opens and refreshes the table of contents (BookTocService). */
    public static BookDetailActivity openBook(BookShelfListActivity shelf, int position) throws InterruptedException {
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        Ui.tap(list.getChildAt(position));
        BookDetailActivity detail = open(BookDetailActivity.class, started(shelf, BookDetailActivity.class));
        runStartedService(com.quanenia.mtbookshelf.service.BookTocService.class);
        RecyclerView toc = detail.findViewById(android.R.id.list);
        waitFor(() -> toc.getAdapter() != null && toc.getAdapter().getItemCount() > 0 && toc.getChildCount() > 0, 20000);
        return detail;
    }

    /** Taps the cover of a book not yet downloaded and waits until the download and unzip end. */
    public static void download(BookDetailActivity detail) throws InterruptedException {
        Ui.tap(detail.findViewById(R.id.book_cover));
        if (!AppState.getInstance().isBookDownloadStarted()) {
            throw new AssertionError("the cover did not start a download");
        }
        waitFor(() -> !AppState.getInstance().isBookDownloadStarted(), 30000);
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
