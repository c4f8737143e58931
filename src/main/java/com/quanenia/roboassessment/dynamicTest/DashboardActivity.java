/*
 * Shows the dynamic-test dashboard: a horizontal list of the user's products on top, and below it
 * one tab per stream, each with a pager page listing that stream's tests. On create it records the
 * test type, builds the views, starts a data sync and may register the device. When online it
 * requests the product list; when offline it runs LoadCoursesTask with an empty response string
 * and then lists whatever products the database holds for the user. LoadCoursesTask parses each
 * response in the background. With one product on first launch it opens DynamicTestListActivity
 * directly; otherwise it shows the products, requests series details, and has showCourses turn the
 * parsed streams into tabs. The pager, tab layout, parser and selected tab index are fields shared
 * by the task, showCourses and the tab listeners.
 */
package com.quanenia.roboassessment.dynamicTest;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.roboassessment.dynamicTest.adapter.ProductAdapter;
import com.quanenia.roboassessment.dynamicTest.fragments.DynamicTestListFragment;
import com.quanenia.roboassessment.dynamicTest.fragments.NavigationDrawerFragment;

import app.resource.BoolRes;
import app.resource.ColorResources;
import app.resource.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.RemovalListener;
import app.model.ProductStream;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.crash.TestJsonParser;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.RoboAssesDatabaseController;
import app.controller.ServiceController;
import app.exam.model.CourseProduct;
import app.exam.model.DeviceInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.List;

import lorritra.callback.AlertCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;

