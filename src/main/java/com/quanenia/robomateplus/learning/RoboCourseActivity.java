/*
 * Shows the user's purchased course products in a horizontal strip and the available courses as
 * category tabs, and opens a chosen course by making sure its per-product database is on the
 * device. onCreate sets up the window and views, loads the products from the student database off
 * the UI thread, and loads the course list from the network or from a cached preference. Each
 * category tab holds a BoardListFragment; selecting a tab runs a CourseSubjectTask whose boards go
 * to the selected fragment. Opening a course saves the product to preferences first, then checks,
 * downloads or copies the database. The check, download and copy paths end in checkCourseDatabase,
 * which adds columns and starts LandingPage, or in a toast or the SD card dialog. A progress
 * dialog is shown by one step and dismissed by a later callback, so each path must reach a
 * dismiss.
 */
package com.quanenia.robomateplus.learning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.robomateplus.LandingPage;
import com.quanenia.robomateplus.adapter.ProductAdapter;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.listener.ItemClickListener;
import com.quanenia.robomateplus.learning.fragments.BoardListFragment;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.robomateplus.arullearning.R;

import app.sync.JsonSyncParser;
import app.api.RequestObserver;
import app.api.RequestItem;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.response.CourseResponse;
import app.exam.model.BatchUserInfo;
import app.exam.model.Board;
import app.exam.model.CourseProduct;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lorritra.lorritra.FileCopier;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;

/**
 * The activity is its own callback target for four sources: service responses (RequestObserver),
 * board picks from BoardListFragment, product taps from ProductAdapter, and the back button's
 * clicks.
 */
public class RoboCourseActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver, BoardListFragment.BoardSelectListener, ItemClickListener {

    /**
     * Horizontal product strip. loadProducts hides it when the user has no products.
     */
    protected RecyclerView productRecyclerView;
    /**
     * Gets a background chosen by device type in initViews. In the no-products layout,
     * loadProducts makes it transparent and sets wrap-content height.
     */
    RelativeLayout headerLayout;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mTvBackButton;
    /**
     * Created in initViews before loadCourseList runs. It is used on background threads to parse
     * the course-list JSON and the content structure.
     */
    private JsonSyncParser mRoboHelper;
    /**
     * Request code for the file picker started from the SD card dialog. onActivityResult acts only
     * on results carrying this code.
     */
    private static final int REQUEST_CHOOSER = 1234;
    private ViewPager mViewPagerPerformance;
    private TabLayout mTabLayoutSubjectPerformance;
    /**
     * At most one board-loading task is tracked. Before a new one starts, a running one is
     * cancelled and its progress dialog dismissed, so a stale result can't reach a fragment.
     */
    private CourseSubjectTask mTask;
    /**
     * Index of the category tab to show. It is derived from the saved category code when the list
     * loads and updated on every tab selection. In the offline load it is written on a background
     * thread and read later in onPostExecute.
     */
    private int mSelectedBoardTabPosition;
    /**
     * Created by showSdCardDialog. onActivityResult dismisses it after the user picks a usable SD
     * card location.
     */
    Dialog sdCardDialog;
    /**
     * Filled by loadProducts and handed to the adapter. onItemClick indexes it by adapter
     * position, so it must be the same list the adapter shows.
     */
    private ArrayList<CourseProduct> mProductList;
    private ProductAdapter mProductAdapter;
    /**
     * Set by CourseSubjectTask from the first product of the first board, but only when both
     * exist. Otherwise it keeps its earlier value.
     */
    String courseCode;

