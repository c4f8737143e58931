/*
 * Drives the app's home screen. It picks a landing layout by device type and plan, then fills it
 * with the subject row, a banner slider or today's lecture list, feature tiles, a subscription
 * status line and a step-by-step help overlay. onCreate runs a fixed chain of setup methods, and
 * later work arrives through callbacks. Server replies reach onRequestSucceeded or onRequestFailed
 * by ApiEndpoint and are parsed in ApiResponseTask, and tile taps meet in onClick. State is shared
 * through PreferenceUtils keys, many built from the user and product codes. Database reads run in
 * AsyncTasks, and a Timer thread rotates the banners through bannerHandler.
 */
package com.quanenia.robomateplus;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.ServiceController;
import app.exam.model.AppNotification;
import app.sync.JsonSyncParser;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.robomateplus.circularslider.BannerSlideAdapter;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.robomateplus.arullearning.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import me.relex.circleindicator.CircleIndicator;
import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.controller.DatabaseController;
import app.exam.model.Subject;
import com.quanenia.intentservices.MTDataSyncService;
import lorritra.model.VNote;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View.OnClickListener;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.robomateplus.adapter.ReferralPromoAdapter;
import com.quanenia.robomateplus.learning.RoboCourseActivity;
import lorritra.WebViewActivity;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import app.exam.model.StatRow;
import app.exam.model.StudyEvent;
import bookreader.controller.ReaderController;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.quanenia.robomateplus.adapter.StatPopupAdapter;
import com.quanenia.robomateplus.circularslider.NotificationSlideShowDialog;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.util.NamedColor;
import com.quanenia.robomateplus.util.TransitionUtils;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import lorritra.lorritra.MTVideoPlayer;
import lorritra.videoview.RoboExoPlayerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.ActionBar;
import app.exam.model.DeviceInfo;
import app.exam.model.ClassSchedule;
import java.util.Arrays;
import android.content.pm.ActivityInfo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.location.LocationServices;
import com.quanenia.robomateplus.learning.fragments.ShortLessonPlan;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.exam.model.ActivityLog;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.robomateplus.learning.ClassScheduleActivity;
import java.io.IOException;
import lorritra.lorritra.TestType;
import lorritra.videoview.VideoViewActivity;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.view.ViewTreeObserver;
import androidx.core.content.ContextCompat;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.material.snackbar.Snackbar;
import com.quanenia.mtbookshelf.ui.BookShelfListActivity;
import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.robomateplus.learning.MyScheduleMobileActivity;
import com.quanenia.robomateplus.learning.PerformanceActivity;
import com.quanenia.robomateplus.qrcode.barcodereader.BarcodeCaptureActivity;
import lorritra.RoboApplication;
import android.content.Context;
import android.graphics.Typeface;
import android.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.quanenia.robomateplus.learning.RoboCurriculumActivity;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.utils.TransitionListenerAdapter;
import app.api.CacheStore;

/**
 * This activity is the listener for most of what it creates. Subject and class-schedule taps come
 * in through onTextUpdate and onResult, and the help popup reports through the PopupListener
 * methods. Banner video views report through VideoEventListener and the controller visibility
 * listener, and Google Play services through the connection and location callbacks.
 * ServiceController calls that pass this activity report back to onRequestSucceeded and
 * onRequestFailed, which branch on the request's ApiEndpoint.
 */
public class LandingPage extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, RequestObserver,
        ObjectResultListener, TextUpdateListener, MessageListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, PopupListener,
        VideoEventListener, com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener, ConfirmCallback
{

    /**
     * Holds 999, the same request code that openActivityWithTransition and
     * startActivityWithSharedElements pass as a literal and that onActivityResult checks before
     * reloading the subject row. Changing one of them without the others stops the reload on
     * return.
     */
    private final int SUBJECT_CLICK_REQUSTCODE = 999;
    ImageView actionBarLogo;
    ScrollView bannerScrollView;
    ScrollView scrollView;
    HorizontalScrollView categoryScroll;
    /**
     * bookShow is read in initViews from a per user and product preference and does two jobs: it
     * sets the books tile visibility, and it decides whether help slot 9 is shown in
     * advancePromptSequence.
     */
    boolean isHelpShown, isDataSynced, isCourseChanged, bookShow, isBannerStarted, isActivityPaused;
    RelativeLayout bannerContainer, bottomBannerLayout;
    DrawerLayout drawerLayout;
    /**
     * Created in initViews and used to parse server payloads: product details, content structure,
     * unsynced-data flags, sync settings, test details and chapter activations. onCreate calls
     * initViews before checkSubscriptionStatus, refreshProductDetails and the sync tasks, which
     * all reach this object, so it exists before any of them use it.
     */
    JsonSyncParser bannerAdapter;
    ViewPager bannerPager;
    private FloatingActionButton floatingActionbutton;
    /**
     * The subject-opening task started in onTextUpdate. cancelSyncTask cancels an unfinished one
     * and clears this field before a new task is stored, so at most one is tracked at a time.
     */
    SaveStructureTask backgroundTask;
    Button actionButton;
    Button secondaryButton;
    CircleIndicator bannerIndicator;
    BannerSlideAdapter bannerSlideAdapter;
    /**
     * Adapter for the horizontal subject row. initViews creates it when subjects load. When it
     * already exists, loadSubjects reuses it with setData and notifyDataSetChanged instead of
     * replacing it.
     */
    SubjectListAdapter dataModel;
    TextView greetingText, infoText;
    ProgressBar progressBar;
    /**
     * Product version taken from index 12 of the content-structure summary in showDownloadDialog.
     * Once every test-details reply has been counted, ApiResponseTask writes it to both the
     * product database and the student cache.
     */
    String activeProduct;

    /**
     * BannerTimerTask runs on a Timer thread and must not touch views, so it sends the next page
     * index here. The Handler is created along with the activity, so handleMessage runs on the
     * main thread, where setCurrentItem is allowed.
     */
    public Handler bannerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Reads the "item" key that BannerTimerTask puts in the bundle. The value is already
            // wrapped back to 0 after the last banner.
            int value = msg.getData().getInt("item");
            bannerPager.setCurrentItem(value);
        }
    };
    TextView badgeCountView;
    TextView testCountView, hiddenStatusView;
    private TextView mTvCourseName, mTvCourseChangeIcon;
    private RecyclerView mRecyclerView;
    private RecyclerView mSubjectRecyclerView;
    private TextView mNext;
    /**
     * mBatchSize and mRemainingCount are both set to the number of test ids in showDownloadDialog.
     * mRemainingCount is counted down once per test-details reply, and mBatchSize minus it is the
     * progress number shown in the dialog.
     */
    private int mBatchSize;
    private int mRemainingCount;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Starts true and is not changed here. onConnected checks it before calling
     * startLocationUpdates.
     */
    private boolean mRequestingLocationUpdates = true;
    ScheduleAdapter childScheduleAdapter = null;
TextView labelText;
    TextView messageText;
    boolean isSubscriptionExpired;
/**
 * The content-update dialog built in showDownloadDialog. ApiResponseTask touches its views only
 * while this is non-null. The dialog is dismissed on a failed update request, on an empty parse
 * result, or through its OK button once that is enabled.
 */
