package com.quanenia.robomateplus;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.mtbookshelf.ui.BookShelfListActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.quanenia.robomateplus.learning.MyScheduleMobileActivity;
import com.quanenia.robomateplus.learning.PerformanceActivity;
import com.quanenia.robomateplus.qrcode.barcodereader.BarcodeCaptureActivity;
import com.robomateplus.arullearning.R;

import bookreader.controller.ReaderController;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Subject;
import app.sync.JsonSyncParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import lorritra.RoboApplication;
import lorritra.WebViewActivity;
import lorritra.confirm.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.TestType;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;
import lorritra.popup.PopupListener;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;

/**
 * Landing screen that sends taps on its tiles to tests, performance, books, groups, store and
 * support. It also rotates a banner pager on a timer and plays banner videos in place.
 */
public class LandingPage extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,View.OnClickListener,
        RequestObserver,ObjectResultListener,TextUpdateListener,MessageListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener,PopupListener,
        VideoEventListener,com.google.android.exoplayer2.ui.a_2.f_2,ConfirmCallback{
    SubjectListAdapter dataModel;

    boolean isSubscriptionExpired;
    boolean bookShow;
    ProgressBar progressBar;
    Button actionButton,secondaryButton;


    CircleIndicator bannerIndicator;
    RelativeLayout bannerContainer,bottomBannerLayout;
    ViewPager bannerPager;
    com.quanenia.robomateplus.circularslider.BannerSlideAdapter bannerAdapter2;
    JsonSyncParser bannerAdapter;
    BannerTimerTask bannerTimerTask;
    Timer bannerTimer;
    SaveStructureTask backgroundTask;
    private FloatingActionButton mFabQRScanner;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    boolean flagG,isFlagF,isFlagH;
    private FloatingActionButton floatingActionbutton;

    private RecyclerView mSubjectRecyclerView;
    private TextView mTvMyBagIcon;
    private  TextView mTvPerformanceIcon;
    private LinearLayout mPerformanceContainer, mGroupContainer, mStoreContainer, mDynamicTestContainer, mBookContainer, mMySchedule;

    private LinearLayout referral;
    String bannerType;
    private boolean mIsStoreClicked;

    /**
     * Runs on the Timer's own thread, so it does not move the pager itself. It works out the next
     * index and posts it to bannerHandler under the "item" key.
     */
    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = bannerHandler.obtainMessage();
            Bundle bundle = new Bundle();
            int item = bannerPager.getCurrentItem();
            item += 1;
            // The index wraps to the first banner after the last one. With 3 banners, current item
            // 2 gives 3, and since 3 >= 3 it becomes 0.
            if(item >= bannerAdapter2.getBannerCount()){
                item = 0;
            }
            bundle.putInt("item",item);
            message.setData(bundle);
            bannerHandler.sendMessage(message);
        }
    }

    /**
     * Auto-rotation is cancelled on every call, whether isActive is true or false. Nothing here
     * restarts it, so startBannerTimer must run again to resume sliding. It also needs
     * startBannerTimer to have run at least once, or the cancel calls hit null fields.
     */
    @Override
    public void onBannerPlayRequested(boolean isActive) {
        bannerTimerTask.cancel();
        bannerTimer.cancel();
        // Purging drops the cancelled task from the timer's queue.
        bannerTimer.purge();
        if(isActive) {
            // The key depends on the product code: product "P1" reads "P1_pref_mobile_banner".
            // Each entry is a comma-separated record whose field 1 is the video URL and optional
            // field 3 the thumbnail. A set has no order, hence the sort below.
            Set<String> subscribedCodeList = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this)),new HashSet<String>(),this);
            List<String> sortSubjectCode = new ArrayList<>(subscribedCodeList);

            // Banner entries are ordered by their leading digit
            Collections.sort(sortSubjectCode, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int flag;
                    // Only the first character is compared, so every entry must start with a digit
                    // or parsing throws. "1,a" and "12,b" both compare as 1 and tie.
                    // Collections.sort is stable, so tied entries keep the set's iteration order.
                    Integer s1 = Integer.parseInt((o1.substring(0,1)));
                    Integer s2 = Integer.parseInt((o2.substring(0,1)));
                    int flag1;
                    // A smaller leading digit sorts first, giving ascending order.
                    if(s2 > s1) {
                        flag1 = -1;
                    }else if(s2 == s1){
                        flag1 = 0;
                    }else{
                        flag1 = 1;
                    }
                    flag = flag1;
                    return flag;
                }
            });

            // The sorted order has to match the pager's page order, because the current page index
            // picks the record. The index must be below the list size.
            String[] bannerDetails = sortSubjectCode.toArray(new String[sortSubjectCode.size()])[bannerPager.getCurrentItem()].split(",");
            String url = "";
            String thumbnailImage = "";

            RoboExoPlayerView contentPlayView = null;
            DefaultBandwidthMeter bandwidthMeter;

            // The player whose title equals the banner URL, ignoring case, is reused. If several
            // match, the last one wins. With no registered players, url and thumbnail stay "".
            if(ReaderController.getInstance().getPlayerViews().size()>0){
                for (RoboExoPlayerView contentPlayView1: ReaderController.getInstance().getPlayerViews()){
                    url = bannerDetails[1];
                    if (bannerDetails.length > 3) {
                        thumbnailImage = bannerDetails[3];
                    }
                    if (url.equalsIgnoreCase(contentPlayView1.getTitle())) {
                        contentPlayView = contentPlayView1;
                    }
                }
                // A fresh meter is made on both branches. The same instance goes to the data
                // source factory and to preparePlayer.
                bandwidthMeter = new DefaultBandwidthMeter();
            }else{
                bandwidthMeter = new DefaultBandwidthMeter();
            }

            // Before preparing, the loader is shown and the play button and thumbnail are hidden.
            // Fullscreen, revision, vnote and speed controls are turned off, and the seekbar and
            // fullscreen toggle are turned on.
            contentPlayView.loadingProgressBar.setVisibility(View.VISIBLE);
            contentPlayView.playContainer.setVisibility(View.GONE);
            contentPlayView.thumbImage.setVisibility(View.GONE);
            contentPlayView.setControllerVisibilityListener(this);
            contentPlayView.requestFocus();
            contentPlayView.setActivity(this);
            contentPlayView.setFullscreenMode(false);
            contentPlayView.setRevisionState(false, url);
            contentPlayView.initWatermark();
            contentPlayView.setListener(this);
            contentPlayView.setIsRevisionVisible(false);
            contentPlayView.setIsVnoteVisible(false);
            contentPlayView.setIsSpeedContainerVisible(false);
            contentPlayView.setSeekbarAndFullscreen(true, true);
            contentPlayView.setVideoTumbnail(thumbnailImage);
            Uri[] uris;
            uris = new Uri[]{
                    Uri.parse(url)};
            // The same bandwidthMeter object is handed to the data source factory and to the
            // player.
            DataSource.Factory dataSourceFactory = ((RoboApplication) getApplication()).createDataSourceFactory(true, bandwidthMeter);
            // Extension renderer mode: 1 = on, 0 = off
            contentPlayView.preparePlayer(uris, "", false, ((RoboApplication) getApplication()).isExtensionEnabled()
                            ? 1
                            : 0,
                    dataSourceFactory,bandwidthMeter,true);
        }
    }

    protected void createLocationRequest() {

        mLocationRequest = new LocationRequest();
        mLocationRequest.h(10000L);
        mLocationRequest.g(5000L);
        mLocationRequest.a(102);
    }

    /**
     * Starting banner timer, which moves automatically banner with an interval
     */
    public void startBannerTimer(){
        // The controller is marked as started before the timers are rebuilt.
        ReaderController controller = ReaderController.getInstance();
        controller.setBannerTimerStarted(true);
        // Any previous task and timer are cancelled first, so only one Timer thread advances the
        // pager. Without this, calling twice would leave an older timer still posting moves.
        if (bannerTimerTask != null) {
            bannerTimerTask.cancel();
            bannerTimerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        bannerTimer = new Timer();
        bannerTimerTask = new BannerTimerTask();
        // The first move comes after 5000 ms, then one every 5000 ms.
        bannerTimer.schedule(bannerTimerTask, 5000, 5000);
    }

    /**
     * Either fine or coarse permission is enough. With neither, the method returns without
     * requesting updates. Exceptions from the request are printed and not passed on.
     */
    protected void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // No location permission granted
            return;
        }
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removal is tried only when mGoogleApiClient.g() holds. Exceptions are printed and swallowed.
     */
    protected void stopLocationUpdates(){
        if(mGoogleApiClient.g()){
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 reloads the subjects whatever the result code. Other codes are left to
        // the superclass.
        if(requestCode == 999){
            loadSubjects();
        }
    }

    @Override
    @TargetApi(21)
    public void onActivityReenter(int resultCode, Intent data) {
        // The return transition waits until the list is about to draw. The pre-draw listener
        // removes itself, so it resumes the transition exactly once.
        postponeEnterTransition();
        mSubjectRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mSubjectRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });

        // Re-map back to the original position in the RecyclerView that represents the item
        // The position is returned as extra information by the called activity
        if (data == null) {
            // The listener is already registered, so the postponed transition still starts on this
            // early return.
            return;
        }

        // The position to remap to extracted from the data sent from the called activity
        int position;
        // A missing extra falls back to position 0.
        position = data.getIntExtra("position",0);

        mSubjectRecyclerView.i(position);

        // Locate the ViewHolder by the position in the RecyclerView
        SubjectListAdapter.SubjectViewHolder itemViewHolder =
                (SubjectListAdapter.SubjectViewHolder) mSubjectRecyclerView
                        .c(position);
        // The holder is null when that row is not laid out. In that case no exit shared-element
        // callback is set.
        if(itemViewHolder==null){
            Log.d("SAN", "onActivityReenter: Holder is null, remapping cancelled.");
            return;
        }

        com.quanenia.robomateplus.handler.SharedElementLayoutCallback sharedElementCallback= new com.quanenia.robomateplus.handler.SharedElementLayoutCallback();

        sharedElementCallback.remeasureView(itemViewHolder.iconText);
        setExitSharedElementCallback(sharedElementCallback);
    }

    @Override
    public void onBackPressed() {
        // Back press only asks for confirmation; the app exits only through the "yes" action.
        Snackbar.make(mDynamicTestContainer, getResources().getString(R.string.al_exit_app), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every registered player is stopped and released before finishAffinity
                        // closes this activity and those below it in the task.
                        if(ReaderController.getInstance().getPlayerViews().size()>0){
                            for(RoboExoPlayerView playView: ReaderController.getInstance().getPlayerViews()){
                                if(playView!=null && playView.getPlayer()!=null){
                                    playView.getPlayer().a(false);
                                    playView.releasePlayer();
                                }
                            }
                        }

                        LandingPage.this.finishAffinity();
                    }
                })
                .k();
    }

    /*Click events*/
    @Override
    public void onClick(View v) {

        // When expired, only the dialog is shown. Online, an auth token is requested first and
        // navigation happens in onRequestRemoved, which does not inspect requestItem. Offline, the
        // native list opens straight away without a token.
        if(v == mDynamicTestContainer) {
            if (isSubscriptionExpired) {
                showSubscriptionExpiredDialog();
            } else {
                if(AppUtils.isNetworkConnected(this)) {

                    String userId = PreferenceUtils.getString2("pref_key_user_name", "", this);
                    String userPassword = PreferenceUtils.getString2("pref_key_user_password", "", this);
                    ServiceController.getInstance(this).getService().requestAuthenticationToken(userId, userPassword, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                        @Override
                        public void onRequestAdded(RequestItem requestItem) {
                            if(requestItem!= null && requestItem.getTitle()!=null && !requestItem.getTitle().equals("")) {
                                AppUtils.showToast(LandingPage.this, requestItem.getTitle(), 0, Gravity.CENTER);
                            }
                        }
                        @Override
                        public void onRequestRemoved(RequestItem requestItem) {
                            // The test type is stored before either screen starts.
                            PreferenceUtils.putString2("pref_key_test_type", TestType.DYNAMICTEST.toString(),LandingPage.this);
                            // The flag is per user and product: user "U1" with product "P1" reads
                            // "U1_P1_pref_dynamic_test_native". The default comes from a resource.
                            boolean isNativeCourse4Test = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_dynamic_test_native", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), getResources().getBoolean(R.bool.is_native_dynamic_test), LandingPage.this);
                            if (isNativeCourse4Test){
                                Intent dynamicTestListActivity = new Intent(LandingPage.this, DynamicTestListActivity.class);
                                dynamicTestListActivity.putExtra("productCode",AppUtils.getProductCode(LandingPage.this));
                                dynamicTestListActivity.putExtra("testSeriesName",AppUtils.getProductName(LandingPage.this));
                                String type="";
                                // type is "course" when the course code equals the product code
                                // ignoring case, "product" when they differ, and "" when either is
                                // empty.
                                if(!TextUtils.isEmpty(AppUtils.getCourseCode(LandingPage.this)) && !TextUtils.isEmpty(AppUtils.getProductCode(LandingPage.this))){

                                    type=AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this)) ?"course": "product";

                                }
                                dynamicTestListActivity.putExtra("type",type);
                                startActivity(dynamicTestListActivity);
                            }else {
                                // The web test opens only when portrait mode is not enabled;
                                // otherwise the native list opens.
                                if(!AppUtils.isPortraitModeEnabled(LandingPage.this)){
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("Action_performed", "dynamic_test");
                                    AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");

                                    Intent intent = new Intent(LandingPage.this, WebViewActivity.class);

                                    String dynamicTestFormat = PreferenceUtils.getString2("pref_dynamic_test_url", getResources().getString(R.string.dynamic_test_url), LandingPage.this);
                                    String userToken = PreferenceUtils.getString2("pref_key_user_token", "", LandingPage.this);
                                    // An empty course or product code goes into the URL as "0".
                                    String courseCode = AppUtils.getCourseCode(LandingPage.this).isEmpty() ? "0" : AppUtils.getCourseCode(LandingPage.this);
                                    String productCode = !AppUtils.getProductCode(LandingPage.this).isEmpty() ? AppUtils.getProductCode(LandingPage.this) : "0";
                                    String appID = getResources().getString(R.string.app_id);

                                    // Arguments are passed in this order: token, course, product,
                                    // app id. The stored format must use them positionally. A
                                    // format with more specifiers than these four throws.
                                    String dynamicTestUrl = String.format(dynamicTestFormat, userToken, courseCode, productCode, appID);

                                    intent.putExtra("url", dynamicTestUrl);
                                    intent.putExtra("isbackEnabled", false);
                                    intent.putExtra("statusbartype", "D");
                                    startActivity(intent);
                                }
                                else{
                                    Intent dynamicTestListActivity = new Intent(LandingPage.this, DynamicTestListActivity.class);
                                    dynamicTestListActivity.putExtra("productCode",AppUtils.getProductCode(LandingPage.this));
                                    dynamicTestListActivity.putExtra("testSeriesName",AppUtils.getProductName(LandingPage.this));
                                    String type="";
                                    if(!TextUtils.isEmpty(AppUtils.getCourseCode(LandingPage.this)) && !TextUtils.isEmpty(AppUtils.getProductCode(LandingPage.this))){

                                        type=AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this)) ?"course": "product";

                                    }
                                    dynamicTestListActivity.putExtra("type",type);
                                    startActivity(dynamicTestListActivity);
                                }
                            }

                        }
                    });
                }
                else {
                    PreferenceUtils.putString2("pref_key_test_type", TestType.DYNAMICTEST.toString(),LandingPage.this);
                    Intent dynamicTestListActivity = new Intent(LandingPage.this, DynamicTestListActivity.class);
                    dynamicTestListActivity.putExtra("productCode", AppUtils.getProductCode(LandingPage.this));
                    dynamicTestListActivity.putExtra("testSeriesName", AppUtils.getProductName(LandingPage.this));
                    // This is the same "course"/"product"/"" rule as the online path, written as
                    // one expression.
                    dynamicTestListActivity.putExtra("type", !TextUtils.isEmpty(AppUtils.getCourseCode(LandingPage.this)) && !TextUtils.isEmpty(AppUtils.getProductCode(LandingPage.this)) ? AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this)) ? "course" : "product" : "");
                    startActivity(dynamicTestListActivity);
                }
            }
        }

        else if(v == mPerformanceContainer) {

            // An empty product code sends the user to stopTimersAndOpenCourse instead of
            // performance.
            boolean isAPrdtCodeAvailable = true;

            if (AppUtils.getProductCode(LandingPage.this).isEmpty()){
                isAPrdtCodeAvailable = false;
            }


            if(isAPrdtCodeAvailable) {
                // The subject list is read from the product database off the main thread.
                // onPostExecute runs on the main thread.
                new AsyncTask<Void, Void, ArrayList<Subject>>() {

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected ArrayList<Subject> doInBackground(Void... params) {

                        String productSubjectList = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", LandingPage.this);

                        return DatabaseController.getInstance(LandingPage.this).getDatabase(AppUtils.getProductDbName(LandingPage.this), false)
                                .getSubjectList(productSubjectList, AppUtils.getUserCode(LandingPage.this), false);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<Subject> aList) {
                        // With no subjects, a toast is shown and nothing opens.
                        if (aList.isEmpty()) {
                            AppUtils.showToast(LandingPage.this, getResources().getString(R.string.course_not_avl), Toast.LENGTH_LONG, Gravity.CENTER);
                        } else {

                                    Intent intentPerformance = new Intent(LandingPage.this, PerformanceActivity.class);
                                    final Pair<View, String> p1 = Pair.create(mTvPerformanceIcon, "performancetransition");
                                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(LandingPage.this, p1);
                                    startActivity(intentPerformance, options.a());

                                    // The analytics event is sent only when online, after the
                                    // activity has been started.
                                    if (AppUtils.isNetworkConnected(LandingPage.this)) {
                                        HashMap<String, Object> params = new HashMap<String, Object>();
                                        params.put("Action_performed", "mPerformanceContainer");
                                        AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");
                                    }
                        }

                    }
                }.execute();
            }
            else{
                stopTimersAndOpenCourse();
            }

        }

        else if ((v == mBookContainer) ) {
            // Books need an unexpired subscription and a product code. An empty code falls back to
            // stopTimersAndOpenCourse.
            if (!isSubscriptionExpired) {
                boolean isAPrdtCodeAvailable = true;

                if (AppUtils.getProductCode(LandingPage.this).isEmpty()){
                    isAPrdtCodeAvailable = false;
                }


                if(isAPrdtCodeAvailable){
                    // When the course code equals the product code, the shelf needs network.
                    // Otherwise it opens offline too.
                    if ((AppUtils.getCourseCode(this).equalsIgnoreCase(AppUtils.getProductCode(this))) && !AppUtils.isNetworkConnected(this)) {
                        AppUtils.showToast(LandingPage.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        Intent bookIntent = new Intent(LandingPage.this, BookShelfListActivity.class);
                        bookIntent.putExtra("courseCode", AppUtils.getCourseCode(this));
                        bookIntent.putExtra("userCode", AppUtils.getUserCode(this));
                        // The stored credentials travel to the shelf as intent extras.
                        String userName = PreferenceUtils.getString2("pref_key_user_name", "", this);
                        String password = PreferenceUtils.getString2("pref_key_user_password", "", this);
                        bookIntent.putExtra("username", userName);
                        bookIntent.putExtra("password", password);
                        bookIntent.putExtra("is_standalone_ebook", false);


                        final Pair<View, String> p1 = Pair.create(mTvMyBagIcon, "booktransition");

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1);

                        startActivity(bookIntent, options.a());

                        if (AppUtils.isNetworkConnected(this)) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("Action_performed", "ebook");
                            AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");
                        }
                    }
                }
                else{
                    stopTimersAndOpenCourse();
                }
            } else {
                showSubscriptionExpiredDialog();
            }

        }
        else if (v == mMySchedule) {
            if (!AppUtils.isOnline(this)) {
                final Intent myScheduleIntent = new Intent(LandingPage.this, MyScheduleMobileActivity.class);
                startActivity(myScheduleIntent);
            }
        }
        else if (v == mGroupContainer) {
            if(AppUtils.getProductCode(LandingPage.this).isEmpty()){
                stopTimersAndOpenCourse();
            } else if (!AppUtils.isNetworkConnected(this)) {
                AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
            } else {
                String userId = PreferenceUtils.getString2("pref_key_user_name", "", this);
                String userPassword = PreferenceUtils.getString2("pref_key_user_password", "", this);
                ServiceController.getInstance(this).getService().requestAuthenticationToken(userId, userPassword, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                    @Override
                    public void onRequestAdded(RequestItem requestItem) {
                        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                            AppUtils.showToast(LandingPage.this, requestItem.getTitle(), 0, Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onRequestRemoved(RequestItem requestItem) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("Action_performed", "StudyGroup");
                        AppUtils.pushAnalyticsEvent(LandingPage.this, params, "Study_Group");

                        Intent intent = new Intent(LandingPage.this, WebViewActivity.class);
                        String userToken = PreferenceUtils.getString2("pref_key_user_token", "", LandingPage.this);
                        String format = PreferenceUtils.getString2("pref_group_url", getResources().getString(R.string.group_url), LandingPage.this);
                        String groupUrl = String.format(format, userToken, AppUtils.getCourseCode(LandingPage.this));
                        intent.putExtra("url", groupUrl);
                        intent.putExtra("isbackEnabled", true);
                        intent.putExtra("statusbartype", "SG");
                        intent.putExtra("showLoader", true);
                        intent.putExtra("showHeader", "");
                        startActivity(intent);
                    }
                });
            }
        }
        else if (v == mStoreContainer) {
            if(AppUtils.getProductCode(LandingPage.this).isEmpty()){
                stopTimersAndOpenCourse();
            } else if (!mIsStoreClicked) {
                // The flag is set before openStore, so further taps while it is true do nothing.
                mIsStoreClicked = true;
                openStore();
            }
        }
        else if (v == floatingActionbutton) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("Action_performed", "SupportCall");
            AppUtils.pushAnalyticsEvent(LandingPage.this, params, "Initiate_Call");
            if (AppUtils.isNetworkConnected(this)) {
                // The acknowledgement is sent only when online. The dialer opens either way, and
                // ACTION_DIAL only prefills the number, so no call permission is needed.
                ServiceController.getInstance(this).getService().sendFeatureAcknowledgement("Called", ApiEndpoint.USER_SEND_FEATURE_ACK, this);
            }
            final Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:555 0100 000"));
            startActivity(callIntent);
        } else if (v == bottomBannerLayout) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("Action_performed", "change_course");
            AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");
            stopTimersAndOpenCourse();
        } else if (v == actionButton) {
             if (AppUtils.isNetworkConnected(this)) {
                 // The button's trimmed label decides the path, compared ignoring case. The buy
                 // label goes straight to openStore as a subscribe. Any other label takes the
                 // renew path through loginAndOpenStore.
                 if (!actionButton.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.btn_text_buy))) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("Action_performed", "renew");
                    AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");
                    loginAndOpenStore();
                }else{
                     HashMap<String, Object> params = new HashMap<String, Object>();
                     params.put("Action_performed", "subscribe");
                     AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");
                     openStore();
                 }
            } else {
                 // With no network, neither renew nor subscribe starts.
                 AppUtils.showToast(LandingPage.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
             }
        }
        else if(v == referral){
            showReferralDialog();
        }
        else if(v == mFabQRScanner) {
            Intent intent1 = new Intent(this, BarcodeCaptureActivity.class);
            intent1.putExtra("AutoFocus",true);
            // The request code comes from getQrScannerRequestCode. In onActivityResult here only
            // 999 is handled directly, and the rest goes to the superclass.
            startActivityForResult(intent1, getQrScannerRequestCode());
        }
    }
}
