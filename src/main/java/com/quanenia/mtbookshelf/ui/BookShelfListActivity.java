/*
 * Keeps the shelf in step with the content provider: CategoryStore supplies the categories that
 * become the tabs, and BookStore the books of the selected tab, handed to the list fragment with
 * the help flag and the subscription state. Three fields carry state between these steps:
 * mCategories mirrors the tabs, mBooks holds the books now shown and mSearchText the lowercased
 * query reapplied after each reload. onCreate must build the views first, because every reload
 * path (onStart, the provider observer, the service's result and onResume's refresh flag) goes
 * through loadBookShelf, which reads the tabs and the fragment.
 */
package com.quanenia.mtbookshelf.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.mtbookshelf.fragments.NavigationDrawerFragment;
import com.quanenia.mtbookshelf.provider.ScheduleContract;
import com.quanenia.mtbookshelf.service.BookShelfListService;
import com.robomateplus.arullearning.R;

import app.book.BookGroup;
import app.book.BookInfo;
import app.bookshelf.data.BookStore;
import app.bookshelf.data.CategoryStore;
import app.resources.BoolResourceIds;
import app.resources.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * The bookshelf of one course for one user. Extras: courseCode, userCode, username, password and
 * is_standalone_ebook. The book categories are tabs; the books of the selected category are shown
 * by a BookListFragment, filtered by the search view. On start the shelf shows what the provider
 * holds and starts BookShelfListService to fetch the course's books; the provider's change
 * notification then reloads the shelf. As the standalone ebook app the shelf has the bookshelf
 * navigation drawer (user info, logout); opened from the dashboard it has a back arrow instead.
 */
