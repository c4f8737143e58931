/*
 * Shows the current user's messages one month at a time, with twelve month tabs over a pager of
 * list fragments and a dialog for picking month and year. Choosing a tab or confirming the dialog
 * sets the shared month and year fields and calls loadMessages, which either asks the server for
 * the month's list or starts LoadMessagesTask to read the local store. A server reply comes back
 * through onRequestSucceeded, which starts LoadMessagesTask with the reply text. The task parses
 * and stores the messages off the UI thread, then hands the month's stored page to that month's
 * fragment. A step counter drives a help tour of popups through the PopupListener callbacks, and
 * on the two-pane layout the tour continues in the detail fragment.
 */
package com.quanenia.messages;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.messages.detail.MessageDetailFragment;
import com.quanenia.messages.detail.MessageListFragment;

import app.main.ColorResources;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;
import app.api.CacheStore;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Message;
import app.exam.model.MessageAttachment;
import api.request.ApiRequestFactory;

import lorritra.popup.PopupListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the observer for message-list requests, and as the listener
 * for help popups.
 */
public class MessageListActivity extends AppCompatActivity implements OnClickListener, RequestObserver, PopupListener {

    /**
     * Holds the twelve month pages; page index is always month minus one.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Kept so LoadMessagesTask can reach a month's fragment through the adapter.
     */
    MonthPagerAdapter pagerAdapter;
    /**
     * One-based month (1 to 12) that is shown or about to be loaded; the month picker also writes
     * it directly.
     */
    int month = 0;
    /**
     * Year whose messages are shown; the picker keeps it between 2015 and the current year.
     */
    int year;
    /**
     * Month and year copied when a server request is sent, so the reply is stored under the month
     * it was asked for, even if month or year changed while it was pending.
     */
    int requestMonth, requestYear;

    /**
     * These header views are matched by identity in onClick.
     */
    TextView backButton, calendarText, yearText, infoButton;

    FloatingActionButton composeFab;


