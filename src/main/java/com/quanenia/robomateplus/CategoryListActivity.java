/*
 * Lists course categories. Choosing one stores its code and name in preferences and opens
 * RoboCourseActivity. Both the on-screen back button and the system back key log the user out.
 * Logout is a fixed sequence: a server notice sent only when online and not awaited, closing the
 * product database, resetting stored state and user data, and relaunching the app's launch
 * activity in a cleared task.
 */
package com.quanenia.robomateplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;

import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.RoboCourseActivity;
import com.quanenia.robomateplus.listener.ItemClickListener;
import com.robomateplus.arullearning.R;

import java.util.HashMap;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class CategoryListActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener {
    RecyclerView recyclerView;
    CategoryListAdapter categoryAdapter;
    /**
     * backButton is a TextView used as a button and is the only view this activity registers as a
     * click source.
     */
    TextView titleView,backButton;
    LinearLayout backgroundContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A resource flag decides whether uncaught exceptions on all threads are routed to
        // CrashHandler.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        setContentView(R.layout.activity_category_list);
        // initViews must run first, because the calls after it use the views it looks up.
        initViews();
        setBackButtonListener();
        setTitleFont();
        configureWindow();
    }

    private void initViews() {
        titleView = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);
        backgroundContainer = findViewById(R.id.mainContainer);
        backButton = findViewById(R.id.backbutton);
        AppUtils.applyTextStyle(this, backButton, "~", -1, 0, -1f);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed both as context and as the ItemClickListener, so taps on rows
        // arrive in onItemClick with the row's position.
        categoryAdapter = new CategoryListAdapter(this, this);
        recyclerView.setAdapter(categoryAdapter);
    }

    private void setTitleFont() {
        AppUtils.setViewTypeface(this, titleView, getString(R.string.opensans_regular_2));
    }

    private void configureWindow() {
        // Phones, and devices with portrait mode enabled, are locked to portrait with the portrait
        // background. All other devices use landscape with the science background.
        if(AppUtils.isMobileDevice(this)||AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            backgroundContainer.setBackground(getResources().getDrawable(R.drawable.category_back_portrait));
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            backgroundContainer.setBackground(getResources().getDrawable(R.drawable.sciencebackground));
        }

        // Setting the status bar colour needs API 21 or higher. The translucent flag is cleared
        // and the bar-background flag is added so that the colour is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }
    }

    /**
     * Blanks the stored user profile fields and resets the UAT flag to false. The logout flag is
     * set separately by logout().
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
     * Logs the user out, clears the stored user data and restarts the app.
     */
    private void logout() {
        // The logout request goes out only when online. Its callbacks are empty, and the local
        // logout steps below continue without waiting for a reply.
        if (AppUtils.isNetworkConnected(this)) {
            ServiceController
                    .getInstance(this)
                    .getService()
                    .sendRequest(ApiEndpoint.USER_LOG_OUT, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem request) {
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem request) {
                        }
                    });
        }

        String dbName = AppUtils.getProductDbName(CategoryListActivity.this);
        // An empty database name means there is no product database to close.
        if (!dbName.isEmpty()) {
            DatabaseController.getInstance(this).getDatabase(dbName, false).close();
        }
        PreferenceUtils.putInt2("pref_app_process_id", 0, this);

        //Analytic Event For Logout
        HashMap<String, Object> analyticsParamsLogout = new HashMap<>();
        analyticsParamsLogout.put("Action_performed", "log_out");
        AppUtils.pushAnalyticsEvent(CategoryListActivity.this, analyticsParamsLogout, "General_Action");

        // The flag is set before the profile is cleared, and clearUserPreferences leaves it
        // untouched.
        PreferenceUtils.putBoolean2("pref_key_user_logout", true, this);
        clearUserPreferences();
        // NEW_TASK together with CLEAR_TASK removes the existing activities, so the launch
        // activity starts fresh and receives isLogOut=true.
        Intent restartIntent = getPackageManager().
                getLaunchIntentForPackage(getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        restartIntent.putExtra("isLogOut", true);
        startActivity(restartIntent);
        finish();
    }

    private void setBackButtonListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(final View view, final int position) {
        // The position indexes CourseController's category list directly, so the adapter must show
        // that list in the same order.
        PreferenceUtils.putString2("pref_key_user_course_category_code", CourseController.getInstance(this).getCourseCategories().get(position).getCategoryCode(), this);
        PreferenceUtils.putString2("pref_key_user_course_category_name", CourseController.getInstance(this).getCourseCategories().get(position).getCategoryName(), this);
        Intent courseIntent = new Intent(CategoryListActivity.this, RoboCourseActivity.class);
        startActivity(courseIntent);
        AppUtils.isMobileDevice(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then logout, so leaving this screen with the
        // back key always ends the session.
        super.onBackPressed();
        logout();
    }

    @Override
    public void onClick(View view) {
        if(view==backButton)
            logout();
    }
}