    /**
     * Copies the chosen product's fields into preferences. Keys built with String.format carry the
     * user code, and the database version key also carries the product code, so those survive per
     * user. Plain keys are overwritten by each course opened. For example, user "U1" with product
     * "P9" writes the version under "U1_P9_pref_user_product_dbversion".
     */
    private void saveProductPreferences(CourseProduct productVo) {
        PreferenceUtils.putString2(String.format("%1$s_%2$s_pref_user_product_dbversion", AppUtils.getUserCode(this), productVo.getProductCode()), productVo.getDatabaseVersion(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_validitystartdate", productVo.getValidityStartDate(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_validityenddate", productVo.getValidityEndDate(), this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productcode", AppUtils.getUserCode(this)), productVo.getProductCode(), this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_userproductcode", AppUtils.getUserCode(this)), productVo.getUserProductCode(), this);
        PreferenceUtils.putString2(String.format("%1$s_pref_uservo_productvo_productname", AppUtils.getUserCode(this)), productVo.getProductName(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", productVo.getCourseCode(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursename", productVo.getCourseName(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_coursedisplayname", productVo.getCourseDisplayName(), this);
        PreferenceUtils.putBoolean2("pref_uservo_productvo_isonline", productVo.isOnline(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_subscriptiontype", productVo.getSubscriptionType(), this);
        PreferenceUtils.putString2("pref_uservo_productvo_subjectList", productVo.getSubjectLists(), this);
        PreferenceUtils.putBoolean2("pref_productvo_monthly_subscription", productVo.isMonthlySubscription(), this);

        // Batch names from every batch are joined with commas, while the batch code, center code
        // and center name come from the first batch only. A null or empty batch list stores empty
        // names and "0" for the codes.
        if (productVo.getUserBatchDetailList() != null && productVo.getUserBatchDetailList().size() >= 1) {
            String batchName = "";
            Iterator<BatchUserInfo> itr = productVo.getUserBatchDetailList().iterator();
            while (itr.hasNext()) {
                batchName = batchName + itr.next().getUserBatchName() + ",";
            }
            // Drops the trailing comma. For example, batches "A" and "B" build "A,B," and store
            // "A,B".
            PreferenceUtils.putString2("pref_uservo_productvo_batchname", batchName.length() > 0 ? batchName.substring(0, batchName.length() - 1) : batchName, this);
            PreferenceUtils.putString2("pref_uservo_productvo_batchcode", productVo.getUserBatchDetailList().get(0).getUserBatchCode(), this);
            PreferenceUtils.putString2("pref_uservo_productvo_centercode", productVo.getUserBatchDetailList().get(0).getCenterCode(), this);
            PreferenceUtils.putString2("pref_uservo_productvo_centername", productVo.getUserBatchDetailList().get(0).getCenterName(), this);
        } else {
            PreferenceUtils.putString2("pref_uservo_productvo_batchname", "", this);
            PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "0", this);
            PreferenceUtils.putString2("pref_uservo_productvo_centercode", "0", this);
            PreferenceUtils.putString2("pref_uservo_productvo_centername", "", this);
        }

        // The database name is the student_course_db format filled with the product code. The
        // download path in onRequestSucceeded builds the destination file with the same format.
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", String.format(getResources().getString(R.string.student_course_db), productVo.getProductCode()), this);

    }

    /**
     * Saves the product, then takes one of three paths. If the database was already copied and
     * holds the product, it is checked and LandingPage opens. If it is not usable, it is
     * downloaded when a network is available. When AppUtils.isOnline is false, DatabaseCopyTask
     * copies it from the SD card instead.
     */
    private void openCourse(CourseProduct productVo) {
        String studentDbName = AppUtils.getProductDbName(this);
        if (!studentDbName.isEmpty()) { // a first course has no database to open yet (Android refuses an empty name)
            DatabaseController.getInstance(this).getDatabase(studentDbName, false).open();
        }

        // Must run before the branches below, because they read the product code and database name
        // through AppUtils instead of from productVo.
        saveProductPreferences(productVo);

        if (AppUtils.isOnline(this)) {
            // The "<product>_database_copy" flag is set only after a successful download
            // (onRequestSucceeded) or SD card copy (DatabaseCopyTask). Even then the database is
            // also checked for the course, and it is downloaded again if the course is missing.
            if (PreferenceUtils.getBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(this)), false, this)) {
                String courseDpPath = AppUtils.getProductDbName(this);
                if (DatabaseController.getInstance(this).getDatabase(courseDpPath, true).hasProductContent(AppUtils.getProductCode(this))) {
                    // checkCourseDatabase dismisses this dialog in its onPostExecute.
                    AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                    checkCourseDatabase();
                } else {
                    if (AppUtils.isNetworkConnected(this)) {
                        AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                        // The reply is handled under USER_DOWNLOAD_COURSE_DB in
                        // onRequestSucceeded, or in onRequestFailed. Either one dismisses the
                        // dialog shown just above, directly or through checkCourseDatabase.
                        ServiceController.getInstance(this).getService().downloadCourseDatabase(AppUtils.getProductCode(this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, this);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                    }
                }
            } else {
                if (AppUtils.isNetworkConnected(this)) {
                    AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                    ServiceController.getInstance(this).getService().downloadCourseDatabase(AppUtils.getProductCode(this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, this);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                }
            }
        } else {
            // The task shows its own progress dialog in onPreExecute, so none is shown here.
            new DatabaseCopyTask().execute();
        }
    }

    /**
     * Requires initViews to have run first, because mTitle, mSubTitle and mTvBackButton are
     * assigned there.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(this, mTitle, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(this, mSubTitle, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, findViewById(R.id.browseCourse), getString(R.string.opensans_regular_2));
        AppUtils.applyTextStyle(this, findViewById(R.id.tvsticon), "\u015d", -1, 0, -1);
        AppUtils.applyTextStyle(this, mTvBackButton, "~", -1, 0, -1);
    }

    /**
     * Must follow setContentView, because every view here is looked up in that layout. It also
     * creates mRoboHelper, which loadCourseList and onRequestSucceeded rely on.
     */
    private void initViews() {
        mRoboHelper = new JsonSyncParser();

        headerLayout = findViewById(R.id.lnrSubHeader);
        mSubTitle = findViewById(R.id.subtitle);
        mTitle = findViewById(R.id.title);
        mTvBackButton = findViewById(R.id.backbutton);

        // Phones get the small header artwork, and other devices get the large tablet artwork.
        if (AppUtils.isMobileDevice(this)) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.curriculum_bg_small));
        } else {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.tablet_curriculum_bg_big));
        }

