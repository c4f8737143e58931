/*
 * Shows the schedule screen with a styled title, back and search icons, a fixed orientation and a
 * coloured status bar. onCreate sets the layout before initViews looks up the views, then
 * setListeners makes this activity the click handler for both icons. Only the back icon acts, by
 * finishing the screen.
 */
package com.quanenia.robomateplus.learning;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanenia.robomateplus.handler.CrashHandler;
import com.robomateplus.arullearning.R;

import lorritra.lorritra.AppUtils;

public class MyScheduleMobileActivity extends AppCompatActivity implements View.OnClickListener {
    TextView backButton, searchButton;
    TextView titleView;

    private void initViews() {
        backButton = (TextView) findViewById(R.id.back);
        searchButton = (TextView) findViewById(R.id.txtSearch);
        titleView = (TextView) findViewById(R.id.title);
        AppUtils.setViewTypeface(this, titleView, getString(R.string.opensans_regular_2));
        AppUtils.applyTextStyle(this, backButton, "~", Color.WHITE, 0, -1.0F);
        AppUtils.applyTextStyle(this, searchButton, "s", Color.WHITE, 0, -1.0F);
        // Every state resource except action_bar_button_pressed is transparent, so the buttons
        // show colour only in that one state.
        AppUtils.setButtonBackground(this, backButton, 0,
                R.color.transparent_bg, R.color.action_bar_button_pressed, R.color.transparent_bg,
                R.color.transparent_bg);
        AppUtils.setButtonBackground(this, searchButton, 0,
                R.color.transparent_bg, R.color.action_bar_button_pressed, R.color.transparent_bg,
                R.color.transparent_bg);
    }

    private void setupOrientationAndStatusBar() {
        // Portrait for phones or when portrait mode is set, and landscape otherwise, the same rule
        // the other learning screens use.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.calender_statusbar));
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // searchButton also arrives here but matches no branch, so tapping it has no effect.
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        // The layout must be set first, because initViews finds its views in it and setListeners
        // needs those views to be non-null.
        setContentView(R.layout.activity_my_schedule_mobile);
        initViews();
        setListeners();
        setupOrientationAndStatusBar();
    }
}
