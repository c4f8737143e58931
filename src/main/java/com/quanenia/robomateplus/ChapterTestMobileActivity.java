/*
 * Shows the tests for the chapter chosen in preferences as tabs, and keeps a badge on the sync
 * button showing how much data is waiting to sync. onCreate builds the views, then loadTabs reads
 * from the product database which test kinds exist and creates one ChapterTestMobileFragment per
 * tab. setupTabs and the tab listener start a LoadTestsTask for the chosen tab; its results go to
 * the fragment at the tab position selected when it finishes. The sync request results come back
 * through onRequestSucceeded and onRequestFailed, and SyncSettingTask either updates the badge or
 * opens SynchronizeActivity. Only one LoadTestsTask is tracked at a time: a running one is
 * cancelled before the next starts.
 */
package com.quanenia.robomateplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.fragments.ChapterTestMobileFragment;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.AnswerSheet;
import app.exam.model.LearningContent;
import app.sync.JsonSyncParser;

import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

public class ChapterTestMobileActivity extends AppCompatActivity implements View.OnClickListener, RequestObserver {

    TextView backButton;
    TextView titleView;
    TextView subtitleView;
    ViewPager viewPager;
    TabLayout tabLayout;
    TabAdapter tabAdapter;
    TextView syncTextView;
    TextView syncCountView;
    RelativeLayout syncContainer;
    /**
     * Text of the chosen tab; LoadTestsTask compares it with the tab title strings to decide which
     * query to run.
     */
    String selectedTabName;
    /**
     * The newest test-loading task, kept so the next load can cancel it while it is still running.
     */
    LoadTestsTask loadTask;
    /**
     * Starts at 0, so the first load after the tabs are built targets the first tab; the tab
     * listener updates it.
     */
    int selectedTabPosition = 0;

    /**
     * Request code for SynchronizeActivity; onActivityResult recomputes the sync state when this
     * code returns.
     */
    private final int SYNC_ACTIVITY_RESULT = 1001;
    /**
     * Finds the views and styles them from stored preferences, so it must run after setContentView
     * and before anything that touches these fields.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.backbutton);

        titleView = (TextView) findViewById(R.id.title);

        subtitleView = (TextView) findViewById(R.id.subtitle);

        String subtitle = PreferenceUtils.getString2("pref_uservo_productvo_coursedisplayname", "", ChapterTestMobileActivity.this);

        // An empty course name keeps the layout's own subtitle text instead of blanking it.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager_chapter_test);

        tabLayout = (TabLayout) findViewById(R.id.tabs_chapter_test);

        String tabcolor = PreferenceUtils.getString2("pref_key_course_structure_subject_color", "#478fcc", ChapterTestMobileActivity.this);

        try {
            // Whitespace is stripped first so a stored value such as "# 47 8fcc" parses as
            // "#478fcc"; Color.parseColor throws on any string it cannot read, and the catch then
            // applies the default color to both bars.
            tabLayout.setBackgroundColor(Color.parseColor(tabcolor.replaceAll("\\s", "")));
            findViewById(R.id.actionbar_container).setBackgroundColor(Color.parseColor(tabcolor.replaceAll("\\s", "")));
        } catch (Exception ex) {
            tabLayout.setBackgroundColor(Color.parseColor("#478fcc"));
            findViewById(R.id.actionbar_container).setBackgroundColor(Color.parseColor("#478fcc"));
        }

        titleView.setText(PreferenceUtils.getString2("pref_key_course_structure_subject_display_name", "", ChapterTestMobileActivity.this));

        AppUtils.applyTextStyle(this, backButton, "~", Color.WHITE, 0, -1.0F);

        syncTextView = (TextView) findViewById(R.id.txt_sync);

        AppUtils.applyTextStyle(this, syncTextView, "S", Color.WHITE, 0, -1.0F);

        syncCountView = (TextView) findViewById(R.id.txt_sync_count);

        syncContainer = (RelativeLayout) findViewById(R.id.sync_container);

        syncCountView.setBackground(
                AppUtils.createOvalDrawable
                        (getResources().getColor(R.color.performance_header_color), 0, 0));

        // Gives the sync button a different background while pressed and a transparent one in its
        // other states.
        AppUtils.setButtonBackground
                (ChapterTestMobileActivity.this, syncContainer, 0,
                        R.color.transparent_bg, R.color.action_bar_button_pressed,
                        R.color.transparent_bg, R.color.transparent_bg);

        // The progress dialog shown here is dismissed either in onRequestFailed or in
        // SyncSettingTask.onPostExecute for the action-bar endpoint, just before
        // SynchronizeActivity opens.
        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps show only a toast, so no progress dialog is opened that no response
                // would ever close.
                if (AppUtils.isNetworkConnected(ChapterTestMobileActivity.this)) {
                    AppUtils.showProgressDialog(getString(R.string.please_wait), ChapterTestMobileActivity.this);
                    String url = PreferenceUtils.getString2("pref_api_root_url",
                            ChapterTestMobileActivity.this.getResources().getString(R.string.service_url_root),
                            ChapterTestMobileActivity.this) +
                            String.format(getResources().getString(R.string.service_url_user_sync_config),
                                    AppUtils.getUserCode(ChapterTestMobileActivity.this),
                                    AppUtils.getProductCode(ChapterTestMobileActivity.this));

                    // Uses the ACTIONBAR endpoint rather than USER_GET_SYNC_SETTING so that
                    // onRequestSucceeded opens SynchronizeActivity instead of just refreshing the
                    // badge.
                    ServiceController.getInstance(ChapterTestMobileActivity.this).getService().executeRequest(url, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, ChapterTestMobileActivity.this);

                } else {
                    AppUtils.showToast(ChapterTestMobileActivity.this, ChapterTestMobileActivity.this.getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });


    }

    /**
     * Locks orientation to portrait on phones or when portrait mode is enabled, otherwise
     * landscape. Then it tints the status bar with the same subject color as the tab bar.
     */
    private void setupWindow() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Window window = getWindow();

