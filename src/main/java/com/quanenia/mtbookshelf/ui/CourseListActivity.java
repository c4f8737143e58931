/*
 * Shows the signed-in user's products in a horizontal list above a tabbed pager of course
 * categories, and lets the user open a product's bookshelf or take a free course. On create it
 * sets orientation and status bar colour, binds views, reads products from a local database on a
 * background task, and loads course data either through a network request answered in
 * onRequestSucceeded or from cached text in preferences. Both course paths have CourseDataParser
 * save the data, build a CoursePagerAdapter holding one BoardListFragment per CourseController
 * category, tag each tab with its category code and then call setupCourseTabs. setupCourseTabs
 * selects the remembered tab and runs a CourseLoadTask, which fetches that category's boards and
 * gives them to the selected tab's fragment. Picking a product writes its details to preferences
 * and starts BookShelfListActivity in a cleared task.
 */
package com.quanenia.mtbookshelf.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.quanenia.mtbookshelf.fragments.BoardListFragment;

import app.resources.BoolResourceIds;
import app.resources.ColorResources;
import app.resources.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.ui.adapter.ProductAdapter;
import app.listener.ItemClickListener;
import app.support.CourseDataParser;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.BatchUserInfo;
import app.exam.model.Board;
import app.exam.model.CourseProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

/**
 * Is its own listener for four kinds of callback: the back label's clicks, the course-list request
 * result, board items chosen inside BoardListFragment, and product clicks from ProductAdapter.
 */
public class CourseListActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver, BoardListFragment.BoardItemListener, ItemClickListener {

    protected RecyclerView productRecyclerView;
    RelativeLayout subHeaderLayout;
    String courseCode;
    private TextView mTitle, mSubTitle;
    private TextView mTvBackButton;
    private TabLayout mTabLayoutSubjectPerformance;
    private ViewPager mViewPagerPerformance;
    /**
     * Index of the tab to select. It comes from indexOfCategory for the stored or first category
     * code, and handleTabSelected overwrites it when the user switches tabs.
     */
    private int mSelectedBoardTabPosition;
    private CourseDataParser mRoboHelper;
    /**
     * The one CourseLoadTask this activity tracks. A new load cancels it if it is still running
     * and then replaces it.
     */
    private CourseLoadTask mTask;
    private ProductAdapter mProductAdapter;
    /**
     * Filled by loadProducts on a background thread. The same list goes to mProductAdapter, so
     * onItemClick can index it by adapter position.
     */
    private ArrayList<CourseProduct> mProductList;