    /**
     * The orientation test is the same one onCreate uses to pick the layout, so phone or portrait
     * layouts stay in portrait and the two-pane layout stays in landscape.
     */
    private void applyWindowSettings() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // On Lollipop and later, the status bar takes the header color; the translucent flag is
        // cleared and the bar-background flag set so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(ColorResources.message_header_color));
        }
    }

    /**
     * Chooses between a server request and a read of the local store, based on whether a download
     * date is stored for this year, month and user.
     */
    private void loadMessages() {
        // Month is not zero-padded, so year Y, month 3 and user code U give the key
        // "Y_3_U_pref_message_last_downloaddate"; parseMessages builds the same key when it saves
        // a date.
        String key = String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(year), String.valueOf(month), AppUtils.getUserCode(MessageListActivity.this));

        String dt = PreferenceUtils.getString2(key, "", this);
        // No stored date means nothing has been saved for this month yet, so the full list must
        // come from the server.
        if (TextUtils.isEmpty(dt)) {
            if (AppUtils.isNetworkConnected(this)) {
                AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), this);
                // The reply is handled later in onRequestSucceeded, which reads these copies
                // rather than month and year.
                requestMonth = month;
                requestYear = year;
                // The stored date (empty here) is sent with the request. The result or failure
                // comes back to this activity's RequestObserver methods, which also dismiss the
                // progress dialog.
                ServiceController.getInstance(this).getService().getMessageList(AppUtils.getUserCode(this), String.valueOf(month), String.valueOf(year), dt, ApiEndpoint.USER_GET_MESSAGE_LIST, this);
            } else {
                AppUtils.showToast(MessageListActivity.this, getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            // Calendar.MONTH is zero-based, so one is added to compare it with the one-based month
            // field.
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            int currentMonth = c.get(Calendar.MONTH) + 1;
            // The current month is re-requested every time, passing the stored date. Past months
            // with a stored date are read only from the local store.
            if (year == currentYear && month == currentMonth) {
                if (AppUtils.isNetworkConnected(MessageListActivity.this)) {
                    AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), MessageListActivity.this);
                    requestMonth = month;
                    requestYear = year;
                    ServiceController.getInstance(MessageListActivity.this).getService().getMessageList(AppUtils.getUserCode(MessageListActivity.this), String.valueOf(month), String.valueOf(year), dt, ApiEndpoint.USER_GET_MESSAGE_LIST, MessageListActivity.this);
                } else {
                    AppUtils.showToast(MessageListActivity.this, getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                }

            } else {
                // A running task is cancelled before a new one starts. A cancelled AsyncTask skips
                // onPostExecute, so its progress dialog is dismissed here.
                if (loadTask != null) {
                    if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loadTask.cancel(true);
                        AppUtils.dismissProgressDialog();
                    }
                    loadTask = null;
                }
                loadTask = new MessageListActivity.LoadMessagesTask();
                // An empty string is not valid JSON, so parseMessages catches the JSONException
                // and stores nothing; the task then only reads the month's cached page.
                loadTask.execute("");
            }
        }
    }

    /**
     * Besides finding the views, this sets year and month to today, which setupViewPager and
     * setupTabSelection rely on, so it must run before them.
     */
    private void bindViews() {
        // Initialize Views
        backButton = (TextView) findViewById(ViewIds.message_backbutton);

        AppUtils.applyTextStyle(this, backButton, "~", Color.WHITE, 0, -1);

        viewPager = (ViewPager) findViewById(ViewIds.viewpager_message_list);

        tabLayout = (TabLayout) findViewById(ViewIds.tabs_month_list);



        calendarText = (TextView) findViewById(ViewIds.txt_calender);
        infoButton = (TextView) findViewById(ViewIds.info_button);
        // Used as the anchor view for the first help step.
        iconContainer = (LinearLayout) findViewById(ViewIds.iconContainer);


        AppUtils.applyTextStyle(this, calendarText, "G", Color.WHITE, 0, -1);
        AppUtils.applyTextStyle(this, infoButton, "\u0169", Color.WHITE, 0, -1);

        TextView txtNoDataAvailable = (TextView) findViewById(ViewIds.txt_no_data_available);

        yearText = (TextView) findViewById(ViewIds.txt_year);


        composeFab = (FloatingActionButton) findViewById(ViewIds.compose_message_fab);


        // Month is stored one-based, so a Calendar.MONTH of 2 becomes month 3 and selects tab
        // index 2.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        yearText.setText("" + year);
        month = c.get(Calendar.MONTH) + 1;


        // Gives the three header buttons a transparent normal background and the header's pressed
        // color when touched.
        AppUtils.setButtonBackground(this, backButton, 0, ColorResources.transparent_bg, ColorResources.message_header_pressed_color, ColorResources.transparent_bg, ColorResources.message_header_pressed_color);
        AppUtils.setButtonBackground(this, infoButton, 0, ColorResources.transparent_bg, ColorResources.message_header_pressed_color, ColorResources.transparent_bg, ColorResources.message_header_pressed_color);
        AppUtils.setButtonBackground(this, calendarText, 0, ColorResources.transparent_bg, ColorResources.message_header_pressed_color, ColorResources.transparent_bg, ColorResources.message_header_pressed_color);


    }

    /**
     * All four views share onClick, which tells them apart by reference.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        calendarText.setOnClickListener(this);
        composeFab.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    /**
     * Holds fragments created up front instead of building them on demand, so getItem returns the
     * same MessageListFragment instance each time and LoadMessagesTask can fill it by index.
     */
    class MonthPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragment and title lists stay index-aligned because both are appended together.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * The inherited result leaves existing pages in place when the adapter is notified of
         * changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; an index outside 0 to 11 throws from the list.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Selects the current month's tab and loads it once before any listener is attached, so that
     * first selection does not trigger a second load.
     */
    private void setupTabSelection() {
        // With no tabs there is nothing to select, and no load or listener is set up.
        if (tabLayout != null && tabLayout.getTabCount() > 0) {


            // Tab index is month minus one, so month 3 selects the third tab.
            tabLayout.getTabAt(month - 1).select();


            //Change tabs fonts
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            // The tab strip's first child holds the tab views, so fonts are applied to it.
            if (vg != null)
                AppUtils.applyFontsToGroup(this, vg, false, 0);
            loadMessages();
            // From here on, every tab change sets month from the tab position and reloads.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


                // Tab position 0 to 11 maps to month 1 to 12.
                private void selectMonth(TabLayout.Tab tab) {

                    month = tab.getPosition() + 1;
                    loadMessages();
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // The first tab loads once here, then this callback is replaced by a no-op
                    if (tab.getPosition() == 0) {
                        selectMonth(tab);
                        // The replacement listener still loads on onTabSelected; from then on,
                        // only reselect and unselect do nothing.
                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab selectedTab) {

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab selectedTab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab selectedTab) {
                                selectMonth(selectedTab);
                            }
                        });
                    }
                }

                // Leaving a tab needs no work because the newly selected tab triggers the load.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a different tab is the usual path into loadMessages after the
                    // first load.
                    selectMonth(tab);

                }


            });


        }
    }

    /**
     * Builds twelve pages in calendar order, links the tabs to them, selects the current month,
     * and starts the help tour on first use.
     */
    private void setupViewPager() {
        pagerAdapter = new MonthPagerAdapter(getSupportFragmentManager());
        // The order of this list fixes page and tab index as month minus one.
        List<String> monthsList = Arrays.asList(new String[]{getResources().getString(StringResources.january), getResources().getString(StringResources.february),
                getResources().getString(StringResources.march), getResources().getString(StringResources.april),
                getResources().getString(StringResources.may), getResources().getString(StringResources.june), getResources().getString(StringResources.july),
                getResources().getString(StringResources.august), getResources().getString(StringResources.september),
                getResources().getString(StringResources.october), getResources().getString(StringResources.november),
                getResources().getString(StringResources.december)});

        for (int i = 0; i < monthsList.size(); i++) {
            // Each month gets its own fragment instance, filled later by LoadMessagesTask.
            pagerAdapter.addFragment(new MessageListFragment(), monthsList.get(i));
        }
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < monthsList.size(); i++) {
            // Tab tags hold the one-based month, so index 0 is tagged 1 and index 11 is tagged 12.
            tabLayout.getTabAt(i).setTag((i + 1));

        }

        //Change tabs fonts
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // Fonts are applied only after the tabs exist, since setupWithViewPager created them.
        if (vg != null)
            AppUtils.applyFontsToGroup(this, vg, false, 0);


        // Must follow tab creation because it selects a tab by index.
        setupTabSelection();

        // Defaults to true, so the tour appears until onHelpDismissed or a skip turns the flag
        // off.
        if (PreferenceUtils.getBoolean2("pref_key_is_help_show_message", true, this)) {
            showHelp();
        }
    }

    /**
     * Parses a server reply (or nothing, for an empty string) in the background, then delivers the
     * stored page for taskMonth and taskYear to the matching fragment.
     */
    public class LoadMessagesTask extends AsyncTask<String, Void, Object> {

        // Month and year are taken on the UI thread when the task is created.
        int taskMonth = month, taskYear = year;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible while parsing
            // and reading.
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), MessageListActivity.this);
        }

        @Override
        protected Object doInBackground(String... diffDate) {
            // Parsing stores the messages first, so the page read below includes anything this
            // reply just saved.
            parseMessages(diffDate[0], taskMonth, taskYear);

            String dbName = getResources().getString(StringResources.student_db_name);
            CacheStore store = DatabaseController.getInstance(MessageListActivity.this).getContent(dbName);
            // The page is read with the task's own month and year, not the activity fields, which
            // may have changed by now.
            return store.getMessagesPage(AppUtils.getUserCode(MessageListActivity.this), taskMonth, taskYear);

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Dismisses the dialog shown in onPreExecute, or the one shown before a server
            // request.
            AppUtils.dismissProgressDialog();
            // With user code U and product code P, the key is
            // "U_P_pref_key_message_download_diff", reset to zero after each load.
            String diffKey = String.format("%1$s_%2$s_pref_key_message_download_diff", AppUtils.getUserCode(MessageListActivity.this), AppUtils.getProductCode(MessageListActivity.this));
            PreferenceUtils.putInt2(diffKey, 0, MessageListActivity.this);
            try {
                // A result of another type throws ClassCastException, which the catch below
                // swallows, so the fragment keeps its old list.
                CopyOnWriteArrayList<Message> messages = (CopyOnWriteArrayList<Message>) result;
                ((MessageListFragment) ((MonthPagerAdapter) viewPager.getAdapter()).getItem(taskMonth - 1)).setMessages(messages);
                // The refresh flag is cleared only after the list has reached the fragment.
                PreferenceUtils.putBoolean2("pref_key_is_refresh_message_list", false, MessageListActivity.this);
            } catch (Exception e) {
                // A failure here is only logged; no message is shown to the user.
                e.printStackTrace();
            }

        }

    }

    /**
     * At most one task is tracked; loadMessages and onRequestSucceeded each cancel it before
     * starting a new one.
     */
    LoadMessagesTask loadTask;

    /**
     * Dismisses the progress dialog and shows a toast. The request title is used as the message
     * when it is non-empty; otherwise a generic error is shown.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {
        String message;
        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
            int priority = requestItem.getPriority();
            AppUtils.dismissProgressDialog();
            // A priority of 600 dismisses the dialog without any toast.
            if (priority == 600) {
                // no message is shown for status 600
            } else {
                message = requestItem.getTitle();
                AppUtils.showToast(MessageListActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            // A null item or empty title gives the generic error text.
            AppUtils.dismissProgressDialog();
            message = getResources().getString(StringResources.generic_error);
            AppUtils.showToast(MessageListActivity.this, message, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * The item's title carries the reply text, which is passed to LoadMessagesTask for parsing; a
     * null or empty title starts no task.
     */
    @Override
    public void onRequestSucceeded(RequestItem item) {

        ApiEndpoint endPoint = item.getEndpoint();
        if (item != null && item.getTitle() != null && !item.getTitle().equals("")) {
            // Only the message-list endpoint is handled; replies for any other endpoint are
            // ignored.
            switch (endPoint) {
                case USER_GET_MESSAGE_LIST:
                    // The same cancel-and-replace step as in loadMessages keeps two tasks from
                    // writing to the fragments at once.
                    if (loadTask != null) {
                        if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            loadTask.cancel(true);
                            AppUtils.dismissProgressDialog();
                        }
                        loadTask = null;
                    }
                    loadTask = new LoadMessagesTask();
                    // The field initializer copied the current month and year, so they are
                    // replaced with the values the request was sent for. For example, a request
                    // for month 3 still fills page index 2 even if month is now 5.
                    loadTask.taskMonth = requestMonth;
                    loadTask.taskYear = requestYear;
                    loadTask.execute(item.getTitle());
                    break;
            }
        }
    }

    /**
     * One-based position in the help tour, compared against the three step constants below.
     */
    public int helpStep = 1;
    /**
     * Steps run filter (1), months (2), compose (3); compose is the last step in this activity.
     */
    int filterStep = 1, monthsStep = 2, composeStep = 3;
    LinearLayout iconContainer;

    /**
     * Advances the tour by one step. A skip turns off future automatic tours, and once past step 3
     * on the two-pane layout, the tour continues in the detail fragment.
     */
    @Override
    public void onHelpNext(boolean skipped) {
        if (skipped) {
            // Recorded so later popups, including the detail fragment's, are shown in skipped
            // mode.
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_message", true, this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_message", true, this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_message", false, MessageListActivity.this);
            }
        }
        // From step 3 this yields 4, which is past composeStep, so no further popup is shown here.
        ++helpStep;
        if (helpStep != 0 && helpStep <= composeStep) {
            showHelp();
        }
        // Step 4 hands over only when the layout is neither mobile nor portrait, that is, when the
        // detail container exists.
        if (helpStep == (composeStep + 1) && (!AppUtils.isMobileDevice(MessageListActivity.this) && !AppUtils.isPortraitModeEnabled(MessageListActivity.this))) {
            MessageDetailFragment fragment = (MessageDetailFragment) getSupportFragmentManager().findFragmentById(ViewIds.message_detail_container_tablet);
            // If no detail fragment is attached yet, the tour simply ends.
            if (fragment != null) {
                if (skipped) {
                    PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_message", true, MessageListActivity.this);
                }
                // The detail fragment's tour is restarted from its first step.
                fragment.helpStep = 1;
                fragment.showHelpTip();
            }
        }
    }

    /**
     * Fills in the anchor view, title and caption for the current step and shows one popup, whose
     * next or dismiss callbacks come back to this activity.
     */
    public void showHelp() {
        String title = "";
        String caption = "";
        String buttonCaption = getResources().getString(StringResources.next);
        boolean hideCheck = false;
        View view = null;
        int centered = 0;
        // Passed to the popup, which reflects whether automatic tours are still enabled.
        boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_message", true, MessageListActivity.this);
        if (helpStep == filterStep) {
            view = iconContainer;
            title = getResources().getString(StringResources.msg_filter);
            caption = getResources().getString(StringResources.msg_filter_desc);
            // Centered is set for the filter and months steps and left at zero for the compose
            // step.
            centered = 1;
        } else if (helpStep == monthsStep) {
            view = tabLayout;
            title = getResources().getString(StringResources.msg_months);
            caption = getResources().getString(StringResources.msg_months_desc);
            centered = 1;
        } else if (helpStep == composeStep) {
            title = getResources().getString(StringResources.msg_compose);
            caption = getResources().getString(StringResources.msg_compose_desc);
            view = composeFab;
            // On phone or portrait layouts compose is the final step, so the button reads "got
            // it", the checkbox is hidden, and the popup is told help is off.
            if (AppUtils.isMobileDevice(MessageListActivity.this) || AppUtils.isPortraitModeEnabled(MessageListActivity.this)) {
                buttonCaption = getResources().getString(StringResources.gotit);
                hideCheck = true;
                isHelpShow = false;
            }
        }
        // The last argument defaults to false until a skip has been recorded.
        AppUtils.showCustomPopup(MessageListActivity.this, view, title, buttonCaption, caption, hideCheck, isHelpShow, centered, MessageListActivity.this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_message", false, this));
    }

    /**
     * Closing the popup turns off the automatic tour; the info button can still restart it.
     */
    @Override
    public void onHelpDismissed() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_message", false, MessageListActivity.this);
    }

    /**
     * Changes to the popup's checkbox are ignored here.
     */
    @Override
    public void onDontShowAgainChanged(boolean isHelpShow) {
    }


    /**
     * The setup order matters: bindViews sets month and year, and setupViewPager then selects that
     * month's tab and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //enable uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A policy from a default builder enables no VM checks, and installing it replaces the
        // process-wide VM policy.
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }



        // Phone or portrait uses the single-pane layout; otherwise the layout with the detail
        // container is used.
        setContentView((AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) ?
                R.layout.activity_message_list_mobile : R.layout.activity_message_list);
        bindViews();
        applyWindowSettings();
        setClickListeners();
        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == calendarText) {
            // The picker changes month and year in place and applies them only when OK is pressed.
            showMonthYearPicker();
        }
        else if (v == composeFab) {
            // Composing is blocked without a network connection, with the same toast as a failed
            // load.
            if (AppUtils.isNetworkConnected(MessageListActivity.this)) {
                startActivity(new Intent(MessageListActivity.this, ComposeMessageActivity.class));
            } else {
                AppUtils.showToast(MessageListActivity.this, getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else if (v == infoButton) {
            // Restarts the tour from the first step, whatever step was reached before.
            helpStep = 1;
            showHelp();
        }
    }

    /**
     * The picker edits the activity's month and year fields directly. Cancel dismisses the
     * dialog and restores the month and year it opened with.
     */
    private void showMonthYearPicker() {

        // A fresh dialog is built on each click, and nothing from a previous one is reused.
        final Dialog dialog = new Dialog(MessageListActivity.this, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.month_year_picker);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        dialog.show();

        final Button okButton = (Button) dialog.findViewById(ViewIds.btn_ok);
        Button cancelButton = (Button) dialog.findViewById(ViewIds.btn_cancel);
        final TextView selectionText = (TextView) dialog.findViewById(ViewIds.txt_selection);

        final TextView previousButton = (TextView) dialog.findViewById(ViewIds.btn_previous);
        final TextView nextButton = (TextView) dialog.findViewById(ViewIds.btn_next);

        final TextView yearText = (TextView) dialog.findViewById(ViewIds.txt_year);

        final TextView january = (TextView) dialog.findViewById(ViewIds.txt_jan);

        final TextView february = (TextView) dialog.findViewById(ViewIds.txt_feb);

        final TextView march = (TextView) dialog.findViewById(ViewIds.txt_mar);

        final TextView april = (TextView) dialog.findViewById(ViewIds.txt_apr);

        final TextView may = (TextView) dialog.findViewById(ViewIds.txt_may);

        final TextView june = (TextView) dialog.findViewById(ViewIds.txt_jun);

        final TextView july = (TextView) dialog.findViewById(ViewIds.txt_jul);

        final TextView august = (TextView) dialog.findViewById(ViewIds.txt_aug);

        final TextView september = (TextView) dialog.findViewById(ViewIds.txt_sep);

        final TextView october = (TextView) dialog.findViewById(ViewIds.txt_oct);

        final TextView november = (TextView) dialog.findViewById(ViewIds.txt_nov);

        final TextView december = (TextView) dialog.findViewById(ViewIds.txt_dec);
        // Array index is month minus one. Each click handler parses the view's tag as the month,
        // so the layout tags must be "1" to "12" in this same order.
        final TextView[] monthsViews = new TextView[]{january, february, march, april, may, june, july, august, september, october, november, december};

        LinearLayout pickerContainer = (LinearLayout) dialog.findViewById(ViewIds.picker_container);

        final Calendar c = Calendar.getInstance();

        // Upper limit for the next-year button.
        final int currentYear = c.get(Calendar.YEAR);
        // Captured so Cancel can undo the in-place edits to month and year.
        final int originalMonth = month, originalYear = year;


        pickerContainer.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 0, Color.parseColor("#ffffff")));


        AppUtils.setButtonBackground(this, okButton, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.month_year_picker_color, ColorResources.all_selection_color);
        AppUtils.setButtonBackground(this, cancelButton, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.month_year_picker_color, ColorResources.all_selection_color);
        AppUtils.applyTextStyle(this, previousButton, "<", Color.BLACK, 0, -1);
        AppUtils.applyTextStyle(this, nextButton, ">", Color.BLACK, 0, -1);

        AppUtils.setButtonBackground(this, previousButton, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);
        AppUtils.setButtonBackground(this, nextButton, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);


        AppUtils.setViewTypeface(this, okButton, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, cancelButton, getString(StringResources.opensans_regular_2));


        // This yearText is the dialog's own view; it shadows the header field of the same name.
        yearText.setText("" + year);


        // Highlights the month that was showing when the dialog opened.
        monthsViews[month - 1].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
        monthsViews[month - 1].setTextColor(Color.WHITE);

        // For month 3 the selection reads the third view's text, a comma and the year.
        String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
        selectionText.setText(text);

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year cannot go below 2015; at that bound, further presses do nothing.
                if (year > 2015) {
                    year = year - 1;

                    // Only the dialog's labels change here; the header year is updated on OK.
                    yearText.setText("" + year);

                    String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                    selectionText.setText(text);
                }
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the current calendar year, but any month of that year can still be
                // picked.
                if (year < currentYear) {
                    year = year + 1;

                    yearText.setText("" + year);

                    String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                    selectionText.setText(text);
                }
            }
        });


        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissed before the load so the progress dialog does not appear under the
                // picker.
                dialog.dismiss();
                // Qualified with the outer instance to reach the header's year view, not the
                // dialog's.
                MessageListActivity.this.yearText.setText("" + year);
                TabLayout.Tab tab = tabLayout.getTabAt(month - 1);
                // Selecting an already-selected tab reports a reselect rather than a selection, so
                // the load is called directly here.
                if (tab.isSelected()) {
                    loadMessages();
                } else {
                    // The tab listener sets month from this tab and loads with the year already
                    // chosen.
                    tab.select();
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores both values so the header and the tabs match what is shown again.
                month = originalMonth;
                year = originalYear;
                dialog.dismiss();
            }
        });

        january.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the month from the view's tag; a missing or non-numeric tag throws here.
                month = Integer.parseInt(january.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                // Exactly one of the twelve views is highlighted, the one at index month minus
                // one; all others are reset to black with no background.
                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }
                }


            }
        });

        february.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // February's handler matches January's, differing only in the view whose tag is
                // read.
                month = Integer.parseInt(february.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }
                }

            }
        });

        march.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same tag-based update applies here; the year keeps whatever the arrow
                // buttons set.
                month = Integer.parseInt(march.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        april.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the in-dialog selection changes here, and nothing is loaded until OK.
                month = Integer.parseInt(april.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        may.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tag that disagrees with this view's array slot would highlight a different
                // view than the one tapped.
                month = Integer.parseInt(may.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        june.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets month from the tag, then refreshes the selection label and highlight.
                month = Integer.parseInt(june.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        july.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same update as the other month views.
                month = Integer.parseInt(july.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        august.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same update; the selection text is read from monthsViews, not from this view
                // directly.
                month = Integer.parseInt(august.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        september.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern; month stays in the range 1 to 12 only as long as the tags do.
                month = Integer.parseInt(september.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        october.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same update for October's view.
                month = Integer.parseInt(october.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        november.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same update for November's view.
                month = Integer.parseInt(november.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

        december.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last of the twelve handlers; tag "12" maps to array index 11.
                month = Integer.parseInt(december.getTag().toString());

                String text = monthsViews[month - 1].getText().toString() + ", " + String.valueOf(year);
                selectionText.setText(text);


                for (int count = 0; count < monthsViews.length; count++) {

                    if (month == count + 1) {
                        monthsViews[count].setBackground(AppUtils.createOvalDrawable(getResources().getColor(ColorResources.month_year_picker_color), 0, 0));
                        monthsViews[count].setTextColor(Color.WHITE);
                    } else {
                        monthsViews[count].setBackground(null);
                        monthsViews[count].setTextColor(Color.BLACK);
                    }

                }

            }
        });

    }

    /**
     * Absent keys leave the matching Message fields unset. IsReply and IsDeleted are read as ints
     * and passed through isFlagSet.
     */
    public void parseMessages(String messagesJson) {
        // Uses the activity's current month and year, whereas LoadMessagesTask passes its own
        // copies.
        parseMessages(messagesJson, month, year);
    }

    /**
     * Parses the MessageList array into Message objects. A malformed reply throws before anything
     * is saved, because both the date and the messages are written only after the whole array
     * parses.
     */
    private void parseMessages(String messagesJson, int month, int year) {

        // The list type matches the cast in LoadMessagesTask.onPostExecute.
        CopyOnWriteArrayList<Message> messages = new CopyOnWriteArrayList<>();

        JSONObject jsonObject = null;
        try {
            // An empty or malformed string throws JSONException here, which the catch at the end
            // swallows, so nothing is stored.
            jsonObject = new JSONObject(messagesJson);

            // isNull is true both for a missing key and for a JSON null, so either leaves the list
            // empty.
            if (!jsonObject.isNull("MessageList")) {
                JSONArray messagesArray = jsonObject.getJSONArray("MessageList");
                for (int count = 0; count < messagesArray.length(); count++) {
                    Message messageDataSet = new Message();
                    JSONObject messageJsonObj = messagesArray.getJSONObject(count);
                    if (AppUtils.hasJsonKey(messageJsonObj, "MessageID")) {
                        messageDataSet.setMessageId(messageJsonObj.getString("MessageID"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "ParentMessageId")) {
                        messageDataSet.setParentMessageId(messageJsonObj.getString("ParentMessageId"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "Title")) {
                        messageDataSet.setTitle(messageJsonObj.getString("Title"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "SubTitle")) {
                        messageDataSet.setSubTitle(messageJsonObj.getString("SubTitle"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "Content")) {
                        messageDataSet.setContent(messageJsonObj.getString("Content"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "DateTime")) {
                        messageDataSet.setDate(messageJsonObj.getString("DateTime"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "ModifiedTime")) {
                        messageDataSet.setModifiedDate(messageJsonObj.getString("ModifiedTime"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "UserID")) {
                        messageDataSet.setMessageUserId(messageJsonObj.getString("UserID"));
                    }
                    // The owning user is always the signed-in user; the reply's UserID goes to a
                    // separate field.
                    messageDataSet.setUserId(AppUtils.getUserCode(MessageListActivity.this));
                    if (AppUtils.hasJsonKey(messageJsonObj, "RoleName")) {
                        messageDataSet.setRoleName(messageJsonObj.getString("RoleName"));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "IsReply")) {
                        // IsReply and IsDeleted must be numeric for getInt; otherwise the
                        // JSONException aborts the whole parse.
                        messageDataSet.setReply(AppUtils.intToBool(messageJsonObj.getInt("IsReply")));
                    }
                    if (AppUtils.hasJsonKey(messageJsonObj, "IsDeleted")) {
                        messageDataSet.setDeleted(AppUtils.intToBool(messageJsonObj.getInt("IsDeleted")));
                    }

                    // A key that is present but not an array makes getJSONArray throw and ends the
                    // parse for all messages.
                    if (!messageJsonObj.isNull("AttachmentUrl")) {
                        JSONArray attArray = messageJsonObj.getJSONArray("AttachmentUrl");
                        // Both the raw array text and a parsed attachment list are kept on the
                        // message.
                        messageDataSet.setAttachmentUrl(attArray.toString());
                        ArrayList<MessageAttachment> attachments = new ArrayList<MessageAttachment>();
                        for (int attCount = 0; attCount < attArray.length(); attCount++) {
                            MessageAttachment att = new MessageAttachment();
                            JSONObject attObj = attArray.getJSONObject(attCount);
                            if (AppUtils.hasJsonKey(attObj, "url")) {
                                // Each URL is decoded before it is stored.
                                att.setServerUrl((ApiRequestFactory.urlDecode(attObj.getString("url"))));
                            }
                            if (AppUtils.hasJsonKey(attObj, "size")) {
                                att.setSize(attObj.getString("size"));
                            }
                            // Links the attachment to its message; the id is null if the message
                            // had no MessageID.
                            att.setMessageId(messageDataSet.getMessageId());
                            attachments.add(att);
                        }
                        messageDataSet.setAttachmentList(attachments);
                    }
                    messages.add(messageDataSet);
                }
            }

            // An empty list saves neither date nor messages, so that month keeps no download date
            // and its next load goes to the server again.
            if (messages.size() > 0) {
                if (!jsonObject.isNull("ludt")) {
                    // This must match the key format in loadMessages. It uses the month and year
                    // passed in.
                    String key = String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(year), String.valueOf(month), AppUtils.getUserCode(MessageListActivity.this));
                    // This value is what loadMessages later sends to the server as the stored date
                    // for the month.
                    String date = jsonObject.getString("ludt");

                    PreferenceUtils.putString2(key, date, MessageListActivity.this);
                }

                String dbName = getString(StringResources.student_db_name);
                CacheStore store = DatabaseController.getInstance(MessageListActivity.this).getContent(dbName);
                // Saved only after every entry parsed, so a failure partway leaves the store
                // unchanged.
                store.saveMessages(messages);
            }

        } catch (JSONException e) {
            // Parse errors are only logged; LoadMessagesTask still reads whatever page is already
            // stored.
            e.printStackTrace();
        }

    }

    /**
     * Reloads the shown month once when the refresh flag is set. The flag is cleared before
     * loading so a later resume does not reload again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate; with the flag at its default of false, the first load
        // comes only from setupTabSelection.
        if (PreferenceUtils.getBoolean2("pref_key_is_refresh_message_list", false, MessageListActivity.this)) {
            PreferenceUtils.putBoolean2("pref_key_is_refresh_message_list", false, MessageListActivity.this);
            Log.d("SAN", "call on resume");
            loadMessages();
        }

    }

    /**
     * Shows one message in the two-pane layout's detail container, replacing any detail already
     * there.
     */
    public void openMessageDetail(int messagePos, Message messageDataSet){
        Bundle args = new Bundle();
        // The detail fragment receives the position and the message under these two keys. Message
        // must be Serializable for putSerializable.
        args.putInt("message_position", messagePos);
        args.putSerializable("message_detail", messageDataSet);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // A new fragment is created on every call, so no state carries over from the previous
        // message.
        Fragment messagesFragment = new MessageDetailFragment();
        messagesFragment.setArguments(args);

        trans.replace(ViewIds.message_detail_container_tablet, messagesFragment);

        // commit schedules the replacement to run later on the main thread rather than applying it
        // at once.
        trans.commit();
    }
}
