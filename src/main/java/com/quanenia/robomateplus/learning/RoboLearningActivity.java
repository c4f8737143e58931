/*
 * Shows the lesson plan details fragment in its container, with a back area and a hidden sync
 * button. showScheduleFragment either refreshes an existing fragment for the selected date or adds
 * a new one on the back stack. The calendar callback and onResume both go through
 * showScheduleFragment. onBackPressed counts that back stack so the screen closes rather than
 * leaving an empty container.
 */
package com.quanenia.robomateplus.learning;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quanenia.robomateplus.SynchronizeActivity;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.fragments.CourseLessonPlanDetails;
import com.quanenia.robomateplus.learning.fragments.CustomCalendarFragment;
import com.robomateplus.arullearning.R;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Hosts the lesson-plan schedule. It reloads the schedule when the calendar date changes, or when the
 * refresh preference was set while the screen was away.
 */
public class RoboLearningActivity extends AppCompatActivity implements View.OnClickListener,
        CustomCalendarFragment.OnCalendarChangeListener {
    TextView backButton;
    FrameLayout mainContainer;
    TextView titleView;
    LinearLayout backLayout;

    private void setTitleFont() {
        AppUtils.setViewTypeface(this, titleView, getString(R.string.opensans_regular_2));
    }

    private void setupOrientation() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.landing_page_mylearning_color));
        }
    }

    private void showScheduleFragment() {
        // The lookup is by container id, so a fragment the system restored after recreation is
        // reused rather than stacked again.
        CourseLessonPlanDetails scheduleFragment = (CourseLessonPlanDetails) getSupportFragmentManager().findFragmentById(R.id.my_schedule_fragment);
        if (scheduleFragment != null) {
            // An existing fragment only refreshes its date with no transaction, so the back stack
            // keeps its single entry.
            scheduleFragment.refreshSelectedDate();
        } else {
            scheduleFragment = new CourseLessonPlanDetails();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.my_schedule_fragment, scheduleFragment);
            // With this entry the back stack count becomes 1, which onBackPressed uses to finish
            // instead of popping back to a blank container.
            ft.addToBackStack((String) null);
            ft.commit();
        }
    }

    private void initViews() {

        backButton = (TextView) findViewById(R.id.backbutton);
        mainContainer = (FrameLayout) findViewById(R.id.robo_learning_main_container);
        titleView = (TextView)findViewById(R.id.title);
        // An alpha of 0 hides the container's foreground drawable. The layout has to give the
        // container a foreground, or getForeground returns null here.
        mainContainer.getForeground().setAlpha(0);
        backLayout = (LinearLayout) findViewById(R.id.lnrBack);
        AppUtils.applyTextStyle(this,backButton,"~",Color.WHITE,0,-1.0F);

        final TextView syncButton = (TextView) findViewById(R.id.txt_sync);
        AppUtils.applyTextStyle(this,syncButton,"S",Color.WHITE,0,-1.0F);
        AppUtils.setButtonBackground(this, syncButton, 0,
                R.color.transparent_bg, R.color.action_bar_button_pressed, R.color.transparent_bg,
                R.color.transparent_bg);
        // The button is hidden at startup, so the listener below can only fire if something shows
        // it again.
        syncButton.setVisibility(View.GONE);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync starts only with a network connection, and otherwise a long centred toast
                // is shown and nothing is started.
                if (AppUtils.isNetworkConnected(RoboLearningActivity.this)) {
                    Intent synchroIntent = new Intent(RoboLearningActivity.this, SynchronizeActivity.class);
                    startActivity(synchroIntent);
                } else {
                    AppUtils.showToast(RoboLearningActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });
    }


    private void setListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onDateChanged() {
        // Each calendar date change either refreshes the schedule for the new date or creates it.
        showScheduleFragment();
    }

    @Override
    public void onBackPressed() {
        // With exactly one entry the schedule fragment is alone, and popping it would leave the
        // container empty, so the activity finishes instead. With more entries the top one is
        // popped, and with none the default behaviour closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Closes directly, without the back-stack check that onBackPressed does.
        if (v == backLayout) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        setContentView(R.layout.activity_robo_learning);
        // initViews must run before setListeners and setTitleFont, because those use backLayout
        // and titleView.
        initViews();
        setupOrientation();
        setListeners();
        setTitleFont();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate never calls showScheduleFragment, so the fragment appears only through this
        // flag or a date change. The flag is cleared before the reload, so one request causes
        // exactly one refresh.
        if (PreferenceUtils.getBoolean2("pref_key_refresh_screen", false, RoboLearningActivity.this)) {
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, RoboLearningActivity.this);
            showScheduleFragment();
        }
    }

}