public class DashboardActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, RequestObserver, RemovalListener, AlertCallback
{
    /**
     * Pager with one DynamicTestListFragment per stream; showCourses gives it a new adapter each
     * time it runs.
     */
    private ViewPager mViewPager;
    protected RecyclerView productRecyclerView;
    private ProductAdapter mProductAdapter;
    /**
     * Parser used by LoadCoursesTask.doInBackground; initViews creates it during onCreate, before
     * any task can run.
     */
    TestJsonParser dataManager;
    TabLayout mTabLayout;
    TextView subtitleText;
    RelativeLayout subHeaderLayout;
    /**
     * Position of the tab last handled by selectTab. It starts at 0, so the first stream is shown
     * first, and setupTabs selects this position again when the tabs are rebuilt.
     */
    int selectedTabIndex = 0;
    TextView backButton;
    /**
     * Defaults to true but is replaced by the "isFirstTimeLaunch" extra whenever the intent has
     * extras; if the extras lack that key, getBoolean gives false. Only when it is true does a
     * user with exactly one product skip straight to that product's tests.
     */
    boolean firstTimeLaunch = true;
    TextView browseCourseButton;
    DrawerLayout drawerLayout;
    /**
     * Set up only when the standalone flag is on; otherwise it stays null.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setDefaultUncaughtExceptionHandler replaces the default handler for every thread in the
        // process, not only this activity.
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled))
        {
            // Install the app's crash handler
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        PreferenceUtils.putString2("pref_key_test_type", TestType.DYNAMICTEST.toString(), this);
        setContentView(R.layout.activity_dashboard);
        // Must come before setBackListener, applyFonts and the requests below, because they use
        // the views and the parser that initViews looks up or creates.
        initViews();

        setBackListener();

        applyFonts();

        setOrientationAndStatusBar();

        startDataSync();

        // Runs its own background task, independent of the product request below.
        registerDevice();

        // Online path: the progress dialog opened here is closed in onRequestSucceeded or
        // onRequestFailed, since this activity is the observer for the product request.
        if (AppUtils.isNetworkConnected(this))
        {
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);
            ServiceController.getInstance(this).getService().requestProducts(AppUtils.getUserCode(this),
                    ApiEndpoint.DYNAMIC_TEST_PRODUCT_COURSE_LIST, this);
        } else
        {
            // Offline path: the task still runs so stored products can be listed, and the
            // no-internet message is shown alongside them.
            new LoadCoursesTask(ApiEndpoint.DYNAMIC_TEST_PRODUCT_COURSE_LIST).execute("");
            ((TextView) findViewById(ViewIds.tv_no_course_avl)).setText(getResources().getString(StringResources.al_no_internet_msg));
            findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only tabs that carry a tag, which showCourses sets to the stream code. It records
     * the tab position, then looks for the stream whose code matches the tag, ignoring case. For
     * example, tag "SCI" with stream codes ["ART", "sci"] matches at index 1, so the pager moves
     * to the tab's position and the fragment at the selected tab position is given stream 1's
     * product details. If no stream matches, only selectedTabIndex changes.
     */
    private void selectTab(TabLayout.Tab tab, final ArrayList<ProductStream> list)
    {
        if(tab.getTag() !=null)
        {
            selectedTabIndex = tab.getPosition();
            for (int i = 0; i < list.size(); i++) {
                if (tab.getTag().toString().equalsIgnoreCase(list.get(i).getStreamCode()))
                {
                    mViewPager.setCurrentItem(tab.getPosition());
                    ((DynamicTestListFragment) ((TabPagerAdapter) mViewPager
                            .getAdapter()).getItem(mTabLayout.getSelectedTabPosition()))
                            .showTests(list.get(i).getProductDetailsList());

                }
            }
        }
    }
    private void setupTabs(final ArrayList<ProductStream> list) {
        // Does nothing until the tab layout has tabs.
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            TabLayout.Tab tabL = mTabLayout.getTabAt(selectedTabIndex);
            // The listener is attached only after this select(), so the listener is not triggered
            // here; the explicit selectTab call below is what fills the first visible page.
            tabL.select();
            selectTab(tabL, list);
            // setOnTabSelectedListener keeps a single listener, so each rebuild from showCourses
            // replaces the earlier listener instead of adding another.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab, list);
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // The first tab is re-selected once, then a plain listener takes over
                    if(tab.getPosition() == 0) {
                        selectTab(tab, list);
                        // Once the first tab has been handled on reselect, this listener replaces
                        // the current one and ignores reselection, so later reselects of any tab
                        // do nothing.
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab, list);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });

                    }


                }
            });
        }
    }

    /**
     * Holds the fragments and their titles in two parallel lists, filled together by addFragment,
     * so index i in each refers to the same page. getCount, getItem and getPageTitle read those
     * lists. getItem returns the stored instance, which is why selectTab can cast it back to
     * DynamicTestListFragment.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {


                // Defers to PagerAdapter, whose default reports every page as unchanged, so
                // existing pages are kept when the adapter is notified of changes.
                return super.getItemPosition(object);

        }

        public void addFragment(Fragment fragment, String title) {

            // Every underscore becomes a space in the tab title, e.g. "JEE_MAIN" becomes "JEE
            // MAIN".
            if(title.contains("_"))
            {
                title = title.replace("_"," ");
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

    /**
     * An empty list only shows the no-course message. Otherwise it builds a fresh adapter with one
     * fragment per stream, links the tabs to the pager, tags the tabs, styles them and hands the
     * list to setupTabs.
     */
    private void showCourses(ArrayList<ProductStream> seriesList) {


        if (seriesList.size() > 0) {

            findViewById(ViewIds.tv_no_course_avl).setVisibility(View.GONE);

            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

            for (int i = 0; i < seriesList.size(); i++) {
                pagerAdapter.addFragment(DynamicTestListFragment.newInstance(seriesList.get(i).getProductDetailsList()), seriesList.get(i).getStreamName());
            }

            mViewPager.setAdapter(pagerAdapter);

            // Give the TabLayout the ViewPager
            mTabLayout.setupWithViewPager(mViewPager);
            // setupWithViewPager creates the tabs in page order, so tab i belongs to stream i and
            // receives that stream's code as its tag.
            for (int i = 0; i < seriesList.size(); i++) {
                TabLayout.Tab t1 = mTabLayout.getTabAt(i);
                t1.setTag(seriesList.get(i).getStreamCode());
            }


            // The TabLayout's first child is the view group holding the tab views, so fonts are
            // applied to that group.
            ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
            if (vg != null) {
                AppUtils.applyFontsToGroup(DashboardActivity.this, vg, false, 0);
            }
            // Must come after the tags are set, because selectTab ignores untagged tabs.
            setupTabs(seriesList);

        } else {
            findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the device info from CourseController on each call. registerDevice calls this once
     * per field and then sends getDeviceInfo(), so the values it sets reach the request only while
     * the controller returns the same instance.
     */
    private DeviceInfo getUserProfile() {
        return CourseController.getInstance(this).getDeviceInfo();
    }

    private void initViews()
    {
        dataManager = new TestJsonParser();
        // Sets the support action bar before the rest of the views are looked up.
        setupToolbar();

        Bundle bundle = getIntent().getExtras();

        if(bundle != null)
        {
            firstTimeLaunch = bundle.getBoolean("isFirstTimeLaunch");
        }

        subtitleText = (TextView) findViewById(ViewIds.subtitle);
        subHeaderLayout = (RelativeLayout) findViewById(ViewIds.lnrSubHeader);

        // Phones get the small header background and other devices get the tablet one.
        if (AppUtils.isMobileDevice(this))
        {
            subHeaderLayout.setBackground(getResources().getDrawable(DrawableIds.curriculum_bg_small));
        }else
        {
            subHeaderLayout.setBackground(getResources().getDrawable(DrawableIds.tablet_curriculum_bg_big));
        }

        LinearLayout mainContainer = (LinearLayout) findViewById(ViewIds.mainContainer);

        backButton = (TextView) findViewById(ViewIds.backbutton);
        AppUtils.applyTextStyle(this, backButton,"~",-1,0,-1);

        browseCourseButton = (TextView) findViewById(ViewIds.browseCourse);

        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);

        // Standalone builds set up and unlock the navigation drawer, leaving it closed. Other
        // builds lock it closed so it cannot be swiped open.
        if(getResources().getBoolean(BoolRes.is_standalone_dynamic_test)) {
            mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(ViewIds.navigation_drawer);
            mNavigationDrawerFragment.setUp(ViewIds.navigation_drawer, drawerLayout);
            drawerLayout.closeDrawer(Gravity.LEFT);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else
        {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        productRecyclerView =  (RecyclerView) findViewById(ViewIds.recyclerView_product);
        // Tells RecyclerView that the list's own size does not change when the adapter content
        // does.
        productRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);
        // Starts empty; LoadCoursesTask.onPostExecute fills it through setProducts.
        mProductAdapter = new ProductAdapter(this, this, true);
        productRecyclerView.setAdapter(mProductAdapter);

        // These are looked up last; showCourses, setupTabs and selectTab depend on them.
        mViewPager = (ViewPager) findViewById(ViewIds.viewpager_test_series);
        mTabLayout = (TabLayout) findViewById(ViewIds.tablayout_stream);
    }

    /**
     * In every build the home button is enabled and the title hidden. Only non-standalone builds
     * show the up arrow, whose press onOptionsItemSelected turns into finish().
     */
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        boolean isStandaloneDynamicTest = getResources().getBoolean(BoolRes.is_standalone_dynamic_test);

        actionBar.setHomeButtonEnabled(true);
        if(isStandaloneDynamicTest)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }else
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        actionBar.setDisplayShowTitleEnabled(false);
    }
    private void applyFonts()
    {
        AppUtils.setViewTypeface(DashboardActivity.this, subtitleText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(DashboardActivity.this, browseCourseButton, getString(StringResources.opensans_regular_2));
    }

    private void setOrientationAndStatusBar()
    {
        // Phones, or devices with portrait mode enabled, follow the sensor within portrait; all
        // others follow it within landscape.
        if(AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // setStatusBarColor exists only from Lollipop, so older versions keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(ColorResources.course_selection_action_bar));
        }

        PreferenceUtils.putBoolean2("pref_key_killapp_popup_show", true, this);
    }

    /**
     * Registers only when online and the forceful-register preference is true; the preference
     * defaults to the is_forceful_register resource. Both success and failure of the registration
     * request set it to false, so later launches skip this while it stays false.
     */
    private void registerDevice()
    {
        boolean is_forceful_register_new = PreferenceUtils.getBoolean2("pref_key_is_forceful_register_new", getResources().getBoolean(BoolRes.is_forceful_register), this);
        if (AppUtils.isNetworkConnected(this)
                && is_forceful_register_new
                )
        {
            new AsyncTask<Void, Void, String[]>()
            {
                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                }

                @Override
                protected String[] doInBackground(Void... params)
                {
                    // Both ids start as "", so the array always has those slots set. An exception
                    // from either lookup is printed and swallowed, and anything already obtained
                    // is kept; e.g. a token read before the advertising-id lookup fails is still
                    // returned.
                    String gcmId = "";
                    String googleAdverID = "";
                    try
                    {
                        gcmId = FirebaseInstanceId.getInstance().getToken();

                        if(TextUtils.isEmpty(gcmId))
                        {
                            gcmId ="";
                        }

                        googleAdverID = AdvertisingIdClient.getAdvertisingIdInfo(DashboardActivity.this).getId();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Index 0 holds the messaging token and index 1 the advertising id;
                    // onPostExecute reads them by these positions.
                    String[] gcmGAdverID = new String[2];
                    gcmGAdverID[0] = gcmId;
                    gcmGAdverID[1] = googleAdverID;

                    return gcmGAdverID;
                }

                @Override
                protected void onPostExecute(String[] gcmGAdverID)
                {
                    // Runs on the main thread: it stores the token, fills the device profile, then
                    // sends the registration. Its outcome reaches onRequestSucceeded or
                    // onRequestFailed under USER_DEVICE_REGISTRATION.
                    PreferenceUtils.putString2("pref_key_gcm_id", gcmGAdverID[0], DashboardActivity.this);

                    getUserProfile().setDeviceID(AppUtils.getAndroidId(DashboardActivity.this));
                    getUserProfile().setDeviceImeiNo(AppUtils.getDeviceImei(DashboardActivity.this));
                    getUserProfile().setGcmID(gcmGAdverID[0]);
                    getUserProfile().setManufacturer(AppUtils.getDeviceManufacturer());
                    getUserProfile().setModel(AppUtils.getDeviceModel());
                    getUserProfile().setVersion(AppUtils.getAppVersionName(DashboardActivity.this));
                    getUserProfile().setWifiMacID(AppUtils.getWifiMacAddress(DashboardActivity.this));
                    getUserProfile().setDeviceSerialNo(AppUtils.getDeviceSerial());
                    getUserProfile().setDeviceOS(AppUtils.getOsVersion());
                    getUserProfile().setGoogleAdvertisingID(gcmGAdverID[1]);

                    ServiceController.getInstance(DashboardActivity.this).getService()
                            .registerDevice("", "", CourseController.getInstance(DashboardActivity.this).getDeviceInfo(),
                                    ApiEndpoint.USER_DEVICE_REGISTRATION, DashboardActivity.this);

                }
            }.execute();
        }
    }

    private void setBackListener(){
        backButton.setOnClickListener(this);
    }

    private void startDataSync()
    {
        // Sync starts only when online; offline launches skip it entirely.
        if (AppUtils.isNetworkConnected(this)) {
            MTDataSyncService.startSync(this, "0", AppUtils.getProductCode(DashboardActivity.this)
                    , AppUtils.getUserCode(DashboardActivity.this));
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, String optionName)
    {
        String syncTitle = getResources().getString(StringResources.title_section_sync);
        String courseTitle = getResources().getString(StringResources.title_section_course);
        String shareTitle = getResources().getString(StringResources.title_section_share);
        String contentSettingTitle = getResources().getString(StringResources.title_section_content_setting);
        String aboutTitle = getResources().getString(StringResources.title_section_about);
        String referralsTitle = getResources().getString(StringResources.title_section_referals);

        if(optionName.equalsIgnoreCase(syncTitle) || optionName.equalsIgnoreCase(courseTitle))
        {
        } else if (optionName.equalsIgnoreCase(shareTitle))
        {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(StringResources.app_name_robomate));
            String shareText = String.format(getResources().getString(StringResources.msg_app_share), PreferenceUtils.getString2("pref_key_referal_code", "", this).toUpperCase())
                        + " http://link.example/share";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, "Share Robomate+"));
        } else if (optionName.equalsIgnoreCase(contentSettingTitle) || optionName.equalsIgnoreCase(aboutTitle))
        {
        } else if (optionName.equalsIgnoreCase(referralsTitle))
        {
        }
    }

    @Override
    public void onRequestFailed(RequestItem requestItem)
    {
        String message = "";

        if (requestItem != null && requestItem.getTitle() != null
                && !requestItem.getTitle().equals(""))
        {
            // Status 600 only closes the progress dialog, without a message
            if(requestItem.getPriority() == 600)
            {
                AppUtils.dismissProgressDialog();
                return;
            } else if (requestItem.getEndpoint().equals(ApiEndpoint.USER_DEVICE_REGISTRATION))
            {
                PreferenceUtils.putBoolean2("pref_key_is_forceful_register_new", false, this);
                return;
            } else
            {
                AppUtils.dismissProgressDialog();

                message = requestItem.getTitle();
            }
        }else
        {
            AppUtils.dismissProgressDialog();
            message = getResources().getString(StringResources.generic_error);
        }

        AppUtils.showToast(DashboardActivity.this, message, 0 ,Gravity.CENTER);
    }

    @Override
    public void onAlertResult(Object pv_objData)
    {
        finish();
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem)
    {
        switch (requestItem.getEndpoint())
        {
            case DYNAMIC_TEST_PRODUCT_COURSE_LIST:
                // Closed here because the task's onPreExecute opens it again, so it stays up while
                // parsing runs.
                AppUtils.dismissProgressDialog();

                new LoadCoursesTask(ApiEndpoint.DYNAMIC_TEST_PRODUCT_COURSE_LIST).execute(requestItem.getTitle());
                break;
            case DYNAMIC_TEST_SERIES_DETAILS:
                break;
            case USER_DEVICE_REGISTRATION:
                PreferenceUtils.putBoolean2("pref_key_is_forceful_register_new", false, DashboardActivity.this);
                break;
        }
    }

    @Override
    public void onProductClick(Object courseProduct) {

        CourseProduct product = (CourseProduct) courseProduct;
        Intent intent = new Intent(DashboardActivity.this, DynamicTestListActivity.class);
        intent.putExtra("productCode", product.getProductCode());
        intent.putExtra("testSeriesName", product.getProductName());
        intent.putExtra("type", product.getSubscriptionType());

        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if(getResources().getBoolean(BoolRes.is_standalone_dynamic_test))
        {
            Snackbar.make(subtitleText,
                    getResources().getString(StringResources.al_exit_app),
                    Snackbar.LENGTH_LONG
            ).setAction(getResources().getString(StringResources.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAffinity();
                }
            }).show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // backButton is the only view given this listener, through setBackListener.
        if(view == backButton)
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow is shown only outside standalone builds (see setupToolbar), so only there
        // does home close the screen. Every item still goes to super.
        if(!getResources().getBoolean(BoolRes.is_standalone_dynamic_test)){
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner task that uses the activity's parser, views and fields. requestType chooses both the
     * parse step in the background and the UI step afterwards. The PRODUCT_COURSE_LIST step does
     * not use the value that parseProducts returns; onPostExecute reads the user's products from
     * the database instead.
     */
    public class LoadCoursesTask extends AsyncTask<String, Void, Object>
    {
        ApiEndpoint requestType;
        /**
         * Starts empty and is replaced only by parseStreams, so a product-list run leaves it
         * empty.
         */
        ArrayList<ProductStream> seriesList = new ArrayList<>();

         public LoadCoursesTask(ApiEndpoint requestType)
         {
             this.requestType = requestType;
         }
         @Override
         protected Object doInBackground(String... params)
         {
             switch (requestType)
             {
                 case DYNAMIC_TEST_PRODUCT_COURSE_LIST:
                     dataManager.parseProducts(DashboardActivity.this, params[0]);
                     break;
                 case DYNAMIC_TEST_SERIES_DETAILS:
                     seriesList = dataManager.parseStreams(DashboardActivity.this, params[0]);
                     break;
             }
             return null;
         }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            switch (requestType)
            {
                case DYNAMIC_TEST_PRODUCT_COURSE_LIST:
                    // Reads the products stored for the current user from the database whose name
                    // comes from resources.
                    ArrayList<CourseProduct> courseProductList = RoboAssesDatabaseController.getInstance(DashboardActivity.this)
                            .getRoboAssesData(getResources().getString(StringResources.roboasses_db_name))
                            .getUserProducts(AppUtils.getUserCode(DashboardActivity.this));

                    if(courseProductList.size() > 0) {
                        // Shortcut: on a first launch with exactly one product, that product's
                        // tests open at once and the dashboard finishes. With two products, or
                        // when the launch flag is false, the product list is shown instead.
                        if(firstTimeLaunch && courseProductList.size() == 1)
                        {
                            CourseProduct product = courseProductList.get(0);
                            AppUtils.dismissProgressDialog();
                            Intent intent = new Intent(DashboardActivity.this, DynamicTestListActivity.class);
                            intent.putExtra("productCode", product.getProductCode());
                            intent.putExtra("testSeriesName", product.getProductName());
                            intent.putExtra("type", product.getSubscriptionType());
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            productRecyclerView.setVisibility(View.VISIBLE);
                            mProductAdapter.setProducts(courseProductList);
                            mProductAdapter.notifyDataSetChanged();
                            // Series details are fetched only after the product list is shown.
                            // When that request's outcome arrives in onRequestSucceeded, the
                            // response is parsed into tabs. When it arrives in onRequestFailed, the
                            // no-data message is shown instead.
                            if (AppUtils.isNetworkConnected(DashboardActivity.this)) {
                                ServiceController
                                        .getInstance(DashboardActivity.this)
                                        .getService()
                                        .requestSeriesDetails(
                                                AppUtils.getUserCode(DashboardActivity.this),
                                                ApiEndpoint.DYNAMIC_TEST_SERIES_DETAILS,
                                                new RequestObserver() {
                                                    @Override
                                                    public void onRequestFailed(RequestItem requestItem) {
                                                        AppUtils.dismissProgressDialog();
                                                        ((TextView) findViewById(ViewIds.tv_no_course_avl))
                                                                .setText(getResources().getString(StringResources.dynamic_test_no_data_fount));
                                                        findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onRequestSucceeded(RequestItem requestItem) {
                                                        AppUtils.dismissProgressDialog();
                                                        new LoadCoursesTask(ApiEndpoint.DYNAMIC_TEST_SERIES_DETAILS).execute(requestItem.getTitle());
                                                    }
                                                });
                            } else {
                                AppUtils.dismissProgressDialog();
                                ((TextView) findViewById(ViewIds.tv_no_course_avl))
                                        .setText(getResources().getString(StringResources.al_no_internet_msg));
                                findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                    {
                        // No products: the header collapses to a transparent, wrap-height bar, the
                        // divider, browse button and product list are hidden, and the subtitle
                        // asks the user to pick a first test. Series details are still requested,
                        // exactly as in the branch above.
                        subHeaderLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        subHeaderLayout.setLayoutParams( param );

                        findViewById(ViewIds.divider_container).setVisibility(View.GONE);
                        findViewById(ViewIds.browseCourse).setVisibility(View.GONE);
                        subtitleText.setText(getResources().getString(StringResources.select_first_test));

                        productRecyclerView.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams subParam = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // This rule applies only while the tab layout's parent is a
                        // RelativeLayout; it places the tabs below the product list container.
                        subParam.addRule(RelativeLayout.BELOW, ViewIds.lnrProductListContainer);

                        mTabLayout.setLayoutParams(subParam);

                        if (AppUtils.isNetworkConnected(DashboardActivity.this)) {
                            ServiceController.getInstance(DashboardActivity.this)
                                    .getService().requestSeriesDetails(
                                    AppUtils.getUserCode(DashboardActivity.this),
                                    ApiEndpoint.DYNAMIC_TEST_SERIES_DETAILS,
                                    new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem) {
                                            AppUtils.dismissProgressDialog();
                                            ((TextView) findViewById(ViewIds.tv_no_course_avl))
                                                    .setText(getResources().getString(StringResources.dynamic_test_no_data_fount));

                                            findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem) {
                                            AppUtils.dismissProgressDialog();
                                            new LoadCoursesTask(ApiEndpoint.DYNAMIC_TEST_SERIES_DETAILS).execute(requestItem.getTitle());
                                        }
                                    });
                        } else {
                            AppUtils.dismissProgressDialog();
                            ((TextView) findViewById(ViewIds.tv_no_course_avl))
                                    .setText(getResources().getString(StringResources.al_no_internet_msg));

                            findViewById(ViewIds.tv_no_course_avl).setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case DYNAMIC_TEST_SERIES_DETAILS:
                    // Series-detail path: the streams parsed in the background become tabs.
                    AppUtils.dismissProgressDialog();
                    showCourses(seriesList);
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), DashboardActivity.this);
        }

    }
}
