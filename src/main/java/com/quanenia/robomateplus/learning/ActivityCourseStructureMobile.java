/*
 * Shows a chapter's course structure under a header whose title, subtitle and colour come from
 * preferences. At startup it records local unsynced-data flags and, when online, requests the sync
 * settings. The response goes from onRequestSucceeded to SyncSettingTask, which parses it off the
 * main thread and then updates the sync badge. The sync button sends the same request under a
 * different endpoint, and that response opens SynchronizeActivity; coming back from there
 * refreshes the badge. The activity also passes video results to the CourseStructureTab fragment
 * and shows a reward web page from the coin button. coinButton and syncContainer are static, so
 * other classes can reach the current instance's views.
 */
package com.quanenia.robomateplus.learning;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.sync.JsonSyncParser;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.quanenia.robomateplus.SynchronizeActivity;
import com.quanenia.robomateplus.circularslider.LinkSlideShowDialog;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.fragments.CourseStructureTab;
import com.robomateplus.arullearning.R;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.sparkButton.SparkButton;

public class ActivityCourseStructureMobile extends YouTubeBaseActivity implements View.OnClickListener, CourseStructureTab.DownloadStatusListener, RequestObserver{

    TextView titleText, subtitleText, backButton, syncText;
    /**
     * Static, so they outlive this instance. onDestroy clears them only while they still belong to
     * this activity, so a newer instance's views are left alone.
     */
    public static SparkButton coinButton;
    public static RelativeLayout syncContainer;
    TextView syncCountText;
    /**
     * Identifies the return from SynchronizeActivity in onActivityResult.
     */
    private final int SYNC_ACTIVITY_RESULT = 1001;

    private void applyFonts(){

        AppUtils.setViewTypeface(this,subtitleText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this,titleText,getString(R.string.opensans_regular_2));
    }