    /**
     * Writes the chosen product to preferences for the next screen. Some keys carry the user code
     * and the product code, and the rest are global. For example, user code U1 and product P7
     * store the database version under U1_P7_pref_user_product_dbversion.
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

        // With one or more batches, names are joined with commas, while batch code, center code
        // and center name come from the first entry only. For example, batches A and B build
        // "A,B," and store "A,B".
        if ((productVo.getUserBatchDetailList() != null) && (productVo.getUserBatchDetailList().size() >= 1)) {
            String centerNames = "", batchNames = "";
            for (BatchUserInfo batchUserInfo : productVo.getUserBatchDetailList()) {
                centerNames += batchUserInfo.getUserBatchName() + ",";
            }
            // The list has at least one entry, so centerNames ends in a comma here, and the
            // substring cuts that last comma off.
            if (centerNames.length() > 0) {
                batchNames = centerNames.substring(0, centerNames.length() - 1);
            }

            PreferenceUtils.putString2("pref_uservo_productvo_batchname", batchNames, this);
            PreferenceUtils.putString2("pref_uservo_productvo_batchcode", productVo.getUserBatchDetailList().get(0).getUserBatchCode(), this);
            PreferenceUtils.putString2("pref_uservo_productvo_centercode", productVo.getUserBatchDetailList().get(0).getCenterCode(), this);
            PreferenceUtils.putString2("pref_uservo_productvo_centername", productVo.getUserBatchDetailList().get(0).getCenterName(), this);

        } else {

            // No batch details: names are stored empty and codes as "0".
            PreferenceUtils.putString2("pref_uservo_productvo_batchname", "", this);
            PreferenceUtils.putString2("pref_uservo_productvo_batchcode", "0", this);
            PreferenceUtils.putString2("pref_uservo_productvo_centercode", "0", this);
            PreferenceUtils.putString2("pref_uservo_productvo_centername", "", this);
        }

        // The database name is the string resource used as a format pattern, with the product code
        // as its argument.
        String DATABASE_NAME = String.format(getResources().getString(StringResourceIds.student_course_db), productVo.getProductCode());
        PreferenceUtils.putString2("pref_uservo_productvo_dbname", DATABASE_NAME, this);
    }

    /**
     * Preferences are saved before the next activity starts so that it can read them, and the
     * logout flag is reset to false. NEW_TASK with CLEAR_TASK removes this activity's task, so
     * Back does not return here.
     */
    private void launchBookShelf(CourseProduct productVo) {

        saveProductPreferences(productVo);
        PreferenceUtils.putBoolean2("pref_key_user_logout", false, this);

        Intent mIntent = new Intent(this, BookShelfListActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("userCode", AppUtils.getUserCode(this));
        mIntent.putExtra("courseCode", productVo.getCourseCode());

        String username = PreferenceUtils.getString2("pref_key_user_name", "", this);
        String password = PreferenceUtils.getString2("pref_key_user_password", "", this);
        mIntent.putExtra("username", username);
        mIntent.putExtra("password", password);

        // Defaults to true when the key was never stored.
        boolean isStandaloneEbook = PreferenceUtils.getBoolean2("pref_key_standalone_ebook", true, this);
        mIntent.putExtra("is_standalone_ebook", isStandaloneEbook);

        startActivityForResult(mIntent, 1001);
    }

    /**
     * mTitle, mSubTitle and mTvBackButton must already be bound, so this runs after initViews.
     */
    private void applyHeaderFonts() {
        AppUtils.setViewTypeface(this, mTitle, getString(StringResourceIds.opensans_bold_3));
        AppUtils.setViewTypeface(this, mSubTitle, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(this, findViewById(ViewIds.browseCourse), getString(StringResourceIds.opensans_regular_2));
        AppUtils.applyTextStyle(this, mTvBackButton, "~", -1, 0, -1.0F);
    }

    /**
     * Must run after setContentView because every view is looked up here. It also creates the
     * parser that both course-loading paths use, so it must come before loadCourses.
     */
    private void initViews() {
        mRoboHelper = new CourseDataParser();
        subHeaderLayout = findViewById(ViewIds.lnrSubHeader);
        mSubTitle = findViewById(ViewIds.subtitle);
        mTitle = findViewById(ViewIds.title);
        mTvBackButton = findViewById(ViewIds.backbutton);

        // Phones get the small header background, and other devices get the large tablet one.
        if (AppUtils.isMobileDevice(this)){
            subHeaderLayout.setBackground(getResources().getDrawable(DrawableIds.curriculum_bg_small));
        } else
            subHeaderLayout.setBackground(getResources().getDrawable(DrawableIds.tablet_curriculum_bg_big));

        productRecyclerView = findViewById(ViewIds.recyclerView_product);
        productRecyclerView.setHasFixedSize(true);

        // Products scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);

        // Passing this makes onItemClick receive the product clicks.
        mProductAdapter = new ProductAdapter(this, this, true);
        productRecyclerView.setAdapter(mProductAdapter);

        mViewPagerPerformance = findViewById(ViewIds.viewpager_courses);
        mTabLayoutSubjectPerformance = findViewById(ViewIds.tabs_boards);
    }

    /**
     * Phones, or devices with portrait mode enabled, are held to sensor portrait, and every other
     * device to sensor landscape.
     */
    private void setupOrientation() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        //Custom color for status bar
        Window window = getWindow();
        // Clearing translucent status and asking to draw system bar backgrounds lets the window
        // paint the status bar itself. setStatusBarColor only exists from API 21, hence the
        // version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(ColorResources.homepage_statusbar));
        }
    }

