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
import androidx.fragment.app.n_2;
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
import com.robomateplus.arullearning.R;

import app.sync.JsonSyncParser;
import core.lib.service.listener.ServiceListener;
import core.lib.service.listener.ServiceResponse;
import core.lib.service.manager.CourseManager;
import core.lib.service.manager.DatabaseManager;
import core.lib.service.manager.ServiceManager;
import core.lib.service.model.DownloadCourseResponse;
import core.lib.service.vo.BatchVo;
import app.exam.model.Board;
import core.lib.service.vo.ProductVo;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lorritra.lorritra.FileCopier;
import lorritra.lorritra.PreferenceUtil;
import lorritra.lorritra.RequestType;
import lorritra.lorritra.Utility;

/**
 * Shows the user's products and the course catalogue by category. Opening a product makes sure its
 * course database exists locally before LandingPage is started.
 */
public class RoboCourseActivity extends AppCompatActivity implements View.OnClickListener, ServiceListener, BoardListFragment.BoardSelectListener, ItemClickListener {

    protected RecyclerView productRecyclerView;
    RelativeLayout headerLayout;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mTvBackButton;
    private JsonSyncParser mRoboHelper;
    /**
     * Request code for the SD card file picker; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CHOOSER = 1234;
    private ViewPager mViewPagerPerformance;
    private TabLayout mTabLayoutSubjectPerformance;
    /**
     * Only one board load is kept; any running one is cancelled before a new one starts.
     */
    private CourseSubjectTask mTask;
    /**
     * Index of the category tab to show. It is derived from the saved category code when the list
     * loads and updated on every tab selection.
     */
    private int mSelectedBoardTabPosition;
    Dialog sdCardDialog;
    private ArrayList<ProductVo> mProductList;
    private ProductAdapter mProductAdapter;
    String courseCode;

