package com.quanenia.robomateplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.robomateplus.circularslider.BannerSlideAdapter;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.StatusListener;
import com.quanenia.robomateplus.learning.RoboCurriculumActivity;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.utils.TransitionListenerAdapter;
import com.robomateplus.arullearning.R;
import app.api.CacheStore;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.ActivityLog;
import app.exam.model.StudyEvent;
import app.sync.JsonSyncParser;
import bookreader.controller.ReaderController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;
import lorritra.callback.AlertCallback;
import lorritra.helper.TaskCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import lorritra.lorritra.UserPlanType;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoPlayerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This part of the LandingPage activity covers its lifecycle callbacks, the location
// handling, and several background tasks that load, sync and route the user.
// Members used here that are declared in other parts of the class:
// private void registerDevice()
// private void checkSubscriptionStatus()
// private void refreshProductDetails()
// private void initViews()
// private void backupVNotes()
// private void loadSubjects()
// private void setContainerBackgrounds()
// private void setClickListeners()
// private void setTabIcons()
// private void showMessageAlert()
// private void loadLectureSchedule()
// private void startEntranceAnimations()
// private void applyFonts()
// private void initSettings()
// private void showShortLessonPlan()
// private void refreshSyncState()
// private void openActivityWithTransition(Class c1, TextView view, String s1, String s2)
// protected void startLocationUpdates()
// protected void stopLocationUpdates()
public class LandingPage extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, RequestObserver,
        ObjectResultListener, StatusListener, MessageListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, AlertCallback, VideoPlayerListener,
        com.google.android.exoplayer2.ui.a_2.f_2, TaskCallback {

    ImageView logoImage;
    ScrollView contentScrollView;
    HorizontalScrollView tabScrollView;
    boolean firstLoadDone;
    boolean screenReady;
    boolean syncStarted;
    RelativeLayout mainLayout;
    RelativeLayout bannerLayout;
    JsonSyncParser bannerAdapter;
    ViewPager bannerPager;
    SaveStructureTask saveStructureTask;
    Button primaryButton;
    Button secondaryButton;
    CircleIndicator bannerIndicator;
    PageController pageController;
    private Dialog mUpdateVersionDialog;
    TextView titleText;
    TextView hiddenStatusView;
    TextView headerText;
    TextView labelText;
    TextView testCountView;
    TextView badgeCountView;
    boolean dialogShown;
    TextView subtitleText;
    ProgressBar progressBar;
    String activeProduct;

    private int mListSizeVariable;
    private int mTotalListSizeFixed;
    
    // Moves the banner pager to the position sent by the banner timer
    public android.os.Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.getData().getInt("item");
            bannerPager.setCurrentItem(position);
        }
    };
    Timer bannerTimer;
    int bannerPosition;
    BannerTimerTask bannerTimerTask;

    private GoogleApiClient mGoogleApiClient;
    
    @Override
    public void onConnected(Bundle connectionHint) {
        // The location is captured at most once. After a "lat,lon" value is stored, later
        // connections skip this whole block.
        if (PreferenceUtils.getString2("pref_uservo_location", "", LandingPage.this).isEmpty()) {
            // This returns only when both fine and coarse location are denied. Either one is
            // enough to continue.
            if (((ContextCompat.checkSelfPermission(LandingPage.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) && ((ContextCompat.checkSelfPermission(LandingPage.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
                return;
            }
            // Updates are started before reading the last location. If no usable fix is found,
            // they keep running until stopLocationUpdates is called elsewhere.
            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
            try {
                Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mCurrentLocation != null) {
                    final double latitude = mCurrentLocation.getLatitude();
                    final double longitude = mCurrentLocation.getLongitude();

                    // A fix with latitude or longitude exactly 0 is not stored, so a later
                    // connection tries again.
                    if ((latitude != 0) && (longitude != 0)) {
                        // The value is stored as latitude, a comma, then longitude, for example
                        // "19.07,72.87". The analytics entry reads this same value back.
                        PreferenceUtils.putString2("pref_uservo_location", String.valueOf(latitude) + "," + String.valueOf(longitude), LandingPage.this);

                        ArrayList<ActivityLog> arrayData = new ArrayList<>();
                        ActivityLog v = new ActivityLog();
                        v.setUserCode(AppUtils.getUserCode(LandingPage.this));
                        v.setActivityName("Location");
                        // Locale.ENGLISH keeps the "yyyy-MM-dd HH:mm" timestamp in ASCII digits
                        // whatever the device locale.
                        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                        v.setAccessedDate(simple.format(new Date()));
                        v.setEventName("onLaunch");
                        v.setLocation(PreferenceUtils.getString2("pref_uservo_location", "", LandingPage.this));
                        v.setDeviceCode(PreferenceUtils.getString2("pref_key_device_code", "", LandingPage.this));

                        arrayData.add(v);

                        ServiceController.getInstance(LandingPage.this).getService().sendRequest(ApiEndpoint.USER_SEND_ANALYTICS, arrayData, LandingPage.this);

                        stopLocationUpdates();

                        // Geocoder.getFromLocation blocks on lookup, so it runs on its own thread.
                        // A failure is only logged and leaves the pincode and country unset.
                        Thread l = new Thread() {
                            public void run() {

                                Geocoder g = new Geocoder(LandingPage.this, Locale.getDefault());
                                try {
                                    // Only the first candidate address is requested and used.
                                    List<Address> adress = g.getFromLocation(latitude, longitude, 1);
                                    if (adress != null && adress.size() > 0) {
                                        Address address = adress.get(0);
                                        if (address != null) {
                                            PreferenceUtils.putString2("pref_uservo_pincode", address.getPostalCode(), LandingPage.this);
                                            PreferenceUtils.putString2("pref_uservo_country", address.getCountryName(), LandingPage.this);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        l.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        //Not Implemented
    }

    @Override
    public void onConnectionSuspended(int cause) {
        //Not Implemented
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the resource flag is set, CrashHandler replaces the default uncaught-exception
        // handler for the whole process.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // The layout order matters. Portrait on a non-mobile device wins first, then mobile, and
        // only then does the subscription type choose between the classroom and freemium layouts.
        if (AppUtils.isPortraitModeEnabled(LandingPage.this) && !AppUtils.isMobileDevice(LandingPage.this)) {
            setContentView(R.layout.activity_landing_page_portrait);
        } else if (AppUtils.isMobileDevice(LandingPage.this)) {
            setContentView(R.layout.activity_landing_page_mobile);
        } else {
            String subscriptionType = AppUtils.getSubscriptionType(LandingPage.this);
            if (subscriptionType.equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())) {
                setContentView(R.layout.activity_landing_page_new);
                showShortLessonPlan();
            } else {
                setContentView(R.layout.activity_landing_page_fremium);
            }
        }

        // Once the shared-element exit transition ends, the exit callback is cleared, so later
        // exits run without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Transition transition = getWindow().getSharedElementExitTransition();
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        LandingPage.this.setExitSharedElementCallback((android.app.SharedElementCallback) null);
                }
            });
        }
        

        // Setup runs in this fixed order, with settings read first and the view-related steps
        // after initViews.
        initSettings();
        initViews();
        setTabIcons();
        applyFonts();
        setContainerBackgrounds();
        startEntranceAnimations();
        setClickListeners();
        checkSubscriptionStatus();
        refreshProductDetails();
        registerDevice();
        showMessageAlert();
        loadLectureSchedule();

        if (getResources().getBoolean(R.bool.is_debug_enabled)) {
            Log.d("SAN", PreferenceUtils.getString2("pref_key_gcm_id", "", LandingPage.this));
        }
    }

    @Override
    protected void onDestroy() {
        // All teardown shares one try block. An exception in any step, such as a null timer task,
        // skips the steps after it, including the disconnect.
        super.onDestroy();
        AppUtils.dismissProgressDialog();
        try {
            bannerTimerTask.cancel();
            bannerTimer.cancel();
            bannerTimer.purge();
            bannerTimer = null;
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Location updates stop whenever the screen pauses. Each registered video view gets
        // a(false) on its player, and null views or views without a player are skipped.
        stopLocationUpdates();
        if (ReaderController.getInstance().getVideoViews().size() > 0) {
            for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoViews()) {
                if (videoView != null && videoView.getPlayer() != null)
                    videoView.getPlayer().a(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh flag is one-shot. It is cleared before reloading, so the reload runs once
        // per time it is set.
        if (PreferenceUtils.getBoolean2("pref_key_refresh_screen", false, LandingPage.this)) {
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                Log.d("SAN", "LandingPAge_onResume_Refresh");

            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, LandingPage.this);

            loadSubjects();
            // This is the same condition under which onCreate picks the classroom layout and shows
            // the short lesson plan.
            if (AppUtils.getSubscriptionType(LandingPage.this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString()) && !AppUtils.isMobileDevice(LandingPage.this) && !AppUtils.isPortraitModeEnabled(LandingPage.this)) {
                showShortLessonPlan();
            }

            loadLectureSchedule();
        }

        refreshSyncState();
        // The flipper runs for 5000 ms after each resume and is then stopped by a delayed runnable
        // on the main looper.
        final ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.blink_flipper);
        viewFlipper.startFlipping();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                viewFlipper.stopFlipping();
            }
        }, 5000);

    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            // connect here pairs with disconnect in onStop. onConnected is called after each
            // successful connect.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This reads the user's study events from the product database off the main thread, then
     * starts one upload per event. A null or empty list starts nothing.
     */
    class FetchContentTask extends AsyncTask<Void, Void, ArrayList<StudyEvent>> {

        @Override
        protected ArrayList<StudyEvent> doInBackground(Void... params) {
            String userCode = AppUtils.getUserCode(LandingPage.this);

            String dbName = AppUtils.getProductDbName(LandingPage.this);

            DatabaseController mDBController = DatabaseController.getInstance(LandingPage.this);

            return mDBController.getDatabase(dbName, false).getStudyEvents(userCode);
        }

        @Override
        protected void onPostExecute(ArrayList<StudyEvent> studyEventmodel) {
            super.onPostExecute(studyEventmodel);
            if (studyEventmodel != null) {
                if (studyEventmodel.size() > 0) {
                    for (StudyEvent event : studyEventmodel) {
                        MTDataDownlaodService.startUploadGamificationData(LandingPage.this, event);
                    }
                }
            }
        }
    }

    class SyncDownloadTask extends AsyncTask<Void, Void, ArrayList<Boolean>> {

        @Override
        protected ArrayList<Boolean> doInBackground(Void... params) {
            String userCode = AppUtils.getUserCode(LandingPage.this);
            String dbName = AppUtils.getProductDbName(LandingPage.this);

            DatabaseController mDBController = DatabaseController.getInstance(LandingPage.this);
            // The sync data is refreshed before the flags are read, so the flags reflect the
            // refreshed database. Both steps run off the main thread.
            mDBController.getDatabase(dbName, false).refreshSyncData(userCode);

            ArrayList<Boolean> dataobj = bannerAdapter.getBooleanFlags(LandingPage.this);
            backupVNotes();
            return dataobj;
        }

        @Override
        protected void onPostExecute(ArrayList<Boolean> result) {
            super.onPostExecute(result);

            // Fewer than four flags skips every upload and every download below. Indices 0 to 3
            // are activity, test, lecture and vNotes in that order.
            if (result.size() > 3) {
                boolean activityFlag = result.get(0);
                boolean testFlag = result.get(1);
                boolean lectureFlag = result.get(2);
                boolean vNotesFlag = result.get(3);
                if (activityFlag) {
                    MTDataDownlaodService.startUploadUserActivity(LandingPage.this, "", AppUtils.getProductCode(LandingPage.this), AppUtils.getUserCode(LandingPage.this));
                }
                if (testFlag) {
                    MTDataDownlaodService.startUploadUserTest(LandingPage.this, "", AppUtils.getProductCode(LandingPage.this), AppUtils.getUserCode(LandingPage.this));
                }
                if (lectureFlag) {
                    MTDataDownlaodService.startUploadUserLecture(LandingPage.this, "", AppUtils.getProductCode(LandingPage.this), AppUtils.getUserCode(LandingPage.this));
                }
                if (vNotesFlag) {
                    MTDataSyncService.startVNoteUpload(LandingPage.this, AppUtils.getCourseCode(LandingPage.this), AppUtils.getUserCode(LandingPage.this), "");
                }

                // The keys are scoped per user and product. For example, user "U1" and product
                // "P1" give "U1_P1_pref_is_download_contentstructure".
                boolean isLocationDownload = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_download_contentstructure", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), false, LandingPage.this);
                boolean isTestDownload = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_download_test", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), false, LandingPage.this);
                boolean isTestActivationDownload = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_download_test_activation", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), false, LandingPage.this);
                boolean isLectureDownload = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_download_lecture", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), false, LandingPage.this);
                if (isLocationDownload) {
                    MTDataDownlaodService.startDownloadContentStructure(LandingPage.this, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this), AppUtils.getCourseCode(LandingPage.this));
                }
                if (isTestDownload) {
                    MTDataDownlaodService.startDownloadTests(LandingPage.this, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this), AppUtils.getCourseCode(LandingPage.this));
                }
                if (isLectureDownload) {
                    MTDataDownlaodService.startDownloadLectureSchedule(LandingPage.this, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this), AppUtils.getCourseCode(LandingPage.this));
                }
                if (isTestActivationDownload) {
                    MTDataDownlaodService.startDownloadTestActivation(LandingPage.this, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this), AppUtils.getCourseCode(LandingPage.this));
                }
            }
        }

    }

    /**
     * This loads the course structure for the stored subject code into CourseController before the
     * course screen opens. A progress dialog covers the work from onPreExecute to onPostExecute.
     */
    private class SaveStructureTask extends AsyncTask<Void, Void, Void> {
        TextView view;
        String name;
        String label;

        public SaveStructureTask(TextView view, String name, String label) {
            super();
            this.view = view;
            this.name = name;
            this.label = label;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context ctx = LandingPage.this;
            String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", ctx);

            String dbName = AppUtils.getProductDbName(ctx);
            DatabaseController dbc = DatabaseController.getInstance(ctx);

            String userCode = PreferenceUtils.getString2("pref_uservo_usercode", "", ctx);

            CourseController controller = CourseController.getInstance(LandingPage.this);
            controller.setCourseStructure(dbc.getDatabase(dbName, false).getCourseStructure(userCode, subjectCode));
            // The selected module code is cleared so the opened screen starts with no module
            // selected.
            PreferenceUtils.putString2("pref_key_selected_module_code", "", ctx);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            AppUtils.dismissProgressDialog();
            // Clearing these flags stops onResume from reloading the landing content when the user
            // returns.
            PreferenceUtils.putBoolean2("pref_key_refresh_chapter", false, LandingPage.this);
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, LandingPage.this);
            PreferenceUtils.putBoolean2("pref_key_test_done", false, LandingPage.this);

            //opening new tab of course structure for mobile mode
            if (AppUtils.isMobileDevice(LandingPage.this) || AppUtils.isPortraitModeEnabled(LandingPage.this)) {
                openActivityWithTransition(CourseStructureFragmentContainer.class, view, name, label);
            } else {
                openActivityWithTransition(RoboCurriculumActivity.class, view, name, label);
            }
            // The test type is reset to NORMAL after the screen is launched.
            PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), LandingPage.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), LandingPage.this);
        }
    }

    BannerSlideAdapter bannerAdapter2;

    class BannerTimerTask extends TimerTask {

        @Override
        public void run() {
            // This runs on the Timer thread. The pager is moved only through bannerHandler, so
            // setCurrentItem runs on the handler's looper.
            Message msg = bannerHandler.obtainMessage();
            Bundle bundle = new Bundle();
            int position = bannerPager.getCurrentItem() + 1;
            // The next index wraps to the first banner. With 4 banners and the pager on index 3,
            // position becomes 4, which is at least 4, so 0 is sent.
            bundle.putInt("item", (position >= bannerAdapter2.getBannerCount()) ? 0 : position);
            msg.setData(bundle);
            bannerHandler.sendMessage(msg);
        }
    }

    /**
     * The raw response in params[0] is parsed off the main thread, and doInBackground always
     * returns null. UI work for the same endpoint happens in onPostExecute.
     */
    public class ApiResponseTask extends AsyncTask<String, Void, Object> {
        ApiEndpoint endpoint;

        public ApiResponseTask(ApiEndpoint endpoint) {
            super();
            this.endpoint = endpoint;
        }

        @Override
        protected Object doInBackground(String... params) {
            switch (endpoint) {
                // Both sync-setting endpoints share this parsing. In onPostExecute the action-bar
                // variant opens SynchronizeActivity, while the plain one updates the badge and
                // downloads.
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                case USER_GET_SYNC_SETTING: {
                    bannerAdapter.updateDownloadDiffFlags(params[0], LandingPage.this);
                }
                break;
                case USER_TEST_DETAILS: {
                    bannerAdapter.parseTestDetails(params[0], LandingPage.this);
                }
                break;
                case CHAPTER_ACTIVATION: {
                    bannerAdapter.parseChapterActivations(params[0], LandingPage.this);
                }
                break;
                case USER_GET_OVERALL_RANKING:
                    PreferenceUtils.putString2("pref_key_test_rating_data", params[0], LandingPage.this);
                    break;
                case USER_GET_REFERALCODE:
                    JSONObject referJsonObj = null;
                    try {
                        referJsonObj = new JSONObject(params[0]);

                        PreferenceUtils.putString2("pref_key_referal_count", referJsonObj.getString("referred"), LandingPage.this);
                        PreferenceUtils.putString2("pref_key_referal_code", referJsonObj.getString("refcode"), LandingPage.this);

                        if (referJsonObj.has("promocodes")) {
                            JSONArray promoCodeArrAy = referJsonObj.getJSONArray("promocodes");
                            for (int i = 0; i < promoCodeArrAy.length(); i++) {
                                JSONObject promoJObj = promoCodeArrAy.getJSONObject(i);
                                // Only promo codes whose isUsed is "N", in any case, are added to
                                // the referral list.
                                if (promoJObj.getString("isUsed").equalsIgnoreCase("N")) {
                                    HashMap<String, String> promoHash = new HashMap<>();
                                    promoHash.put("promocode", promoJObj.getString("promoCode"));

                                    // An empty validTill stores "". A date that fails to parse
                                    // leaves no validitydate key in that entry at all.
                                    if (!TextUtils.isEmpty(promoJObj.getString("validTill"))) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        final Date date;
                                        try {
                                            // The server date in "yyyy-MM-dd'T'HH:mm:ss" is shown
                                            // as "Validity " followed by "dd MMMM yyyy" in
                                            // English.
                                            date = sdf.parse(promoJObj.getString("validTill"));
                                            promoHash.put("validitydate", "Validity " + new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(date));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        promoHash.put("validitydate", "");
                                    }
                                    promoHash.put("isused", promoJObj.getString("isUsed"));
                                    // Entries are appended and never cleared here, and the append
                                    // runs on the background thread. A JSONException stops the
                                    // loop, but entries already added stay.
                                    mReferralList.add(promoHash);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object param) {
            switch (endpoint) {
                case USER_GET_SYNC_SETTING_ACTIONBAR: {
                    AppUtils.dismissProgressDialog();
                    Intent intent = new Intent(LandingPage.this, SynchronizeActivity.class);
                    LandingPage.this.startActivity(intent);
                }
                break;
                case USER_GET_SYNC_SETTING: {
                    // The badge shows only a positive sync count. Zero or less hides it.
                    if (AppUtils.getSyncCount(LandingPage.this) > 0) {
                        badgeCountView.setVisibility(View.VISIBLE);
                        badgeCountView.setText(String.valueOf(AppUtils.getSyncCount(LandingPage.this)));
                    } else {
                        badgeCountView.setVisibility(View.GONE);
                    }

                    int downloadDiff = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                    // Any positive content-structure difference for this user and product triggers
                    // a fresh structure download.
                    if (downloadDiff > 0) {
                        MTDataDownlaodService.startDownloadContentStructure(LandingPage.this, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this), AppUtils.getCourseCode(LandingPage.this));
                    }

                    showMessageAlert();
                    loadLectureSchedule();
                }
                break;
                case USER_TEST_DETAILS: {

                     // Each USER_TEST_DETAILS response counts down mListSizeVariable, and
                     // mTotalListSizeFixed minus it is the number finished. With a total of 5, the
                     // second response leaves 3 and shows "2". The count drops even when the
                     // dialog is null.
                     mListSizeVariable--;
                    if (mUpdateVersionDialog != null) {
                        testCountView.setText(String.valueOf(mTotalListSizeFixed - mListSizeVariable));
                        testCountView.setTextColor(getResources().getColor(R.color.test_list_back_top));
                        // Only once the countdown reaches zero is the product version written to
                        // both the product database and the student database, and only then is the
                        // close button enabled.
                        if (mListSizeVariable <= 0) {
                            DatabaseController mDBController = null;

                            String categoryName = AppUtils.getProductDbName(LandingPage.this);

                            mDBController = DatabaseController.getInstance(LandingPage.this);
                            mDBController.getDatabase(categoryName, false).updateProductVersion(activeProduct);

                            CacheStore cacheStore = DatabaseController.getInstance(LandingPage.this).getContent(getResources().getString(R.string.student_db_name));
                            cacheStore.saveProductVersion(activeProduct, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this));

                            labelText.setVisibility(View.VISIBLE);
                            headerText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(LandingPage.this, headerText, "8", Color.parseColor("#04B4AE"), Typeface.NORMAL, -1f);
                            headerText.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, Color.parseColor("#04B4AE"), 1));
                            hiddenStatusView.setVisibility(View.GONE);
                            if (secondaryButton != null) {
                                secondaryButton.setEnabled(true);
                                secondaryButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mUpdateVersionDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }
                break;
                case CHAPTER_ACTIVATION:
                    // After chapter activations are parsed, the per-user, per-product difference
                    // counter is reset to 0.
                    PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                    break;
                case USER_GET_OVERALL_RANKING:
                    break;
            }
        }
    }

    /**
     * This holds one map per unused promo code, with keys promocode, validitydate (when set) and
     * isused.
     */
    ArrayList<HashMap<String, String>> mReferralList = new ArrayList<HashMap<String, String>>();


    /**
     * This starts true, so the first connection with a permission granted also starts location
     * updates.
     */
    private boolean mRequestingLocationUpdates = true;

}