        String tabcolor = PreferenceUtils.getString2("pref_key_course_structure_subject_color", "#478fcc", ChapterTestMobileActivity.this);

        // Setting the status bar color needs API 21, and it only has effect once the translucent
        // flag is cleared and system bar backgrounds are drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color

            try {
                window.setStatusBarColor(Color.parseColor(tabcolor.replaceAll("\\s", "")));
            } catch (Exception ex) {
                window.setStatusBarColor(Color.parseColor("#478fcc"));
            }
        }
    }

    /**
     * Marks pending uploads, then updates the sync badge. Local unsynced-data flags are copied
     * into per-user, per-product preference keys. When online, the sync settings are fetched and
     * SyncSettingTask later sets the badge. When offline, the badge is set at once from
     * AppUtils.getSyncCount.
     */
    private void refreshSyncState() {
        JsonSyncParser parser = new JsonSyncParser();

        ArrayList<Boolean> list = parser.getUnsyncedDataFlags(ChapterTestMobileActivity.this);

        // Indexes 0 to 3 are read, so a list of four or fewer entries skips the marking step but
        // still updates the badge below.
        if (list.size() > 3) {
            boolean checkActivity = list.get(0);
            boolean checkTest = list.get(1);
            boolean checkLecture = list.get(2);
            boolean postActivity = list.get(3);


            if (checkActivity) {
                // The key is built from user and product codes, so user "U1" and product "P9"
                // write "U1_P9_pref_key_activity_upload_diff". A true flag only ever stores 1 here
                // and never resets the key.
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(ChapterTestMobileActivity.this), AppUtils.getProductCode(ChapterTestMobileActivity.this)), 1, ChapterTestMobileActivity.this);
            }

            if (checkTest) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(ChapterTestMobileActivity.this), AppUtils.getProductCode(ChapterTestMobileActivity.this)), 1, ChapterTestMobileActivity.this);
            }

            if (checkLecture) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(ChapterTestMobileActivity.this), AppUtils.getProductCode(ChapterTestMobileActivity.this)), 1, ChapterTestMobileActivity.this);
            }

            if (postActivity) {
                // The fourth flag writes the same activity key as the first, so either flag being
                // true sets it to 1.
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(ChapterTestMobileActivity.this), AppUtils.getProductCode(ChapterTestMobileActivity.this)), 1, ChapterTestMobileActivity.this);
            }
        }

        if (AppUtils.isNetworkConnected(ChapterTestMobileActivity.this)) {

            String url = PreferenceUtils.getString2("pref_api_root_url",
                    getResources().getString(R.string.service_url_root),
                    ChapterTestMobileActivity.this) +
                    String.format(getResources().getString(R.string.service_url_user_sync_config),
                            AppUtils.getUserCode(ChapterTestMobileActivity.this),
                            AppUtils.getProductCode(ChapterTestMobileActivity.this));

            ServiceController.getInstance(ChapterTestMobileActivity.this).getService().executeRequest(url, ApiEndpoint.USER_GET_SYNC_SETTING, ChapterTestMobileActivity.this);
        } else {
            // Offline path: a count above zero shows the number on the badge, and zero or less
            // hides the badge.
            if (AppUtils.getSyncCount(ChapterTestMobileActivity.this) > 0) {
                syncCountView.setVisibility(View.VISIBLE);

                syncCountView.setText(String.valueOf(AppUtils.getSyncCount(ChapterTestMobileActivity.this)));
            } else {
                syncCountView.setVisibility(View.GONE);
            }
        }

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Builds the tabs from three test-type flags for the selected chapter. The flags are read from
     * the product database off the main thread, and the tabs are created on the main thread
     * afterwards.
     */
    private void loadTabs() {
        new AsyncTask<Void, Void, ArrayList<Boolean>>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected ArrayList<Boolean> doInBackground(Void... params) {
                String dbName = AppUtils.getProductDbName(ChapterTestMobileActivity.this);

                ArrayList<Boolean> list = DatabaseController.getInstance(ChapterTestMobileActivity.this).getDatabase(dbName, false).getTestTypeFlags(
                        PreferenceUtils.getString2("pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this));

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<Boolean> list) {

                // Tabs are built only when there are at least three flags and one of the first
                // three is true. Otherwise the pager and tabs are hidden and the no-data message
                // is shown.
                if (list.size() > 2 && (list.get(0) || list.get(1) || list.get(2))) {
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);

                    ChapterTestMobileActivity.this.findViewById(R.id.tv_no_data).setVisibility(View.GONE);

                    tabAdapter = new TabAdapter(getSupportFragmentManager());

                    // Subscribers on either premium plan never get the lecture-tests tab, even
                    // when flag 1 is true. For example, flags [true, true, true] give premium
                    // users two tabs (module, chapter) and other users three.
                    if (AppUtils.getSubscriptionType(ChapterTestMobileActivity.this).equalsIgnoreCase(UserPlanType.PRIMIUM.toString()) || AppUtils.getSubscriptionType(ChapterTestMobileActivity.this).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString())) {
                        if (list.get(0)) {
                            tabAdapter.addFragment(new ChapterTestMobileFragment(), ChapterTestMobileActivity.this.getResources().getString(R.string.module_tests));
                        }
                        if (list.get(2)) {
                            tabAdapter.addFragment(new ChapterTestMobileFragment(), ChapterTestMobileActivity.this.getResources().getString(R.string.chapter_tests));
                        }
                    } else {
                        if (list.get(0)) {
                            tabAdapter.addFragment(new ChapterTestMobileFragment(), ChapterTestMobileActivity.this.getResources().getString(R.string.module_tests));
                        }
                        if (list.get(1)) {
                            tabAdapter.addFragment(new ChapterTestMobileFragment(), ChapterTestMobileActivity.this.getResources().getString(R.string.lecture_tests));
                        }
                        if (list.get(2)) {
                            tabAdapter.addFragment(new ChapterTestMobileFragment(), ChapterTestMobileActivity.this.getResources().getString(R.string.chapter_tests));
                        }
                    }

                    // setupWithViewPager creates the tabs from the adapter's page titles, so the
                    // tag loop must come after it or there would be no tabs to tag.
                    viewPager.setAdapter(tabAdapter);

                    tabLayout.setupWithViewPager(viewPager);

                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        // Each tab's position is stored as its tag. selectTab ignores tabs without
                        // a tag, so untagged tabs would never trigger a load.
                        tabLayout.getTabAt(i).setTag(Integer.valueOf(i));
                    }

                    setupTabs();
                } else {
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    ChapterTestMobileActivity.this.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }


            }
        }.execute();
    }

    /**
     * Selects the tab at selectedTabPosition and starts loading its tests. It then installs the
     * listener that reloads on later tab changes. tab.select() runs before the listener exists, so
     * the first load is started here directly.
     */
    private void setupTabs() {

        // getTabAt returns null for a position outside 0..count-1; only 0 is used on first entry,
        // which exists whenever the count check passes.
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(selectedTabPosition);

            tab.select();

            // The TabLayout's first child holds the tab views, and applyFontsToGroup is given it
            // with the selected position.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

            if (vg != null) {
                AppUtils.applyFontsToGroup(ChapterTestMobileActivity.this, vg, true, selectedTabPosition);
            }

            selectedTabName = tab.getText().toString();

            // A running load is cancelled and its dialog dismissed, because the new task's
            // onPreExecute opens a dialog of its own.
            if (loadTask != null) {
                if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                loadTask = null;
            }

            loadTask = new LoadTestsTask();

            loadTask.execute(selectedTabName);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                // Shared by both listeners: records the tab's position and name, restyles the tab
                // fonts, and replaces any running load with a new LoadTestsTask for that tab.
                private void selectTab(TabLayout.Tab tab) {
                    // When tab.getTag() returns null, the position, name and loaded content all stay as
                    // they were.
                    if (tab.getTag() != null) {
                        selectedTabPosition = tab.getPosition();

                        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

                        if (vg != null) {
                            AppUtils.applyFontsToGroup(ChapterTestMobileActivity.this, vg, true, selectedTabPosition);
                        }

                        selectedTabName = tab.getText().toString();

                        if (loadTask != null) {
                            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                loadTask.cancel(true);
                                AppUtils.dismissProgressDialog();
                            }
                            loadTask = null;
                        }

                        loadTask = new LoadTestsTask();

                        loadTask.execute(selectedTabName);


                    }
                }

                // Reselecting the first tab loads it, then swaps this listener for one that only
                // reacts to new selections. From then on, reselecting any tab does nothing.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        selectTab(tab);

                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab);
                            }
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }
            });


        }
    }

    /**
     * The order matters: the layout must be set before initViews finds views, and initViews must
     * run before loadTabs and refreshSyncState use tabLayout, viewPager and syncCountView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A resource flag decides whether a CrashHandler replaces the default handler for uncaught
        // exceptions on all threads.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ChapterTestMobileActivity.this));
        }

        setContentView(R.layout.chapter_test_mobile_activity);

        initViews();

        setupWindow();

        bindListeners();

        loadTabs();

        refreshSyncState();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SynchronizeActivity's result code is not checked; any return with this request code
        // recomputes the sync badge.
        switch (requestCode) {
            case SYNC_ACTIVITY_RESULT:
                refreshSyncState();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The refresh flag is cleared before the reload runs, so one request to refresh leads to a
        // single reload of sync state and content.
        if (PreferenceUtils.getBoolean2("pref_key_refresh_screen", false, ChapterTestMobileActivity.this)) {

            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, ChapterTestMobileActivity.this);

            refreshSyncState();

            // refresh content

            if (tabLayout != null && tabLayout.getTabCount() > 0) {

                // Reloads the currently selected tab by its title, using the same
                // cancel-then-restart pattern as setupTabs. It does not change
                // selectedTabPosition.
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());

                String selectTabName = tab.getText().toString();

                if (loadTask != null) {
                    if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loadTask.cancel(true);
                        AppUtils.dismissProgressDialog();
                    }
                    loadTask = null;
                }

                loadTask = new LoadTestsTask();

                loadTask.execute(selectTabName);


            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onRequestFailed(RequestItem item) {

        // item.getEndpoint() is called before the null check further down, so that check only
        // guards the toast.
        ApiEndpoint endpoint = item.getEndpoint();
        switch (endpoint) {
            // Only the action-bar sync request opened a progress dialog, so only its failure
            // dismisses one.
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                AppUtils.dismissProgressDialog();
                break;
        }

        // The failure's title is shown as a toast when it is present and non-empty.
        if (item != null && item.getTitle() != null && !item.getTitle().equals("")) {
            AppUtils.showToast(this, item.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    @Override
    public void onRequestSucceeded(RequestItem item) {

        // Both sync-setting endpoints go through SyncSettingTask, which is given the item's title.
        // Other endpoints are ignored.
        ApiEndpoint endpoint = item.getEndpoint();

        switch (endpoint) {
            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                new SyncSettingTask(endpoint).execute(item.getTitle());
                break;
        }
    }

    /**
     * Runs the parser's download-diff update off the main thread, then acts on the main thread
     * according to the endpoint it was built with.
     */
    public class SyncSettingTask extends AsyncTask<String, Void, Object> {

        ApiEndpoint requestType;

        public SyncSettingTask(ApiEndpoint endpoint) {
            requestType = endpoint;
        }

        @Override
        protected Object doInBackground(String... params) {
            switch (requestType) {
                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    JsonSyncParser parser = new JsonSyncParser();
                    // params[0] is the title string from the succeeded RequestItem, passed on
                    // unchanged to updateDownloadDiffFlags.
                    parser.updateDownloadDiffFlags(params[0], ChapterTestMobileActivity.this);
                    break;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Object result) {

            switch (requestType) {
                case USER_GET_SYNC_SETTING:
                    // Reads the count only after the parser has run in doInBackground, so the
                    // badge reflects the updated flags.
                    if (AppUtils.getSyncCount(ChapterTestMobileActivity.this) > 0) {
                        syncCountView.setVisibility(View.VISIBLE);

                        syncCountView.setText(String.valueOf(AppUtils.getSyncCount(ChapterTestMobileActivity.this)));
                    } else {
                        syncCountView.setVisibility(View.GONE);
                    }
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // The dialog from the sync button tap is closed before SynchronizeActivity
                    // opens. Its return goes to onActivityResult, which refreshes the badge again.
                    AppUtils.dismissProgressDialog();

                    Intent syncIntent = new Intent(ChapterTestMobileActivity.this, SynchronizeActivity.class);

                    startActivityForResult(syncIntent, SYNC_ACTIVITY_RESULT);
                    break;
            }
        }
    }

    /**
     * Loads the list of tests for one tab title from the product database. It shows a progress
     * dialog while loading, then hands the list to the fragment of the tab selected when it
     * finishes.
     */
    public class LoadTestsTask extends AsyncTask<String, Void, Object> {

        String tabType;

        @Override
        protected Object doInBackground(String... params) {

            tabType = params[0];

            String dbName = AppUtils.getProductDbName(ChapterTestMobileActivity.this);

            ArrayList<LearningContent> contents = new ArrayList<>();

            // get tests

            String batchcode = "0", centercode = "0";

            try {
                batchcode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", ChapterTestMobileActivity.this);

                centercode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", ChapterTestMobileActivity.this);

                String userSelectedBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", ChapterTestMobileActivity.this);

                batchcode = TextUtils.isEmpty(userSelectedBatchCode) ? batchcode : userSelectedBatchCode;
            } catch (Exception ex) {
                if (ChapterTestMobileActivity.this.getResources().getBoolean(R.bool.is_debug_enabled))
                    ex.printStackTrace();
            }

            // The tab title picks the query; each branch passes its own fixed code string to
            // getChapterTests. A title matching none of the three returns the empty list created
            // above.
            if (tabType.equals(ChapterTestMobileActivity.this.getResources().getString(R.string.module_tests))) {
                contents = DatabaseController.getInstance(ChapterTestMobileActivity.this).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this),
                        "02", AppUtils.getProductCode(ChapterTestMobileActivity.this), AppUtils.getUserCode(ChapterTestMobileActivity.this), centercode, batchcode);
            } else if (tabType.equals(ChapterTestMobileActivity.this.getResources().getString(R.string.lecture_tests))) {
                contents = DatabaseController.getInstance(ChapterTestMobileActivity.this).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this),
                        "'04'", AppUtils.getProductCode(ChapterTestMobileActivity.this), AppUtils.getUserCode(ChapterTestMobileActivity.this), centercode, batchcode);

                if (contents != null && contents.size() > 0) {
                    for (LearningContent content : contents) {
                        // A subjective lecture test that already has answer sheets for this user
                        // gets an attempt count of "1", even if the stored count says otherwise.
                        if (content.getTestCategoryName() != null && content.getTestCategoryName().equalsIgnoreCase("subjective")) {
                            ArrayList<AnswerSheet> answerSheetList = DatabaseController.getInstance(ChapterTestMobileActivity.this).getDatabase(dbName, false)
                                    .getAnswerSheets(content.getContentTypeCode(), content.getTestCode(), AppUtils.getUserCode(ChapterTestMobileActivity.this));

                            if (answerSheetList != null && answerSheetList.size() > 0) {
                                content.setTestAttemptCount("1");
                            }
                        }
                    }
                }
            } else if (tabType.equals(ChapterTestMobileActivity.this.getResources().getString(R.string.chapter_tests))) {
                contents = DatabaseController.getInstance(ChapterTestMobileActivity.this).getDatabase(dbName, false).getChapterTests(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", ChapterTestMobileActivity.this),
                        "'05','06'", AppUtils.getProductCode(ChapterTestMobileActivity.this), AppUtils.getUserCode(ChapterTestMobileActivity.this), centercode, batchcode);

                if (contents != null && contents.size() > 0) {
                    for (LearningContent content : contents) {
                        if (content.getTestCategoryName() != null && content.getTestCategoryName().equalsIgnoreCase("subjective")) {
                            ArrayList<AnswerSheet> answerSheetList = DatabaseController.getInstance(ChapterTestMobileActivity.this).getDatabase(dbName, false)
                                    .getAnswerSheets(content.getContentTypeCode(), content.getTestCode(), AppUtils.getUserCode(ChapterTestMobileActivity.this));

                            if (answerSheetList != null && answerSheetList.size() > 0) {
                                // Chapter tests also get solution status "R" when answer sheets
                                // exist, which lecture tests do not.
                                content.setSolutionStatus("R");
                                content.setTestAttemptCount("1");
                            }
                        }
                    }
                }
            }

            return contents;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), ChapterTestMobileActivity.this);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The dialog is dismissed before the fragment lookup, so it closes even if the lookup
            // below throws.
            AppUtils.dismissProgressDialog();

            try {
                ArrayList<LearningContent> contents = (ArrayList<LearningContent>) result;

                TabAdapter adapter = (TabAdapter) viewPager.getAdapter();

                // Uses the tab selected now, not the one the task was started for. Selecting a tab
                // cancels and restarts the task, so the two normally match.
                ChapterTestMobileFragment fragment = (ChapterTestMobileFragment) adapter.getItem(tabLayout.getSelectedTabPosition());

                // Any failure here, such as a missing adapter or a cast that does not match, is
                // only printed, and the fragment then shows no update.
                fragment.showTests(contents);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fragments and titles are kept in parallel lists, so index i in one matches index i in the
     * other. getItem returns the fragment, getCount() the count and getPageTitle the title at a position.
     */
    class TabAdapter extends FragmentPagerAdapter {

        /**
         * loadTabs adds every fragment before the adapter is handed to the ViewPager. getCount
         * depends only on this list, while getPageTitle reads the parallel title list.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public TabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to FragmentPagerAdapter, so existing pages keep their positions when the
            // data changes.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

}