private Dialog mUpdateVersionDialog;
    private static final int CIRCLE_SHAPE = 0;
    private static final int RECTANGLE_SHAPE = 1;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Callers set this true just before calling openStore, and openStore sets it back to false as
     * its first step.
     */
    private boolean mIsStoreClicked = false;
    private LinearLayout mMySchedule, mDynamicTestContainer, mBookContainer, mPerformanceContainer, mStoreContainer, referral,
            mGroupContainer, mCalendarContainer;
    /**
     * Current help slot, from 1 to 12, or 0 when no slot is active. advancePromptSequence moves it
     * forward and may skip slots. showHelpOverlay maps it to a target view, and onHelpNext uses it
     * to scroll that view into sight.
     */
    int helpStep = 0;

    private TextView mTvMyBag;
    private TextView mTvMyBagIcon;
    private TextView mTvMySchedule;
    private TextView mTvMyLearning;
    private TextView mTvMyLearningIcon;
    private TextView mTvStudentTeacherIcon;
    private TextView mTvCollaboration;
    private TextView mTvGroupIcon;
    private TextView mTvPerformance;
    private TextView mTvPerformanceIcon;

    CleverTapAPI cleverTapInstance;
    private TextView mTvGroup;
    private FloatingActionButton mFabQRScanner;
    /**help cast*/
    private final int HELP_MENU = 1;
    /**
     * These values mirror the literal helpStep numbers used in advancePromptSequence,
     * showHelpOverlay and onHelpNext. Those methods compare against the literals, so renumbering
     * here alone changes nothing.
     */
    private final int HELP_SYNC_ICON = 2;
    private final int HELP_BROWSE_COURSE = 3;
    private final int HELP_MY_SCHEDULE = 4;
    private final int HELP_BANNER = 5;
    private final int HELP_SUBJECTS = 6;
    private final int HELP_DYNAMIC_TEST = 7;
    private final int HELP_PERFORMANCE = 8;
    private final int HELP_BOOKS = 9;
    private final int HELP_STUDY_GROUP = 10;
    private final int HELP_STORE = 11;
    private final int HELP_REFFREL = 12;
    /**
     * Both 5000 ms values match the literals that startBannerTimer passes to Timer.schedule as the
     * first delay and the period.
     */
    private final long BANNER_DELAY_TIME = 5000L;
    private final long BANNER_CHANGE_TIME = 5000L;


    /**
     * Registers this device with the server only when the forceful-register preference is true
     * (its default comes from a boolean resource) and a network is available. Tokens are fetched
     * on a background thread, and DeviceInfo is filled on the main thread. The reply reaches
     * onRequestSucceeded or onRequestFailed, and both clear the preference, so until a reply
     * arrives every onCreate repeats the registration.
     */
    private void registerDevice() {
        if ((PreferenceUtils.getBoolean2("pref_key_is_forceful_register_new",
                getResources().getBoolean(R.bool.is_forceful_register),
                LandingPage.this) && AppUtils.isNetworkConnected(LandingPage.this)))
        {
            // doInBackground does the token and advertising ID lookups off the main thread, since
            // the advertising ID call blocks and is refused on the main thread. onPostExecute then
            // runs on the main thread with the two-element result.
            final AsyncTask<Void, Void, String[]> tokenFetchTask = new AsyncTask<Void, Void, String[]> ()
            {
                @Override
                protected void onPostExecute(String[] tokens)
                {
                    // tokens[0] is stored even when it is still the empty default, so a failed
                    // token fetch overwrites any stored ID with an empty string.
                    PreferenceUtils.putString2("pref_key_gcm_id", tokens[0],
                            LandingPage.this);
                    // Each setter fills the DeviceInfo held by CourseController. The
                    // registerDevice call below sends that same object, so every field has to be
                    // set before it.
                    getDataManager().setDeviceID(AppUtils.getAndroidId(LandingPage.this));
                    getDataManager().setDeviceImeiNo(AppUtils.getDeviceImei(LandingPage.this));
                    getDataManager().setGcmID(tokens[0]);
                    getDataManager().setManufacturer(AppUtils.getDeviceManufacturer());
                    getDataManager().setModel(AppUtils.getDeviceModel());
                    getDataManager().setVersion(AppUtils.getAppVersionName(LandingPage.this));
                    getDataManager().setWifiMacID(AppUtils.getWifiMacAddress(LandingPage.this));
                    getDataManager().setDeviceSerialNo(AppUtils.getDeviceSerial());
                    getDataManager().setDeviceOS(AppUtils.getOsVersion());
                    // tokens[1] is the advertising ID read in doInBackground. It is the empty
                    // default when that lookup, or the token lookup before it, threw.
                    String versionName = tokens[1];
                    getDataManager().setGoogleAdvertisingID(versionName);
                    // Empty strings fill the first two arguments. Passing this activity routes the
                    // reply to onRequestSucceeded or onRequestFailed under
                    // USER_DEVICE_REGISTRATION.
                    ServiceController.getInstance(LandingPage.this)
                            .getService()
                            .registerDevice("", "", CourseController.getInstance(
                                    LandingPage.this).getDeviceInfo(),
                                    ApiEndpoint.USER_DEVICE_REGISTRATION,
                                    LandingPage.this);
                }

                @Override
                protected String[] doInBackground(Void... params)
                {
                    // Both slots start empty, so onPostExecute gets non-null strings even when
                    // every lookup fails.
                    String[] tokens = new String[] { "", "" };
                    try
                    {
                        // TextUtils.isEmpty treats a null token like an empty one, so tokens[0]
                        // keeps its default in both cases.
                        String gcmToken = FirebaseInstanceId.getInstance().getToken();
                        if (!TextUtils.isEmpty(gcmToken))
                        {
                            tokens[0] = gcmToken;
                        }
                        // This call sits in the same try as the token call, so an exception from
                        // the token lookup skips the advertising ID as well.
                        tokens[1] = AdvertisingIdClient.getAdvertisingIdInfo(
                                LandingPage.this
                        ).getId();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    return tokens;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            };
            tokenFetchTask.execute();
        }
    }

    /**
     * Picks the greeting from the hour of day: 0 to 11 morning, 12 to 15 afternoon, 16 to 20
     * evening, 21 to 23 night. For example, 15:59 is hour 15 and gives "Good Afternoon", while
     * 16:00 gives "Good Evening". setupBanner uses it when there is no banner to show.
     */
    private String getGreeting()
    {
        String greeting = "";
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        if ((hours >= 0) && (hours < 12))
        {
            greeting = "Good Morning";

        } else if ((hours >= 12) && (hours < 16))
        {
            greeting = "Good Afternoon";

        } else if ((hours >= 16) && (hours < 21))
        {
            greeting = "Good Evening";

        } else if ((hours >= 21) && (hours < 24))
        {
            greeting = "Good Night";
        } else
        {
            greeting = "Hi";
        }
        return greeting;
    }

    /**
     * Sets the subscription status line and the buy or renew button. Online, premium users get
     * their status through the free-course request and applyFreeCourseData. Other non-classroom
     * users get a days-left message from the stored validity end date. Then the referral data, the
     * home sync tasks and deep-link handling start; those three run only online. Offline,
     * non-classroom monthly subscribers whose saved-video plays exceed the allowance see a
     * no-internet screen, and other non-classroom users get the days-left message with no
     * analytics event.
     */
    private void checkSubscriptionStatus()
    {
        if (AppUtils.isNetworkConnected(this))
        {
            if (!AppUtils.getSubscriptionType(this).equals(UserPlanType.MTCLASSROOM.toString()))
            {
                // Premium users fetch the free-course list. The reply is saved under
                // pref_key_free_course_data before applyFreeCourseData reads it back. A failure is
                // ignored and leaves the status text that initViews set.
                if (AppUtils.getSubscriptionType(this).equals(UserPlanType.PRIMIUM.toString()))
                {
                    ServiceController.getInstance(this)
                            .getService()
                            .getFreeCourseList(AppUtils.getUserCode(this),
                                    ApiEndpoint.USER_FREE_COURSE_LIST,
                                    new RequestObserver() {
                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem)
                                        {
                                            PreferenceUtils.putString2(
                                                    "pref_key_free_course_data",
                                                    requestItem.getTitle(),
                                                    LandingPage.this);
                                            applyFreeCourseData();
                                            // whichProduct holds the stored validity end date,
                                            // which is sent as Product_EndDate.
                                            String whichProduct = PreferenceUtils.getString2("pref_uservo_productvo_validityenddate", "", LandingPage.this);
                                            sendCourseSelectEvent(whichProduct);
                                        }

                                        @Override
                                        public void onRequestFailed(RequestItem requestItem)
                                        {
                                            // no implementation
                                        }
                                    }
                            );
                } else
                {
                    // The stored end date carries a time part and is parsed with sourceFormatter,
                    // then reformatted by dateFormatter. This way daysBetween compares whole days
                    // against today's date in the same pattern.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat sourceFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    String currentDate = dateFormatter.format(new Date());
                    try
                    {
                        // An empty or malformed stored end date throws ParseException here, so the
                        // analytics call, the status text and the button update below are all
                        // skipped.
                        Date sourceDate = sourceFormatter.parse(PreferenceUtils.getString2("pref_uservo_productvo_validityenddate", "", this));
                        sendCourseSelectEvent(PreferenceUtils.getString2("pref_uservo_productvo_validityenddate", "", this));
                        String convertedSourceDate = dateFormatter.format(sourceDate);
                        long days = AppUtils.daysBetween(currentDate, convertedSourceDate, "yyyy-MM-dd");
                        // Thresholds on days left: 2 to 15 show the remaining-days message with
                        // the count, 16 or more hide the button again, exactly 1 shows the today
                        // message, and 0 or less marks the subscription expired. For example, 10
                        // days shows the message with "10" and a visible button.
                        actionButton.setVisibility(View.VISIBLE);
                        if (days > 1l) {
                            if (days < 16l) {
                                greetingText.setText(String.format(getResources().getString(R.string.renew_subscription_remaining_message), days + ""));
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        } else if (days == 1l) {
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_today));
                        } else {
                            // With isSubscriptionExpired set, subject, dynamic-test and book taps
                            // show the expiry dialog instead of opening content.
                            isSubscriptionExpired = true;
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_expired));
                        }
                    }
                    catch (ParseException parseException)
                    {
                        parseException.printStackTrace();
                    }
                }
            } else
            {
                // Classroom users get only the course-select analytics event, and their status
                // text stays as initViews set it.
                sendCourseSelectEvent(PreferenceUtils.getString2("pref_uservo_productvo_validityenddate", "", this));
            }
            boolean isReferralShow;
            // The referral flag comes from a global preference when the course code equals the
            // product code, and otherwise from a key built from the user code and product code.
            // initViews and startEntranceAnimations choose between them the same way.
            if (AppUtils.getCourseCode(this).equalsIgnoreCase(AppUtils.getProductCode(this)))
                isReferralShow = PreferenceUtils.getBoolean2("pref_config_is_referal_show", getResources().getBoolean(R.bool.is_referal_show), this);
            else
                isReferralShow = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_referral_show_product_wise", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), getResources().getBoolean(R.bool.is_referal_show), this);
            if (isReferralShow)
                ServiceController.getInstance(this).getService().getReferralCode(AppUtils.getUserCode(this), ApiEndpoint.USER_GET_REFERALCODE, this);
            // loadHomeData starts the upload, download and backup checks. handleDeepLink then acts
            // on any link data in the launching intent.
            loadHomeData();
            handleDeepLink();
        } else {
            // Offline classroom users skip this block and keep the status text from initViews.
            if (!AppUtils.getSubscriptionType(this).equals(UserPlanType.MTCLASSROOM.toString())) {
                // The allowance comes from a preference whose default is an integer resource. The
                // played count defaults to 0.
                int totalSavedVideosAllowed = PreferenceUtils.getInt2("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), this);
                int totalSavedVideosPlayed = PreferenceUtils.getInt2("pref_config_saved_video_count", 0, this);

                // The check is strict: with an allowance of 5, a played count of 6 shows the
                // no-internet screen, while 5 does not.
                if (AppUtils.isMonthlySubscription(this) && totalSavedVideosPlayed > totalSavedVideosAllowed) {
                    (findViewById(R.id.no_internet_container)).setVisibility(View.VISIBLE);
                    // initViews assigns only one of the two scroll views, depending on the layout,
                    // so each is null-checked before it is hidden.
                    if (bannerScrollView != null) bannerScrollView.setVisibility(View.GONE);
                    if (scrollView != null) scrollView.setVisibility(View.GONE);
                    TextView icon = (TextView) findViewById(R.id.icon_no_internet);
                    // Styles the icon view with the text and colour passed here.
                    AppUtils.applyTextStyle(this, icon, "ŋ", -7233612, 0, -1f);

                    TextView text = (TextView) findViewById(R.id.lbl_no_internet);
                    TextView oops = (TextView) findViewById(R.id.lbl_oops);
                    AppUtils.setViewTypeface(this, text, getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, oops, getString(R.string.opensans_bold_3));
                    Button btnEnableInternet = (Button) findViewById(R.id.btn_change_setting);

                    AppUtils.setViewTypeface(this, btnEnableInternet, getString(R.string.opensans_regular_2));
                    AppUtils.setRoundedButtonBackground(this, btnEnableInternet, 2, R.color.no_internet_enable_botton_color_primary, R.color.no_internet_enable_botton_color_secondary, R.color.no_internet_enable_botton_color_primary, R.color.no_internet_enable_botton_color_secondary, 5);
                    // When the package checked here is installed, the settings button stays
                    // disabled and unfocusable. Otherwise it is enabled and opens the system Wi-Fi
                    // settings.
                    boolean isMDMPackageInstalled = AppUtils.isPackageInstalled("com.aujas.scms.mdm.launcher", this);
                    if (!isMDMPackageInstalled) {
                        btnEnableInternet.setEnabled(true);
                        btnEnableInternet.setFocusable(true);
                        btnEnableInternet.setFocusableInTouchMode(true);
                        btnEnableInternet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

                            }
                        });
                    } else {
                        btnEnableInternet.setEnabled(false);
                        btnEnableInternet.setFocusable(false);
                        btnEnableInternet.setFocusableInTouchMode(false);
                    }
                } else {
                    // Uses the same day-count thresholds as the online branch, but no
                    // course-select analytics event is sent while offline.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat sourceFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    String currentDate = dateFormatter.format(new Date());
                    try {
                        Date sourceDate = sourceFormatter.parse(PreferenceUtils.getString2("pref_uservo_productvo_validityenddate", "", this));
                        String convertedSourceDate = dateFormatter.format(sourceDate);
                        long days = AppUtils.daysBetween(currentDate, convertedSourceDate, "yyyy-MM-dd");
                        actionButton.setVisibility(View.VISIBLE);
                        if (days > 1) {
                            if (days < 16l) {
                                greetingText.setText(String.format(getResources().getString(R.string.renew_subscription_remaining_message), days + ""));
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        } else if (days == 1) {
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_today));
                        } else {
                            isSubscriptionExpired = true;
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_expired));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

    /**
     * Skipped for UAT users and when there is no network. A successful fetch stores today's stamp,
     * hands the body to parseClassProducts and then runs checkDbVersion. A failed fetch stores
     * nothing, so the next call tries again. When today's stamp is already stored, checkDbVersion
     * runs straight away.
     */
    private void refreshProductDetails()
    {
        if (!AppUtils.isUatUser(this))
        {
            if(AppUtils.isNetworkConnected(this))
            {

                // The day stamp is default-locale dd-MM-yyyy text compared as a string, so a
                // stored value matches only if it was written in this same format.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String filterDate = PreferenceUtils.getString2("pref_key_check_date_for_service_call","",this);

                // Product details are fetched at most once a day
                if(!filterDate.equals(sdf.format(new Date())))
                {
                    ServiceController
                            .getInstance(this)
                            .getService()
                            .getProductDetails(AppUtils
                                            .getUserCode(this), (AppNotification)null,
                                    ApiEndpoint.USER_PRODUCT_DETAILS,
                                    new RequestObserver() {
                                        @Override
                                        public void onRequestFailed(RequestItem requestItem)
                                        {
                                            // no implementation
                                        }

                                        @Override
                                        public void onRequestSucceeded(RequestItem requestItem)
                                        {
                                            // The stamp is written only after success, so a failed
                                            // call leaves the gate open for another try the same
                                            // day.
                                            PreferenceUtils.putString2("pref_key_check_date_for_service_call", sdf.format(new Date()),
                                                    LandingPage.this);
                                            bannerAdapter
                                                    .parseClassProducts(requestItem.getTitle(), LandingPage.this);
                                            // checkDbVersion runs after parseClassProducts, so its
                                            // version comparison sees what that parse stored.
                                            checkDbVersion();
                                        }
                                    });
                }else {
                                     checkDbVersion();
                }

            }
        }
    }
    /**
     * Computes the next banner index on the Timer thread and hands it to bannerHandler. It wraps
     * at the end: with 3 banners and page 2 showing, 2 + 1 = 3 is not below 3, so 0 is sent; from
     * page 0, 1 is sent.
     */
    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = bannerHandler
                    .obtainMessage();
            Bundle bundle = new Bundle();
            int noofPages = bannerPager
                    .getCurrentItem() + 1;
            bundle.putInt("item", noofPages >= bannerSlideAdapter
                    .getBannerCount() ? 0
                    : noofPages);
            msg.setData(bundle);
            bannerHandler
                    .sendMessage(msg);

        }

    }


    /**
     * Unused promo codes parsed on a background thread by ApiResponseTask. Each entry holds the
     * keys promocode, validitydate and isused, and showReferralDialog hands the list to
     * ReferralPromoAdapter.
     */
    ArrayList<HashMap<String, String>> mReferralList =
            new ArrayList<>();
    /**
     * These first instances are not scheduled before startBannerTimer cancels both and creates
     * fresh ones with a non-daemon Timer, since a cancelled Timer cannot take new tasks.
     */
    BannerTimerTask bannerTimerTask = new BannerTimerTask();
    Timer bannerTimer = new Timer(true);
    TextView headerText;
    boolean isReferralShow, isDynamicTestShow, isPerformanceShow, isGroupEnabled, isStoreEnabled;
    /**
     * Each flag gates one help slot in advancePromptSequence: dynamic test 7, performance 8, study
     * group 10, store 11, referral 12. A false flag makes that slot skipped.
     */
    boolean showDynamicTestHelp, showPerformanceHelp, showStudyGroupHelp, showStoreHelp, showReferralHelp;
    JsonSyncParser syncParser;

    boolean isFlagF;
    boolean flagK=false;
    ScheduleAdapter classScheduleAdapter;
    boolean pageFlag;
    boolean isSync;
    RelativeLayout promotion_layout;
    boolean showLeftNav;
    boolean flagG, isFlagH;
    String bannerType;

    ImageView logoImage;
    ScrollView contentScrollView;
    HorizontalScrollView tabScrollView;
    boolean firstLoadDone;
    boolean screenReady;
    boolean syncStarted;
    RelativeLayout mainLayout;
    RelativeLayout bannerLayout;
    Button primaryButton;
    PageController pageController;
    TextView titleText;
    boolean dialogShown;
    TextView subtitleText;

    /**
     * Binds the landing views and applies the rules that need no server reply: the course name,
     * the status label, the feature-tile flags from preferences, the subject row loaded from the
     * local database, and the first-run help overlay. Which scroll containers and schedule views
     * exist depends on the layout picked in onCreate, so the fields belonging to the other layout
     * stay null.
     */
    private void initViews() {
        // The parser is created before anything else because later onCreate steps and callbacks
        // use it.
        bannerAdapter = new JsonSyncParser();
        isSubscriptionExpired = false;
        actionBarLogo = (ImageView)findViewById(R.id.actionBarLogo);
        // Installs the toolbar as the action bar and wires its help and sync buttons.
        // showHelpOverlay slot 1 later reads the toolbar's navigation button.
        setupToolbar();

        // Warns a classroom user who has no batch and is offline; the screen still loads.
        if (AppUtils.getBatchName(LandingPage.this).isEmpty() && !AppUtils.isOnline(LandingPage.this) && AppUtils.getSubscriptionType(LandingPage.this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())) {
            AppUtils.showToast(LandingPage.this, getResources().getString(R.string.batch_not_asigned_message), Toast.LENGTH_SHORT, 1);
        }

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setUp binds the drawer fragment to the drawer layout, and the drawer starts closed. Item
        // taps come back through onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
        drawerLayout.closeDrawer(Gravity.LEFT);

        mDynamicTestContainer = (LinearLayout) findViewById(R.id.dynamic_test);
        mBookContainer = (LinearLayout) findViewById(R.id.bag);
        mPerformanceContainer = (LinearLayout) findViewById(R.id.performance);
        // The store tile is bound to the view with the collaboration id, and mTvCollaboration is
        // its label.
        mStoreContainer = (LinearLayout) findViewById(R.id.collaboration);
        mGroupContainer = (LinearLayout) findViewById(R.id.groups);
        referral = (LinearLayout)findViewById(R.id.referral);

        mTvMyBagIcon =(TextView)findViewById(R.id.tvmybagicon);
        mTvMyLearningIcon =(TextView)findViewById(R.id.tvmylearningicon);
        mTvStudentTeacherIcon =(TextView)findViewById(R.id.tvsticon);
        mTvPerformanceIcon =(TextView)findViewById(R.id.tvperformanceicon);
        mTvGroupIcon =(TextView)findViewById(R.id.tvgroupsicon);
        mTvCourseName=(TextView)findViewById(R.id.tvCourseName);
        mTvCourseChangeIcon=(TextView)findViewById(R.id.tvCourseChageIcon);
        bottomBannerLayout=(RelativeLayout)findViewById(R.id.courseheader_container);

        // The course header gets normal and pressed colours. Tapping it opens the course picker
        // through onClick.
        AppUtils.setButtonBackground(this, bottomBannerLayout, 0,
                R.color.landing_header_color, R.color.landing_header_pressed, R.color.landing_header_color,
                R.color.landing_header_pressed);

        mTvMyLearning = (TextView) findViewById(R.id.txtMyLearning);
        mTvMyBag = (TextView) findViewById(R.id.txtMyBag);
        mTvPerformance = (TextView) findViewById(R.id.txtPerformance);
        mTvGroup = (TextView) findViewById(R.id.txtGroup);
        mTvCollaboration = (TextView) findViewById(R.id.txtCollaboration);
        mCalendarContainer = (LinearLayout) findViewById(R.id.container);
        floatingActionbutton = (FloatingActionButton) findViewById(R.id.fab);
        mFabQRScanner = (FloatingActionButton) findViewById(R.id.fab_qr_scanner);
        // greetingText is the subscription status line, rewritten by checkSubscriptionStatus,
        // loadSubjects and applyFreeCourseData. actionButton is the buy or renew button, and
        // infoText is the no-subjects message.
        greetingText = (TextView) findViewById(R.id.tv_subscription_days);
        actionButton = (Button) findViewById(R.id.btn_subscribe);
        infoText = (TextView) findViewById(R.id.tv_couse_not_available);
        // The button starts hidden and appears only when the subscription logic decides to show
        // it. The null check lets layouts without it load.
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
            AppUtils.setRoundedButtonBackground(this, actionButton, 1,
                    R.color.transparent_bg, R.color.login_focused, R.color.subscribe_btn_border,
                    R.color.subscribe_btn_border, 5);
        }

        // Shows "Select Course" when no course name is stored. Underscores become spaces, so
        // "Class_10_Science" is shown as "Class 10 Science".
        String CouseName = AppUtils.getCourseName(this);
        if (CouseName.isEmpty()) {
            mTvCourseName.setText("Select Course");
        } else {
            if (CouseName.contains("_")) {
                String newCourseName = CouseName.replace("_", " ");
                mTvCourseName.setText(newCourseName);
            } else {
                mTvCourseName.setText(CouseName);
            }
        }

        // A course code equal to the product code marks the free course and shows the freemium
        // label; otherwise the plan label is shown. Later subscription checks may replace this
        // text.
        if (AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
            greetingText.setText(getResources().getString(R.string.user_subscription_type_freemium));
        } else {

            greetingText.setText(AppUtils.getSubscriptionLabel(AppUtils.getSubscriptionType(this), this));
        }

        // The non-mobile landscape layout binds the horizontal and main scroll views. Mobile or
        // portrait binds the banner scroll view, the schedule row, its arrow, the banner container
        // and the schedule label. Code that uses these views, such as onHelpNext and
        // setClickListeners, runs the same device test first.
        if(!AppUtils.isMobileDevice(LandingPage.this) && !AppUtils.isPortraitModeEnabled(LandingPage.this)) {
            mTvCollaboration.setText(getResources().getString(R.string.landing_page_icon_mstore_text));
            categoryScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroller);
            scrollView = (ScrollView) findViewById(R.id.main_scroller);
        } else {
            mTvCollaboration.setText(getResources().getString(R.string.landing_page_icon_mstore_text_mob));
            bannerScrollView = (ScrollView) findViewById(R.id.landing_scroll_view);
            mMySchedule = (LinearLayout)findViewById(R.id.lnrSchedule);
            mNext = (TextView)findViewById(R.id.right_arrow);
            bannerContainer = (RelativeLayout)findViewById(R.id.noDataContainer);
            mTvMySchedule = (TextView)findViewById(R.id.txtMySchedule);
            AppUtils.setViewTypeface(this, mTvMySchedule, getString(R.string.opensans_regular_2));
            AppUtils.applyTextStyle(this, mNext, ">",
                    getResources().getColor(R.color.mlanding_mySchedule_text),
                    0, -1.0F);
            AppUtils.setButtonBackground(LandingPage.this, mMySchedule, 0,
                    R.color.transparent_bg,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        }

        // Fixed size and a horizontal LinearLayoutManager lay the subjects out in one scrolling
        // row.
        mSubjectRecyclerView = (RecyclerView) findViewById(R.id.subject_list);
        mSubjectRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mSubjectRecyclerView.setLayoutManager(layoutManager);
        // dbPath and the stored subject list are read on the main thread and captured by the task
        // below.
        final String dbPath = AppUtils.getProductDbName(LandingPage.this);
        final String chapterDetailList = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", this);

        new AsyncTask<Void, Void, ArrayList<Subject>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<Subject> doInBackground(Void... voids) {
                DatabaseController databaseHandlerObj = DatabaseController.getInstance(LandingPage.this);

                // Loads subjects from the product database for this user with the flag true; the
                // performance tile query passes false.
                ArrayList<Subject> chapterList=databaseHandlerObj.getDatabase(dbPath, false).getSubjects(chapterDetailList, AppUtils.getUserCode(LandingPage.this), true);

                return chapterList;
            }

            @Override
            protected void onPostExecute(final ArrayList<Subject> chapterList) {
                // Online, the chapter-activation request is sent before the list is shown. The
                // list display is identical in both branches.
                if (AppUtils.isNetworkConnected(LandingPage.this)) {
                    //load chapter activation data
                    String productCode = AppUtils.getProductCode(LandingPage.this);
                    String userCode = AppUtils.getUserCode(LandingPage.this);
                    // The last activation date is kept per user and product and is empty on the
                    // first run. The reply is parsed in ApiResponseTask under CHAPTER_ACTIVATION,
                    // which then zeroes the chapter-activation download diff. A failure is
                    // ignored.
                    String keyLastActivationDate = String.format("%1$s_%2$s_pref_last_chapter_activation_date", userCode, productCode);
                    String lastActivationDate = PreferenceUtils.getString2(keyLastActivationDate, "", LandingPage.this);
                    ServiceController.getInstance(LandingPage.this).getService().requestData(userCode,
                            productCode, lastActivationDate, null, ApiEndpoint.CHAPTER_ACTIVATION, new RequestObserver() {
                                @Override
                                public void onRequestFailed(RequestItem requestItem) {

                                }

                                @Override
                                public void onRequestSucceeded(RequestItem requestItem) {
                                    new ApiResponseTask(ApiEndpoint.CHAPTER_ACTIVATION).execute(new String[]{requestItem.getTitle()});
                                }
                            });
                    // A non-empty list replaces the no-subjects message. An empty list hides the
                    // row and shows infoText.
                    if (chapterList.size() > 0) {
                        dataModel = new SubjectListAdapter(LandingPage.this, chapterList, LandingPage.this);
                        mSubjectRecyclerView.setAdapter(dataModel);
                        mSubjectRecyclerView.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                    } else {
                        mSubjectRecyclerView.setVisibility(View.GONE);
                        infoText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (chapterList.size() > 0) {
                        dataModel = new SubjectListAdapter(LandingPage.this, chapterList, LandingPage.this);
                        mSubjectRecyclerView.setAdapter(dataModel);
                        mSubjectRecyclerView.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                    } else {
                        mSubjectRecyclerView.setVisibility(View.GONE);
                        infoText.setVisibility(View.VISIBLE);
                    }

                }

            }
        }.execute();

        // The support-call button is shown only when the course code equals the product code. The
        // referral flag uses the same key choice as checkSubscriptionStatus.
        if (AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
            floatingActionbutton.setVisibility(View.VISIBLE);
            isReferralShow = PreferenceUtils.getBoolean2("pref_config_is_referal_show",
                    getResources().getBoolean(R.bool.is_referal_show), this);

        } else {
            String pKey = String.format("%1$s_%2$s_pref_is_referral_show_product_wise", AppUtils.getUserCode(this),
                    AppUtils.getProductCode(this));
            isReferralShow = PreferenceUtils.getBoolean2(pKey, getResources().getBoolean(R.bool.is_referal_show), this);

        }

        // for qr Scanner
        String pKeyForQR = String.format("%1$s_%2$s_pref_is_qr_scanner_show", AppUtils.getUserCode(this),
                AppUtils.getProductCode(this));
        // The QR flag defaults to false. applyFreeCourseData writes it per course and can also
        // change this button's visibility later.
        if (PreferenceUtils.getBoolean2(pKeyForQR, false, LandingPage.this)) {
            mFabQRScanner.setVisibility(View.VISIBLE);
        }

        String isUserStoreEnable = String.format("%1$s_%2$s_pref_user_isstore_enabled", AppUtils.getUserCode(LandingPage.this),
                AppUtils.getProductCode(LandingPage.this));
        // The store and group flags default to true when no preference exists; the other tile
        // flags default to boolean resources.
        isStoreEnabled = PreferenceUtils.getBoolean2(isUserStoreEnable, true, LandingPage.this);

        String userCode = AppUtils.getUserCode(this);
        String productCode = AppUtils.getProductCode(this);

        // for dynamic test
        String pKey = String.format("%1$s_%2$s_pref_config_dynamic_test_show", userCode,
                productCode);
        isDynamicTestShow = PreferenceUtils.getBoolean2(pKey, getResources().getBoolean(R.bool.is_dynamic_test_enable), LandingPage.this);

        // for ebook
        pKey = String.format("%1$s_%2$s_pref_config_book_show", userCode, productCode);
        bookShow = PreferenceUtils.getBoolean2(pKey, getResources().getBoolean(R.bool.is_ebook_enable), LandingPage.this);

        // for performance show or not
        pKey = String.format("%1$s_%2$s_pref_config_performance_show", userCode, productCode);
        isPerformanceShow = PreferenceUtils.getBoolean2(pKey, getResources().getBoolean(R.bool.is_performance_enable), LandingPage.this);

        // for user group enable disable
        pKey = String.format("%1$s_%2$s_pref_user_isgroup_enabled", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this));
        isGroupEnabled = PreferenceUtils.getBoolean2(pKey, true, LandingPage.this);

        // applying visibility for container view
        if(!AppUtils.isMobileDevice(LandingPage.this) && !AppUtils.isPortraitModeEnabled(LandingPage.this)) {
            if(isDynamicTestShow){
                mDynamicTestContainer.setVisibility(View.VISIBLE);
            } else {
                mDynamicTestContainer.setVisibility(View.GONE);
            }
            if (isPerformanceShow){
                mPerformanceContainer.setVisibility(View.VISIBLE);
            } else {
                mPerformanceContainer.setVisibility(View.GONE);
            }

            if (bookShow){
                mBookContainer.setVisibility(View.VISIBLE);
            } else {
                mBookContainer.setVisibility(View.GONE);
            }

            if(isReferralShow){
                referral.setVisibility(View.VISIBLE);
            } else if (!isStoreEnabled){
                referral.setVisibility(View.GONE);
            } else {
                referral.setVisibility(View.INVISIBLE);
            }

            if(isStoreEnabled){
                mStoreContainer.setVisibility(View.VISIBLE);
            } else {
                mStoreContainer.setVisibility(View.GONE);
            }

            if (isGroupEnabled){
                mGroupContainer.setVisibility(View.VISIBLE);
            } else {
                mGroupContainer.setVisibility(View.GONE);
            }

            // The bottom divider hides when referral and store are both off, or when dynamic test,
            // books, performance and groups are all off.
            if((!isReferralShow && !isStoreEnabled) || (!isDynamicTestShow && !bookShow && !isPerformanceShow && !isGroupEnabled)) {
                findViewById(R.id.landing_bottom_line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.landing_bottom_line).setVisibility(View.VISIBLE);
            }
        } else {
            // On mobile or portrait, each tile's divider view follows that tile's visibility; the
            // referral tile has no divider.
            if(isDynamicTestShow){
                findViewById(R.id.dynamic_test_bottom_divider).setVisibility(View.VISIBLE);
                mDynamicTestContainer.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.dynamic_test_bottom_divider).setVisibility(View.GONE);
                mDynamicTestContainer.setVisibility(View.GONE);
            }
            if (isPerformanceShow){
                findViewById(R.id.performance_bottom_divider).setVisibility(View.VISIBLE);
                mPerformanceContainer.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.performance_bottom_divider).setVisibility(View.GONE);
                mPerformanceContainer.setVisibility(View.GONE);
            }

            if (bookShow){
                findViewById(R.id.book_bottom_view).setVisibility(View.VISIBLE);
                mBookContainer.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.book_bottom_view).setVisibility(View.GONE);
                mBookContainer.setVisibility(View.GONE);
            }

            if(isReferralShow){
                referral.setVisibility(View.VISIBLE);
            } else {
                referral.setVisibility(View.GONE);
            }

            if(isStoreEnabled){
                findViewById(R.id.store_bottom_view).setVisibility(View.VISIBLE);
                mStoreContainer.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.store_bottom_view).setVisibility(View.GONE);
                mStoreContainer.setVisibility(View.GONE);
            }

            if (isGroupEnabled){
                findViewById(R.id.group_bottom_view).setVisibility(View.VISIBLE);
                mGroupContainer.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.group_bottom_view).setVisibility(View.GONE);
                mGroupContainer.setVisibility(View.GONE);
            }
        }

        // On a first run, help starts here. advancePromptSequence moves helpStep from 0 to 1, and
        // showHelpOverlay shows that first slot as a non-final slide.
        final boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_home_page", true, LandingPage.this);
        if (isHelpShow) {
            advancePromptSequence();
            showHelpOverlay(false);
        }

        final RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.landing_main_container);

        final ViewFlipper viewFlipper = (ViewFlipper) LandingPage.this.findViewById(R.id.blink_flipper);
        // The flipper animates for 5 seconds and then stops; onResume repeats the same blink.
        viewFlipper.startFlipping();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewFlipper.stopFlipping();
            }
        }, 5000);
        // Tapping the toolbar logo opens the live statistics popup.
        actionBarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLiveStats();
            }
        });
    }

    /**
     * Runs on the SyncDownloadTask background thread, once per user and product. Every local VNote
     * is saved again with the "add" action, and then a VNote upload starts. The global required
     * flag defaults to true. With no local notes, the done flag stays false, so the check repeats
     * on later syncs.
     */
    private void backupVNotes() {
        String prefKey = "pref_key_is_vnote_backup_required";
        boolean isBackupRequired = PreferenceUtils.getBoolean2(prefKey, true, this);
        if (isBackupRequired) {
            prefKey = String.format("%1$s_%2$s_pref_key_is_vnote_backup_done", AppUtils.getUserCode(this), AppUtils.getProductCode(this));
            boolean isBackupDone = PreferenceUtils.getBoolean2(prefKey, false, this);

            if (!isBackupDone) {

                final String dbPath = AppUtils.getProductDbName(getApplicationContext());
                ArrayList<VNote> localVNotes = DatabaseController.getInstance(getBaseContext()).getDatabase(dbPath, false).getVNotes(AppUtils.getUserCode(this));
                if (localVNotes.size() > 0) {
                    for (int itr = 0; itr < localVNotes.size(); itr++) {
                        // The done flag is written on the last note before that note is saved, so
                        // the marker is set during the final pass of the loop.
                        if (itr == localVNotes.size() - 1) {
                            prefKey = String.format("%1$s_%2$s_pref_key_is_vnote_backup_done", AppUtils.getUserCode(this), AppUtils.getProductCode(this));
                            PreferenceUtils.putBoolean2(prefKey, true, this);
                        }
                        DatabaseController.getInstance(this).getDatabase(dbPath, false).saveVNote(localVNotes.get(itr), AppUtils.getUserCode(this), "add");
                    }

                    // The upload starts once, after the loop, not once per note.
                    MTDataSyncService.startVNoteUpload(this, AppUtils.getCourseCode(this), AppUtils.getUserCode(this), "");
                }
            }

        }
    }


    /**
     * Shows the expiry popup over a transparent window. The message depends on validityfilter:
     * "D", the default, uses the stored product dates when both exist, and any other value shows
     * the free video and test quota message.
     */
    private void showSubscriptionExpiredDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.subs_expired_pop_container);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvClose = (TextView) dialog.findViewById(R.id.tvClose);
        TextView tvSubHeading = (TextView) dialog.findViewById(R.id.heading1);
        TextView tvHeading2 = (TextView) dialog.findViewById(R.id.heading2);
        TextView tvHeading3 = (TextView) dialog.findViewById(R.id.heading3);
        tvHeading3.setVisibility(View.GONE);
        Button btnSubscribenow = (Button) dialog.findViewById(R.id.btn_popup_subscribe);

        layout.setBackground(AppUtils.createRoundedDrawable(
                Color.WHITE, new float[]{4, 4, 4, 4, 4, 4, 4, 4},
                2, Color.TRANSPARENT));

        AppUtils.applyTextStyle(this, tvClose, "x", Color.BLACK,
                0, getResources().getDimension(R.dimen.close_button_size));
        AppUtils.setViewTypeface(this, tvTitle, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvSubHeading, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvHeading2, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvHeading3, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, btnSubscribenow, getString(R.string.opensans_regular_2));
        AppUtils.setButtonBackground(this, btnSubscribenow, 0,
                R.color.referal_dialog_color, R.color.referal_button_pressed, R.color.transparent_bg,
                R.color.transparent_bg);

        // productstartdate and productenddate are stored as yyyy-MM-dd by applyFreeCourseData and
        // printed as day, month name and year. A parse failure leaves the headings as the layout
        // provides them.
        if (PreferenceUtils.getString2("validityfilter", "D", this).equalsIgnoreCase("D")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            Date importantStartDate = null, importantEndDate = null;
            if(!TextUtils.isEmpty(PreferenceUtils.getString2("productstartdate", "", this)) && !TextUtils.isEmpty(PreferenceUtils.getString2("productenddate", "", this))) {
                SimpleDateFormat printFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                try {
                    importantStartDate = sdf.parse(PreferenceUtils.getString2("productstartdate", "", this));
                    importantEndDate = sdf.parse(PreferenceUtils.getString2("productenddate", "", this));
                    tvSubHeading.setText("Your current subscription has expired on " + printFormat.format(importantEndDate) + ".");
                    tvHeading3.setText("Subscribed on: " + printFormat.format(importantStartDate) );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvSubHeading.setText("Your current subscription has expired.");
                tvHeading3.setVisibility(View.GONE);
            }

        } else {
            tvSubHeading.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
            tvHeading3.setVisibility(View.GONE);
        }

        btnSubscribenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no product selected, the course picker opens; otherwise the store opens,
                // guarded by mIsStoreClicked. The dialog closes in either case.
                if (AppUtils.getProductCode(LandingPage.this).isEmpty()) {

                    stopTimersAndOpenCourse();
                } else {
                    if (!mIsStoreClicked) {
                        mIsStoreClicked = true;
                        openStore();
                    }
                }
                dialog.dismiss();

            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	 
	/**
	 * Reloads the subject row from the local database after a subject screen returns or when a
	 * refresh is flagged. When online and validityfilter is not "d", it also recomputes the free
	 * quota status. For example, 3 videos and 0 tests left shows the remaining message with 3 and
	 * 0 and clears the expired flag, while 0 and 0 sets the flag and shows the expired message.
	 */
	private void loadSubjects() {
		new AsyncTask<Void, Void, ArrayList<Subject>>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<Subject> doInBackground(Void... params) {

                // courseCode holds the stored product subject list string, the same value
                // initViews passes to getSubjects.
                String courseCode = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "",
                        LandingPage.this);

                String studentDbName = AppUtils.getProductDbName(LandingPage.this);

				return DatabaseController.getInstance(LandingPage.this).getDatabase(studentDbName, false)
                        .getSubjects(courseCode, AppUtils.getUserCode(LandingPage.this), true);
			}

			@Override
			protected void onPostExecute(ArrayList<Subject> result) {
				if (result.size() > 0) {
                    mSubjectRecyclerView.setVisibility(View.VISIBLE);
					infoText.setVisibility(View.GONE);
					// The adapter is created only once; later calls update its data in place.
					if (dataModel == null) {
						dataModel = new SubjectListAdapter(LandingPage.this,
								result, LandingPage.this);
						mSubjectRecyclerView.setAdapter(dataModel);
					} else {
						dataModel.setData(result);
						dataModel.notifyDataSetChanged();
					}
					Log.d("subject",
							PreferenceUtils.getString2(
									"pref_key_course_structure_subject_code", "",
									LandingPage.this));
                    if (AppUtils.isOnline(LandingPage.this)) {
                        // The comparison ignores case, so both the default "D" and a stored "d"
                        // skip the quota update.
                        if (!PreferenceUtils
                                .getString2(
                                        "validityfilter",
                                        "D", LandingPage.this).equalsIgnoreCase("d")) {
                            int viewCount = PreferenceUtils
                                    .getInt2(String
                                                    .format("%1$s_%2$s_key_user_video_view_count",
                                                            AppUtils.getUserCode(LandingPage.this),
                                                            AppUtils.getProductCode(LandingPage.this)),
                                            0, LandingPage.this);
                            int testCount = PreferenceUtils
                                    .getInt2(String.format(
                                            "%1$s_%2$s_key_user_test_count",
                                            AppUtils.getUserCode(LandingPage.this),
                                            AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                            if (viewCount > 0 || testCount > 0) {
                                isSubscriptionExpired = false;

                                greetingText.setText(String.format(getResources().getString(R.string.free_video_remaining_message),""+viewCount,""+testCount));
                            } else {
                                isSubscriptionExpired = true;

                                greetingText.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
                            }
                        }
                    }
                } else {
                    mSubjectRecyclerView.setVisibility(View.GONE);
					infoText.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}
	

    /**
     * Used by the renew button. Offline it shows a toast and does nothing else.
     */
    private void loginAndOpenStore() {
        if (AppUtils.isNetworkConnected(this)) {
            String userid = PreferenceUtils.getString2(
                    "pref_key_user_name", "", this);

            String pwd = PreferenceUtils.getString2(
                    "pref_key_user_password", "", this);

            AppUtils.showProgressDialog(
                    getResources().getString(R.string.please_wait), this);
            // Both calls reuse the same progress dialog. It is dismissed in either onRequestFailed
            // callback, or in the web-store branch. The product-details fetch starts only from
            // this observer's onRequestSucceeded, so it always follows the token request.
            ServiceController
                    .getInstance(this)
                    .getService()
                    .generateAuthToken(userid, pwd,
                            ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION,
                            new RequestObserver() {

                                @Override
                                public void onRequestFailed(RequestItem result) {
                                    AppUtils.dismissProgressDialog();

                                    // The server message is shown only when it is non-empty;
                                    // otherwise the failure is silent apart from closing the
                                    // dialog.
                                    if (result != null
                                            && result.getTitle() != null
                                            && !result.getTitle().equals("")) {
                                        AppUtils.showToast(
                                                LandingPage.this,
                                                result.getTitle(),
                                                Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                }

                                @Override
                                public void onRequestSucceeded(RequestItem result) {

                                    ServiceController
                                            .getInstance(LandingPage.this)
                                            .getService()
                                            .fetchUserProductDetails(
                                                    ApiEndpoint.APP_STORE_USER_PRODUCT_DETAILS,

                                                    new RequestObserver() {

                                                        @Override
                                                        public void onRequestFailed(
                                                                RequestItem result) {
                                                            AppUtils.dismissProgressDialog();
                                                        }

                                                        @Override
                                                        public void onRequestSucceeded(
                                                                RequestItem result) {
                                                            // Defaults to true, so the web store opens only when
                                                            // "pref_estore_native" is explicitly false. In the
                                                            // native case this callback only dismisses the dialog.
                                                            boolean isNativeStore = PreferenceUtils
                                                                    .getBoolean2(
                                                                            "pref_estore_native",
                                                                            true,
                                                                            LandingPage.this);

                                                            AppUtils.dismissProgressDialog();

                                                            if (!isNativeStore) {

                                                                String authToken = PreferenceUtils
                                                                        .getString2(
                                                                                "pref_key_user_token",
                                                                                "",
                                                                                LandingPage.this);

                                                                // The renew URL pattern comes from a preference,
                                                                // with a string resource as default, and takes the
                                                                // token, course code and product code in that order.
                                                                String storeUrl = String
                                                                        .format(
                                                                                PreferenceUtils
                                                                                        .getString2(
                                                                                                "pref_store_url_renew",
                                                                                                getResources()
                                                                                                        .getString(
                                                                                                                R.string.store_url_renew),
                                                                                                LandingPage.this),
                                                                                authToken,
                                                                                AppUtils.getCourseCode(LandingPage.this),
                                                                                AppUtils.getProductCode(LandingPage.this));
                                                                // WebViewActivity is opened with back disabled,
                                                                // status bar type "ST", the loader shown and an
                                                                // empty header.
                                                                Intent oIntent = new Intent(
                                                                        LandingPage.this,
                                                                        WebViewActivity.class);
                                                                oIntent.putExtra(
                                                                        "url",
                                                                        storeUrl);
                                                                oIntent.putExtra(
                                                                        "isbackEnabled",
                                                                        false);
                                                                oIntent.putExtra(
                                                                        "statusbartype",
                                                                        "ST");
                                                                oIntent.putExtra(
                                                                        "showLoader",
                                                                        true);
                                                                oIntent.putExtra(
                                                                        "showHeader",
                                                                        "");
                                                                startActivity(oIntent);

                                                                if (getResources()
                                                                        .getBoolean(
                                                                                R.bool.is_debug_enabled)) {
                                                                    // the user token is masked before logging
                                                                    Log.d("StoreUrl",
                                                                            authToken == null || authToken.isEmpty()
                                                                                    ? storeUrl
                                                                                    : storeUrl.replace(authToken, "***"));
                                                                }
                                                            }

                                                        }
                                                    });

                                }
                            });
        } else {
            AppUtils.showToast(LandingPage.this,
                    getResources().getString(R.string.al_no_internet_msg),
                    Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

   /**
    * Gives each tile a rounded background with the same 12-unit radius array; the store tile is
    * transparent. On mobile or portrait, setClickListeners later replaces these backgrounds with
    * pressed-state ones, because onCreate calls it after this method.
    */
   private void setContainerBackgrounds() {
        mBookContainer.setBackground(
                AppUtils.createRoundedDrawable(getResources().getColor(R.color.book_shelf_header_color),
                        new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, 0));

        mDynamicTestContainer.setBackground(
                AppUtils.createRoundedDrawable(getResources().getColor(R.color.landing_dynamic_test_color),
                        new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, 0));

        mStoreContainer.setBackground(
                AppUtils.createRoundedDrawable(Color.TRANSPARENT,
                        new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, 0));

        mPerformanceContainer.setBackground(
                AppUtils.createRoundedDrawable(getResources().getColor(R.color.landing_page_performance_color),
                        new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, 0));

         mGroupContainer.setBackground(
                AppUtils.createRoundedDrawable(getResources().getColor(R.color.landing_page_groups_color),
                        new float[]{12, 12, 12, 12, 12, 12, 12, 12}, 1, 0));
    }


    // Moves to the next help step; returns true when the current slot is the last enabled one.
    private boolean advancePromptSequence() {
        // Steps count up from 0, so the first call gives 1. Slot 4 is remapped by layout. On
        // mobile or portrait it stays 4 only for classroom users and becomes 5 for others. In the
        // non-mobile landscape layout it becomes 6 when the subject row is visible, else 7. For
        // example, a mobile non-classroom user at step 3 moves to 5, and the method returns false.
        helpStep++;

        if (AppUtils.isMobileDevice(this)
                || AppUtils.isPortraitModeEnabled(this)) {
            if (helpStep == 4) {
                if (!AppUtils.getSubscriptionType(this).equalsIgnoreCase(
                        UserPlanType.MTCLASSROOM.toString())) {
                    helpStep = 5;
                }
            }
        } else {
            if (helpStep == 4) {
                if (mSubjectRecyclerView.getVisibility() != View.VISIBLE) {
                    helpStep = 7;
                } else {
                    helpStep = 6;
                }
            }
        }

        // returnvalue turns true only in the 7 to 12 chain below, when no later enabled slot
        // remains.
        boolean returnvalue = false;

        // Slot 9 is driven by bookShow, not by a help flag of its own. Positions below 7 that are
        // not remapped (1, 2, 3, 5, 6) leave this chain untouched and return false.
        if (helpStep == 7) {
            if (showDynamicTestHelp) {
                helpStep = 7;
                // Each slot's check falls through to the next one because it rewrites
                // helpStep, so the blocks must stay in ascending order (7, 8, 9, 10, 11,
                // 12). A disabled slot cascades forward in one call. For example, if
                // showDynamicTestHelp is false and showPerformanceHelp is true with every later flag
                // false, position 7 becomes 8 and the method returns true.
                if (!(showPerformanceHelp || showStudyGroupHelp || bookShow || showStoreHelp || showReferralHelp)) {
                    returnvalue = true;
                }
            } else {
                // A disabled slot moves on by one, and the next block tests that slot in the same
                // call.
                helpStep = 8;
                returnvalue = false;
            }
        }
        if (helpStep == 8) {
            if (showPerformanceHelp) {
                helpStep = 8;
                if (!(showStudyGroupHelp || bookShow || showStoreHelp || showReferralHelp)) {
                    returnvalue = true;
                }
            } else {
                helpStep = 9;
                returnvalue = false;
            }
        }
        if (helpStep == 9) {
            // The books slot follows bookShow, so it appears whenever the books tile is enabled.
            if (bookShow) {
                helpStep = 9;
                if (!(showStudyGroupHelp || showStoreHelp || showReferralHelp)) {
                    returnvalue = true;
                }
            } else {
                helpStep = 10;
                returnvalue = false;
            }
        }
        if (helpStep == 10) {
            if (showStudyGroupHelp) {
                helpStep = 10;
                if (!(showStoreHelp || showReferralHelp)) {
                    returnvalue = true;
                }
            } else {
                helpStep = 11;
                returnvalue = false;
            }
        }

        if (helpStep == 11) {
            if (showStoreHelp) {
                helpStep = 11;
                if (!(showReferralHelp)) {
                    returnvalue = true;
                }
            } else {
                helpStep = 12;
                returnvalue = false;
            }
        }
        // Slot 12 ends the sequence. With referral help off, the step wraps to 0, and onHelpNext
        // then returns without showing a popup.
        if (helpStep == 12) {
            if (showReferralHelp) {
                helpStep = 12;
                returnvalue = true;
            } else {
                helpStep = 0;
                returnvalue = false;
            }
        }
        return returnvalue;
    }

    /**
     * Routes the tiles, the header, both floating buttons, the action button and the referral tile
     * to onClick. On mobile or portrait, the schedule row is clickable only for classroom users
     * and is hidden for others, and five tiles get pressed-state backgrounds.
     */
    private void setClickListeners() {
        mDynamicTestContainer.setOnClickListener(this);
        mBookContainer.setOnClickListener(this);
        mPerformanceContainer.setOnClickListener(this);
        if (AppUtils.isMobileDevice(this)
                || AppUtils.isPortraitModeEnabled(this)) {
            if (AppUtils.getSubscriptionType(this).equalsIgnoreCase(
                    UserPlanType.MTCLASSROOM.toString())) {
                mMySchedule.setOnClickListener(this);
            } else {
                mMySchedule.setVisibility(View.GONE);
            }
        }

        mGroupContainer.setOnClickListener(this);
        mStoreContainer.setOnClickListener(this);
        mCalendarContainer.setOnClickListener(this);
        bottomBannerLayout.setOnClickListener(this);
        if (AppUtils.isOnline(this)) {
            mCalendarContainer.setOnClickListener(this);
        }

        floatingActionbutton.setOnClickListener(this);

        mFabQRScanner.setOnClickListener(this);

        if (actionButton != null)
            actionButton.setOnClickListener(this);

        if (AppUtils.isMobileDevice(this)
                || AppUtils.isPortraitModeEnabled(this)) {
            AppUtils.setButtonBackground(LandingPage.this, mDynamicTestContainer,
                    0,
                    R.color.landing_page_focus_color,
                    R.color.all_selection_color, R.color.transparent_bg,
                    R.color.transparent_bg);

            AppUtils.setButtonBackground(LandingPage.this,
                    mPerformanceContainer,
                    0,
                    R.color.landing_page_focus_color,
                    R.color.all_selection_color, R.color.transparent_bg,
                    R.color.transparent_bg);

            AppUtils.setButtonBackground(LandingPage.this, mBookContainer,
                    0,
                    R.color.landing_page_focus_color,
                    R.color.all_selection_color, R.color.transparent_bg,
                    R.color.transparent_bg);

            AppUtils.setButtonBackground(LandingPage.this, mGroupContainer,
                    0,
                    R.color.landing_page_focus_color,
                    R.color.all_selection_color, R.color.transparent_bg,
                    R.color.transparent_bg);

            AppUtils.setButtonBackground(LandingPage.this, mStoreContainer,
                    0,
                    R.color.landing_page_focus_color,
                    R.color.all_selection_color, R.color.transparent_bg,
                    R.color.transparent_bg);

        }
        referral.setOnClickListener(this);
    }


    /**
     * Sets each tile icon's text and colour. Mobile or portrait uses coloured icons. The
     * non-mobile landscape layout uses white icons, and there the student-teacher icon also gets a
     * filled oval background. The course-change icon is styled the same way in both layouts.
     */
    private void setTabIcons() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            AppUtils.applyTextStyle(this, mTvMyLearningIcon, "A",
                    getResources().getColor(R.color.landing_dynamic_test_color), 0, -1);

            AppUtils.applyTextStyle(this, mTvMyBagIcon, "b", getResources().getColor(R.color.book_shelf_header_color), 0, -1);
            AppUtils.applyTextStyle(this, mTvStudentTeacherIcon, "ŝ", Color.parseColor("#ea5e53"), 0, -1);
            AppUtils.applyTextStyle(this, mTvPerformanceIcon, "p", getResources().getColor(R.color.landing_page_performance_color), 0, -1);
            AppUtils.applyTextStyle(this, mTvGroupIcon, "g", getResources().getColor(R.color.landing_page_groups_color), 0, -1);
        } else {

            AppUtils.applyTextStyle(this, mTvMyLearningIcon, "A", Color.WHITE, 0, -1);

            AppUtils.applyTextStyle(this, mTvMyBagIcon, "b", Color.WHITE, 0, -1);
            AppUtils.applyTextStyle(this, mTvStudentTeacherIcon, "ŝ", Color.WHITE, 0, -1);

            mTvStudentTeacherIcon.setBackground(AppUtils.createOvalDrawable(Color.parseColor("#ea5e53"), 0, 0));

            AppUtils.applyTextStyle(this, mTvPerformanceIcon, "p", Color.WHITE, 0, -1);
            AppUtils.applyTextStyle(this, mTvGroupIcon, "g", Color.WHITE, 0, -1);
        }
        AppUtils.applyTextStyle(this, mTvCourseChangeIcon, "Ɣ",
                getResources().getColor(R.color.course_change_icon_color), 0, -1);
    }

    /**
     * Stops banner rotation before leaving for the course picker. A cancelled Timer cannot be
     * reused, so startBannerTimer builds new instances when rotation resumes.
     */
    private void stopTimersAndOpenCourse() {
        bannerTimerTask.cancel();
        bannerTimer.cancel();
        bannerTimer.purge();
        Intent oCourseIntent = new Intent(LandingPage.this, RoboCourseActivity.class);
        startActivity(oCourseIntent);
    }

    /**
     * Asks whether to open messages when messaging is enabled for this user and product and the
     * stored download diff is above 0. Choosing open reaches onConfirm and the message list;
     * choosing later reaches onCancel, which does nothing.
     */
    private void showMessageAlert() {
        if ((PreferenceUtils.getBoolean2(String.format(
                "%1$s_%2$s_pref_is_message_enabled", AppUtils.getUserCode(this),
                AppUtils.getProductCode(this)), getResources().getBoolean(R.bool.is_message_enable), this))) {

            int msgCount =
                    PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_message_download_diff", AppUtils.getUserCode(this),
                            AppUtils.getProductCode(this)), 0, this);

            if (msgCount > 0) {
                AppUtils.showConfirmDialog(this, this, getString(R.string.message_alert), getString(R.string.message_alert_message), getResources().getString(R.string.open), getResources().getString(R.string.later), this);
            }
        }
    }

    /**
     * Builds the referral dialog. The title carries the stored referral count (default "0"), then
     * come the stored referral code and either the promo codes from mReferralList or a no-data
     * message. Share sends a plain-text message through a chooser, and the help button opens the
     * referral terms page in a browser.
     */
    private void showReferralDialog() {
        final Dialog oReferralDialog = new Dialog(this, R.style.CustomDialogTheme);
        oReferralDialog.setContentView(R.layout.activity_my_referals);
        oReferralDialog.setCanceledOnTouchOutside(false);
        oReferralDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LinearLayout title_bar = (LinearLayout) oReferralDialog.findViewById(R.id.referal_dialog_top_container);

        final TextView tvTitle = (TextView) oReferralDialog.findViewById(R.id.tvTitle);
        TextView tvClose = (TextView) oReferralDialog.findViewById(R.id.tvClose);
        TextView tvInfo = (TextView) oReferralDialog.findViewById(R.id.tvInfo);
        tvInfo.setText(String.format(getResources().getString(R.string.referal_code_info), getResources().getString(R.string.custom_app_name)));
        TextView tvReferalCode = (TextView) oReferralDialog.findViewById(R.id.tvReferalCode);
        TextView tvBonusCode = (TextView) oReferralDialog.findViewById(R.id.tvBonusCode);
        TextView tvNoData = (TextView) oReferralDialog.findViewById(R.id.nodataMessage);
        Button btnShare = (Button) oReferralDialog.findViewById(R.id.btnShareCode);
        Button btnReferalHelp = (Button) oReferralDialog.findViewById(R.id.btnReferalHelp);
        RecyclerView rvReferralList = (RecyclerView) oReferralDialog.findViewById(R.id.referal_promocode_list);

        AppUtils.applyTextStyle(this, tvClose, "x", Color.WHITE, 0, getResources().getDimension(R.dimen.close_button_size));
        AppUtils.setViewTypeface(this, tvTitle, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(this, tvInfo, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvReferalCode, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(this, tvBonusCode, getString(R.string.opensans_regular_2));

        AppUtils.setViewTypeface(this, btnShare, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, btnReferalHelp, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, tvNoData, getString(R.string.opensans_regular_2));

        AppUtils.setButtonBackground(LandingPage.this, btnShare, 0,
                R.color.referal_dialog_color, R.color.referal_button_pressed, R.color.transparent_bg,
                R.color.transparent_bg);

        AppUtils.setRoundedButtonBackground(this, btnReferalHelp,
                1, R.color.white, R.color.light_grey, R.color.gray,
                R.color.transparent_bg, 0);

        rvReferralList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LandingPage.this);
        rvReferralList.setLayoutManager(layoutManager);
        tvTitle.setText(String.format(getResources().getString(R.string.referal_title_with_count), PreferenceUtils.getString2("pref_key_referal_count", "0", LandingPage.this)));
        tvReferalCode.setText(PreferenceUtils.getString2("pref_key_referal_code", "", LandingPage.this));

        // The promo list is shown when any unused codes were parsed; otherwise the no-data message
        // is shown.
        if (mReferralList.size() != 0 && mReferralList != null) {
            ReferralPromoAdapter referralPromoAdapter = new ReferralPromoAdapter(LandingPage.this, mReferralList, this);
            rvReferralList.setAdapter(referralPromoAdapter);
            tvNoData.setVisibility(View.GONE);
            rvReferralList.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            rvReferralList.setVisibility(View.GONE);
        }

        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String appLink = LandingPage.this.getResources().getString(R.string.msg_app_share);
                // The share text format comes from a string resource, with the referral code
                // upper-cased into it.
                appLink = String.format(appLink, PreferenceUtils.getString2("pref_key_referal_code", "", LandingPage.this).toUpperCase());
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                waIntent.setType("text/plain");
                waIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_robomate));

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                waIntent.putExtra(Intent.EXTRA_TEXT, appLink + " http://m.onelink.me/ONELINK_ID");
                startActivity(Intent.createChooser(waIntent, "Share StudyNest"));
            }
        });

        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                oReferralDialog.dismiss();
            }
        });

        btnReferalHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://referral-site.example/referral-terms-conditions/"));
                startActivity(browserIntent);
            }
        });

        oReferralDialog.show();
    }

    /**
     * Before the message list opens, stored modified times in the student database are reset once,
     * guarded by a preference flag. The reset runs off the main thread. The list opens from
     * onPostExecute after it finishes, whether or not a reset was needed.
     */
    private void migrateMessagesAndOpenList() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (!PreferenceUtils.getBoolean2("pref_key_is_message_modified_change_done", false, LandingPage.this)) {
                    String studentdbname = getResources().getString(R.string.student_db_name);
                    DatabaseController.getInstance(LandingPage.this).getContent(studentdbname).resetModifiedDateTimes();
                    PreferenceUtils.putBoolean2("pref_key_is_message_modified_change_done", true, LandingPage.this);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                Intent oMessageListIntent = new Intent(LandingPage.this, MessageListActivity.class);
                startActivity(oMessageListIntent);
            }

        }.execute();
    }

    /**
     * Reads this user's stored study events from the product database in the background and starts
     * one gamification upload per event. A null or empty result starts nothing.
     */
    class FetchContentTask extends AsyncTask<Void, Void, ArrayList<StudyEvent>> {

        @Override
        protected ArrayList<StudyEvent> doInBackground(Void... voids) {
            String userName = AppUtils.getUserCode(LandingPage.this);
            String productCodeDBName = AppUtils.getProductDbName(LandingPage.this);
            return DatabaseController.getInstance(LandingPage.this).getDatabase(
                    productCodeDBName, false).getStudyEvents(userName);
        }

        @Override
        protected void onPostExecute(ArrayList<StudyEvent> studyEvents) {
            super.onPostExecute(studyEvents);
            if (studyEvents != null && studyEvents.size() > 0) {
                for (StudyEvent studyEvent : studyEvents) {
                    MTDataDownlaodService.startUploadGamificationData(LandingPage.this, studyEvent);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void showLiveStats() {
        final Dialog dialog = AppUtils.showStatDialog(this, R.layout.stat_popup, (ViewGroup) getWindow().getDecorView().getRootView());
        ViewFlipper flipper = (ViewFlipper) dialog.findViewById(R.id.flipperid);
        flipper.startFlipping();
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.stat_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        StatPopupAdapter adapter = new StatPopupAdapter(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        final TextView statError = (TextView) dialog.findViewById(R.id.tv_stat_error);
        final TextView icon1 = (TextView) dialog.findViewById(R.id.tvIcon1);
        final TextView icon2 = (TextView) dialog.findViewById(R.id.tvIcon2);
        final TextView icon3 = (TextView) dialog.findViewById(R.id.tvIcon3);
        final ArrayList<StatRow> stats = new ArrayList<>();
        String ApiUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), this);
        ApiUrl += getResources().getString(R.string.service_url_get_live_stat);
        ServiceController.getInstance(this).getService().fetchUrl(ApiUrl, ApiEndpoint.GET_LIVE_STAT, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem item) {

            }

            @Override
            public void onRequestSucceeded(RequestItem item) {
                try {
                    JSONObject jsonObject = new JSONObject(item.getTitle());
                    // Each StatData entry becomes one StatRow: its Header, then the first item's
                    // Parameter and Count as pair 1 and the second item's as pair 2. Later items
                    // are ignored, and missing keys leave the row's defaults. A JSON error stops
                    // parsing and keeps the rows already added.
                    if (!jsonObject.isNull("StatData")) {
                        JSONArray statArray = jsonObject.getJSONArray("StatData");
                        for (int i = 0; i < statArray.length(); i++) {
                            StatRow row = new StatRow();
                            JSONObject itemObject = statArray.getJSONObject(i);
                            row.setStatHeader(itemObject.getString("Header"));
                            JSONArray statItems = itemObject.getJSONArray("items");
                            for (int j = 0; j < statItems.length(); j++) {
                                JSONObject innerItem = statItems.getJSONObject(j);
                                if (j == 0) {
                                    if (AppUtils.hasJsonKey(innerItem, "Parameter")) {
                                        row.setParameter1(innerItem.getString("Parameter"));
                                    }
                                    if (AppUtils.hasJsonKey(innerItem, "Count")) {
                                        row.setValue1(innerItem.getInt("Count"));
                                    }
                                } else if (j == 1) {
                                    if (AppUtils.hasJsonKey(innerItem, "Parameter")) {
                                        row.setParameter2(innerItem.getString("Parameter"));
                                    }
                                    if (AppUtils.hasJsonKey(innerItem, "Count")) {
                                        row.setValue2(innerItem.getInt("Count"));
                                    }
                                }
                            }
                            stats.add(row);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        final Handler handler = new Handler();
        handler.postDelayed(new RadarRevealTask(this, icon1, inAnim, handler, icon2, icon3, stats, dialog, recyclerView, statError, adapter), 500);
    }

    /**
     * HANDLE APP LINKING HERE
     */
    private void handleDeepLink() {
        // Reads the launch URI's data query parameter as JSON whose inner "data" object carries
        // Feature, URL, CourseCode and ProductCode, each defaulting to 0 or empty when absent.
        // Feature 1 plays the URL, 4 and 5 go through authenticateAndOpen, 6 fetches an access URL
        // first, 7 shows the message slideshow, and other values do nothing. Any failure, such as
        // a missing parameter or malformed JSON, is caught and printed only when is_debug_enabled
        // is set.
        Uri data = getIntent().getData();
        if (data != null) {
            String data_str;
            try {
                data_str = data.getQueryParameter("data");
                JSONObject parentObject = new JSONObject(data_str);
                JSONObject contentObject = parentObject.getJSONObject("data");
                int feature = AppUtils.hasJsonKey(contentObject, "Feature") ?
                        contentObject.getInt("Feature") :
                        0;
                String contentURL = AppUtils.hasJsonKey(contentObject, "URL") ?
                        contentObject.getString("URL") :
                        "";
                String courseCode = AppUtils.hasJsonKey(contentObject, "CourseCode") ?
                        contentObject.getString("CourseCode") :
                        "";
                String productCode = AppUtils.hasJsonKey(contentObject, "ProductCode") ?
                        contentObject.getString("ProductCode") :
                        "";

                switch (feature) {
                    // VIDEO LINK
                    case 1:
                        Intent videoIntent = new Intent(this, MTVideoPlayer.class);
                        Bundle extras = new Bundle();
                        extras.putBoolean("isOriantationLocked", false);
                        extras.putString("videopath", contentURL);
                        extras.putBoolean("isPlaying", true);
                        extras.putBoolean("isOnline", true);
                        videoIntent.putExtras(extras);
                        // SINGLE_TOP reuses a player that is already on top of the task instead of
                        // stacking another one.
                        videoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(videoIntent);
                        break;
                    case 4:
                    case 5:
                        authenticateAndOpen(feature, contentURL, courseCode, productCode);
                        break;
                    // EXTERNAL VIDEO LINK WITH TOKEN
                    case 6:
                        openExternalVideo(contentURL);
                        break;
                    case 7:
                        // Feature 7 parses the whole data parameter again, looking for a
                        // MessageList object. parseMessages returns null when that list is missing
                        // or empty, and then no dialog opens.
                        if (!data_str.isEmpty()) {
                            String[] strings = parseMessages(data_str);
                            if (strings != null) {
                                NotificationSlideShowDialog cdd = new NotificationSlideShowDialog(this, R.style.CustomDialogTheme);
                                cdd.showNotification(strings);
                                cdd.setCancelable(true);
                                cdd.show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts the sync-and-backup task and the study-event upload task; both do their database work
     * in the background.
     */
    private void loadHomeData() {

        new SyncDownloadTask().execute();

        new FetchContentTask().execute();


    }

    /**
     * Offline this does nothing. Online it shows a progress dialog and requests a token with the
     * stored credentials. CourseBoardFetcher receives the feature, course code and product code
     * and handles the reply.
     */
    private void authenticateAndOpen(final int feature, final String url, final String courseCode, final String productCode) {
        if (AppUtils.isNetworkConnected(this)) {

            final String userName = PreferenceUtils.getString2("pref_key_user_name", "", this);
            final String password = PreferenceUtils.getString2("pref_key_user_password", "", this);

            // SHOW PROGRESS DIALOG
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), this);

            ServiceController.getInstance(this).getService().generateToken(userName, password,
                    ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new CourseBoardFetcher(this, feature, courseCode, productCode)
            );
        }
    }

    /**
     * Wraps the subject colour and icon text in NamedColor under the "sample" extra. Before
     * Lollipop the activity opens plainly; from Lollipop on, the tapped icon is shared using its
     * own transition name. Both paths use request code 999, so onActivityResult reloads the
     * subjects on return.
     */
    private void openActivityWithTransition(Class cls, TextView subjectIcon, String color, String iconText) {
        NamedColor colorsample = new NamedColor(color, iconText);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, cls);
            intent.putExtra("sample", colorsample);
            startActivityForResult(intent, 999);
        } else {
            // Share the icon with the started activity
            @SuppressWarnings("unchecked") Pair<View, String>[] pairs = TransitionUtils.buildSharedElements(this, false, new Pair<View, String>(subjectIcon, subjectIcon.getTransitionName()));
            startActivityWithSharedElements(cls, pairs, colorsample);
        }
    }

    @SuppressLint("RestrictedApi")
    private void startActivityWithSharedElements(Class cls, Pair<View, String>[] pairs, NamedColor color) {
        Intent intent = new Intent(this, cls);
        // Builds the scene transition from the shared pairs and passes it as the options bundle.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs);
        intent.putExtra("sample", color);
        startActivityForResult(intent, 999, options.toBundle());
    }

    /**
     * Called when a banner page is selected. It pauses every registered player, finds the stored
     * entry at the given index, and, for a video entry, sets up the player whose title equals the
     * video URL. Banner rotation restarts only when no video is playing. Any exception, such as an
     * index past the stored entries, is swallowed.
     */
    private void showBannerVideo(int sequence) {
        try {
            if (ReaderController.getInstance().getVideoPlayers().size() > 0) {
                for (RoboExoPlayerView player : ReaderController.getInstance().getVideoPlayers()) {
                    if (player != null && player.getPlayer() != null)
                        player.getPlayer().setPlayWhenReady(false);
                }
            }
            String key = String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this));
            Set<String> pack = PreferenceUtils.getStringSet2(key, new HashSet<String>(), this);
            List<String> mypack = new ArrayList<>(pack);

            // Sort the banners by the sequence digit at the start of each entry
            Collections.sort(mypack, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Only the first character is parsed as the sequence, so "3,..." sorts before
                    // "5,...". The same comparator appears in setupBanner, onVisibilityChange,
                    // onFullscreenToggled and onPlayToggled, and all of them must agree so that a
                    // pager index selects the same entry everywhere.
                    Integer lhsSequence = Integer.parseInt(lhs.substring(0, 1));
                    Integer rhsSequence = Integer.parseInt(rhs.substring(0, 1));
                    if (rhsSequence > lhsSequence) {
                        return -1;
                    }
                    return rhsSequence == lhsSequence ? 0 : 1;
                }
            });

            String[] bannerArray = mypack.toArray(new String[mypack.size()]);
            // Entries are comma-separated as built by parseBanners: 0 sequence, 1 link, 2 link
            // type, 3 thumbnail, and 4 subtitle URL for videos that have one.
            String[] bannerString = bannerArray[sequence].split(",");
            String videoUrl = bannerString[1];
            if (!TextUtils.isEmpty(videoUrl) && bannerString[2].equalsIgnoreCase("video")) {
                String videoTitle = "";
                RoboExoPlayerView videoView = null;
                if (ReaderController.getInstance().getVideoPlayers().size() > 0) {
                    for (RoboExoPlayerView player : ReaderController.getInstance().getVideoPlayers()) {
                        videoUrl = bannerString[1];
                        // For a video entry, index 3 carries the thumbnail path, which is set as
                        // the player's thumbnail below.
                        if (bannerString.length > 3) {
                            videoTitle = bannerString[3];
                        }
                        // Players are matched by title against the banner URL; when several match,
                        // the last one wins.
                        if (videoUrl.equalsIgnoreCase(player.getTitle())) {
                            videoView = player;
                        }
                    }
                }

                videoView.setControllerVisibilityListener(this);
                videoView.requestFocus();
                videoView.setActivity(this);
                videoView.setFullscreenMode(false);
                videoView.setRevisionState(false, videoUrl);
                videoView.initWatermark();
                videoView.setListener(this);
                videoView.setIsRevisionVisible(false);
                videoView.setIsVnoteVisible(false);
                videoView.setIsSpeedContainerVisible(false);
                videoView.setSeekbarAndFullscreen(true, true);
                videoView.setVideoTumbnail(videoTitle);
                videoView.showPlayState(false);
                // Offline, the player shows the no-video message in place of playback.
                if (!AppUtils.isNetworkConnected(this)) {
                    videoView.showError(getResources().getString(R.string.al_no_video_avl));
                }
            }
            if (!ReaderController.getInstance().isVideoPlaying()) {
                startBannerTimer();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Turns the Banner array of a JSON string into entries of the form
     * "Sequence,BannerLink,LinkType, ". Video entries carry the thumbnail path as a fourth field
     * and, when present, a subtitle URL as a fifth. For example, an image banner with sequence 2
     * and link L becomes "2,L,image, ". No banners or a JSON error gives an empty array, and an
     * error partway through leaves the later slots null.
     */
    private String[] parseBanners(String bannerData) {
        String et[] = new String[0];
        try {
            JSONObject jsonObject = new JSONObject(bannerData);
            JSONArray jsonArray = jsonObject.getJSONArray("Banner");
            if (jsonArray.length() > 0) {
                et = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bannerObject = jsonArray.getJSONObject(i);
                    et[i] = bannerObject.getString("Sequence") + "," +
                            bannerObject.getString("BannerLink") + "," +
                            bannerObject.getString("LinkType") + ", ";
                    if (bannerObject.getString("LinkType").equalsIgnoreCase("video")) {
                        et[i] = bannerObject.getString("Sequence") + "," +
                                bannerObject.getString("BannerLink") + "," +
                                bannerObject.getString("LinkType") + "," +
                                bannerObject.getString("ThumbnailPath");
                        if (bannerObject.has("SubtitleUrl")) {
                            et[i] += "," + bannerObject.getString("SubtitleUrl");
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                e.printStackTrace();
            }
        }
        return et;
    }

    /**
     * Shows one help popup for the current helpStep. Slots 1 to 6 never offer skip. Slots 7 to 12
     * show "next" without skip while more slides follow; on the last slide they show "got it",
     * allow skip and pass isShowHelp as false. Slot 9's last slide also stores the skip
     * preference. This activity is passed as the popup's listener.
     */
    private void showHelpOverlay(boolean isLastSlide) {
        boolean showPointer = false;
        View view = null;
        String title = "";
        String subTitle = "";
        String btnText = getResources().getString(R.string.next);
        boolean showSkipOption = true;
        boolean isShowHelp = PreferenceUtils.getBoolean2("pref_key_is_help_show_home_page", true, this);

        switch (helpStep) {
            case 1:
                // The toolbar's navigation button is only reachable through reflection
                Field f;
                try {
                    // Reads the toolbar's private mNavButtonView field. If the field is missing or
                    // unreadable, view stays null and the notification view becomes the target.
                    f = Toolbar.class.getDeclaredField("mNavButtonView");
                    f.setAccessible(true);
                    view = (View) f.get((Toolbar) findViewById(R.id.toolbar));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (view == null) {
                    view = findViewById(R.id.txtNotification);
                }
                title = getResources().getString(R.string.menus);
                subTitle = getResources().getString(R.string.menu_desc);
                showSkipOption = false;
                break;
            case 2:
                view = findViewById(R.id.txtMenu);
                title = getResources().getString(R.string.sync);
                subTitle = getResources().getString(R.string.sync_desc);
                showSkipOption = false;
                break;
            case 3:
                view = mTvCourseChangeIcon;
                title = getResources().getString(R.string.browse_course);
                subTitle = getResources().getString(R.string.browse_course_desc);
                showSkipOption = false;
                break;
            case 4:
                view = mTvMySchedule;
                title = getResources().getString(R.string.my_schedule);
                subTitle = getResources().getString(R.string.my_schedule_desc);
                showSkipOption = false;
                showPointer = true;
                break;
            case 5:
                view = mCalendarContainer;
                title = getResources().getString(R.string.banner);
                subTitle = getResources().getString(R.string.banner_desc);
                showSkipOption = false;
                showPointer = true;
                break;
            case 6:
                view = mSubjectRecyclerView;
                title = getResources().getString(R.string.subjects);
                subTitle = getResources().getString(R.string.subjects_desc);
                showSkipOption = false;
                showPointer = true;
                break;
            case 7:
                view = mDynamicTestContainer;
                title = getResources().getString(R.string.dynamic_test);
                subTitle = getResources().getString(R.string.dynamic_test_help_desc);
                if (!isLastSlide) {
                    btnText = getResources().getString(R.string.next);
                    showSkipOption = false;
                    showPointer = true;
                } else {
                    btnText = getResources().getString(R.string.gotit);
                    isShowHelp = false;
                    showPointer = true;
                }
                break;
            case 8:
                view = mPerformanceContainer;
                title = getResources().getString(R.string.performance);
                subTitle = getResources().getString(R.string.performance_desc);
                if (!isLastSlide) {
                    btnText = getResources().getString(R.string.next);
                    showSkipOption = false;
                    showPointer = true;
                } else {
                    btnText = getResources().getString(R.string.gotit);
                    isShowHelp = false;
                    showPointer = true;
                }
                break;
            case 9:
                view = mBookContainer;
                title = getResources().getString(R.string.books);
                subTitle = getResources().getString(R.string.books_desc);
                if (isLastSlide) {
                    btnText = getResources().getString(R.string.gotit);
                    PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_home_page", true, this);

                    // this will set preference value no longer to show this help once skiped this step
                    isShowHelp = false;
                    showPointer = true;
                } else {
                    btnText = getResources().getString(R.string.next);
                    showSkipOption = false;
                    showPointer = true;
                }
                break;
            case 10:
                view = mGroupContainer;
                title = getResources().getString(R.string.study_group);
                subTitle = getResources().getString(R.string.study_group_desc);
                if (isLastSlide) {
                    btnText = getResources().getString(R.string.gotit);
                    isShowHelp = false;
                    showPointer = true;
                } else {
                    btnText = getResources().getString(R.string.next);
                    showSkipOption = false;
                    showPointer = true;
                }
                break;
            case 11:
                view = mStoreContainer;
                title = getResources().getString(R.string.app_store);
                subTitle = getResources().getString(R.string.app_store_desc);
                if (isLastSlide) {
                    btnText = getResources().getString(R.string.gotit);
                    isShowHelp = false;
                    showPointer = true;
                } else {
                    btnText = getResources().getString(R.string.next);
                    showSkipOption = false;
                    showPointer = true;
                }
                break;
            case 12:
                view = referral;
                title = getResources().getString(R.string.refferel);
                subTitle = getResources().getString(R.string.refferel_desc);
                if (isLastSlide) {
                    btnText = getResources().getString(R.string.gotit);
                    isShowHelp = false;
                    showPointer = true;
                } else {
                    btnText = getResources().getString(R.string.next);
                    showSkipOption = false;
                    showPointer = true;
                }
                break;
            // Step 0, or any value outside 1 to 12, still shows a popup, with no target view and
            // empty texts.
            default:
                showSkipOption = false;
                break;
        }

        // showPointer is passed as 1 or 0, and the stored skip flag defaults to false.
        AppUtils.showCustomPopup(this, view, title, btnText, subTitle, showSkipOption, isShowHelp,
                showPointer?1:0, this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_home_page", false, this));

    }


    /**
     * Turns the MessageList.Message array into entries "Text@Image@Link", with "NA" for any
     * missing field; a message with only Text "Hi" becomes "Hi@NA@NA". Returns null when the array
     * is empty or the JSON cannot be read.
     */
    private String[] parseMessages(String messageData) {
        String et[] = null;
        try {
            JSONObject jsonObject = new JSONObject(messageData);
            JSONObject msgList = jsonObject.getJSONObject("MessageList");
            JSONArray jsonArray = msgList.getJSONArray("Message");
            if (jsonArray != null && jsonArray.length() > 0) {
                et = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bannerObject = jsonArray.getJSONObject(i);
                    String text = bannerObject.has("Text") ? bannerObject.getString("Text") : "NA";
                    String imageLink = bannerObject.has("Image") ? bannerObject.getString("Image") : "NA";
                    String buttonLink = bannerObject.has("Link") ? bannerObject.getString("Link") : "NA";
                    et[i] = text + "@" + imageLink + "@" + buttonLink;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return et;
    }

    /*
        PROCESS EXTERNAL VIDEO and show in player
    */
    private void openExternalVideo(final String url) {
        // Offline this does nothing. Online it shows a progress dialog, gets a token with the
        // stored credentials, and then asks the server for an access URL for the given link. The
        // returned text is played as the video path. Both failure callbacks are empty.
        if (AppUtils.isNetworkConnected(this)) {

            final String userName = PreferenceUtils.getString2("pref_key_user_name", "", this);
            final String password = PreferenceUtils.getString2("pref_key_user_password", "", this);

            // SHOW PROGRESS DIALOG
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), this);

            /*
                    LOGIN TO GENERATE TOKEN
         */
            ServiceController.getInstance(this).getService().generateToken(userName, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem item) {

                }

                @Override
                public void onRequestSucceeded(RequestItem item) {

                    /*
                            GET VIDEO ACCESS KEY FROM SERVER
                     */
                    ServiceController.getInstance(LandingPage.this).getService().fetchContentUrl(url, "",
                            ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver() {
                                @Override
                                public void onRequestFailed(RequestItem item) {

                                }

                                @Override
                                public void onRequestSucceeded(RequestItem item) {
                                    String videoPath = item.getTitle();

                                    //VIDEO PLAYER CALL
                                    Intent videoIntent = new Intent(LandingPage.this, MTVideoPlayer.class);
                                    Bundle extras = new Bundle();
                                    extras.putBoolean("isOriantationLocked", false);
                                    extras.putString("videopath", videoPath);
                                    extras.putBoolean("isPlaying", true);
                                    extras.putBoolean("isOnline", true);
                                    videoIntent.putExtras(extras);
                                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(videoIntent);

                                }
                            });


                }
            });
        }
    }

    /**
     * Sends the product selection analytics event.
     */
    private void sendCourseSelectEvent(String productEndDate){
        // Sends the course-select event with the category, package name, end date and codes.
        // notification_show is true only the first time for each user and product, because the
        // stored flag is flipped to false right after it is read as true.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Action_performed", "course_select");
        eventMap.put("Product_Category", PreferenceUtils.getString2("pref_key_user_course_category_name", "", LandingPage.this));
        eventMap.put("Product_Package", AppUtils.getProductName(LandingPage.this));
        eventMap.put("Product_EndDate", productEndDate);
        eventMap.put("CourseCode", AppUtils.getCourseCode(LandingPage.this));
        eventMap.put("ProductCode", AppUtils.getProductCode(LandingPage.this));
        String notificationShowKey = String.format("%1$s_%2$s_pref_clevertap_notfn_course_select", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this));
        boolean isShowNotification = PreferenceUtils.getBoolean2(notificationShowKey, true, LandingPage.this);
        if(isShowNotification){
            PreferenceUtils.putBoolean2(notificationShowKey, false, LandingPage.this);
        }
        eventMap.put("notification_show", isShowNotification);
        AppUtils.pushAnalyticsEvent(LandingPage.this, eventMap, "Product_Selection");
    }
    /**
     * Displays popup dialog box with status and progress bar for downloading new content if
     * available for the user's product.
     */
    private void showDownloadDialog(final String productEndDate) {
        // The dialog is built before the request so the user sees it at once. Its OK button stays
        // disabled until the last test-details reply is counted.
        mUpdateVersionDialog = new Dialog(LandingPage.this, R.style.CustomDialogTheme);
        mUpdateVersionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUpdateVersionDialog.setContentView(R.layout.download_content_popup);
        mUpdateVersionDialog.setCanceledOnTouchOutside(false);
        mUpdateVersionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUpdateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mUpdateVersionDialog.show();

        LinearLayout content_container;
        content_container = (LinearLayout) mUpdateVersionDialog.findViewById(R.id.download_content_container);
        progressBar = (ProgressBar) mUpdateVersionDialog.findViewById(R.id.progressbar);

        if (AppUtils.isMobileDevice(LandingPage.this) || AppUtils.isPortraitModeEnabled(LandingPage.this)) {
            Drawable drawable;
            // On mobile or portrait, the progress bar uses the mobile preloader as both its
            // indeterminate and progress drawable. The two branches differ only in the getDrawable
            // overload chosen for the API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile, null));
                drawable = getResources().getDrawable(R.drawable.preloader_bg_mobile, null);
                progressBar.setProgressDrawable(drawable);
            } else {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.preloader_bg_mobile));
                drawable = getResources().getDrawable(R.drawable.preloader_bg_mobile);
                progressBar.setProgressDrawable(drawable);
            }
        }

        final TextView subject_update, subject_delete, chapter_update, chapter_delete, topic_update, topic_delete, subtopic_update;
        final TextView subtopic_delete, module_update, module_delete, lessonplan_update, lessonplan_delete;

        subject_update = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subject_update);
        subject_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subject_delete);
        chapter_update = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_chapter_update);
        chapter_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_chapter_delete);

        topic_update = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_topic_update);
        topic_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_topic_delete);
        subtopic_update = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subtopic_update);
        subtopic_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_subtopic_delete);

        module_update = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_module_update);
        module_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_module_delete);
        lessonplan_update = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_lessonPlan_update);
        lessonplan_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_LessonPlan_delete);

        testCountView = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_new_content);
        hiddenStatusView = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_new_content_download);
        headerText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_success_msg);
        labelText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_update);

        TextView subject_test_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_delete);
        secondaryButton = (Button) mUpdateVersionDialog.findViewById(R.id.btnDBDownloadOK);
        secondaryButton.setEnabled(false);
        secondaryButton.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.parseColor("#04B4AE")));
        hiddenStatusView.setVisibility(View.GONE);
        content_container.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.GRAY));

        final RequestObserver currentObject = this;
        // checkDbVersion passes the stored DB version here as productEndDate. A failed request
        // closes the dialog.
        ServiceController.getInstance(this).getService().requestContentUpdate(productEndDate, AppUtils.getProductCode(LandingPage.this), ApiEndpoint.DATABASE_VERSION_UPDATE, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem _requestItem) {
                mUpdateVersionDialog.dismiss();
            }

            @Override
            public void onRequestSucceeded(final RequestItem _requestItem) {
                new AsyncTask<String, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        // Parsing runs off the main thread and returns a summary string, or an
                        // empty one.
                        String returnVersion = bannerAdapter.parseContentStructure(_requestItem.getTitle(), LandingPage.this);
                        return returnVersion;
                    }

                    @Override
                    protected void onPostExecute(String __subjectData) {
                        super.onPostExecute(__subjectData);
                        if (!TextUtils.isEmpty(__subjectData)) {
                            // The summary has the form tests#counts. The counts part holds 12
                            // update and delete numbers for subjects, chapters, topics, subtopics,
                            // modules and lesson plans, followed by the product version at index
                            // 12.
                            String[] subjectData = __subjectData.split("#");// 0- dynamictest 1-subjects
                            if (subjectData[1] != null && subjectData[1].length() > 0) {
                                String[] subjectUpdateDelete = subjectData[1].split(",");
                                subject_update.setText(subjectUpdateDelete[0]);
                                subject_delete.setText(subjectUpdateDelete[1]);
                                chapter_update.setText(subjectUpdateDelete[2]);
                                chapter_delete.setText(subjectUpdateDelete[3]);
                                topic_update.setText(subjectUpdateDelete[4]);
                                topic_delete.setText(subjectUpdateDelete[5]);
                                subtopic_update.setText(subjectUpdateDelete[6]);
                                subtopic_delete.setText(subjectUpdateDelete[7]);
                                module_update.setText(subjectUpdateDelete[8]);
                                module_delete.setText(subjectUpdateDelete[9]);
                                lessonplan_update.setText(subjectUpdateDelete[10]);
                                lessonplan_delete.setText(subjectUpdateDelete[11]);
                                activeProduct = subjectUpdateDelete[12];
                            }
                            //dynamic test
                            String[] dynamictest = subjectData[0].split(",");
                            if (dynamictest != null && dynamictest.length > 0) {
                                // Both counters start at the number of test ids. ApiResponseTask
                                // finishes the dialog when mRemainingCount reaches 0.
                                mRemainingCount = mBatchSize = dynamictest.length;
                                for (int i = 0; i < dynamictest.length; i++) {
                                    // Each test id is trimmed and stripped of brackets, so "[T1,
                                    // T2]" yields "T1" and "T2".
                                    String dynamictestString = dynamictest[i].trim();
                                    if (dynamictestString.contains("["))
                                        dynamictestString = dynamictestString.replace("[", "");
                                    if (dynamictestString.contains("]"))
                                        dynamictestString = dynamictestString.replace("]", "");

                                    String url = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), LandingPage.this) + String.format(getResources().getString(R.string.service_url_dynamic_test_subject_paper_details), dynamictestString);
                                    // currentObject is this activity, so each reply reaches
                                    // onRequestSucceeded or onRequestFailed as USER_TEST_DETAILS
                                    // and counts down mRemainingCount.
                                    ServiceController.getInstance(LandingPage.this).getService().executeGetRequest(url, ApiEndpoint.USER_TEST_DETAILS, currentObject);
                                }
                            } else mUpdateVersionDialog.dismiss();

                        } else mUpdateVersionDialog.dismiss();
                    }
                }.execute();
            }
        });
    }

    /***
     * Set banner image seen in landing page.
     * Banner list is read from preference, or from the bundled default banner asset when it is empty,
     * written back to preference and shown sorted in the banner slider.
     * A greeting is shown instead when there is no banner.
     */
    private void setupBanner(String bannerImageJson) {
        // Shows the banner area in place of the schedule list. mRecyclerView and bannerContainer
        // are bound only in the mobile or portrait layout, and this method is reached only from
        // fetchUserBanner, which checks that layout first.
        mRecyclerView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.VISIBLE);
        final TextView tv_ads_banner = (TextView) findViewById(R.id.tv_default_banner);
        tv_ads_banner.setVisibility(View.GONE);

        String[] bannerImageArray = new String[0];
        // An empty banner json reuses the stored banners
        if (TextUtils.isEmpty(bannerImageJson)) {
            Set<String> xmlFilesKey;
            xmlFilesKey = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(LandingPage.this)), new HashSet<String>(), this);

            // Stored entries are sorted by their leading digit. With none stored, the bundled
            // asset is used when is_show_default_banner is set; otherwise the array stays empty.
            if (xmlFilesKey.size() > 0) {
                List<String> valueSet = new ArrayList<>(xmlFilesKey);// list
                //  Sorting the list
                Collections.sort(valueSet, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        Integer a = Integer.parseInt(lhs.substring(0, 1));
                        Integer b = Integer.parseInt(rhs.substring(0, 1));
                        if (b > a) {
                            return -1;
                        } else if (b == a) {
                            return 0;
                        } else return 1;
                    }
                });
                // Converting the list back to array
                String[] files = valueSet.toArray(new String[valueSet.size()]);
                bannerImageArray = files;
            } else if (getResources().getBoolean(R.bool.is_show_default_banner)) {
                bannerImageArray = parseBanners(AppUtils.readAssetAsString(LandingPage.this, "appjs/banner_message.json"));
            }
        } else {
            bannerImageArray = parseBanners(bannerImageJson);
            // A payload with no banners falls back to the bundled asset when
            // is_show_default_banner is set.
            if ((bannerImageArray.length < 1) && getResources().getBoolean(R.bool.is_show_default_banner))
                bannerImageArray = parseBanners(AppUtils.readAssetAsString(LandingPage.this, "appjs/banner_message.json"));
        }
        // The entries are saved as a HashSet, which drops exact duplicates and loses order, so
        // they are read back and sorted again to keep the pager order tied to the leading digit.
        if (bannerImageArray.length > 0) {
            //Convert array to list
            List<String> listOfXMLFiles = Arrays.asList(bannerImageArray);
            // Convert list to hash set
            Set<String> setOfSelectedXmlFiles = new HashSet<String>(listOfXMLFiles);
            //Write the hash set to the preferences
            PreferenceUtils.putStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(LandingPage.this)), setOfSelectedXmlFiles, LandingPage.this);
            // The banner cache in ReaderController is cleared before the new adapter is built.
            ReaderController.getInstance().getBannerCache().clear();
            //Read the list back from the preferences
            Set<String> xmlFilesKey;
            xmlFilesKey = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(LandingPage.this)), new HashSet<String>(), this);

            // First create a new list
            List<String> valueSet = new ArrayList<>(xmlFilesKey);// list
            //  Sorting the list
            Collections.sort(valueSet, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Integer a = Integer.parseInt(lhs.substring(0, 1));
                    Integer b = Integer.parseInt(rhs.substring(0, 1));
                    if (b > a) {
                        return -1;
                    } else if (b == a) {
                        return 0;
                    } else return 1;
                }
            });
            // Converting the list back to array
            bannerImageArray = valueSet.toArray(new String[valueSet.size()]);
            bannerSlideAdapter = new com.quanenia.robomateplus.circularslider.BannerSlideAdapter(LandingPage.this, bannerImageArray, this, LandingPage.this);
            bannerPager = (ViewPager) findViewById(R.id.viewpager_banner);
            bannerPager.setAdapter(bannerSlideAdapter);

            // The first page is selected and the timer started 100 ms later, through the pager's
            // message queue.
            bannerPager.postDelayed(new Runnable() {
                public void run() {
                    bannerPager.setCurrentItem(0);
                    startBannerTimer();
                }
            }, 100);
            bannerIndicator = (CircleIndicator) findViewById(R.id.indicator_banner);
            bannerIndicator.setDrawingCacheBackgroundColor(0xff00ff00);
            bannerIndicator.setViewPager(bannerPager);
            ReaderController.getInstance().setBannerAutoScroll(true);
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                    try {
                        // The timer is cancelled and auto-scroll turned off only when the current
                        // item is past the adapter count and state is SCROLL_STATE_DRAGGING at the same
                        // time.
                        if ((bannerSlideAdapter.getCount() < (bannerPager.getCurrentItem()))
                                && state == ViewPager.SCROLL_STATE_DRAGGING) {
                            bannerTimerTask.cancel();
                            bannerTimer.cancel();
                            bannerTimer.purge();
                            ReaderController.getInstance().setBannerAutoScroll(false);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    // Each page change pauses the players and may restart the timer through
                    // showBannerVideo.
                    showBannerVideo(i);
                }
            });
        } else {
            // With no banners at all, a generic banner image shows the time-of-day greeting, a
            // comma and the user's first name, followed by a large "Keep it up".
            TextView tv_defualt_banner = (TextView) findViewById(R.id.tv_default_banner);
            tv_defualt_banner.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_defualt_banner.setBackground(getResources().getDrawable(R.drawable.generic_banner));
            tv_defualt_banner.setText(Html.fromHtml(getGreeting() + ", " + AppUtils.getUserFirstName(LandingPage.this) + "<br><big><big><b>Keep it up</b></big></big>"));
        }
    }

    /**
     * Returns the DeviceInfo held by CourseController. registerDevice fills it field by field and
     * then sends the same object.
     */
    private DeviceInfo getDataManager() {
        return CourseController.getInstance(this).getDeviceInfo();
    }

    /**
     * Loads today's lecture schedule for the user's product from the local database and shows it,
     * or the banner when there is no lecture.
     */
    private void loadLectureSchedule() {
        // Only the mobile or portrait layout shows lectures. Today's classes are read using the
        // schedule type from a per user and product preference, with a resource default. An empty
        // result falls through to fetchUserBanner; otherwise a horizontal ScheduleAdapter list
        // replaces the banner.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            // mRecyclerView is bound here, so setupBanner, reached through fetchUserBanner from
            // this method, finds it set.
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Today's date in yyyy-MM-dd, default locale, is the filter passed to
            // getClassSchedules.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            new AsyncTask<Void, Void, ArrayList<ClassSchedule>>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected ArrayList<ClassSchedule> doInBackground(Void... voids) {

                    String dbName = AppUtils.getProductDbName(LandingPage.this);
                    int scheduleType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), getResources().getInteger(R.integer.lecture_schedule_type), LandingPage.this);
                    ArrayList<ClassSchedule> lectureSchedule = DatabaseController.getInstance(LandingPage.this).getDatabase(dbName, false).getClassSchedules(simpleDateFormat.format(new Date()), scheduleType);
                    return lectureSchedule;
                }

                @Override
                protected void onPostExecute(ArrayList<ClassSchedule> _classSchedulesList) {
                    if (_classSchedulesList.size() == 0) {
                        fetchUserBanner();
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.GONE);
                        final TextView tv_ads_banner = (TextView) findViewById(R.id.tv_default_banner);
                        tv_ads_banner.setVisibility(View.GONE);
                        // The adapter receives this activity as both context and listener.
                        classScheduleAdapter = new ScheduleAdapter(LandingPage.this, LandingPage.this, true);
                        LinearLayoutManager manager = new LinearLayoutManager(LandingPage.this, LinearLayoutManager.HORIZONTAL, false);
                        mRecyclerView.setLayoutManager(manager);
                        classScheduleAdapter.setData(_classSchedulesList, "Class");
                        mRecyclerView.setAdapter(classScheduleAdapter);
                    }

                }
            }.execute();

        }

    }


    /**
     * Setups the customized Toolbar for the application.
     */
    private void setupToolbar() {
        // Uses the layout's toolbar as the action bar, with the home button enabled and no title.
        // The notification view restarts help from slot 1. The sync container requests sync
        // settings, and that reply opens the synchronize screen.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar ab = this.getSupportActionBar();

        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        TextView notification = (TextView) findViewById(R.id.txtNotification);
        TextView menu = (TextView) findViewById(R.id.txtMenu);
        badgeCountView = (TextView) findViewById(R.id.txt_sync_count);
        RelativeLayout syncContainer = (RelativeLayout) findViewById(R.id.sync_container);

        badgeCountView.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_header_color), 0, 0));

        AppUtils.applyTextStyle(LandingPage.this, notification, "\u0169", -1, 0, -1.0F);
        AppUtils.applyTextStyle(LandingPage.this, menu, "S", -1, 0, -1.0F);
        AppUtils.setButtonBackground(LandingPage.this, notification, 0, R.color.transparent_bg, R.color.action_bar_button_pressed, R.color.transparent_bg, R.color.transparent_bg);
        AppUtils.setButtonBackground(LandingPage.this, syncContainer, 0, R.color.transparent_bg, R.color.action_bar_button_pressed, R.color.transparent_bg, R.color.transparent_bg);


        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // helpStep is reset to 0 so advancePromptSequence lands on 1 and the walkthrough
                // starts over.
                helpStep=0;
                advancePromptSequence();

                showHelpOverlay(false);
            }
        });


        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(LandingPage.this)) {
                    AppUtils.showProgressDialog(LandingPage.this.getString(R.string.please_wait), LandingPage.this);
                    // The reply comes back as USER_GET_SYNC_SETTING_ACTIONBAR. On success it goes
                    // to updateDownloadDiffFlags and then SynchronizeActivity opens; on failure
                    // only the progress dialog closes.
                    String url = PreferenceUtils.getString2("pref_api_root_url", LandingPage.this.getResources().getString(R.string.service_url_root), LandingPage.this) + String.format(LandingPage.this.getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this));
                    ServiceController.getInstance(LandingPage.this).getService().executeGetRequest(url, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, LandingPage.this);
                } else {
                    AppUtils.showToast(LandingPage.this, LandingPage.this.getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }

            }
        });

    }


    /**
     * Performs visual animations on instances of the application UI.
     */
    private void startEntranceAnimations() {
        // The dynamic-test tile starts at a fixed 400 ms; the other tiles take offsets from a
        // shuffled list of five. For example, after a shuffle to 900, 400, 1200, 750, 1000, books
        // start at 900, performance at 400, store at 1200, groups at 750 and referral at 1000.
        // Store, group and referral animate only when enabled, read from the same preferences
        // initViews uses.
        ArrayList<Integer> animationStartOffsets = new ArrayList<>(5);
        animationStartOffsets.add(400);
        animationStartOffsets.add(750);
        animationStartOffsets.add(900);
        animationStartOffsets.add(1000);
        animationStartOffsets.add(1200);
        Collections.shuffle(animationStartOffsets);

        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation1.setStartOffset(400);
        mDynamicTestContainer.startAnimation(animation1);

        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation2.setStartOffset(animationStartOffsets.get(0));
        mBookContainer.startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.overshoot);
        animation3.setStartOffset(animationStartOffsets.get(1));
        mPerformanceContainer.startAnimation(animation3);

        boolean isStoreEnabled = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_user_isstore_enabled", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), true, this);
        if (isStoreEnabled) {
            Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.overshoot);
            animation4.setStartOffset(animationStartOffsets.get(2));
            mStoreContainer.startAnimation(animation4);
        }

        boolean isGroupEnabled = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_user_isgroup_enabled", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), true, this);
        if (isGroupEnabled) {
            Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.overshoot);
            animation5.setStartOffset(animationStartOffsets.get(3));
            mGroupContainer.startAnimation(animation5);
        }
        boolean isReferralEnabled;
        if (AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
            isReferralEnabled = PreferenceUtils.getBoolean2("pref_config_is_referal_show", getResources().getBoolean(R.bool.is_referal_show), this);
        } else {
            isReferralEnabled = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_referral_show_product_wise", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), getResources().getBoolean(R.bool.is_referal_show), this);
        }
        if (isReferralEnabled) {
            Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.overshoot);
            animation5.setStartOffset(animationStartOffsets.get(4));
            referral.startAnimation(animation5);
        }
    }

    /**
     * Applies the regular or bold font resource to the tile labels, course name, status text,
     * button and referral texts. The description labels exist only in the non-mobile landscape
     * layout.
     */
    private void applyFonts() {

        AppUtils.setViewTypeface(LandingPage.this, mTvMyLearning, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, mTvMyBag, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, mTvPerformance, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, mTvGroup, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, mTvCollaboration, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, mTvCourseName, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(LandingPage.this, greetingText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, actionButton, getString(R.string.opensans_bold_3));
        AppUtils.setViewTypeface(LandingPage.this, infoText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.lbl_mycourse), getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtReferral), getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtReferralDesc), getString(R.string.opensans_regular_2));

        if (!AppUtils.isMobileDevice(this) && !AppUtils.isPortraitModeEnabled(this)) {

            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtMyLearningDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtPerformanceDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtMyBagDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtGroupDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtCollaborationDesc), getString(R.string.opensans_regular_2));
        }
    }

    private void initSettings() {
        // Locks orientation to sensor portrait on mobile or in portrait mode, and to sensor
        // landscape otherwise, before any views are built.
        int screenOrientation = AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        setRequestedOrientation(screenOrientation);

        createLocationRequest();

        // The Play services client is built only once. onStart connects it and onStop disconnects
        // it, and a build failure leaves it null.
        if (mGoogleApiClient == null) {
            try {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                        .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                        .addApi(LocationServices.API)
                        .build();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // From Lollipop on, the status bar is drawn in the home-page colour instead of
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }

        try {
            // Analytics setup failures caused by missing metadata or permissions are ignored,
            // leaving cleverTapInstance as it was.
            cleverTapInstance = CleverTapAPI.getInstance(getApplicationContext());
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                CleverTapAPI.setDebugLevel(1277182231);
            }
            cleverTapInstance.enableDeviceNetworkInfoReporting(true);
        } catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException e) {
        } catch (com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied e) {
        }

        // When help screens are disabled by a resource, every help-shown flag is cleared. This
        // runs before initViews, which reads the home-page flag to decide whether to start help.
        if (!getResources().getBoolean(R.bool.is_help_screen_enabled)) {
            PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_test", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_performance", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_ebook", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_omr", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_dynamic_test_display_page", false, this);
            PreferenceUtils.putBoolean2("pref_key_is_help_show_message", false, this);
        }
    }

    /**
     * Mobile or portrait only. When the lecture upload diff is above 0, banners are fetched from
     * the server: success passes the JSON to setupBanner and resets the diff to 0. A failure or a
     * zero diff reuses the stored banners by passing an empty string. The key here is formatted
     * with the product code alone.
     */
    private void fetchUserBanner() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {

            int newRequest = PreferenceUtils.getInt2(String.format("%1$s_pref_key_lecture_upload_diff", AppUtils.getProductCode(this)), 0, LandingPage.this);
            if (newRequest > 0) {
                String requestUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), LandingPage.this) + String.format(getResources().getString(R.string.service_url_user_banner), AppUtils.getProductCode(this));
                ServiceController.getInstance(this).getService().sendRequest(requestUrl, ApiEndpoint.USER_BANNER_DETAILS, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem item) {
                        setupBanner("");
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem item) {
                        String rawJson = item.getTitle();
                        setupBanner(rawJson);
                        PreferenceUtils.putInt2(String.format("%1$s_pref_key_lecture_upload_diff", AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                    }
                });
            } else {
                setupBanner("");
            }
        }
    }

    /**
     * Refreshes the short lesson plan fragment. An existing one is detached and attached again so
     * its view is rebuilt; otherwise a new one is placed in the container.
     */
    private void showShortLessonPlan() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.shortlessonplan_fragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null && fragment instanceof ShortLessonPlan) {
            fragmentTransaction.detach(fragment);
            fragmentTransaction.attach(fragment);
        } else {
            ShortLessonPlan chkBoxFragment = new ShortLessonPlan();
            fragmentTransaction.replace(R.id.shortlessonplan_fragment, chkBoxFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Runs on every resume. The four unsynced-data flags mark pending uploads by setting per user
     * and product diff counters to 1. Online, the sync settings request follows, and its reply
     * updates the badge and may start downloads. Offline, the badge shows the local sync count, or
     * is hidden at 0.
     */
    private void refreshSyncState() {
        ArrayList<Boolean> grantFlags = bannerAdapter.getUnsyncedDataFlags(LandingPage.this);

        // With fewer than four flags, no counters are marked. The fourth flag writes the same
        // activity key as the first.
        if (grantFlags.size() > 3) {
            boolean grantActivityData = grantFlags.get(0);
            boolean grantTestData = grantFlags.get(1);
            boolean grantLectureData = grantFlags.get(2);
            boolean grantStatisticData = grantFlags.get(3);

            if (grantActivityData) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 1, LandingPage.this);
            }
            if (grantTestData) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 1, LandingPage.this);
            }
            if (grantLectureData) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 1, LandingPage.this);
            }
            if (grantStatisticData) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 1, LandingPage.this);
            }
        }
        if (AppUtils.isNetworkConnected(this)) {

            String requestUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), LandingPage.this) + String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(this), AppUtils.getProductCode(this));
            ServiceController.getInstance(this).getService().sendRequest(requestUrl, ApiEndpoint.USER_GET_SYNC_SETTING, this);

        } else {
            int syncCount = AppUtils.getSyncCount(this);
            if (syncCount > 0) {
                badgeCountView.setVisibility(View.VISIBLE);
                badgeCountView.setText(String.valueOf(syncCount));
            } else {
                badgeCountView.setVisibility(View.GONE);
            }
        }

    }

    private void cancelSyncTask() {
        // cancel(false) does not interrupt a running doInBackground, but a cancelled AsyncTask
        // skips onPostExecute, so the old task will not open a subject screen. Its progress dialog
        // is closed here because that callback would otherwise have closed it.
        if (backgroundTask != null && backgroundTask.getStatus() != AsyncTask.Status.FINISHED) {
            backgroundTask.cancel(false);
            AppUtils.dismissProgressDialog();
        }
        backgroundTask = null;
    }

    /**
     * Resets the double-tap guard, then logs which store is used. For the native store, only the
     * analytics event is sent here. For the web store, the URL is built from a preference pattern
     * with the token and course code and opened in WebViewActivity.
     */
    private void openStore() {
        mIsStoreClicked = false;
        if (PreferenceUtils.getBoolean2("pref_estore_native", true, this)) {
            HashMap<String, Object> eventQuery = new HashMap<>();
            eventQuery.put("Action_performed", "native_store");
            AppUtils.pushAnalyticsEvent(this, eventQuery, "General_Action");
        } else {
            HashMap<String, Object> eventQuery = new HashMap<>();
            eventQuery.put("Action_performed", "online_store");
            AppUtils.pushAnalyticsEvent(this, eventQuery, "General_Action");
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            String userToken = PreferenceUtils.getString2("pref_key_user_token", "", this);
            String storeUrl = PreferenceUtils.getString2("pref_store_url", getResources().getString(R.string.store_url), this);
            storeUrl = String.format(storeUrl, userToken, AppUtils.getCourseCode(this));
            webViewIntent.putExtra("url", storeUrl);
            webViewIntent.putExtra("isbackEnabled", false);
            webViewIntent.putExtra("statusbartype", "ST");
            webViewIntent.putExtra("showLoader", true);
            webViewIntent.putExtra("showHeader", "");
            startActivity(webViewIntent);
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                // The user token is masked so it does not end up in the log
                Log.d("StoreUrl", TextUtils.isEmpty(userToken) ? storeUrl : storeUrl.replace(userToken, "***"));
            }
        }
    }

    /**
     * Asks about a content update when the stored DB version is non-empty and differs from the
     * user's product DB version. Confirming while connected opens showDownloadDialog with that
     * version, confirming offline shows a toast, and cancel does nothing.
     */
    private void checkDbVersion() {

        if (!TextUtils.isEmpty(AppUtils.getDbVersion(this)) && !AppUtils.getDbVersion(this).equals(AppUtils.getUserProductDbVersion(this))) {

            AppUtils.showYesNoDialog(this, this, getResources().getString(R.string.db_version_alert_title), getResources().getString(R.string.db_version_alert_text), new ConfirmCallback() {
                @Override
                public void onCancel(Object result) {

                }

                @Override
                public void onConfirm(Object result) {
                    if (AppUtils.isNetworkConnected(LandingPage.this)) {
                        showDownloadDialog(AppUtils.getDbVersion(LandingPage.this));
                    } else {
                        AppUtils.showToast(LandingPage.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
            });
        }
    }

    /**
     * Applies the stored free-course list to the status line, and a ToDay value in the JSON
     * replaces the device date. The first course whose code equals the product code sets the free
     * counts, dates, validity filter and QR button. With validity "D" the status shows days left
     * with a buy button; otherwise it shows the remaining free video and test counts. When no
     * course matches and the user is not classroom, the paid validity end date is used instead,
     * with a renew button.
     */
    private void applyFreeCourseData() {

        String freeCourseData = PreferenceUtils.getString2("pref_key_free_course_data", "", LandingPage.this);

        if (!freeCourseData.isEmpty()) {
            try {

                JSONObject freeVideoJson = new JSONObject(freeCourseData);

                boolean isMatch = false;
                JSONArray courseJsonArray = freeVideoJson.getJSONArray("courses");

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String currentDate = myFormat.format(new Date());
                if (AppUtils.hasJsonKey(freeVideoJson, "ToDay")) {
                    currentDate = freeVideoJson.getString("ToDay");
                }

                if (courseJsonArray.length() > 0) {
                    // These values carry over from earlier courses that set them
                    int freeVideo = 0, freeTest = 0;
                    String validateOn = "D";
                    for (int i = 0; i < courseJsonArray.length(); i++) {
                        JSONObject courseJSON = courseJsonArray.getJSONObject(i);
                        String courseCode = null;
                        String startDate = null;
                        String endDate = null;
                        Boolean is_qr_scanner_show = false;

                        if (AppUtils.hasJsonKey(courseJSON, "courseCode")) {
                            courseCode = courseJSON.getString("courseCode");
                        }
                        if (AppUtils.hasJsonKey(courseJSON, "endDate")) {
                            endDate = courseJSON.getString("endDate");
                        }
                        if (AppUtils.hasJsonKey(courseJSON, "startDate")) {
                            startDate = courseJSON.getString("startDate");
                        }
                        if (AppUtils.hasJsonKey(courseJSON, "FreeVideo")) {
                            freeVideo = courseJSON.getInt("FreeVideo");
                        }
                        if (AppUtils.hasJsonKey(courseJSON, "FreeTest")) {
                            freeTest = courseJSON.getInt("FreeTest");
                        }
                        if (AppUtils.hasJsonKey(courseJSON, "ValidateOn")) {
                            validateOn = courseJSON.getString("ValidateOn");
                        }
                        // The QR flag is written for every course that carries it, keyed by that
                        // course's own code, not only for the matching course.
                        if (AppUtils.hasJsonKey(courseJSON, "is_qr_scanner_show")) {
                            is_qr_scanner_show = courseJSON.getBoolean("is_qr_scanner_show");

                            PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_qr_scanner_show", AppUtils.getUserCode(this), courseCode), is_qr_scanner_show, LandingPage.this);
                        }

                        if (!TextUtils.isEmpty(courseCode) && AppUtils.getProductCode(LandingPage.this).equals(courseCode)) {
                            isMatch = true;

                            if (is_qr_scanner_show) {
                                mFabQRScanner.setVisibility(View.VISIBLE);
                            } else {
                                mFabQRScanner.setVisibility(View.GONE);
                            }

                            PreferenceUtils.putInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), freeTest, LandingPage.this);
                            PreferenceUtils.putInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), freeVideo, LandingPage.this);
                            PreferenceUtils.putString2("productstartdate", startDate, LandingPage.this);
                            PreferenceUtils.putString2("productenddate", endDate, LandingPage.this);
                            PreferenceUtils.putString2("validityfilter", validateOn, LandingPage.this);

                            if (validateOn.equalsIgnoreCase("D")) {

                                // A course with no end date hides the button and shows the
                                // freemium or plan label.
                                if (TextUtils.isEmpty(endDate)) {
                                    actionButton.setVisibility(View.GONE);
                                    if (AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
                                        greetingText.setText(getResources().getString(R.string.user_subscription_type_freemium));
                                    } else {
                                        greetingText.setText(AppUtils.getSubscriptionLabel(AppUtils.getSubscriptionType(LandingPage.this).toString(), LandingPage.this));
                                    }
                                } else {
                                    // Uses the same thresholds as checkSubscriptionStatus, but
                                    // with free-subscription messages and the button labelled buy.
                                    // For example, 5 days left shows the remaining message with 5,
                                    // and 20 hides the button.
                                    long daysLeft = AppUtils.daysBetween(currentDate, endDate, "yyyy-MM-dd");

                                    actionButton.setVisibility(View.VISIBLE);
                                    if (daysLeft > 1) {
                                        if (daysLeft < 16) {
                                            greetingText.setText(String.format(getResources().getString(R.string.free_subscription_remaining_message), "" + daysLeft));
                                        } else {
                                            actionButton.setVisibility(View.GONE);
                                        }
                                    } else if (daysLeft == 1) {
                                        greetingText.setText(getResources().getString(R.string.free_subscription_remaining_message_today));
                                    } else {
                                        isSubscriptionExpired = true;
                                        greetingText.setText(getResources().getString(R.string.free_subscription_remaining_message_expired));
                                    }
                                    // onClick checks for the buy label to send the tap to
                                    // openStore rather than loginAndOpenStore.
                                    actionButton.setText(R.string.btn_text_buy);
                                }
                            } else {
                                actionButton.setVisibility(View.VISIBLE);
                                // With count-based validity, the subscription is expired only when
                                // free videos and free tests are both 0 or less; 2 videos and 0
                                // tests still counts as active.
                                if (freeVideo <= 0 && freeTest <= 0) {
                                    isSubscriptionExpired = true;
                                    greetingText.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
                                } else {
                                    isSubscriptionExpired = false;
                                    greetingText.setText(String.format(getResources().getString(R.string.free_video_remaining_message), freeVideo + "", freeTest + ""));
                                }
                            }
                            // Only the first matching course is applied.
                            break;
                        }
                    }
                }

                if (!isMatch && !AppUtils.getSubscriptionType(this).equals(UserPlanType.MTCLASSROOM.toString())) {
                    actionButton.setVisibility(AppUtils.isMonthlySubscription(LandingPage.this) ? View.VISIBLE : View.GONE);
                    // Unmatched users fall back to date validity. The button starts visible only
                    // for monthly subscriptions, and 16 or more days left hides it.
                    PreferenceUtils.putString2("validityfilter", "D", LandingPage.this);
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    try {
                        String endDateString = PreferenceUtils.getString2("pref_uservo_productvo_validityenddate", "", LandingPage.this);
                        if (endDateString.isEmpty()) {
                            actionButton.setVisibility(View.GONE);
                            // The freemium label is only offered when the course list has entries
                            if (courseJsonArray.length() > 0 && AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
                                greetingText.setText(getResources().getString(R.string.user_subscription_type_freemium));
                            } else {
                                greetingText.setText(AppUtils.getSubscriptionLabel(AppUtils.getSubscriptionType(this).toString(), LandingPage.this));
                            }
                            // An empty paid end date ends the method after setting the label,
                            // skipping the days-left logic.
                            return;
                        }
                        Date endDate = sdf.parse(endDateString);
                        // An unreadable start date throws here and skips the rest, leaving the
                        // label unchanged.
                        Date startDate = sdf.parse(PreferenceUtils.getString2("pref_uservo_productvo_validitystartdate", "", LandingPage.this));

                        long daysLeft = AppUtils.daysBetween(currentDate, myFormat.format(endDate), "yyyy-MM-dd");

                        if (daysLeft > 1) {
                            if (daysLeft < 16) {
                                greetingText.setText(String.format(getResources().getString(R.string.renew_subscription_remaining_message), "" + daysLeft));
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        } else if (daysLeft == 1) {
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_today));
                        } else {
                            isSubscriptionExpired = true;
                            // On expiry, the paid dates are stored as yyyy-MM-dd so that
                            // showSubscriptionExpiredDialog can parse and print them.
                            PreferenceUtils.putString2("productstartdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(startDate), LandingPage.this);
                            PreferenceUtils.putString2("productenddate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(endDate), LandingPage.this);
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_expired));
                        }
                        // The renew label sends button taps to loginAndOpenStore.
                        actionButton.setText(R.string.btn_text_renew);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns off home-page help so it does not start again on the next launch.
     */
    @Override
    public void onHelpDismissed() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", false, this);
    }

    //endregion

    //region Update Banner Visibility

    @Override
    public void onVisibilityChange(int visibility) {
        // Shows or hides the pager indicator, and the current banner video's controls, along with
        // the player controller. The current banner is found by sorting the stored entries the
        // same way as setupBanner and indexing with the pager position. The player whose title
        // equals that banner's link is updated; if none matches, only the indicator changes.
        Set<String> bannerSet;
        bannerSet = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this)), new HashSet<String>(), this);

        List<String> bannerList = new ArrayList<>(bannerSet);
        Collections.sort(bannerList, new Comparator<String>() {
            public int compare(String one, String other) {
                Integer o1 = Integer.parseInt(one.substring(0, 1));
                Integer o2 = Integer.parseInt(other.substring(0, 1));
                return o2 > o1 ? -1 : (o2 == o1 ? 0 : 1);
            }
        });

        String[] bannerArray = bannerList.toArray(new String[bannerList.size()]);
        String currentBannerUrl = bannerArray[bannerPager.getCurrentItem()];
        String[] bannerData = (currentBannerUrl).split(",");
        RoboExoPlayerView videoPlayer = null;

        if (ReaderController.getInstance().getVideoPlayers().size() > 0) {

            for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                if (bannerData[1].equalsIgnoreCase(videoView.getTitle())) {
                    videoPlayer = videoView;
                }

            }
        }
        if (visibility == View.GONE) {
            bannerIndicator.setVisibility(View.GONE);
            if (videoPlayer != null) {
                videoPlayer.hideController();
                videoPlayer.hideControls();
            }
        } else {
            bannerIndicator.setVisibility(View.VISIBLE);
            if (videoPlayer != null) {
                videoPlayer.showController();
                videoPlayer.showControls();
            }
        }

    }

    //endregion


    //region Navigation Drawer Callback

    /***
     * Monitor navigation drawer click event
     *
     * @param item
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, String item) {

        // Dispatches a drawer tap by comparing the item title with string resources, ignoring
        // case. Branches that show their own UI return early. The share, content-setting,
        // testomania and offline-sync branches set intent, which is started at the end. An unknown
        // title does nothing.
        Intent intent = null;
        if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_sync))) {

            // Sync needs a selected product; without one, the tap is ignored.
            if (AppUtils.getProductCode(LandingPage.this).isEmpty()) {
                return;
            }

            if (AppUtils.isNetworkConnected(this)) {

                AppUtils.showProgressDialog(getString(R.string.please_wait), LandingPage.this);

                String configurationServiceUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), LandingPage.this)
                        + String.format(getResources()
                        .getString(R.string.service_url_user_sync_config), AppUtils
                        .getUserCode(LandingPage.this), AppUtils
                        .getProductCode(LandingPage.this));

                // The response is handled in onRequestSucceeded under
                // USER_GET_SYNC_SETTING_ACTIONBAR.
                ServiceController.getInstance(this).getService().requestGet(configurationServiceUrl, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, LandingPage.this);
                return;
            } else {

                // When not connected and isOnline still reports true, a no-internet toast is
                // shown. Otherwise the synchronize screen opens directly.
                if (AppUtils.isOnline(this)) {
                    AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                } else {
                    intent = new Intent(this, SynchronizeActivity.class);
                }
            }

        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_course))) {
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("Action_performed", "browse_course");
            AppUtils.pushAnalyticsEvent(this, eventValues, "General_Action");

            // Opening the course picker stops the banner timer first.
            stopTimersAndOpenCourse();
            return;
        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_share))) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_robomate));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.msg_app_share), PreferenceUtils.getString2("pref_key_referal_code", "", this).toUpperCase())
                    + " http://m.onelink.me/ONELINK_ID");

            // The share chooser is started by the shared startActivity call at the end of the
            // method.
            intent = Intent.createChooser(sharingIntent, "Share Robomate+");
        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_content_setting))) {
            intent = new Intent(this, AdminSettingActivity.class);
            intent.putExtra("ActivityName", "LandingPage");

        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_about))) {

            // The about dialog uses a small banner on mobile or portrait and a large one
            // otherwise. The top container rounds only its first four radius values, and the
            // bottom container only its last four.
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.activity_about);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(android.R.color.transparent)));

            if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
                dialog.findViewById(R.id.aboutus_image_container).setBackgroundDrawable(getResources().getDrawable(R.drawable.aboutusbanner_min));

            } else {
                dialog.findViewById(R.id.aboutus_image_container).setBackgroundDrawable(getResources().getDrawable(R.drawable.aboutus_banner_big));
            }
            dialog.findViewById(R.id.aboutus_image_container_main).setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.transparent_bg), new float[]{getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), 0, 0, 0, 0}, 1, getResources().getColor(R.color.transparent_bg)));
            dialog.findViewById(R.id.aboutus_bottom_container).setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.transparent_bg), new float[]{0, 0, 0, 0, getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners)}, 1, getResources().getColor(R.color.transparent_bg)));

            WebView web = (WebView) dialog.findViewById(R.id.webAboutMessage);
            WebSettings ws = web.getSettings();
            // The WebView renders the about_line HTML string with JavaScript, DOM storage and file
            // access enabled.
            ws.setJavaScriptEnabled(true);
            ws.setLoadWithOverviewMode(true);
            web.setFocusable(true);
            web.setFocusableInTouchMode(true);
            ws.setAllowFileAccessFromFileURLs(true);
            ws.setAllowUniversalAccessFromFileURLs(true);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccess(true);
            ws.setPluginState(WebSettings.PluginState.ON);
            ws.getJavaScriptCanOpenWindowsAutomatically();
            ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setLoadsImagesAutomatically(true);
            ws.setDomStorageEnabled(true);
            ws.setDatabaseEnabled(true);
            ws.setAppCacheEnabled(true);
            web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            web.setScrollbarFadingEnabled(false);
            // Long clicks are consumed, so no selection or context action starts.
            web.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }

            });
            web.setLongClickable(false);
            ws.setDefaultTextEncodingName("utf-8");

            web.setWebViewClient(new WebViewClient());

            TextView txtAboutMessage = (TextView) dialog.findViewById(R.id.txtAboutMessage);

            TextView tv_powered = (TextView) dialog.findViewById(R.id.txtPowered);
            AppUtils.setViewTypeface(this, tv_powered, getString(R.string.opensans_regular_2));
            tv_powered.setText("Version: " + AppUtils.getAppVersionName(this));


            final View btn_OK = dialog.findViewById(R.id.btnOK);
            AppUtils.setRoundedButtonBackground(this, btn_OK, 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg, 4);

            txtAboutMessage.setText(Html.fromHtml(getResources().getString(R.string.about_line)));
            // The same about_line HTML is set on the text view and loaded into the WebView.
            web.loadData(getResources().getString(R.string.about_line), "text/html", "utf-8");
            web.setBackgroundColor(getResources().getColor(R.color.transparent_bg));

            btn_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

            return;
        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_referals))) {
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.put("Action_performed", "myrefferel_nav_drawer");
            AppUtils.pushAnalyticsEvent(this, eventValues, "General_Action");
            showReferralDialog();

            return;
        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_messages))) {
            migrateMessagesAndOpenList();
            return;
        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_testomania))) {

            // Testomania starts at level 1, with the test type stored before the welcome screen
            // opens.
            PreferenceUtils.putString2("pref_key_test_type", TestType.TESTOMANIA.toString(), this);
            PreferenceUtils.putInt2("pref_testomania_level_number", 1, this);
            intent = new Intent(this, TestomaniaWelcomeActivity.class);
        } else {
            return;
        }

        startActivity(intent);

    }


    //endregion

    //region Service Controller

    @Override
    public void onRequestFailed(RequestItem request) {

        // Each USER_TEST_DETAILS request lowers mRemainingCount by one. For device registration,
        // the forceful-register flag is cleared both here and in onRequestSucceeded.
        ApiEndpoint requestUrl = request.getEndpoint();

        // A failed test-details request counts down the same counter as a successful one.
        if (requestUrl.equals(ApiEndpoint.USER_TEST_DETAILS)) {
            mRemainingCount -= 1;
        } else if (requestUrl.equals(ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR)) {
            // A failed sync-settings request from the toolbar or the drawer only closes the
            // progress dialog.
            AppUtils.dismissProgressDialog();
        } else if (requestUrl.equals(ApiEndpoint.USER_DEVICE_REGISTRATION)) {
            PreferenceUtils.putBoolean2(
                    "pref_key_is_forceful_register_new", false, this);
        }

    }

    @Override
    public void onRequestSucceeded(RequestItem request) {
        // These endpoints are parsed off the main thread in ApiResponseTask, which then updates
        // views in onPostExecute. Device registration only clears the forceful-register flag, so
        // registration is not repeated on the next launch.
        ApiEndpoint requestUrl = request.getEndpoint();

        if (requestUrl.equals(ApiEndpoint.USER_GET_OVERALL_RANKING)
                || requestUrl.equals(ApiEndpoint.USER_GET_REFERALCODE)
                || requestUrl.equals(ApiEndpoint.USER_TEST_DETAILS)
                || requestUrl.equals(ApiEndpoint.USER_GET_SYNC_SETTING)
                || requestUrl.equals(ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR)) {
            ApiResponseTask responseTask = new ApiResponseTask(requestUrl);
            responseTask.execute(request.getTitle());
        } else if (requestUrl.equals(ApiEndpoint.USER_DEVICE_REGISTRATION)) {
            PreferenceUtils.putBoolean2(
                    "pref_key_is_forceful_register_new", false, this);
        }

    }

    //endregion


    @Override
    public void onHelpNext(boolean isSkipSequence) {
        // Skipping stores the skip flag, turns off home-page help and shows the message alert; the
        // code below still advances to the next slot and shows it.
        if (isSkipSequence) {

            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_home_page", true, this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_home_page", true, this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", false, this);
            }

            showMessageAlert();
        }

        // inProgress is true when the new slot is the last enabled one, and it is passed to
        // showHelpOverlay as the last-slide flag.
        boolean inProgress = advancePromptSequence();

        // only help steps 1 to 12 move the scroll views
        if (helpStep == 0 || helpStep > 12) {
            return;
        }
        // On mobile or portrait, slots up to 7 scroll to the top only at slot 5, and slots 8 to 12
        // scroll to the bottom. In the non-mobile landscape layout, slots 8, 9 and 10 scroll the
        // tile row to the performance, books and groups tiles, and other slots scroll it fully
        // left. The main view scrolls up through slot 10 and down after that.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            if (helpStep <= 7) {
                if (helpStep == 5) {
                    bannerScrollView.fullScroll(View.FOCUS_UP);
                }
            } else {
                bannerScrollView.fullScroll(View.FOCUS_DOWN);
            }
        } else {
            switch (helpStep) {
                case 8:
                    categoryScroll.scrollTo(mPerformanceContainer.getLeft(), 0);
                    break;
                case 9:
                    categoryScroll.scrollTo(mBookContainer.getLeft(), 0);
                    break;
                case 10:
                    categoryScroll.scrollTo(mGroupContainer.getLeft(), 0);
                    break;
                default:
                    categoryScroll.fullScroll(View.FOCUS_LEFT);
                    break;
            }

            if (helpStep <= 10) {
                scrollView.fullScroll(View.FOCUS_UP);
            } else {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
        showHelpOverlay(inProgress);
    }

    /**
     * Cancelling the message alert from showMessageAlert does nothing.
     */
    @Override
    public void onCancel(Object object) {
    }

    @Override
    public void onMessage(String message) {
        /* To copy text to clipboard */
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the tapped promo code under the clip label "promoCode" and confirms with a toast.
        ClipData clip = ClipData.newPlainText("promoCode", message);
        clipboard.setPrimaryClip(clip);

        AppUtils.showToast(this, getResources().getString(R.string.text_copied), Toast.LENGTH_LONG, Gravity.CENTER);

    }

    @Override
    public void onConfirm(Object object) {
        // Confirming the message alert opens the message list, after the one-time timestamp reset.
        migrateMessagesAndOpenList();
    }

    @Override
    public void onResult(ClassSchedule obj) {
        // Cancelled classes are ignored. Otherwise the student's own record for this lecture
        // supplies the in and out times and feedback for ClassScheduleActivity, together with the
        // lesson plan, teacher, times and subject.
        if (!obj.isCancelled()) {

            Intent intent;

            ClassSchedule studentClassSchedule = DatabaseController.getInstance(this)
                    .getDatabase(AppUtils.getProductDbName(this), false)
                    .getStudentClassSchedule(obj.getLectureCode());

            intent = new Intent(LandingPage.this, ClassScheduleActivity.class);

            if (obj.getLectureCode().contains("%")) {// the batch code follows the %
                // For a lecture code such as "LEC5%B2", the split gives "B2" at index 1, which is
                // stored as the batch code.
                String[] subjectCode = obj.getLectureCode().split("%");
                PreferenceUtils.putString2("pref_user_batch_code", subjectCode[1], this);
            }

            intent.putExtra("type", "Class");
            intent.putExtra("title", obj.getLessonPlanVo().getLessonPlanDisplayName());
            intent.putExtra("lessonPlanCode", obj.getLessonPlanVo().getLessonPlanCode());
            intent.putExtra("StudentInTime", studentClassSchedule.getInTime());
            intent.putExtra("StudentOutTime", studentClassSchedule.getOutTime());
            intent.putExtra("StudentFeedBack", studentClassSchedule.getFeedback());
            intent.putExtra("ContentTypeCode", "CLOC02");
            intent.putExtra("location", AppUtils.getCenterName(this));
            intent.putExtra("teacher", obj.getTeacherName());
            intent.putExtra("LectureCode", obj.getLectureCode());
            intent.putExtra("stopdate", obj.getStopTime());
            intent.putExtra("CustomLessonPlan", obj.getLessonPlanVo().getContentList());
            intent.putExtra("startdate", obj.getStartTime());

            intent.putExtra("subject", obj.getSubjectDisplayName());

            // The subject name and display name are stored for the screens opened from the class.
            PreferenceUtils.putString2("pref_key_course_structure_subject_name", obj.getSubjectName(), this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", obj.getSubjectDisplayName(), this);

            startActivity(intent);

        }
    }

    @Override
    public void onTextUpdate(String subjectCode, String subjectDisplayName, TextView subjectIcon,
                             String color, String iconText) {

        // An expired subscription shows the expiry dialog and opens nothing.
        if (isSubscriptionExpired) {
            showSubscriptionExpiredDialog();
            return;
        }

        // Stores the chosen subject's code, colour and display name, and resets the video flags
        // and test type, before the subject screen loads.
        PreferenceUtils.putBoolean2("pref_key_video_completed", false, this);
        PreferenceUtils.putBoolean2("pref_key_video_state_changed", false, this);
        PreferenceUtils.putString2("pref_key_course_structure_subject_code", subjectCode, this);
        PreferenceUtils.putString2("pref_key_course_structure_subject_color", color, this);
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectDisplayName, this);
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), this);
        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("Action_performed", "subject_viewed");
        eventValues.put("Subject Name", subjectDisplayName);
        // notification_show is true only the first time for each user, product and subject,
        // because the flag is stored as false right after.
        boolean actionNotification = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_%3$s_pref_clevertap_notfn_subject_select", AppUtils.getUserCode(this), AppUtils.getProductCode(this), subjectCode), true, this);
        if (actionNotification) {
            PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_%3$s_pref_clevertap_notfn_subject_select", AppUtils.getUserCode(this), AppUtils.getProductCode(this), subjectCode), false, this);
        }
        eventValues.put("notification_show", actionNotification);
        AppUtils.pushAnalyticsEvent(this, eventValues, "Subject_Browsing");

        // Any unfinished earlier subject task is cancelled first, so two quick taps cannot open
        // two screens.
        cancelSyncTask();

        backgroundTask = new SaveStructureTask(subjectIcon, color, iconText);
        backgroundTask.execute();


    }

    @Override
    public void onVNoteUpdated(ArrayList<VNote> vNoteList, VNote
            vNote, boolean isSynchronized, String action, String subjectCode) {
    }


    @Override
    public void onDontShowAgainChanged(boolean status) {
        // Checking "don't show again" stores the help flag as false; unchecking stores true.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", !status, this);
    }

    @Override
    public void onRevisionClicked(boolean confirmed, String tag) {
    }

    @Override
    public void onFullscreenToggled(boolean action) {
        // Toggling fullscreen stops banner rotation first. Entering fullscreen finds the player
        // for the current banner using the shared sort and title match, pauses every player, and
        // opens VideoViewActivity under request code 1887 with that player's resume window,
        // position, subtitle and speed.
        bannerTimerTask.cancel();
        bannerTimer.cancel();
        bannerTimer.purge();
        RoboExoPlayerView videoPlayer;
        if (action) {
            Set<String> bannerSet;
            bannerSet = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this)), new HashSet<String>(), this);

            List<String> bannerList = new ArrayList<>(bannerSet);
            Collections.sort(bannerList, new Comparator<String>() {
                public int compare(String one, String other) {
                    Integer o1 = Integer.parseInt(one.substring(0, 1));
                    Integer o2 = Integer.parseInt(other.substring(0, 1));
                    return o2 > o1 ? -1 : (o2 == o1 ? 0 : 1);
                }
            });
            String[] bannerArray = bannerList.toArray(new String[bannerList.size()]);
            String currentBannerUrl = bannerArray[bannerPager.getCurrentItem()];
            String[] bannerData = (currentBannerUrl).split(",");
            videoPlayer = null;
            String path = "";
            if (ReaderController.getInstance().getVideoPlayers().size() > 0) {

                for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                    // path is set from the current banner's link inside the loop, so it stays
                    // empty when no players are registered.
                    path = bannerData[1];
                    if (path.equalsIgnoreCase(videoView.getTitle())) {
                        videoPlayer = videoView;
                    }

                    if (videoView != null && videoView.getPlayer() != null) {
                        videoView.getPlayer().setPlayWhenReady(false);
                    }

                }
            }


            Intent videoIntent = new Intent(this, VideoViewActivity.class);
            videoIntent.putExtra("path", path);
            videoIntent.putExtra("isLocked", true);
            videoIntent.putExtra("shouldAutoStart", videoPlayer.getPlayer().getPlayWhenReady());
            videoIntent.putExtra("resumeWindow", videoPlayer.getResumeWindow());
            videoIntent.putExtra("resumePosition", videoPlayer.getResumePosition());
            videoIntent.putExtra("isrevisionadded", false);
            videoIntent.putExtra("backEnabled", false);
            videoIntent.putExtra("productContentCode", "");
            videoIntent.putExtra("title", path);
            videoIntent.putExtra("subtitlepath", videoPlayer.getSubTitleUrl());
            videoIntent.putExtra("videospeed", videoPlayer.getSelectedVideoSpeed());
            videoIntent.putExtra("isOnline", true);
            videoIntent.putExtra("authtoken", "");
            videoIntent.putExtra("isEncrypted", false);
            videoIntent.putExtra("isvnotevisible", false);
            videoIntent.putExtra("isrevisionvisible", false);
            // This later shouldAutoStart extra replaces the one set above, so the video activity
            // receives true.
            videoIntent.putExtra("shouldAutoStart", true);

            startActivityForResult(videoIntent, 1887);
        }
    }

    @Override
    public void onVideoEnded(long position, long duration) {
        // Every registered player is paused and rewound to the start before rotation resumes.
        if (ReaderController.getInstance().getVideoPlayers().size() > 0) {

            for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                videoView.getPlayer().setPlayWhenReady(false);
                videoView.getPlayer().seekTo(0L);
            }
        }
        // Rotation, stopped in onFullscreenToggled, restarts on every position change reported
        // here.
        startBannerTimer();
    }

    @Override
    public void onLimitReached() {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first usable fix is stored: a saved location, a null location, or a zero
        // latitude or longitude returns early.
        if (!(PreferenceUtils.getString2("pref_uservo_location", "",
                this)).isEmpty()) {
            return;
        }
        if (location == null) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        if (latitude == 0 || longitude == 0) {
            return;
        }

        // Stores "latitude,longitude" as text, then sends a Location activity log with the user
        // and device codes.
        PreferenceUtils.putString2("pref_uservo_location",
                String.valueOf(latitude) + "," + String.valueOf(longitude), this);

        //region save analytics data on the server
        ArrayList<ActivityLog> activityLogArrayList = new ArrayList<>();
        ActivityLog activityLog = new ActivityLog();
        activityLog.setUserCode(AppUtils
                .getUserCode(this));
        activityLog
                .setActivityName("Location");
        activityLog.setLocation(PreferenceUtils.getString2(
                "pref_uservo_location", "", this));

        activityLog.setDeviceCode(PreferenceUtils.getString2(
                "pref_key_device_code", "", this));

        activityLogArrayList.add(activityLog);

        // Unlike the log sent from onConnected, this one carries no accessed date or event name.
        ServiceController.getInstance(this).getService().sendActivityLogs(ApiEndpoint.USER_SEND_ANALYTICS, activityLogArrayList, this);
        //endregion

        Thread t = new Thread() {

            @Override
            public void run() {

                // Geocoding runs on its own thread because getFromLocation blocks. The first
                // result's postal code and country are stored, and I/O errors are ignored.
                Geocoder gcd = new Geocoder(LandingPage.this, Locale.getDefault());
                List<Address> changedAddressList = null;
                try {
                    changedAddressList = gcd.getFromLocation(latitude, longitude, 1);
                    if (changedAddressList != null && changedAddressList.size() > 0) {
                        Address changedAddress = changedAddressList.get(0);
                        if (changedAddress != null) {
                            PreferenceUtils.putString2("pref_uservo_pincode",
                                    changedAddress.getPostalCode(), LandingPage.this);
                            PreferenceUtils.putString2("pref_uservo_country",
                                    changedAddress.getCountryName(), LandingPage.this);
                        }
                    }

                } catch (IOException ex) {
                    // Do nothing
                }
            }

        };

        t.start();
    }

    @Override
    public void onPlayToggled(boolean isActive) {
        // Starting or stopping playback stops banner rotation. On play, the player for the current
        // banner is found by the shared sort and title match, set up as in showBannerVideo, and
        // prepared with a data source from the application for the banner URL.
        bannerTimerTask.cancel();
        bannerTimer.cancel();
        bannerTimer.purge();
        if(isActive) {
            Set<String> subscribedCodeList = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this)),new HashSet<String>(),this);
            List<String> sortSubjectCode = new ArrayList<>(subscribedCodeList);

            // Banner entries are ordered by their leading digit
            Collections.sort(sortSubjectCode, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    Integer s1 = Integer.parseInt((o1.substring(0,1)));
                    Integer s2 = Integer.parseInt((o2.substring(0,1)));
                    int order;
                    if(s2 > s1) {
                        order = -1;
                    }else if(s2 == s1){
                        order = 0;
                    }else{
                        order = 1;
                    }
                    return order;
                }
            });

            String[] bannerDetails = sortSubjectCode.toArray(new String[sortSubjectCode.size()])[bannerPager.getCurrentItem()].split(",");
            String url = "";
            String thumbnailImage = "";

            RoboExoPlayerView contentPlayView = null;
            DefaultBandwidthMeter bandwidthMeter;

            if(ReaderController.getInstance().getVideoPlayers().size()>0){
                for (RoboExoPlayerView contentPlayView1: ReaderController.getInstance().getVideoPlayers()){
                    url = bannerDetails[1];
                    if (bannerDetails.length > 3) {
                        thumbnailImage = bannerDetails[3];
                    }
                    if (url.equalsIgnoreCase(contentPlayView1.getTitle())) {
                        contentPlayView = contentPlayView1;
                    }
                }
                // A fresh bandwidth meter is made in both branches, and the data source and the
                // player share it.
                bandwidthMeter = new DefaultBandwidthMeter();
            }else{
                bandwidthMeter = new DefaultBandwidthMeter();
            }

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
            DataSource.Factory dataSourceFactory = ((RoboApplication) getApplication()).createDataSourceFactory(true, bandwidthMeter);
            // Extension renderer mode: 1 = on, 0 = off
            contentPlayView.preparePlayer(uris, "", false, ((RoboApplication) getApplication()).isExtensionEnabled()
                            ? 1
                            : 0,
                    dataSourceFactory,bandwidthMeter,true);
        }
    }

    protected void createLocationRequest() {

        // Requests updates every 10 seconds and no faster than every 5 seconds, with the priority
        // value given here.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setPriority(102);
    }

    /**
     * Starting banner timer, which moves automatically banner with an interval
     */
    public void startBannerTimer(){
        // Turns auto-scroll on and replaces any timer and task with new ones, since a cancelled
        // Timer or TimerTask cannot be scheduled again. The first move comes 5000 ms after
        // scheduling, then one every 5000 ms.
        ReaderController controller = ReaderController.getInstance();
        controller.setBannerAutoScroll(true);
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
        bannerTimer.schedule(bannerTimerTask, 5000, 5000);
    }

    protected void startLocationUpdates() {
        // Updates start when either the fine or the coarse permission is granted; with neither,
        // the method returns.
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
     * Removal is tried only when mGoogleApiClient.isConnected() holds. Exceptions are printed and swallowed.
     */
    protected void stopLocationUpdates(){
        if(mGoogleApiClient.isConnected()){
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result. Only request code 999, used when a subject screen is
        // opened, also reloads the subject row.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 999){
            loadSubjects();
        }
    }

    @Override
    @TargetApi(21)
    public void onActivityReenter(int resultCode, Intent data) {
        // Holds the return transition until the subject row is about to draw, then starts it once
        // and removes the listener.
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
            return;
        }

        // The position to remap to extracted from the data sent from the called activity
        int position;
        // The called screen may return the subject position; without it, 0 is used.
        position = data.getIntExtra("position",0);

        mSubjectRecyclerView.scrollToPosition(position);

        // Locate the ViewHolder by the position in the RecyclerView
        SubjectListAdapter.SubjectViewHolder itemViewHolder =
                (SubjectListAdapter.SubjectViewHolder) mSubjectRecyclerView
                        .findViewHolderForAdapterPosition(position);
        // If no view holder is laid out at that position, the shared-element remap is skipped and
        // the default mapping stays.
        if(itemViewHolder==null){
            Log.d("SAN", "onActivityReenter: Holder is null, remapping cancelled.");
            return;
        }

        com.quanenia.robomateplus.handler.SharedElementLayoutCallback sharedElementCallback= new com.quanenia.robomateplus.handler.SharedElementLayoutCallback();

        // Maps the shared element to the icon text of the holder at the returned position.
        // onCreate clears this callback when the exit transition ends.
        sharedElementCallback.setSharedElements(itemViewHolder.iconText);
        setExitSharedElementCallback(sharedElementCallback);
    }

    @Override
    public void onBackPressed() {
        // Back does not exit directly. A snackbar asks first, and Yes releases every banner player
        // and finishes all activities in the task.
        Snackbar.make(mDynamicTestContainer, getResources().getString(R.string.al_exit_app), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ReaderController.getInstance().getVideoPlayers().size()>0){
                            for(RoboExoPlayerView playView: ReaderController.getInstance().getVideoPlayers()){
                                if(playView!=null && playView.getPlayer()!=null){
                                    playView.getPlayer().setPlayWhenReady(false);
                                    playView.releasePlayer();
                                }
                            }
                        }

                        LandingPage.this.finishAffinity();
                    }
                })
                .show();
    }

    /*Click events*/
    @Override
    public void onClick(View v) {

        // When expired, only the dialog is shown. Online, an auth token is requested first and
        // navigation happens in onRequestSucceeded, which does not inspect requestItem. Offline, the
        // native list opens straight away without a token.
        if(v == mDynamicTestContainer) {
            // Expired users get the expiry dialog instead of the test list.
            if (isSubscriptionExpired) {
                showSubscriptionExpiredDialog();
            } else {
                if(AppUtils.isNetworkConnected(this)) {

                    String userId = PreferenceUtils.getString2("pref_key_user_name", "", this);
                    String userPassword = PreferenceUtils.getString2("pref_key_user_password", "", this);
                    ServiceController.getInstance(this).getService().requestAuthenticationToken(userId, userPassword, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem requestItem) {
                            if(requestItem!= null && requestItem.getTitle()!=null && !requestItem.getTitle().equals("")) {
                                AppUtils.showToast(LandingPage.this, requestItem.getTitle(), 0, Gravity.CENTER);
                            }
                        }
                        @Override
                        public void onRequestSucceeded(RequestItem requestItem) {
                            PreferenceUtils.putString2("pref_key_test_type", TestType.DYNAMICTEST.toString(),LandingPage.this);
                            // The native test-screen flag is kept per user and product and
                            // defaults to a boolean resource.
                            boolean isNativeCourse4Test = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_dynamic_test_native", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), getResources().getBoolean(R.bool.is_native_dynamic_test), LandingPage.this);
                            if (isNativeCourse4Test){
                                Intent dynamicTestListActivity = new Intent(LandingPage.this, DynamicTestListActivity.class);
                                dynamicTestListActivity.putExtra("productCode",AppUtils.getProductCode(LandingPage.this));
                                dynamicTestListActivity.putExtra("testSeriesName",AppUtils.getProductName(LandingPage.this));
                                String type="";
                                if(!TextUtils.isEmpty(AppUtils.getCourseCode(LandingPage.this)) && !TextUtils.isEmpty(AppUtils.getProductCode(LandingPage.this))){

                                    // type is "course" when the course and product codes match,
                                    // "product" when they differ, and empty when either code is
                                    // empty.
                                    type=AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this)) ?"course": "product";

                                }
                                dynamicTestListActivity.putExtra("type",type);
                                startActivity(dynamicTestListActivity);
                            }else {
                                // The web test page opens only outside portrait mode; in portrait
                                // mode the native list opens instead.
                                if(!AppUtils.isPortraitModeEnabled(LandingPage.this)){
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("Action_performed", "dynamic_test");
                                    AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");

                                    Intent intent = new Intent(LandingPage.this, WebViewActivity.class);

                                    String dynamicTestFormat = PreferenceUtils.getString2("pref_dynamic_test_url", getResources().getString(R.string.dynamic_test_url), LandingPage.this);
                                    String userToken = PreferenceUtils.getString2("pref_key_user_token", "", LandingPage.this);
                                    // Empty course or product codes become "0" in the URL. The
                                    // pattern takes the token, course code, product code and app
                                    // id in that order.
                                    String courseCode = AppUtils.getCourseCode(LandingPage.this).isEmpty() ? "0" : AppUtils.getCourseCode(LandingPage.this);
                                    String productCode = !AppUtils.getProductCode(LandingPage.this).isEmpty() ? AppUtils.getProductCode(LandingPage.this) : "0";
                                    String appID = getResources().getString(R.string.app_id);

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
                    dynamicTestListActivity.putExtra("type", !TextUtils.isEmpty(AppUtils.getCourseCode(LandingPage.this)) && !TextUtils.isEmpty(AppUtils.getProductCode(LandingPage.this)) ? AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this)) ? "course" : "product" : "");
                    startActivity(dynamicTestListActivity);
                }
            }
        }

        else if(v == mPerformanceContainer) {

            // Performance needs a selected product; without one, the course picker opens. Subjects
            // are read in the background. An empty list shows the course-not-available toast;
            // otherwise PerformanceActivity opens with the icon as shared element, plus an
            // analytics event when connected.
            boolean isAPrdtCodeAvailable = true;

            if (AppUtils.getProductCode(LandingPage.this).isEmpty()){
                isAPrdtCodeAvailable = false;
            }


            if(isAPrdtCodeAvailable) {
                new AsyncTask<Void, Void, ArrayList<Subject>>() {

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected ArrayList<Subject> doInBackground(Void... params) {

                        String productSubjectList = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", LandingPage.this);

                        return DatabaseController.getInstance(LandingPage.this).getDatabase(AppUtils.getProductDbName(LandingPage.this), false)
                                .getSubjects(productSubjectList, AppUtils.getUserCode(LandingPage.this), false);
                    }

                    @Override
                    protected void onPostExecute(ArrayList<Subject> aList) {
                        if (aList.isEmpty()) {
                            AppUtils.showToast(LandingPage.this, getResources().getString(R.string.course_not_avl), Toast.LENGTH_LONG, Gravity.CENTER);
                        } else {

                                    Intent intentPerformance = new Intent(LandingPage.this, PerformanceActivity.class);
                                    final Pair<View, String> p1 = Pair.create(mTvPerformanceIcon, "performancetransition");
                                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(LandingPage.this, p1);
                                    startActivity(intentPerformance, options.toBundle());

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
            // Books need an active subscription and a selected product. The free course, where the
            // course code equals the product code, also needs a network. Otherwise
            // BookShelfListActivity opens with the course, the user and the stored credentials,
            // using the bag icon as shared element.
            if (!isSubscriptionExpired) {
                boolean isAPrdtCodeAvailable = true;

                if (AppUtils.getProductCode(LandingPage.this).isEmpty()){
                    isAPrdtCodeAvailable = false;
                }


                if(isAPrdtCodeAvailable){
                    if ((AppUtils.getCourseCode(this).equalsIgnoreCase(AppUtils.getProductCode(this))) && !AppUtils.isNetworkConnected(this)) {
                        AppUtils.showToast(LandingPage.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        Intent bookIntent = new Intent(LandingPage.this, BookShelfListActivity.class);
                        bookIntent.putExtra("courseCode", AppUtils.getCourseCode(this));
                        bookIntent.putExtra("userCode", AppUtils.getUserCode(this));
                        String userName = PreferenceUtils.getString2("pref_key_user_name", "", this);
                        String password = PreferenceUtils.getString2("pref_key_user_password", "", this);
                        bookIntent.putExtra("username", userName);
                        bookIntent.putExtra("password", password);
                        bookIntent.putExtra("is_standalone_ebook", false);


                        final Pair<View, String> p1 = Pair.create(mTvMyBagIcon, "booktransition");

                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1);

                        startActivity(bookIntent, options.toBundle());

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
            // The schedule screen opens only when isOnline is false; when it is true, the tap does
            // nothing.
            if (!AppUtils.isOnline(this)) {
                final Intent myScheduleIntent = new Intent(LandingPage.this, MyScheduleMobileActivity.class);
                startActivity(myScheduleIntent);
            }
        }
        else if (v == mGroupContainer) {
            // Groups need a product and a network. A token is requested first, and on success the
            // group URL, built from the token and course code, opens in a web view with back
            // enabled.
            if(AppUtils.getProductCode(LandingPage.this).isEmpty()){
                stopTimersAndOpenCourse();
            } else if (!AppUtils.isNetworkConnected(this)) {
                AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), 1, Gravity.CENTER);
            } else {
                String userId = PreferenceUtils.getString2("pref_key_user_name", "", this);
                String userPassword = PreferenceUtils.getString2("pref_key_user_password", "", this);
                ServiceController.getInstance(this).getService().requestAuthenticationToken(userId, userPassword, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                    @Override
                    public void onRequestFailed(RequestItem requestItem) {
                        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
                            AppUtils.showToast(LandingPage.this, requestItem.getTitle(), 0, Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem requestItem) {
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
            // Without a product, the course picker opens; otherwise the store opens unless the
            // guard is already set.
            if(AppUtils.getProductCode(LandingPage.this).isEmpty()){
                stopTimersAndOpenCourse();
            } else if (!mIsStoreClicked) {
                mIsStoreClicked = true;
                openStore();
            }
        }
        else if (v == floatingActionbutton) {
            // The support call is logged, acknowledged to the server when connected, and then the
            // dialer opens with the fixed number.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("Action_performed", "SupportCall");
            AppUtils.pushAnalyticsEvent(LandingPage.this, params, "Initiate_Call");
            if (AppUtils.isNetworkConnected(this)) {
                ServiceController.getInstance(this).getService().sendFeatureAcknowledgement("Called", ApiEndpoint.USER_SEND_FEATURE_ACK, this);
            }
            final Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:555 0100 000"));
            startActivity(callIntent);
        } else if (v == bottomBannerLayout) {
            // Tapping the course header logs change_course and opens the course picker.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("Action_performed", "change_course");
            AppUtils.pushAnalyticsEvent(LandingPage.this, params, "General_Action");
            stopTimersAndOpenCourse();
        } else if (v == actionButton) {
             // The button text decides the path. The buy label opens the store directly; any other
             // text, such as the renew label, goes through loginAndOpenStore.
             if (AppUtils.isNetworkConnected(this)) {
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
                 AppUtils.showToast(LandingPage.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
             }
        }
        else if(v == referral){
            showReferralDialog();
        }
        else if(v == mFabQRScanner) {
            // The scanner opens with auto focus, under the request code from
            // getQrScannerRequestCode.
            Intent intent1 = new Intent(this, BarcodeCaptureActivity.class);
            intent1.putExtra("AutoFocus",true);
            startActivityForResult(intent1, getQrScannerRequestCode());
        }
    }
    
    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs only while no location is stored and a location permission is granted. It starts
        // updates when mRequestingLocationUpdates is true, then tries the last known fix. A
        // non-zero fix is stored and logged with the launch time and event name onLaunch; updates
        // then stop, and the address is looked up on a separate thread.
        if (PreferenceUtils.getString2("pref_uservo_location", "", LandingPage.this).isEmpty()) {
            if (((ContextCompat.checkSelfPermission(LandingPage.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) && ((ContextCompat.checkSelfPermission(LandingPage.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
                return;
            }
            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
            try {
                Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mCurrentLocation != null) {
                    final double latitude = mCurrentLocation.getLatitude();
                    final double longitude = mCurrentLocation.getLongitude();

                    // A zero latitude or longitude counts as no fix and leaves updates running for
                    // onLocationChanged.
                    if ((latitude != 0) && (longitude != 0)) {
                        PreferenceUtils.putString2("pref_uservo_location", String.valueOf(latitude) + "," + String.valueOf(longitude), LandingPage.this);

                        ArrayList<ActivityLog> arrayData = new ArrayList<>();
                        ActivityLog v = new ActivityLog();
                        v.setUserCode(AppUtils.getUserCode(LandingPage.this));
                        v.setActivityName("Location");
                        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                        v.setAccessedDate(simple.format(new Date()));
                        v.setEventName("onLaunch");
                        v.setLocation(PreferenceUtils.getString2("pref_uservo_location", "", LandingPage.this));
                        v.setDeviceCode(PreferenceUtils.getString2("pref_key_device_code", "", LandingPage.this));

                        arrayData.add(v);

                        ServiceController.getInstance(LandingPage.this).getService().sendRequest(ApiEndpoint.USER_SEND_ANALYTICS, arrayData, LandingPage.this);

                        // Once a fix is stored, updates stop; onLocationChanged would ignore later
                        // fixes anyway, since a location is now saved.
                        stopLocationUpdates();

                        Thread l = new Thread() {
                            public void run() {

                                Geocoder g = new Geocoder(LandingPage.this, Locale.getDefault());
                                try {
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

        // Installs the crash handler for all threads when the resource enables it.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // Layout choice: portrait mode on a non-mobile device uses the portrait layout, and a
        // mobile device uses the mobile layout. Otherwise the landscape layout depends on the
        // plan: classroom users get the short lesson plan, others the freemium layout. Later code
        // repeats the same device and portrait tests to know which views exist.
        if (AppUtils.isPortraitModeEnabled(LandingPage.this) && !AppUtils.isMobileDevice(LandingPage.this)) {
            setContentView(R.layout.activity_landing_page_portrait);
        } else if (AppUtils.isMobileDevice(LandingPage.this)) {
            setContentView(R.layout.activity_landing_page_mobile);
        } else {
            String subscriptionType = AppUtils.getSubscriptionType(LandingPage.this);
            if (subscriptionType.equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())) {
                setContentView(R.layout.activity_landing_page_new);
                // The lesson plan fragment is added right after the layout holding its container
                // is set.
                showShortLessonPlan();
            } else {
                setContentView(R.layout.activity_landing_page_fremium);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the exit transition ends, the exit shared-element callback set in
            // onActivityReenter is cleared, so it applies to one return only.
            final Transition transition = getWindow().getSharedElementExitTransition();
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        LandingPage.this.setExitSharedElementCallback((android.app.SharedElementCallback) null);
                }
            });
        }
        

        // Setup order matters. initSettings clears help flags before initViews reads them.
        // initViews binds views and creates the parser before the other steps use them.
        // setContainerBackgrounds runs before setClickListeners, which replaces those backgrounds
        // on mobile.
        initSettings();
        initViews();
        setTabIcons();
        applyFonts();
        setContainerBackgrounds();
        startEntranceAnimations();
        setClickListeners();
        // When online, checkSubscriptionStatus also starts the home sync and deep-link handling.
        // refreshProductDetails may end in a content-update prompt.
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
        super.onDestroy();
        AppUtils.dismissProgressDialog();
        try {
            // Cancels banner rotation and disconnects Play services. Any exception, such as one
            // from a null field, is printed and ignored.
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

        // On pause, location updates stop and every banner player is paused.
        stopLocationUpdates();
        if (ReaderController.getInstance().getVideoPlayers().size() > 0) {
            for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                if (videoView != null && videoView.getPlayer() != null)
                    videoView.getPlayer().setPlayWhenReady(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pref_key_refresh_screen asks for a reload. It is cleared first, and then the subjects,
        // the classroom landscape lesson plan and the lecture schedule reload.
        if (PreferenceUtils.getBoolean2("pref_key_refresh_screen", false, LandingPage.this)) {
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                Log.d("SAN", "LandingPAge_onResume_Refresh");

            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, LandingPage.this);

            loadSubjects();
            if (AppUtils.getSubscriptionType(LandingPage.this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString()) && !AppUtils.isMobileDevice(LandingPage.this) && !AppUtils.isPortraitModeEnabled(LandingPage.this)) {
                showShortLessonPlan();
            }

            loadLectureSchedule();
        }

        // Sync state is refreshed on every resume, even when the refresh flag is not set.
        refreshSyncState();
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
            // Connecting leads to onConnected, which records the location if none is stored yet.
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
     * Runs the launch-time sync. In the background it deletes invalid content activities, reads
     * the four unsynced-data flags and backs up VNotes. On the main thread it starts an upload for
     * each set flag, then a download for each per user and product download preference that is
     * true.
     */
    class SyncDownloadTask extends AsyncTask<Void, Void, ArrayList<Boolean>> {

        @Override
        protected ArrayList<Boolean> doInBackground(Void... params) {
            String userCode = AppUtils.getUserCode(LandingPage.this);
            String dbName = AppUtils.getProductDbName(LandingPage.this);

            DatabaseController mDBController = DatabaseController.getInstance(LandingPage.this);
            mDBController.getDatabase(dbName, false).deleteInvalidContentActivities(userCode);

            ArrayList<Boolean> dataobj = bannerAdapter.getUnsyncedDataFlags(LandingPage.this);
            backupVNotes();
            return dataobj;
        }

        @Override
        protected void onPostExecute(ArrayList<Boolean> result) {
            super.onPostExecute(result);

            // With fewer than four flags, no uploads or downloads start.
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
     * Loads the chapters of the subject stored by onTextUpdate into CourseController behind a
     * progress dialog, then opens the subject screen with the tapped icon as shared element:
     * CourseStructureFragmentContainer on mobile or portrait, RoboCurriculumActivity otherwise.
     */
    private class SaveStructureTask extends AsyncTask<Void, Void, Void> {
        TextView view;
        String color;
        String iconText;

        public SaveStructureTask(TextView view, String color, String iconText) {
            super();
            this.view = view;
            this.color = color;
            this.iconText = iconText;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context ctx = LandingPage.this;
            String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", ctx);

            String dbName = AppUtils.getProductDbName(ctx);
            DatabaseController dbc = DatabaseController.getInstance(ctx);

            String userCode = PreferenceUtils.getString2("pref_uservo_usercode", "", ctx);

            CourseController controller = CourseController.getInstance(LandingPage.this);
            controller.setChapterList(dbc.getDatabase(dbName, false).getChapters(userCode, subjectCode));
            // Clears the selected module, so the subject screen starts without one.
            PreferenceUtils.putString2("pref_key_selected_module_code", "", ctx);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            AppUtils.dismissProgressDialog();
            // Clears the refresh, chapter-refresh and test-done flags before leaving, so onResume
            // on return reloads only if another screen sets the refresh flag again.
            PreferenceUtils.putBoolean2("pref_key_refresh_chapter", false, LandingPage.this);
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, LandingPage.this);
            PreferenceUtils.putBoolean2("pref_key_test_done", false, LandingPage.this);

            //opening new tab of course structure for mobile mode
            if (AppUtils.isMobileDevice(LandingPage.this) || AppUtils.isPortraitModeEnabled(LandingPage.this)) {
                openActivityWithTransition(CourseStructureFragmentContainer.class, view, color, iconText);
            } else {
                openActivityWithTransition(RoboCurriculumActivity.class, view, color, iconText);
            }
            PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), LandingPage.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), LandingPage.this);
        }
    }

    /**
     * Parses a server body off the main thread according to its endpoint, then does the UI part on
     * the main thread. Sync settings go to updateDownloadDiffFlags and then open the synchronize
     * screen or refresh the badge. Test details count down the content-update dialog, chapter
     * activations reset their diff, ranking data is only stored, and referral data fills
     * preferences and mReferralList.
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

                        // referred and refcode are required; if one is missing, JSONException
                        // skips the promo codes.
                        PreferenceUtils.putString2("pref_key_referal_count", referJsonObj.getString("referred"), LandingPage.this);
                        PreferenceUtils.putString2("pref_key_referal_code", referJsonObj.getString("refcode"), LandingPage.this);

                        if (referJsonObj.has("promocodes")) {
                            JSONArray promoCodeArrAy = referJsonObj.getJSONArray("promocodes");
                            for (int i = 0; i < promoCodeArrAy.length(); i++) {
                                JSONObject promoJObj = promoCodeArrAy.getJSONObject(i);
                                // Only promo codes with isUsed "N" are kept. validTill is printed
                                // as "Validity " plus day, month name and year. An empty validTill
                                // gives an empty string, and an unreadable one leaves the
                                // validitydate key out.
                                if (promoJObj.getString("isUsed").equalsIgnoreCase("N")) {
                                    HashMap<String, String> promoHash = new HashMap<>();
                                    promoHash.put("promocode", promoJObj.getString("promoCode"));

                                    if (!TextUtils.isEmpty(promoJObj.getString("validTill"))) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        final Date date;
                                        try {
                                            date = sdf.parse(promoJObj.getString("validTill"));
                                            promoHash.put("validitydate", "Validity " + new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(date));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        promoHash.put("validitydate", "");
                                    }
                                    promoHash.put("isused", promoJObj.getString("isUsed"));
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
                    // Reached after a sync-settings request from the toolbar or the drawer, once
                    // the settings have been parsed.
                    Intent intent = new Intent(LandingPage.this, SynchronizeActivity.class);
                    LandingPage.this.startActivity(intent);
                }
                break;
                case USER_GET_SYNC_SETTING: {
                    // The badge shows the pending sync count and is hidden at 0.
                    if (AppUtils.getSyncCount(LandingPage.this) > 0) {
                        badgeCountView.setVisibility(View.VISIBLE);
                        badgeCountView.setText(String.valueOf(AppUtils.getSyncCount(LandingPage.this)));
                    } else {
                        badgeCountView.setVisibility(View.GONE);
                    }

                    // A positive content-structure diff starts the content-structure download.
                    int downloadDiff = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                    if (downloadDiff > 0) {
                        MTDataDownlaodService.startDownloadContentStructure(LandingPage.this, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this), AppUtils.getCourseCode(LandingPage.this));
                    }

                    // Each sync-settings reply also re-checks messages and reloads the lecture
                    // schedule or banners.
                    showMessageAlert();
                    loadLectureSchedule();
                }
                break;
                case USER_TEST_DETAILS: {

                     // Each USER_TEST_DETAILS response counts down mRemainingCount, and
                     // mBatchSize minus it is the number finished. With a total of 5, the
                     // second response leaves 3 and shows "2". The count drops even when the
                     // dialog is null.
                     mRemainingCount--;
                    // The progress number is mBatchSize minus mRemainingCount. At 0 or below, the
                    // new product version is written to the product database and the student
                    // cache, the success mark replaces the progress bar, and the OK button is
                    // enabled to close the dialog.
                    if (mUpdateVersionDialog != null) {
                        testCountView.setText(String.valueOf(mBatchSize - mRemainingCount));
                        testCountView.setTextColor(getResources().getColor(R.color.test_list_back_top));
                        if (mRemainingCount <= 0) {
                            DatabaseController mDBController = null;

                            String categoryName = AppUtils.getProductDbName(LandingPage.this);

                            mDBController = DatabaseController.getInstance(LandingPage.this);
                            mDBController.getDatabase(categoryName, false).updateProductVersion(activeProduct);

                            CacheStore cacheStore = DatabaseController.getInstance(LandingPage.this).getContent(getResources().getString(R.string.student_db_name));
                            cacheStore.updateProductVersion(activeProduct, AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this));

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
                    // After chapter activations are parsed, the per user and product download diff
                    // is reset to 0.
                    PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                    break;
                case USER_GET_OVERALL_RANKING:
                    break;
            }
        }
    }
}