public class BookShelfListActivity extends ToolbarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private String mCourseCode;
    private String mUserCode;
    private boolean mIsStandaloneEbook;
    private BookListFragment mBookListFragment;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private DrawerLayout mDrawerLayout;
    private TabLayout mCategoryTabs;
    private CopyOnWriteArrayList<BookGroup> mCategories = new CopyOnWriteArrayList<BookGroup>();
    private CopyOnWriteArrayList<BookInfo> mBooks = new CopyOnWriteArrayList<BookInfo>();
    private String mSearchText = "";

    /**
     * Runs on the main thread through the main-looper handler, which loadBookShelf needs because
     * it changes the tabs.
     */
    private final ContentObserver mBookObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            loadBookShelf();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed for every thread of the process, only when the resource flag enables it.
        if (getResources().getBoolean(BoolResourceIds.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        mCourseCode = getIntent().getStringExtra("courseCode");
        mUserCode = getIntent().getStringExtra("userCode");
        mIsStandaloneEbook = getIntent().getBooleanExtra("is_standalone_ebook", false);

        setContentView(R.layout.activity_book_shelf_list);
        initToolbar();
        // Underscores in the product name become spaces; the second argument shows the back arrow
        // when the shelf is not the standalone app.
        setToolbarTitle(AppUtils.getProductName(this).replace("_", " "), !mIsStandaloneEbook);

        mDrawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        // After a recreation the restored fragment is reused; commitNow adds a new one at once, so
        // the load in onStart finds it attached.
        mBookListFragment = (BookListFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
        if (mBookListFragment == null) {
            mBookListFragment = new BookListFragment();
            getSupportFragmentManager().beginTransaction().add(ViewIds.container, mBookListFragment).commitNow();
        }
        if (mIsStandaloneEbook) {
            mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(ViewIds.navigation_drawer);
            if (mNavigationDrawerFragment == null) {
                mNavigationDrawerFragment = new NavigationDrawerFragment();
                getSupportFragmentManager().beginTransaction().add(ViewIds.navigation_drawer, mNavigationDrawerFragment).commitNow();
            }
            mNavigationDrawerFragment.setUp(ViewIds.navigation_drawer, mDrawerLayout);
        } else {
            // Without the drawer fragment the drawer stays closed and cannot be swiped open.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        mCategoryTabs = (TabLayout) findViewById(ViewIds.tabs_subjects_ebook);
        mCategoryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showCategory(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        SearchView searchView = (SearchView) findViewById(ViewIds.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored even before any books exist, so showCategory can apply it once they load.
                mSearchText = newText.trim().toLowerCase();
                // The fragment has a list to filter only once books were shown.
                if (mBooks.size() > 0) {
                    mBookListFragment.filterBooks(mSearchText);
                }
                return true;
            }
        });

        // Offline, the shelf only shows what the provider already holds, loaded in onStart.
        if (AppUtils.isNetworkConnected(this)) {
            fetchBookShelf();
        }
    }

    /**
     * Asks BookShelfListService to fetch the course's books into the provider.
     */
    private void fetchBookShelf() {
        Intent intent = new Intent(this, BookShelfListService.class);
        intent.putExtra("userCode", mUserCode);
        intent.putExtra("courseCode", mCourseCode);
        // The result code and data are ignored: any reply from the service triggers a reload.
        intent.putExtra("com.quanenia.mtbookshelf.service.BookShelfListService", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                loadBookShelf();
            }
        });
        startService(intent);
    }

    /**
     * Reads the course's categories for this user, rebuilds the tabs when they changed and shows
     * the selected category's books.
     */
    private void loadBookShelf() {
        CopyOnWriteArrayList<BookGroup> categories = CategoryStore.getCategories(this, mUserCode, mCourseCode);
        // getSelectedTabPosition returns -1 when there are no tabs, so the position starts at 0.
        int selected = Math.max(0, mCategoryTabs.getSelectedTabPosition());
        // Tabs are rebuilt only when the category list changed, so the user's tab choice survives
        // reloads caused by progress or download updates.
        if (!sameCategories(categories)) {
            mCategories = categories;
            mCategoryTabs.removeAllTabs();
            for (BookGroup category : mCategories) {
                mCategoryTabs.addTab(mCategoryTabs.newTab().setText(category.getName().replace("_", " ")), false);
            }
            // The old position is clamped to the new list: with tab 4 selected and three
            // categories left, tab 2 is chosen; with none, 0.
            selected = Math.min(selected, Math.max(0, mCategories.size() - 1));
            if (mCategories.size() > 0) {
                // select() fires onTabSelected, which shows that category's books before the call
                // below shows them again.
                mCategoryTabs.getTabAt(selected).select();
            }
        }
        // The tab strip is hidden for one category or none.
        mCategoryTabs.setVisibility(mCategories.size() > 1 ? View.VISIBLE : View.GONE);
        showCategory(selected);
    }

    /**
     * Equal only with the same size and, position by position, the same id and name.
     */
    private boolean sameCategories(CopyOnWriteArrayList<BookGroup> categories) {
        if (categories.size() != mCategories.size()) {
            return false;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() != mCategories.get(i).getId() || !TextUtils.equals(categories.get(i).getName(), mCategories.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    private void showCategory(int position) {
        // A position past the list, as with no categories, gives an empty book list.
        mBooks = position < mCategories.size()
                ? BookStore.getBooksByCategory(this, mCategories.get(position).getId(), mUserCode, mCourseCode)
                : new CopyOnWriteArrayList<BookInfo>();
        // The help flag counts as shown until false is stored.
        boolean showHelp = PreferenceUtils.getBoolean2("pref_key_is_help_show_ebook", true, this);
        mBookListFragment.showBooks(mBooks, showHelp, isSubscriptionExpired());
        // Reapplies the search, since showBooks hands the fragment the whole category.
        if (mBooks.size() > 0 && !mSearchText.isEmpty()) {
            mBookListFragment.filterBooks(mSearchText);
        }
    }

    /**
     * A date-based subscription ("validityfilter" D) has expired once its end date (yyyy-MM-dd)
     * lies before today.
     */
    private boolean isSubscriptionExpired() {
        String endDate = PreferenceUtils.getString2("productenddate", "", this);
        // A missing validityfilter counts as date-based, and a missing end date as never expiring.
        if (!PreferenceUtils.getString2("validityfilter", "D", this).equalsIgnoreCase("D") || endDate.isEmpty()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Today is formatted and parsed back to drop the time of day, so an end date equal to
            // today has not expired yet, while one a day earlier has.
            return format.parse(endDate).before(format.parse(format.format(new Date())));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void selectItem(int position, String title) {
        // Choosing a drawer item only retitles the toolbar.
        setToolbarTitle(title, !mIsStandaloneEbook);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // true also reports changes to URIs below the book table; the load right after shows the
        // provider's content at once.
        getContentResolver().registerContentObserver(ScheduleContract.BookTable.CONTENT_URI, true, mBookObserver);
        loadBookShelf();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading time or a finished download changes progress and download state.
        if (PreferenceUtils.getBoolean2("pref_key_is_book_list_refresh", false, this)) {
            // The flag is cleared before the reload, so each request reloads once.
            PreferenceUtils.putBoolean2("pref_key_is_book_list_refresh", false, this);
            loadBookShelf();
        }
    }

    @Override
    protected void onStop() {
        // No reloads while stopped; onStart's reload catches up on changes made meanwhile.
        getContentResolver().unregisterContentObserver(mBookObserver);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Only the standalone shelf has the drawer fragment; otherwise back goes straight to the
        // activity.
        if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