    /**
     * Resets the user profile keys to empty strings, and the UAT flag to false. The product keys
     * written by saveProductPreferences are not touched here.
     */
    private void clearUserPreferences() {
        PreferenceUtils.putString2("pref_uservo_usercode", "", this);
        PreferenceUtils.putString2("pref_key_user_spicode", "", this);
        PreferenceUtils.putString2("pref_uservo_firstname", "", this);
        PreferenceUtils.putString2("pref_uservo_lastname", "", this);
        PreferenceUtils.putString2("pref_uservo_doa", "", this);
        PreferenceUtils.putString2("pref_uservo_contact1", "", this);
        PreferenceUtils.putString2("pref_uservo_contact2", "", this);
        PreferenceUtils.putString2("pref_uservo_emailid", "", this);
        PreferenceUtils.putString2("pref_uservo_address", "", this);
        PreferenceUtils.putString2("pref_uservo_pincode", "", this);
        PreferenceUtils.putString2("pref_uservo_country", "", this);
        PreferenceUtils.putBoolean2("pref_uservo_isuat", false, this);
        PreferenceUtils.putString2("pref_key_profile_image", "", this);
    }

    /**
     * The logout request runs only when online, and both of its callbacks are empty. The rest of
     * this method does not wait for it.
     */
    private void logout() {
        if (AppUtils.isNetworkConnected(CourseListActivity.this)) {
            ServiceController.getInstance(CourseListActivity.this).getService().logoutUser(ApiEndpoint.USER_LOG_OUT,
                    new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem mRequestItem) {

                        }

                        @Override
                        public void onRequestSucceeded(RequestItem mRequestItem) {

                        }
                    });
        }
        // An empty user code skips closing the user's database.
        String userCode = AppUtils.getUserCode(this);
        if (!userCode.isEmpty()) {
            DatabaseController.getInstance(this).getDatabase(userCode, false).close();
        }

        // Then the stored process id is reset to 0, the analytics event is pushed, the logout flag
        // is set and the profile is cleared, before the app's launch activity is restarted.
        PreferenceUtils.putInt2("pref_app_process_id", 0, this);

        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Action_performed", "log_out");
        AppUtils.pushAnalyticsEvent(this, eventMap, "General_Action");

        PreferenceUtils.putBoolean2("pref_key_user_logout", true, CourseListActivity.this);

        clearUserPreferences();

        // The launch intent starts in a fresh task with isLogOut set, and finish then closes this
        // screen.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtra("isLogOut", true);
        startActivity(launchIntent);

        finish();
    }

    /**
     * The dialog shown here is dismissed on every path. When online, onRequestFailed or
     * onRequestSucceeded dismisses it. When offline, onPostExecute or the empty-cache branch does.
     */
    private void loadCourses() {
        AppUtils.showProgressDialog(getResources().getString(StringResourceIds.al_please_wait), CourseListActivity.this);
        if (AppUtils.isNetworkConnected(CourseListActivity.this)) {
            // Online: the result comes back to this activity's onRequestSucceeded or
            // onRequestFailed with endpoint USER_COURSE_LIST.
            ServiceController.getInstance(this).getService().getUserCourses("", ApiEndpoint.USER_COURSE_LIST, this);
        } else {
            // Offline: uses course text cached under pref_key_user_course_data. An empty value
            // means nothing is cached, and the no-course message is shown.
            String userCourses = PreferenceUtils.getString2("pref_key_user_course_data", "", this);
            if (!userCourses.isEmpty()) {
                findViewById(ViewIds.tv_no_course_avl).setVisibility(View.GONE);

                new AsyncTask<Void, Void, CoursePagerAdapter>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected CoursePagerAdapter doInBackground(Void... params) {
                        // Unlike the online path, the category lookup and the adapter are built
                        // here on the background thread. Views are touched only in onPostExecute.
                        mRoboHelper.saveCourseData(userCourses, CourseListActivity.this);
                        String selectedBoardCatCode = PreferenceUtils.getString2("pref_key_user_course_category_code", "", CourseListActivity.this);
                        // An empty stored code falls back to the first category's code, which
                        // requires getCourseCategories to hold at least one entry.
                        selectedBoardCatCode = selectedBoardCatCode.isEmpty() ? CourseController.getInstance(CourseListActivity.this).getCourseCategories().get(0).getCategoryCode() : selectedBoardCatCode;
                        mSelectedBoardTabPosition = CourseController.getInstance(CourseListActivity.this).indexOfCategory(selectedBoardCatCode);
                        CoursePagerAdapter mCoursePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
                        for (int i = 0; i < CourseController.getInstance(CourseListActivity.this).getCourseCategories().size(); i++) {
                            mCoursePagerAdapter.addFragment(new BoardListFragment(), CourseController.getInstance(CourseListActivity.this).getCourseCategories().get(i).getCategoryName());
                        }
                        return mCoursePagerAdapter;
                    }

                    @Override
                    protected void onPostExecute(CoursePagerAdapter mCoursePagerAdapter) {
                        AppUtils.dismissProgressDialog();
                        // setupWithViewPager creates one tab per page from getPageTitle. The loop
                        // below then tags tab i with category i's code, and setupCourseTabs and
                        // handleTabSelected read that tag back.
                        mViewPagerPerformance.setAdapter(mCoursePagerAdapter);
                        mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                        for (int i = 0; i < CourseController.getInstance(CourseListActivity.this).getCourseCategories().size(); i++) {
                            mTabLayoutSubjectPerformance.getTabAt(i).setTag(CourseController.getInstance(CourseListActivity.this).getCourseCategories().get(i).getCategoryCode());
                        }
                        // The TabLayout's first child is its tab strip. Fonts are applied here
                        // with no tab emphasised, and setupCourseTabs applies them again with the
                        // selected position.
                        ViewGroup viewGroup = ((ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0));
                        if (viewGroup != null) {
                            AppUtils.applyFontsToGroup(CourseListActivity.this, viewGroup, false, 0);
                        }
                        setupCourseTabs();
                    }
                }.execute();
            } else {
                AppUtils.dismissProgressDialog();
                findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setBackListener() {
        mTvBackButton.setOnClickListener(this);
    }

    /**
     * Reads the user's products from the student database off the main thread. onPostExecute then
     * changes the header to match what it found.
     */
    private void loadProducts() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                mProductList = DatabaseController.getInstance(CourseListActivity.this).getContent(getResources().getString(StringResourceIds.student_db_name)).getUserProducts(AppUtils.getUserCode(CourseListActivity.this));
                return "";
            }

            @Override
            protected void onPostExecute(String result) {

                // An empty list removes the header background, divider, browse label and product
                // row, shows the pick-a-first-course prompt, and moves the tabs below the product
                // list container. A null list takes the else branch.
                if (mProductList != null && mProductList.size() == 0) {
                    subHeaderLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));

                    subHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    findViewById(ViewIds.divider_container).setVisibility(View.GONE);
                    findViewById(ViewIds.browseCourse).setVisibility(View.GONE);
                    mSubTitle.setText(getResources().getString(StringResourceIds.select_first_course));
                    productRecyclerView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.addRule(RelativeLayout.BELOW, ViewIds.lnrProductListContainer);
                    mTabLayoutSubjectPerformance.setLayoutParams(param);
                } else {
                    productRecyclerView.setVisibility(View.VISIBLE);
                    mProductAdapter.setProducts(mProductList);
                    mProductAdapter.notifyDataSetChanged();
                }
            }

        }.execute();
    }

    /**
     * Needs tabs that already carry category codes as tags, because the selected tab's tag is read
     * as the board code.
     */
    private void setupCourseTabs() {
        if ((mTabLayoutSubjectPerformance != null) && (mTabLayoutSubjectPerformance.getTabCount() > 0)) {
            TabLayout.Tab tab = mTabLayoutSubjectPerformance.getTabAt(mSelectedBoardTabPosition);
            tab.select();
            String boardCode = tab.getTag().toString();
            ViewGroup viewGroup = ((ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0));
            if (viewGroup != null) {
                AppUtils.applyFontsToGroup(CourseListActivity.this, viewGroup, true, mSelectedBoardTabPosition);
            }

            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its dialog would
            // not be dismissed there, and it is dismissed here.
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);

                    AppUtils.dismissProgressDialog();
                }
                mTask = null;
            }

            mTask = new CourseLoadTask();
            mTask.execute(boardCode);

            // The listener is set after the initial select() and load above, so that selection
            // does not start a second load through it.
            mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                // Tabs without a tag are ignored. Otherwise the position and the trimmed category
                // name and code are saved, and the code is the one that loadCourses and
                // onRequestSucceeded read later to reselect this tab. Then the load restarts
                // exactly as in setupCourseTabs.
                private void handleTabSelected(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {
                        mSelectedBoardTabPosition = tab.getPosition();
                        ViewGroup viewGroup = ((ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0));
                        if (viewGroup != null) {
                            AppUtils.applyFontsToGroup(CourseListActivity.this, viewGroup, true, mSelectedBoardTabPosition);
                        }

                        String boardCode = tab.getTag().toString();
                        PreferenceUtils.putString2("pref_key_user_course_category_code", boardCode, CourseListActivity.this);
                        PreferenceUtils.putString2("pref_key_user_course_category_name", tab.getText().toString().trim(), CourseListActivity.this);

                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);

                                AppUtils.dismissProgressDialog();
                            }

                            mTask = null;
                        }

                        mTask = new CourseLoadTask();
                        mTask.execute(boardCode);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Only the first tab is handled here; afterwards a listener without this handling takes over
                    if (tab.getPosition() == 0) {
                        // The replacement listener sends only onTabSelected to the same handler,
                        // so reselection is ignored from then on.
                        handleTabSelected(tab);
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
    }

    /**
     * position indexes mProductList, the same list that loadProducts gave the adapter.
     */
    @Override
    public void onItemClick(View view, int position) {
        launchBookShelf(mProductList.get(position));
    }

    @Override
    public void onRequestFailed(RequestItem mRequest) {
        AppUtils.dismissProgressDialog();

        if (mRequest != null && mRequest.getTitle() != null && !mRequest.getTitle().equals("") && !mRequest.getTitle().equals(getResources().getString(StringResourceIds.generic_error))) {
            AppUtils.showToast(this, mRequest.getTitle(), 0, Gravity.CENTER);
        }
    }

    @Override
    public void onBoardItemSelected(CourseProduct course) {
        if (!course.isMonthlySubscription()) {
            if (AppUtils.isNetworkConnected(this)) {
                String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", this);
                ServiceController.getInstance(this).getService().assignFreeCourse(AppUtils.getUserCode(this), course.getCourseCode(), deviceCode, ApiEndpoint.USER_ASSIGN_FREE_COURSE, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem request) {
                        AppUtils.showToast(CourseListActivity.this, request.getTitle(), 1, Gravity.CENTER);
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem request) {
                        launchBookShelf(course);
                    }
                });
            } else {
                AppUtils.showToast(this, getResources().getString(StringResourceIds.al_no_internet_msg), 1, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onRequestSucceeded(RequestItem mRequest) {
        ApiEndpoint endPoint = mRequest.getEndpoint();
        switch (endPoint) {
            case USER_COURSE_LIST:
                // An empty title dismisses the dialog and shows the no-course message.
                if (!mRequest.getTitle().isEmpty()) {
                    findViewById(ViewIds.tv_no_course_avl).setVisibility(View.GONE);
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            // Only the parse runs in the background here. The category lookup,
                            // adapter build and tab setup run in onPostExecute on the main thread,
                            // the same steps as the offline path in loadCourses.
                            mRoboHelper.saveCourseData(mRequest.getTitle(), CourseListActivity.this);
                            return "";
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            AppUtils.dismissProgressDialog();

                            String selectedBoardCatCode = PreferenceUtils.getString2("pref_key_user_course_category_code", "", CourseListActivity.this);
                            selectedBoardCatCode = selectedBoardCatCode.isEmpty() ? CourseController.getInstance(CourseListActivity.this).getCourseCategories().get(0).getCategoryCode() : selectedBoardCatCode;
                            mSelectedBoardTabPosition = CourseController.getInstance(CourseListActivity.this).indexOfCategory(selectedBoardCatCode);
                            CoursePagerAdapter mCoursePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
                            for (int i = 0; i < CourseController.getInstance(CourseListActivity.this).getCourseCategories().size(); i++) {
                                mCoursePagerAdapter.addFragment(new BoardListFragment(), CourseController.getInstance(CourseListActivity.this).getCourseCategories().get(i).getCategoryName());
                            }

                            mViewPagerPerformance.setAdapter(mCoursePagerAdapter);
                            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                            for (int i = 0; i < CourseController.getInstance(CourseListActivity.this).getCourseCategories().size(); i++) {
                                mTabLayoutSubjectPerformance.getTabAt(i).setTag(CourseController.getInstance(CourseListActivity.this).getCourseCategories().get(i).getCategoryCode());
                            }

                            ViewGroup viewGroup = ((ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0));
                            if (viewGroup != null) {
                                AppUtils.applyFontsToGroup(CourseListActivity.this, viewGroup, false, 0);
                            }
                            setupCourseTabs();
                        }
                    }.execute();
                } else {
                    AppUtils.dismissProgressDialog();
                    findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
                }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getExtras() != null) {
            logout();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBackButton) {
            if (getIntent().getExtras() != null) {
                logout();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a process-wide handler for uncaught exceptions when the resource flag is true.
        if (getResources().getBoolean(BoolResourceIds.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        // The order matters: the layout must exist before initViews, and views and the parser must
        // be bound before the header fonts, the back listener and both loads use them.
        setContentView(R.layout.activity_robo_course);
        setupOrientation();
        initViews();
        applyHeaderFonts();
        loadProducts();
        setBackListener();
        loadCourses();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing from a pending load before the activity is
        // torn down.
        AppUtils.dismissProgressDialog();

        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * params[0] is a category code taken from a tab tag. A dialog shows before the work starts,
     * and in onPostExecute the boards go to the fragment of whichever tab is selected when the
     * task finishes.
     */
    private class CourseLoadTask extends AsyncTask<String, Void, ArrayList<Board>> {

        @Override
        protected ArrayList<Board> doInBackground(String... params) {
            return CourseController.getInstance(CourseListActivity.this).getCourseItems(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Board> mShowList) {

            super.onPostExecute(mShowList);
            AppUtils.dismissProgressDialog();
            if (mShowList.size() > 0) {
                if (mShowList.get(0).getProductList().size() > 0) {
                    // courseCode is updated only when the first board has at least one product;
                    // otherwise it keeps its earlier value.
                    courseCode = mShowList.get(0).getProductList().get(0).getCourseCode();
                }
            }
            ((BoardListFragment) ((CoursePagerAdapter) mViewPagerPerformance.getAdapter()).getItem(mTabLayoutSubjectPerformance.getSelectedTabPosition())).showList(mShowList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(StringResourceIds.al_please_wait), CourseListActivity.this);
        }
    }

    /**
     * Keeps fragments and titles in two lists at matching indexes. getItem returns the stored
     * instance, so CourseLoadTask reaches the same fragment object that addFragment stored.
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
            // Uses the base PagerAdapter result, which by default keeps existing pages in place
            // when the data set changes.
            return super.getItemPosition(object);
        }

        public void addFragment(Fragment fragment, String title) {
            // Underscores in category names are shown as spaces; for example, STATE_BOARD becomes
            // STATE BOARD.
            if (title.contains("_")) {
                title = title.replace("_", " ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }
}
