/*
 * Hosts the course structure fragment in a window with a fixed orientation that is kept awake, and
 * it blocks screenshots unless debug is enabled. When an activity started with request code 1887
 * returns OK, the result extras are unpacked and passed to the existing course structure fragment
 * through applyVideoResult. If no such fragment is in its container, a new one is placed there and
 * that result is not applied. The download status callbacks it implements do nothing here.
 */
package com.quanenia.robomateplus.learning;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.fragments.CourseStructureTab;
import com.robomateplus.arullearning.R;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class CourseStructureTabMobileActivity extends YouTubeBaseActivity implements CourseStructureTab.DownloadStatusListener {
    @Override
    public void onDownloadStateChanged(int state, String mProdContentCode) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1887 is handled here, and any other result gets just the base class
        // handling above.
        if (1887 == requestCode) {

            if (RESULT_OK == resultCode) {
                // data must be non-null with extras whenever the result is OK. A key that is
                // absent comes back as false, 0 or null from these Bundle getters.
                Bundle bundle = data.getExtras();
                boolean isResumeVideo = bundle.getBoolean("isResumeVideo");
                long resumePosition = bundle.getLong("resumePosition");
                int resumeWindow = bundle.getInt("resumeWindow");
                String videoUrl = bundle.getString("url");
                boolean isRevisionAdded = bundle.getBoolean("isRevisionAdded");
                // The note list is read without a type argument and forwarded to the fragment
                // unchanged.
                ArrayList vNoteData = data.getExtras().getParcelableArrayList("vnotedata");
                long currentStatus = bundle.getLong("currentStatus");
                long totaDuration = bundle.getLong("totalDuration");
                boolean isOnline = bundle.getBoolean("isOnline");
                String videoSpeed = bundle.getString("videospeed");
                String subtitlePath = bundle.getString("subtitlepath");
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment f = fm.findFragmentById(R.id.course_structure_fragment);
                // The transaction begun above is committed only in the replace branch. When the
                // fragment already exists, the result goes straight to it and no fragment change
                // happens.
                if (f != null && f instanceof CourseStructureTab) {
                    ((CourseStructureTab) f).applyVideoResult(videoUrl, isResumeVideo, resumePosition, resumeWindow, vNoteData, isRevisionAdded, currentStatus, totaDuration, isOnline, videoSpeed, subtitlePath);
                } else {
                    f = new CourseStructureTab();
                    ft.replace(R.id.course_structure_fragment, f);
                    ft.commit();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setContentView(R.layout.activity_course_structure_tab_mobile);
        applyWindowFlags();
    }

    private void applyWindowFlags() {

        // Phones, and any device with portrait mode enabled, are held in sensor portrait, and all
        // others are held in sensor landscape. Either way the sensor may still flip the screen
        // within that orientation.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE stops screenshots and display on non-secure screens, and it is left off
        // while is_debug_enabled is true so the screen can be captured.
        if (!getResources().getBoolean(R.bool.is_debug_enabled)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The status bar colour can only be set from Lollipop on, so older versions keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.course_video_statusbar));
        }
    }
}