    /**
     * Keys formatted with %1$s are scoped to the user (and product, where given). The rest are
     * shared keys that each opened product overwrites.
     */
    private void saveProductPreferences(ProductVo productVo) {
        PreferenceUtil.setValue(String.format("%1$s_%2$s_pref_user_product_dbversion", Utility.getUserCode(this), productVo.getProductCode()), productVo.getDbVersion(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_validitystartdate", productVo.getValidityStartDate(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_validityenddate", productVo.getValidityEndDate(), this);
        PreferenceUtil.setValue(String.format("%1$s_pref_uservo_productvo_productcode", Utility.getUserCode(this)), productVo.getProductCode(), this);
        PreferenceUtil.setValue(String.format("%1$s_pref_uservo_productvo_userproductcode", Utility.getUserCode(this)), productVo.getUserProductCode(), this);
        PreferenceUtil.setValue(String.format("%1$s_pref_uservo_productvo_productname", Utility.getUserCode(this)), productVo.getProductName(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_coursecode", productVo.getCourseCode(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_coursename", productVo.getCourseName(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_coursedisplayname", productVo.getCourseDisplayName(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_isonline", productVo.getIsOnline(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_subscriptiontype", productVo.getSubscriptionType(), this);
        PreferenceUtil.setValue("pref_uservo_productvo_subjectList", productVo.getSubjectList(), this);
        PreferenceUtil.setValue("pref_productvo_monthly_subscription", productVo.isMonthlySubscription(), this);

        // Batch names are joined with commas and the trailing comma is dropped, so batches "A" and
        // "B" give "A,B". Codes and center details are taken from the first batch only.
        if (productVo.getBatches() != null && productVo.getBatches().size() >= 1) {
            String batchName = "";
            Iterator<BatchVo> itr = productVo.getBatches().iterator();
            while (itr.hasNext()) {
                batchName = batchName + itr.next().getBatchName() + ",";
            }
            PreferenceUtil.setValue("pref_uservo_productvo_batchname", batchName.length() > 0 ? batchName.substring(0, batchName.length() - 1) : batchName, this);
            PreferenceUtil.setValue("pref_uservo_productvo_batchcode", productVo.getBatches().get(0).getBatchCode(), this);
            PreferenceUtil.setValue("pref_uservo_productvo_centercode", productVo.getBatches().get(0).getCenterCode(), this);
            PreferenceUtil.setValue("pref_uservo_productvo_centername", productVo.getBatches().get(0).getCenterName(), this);
        } else {
            // With no batches, codes are reset to "0" and names to "". This keeps the previous
            // product's batch values from remaining in these shared keys.
            PreferenceUtil.setValue("pref_uservo_productvo_batchname", "", this);
            PreferenceUtil.setValue("pref_uservo_productvo_batchcode", "0", this);
            PreferenceUtil.setValue("pref_uservo_productvo_centercode", "0", this);
            PreferenceUtil.setValue("pref_uservo_productvo_centername", "", this);
        }

        // The database name is the student_course_db format filled with the product code. The
        // download path in onRequestRemoved builds the destination file with the same format.
        PreferenceUtil.setValue("pref_uservo_productvo_dbname", String.format(getResources().getString(R.string.student_course_db), productVo.getProductCode()), this);

    }

    /**
     * An online course opens from the stored database, from a download, or not at all when
     * offline. An offline course goes through DatabaseCopyTask.
     */
    private void openCourse(ProductVo productVo) {
        String studentDbName = Utility.getCourseDbName(this);
        DatabaseManager.getInstance(this).getDatabase(studentDbName, false).open();

        saveProductPreferences(productVo);

        if (Utility.isOnlineCourse(this)) {
            // The "<product>_database_copy" flag is set only after a successful download
            // (onRequestRemoved) or SD card copy (DatabaseCopyTask). Even then the database is
            // also checked for the course, and it is downloaded again if the course is missing.
            if (PreferenceUtil.getValue(String.format("%1$s_database_copy", Utility.getProductCode(this)), false, this)) {
                String courseDpPath = Utility.getCourseDbName(this);
                if (DatabaseManager.getInstance(this).getDatabase(courseDpPath, true).hasCourse(Utility.getProductCode(this))) {
                    Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                    checkCourseDatabase();
                } else {
                    if (Utility.isNetworkAvailable(this)) {
                        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                        ServiceManager.getInstance(this).getService().downloadCourseDatabase(Utility.getProductCode(this), RequestType.USER_DOWNLOAD_COURSE_DB, this);
                    } else {
                        // Without a network connection nothing opens; only a toast is shown.
                        Utility.showToast(this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                    }
                }
            } else {
                if (Utility.isNetworkAvailable(this)) {
                    Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), this);
                    ServiceManager.getInstance(this).getService().downloadCourseDatabase(Utility.getProductCode(this), RequestType.USER_DOWNLOAD_COURSE_DB, this);
                } else {
                    Utility.showToast(this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                }
            }
        } else {
            // Offline courses take their database from the SD card location instead of the
            // network.
            new DatabaseCopyTask().execute();
        }
    }

    private void applyFonts() {
        Utility.setFont(this, mTitle, getString(R.string.opensans_bold_3));
        Utility.setFont(this, mSubTitle, getString(R.string.opensans_regular_2));
        Utility.setFont(this, findViewById(R.id.browseCourse), getString(R.string.opensans_regular_2));
        Utility.setIconFont(this, findViewById(R.id.tvsticon), "\u015d", -1, 0, -1);
        Utility.setIconFont(this, mTvBackButton, "~", -1, 0, -1);
    }

    private void initViews() {
        mRoboHelper = new JsonSyncParser();

        headerLayout = findViewById(R.id.lnrSubHeader);
        mSubTitle = findViewById(R.id.subtitle);
        mTitle = findViewById(R.id.title);
        mTvBackButton = findViewById(R.id.backbutton);

        if (Utility.isPhone(this)) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.curriculum_bg_small));
        } else {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.tablet_curriculum_bg_big));
        }

        productRecyclerView = findViewById(R.id.recyclerView_product);
        productRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);
        mProductAdapter = new ProductAdapter(this, this, true);
        productRecyclerView.setAdapter(mProductAdapter);