    /**
     * Must run after setContentView because every lookup depends on the inflated layout.
     * bindClickListeners relies on backButton and coinButton being assigned here.
     */
    private void initViews(){

        backButton = (TextView)findViewById(R.id.backbutton);
        subtitleText = (TextView)findViewById(R.id.subtitle);
        titleText = (TextView)findViewById(R.id.title);
        syncText = (TextView)findViewById(R.id.txt_sync);
        coinButton = (SparkButton) findViewById(R.id.img_coin_container);


        titleText.setText(PreferenceUtils.getString2("pref_key_selected_chapter_display_name","",this));
        subtitleText.setText(PreferenceUtils.getString2("pref_key_course_structure_subject_display_name","",this));

        AppUtils.applyTextStyle(this,backButton,"~",-1,0,-1);
        AppUtils.applyTextStyle(this,syncText,"S",getResources().getColor(R.color.white),0,-1);

        syncCountText = (TextView)this.findViewById(R.id.txt_sync_count);
        syncContainer = (RelativeLayout)findViewById(R.id.sync_container);

        syncCountText.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_header_color),0,0));

        AppUtils.setButtonBackground(this, syncContainer, 0,
                R.color.transparent_bg,
                R.color.back_button_pressed_blue,
                R.color.transparent_bg,
                R.color.transparent_bg);

        // When online, shows a progress dialog and requests the sync settings under the action-bar
        // endpoint; a successful response then opens SynchronizeActivity. When offline, only a
        // toast is shown.
        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isNetworkConnected(ActivityCourseStructureMobile.this)) {
                    AppUtils.showProgressDialog(ActivityCourseStructureMobile.this.getString(R.string.please_wait), ActivityCourseStructureMobile.this);
                    // A root URL stored in preferences overrides the resource default. The
                    // endpoint format string is filled with the user code and then the product
                    // code.
                    String rootUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), ActivityCourseStructureMobile.this);
                    String endPoint = String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(ActivityCourseStructureMobile.this),AppUtils.getProductCode(ActivityCourseStructureMobile.this));
                    String url = rootUrl+endPoint;
                    ServiceController.getInstance(ActivityCourseStructureMobile.this).getService().sendRequest(url, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, ActivityCourseStructureMobile.this);
                }else {
                    AppUtils.showToast(ActivityCourseStructureMobile.this,ActivityCourseStructureMobile.this.getResources().getString(R.string.al_no_internet_msg) ,1, Gravity.CENTER);
                }
            }
        });
    }

    private void applyStatusBarColor(){

        Window window = getWindow();
        // FLAG_SECURE, set unless the debug resource is true, keeps the window out of screenshots
        // and off non-secure displays.
        if(!getResources().getBoolean(R.bool.is_debug_enabled)){
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Whitespace is stripped before parsing, so " #1a2b3c " is read as "#1a2b3c".
        // Color.parseColor throws on a malformed value, and the catch blocks then use the default
        // colour.
        String themeColor = PreferenceUtils.getString2("pref_key_course_structure_subject_color", "#478fcc", this);
        int android_version = android.os.Build.VERSION.SDK_INT;
        // setStatusBarColor exists only from API 21. The translucent flag must be cleared and
        // system-bar background drawing enabled for the colour to show.
        if(android_version>=Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try{
                window.setStatusBarColor(Color.parseColor(themeColor.replaceAll("\\s","")));
            }catch (Exception e){
                window.setStatusBarColor(Color.parseColor("#478fcc"));
            }
        }
        // The header strip gets the same colour as the status bar, with the same fallback.
        try{
            findViewById(R.id.top_container).setBackgroundColor(Color.parseColor(themeColor.replaceAll("\\s", "")));
        }catch (Exception e){
            findViewById(R.id.top_container).setBackgroundColor(Color.parseColor("#478fcc"));
        }
    }

    private void bindClickListeners(){

        backButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);
    }

    /**
     * The crash handler is installed before the layout is set, so exceptions from the rest of
     * setup reach it as well. bindClickListeners needs the views from initViews, and
     * refreshSyncStatus needs syncCountText, so these calls must stay in this order.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_course_structure_mobile);
        initViews();
        bindClickListeners();
        applyFonts();
        applyStatusBarColor();
        refreshSyncStatus();
    }

    /**
     * Inner class, so it can use the activity's context and methods. doInBackground runs on a
     * worker thread; onPostExecute runs on the main thread and touches the views.
     */
    public class SyncSettingTask extends AsyncTask<String, Void, Object> {
        ApiEndpoint requestType;

        public SyncSettingTask(ApiEndpoint reqType)
        {
            requestType = reqType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            JsonSyncParser parser = new JsonSyncParser();
            // Only the two sync-setting endpoints are parsed. For any other type the task returns
            // null and does nothing.
            switch (requestType){
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                case USER_GET_SYNC_SETTING:
                    // params[0] is the response body, which onRequestSucceeded passes in as the
                    // request's title.
                    parser.updateDownloadDiffFlags(params[0],ActivityCourseStructureMobile.this);
                break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // The action-bar path closes the dialog shown when the button was tapped and opens the
            // sync screen. The startup path updates only the badge.
            switch (requestType){
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    AppUtils.dismissProgressDialog();
                    Intent syncIntent = new Intent(ActivityCourseStructureMobile.this,SynchronizeActivity.class);
                    startActivityForResult(syncIntent,SYNC_ACTIVITY_RESULT);
                break;
                case USER_GET_SYNC_SETTING:
                    // The badge shows the count when it is positive, e.g. 3 is shown as "3"; a
                    // count of 0 hides it.
                    if(AppUtils.getSyncCount(ActivityCourseStructureMobile.this)>0){
                        syncCountText.setVisibility(View.VISIBLE);
                        syncCountText.setText(String.valueOf(AppUtils.getSyncCount(ActivityCourseStructureMobile.this)));
                    }else {
                        syncCountText.setVisibility(View.GONE);
                    }
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1887 with RESULT_OK, reads the extras and hands them to the
        // CourseStructureTab found at course_video_fragment. Keys missing from the bundle give
        // Bundle's defaults: false, 0 or null. If the fragment is not found, the values are
        // dropped.
        if (requestCode == 1887)
        {
            if (resultCode == RESULT_OK)
            {
                Bundle bundle = data.getExtras();
                boolean shouldResume = bundle.getBoolean("isResumeVideo");
                long resumePosition = bundle.getLong("resumePosition");
                int resumeWindow = bundle.getInt("resumeWindow");
                String videoPath = bundle.getString("url");
                boolean isRevisionAdded = bundle.getBoolean("isRevisionAdded");
                long currentPosition = bundle.getLong("currentStatus");
                long totalPosition = bundle.getLong("totalDuration");
                boolean isOnline = bundle.getBoolean("isOnline");
                String videoSpeed = bundle.getString("videospeed");
                String subtitlePath = bundle.getString("subtitlepath");
                ArrayList vNoteList = data.getExtras().getParcelableArrayList("vnotedata");
                FragmentManager fm = getFragmentManager();
                CourseStructureTab vf = (CourseStructureTab)fm.findFragmentById(R.id.course_video_fragment);
                if(vf != null)
                {
                    vf.applyVideoResult(videoPath,shouldResume,resumePosition,resumeWindow,vNoteList,isRevisionAdded,currentPosition,totalPosition,isOnline,videoSpeed,subtitlePath);
                }
            }
        }else if (requestCode == SYNC_ACTIVITY_RESULT){
            refreshSyncStatus();
        }
    }

    /**
     * Flags come in the order activity, test, lecture, question. Each true flag stores 1 under a
     * key that combines the user code and product code; for user "U1" and product "P2" the test
     * key is "U1_P2_pref_key_test_score_upload_diff". When online, the badge is updated later by
     * SyncSettingTask. When offline, it is updated here from the local count.
     */
    private void refreshSyncStatus(){

        JsonSyncParser syncParser = new JsonSyncParser();
        ArrayList<Boolean> diffFlags = syncParser.getUnsyncedDataFlags(this);
        // A list with fewer than four flags skips the flag writes entirely.
        if(diffFlags.size()>3){
            boolean activityDiff = diffFlags.get(0);
            boolean testDiff = diffFlags.get(1);
            boolean lectureDiff = diffFlags.get(2);
            boolean questionDiff = diffFlags.get(3);

            if (activityDiff) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(this),AppUtils.getProductCode(this)), 1, this);
            }
            if (testDiff) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(this),AppUtils.getProductCode(this)), 1, this);
            }
            if (lectureDiff) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(this),AppUtils.getProductCode(this)), 1, this);
            }
            if (questionDiff) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(this),AppUtils.getProductCode(this)), 1, this);
            }
        }
        if(AppUtils.isNetworkConnected(this)){
            String rootUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), this);
            String endPoint = String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(this),AppUtils.getProductCode(this));
            String url = rootUrl+endPoint;
            ServiceController.getInstance(this).getService().sendRequest(url,ApiEndpoint.USER_GET_SYNC_SETTING,this);
        }else {
            int syncCount = AppUtils.getSyncCount(this);
            if(syncCount>0){
                syncCountText.setVisibility(View.VISIBLE);
                syncCountText.setText(String.valueOf(AppUtils.getSyncCount(this)));
            }else {
                syncCountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Matches the clicked view by identity against the fields set in initViews.
     */
    @Override
    public void onClick(View v) {

        if(v==backButton){
            finish();
        }else if (v == coinButton){
            showRewardPopup();
        }

    }

    /**
     * Opens a dialog over the decor view and loads a reward page into its WebView. The eight radii
     * of 12 round all four corners of the white background, since each corner takes an x and a y
     * radius. Setting a plain WebViewClient keeps link navigation inside the WebView instead of
     * handing it to another app. An exception from loadUrl is only printed.
     */
    private void showRewardPopup(){

        View v =this.getWindow().getDecorView().getRootView();
        Dialog dialog = AppUtils.showStatDialog(this,R.layout.gamification_popup,(ViewGroup)v);
        RelativeLayout mainCont = (RelativeLayout)dialog.findViewById(R.id.gamification_pop_container);
        mainCont.setBackground(AppUtils.createRoundedDrawable(Color.WHITE,new float[]{12,12,12,12,12,12,12,12},1,Color.WHITE));
        WebView wvGamify = (WebView)dialog.findViewById(R.id.webview);
        WebSettings s = wvGamify.getSettings();
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);

        wvGamify.setFocusable(true);
        wvGamify.setFocusableInTouchMode(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowContentAccess(true);
        s.setAllowFileAccess(false);
        s.setPluginState(WebSettings.PluginState.ON);
        s.getJavaScriptCanOpenWindowsAutomatically();

        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setLoadsImagesAutomatically(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setAppCacheEnabled(true);

        wvGamify.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvGamify.setScrollbarFadingEnabled(false);

        s.setDefaultTextEncodingName("utf-8");
        wvGamify.setWebViewClient(new WebViewClient());

        // The page's query string carries the user code, the product code and the device type "m".
        String userCode = AppUtils.getUserCode(this);
        String productCode = AppUtils.getProductCode(this);
        String deviceType = "m";

        String  url = "http://rewards.example/Student/RewardPoint?uc="+userCode+"&pd="+productCode+"&type="+deviceType;
        Log.d("san",url);
        try{
            wvGamify.loadUrl(url);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears a static field only when its view came from this activity, so a newer instance
        // that has already replaced it keeps its views.
        if (coinButton != null && coinButton.getContext() == this) {
            coinButton = null;
        }
        if (syncContainer != null && syncContainer.getContext() == this) {
            syncContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadStateChanged(int downloadStatus, String title) {

    }

    /**
     * Only the action-bar request has a dialog to close. A failed startup request leaves the badge
     * as it was.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {
        ApiEndpoint requestType = requestItem.getEndpoint();
        switch (requestType){
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                AppUtils.dismissProgressDialog();
            break;
        }
    }

    /**
     * Both sync-setting responses are parsed in SyncSettingTask, which decides in onPostExecute
     * what follows.
     */
    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        ApiEndpoint requestType = requestItem.getEndpoint();
        switch (requestType){
            case USER_GET_SYNC_SETTING_ACTIONBAR:
            case USER_GET_SYNC_SETTING:
                SyncSettingTask task = new SyncSettingTask(requestType);
                task.execute(requestItem.getTitle());
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header strip; any other orientation shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.top_container).setVisibility(View.GONE);
        }else{
            findViewById(R.id.top_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(String errorMessage) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Shows the feature slideshow once per callback, when the loop reaches the last index;
            // for three permissions that happens at index 2. Grant results are not checked, and an
            // empty permissions array shows nothing.
            case 1002:
            if (permissions != null && permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (i == (permissions.length - 1)) {
                        String[] messageArr =  getResources().getStringArray(R.array.feature_list_messages);
                        LinkSlideShowDialog dialog = new LinkSlideShowDialog(this, R.style.CustomDialogTheme);
                        dialog.showSlides(messageArr,5);
                        dialog.show();
                    }
                }
            }
            break;
            // Other request codes are passed to the framework's handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;

        }
    }
}