        productRecyclerView = findViewById(R.id.recyclerView_product);
        // The strip's size doesn't depend on its adapter contents, so item changes from setItems
        // don't force a layout of the RecyclerView itself.
        productRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);
        // The activity is passed as the item click listener, so a tap on a product arrives in
        // onItemClick with its position.
        mProductAdapter = new ProductAdapter(this, this, true);
        productRecyclerView.setAdapter(mProductAdapter);

        mViewPagerPerformance = findViewById(R.id.viewpager_courses);
        mTabLayoutSubjectPerformance = findViewById(R.id.tabs_boards);
    }

    /**
     * Phones, and devices with the portrait setting, are locked to sensor portrait; all others are
     * locked to sensor landscape. The status bar colour is set only on API 21 and later, where
     * setStatusBarColor exists.
     */
    private void configureWindow() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Window window = getWindow();

        // Clearing the translucent status flag and requesting system bar backgrounds is what lets
        // the colour set below show in the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }

    }

    /**
     * Online, the list is requested and handled in onRequestSucceeded under USER_COURSE_LIST.
     * Offline, the cached "pref_key_user_course_data" is parsed; if that cache is empty, only the
     * no-course message is shown.
     */
    private void loadCourseList() {
        // This dialog is dismissed by whichever path finishes the load: the USER_COURSE_LIST
        // response, onRequestFailed, the offline task's onPostExecute, or the empty-cache branch.
        AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        if (AppUtils.isNetworkConnected(this)) {
            ServiceController.getInstance(this).getService().getCourseList("", ApiEndpoint.USER_COURSE_LIST, RoboCourseActivity.this);
        } else {
            String products = PreferenceUtils.getString2("pref_key_user_course_data", "", this);
            if (!products.isEmpty()) {
                findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);

                // The offline branch parses the cached JSON and builds the pager adapter off the
                // UI thread. The ViewPager and TabLayout are touched only in onPostExecute.
                new AsyncTask<Void, Void, CoursePagerAdapter>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected CoursePagerAdapter doInBackground(Void... params) {
                        // Parsing fills CourseController's category list, and the lines below read
                        // that list.
                        mRoboHelper.parseUserCourseData(products, RoboCourseActivity.this);
                        String courseCategoryCode = PreferenceUtils.getString2("pref_key_user_course_category_code", "", RoboCourseActivity.this);

                        // With no saved category, the first category is used. This needs the
                        // parsed data to contain at least one category.
                        if (courseCategoryCode.isEmpty()) {
                            courseCategoryCode = CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().get(0).getCategoryCode();
                        }

                        mSelectedBoardTabPosition = CourseController.getInstance(RoboCourseActivity.this).indexOfCategory(courseCategoryCode);
                        // Builds one BoardListFragment per category, in category order. Page i,
                        // tab i and category i therefore refer to the same category, and the tag
                        // loop in onPostExecute depends on that.
                        CoursePagerAdapter adapter = new CoursePagerAdapter(getSupportFragmentManager());
                        for (int i = 0; i < CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                            BoardListFragment frequentlyUsedFragment = new BoardListFragment();
                            adapter.addFragment(frequentlyUsedFragment, CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryName());
                        }

                        return adapter;
                    }

                    @Override
                    protected void onPostExecute(CoursePagerAdapter adapter) {
                        AppUtils.dismissProgressDialog();
                        mViewPagerPerformance.setAdapter(adapter);
                        // setupWithViewPager makes one tab per page title. Each tab then gets its
                        // category code as a tag, which setupBoardTabs and handleTabSelected read
                        // back.
                        mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                        for (int i = 0; i < CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                            mTabLayoutSubjectPerformance.getTabAt(i).setTag(CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryCode());
                        }

                        ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (mTabStrip2 != null) {
                            AppUtils.applyFontsToGroup(RoboCourseActivity.this, mTabStrip2, false, 0);
                        }

                        // Must come after the tags are set, because setupBoardTabs calls
                        // getTag().toString() on the selected tab.
                        setupBoardTabs();
                    }
                }.execute();
            } else {
                // Nothing is cached and there is no network, so only the no-course message is
                // shown.
                AppUtils.dismissProgressDialog();
                findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the back button is wired here. Products, boards and tabs report through adapter,
     * fragment and tab callbacks.
     */
    private void setupListeners() {
        mTvBackButton.setOnClickListener(this);
    }

    /**
     * Reads the user's products from the student database on a background thread, then shows them
     * on the UI thread. An empty result switches the screen to a "select your first course"
     * layout.
     */
    private void loadProducts() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... params) {
                // Assigned on the background thread. onPostExecute reads it only after
                // doInBackground has returned.
                mProductList = DatabaseController.getInstance(RoboCourseActivity.this).getContent(getResources().getString(R.string.student_db_name)).getUserProducts(AppUtils.getUserCode(RoboCourseActivity.this));

                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Only an empty list takes the first-course branch. A null or non-empty list goes
                // to the adapter.
                if (mProductList == null || mProductList.size() != 0) {
                    productRecyclerView.setVisibility(View.VISIBLE);
                    mProductAdapter.setItems(mProductList);
                    mProductAdapter.notifyDataSetChanged();
                } else {
                    // The header loses its artwork and height, and the divider and browse label
                    // are hidden. Then the subtitle asks for a first course.
                    headerLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerLayout.setLayoutParams(mParams);
                    findViewById(R.id.divider_container).setVisibility(View.GONE);
                    findViewById(R.id.browseCourse).setVisibility(View.GONE);
                    mSubTitle.setText(getResources().getString(R.string.select_first_course));
                    productRecyclerView.setVisibility(View.GONE);

                    // Places the tabs directly below the product list container with a
                    // RelativeLayout rule, because the strip they normally follow is hidden.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.lnrProductListContainer);

                    mTabLayoutSubjectPerformance.setLayoutParams(layoutParams);
                }
            }
        }.execute();
    }

    /**
     * Holds the fragments and their titles in two parallel lists. addFragment appends to both, so
     * index i in each list names the same page. getItem returns the instance built in advance, so
     * CourseSubjectTask can fetch the selected tab's fragment by position and fill it.
     */
    class CoursePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Defers to PagerAdapter's default of POSITION_UNCHANGED, so existing pages keep their
            // places.
            return super.getItemPosition(object);
        }

        /**
         * Underscores in a category name become spaces in the tab title; for example,
         * "STATE_BOARD" becomes "STATE BOARD".
         */
        public void addFragment(Fragment fragment, String title) {
            if (title.contains("_")) {
                title = title.replace("_", " ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab texts through setupWithViewPager. handleTabSelected
            // saves the trimmed text as the category name.
            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }

    /**
     * Selects the remembered category tab, loads its boards, then installs the tab listener. It
     * does nothing when there are no tabs. It relies on every tab having a category-code tag.
     */
    private void setupBoardTabs() {
        if (mTabLayoutSubjectPerformance == null || mTabLayoutSubjectPerformance.getTabCount() <= 0) {
            return;
        }
        TabLayout.Tab tabselected = mTabLayoutSubjectPerformance.getTabAt(mSelectedBoardTabPosition);
        // This selection happens before this call installs its listener. The boards for this tab
        // are therefore loaded by the explicit task started below, not by handleTabSelected.
        tabselected.select();
        final String tag = tabselected.getTag().toString();
        ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
        if (mTabStrip2 != null) {
            AppUtils.applyFontsToGroup(RoboCourseActivity.this, mTabStrip2, true, mSelectedBoardTabPosition);
        }
        // A task cancelled with cancel(true) gets onCancelled instead of onPostExecute. Its boards
        // are dropped, so its dialog is dismissed here because it won't dismiss it itself.
        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                AppUtils.dismissProgressDialog();
            }
            mTask = null;
        }
        mTask = new CourseSubjectTask();
        mTask.execute(tag);

        // setOnTabSelectedListener keeps a single listener and replaces any listener set through
        // it before.
        mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Ignores tabs without a tag. For tagged tabs it records the position, restyles the
            // tab strip, saves the category code and name for the next load, and restarts the
            // board task for that category.
            private void handleTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    mSelectedBoardTabPosition = tab.getPosition();
                    ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                    if (mTabStrip2 != null) {
                        AppUtils.applyFontsToGroup(RoboCourseActivity.this, mTabStrip2, true, mSelectedBoardTabPosition);
                    }

                    final String tag = tab.getTag().toString();
                    // The saved code is what both the online and the offline loads use to reopen
                    // this same tab next time.
                    PreferenceUtils.putString2("pref_key_user_course_category_code", tag, RoboCourseActivity.this);
                    PreferenceUtils.putString2("pref_key_user_course_category_name", tab.getText().toString().trim(), RoboCourseActivity.this);
                    if (mTask != null) {
                        if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mTask.cancel(true);
                            AppUtils.dismissProgressDialog();
                        }
                        mTask = null;
                    }
                    mTask = new CourseSubjectTask();
                    mTask.execute(tag);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tab 0 is already current after setupWithViewPager, so a tap on it reports a
                // reselection rather than a selection. This branch handles that tap as a
                // selection.
                if (tab.getPosition() == 0) {
                    handleTabSelected(tab);
                    // After the first onTabReselected() call with tab.getPosition() equal to 0, this listener is replaced
                    // by one that does nothing in onTabReselected() and onTabUnselected() and handles tabs only through onTabSelected().
                    mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            handleTabSelected(tab);
                        }
                    });
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleTabSelected(tab);
            }
        });
    }

    /**
     * Takes a category code in params[0] and loads that category's boards off the UI thread. It
     * hands them to the fragment of the tab that is selected when it finishes. A tab change
     * cancels a running task, so that tab is the one the task was started for.
     */
    private class CourseSubjectTask extends AsyncTask<String, Void, ArrayList<Board>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown per task. onPostExecute dismisses it, or setupBoardTabs and handleTabSelected
            // dismiss it when they cancel the task.
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        }

        @Override
        protected ArrayList<Board> doInBackground(String... params) {
            return CourseController.getInstance(RoboCourseActivity.this).getCourseItems(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Board> boards) {
            super.onPostExecute(boards);
            AppUtils.dismissProgressDialog();

            // Reads the course code only when there is at least one board and its first product
            // list isn't empty.
            if (boards.size() > 0 && boards.get(0).getProductList().size() > 0) {
                courseCode = boards.get(0).getProductList().get(0).getCourseCode();
            }

            // Every page is a BoardListFragment built in the course-list load. The cast gets that
            // same instance back by selected tab position.
            BoardListFragment removeCourseFragment = (BoardListFragment) ((CoursePagerAdapter) mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition());
            removeCourseFragment.showBoards(boards);
        }
    }

    /**
     * Offers two ways to get a course database when none was found on the SD card. The first
     * button dismisses the dialog and downloads the database. The second opens a single-file
     * picker, and onActivityResult records the SD card location from the picked file. The dialog
     * stays open until a usable pick dismisses it, a tap outside, or the close label.
     */
    private void showSdCardDialog() {
        sdCardDialog = new Dialog(RoboCourseActivity.this, R.style.CustomDialogTheme);
        sdCardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sdCardDialog.setContentView(R.layout.custom_sd_card_alert);
        sdCardDialog.setCanceledOnTouchOutside(true);
        sdCardDialog.setCancelable(true);
        sdCardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sdCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        sdCardDialog.show();

        AppUtils.setViewTypeface(this, sdCardDialog.findViewById(R.id.btnonline), getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(this, sdCardDialog.findViewById(R.id.btnoffline), getString(R.string.opensans_bold_3));

        AppUtils.setButtonBackground(this, sdCardDialog.findViewById(R.id.btnonline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        AppUtils.setButtonBackground(this, sdCardDialog.findViewById(R.id.btnoffline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);

        // Fills the not-detected message with the app's display name.
        String message = String.format(getString(R.string.al_sdcard_notdetected_message), getString(R.string.custom_app_name));

        TextView tvMessage = sdCardDialog.findViewById(R.id.tv_sd_card_message);
        TextView tvClose = sdCardDialog.findViewById(R.id.tv_sd_card_close);
        AppUtils.applyTextStyle(this, tvClose, "x", Color.BLACK, 0, -1);
        AppUtils.setRoundedButtonBackground(this, tvClose, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg, 0);
        tvMessage.setText(message);

        sdCardDialog.findViewById(R.id.btnonline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardDialog.dismiss();
                if (AppUtils.isNetworkConnected(RoboCourseActivity.this)) {
                    AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
                    ServiceController.getInstance(RoboCourseActivity.this).getService().downloadCourseDatabase(AppUtils.getProductCode(RoboCourseActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                } else {
                    // DatabaseCopyTask already dismissed its dialog before showing this one, so
                    // this dismiss only covers a dialog shown by other code.
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                }
            }
        });

        sdCardDialog.findViewById(R.id.btnoffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissProgressDialog();

                Intent i = new Intent(RoboCourseActivity.this, FilePickerActivity.class);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
                // The picker starts in the app's external files directory and allows one existing
                // file, with no new folders.
                i.putExtra(FilePickerActivity.EXTRA_START_PATH, getExternalFilesDir(null).getPath());
                startActivityForResult(i, REQUEST_CHOOSER);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardDialog.dismiss();
            }
        });
    }

    /**
     * Runs on a background thread. It confirms the product's content is in the course database,
     * adds a fixed set of columns, records the database's version and delimiter, and resets the
     * logout and refresh flags. Back on the UI thread, it dismisses the dialog its callers showed
     * and starts LandingPage. If the content is missing, it shows the course-not-available toast
     * instead.
     */
    private void checkCourseDatabase() {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = true;
                String courseDpPath = AppUtils.getProductDbName(RoboCourseActivity.this);
                if (DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).hasProductContent(AppUtils.getProductCode(RoboCourseActivity.this))) {
                    // Each call names a table, a new column and its SQL type. The columns declared
                    // with DEFAULT give existing rows 0, or '0' for the text resume position.
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "Instructions", "text");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "MatchA", "text");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "MatchB", "text");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "MatchC", "text");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("EOLSubjAnswersheetDetails", "SheetSequenceName", "text");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("EOCSubAnswersheetDetails", "SheetSequenceName", "text");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Test", "TestUpdateStatus", "INTEGER");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentAVChanged", "INTEGER  DEFAULT 0");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Subject", "IsNew", "TEXT");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentDownloadState", "INTEGER  DEFAULT 0");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentVidPlayResumePos", "TEXT  DEFAULT '0'");
                    DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentVidPlayResumeWindow", "INTEGER  DEFAULT 0");

                    // The version and delimiter are read from this course database and stored
                    // under plain keys, so they describe the most recently checked course.
                    PreferenceUtils.putString2("pref_product_dbversion", DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, false).getDbVersion(), RoboCourseActivity.this);
                    PreferenceUtils.putString2("pref_product_delimeter", DatabaseController.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, false).getDelimiter(), RoboCourseActivity.this);
                    PreferenceUtils.putBoolean2("pref_key_user_logout", false, RoboCourseActivity.this);
                    PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, RoboCourseActivity.this);
                    PreferenceUtils.putBoolean2("pref_is_performance_restore_after_qrcode", true, RoboCourseActivity.this);
                } else {
                    result = false;
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                AppUtils.dismissProgressDialog();
                if (result) {

                    Intent intentLanding = new Intent(RoboCourseActivity.this, LandingPage.class);
                    startActivityForResult(intentLanding, 1001);
                } else {
                    AppUtils.showToast(RoboCourseActivity.this, getResources().getString(R.string.course_not_avl), 1, Gravity.CENTER);
                }
            }
        }.execute();
    }

    /**
     * The position comes from ProductAdapter, so it indexes mProductList, which is the list handed
     * to that adapter.
     */
    @Override
    public void onItemClick(View view, int position) {

        CourseProduct productVo = mProductList.get(position);
        openCourse(productVo);
    }

    /**
     * Dismisses the dialog shown before the request. It then shows the reply's title as a message
     * unless the title is null, empty or the generic error text. The inner if is the brace-less
     * outer if's only statement.
     */
    @Override
    public void onRequestFailed(RequestItem request) {
        AppUtils.dismissProgressDialog();
        if (request != null && request.getTitle() != null)
            if (!request.getTitle().equals("") && !request.getTitle().equals(getResources().getString(R.string.generic_error))) {
                AppUtils.showToast(RoboCourseActivity.this, request.getTitle(), 0, Gravity.CENTER);
            }
    }

    /**
     * Products flagged as monthly subscriptions are ignored here. Any other product is first
     * assigned to the user as a free course, using the stored device code, and is opened only
     * after the server accepts.
     */
    @Override
    public void onBoardSelected(CourseProduct productVo) {

        if (!productVo.isMonthlySubscription()) {

            if (AppUtils.isNetworkConnected(this)) {
                String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", this);
                // Responses arrive in onRequestSucceeded, as in the switch in this class's own
                // onRequestSucceeded. The course opens only from there.
                ServiceController.getInstance(RoboCourseActivity.this).getService().assignFreeCourse(AppUtils.getUserCode(this), productVo.getCourseCode(), deviceCode, ApiEndpoint.USER_ASSIGN_FREE_COURSE, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem request) {
                        // A one-off observer is used, so the result of this assignment never
                        // reaches the activity's own onRequestSucceeded switch.
                        AppUtils.showToast(RoboCourseActivity.this, request.getTitle(), 1, Gravity.CENTER);
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem request) {
                        openCourse(productVo);
                    }
                });
            } else {
                AppUtils.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
            }

        }
    }

    /**
     * Dispatches on the endpoint of the completed request, and other endpoints are ignored. A
     * content-structure reply is parsed and then leads into checkCourseDatabase. A database
     * download reply is saved to the app's database directory. A course-list reply builds the
     * category tabs.
     */
    @Override
    public void onRequestSucceeded(RequestItem request) {
        ApiEndpoint resultKey = request.getEndpoint();
        switch (resultKey) {
            case USER_CONTENT_STRUCTURE:

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... params) {

                        return mRoboHelper.parseContentStructure(request.getTitle(), RoboCourseActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String result) {

                        checkCourseDatabase();
                    }
                }.execute();

                break;
            case USER_DOWNLOAD_COURSE_DB:
                // The cast relies on download replies arriving as CourseResponse objects.
                final CourseResponse downloadProductVo = (CourseResponse) request;

                // With no download path, only the dialog is dismissed and no course opens.
                if (!TextUtils.isEmpty(downloadProductVo.getCourseDbPath())) {
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = false;
                            // AppUtils.downloadFileNamed signals failure with the string "fail", not
                            // with null or an exception.
                            String tempLocalPath = AppUtils.downloadFileNamed(downloadProductVo.getCourseDbPath(), getExternalFilesDir(null) + File.separator + "temp" + File.separator);
                            if (!tempLocalPath.equals("fail")) {
                                try {
                                    // A downloaded path containing "db" is copied straight to the
                                    // app's database path. Any other file is treated as a zip and
                                    // extracted to "unziptemp". For example, a server path ending
                                    // "/P9.zip" with course code "C1" gives dbName "P9.db", copied
                                    // from ".../unziptemp/C1/P9.db". replace changes every "zip"
                                    // in the name, not only the extension.
                                    if (tempLocalPath.contains("db")) {
                                        // The destination name is the student_course_db format
                                        // filled with the reply's course code, placed in the app's
                                        // database directory.
                                        String courseDbName = String.format(getResources().getString(R.string.student_course_db), downloadProductVo.getCourseCode());
                                        File localDbFile = getDatabasePath(courseDbName);
                                        String localDbPath = localDbFile.getAbsolutePath();

                                        result = AppUtils.copyFile(tempLocalPath, localDbPath, true);
                                        return result;
                                    } else {
                                        File file = new File(tempLocalPath);
                                        String tempExtractPath = getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
                                        if (AppUtils.unzipFile(file, tempExtractPath)) {
                                            String dbName = downloadProductVo.getCourseDbPath().substring(downloadProductVo.getCourseDbPath().lastIndexOf("/") + 1).replace("zip", "db");
                                            String courseDbName = String.format(getResources().getString(R.string.student_course_db), downloadProductVo.getCourseCode());
                                            File localDbFile = getDatabasePath(courseDbName);
                                            String localDbPath = localDbFile.getAbsolutePath();
                                            localDbPath = localDbPath.substring(0, localDbPath.lastIndexOf("/") + 1) + localDbFile.getName();
                                            String productZipDbPath = tempExtractPath + downloadProductVo.getCourseCode() + File.separator + dbName;
                                            result = AppUtils.copyFile(productZipDbPath, localDbPath, true);
                                            return result;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {

                            // A successful copy marks the product's database as copied and stores
                            // the server's last update time as both the content-structure and test
                            // timestamps. checkCourseDatabase runs either way. After a failed
                            // copy, it shows the course-not-available toast if the content is
                            // missing.
                            if (result) {
                                PreferenceUtils.putBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                                PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(RoboCourseActivity.this), AppUtils.getProductCode(RoboCourseActivity.this)), downloadProductVo.getLastUpdateTime(), RoboCourseActivity.this);
                                PreferenceUtils.putString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(RoboCourseActivity.this), AppUtils.getProductCode(RoboCourseActivity.this)), downloadProductVo.getLastUpdateTime(), RoboCourseActivity.this);
                            }
                            checkCourseDatabase();

                        }
                    }.execute();
                } else {
                    AppUtils.dismissProgressDialog();
                }

                break;

            case USER_COURSE_LIST:
                // The reply body is carried in the title. An empty body means the user has no
                // course data, so only the no-course message is shown.
                if (!request.getTitle().isEmpty()) {
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
                    // Only the parsing runs off the UI thread. The category lookup, adapter
                    // building and tab setup below run in onPostExecute. The offline branch in
                    // loadCourseList builds the adapter in the background instead.
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            mRoboHelper.parseUserCourseData(request.getTitle(), RoboCourseActivity.this);

                            return "";
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            AppUtils.dismissProgressDialog();
                            String courseCategoryCode = PreferenceUtils.getString2("pref_key_user_course_category_code", "", RoboCourseActivity.this);

                            // With no saved category, the first parsed category is used, which
                            // needs at least one category.
                            if (courseCategoryCode.isEmpty()) {
                                courseCategoryCode = CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().get(0).getCategoryCode();
                            }

                            mSelectedBoardTabPosition = CourseController.getInstance(RoboCourseActivity.this).indexOfCategory(courseCategoryCode);
                            CoursePagerAdapter adapter = new CoursePagerAdapter(getSupportFragmentManager());
                            for (int i = 0; i < CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                                BoardListFragment frequentlyUsedFragment = new BoardListFragment();
                                adapter.addFragment(frequentlyUsedFragment, CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryName());
                            }

                            mViewPagerPerformance.setAdapter(adapter);
                            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                            for (int i = 0; i < CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                                mTabLayoutSubjectPerformance.getTabAt(i).setTag(CourseController.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryCode());
                            }

                            ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                            if (mTabStrip2 != null) {
                                AppUtils.applyFontsToGroup(RoboCourseActivity.this, mTabStrip2, false, 0);
                            }

                            setupBoardTabs();
                        }
                    }.execute();
                } else {
                    AppUtils.dismissProgressDialog();
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Handles only the file picker result. The picked file's path must contain the external SD
     * card location name. Its folder then gets the root folder name appended, so
     * "/storage/X/dir/a.db" becomes "/storage/X/dir" plus a separator and that root name. The
     * location and a per-user, per-product "location set" flag are saved for DatabaseCopyTask.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSER && resultCode == Activity.RESULT_OK) {
            Uri uri;
            uri = data.getData();

            if (uri != null) {

                String fileLocation = Utils.getFileForUri(uri).getAbsolutePath();

                if (!(TextUtils.isEmpty(fileLocation)) && fileLocation.contains(getResources().getString(R.string.external_sdcard_loc_name))) {
                    fileLocation = fileLocation.substring(0, fileLocation.lastIndexOf("/")).trim();
                    fileLocation = fileLocation + File.separator + getString(R.string.root_folder_name);
                    PreferenceUtils.putString2("pref_key_sdcard_location", fileLocation, this);
                    PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_key_sdcard_location_set", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), true, this);
                    AppUtils.showToast(this, "Your SD card path has been successfully updated.", 0, Gravity.CENTER);
                    // The picker is only started from this dialog's offline button, so the dialog
                    // exists here.
                    sdCardDialog.dismiss();
                } else {
                    AppUtils.showToast(this, "Unable to find sdcard location.", 1, Gravity.CENTER);
                }
            } else {
                AppUtils.showToast(this, "Unable to find sdcard location.", 1, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, and it closes the screen.
        if (v == mTvBackButton) {
            finish();
        }
    }

    /**
     * The order matters. setContentView must precede the view lookups, and initViews must precede
     * applyFonts, loadProducts, setupListeners and loadCourseList, which use the fields it
     * assigns. The crash handler is installed only when the boolean resource enables it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(RoboCourseActivity.this));
        }
        setContentView(R.layout.activity_robo_course);
        configureWindow();
        initViews();
        applyFonts();
        loadProducts();
        setupListeners();
        loadCourseList();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still shown by unfinished work before the activity goes
        // away.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Copies the course database from "<sdcard location>/<product code>/<course name>/" into the
     * app's database directory. FileCopier gets the database file name, the source folder, the
     * destination folder and the database password. doInBackground returns "" when nothing was
     * usable, "success" when a copied database is already present, or the SD card file's full
     * path. For example, location "/s/root", product "P9" and course "Phys" look in
     * "/s/root/P9/Phys/".
     */
    public class DatabaseCopyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every onPostExecute branch dismisses this dialog, except the download branch, which
            // leaves it for the reply's handler.
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            String databaseCopyPath;

            if (!AppUtils.getProductCode(RoboCourseActivity.this).isEmpty()) {
                StringBuilder buf = new StringBuilder();
                String db_name = AppUtils.getProductDbName(RoboCourseActivity.this);
                File dbfile = getDatabasePath(db_name);

                FileCopier fCopier = new FileCopier(RoboCourseActivity.this);

                String path = PreferenceUtils.getString2("pref_key_sdcard_location", "", RoboCourseActivity.this);
                String courseName = AppUtils.getCourseName(RoboCourseActivity.this);
                String sdCardDatabaseCopyPath = path + File.separator + AppUtils.getProductCode(RoboCourseActivity.this) + File.separator + courseName + File.separator;
                // If the database was never marked as copied, any local file of that name is
                // deleted before copying. If it was marked, an existing local file is reused and
                // the copy runs only when that file is missing.
                if (!PreferenceUtils.getBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboCourseActivity.this)), false, RoboCourseActivity.this)) {

                    if (dbfile.exists()) {
                        dbfile.delete();
                    }

                    if (!TextUtils.isEmpty(sdCardDatabaseCopyPath) && new File(sdCardDatabaseCopyPath).exists()) {
                        databaseCopyPath = dbfile.getAbsolutePath();
                        // The destination folder is the local database path cut after its last
                        // "/", and the file keeps the same name.
                        fCopier.copyFile(dbfile.getName(), sdCardDatabaseCopyPath, databaseCopyPath.substring(0, databaseCopyPath.lastIndexOf("/") + 1), getResources().getString(R.string.database_password));
                        PreferenceUtils.putBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                        // The SD card source path is returned so onPostExecute can read its
                        // modification time.
                        return buf.append(sdCardDatabaseCopyPath).append(dbfile.getName()).toString();
                    } else {
                        return "";
                    }
                } else {
                    if (dbfile.exists()) {
                        return "success";
                    } else {
                        if (!TextUtils.isEmpty(sdCardDatabaseCopyPath) && new File(sdCardDatabaseCopyPath).exists()) {
                            databaseCopyPath = dbfile.getAbsolutePath();
                            fCopier.copyFile(dbfile.getName(), sdCardDatabaseCopyPath, databaseCopyPath.substring(0, databaseCopyPath.lastIndexOf("/") + 1), getResources().getString(R.string.database_password));
                            PreferenceUtils.putBoolean2(String.format("%1$s_database_copy", AppUtils.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);

                            return buf.append(sdCardDatabaseCopyPath).append(dbfile.getName()).toString();
                        } else {
                            return "";
                        }
                    }
                }
            } else {
                // With no stored product code there is nothing to copy, so "" sends onPostExecute
                // to the fallback branch.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                if (!result.equalsIgnoreCase("success")) {
                    File file = new File(result);

                    // The source file's modification time is stored as both the content-structure
                    // and test timestamps, as the download path stores the server's update time. A
                    // missing file gives lastModified 0, which still formats to a non-empty date
                    // string.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long milliSeconds = file.lastModified();
                    String fileModifiedDateTime = dateFormat.format(milliSeconds);

                    if (fileModifiedDateTime != null && !fileModifiedDateTime.isEmpty()) {
                        PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(RoboCourseActivity.this), AppUtils.getProductCode(RoboCourseActivity.this)), fileModifiedDateTime, RoboCourseActivity.this);
                        PreferenceUtils.putString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(RoboCourseActivity.this), AppUtils.getProductCode(RoboCourseActivity.this)), fileModifiedDateTime, RoboCourseActivity.this);
                    }
                }

                // After a copy, or when a copied database is already present, checkCourseDatabase
                // finishes opening the course and dismisses this task's dialog.
                checkCourseDatabase();
            } else {
                // No database was found. If the user has already picked an SD card location for
                // this user and product, the database is downloaded instead; the progress dialog
                // stays up until onRequestSucceeded handles the response. Otherwise the user is
                // asked where the SD card is.
                if (PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_key_sdcard_location_set", AppUtils.getUserCode(RoboCourseActivity.this), AppUtils.getProductCode(RoboCourseActivity.this)), false, RoboCourseActivity.this)) {
                    ServiceController.getInstance(RoboCourseActivity.this).getService().downloadCourseDatabase(AppUtils.getProductCode(RoboCourseActivity.this), ApiEndpoint.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                } else {
                    AppUtils.dismissProgressDialog();
                    showSdCardDialog();
                }
            }
        }
    }
}