        mViewPagerPerformance = findViewById(R.id.viewpager_courses);
        mTabLayoutSubjectPerformance = findViewById(R.id.tabs_boards);
    }

    private void configureWindow() {
        // Phones and small tablets use portrait; larger tablets use landscape.
        if (Utility.isPhone(this) || Utility.isSmallTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Window window = getWindow();

        // setStatusBarColor takes effect only when the translucent status flag is cleared and the
        // system bar background flag is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }

    }

    /**
     * Online, the list is requested and handled in onRequestRemoved under USER_COURSE_LIST.
     * Offline, the cached "pref_key_user_course_data" is parsed; if that cache is empty, only the
     * no-course message is shown.
     */
    private void loadCourseList() {
        Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        if (Utility.isNetworkAvailable(this)) {
            ServiceManager.getInstance(this).getService().getCourseList("", RequestType.USER_COURSE_LIST, RoboCourseActivity.this);
        } else {
            String products = PreferenceUtil.getValue("pref_key_user_course_data", "", this);
            if (!products.isEmpty()) {
                findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);

                new AsyncTask<Void, Void, CoursePagerAdapter>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected CoursePagerAdapter doInBackground(Void... params) {
                        mRoboHelper.parseCourseList(products, RoboCourseActivity.this);
                        String courseCategoryCode = PreferenceUtil.getValue("pref_key_user_course_category_code", "", RoboCourseActivity.this);

                        // With no saved category, the first category is used. This assumes the
                        // parsed list has at least one category.
                        if (courseCategoryCode.isEmpty()) {
                            courseCategoryCode = CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().get(0).getCategoryCode();
                        }

                        // Written on the background thread but read only in onPostExecute (via
                        // setupBoardTabs), which AsyncTask orders after doInBackground.
                        mSelectedBoardTabPosition = CourseManager.getInstance(RoboCourseActivity.this).getCategoryPosition(courseCategoryCode);
                        CoursePagerAdapter adapter = new CoursePagerAdapter(getSupportFragmentManager());
                        for (int i = 0; i < CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                            BoardListFragment frequentlyUsedFragment = new BoardListFragment();
                            adapter.addFragment(frequentlyUsedFragment, CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryName());
                        }

                        return adapter;
                    }

                    @Override
                    protected void onPostExecute(CoursePagerAdapter adapter) {
                        Utility.dismissProgressDialog();
                        mViewPagerPerformance.setAdapter(adapter);
                        mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                        // Tabs exist only after setupWithViewPager, so they are tagged afterwards.
                        // Tab i carries the code of category i, in the same order in which the
                        // fragments were added.
                        for (int i = 0; i < CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                            mTabLayoutSubjectPerformance.getTabAt(i).setTag(CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryCode());
                        }

                        // The first child of the TabLayout is the tab strip. It is updated again
                        // with the selected position in setupBoardTabs.
                        ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                        if (mTabStrip2 != null) {
                            Utility.updateTabStrip(RoboCourseActivity.this, mTabStrip2, false, 0);
                        }

                        // Must come after the tabs are created; setupBoardTabs returns early when
                        // there are none.
                        setupBoardTabs();
                    }
                }.execute();
            } else {
                Utility.dismissProgressDialog();
                findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupListeners() {
        mTvBackButton.setOnClickListener(this);
    }

    /**
     * mProductList is the same list given to the adapter, and onItemClick indexes it by adapter
     * position.
     */
    private void loadProducts() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... params) {
                mProductList = DatabaseManager.getInstance(RoboCourseActivity.this).getUserDatabase(getResources().getString(R.string.student_db_name)).getProducts(Utility.getUserCode(RoboCourseActivity.this));

                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (mProductList == null || mProductList.size() != 0) {
                    productRecyclerView.setVisibility(View.VISIBLE);
                    mProductAdapter.setItems(mProductList);
                    mProductAdapter.refresh();
                } else {
                    // No products: the header loses its background, the divider and browse label
                    // are hidden, and the tabs are placed below the product list container.
                    headerLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerLayout.setLayoutParams(mParams);
                    findViewById(R.id.divider_container).setVisibility(View.GONE);
                    findViewById(R.id.browseCourse).setVisibility(View.GONE);
                    mSubTitle.setText(getResources().getString(R.string.select_first_course));
                    productRecyclerView.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.lnrProductListContainer);

                    mTabLayoutSubjectPerformance.setLayoutParams(layoutParams);
                }
            }
        }.execute();
    }

    /**
     * Fragments and titles are kept in parallel lists: index i in both belongs to category i. Both
     * callers add all fragments before calling setAdapter.
     */
    class CoursePagerAdapter extends n_2 {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the number of fragments added.
         */
        @Override
        public int a() {
            return mFragmentList.size();
        }

        @Override
        public int a(Object object) {
            return super.a(object);
        }

        /**
         * Underscores in category names become spaces in the title; for example "State_Board"
         * becomes "State Board". The tab tag still holds the raw category code.
         */
        public void addFragment(Fragment fragment, String title) {
            if (title.contains("_")) {
                title = title.replace("_", " ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Returns the title stored at this position.
         */
        @Override
        public CharSequence c(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returns the fragment stored at this position.
         */
        @Override
        public Fragment e(int position) {
            return mFragmentList.get(position);
        }
    }

    private void setupBoardTabs() {
        // No tabs means no categories were loaded, so there is nothing to select or load.
        if (mTabLayoutSubjectPerformance == null || mTabLayoutSubjectPerformance.getTabCount() <= 0) {
            return;
        }
        TabLayout.Tab tabselected = mTabLayoutSubjectPerformance.getTabAt(mSelectedBoardTabPosition);
        tabselected.h();
        final String tag = tabselected.d().toString();
        ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
        if (mTabStrip2 != null) {
            Utility.updateTabStrip(RoboCourseActivity.this, mTabStrip2, true, mSelectedBoardTabPosition);
        }
        // A task cancelled while running never reaches onPostExecute, so its progress dialog is
        // dismissed here instead. Cancelling also keeps a slow result for the old category from
        // being shown in the newly selected tab's fragment.
        if (mTask != null) {
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
                Utility.dismissProgressDialog();
            }
            mTask = null;
        }
        mTask = new CourseSubjectTask();
        mTask.execute(tag);

        mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.d_2() {

            // Records the position, persists the category code and name, and restarts the board
            // load for this category.
            private void handleTabSelected(TabLayout.Tab tab) {
                if (tab.d() != null) {
                    mSelectedBoardTabPosition = tab.c();
                    ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                    if (mTabStrip2 != null) {
                        Utility.updateTabStrip(RoboCourseActivity.this, mTabStrip2, true, mSelectedBoardTabPosition);
                    }

                    final String tag = tab.d().toString();
                    // Saved so that the next loadCourseList reopens this category.
                    PreferenceUtil.setValue("pref_key_user_course_category_code", tag, RoboCourseActivity.this);
                    PreferenceUtil.setValue("pref_key_user_course_category_name", tab.e().toString().trim(), RoboCourseActivity.this);
                    // Same cancel-then-restart rule as in setupBoardTabs: only the latest
                    // category's boards may reach the fragment, and the cancelled task's dialog is
                    // closed here.
                    if (mTask != null) {
                        if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                            mTask.cancel(true);
                            Utility.dismissProgressDialog();
                        }
                        mTask = null;
                    }
                    mTask = new CourseSubjectTask();
                    mTask.execute(tag);
                }
            }

            @Override
            public void a(TabLayout.Tab tab) {
                if (tab.c() == 0) {
                    handleTabSelected(tab);
                    // After the first a() call with tab.c() equal to 0, this listener is replaced
                    // by one that does nothing in a() and b() and handles tabs only through c().
                    mTabLayoutSubjectPerformance.setOnTabSelectedListener(new TabLayout.d_2() {
                        @Override
                        public void a(TabLayout.Tab tab) {

                        }

                        @Override
                        public void b(TabLayout.Tab tab) {

                        }

                        @Override
                        public void c(TabLayout.Tab tab) {
                            handleTabSelected(tab);
                        }
                    });
                }
            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {
                handleTabSelected(tab);
            }
        });
    }

    /**
     * Loads the boards for the category code passed as the only parameter. It shows the progress
     * dialog before the load and dismisses it after.
     */
    private class CourseSubjectTask extends AsyncTask<String, Void, ArrayList<Board>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        }

        @Override
        protected ArrayList<Board> doInBackground(String... params) {
            return CourseManager.getInstance(RoboCourseActivity.this).getBoards(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Board> boards) {
            super.onPostExecute(boards);
            Utility.dismissProgressDialog();

            // courseCode changes only when the first board has at least one product; otherwise it
            // keeps its previous value.
            if (boards.size() > 0 && boards.get(0).getProducts().size() > 0) {
                courseCode = boards.get(0).getProducts().get(0).getCourseCode();
            }

            // The boards go to the fragment at the currently selected tab position. This relies on
            // the pager adapter being a CoursePagerAdapter and on only one CourseSubjectTask being
            // live at a time.
            BoardListFragment removeCourseFragment = (BoardListFragment) ((CoursePagerAdapter) mViewPagerPerformance.getAdapter()).e(mTabLayoutSubjectPerformance.getSelectedTabPosition());
            removeCourseFragment.showBoards(boards);
        }
    }

    /**
     * Offers two ways to get the course database: download it, or pick a file on the SD card with
     * FilePickerActivity (answered in onActivityResult under REQUEST_CHOOSER).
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

        Utility.setFont(this, sdCardDialog.findViewById(R.id.btnonline), getString(R.string.opensans_bold_3));
        Utility.setFont(this, sdCardDialog.findViewById(R.id.btnoffline), getString(R.string.opensans_bold_3));

        Utility.setBackgroundSelector(this, sdCardDialog.findViewById(R.id.btnonline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
        Utility.setBackgroundSelector(this, sdCardDialog.findViewById(R.id.btnoffline), 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);

        String message = String.format(getString(R.string.al_sdcard_notdetected_message), getString(R.string.custom_app_name));

        TextView tvMessage = sdCardDialog.findViewById(R.id.tv_sd_card_message);
        TextView tvClose = sdCardDialog.findViewById(R.id.tv_sd_card_close);
        Utility.setIconFont(this, tvClose, "x", Color.BLACK, 0, -1);
        Utility.setRoundedBackgroundSelector(this, tvClose, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg, 0);
        tvMessage.setText(message);

        sdCardDialog.findViewById(R.id.btnonline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdCardDialog.dismiss();
                if (Utility.isNetworkAvailable(RoboCourseActivity.this)) {
                    Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
                    ServiceManager.getInstance(RoboCourseActivity.this).getService().downloadCourseDatabase(Utility.getProductCode(RoboCourseActivity.this), RequestType.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                } else {
                    Utility.dismissProgressDialog();
                    Utility.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
                }
            }
        });

        sdCardDialog.findViewById(R.id.btnoffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.dismissProgressDialog();

                Intent i = new Intent(RoboCourseActivity.this, FilePickerActivity.class);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
                // The picker starts in the app's external files directory.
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
     * Runs on every open of an existing course database, so each addColumn call below must
     * tolerate a column that is already present. Only after these columns are in place is
     * LandingPage started; if the database lacks the product, a toast is shown and nothing opens.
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
                String courseDpPath = Utility.getCourseDbName(RoboCourseActivity.this);
                if (DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).hasCourse(Utility.getProductCode(RoboCourseActivity.this))) {
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "Instructions", "text");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "MatchA", "text");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "MatchB", "text");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Question", "MatchC", "text");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("EOLSubjAnswersheetDetails", "SheetSequenceName", "text");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("EOCSubAnswersheetDetails", "SheetSequenceName", "text");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Test", "TestUpdateStatus", "INTEGER");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentAVChanged", "INTEGER  DEFAULT 0");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("Subject", "IsNew", "TEXT");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentDownloadState", "INTEGER  DEFAULT 0");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentVidPlayResumePos", "TEXT  DEFAULT '0'");
                    DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, true).addColumn("ContentStructure", "ProductContentVidPlayResumeWindow", "INTEGER  DEFAULT 0");

                    // The database version and delimiter are cached in preferences, and the logout
                    // and refresh flags are reset before LandingPage starts.
                    PreferenceUtil.setValue("pref_product_dbversion", DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, false).getDbVersion(), RoboCourseActivity.this);
                    PreferenceUtil.setValue("pref_product_delimeter", DatabaseManager.getInstance(RoboCourseActivity.this).getDatabase(courseDpPath, false).getDelimiter(), RoboCourseActivity.this);
                    PreferenceUtil.setValue("pref_key_user_logout", false, RoboCourseActivity.this);
                    PreferenceUtil.setValue("pref_key_refresh_screen", false, RoboCourseActivity.this);
                    PreferenceUtil.setValue("pref_is_performance_restore_after_qrcode", true, RoboCourseActivity.this);
                } else {
                    result = false;
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                Utility.dismissProgressDialog();
                if (result) {

                    Intent intentLanding = new Intent(RoboCourseActivity.this, LandingPage.class);
                    startActivityForResult(intentLanding, 1001);
                } else {
                    // Reached after a failed download or copy as well, because both paths call
                    // checkCourseDatabase regardless of their result.
                    Utility.showToast(RoboCourseActivity.this, getResources().getString(R.string.course_not_avl), 1, Gravity.CENTER);
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(View view, int position) {

        ProductVo productVo = mProductList.get(position);
        openCourse(productVo);
    }

    /**
     * Dismisses the dialog and shows the server's message, unless it is empty or equals the
     * generic error text.
     */
    @Override
    public void onRequestAdded(ServiceResponse request) {
        Utility.dismissProgressDialog();
        if (request != null && request.getResponse() != null)
            if (!request.getResponse().equals("") && !request.getResponse().equals(getResources().getString(R.string.generic_error))) {
                Utility.showToast(RoboCourseActivity.this, request.getResponse(), 0, Gravity.CENTER);
            }
    }

    @Override
    public void onBoardSelected(ProductVo productVo) {

        // Monthly subscription products are ignored here.
        if (!productVo.isMonthlySubscription()) {

            if (Utility.isNetworkAvailable(this)) {
                String deviceCode = PreferenceUtil.getValue("pref_key_device_code", "", this);
                // Responses arrive in onRequestRemoved, as in the switch in this class's own
                // onRequestRemoved. The course opens only from there.
                ServiceManager.getInstance(RoboCourseActivity.this).getService().assignFreeCourse(Utility.getUserCode(this), productVo.getCourseCode(), deviceCode, RequestType.USER_ASSIGN_FREE_COURSE, new ServiceListener() {
                    @Override
                    public void onRequestAdded(ServiceResponse request) {
                        Utility.showToast(RoboCourseActivity.this, request.getResponse(), 1, Gravity.CENTER);
                    }

                    @Override
                    public void onRequestRemoved(ServiceResponse request) {
                        openCourse(productVo);
                    }
                });
            } else {
                Utility.showToast(RoboCourseActivity.this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
            }

        }
    }

    /**
     * Service responses are dispatched by request type. Each branch parses or copies off the main
     * thread and then ends in checkCourseDatabase or in the tab setup.
     */
    @Override
    public void onRequestRemoved(ServiceResponse request) {
        RequestType resultKey = request.getRequestType();
        switch (resultKey) {
            case USER_CONTENT_STRUCTURE:

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... params) {

                        return mRoboHelper.parseContentStructure(request.getResponse(), RoboCourseActivity.this);
                    }

                    @Override
                    protected void onPostExecute(String result) {

                        checkCourseDatabase();
                    }
                }.execute();

                break;
            case USER_DOWNLOAD_COURSE_DB:
                final DownloadCourseResponse downloadProductVo = (DownloadCourseResponse) request;

                if (!TextUtils.isEmpty(downloadProductVo.getDownloadUrl())) {
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result = false;
                            // Utility.downloadFile signals failure with the string "fail", not
                            // with null or an exception.
                            String tempLocalPath = Utility.downloadFile(downloadProductVo.getDownloadUrl(), getExternalFilesDir(null) + File.separator + "temp" + File.separator);
                            if (!tempLocalPath.equals("fail")) {
                                try {
                                    // A downloaded path containing "db" is copied directly as the
                                    // database. Any other path is treated as a zip archive and
                                    // unpacked under "unziptemp" first.
                                    if (tempLocalPath.contains("db")) {
                                        String courseDbName = downloadProductVo.getProductCode();
                                        File localDbFile = getDatabasePath(courseDbName);
                                        String localDbPath = localDbFile.getAbsolutePath();

                                        result = Utility.copyFile(tempLocalPath, localDbPath, true);
                                        return result;
                                    } else {
                                        File file = new File(tempLocalPath);
                                        String tempExtractPath = getExternalFilesDir(null) + File.separator + "unziptemp" + File.separator;
                                        if (Utility.unzipFile(file, tempExtractPath)) {
                                            // The database name inside the archive is taken from
                                            // the URL's last path segment, with "zip" replaced by
                                            // "db"; for example ".../P1.zip" gives "P1.db". It is
                                            // read from <unziptemp>/<product code>/ in the
                                            // extracted tree.
                                            String dbName = downloadProductVo.getDownloadUrl().substring(downloadProductVo.getDownloadUrl().lastIndexOf("/") + 1).replace("zip", "db");
                                            // Uses the same name format as the
                                            // "pref_uservo_productvo_dbname" preference written in
                                            // saveProductPreferences.
                                            String courseDbName = String.format(getResources().getString(R.string.student_course_db), downloadProductVo.getProductCode());
                                            File localDbFile = getDatabasePath(courseDbName);
                                            String localDbPath = localDbFile.getAbsolutePath();
                                            localDbPath = localDbPath.substring(0, localDbPath.lastIndexOf("/") + 1) + localDbFile.getName();
                                            String productZipDbPath = tempExtractPath + downloadProductVo.getProductCode() + File.separator + dbName;
                                            result = Utility.copyFile(productZipDbPath, localDbPath, true);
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

                            // On success the copy flag is set, and the content structure and test
                            // sync dates for this user and product are stamped with the server's
                            // modified date. checkCourseDatabase runs either way.
                            if (result) {
                                PreferenceUtil.setValue(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                                PreferenceUtil.setValue(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this)), downloadProductVo.getModifiedDate(), RoboCourseActivity.this);
                                PreferenceUtil.setValue(String.format("%1$s_%2$s_test", Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this)), downloadProductVo.getModifiedDate(), RoboCourseActivity.this);
                            }
                            checkCourseDatabase();

                        }
                    }.execute();
                } else {
                    // No download URL: the dialog is closed and nothing else happens.
                    Utility.dismissProgressDialog();
                }

                break;

            case USER_COURSE_LIST:
                // Same steps as the offline path in loadCourseList. Here only the parsing runs in
                // the background, and the adapter is built on the main thread.
                if (!request.getResponse().isEmpty()) {
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.GONE);
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            mRoboHelper.parseCourseList(request.getResponse(), RoboCourseActivity.this);

                            return "";
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            Utility.dismissProgressDialog();
                            String courseCategoryCode = PreferenceUtil.getValue("pref_key_user_course_category_code", "", RoboCourseActivity.this);

                            if (courseCategoryCode.isEmpty()) {
                                // Assumes at least one category when no category was saved.
                                courseCategoryCode = CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().get(0).getCategoryCode();
                            }

                            mSelectedBoardTabPosition = CourseManager.getInstance(RoboCourseActivity.this).getCategoryPosition(courseCategoryCode);
                            CoursePagerAdapter adapter = new CoursePagerAdapter(getSupportFragmentManager());
                            for (int i = 0; i < CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                                BoardListFragment frequentlyUsedFragment = new BoardListFragment();
                                adapter.addFragment(frequentlyUsedFragment, CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryName());
                            }

                            mViewPagerPerformance.setAdapter(adapter);
                            mTabLayoutSubjectPerformance.setupWithViewPager(mViewPagerPerformance);
                            for (int i = 0; i < CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().size(); i++) {
                                mTabLayoutSubjectPerformance.getTabAt(i).setTag(CourseManager.getInstance(RoboCourseActivity.this).getCourseCategories().get(i).getCategoryCode());
                            }

                            ViewGroup mTabStrip2 = (ViewGroup) mTabLayoutSubjectPerformance.getChildAt(0);
                            if (mTabStrip2 != null) {
                                Utility.updateTabStrip(RoboCourseActivity.this, mTabStrip2, false, 0);
                            }

                            setupBoardTabs();
                        }
                    }.execute();
                } else {
                    Utility.dismissProgressDialog();
                    findViewById(R.id.tv_no_course_avl).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Handles only the file picker result. The picked file must lie under a path containing
     * external_sdcard_loc_name. Its parent directory plus root_folder_name becomes the SD card
     * location; for example ".../dir/file" gives ".../dir/<root_folder_name>".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSER && resultCode == Activity.RESULT_OK) {
            Uri uri;
            uri = data.getData();

            if (uri != null) {

                String fileLocation = new File(uri.getPath()).getAbsolutePath();

                if (!(TextUtils.isEmpty(fileLocation)) && fileLocation.contains(getResources().getString(R.string.external_sdcard_loc_name))) {
                    fileLocation = fileLocation.substring(0, fileLocation.lastIndexOf("/")).trim();
                    fileLocation = fileLocation + File.separator + getString(R.string.root_folder_name);
                    PreferenceUtil.setValue("pref_key_sdcard_location", fileLocation, this);
                    // DatabaseCopyTask reads this per-user, per-product flag to choose between
                    // downloading and showing the SD card dialog.
                    PreferenceUtil.setValue(String.format("%1$s_%2$s_pref_key_sdcard_location_set", Utility.getUserCode(this), Utility.getProductCode(this)), true, this);
                    Utility.showToast(this, "Your SD card path has been successfully updated.", 0, Gravity.CENTER);
                    // The dialog stays open while the picker is shown, because the offline button
                    // does not dismiss it.
                    sdCardDialog.dismiss();
                } else {
                    Utility.showToast(this, "Unable to find sdcard location.", 1, Gravity.CENTER);
                }
            } else {
                Utility.showToast(this, "Unable to find sdcard location.", 1, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBackButton) {
            finish();
        }
    }

    /**
     * The layout must be set before initViews looks up the views, and initViews must create the
     * adapter and pager before loadProducts and loadCourseList use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any other setup so that later failures reach the handler.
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
        // Closes any open progress dialog so it is not left attached to a finished activity.
        Utility.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Result contract for onPostExecute: "" means no database could be obtained, "success" means
     * the copy flag was set and the file was already present, and any other value is the path of
     * the source file on the SD card that was copied.
     */
    public class DatabaseCopyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCourseActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            String databaseCopyPath;

            if (!Utility.getProductCode(RoboCourseActivity.this).isEmpty()) {
                StringBuilder buf = new StringBuilder();
                String db_name = Utility.getCourseDbName(RoboCourseActivity.this);
                File dbfile = getDatabasePath(db_name);

                FileCopier fCopier = new FileCopier(RoboCourseActivity.this);

                String path = PreferenceUtil.getValue("pref_key_sdcard_location", "", RoboCourseActivity.this);
                String courseName = Utility.getCourseName(RoboCourseActivity.this);
                String sdCardDatabaseCopyPath = path + File.separator + Utility.getProductCode(RoboCourseActivity.this) + File.separator + courseName + File.separator;
                // Without the per-product copy flag, any existing database file is deleted first
                // so a stale file is never reused. The copy then comes from <sdcard
                // location>/<product code>/<course name>/.
                if (!PreferenceUtil.getValue(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)), false, RoboCourseActivity.this)) {

                    if (dbfile.exists()) {
                        dbfile.delete();
                    }

                    if (!TextUtils.isEmpty(sdCardDatabaseCopyPath) && new File(sdCardDatabaseCopyPath).exists()) {
                        databaseCopyPath = dbfile.getAbsolutePath();
                        fCopier.copyFile(dbfile.getName(), sdCardDatabaseCopyPath, databaseCopyPath.substring(0, databaseCopyPath.lastIndexOf("/") + 1), getResources().getString(R.string.database_password));
                        PreferenceUtil.setValue(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);
                        // The returned path is the SD card source file. onPostExecute uses its
                        // modification time as the sync date for content structure and tests.
                        return buf.append(sdCardDatabaseCopyPath).append(dbfile.getName()).toString();
                    } else {
                        return "";
                    }
                } else {
                    // Flag set and file present: nothing is copied and the sync dates are left as
                    // they are.
                    if (dbfile.exists()) {
                        return "success";
                    } else {
                        if (!TextUtils.isEmpty(sdCardDatabaseCopyPath) && new File(sdCardDatabaseCopyPath).exists()) {
                            databaseCopyPath = dbfile.getAbsolutePath();
                            fCopier.copyFile(dbfile.getName(), sdCardDatabaseCopyPath, databaseCopyPath.substring(0, databaseCopyPath.lastIndexOf("/") + 1), getResources().getString(R.string.database_password));
                            PreferenceUtil.setValue(String.format("%1$s_database_copy", Utility.getProductCode(RoboCourseActivity.this)), true, RoboCourseActivity.this);

                            return buf.append(sdCardDatabaseCopyPath).append(dbfile.getName()).toString();
                        } else {
                            return "";
                        }
                    }
                }
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                if (!result.equalsIgnoreCase("success")) {
                    File file = new File(result);

                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // If the file no longer exists, lastModified returns 0, which formats as the
                    // epoch in the local time zone.
                    long milliSeconds = file.lastModified();
                    String fileModifiedDateTime = dateFormat.format(milliSeconds);

                    if (fileModifiedDateTime != null && !fileModifiedDateTime.isEmpty()) {
                        PreferenceUtil.setValue(String.format("%1$s_%2$s_content_structure", Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this)), fileModifiedDateTime, RoboCourseActivity.this);
                        PreferenceUtil.setValue(String.format("%1$s_%2$s_test", Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this)), fileModifiedDateTime, RoboCourseActivity.this);
                    }
                }

                // checkCourseDatabase dismisses the progress dialog opened in onPreExecute.
                checkCourseDatabase();
            } else {
                // No database was found. If the user has already picked an SD card location for
                // this user and product, the database is downloaded instead; the progress dialog
                // stays up until onRequestRemoved handles the response. Otherwise the user is
                // asked where the SD card is.
                if (PreferenceUtil.getValue(String.format("%1$s_%2$s_pref_key_sdcard_location_set", Utility.getUserCode(RoboCourseActivity.this), Utility.getProductCode(RoboCourseActivity.this)), false, RoboCourseActivity.this)) {
                    ServiceManager.getInstance(RoboCourseActivity.this).getService().downloadCourseDatabase(Utility.getProductCode(RoboCourseActivity.this), RequestType.USER_DOWNLOAD_COURSE_DB, RoboCourseActivity.this);
                } else {
                    Utility.dismissProgressDialog();
                    showSdCardDialog();
                }
            }
        }
    }
}
