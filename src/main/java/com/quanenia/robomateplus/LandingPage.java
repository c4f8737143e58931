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
import app.platform.services.client.info.provider.VersionInfoProvider;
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
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

/**
 * Home screen activity. It also acts as the callback target for network requests, the navigation
 * drawer, popups, video events and confirm dialogs, so results from those sources arrive here.
 */
public class LandingPage extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, RequestObserver,
        ObjectResultListener, TextUpdateListener, MessageListener,
        com.google.android.gms.common.api.f_2.b_2, com.google.android.gms.common.api.f_2.c_2,
        com.google.android.gms.location.d_2, PopupListener,
        VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback
{

    /**
     * Request code used to match the result from a subject screen. It must stay distinct from any
     * other request code this activity starts for a result.
     */
    private final int SUBJECT_CLICK_REQUSTCODE = 999;
    ImageView actionBarLogo;
    ScrollView bannerScrollView;
    ScrollView scrollView;
    HorizontalScrollView categoryScroll;
    boolean isHelpShown, isDataSynced, isCourseChanged, bookShow, isBannerStarted, isActivityPaused;
    RelativeLayout bannerContainer, bottomBannerLayout;
    DrawerLayout drawerLayout;
    JsonSyncParser bannerAdapter;
    ViewPager bannerPager;
    private FloatingActionButton floatingActionbutton;
    SaveStructureTask backgroundTask;
    Button actionButton;
    Button secondaryButton;
    CircleIndicator bannerIndicator;
    BannerSlideAdapter bannerSlideAdapter;
    SubjectListAdapter dataModel;
    TextView greetingText, infoText;
    ProgressBar progressBar;
    String activeProduct;

    /**
     * Built while the activity is being constructed, so it is bound to the main looper. Pager
     * changes posted by the timer thread therefore run on the UI thread.
     */
    public Handler bannerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A message without an "item" key reads as 0, which sends the pager back to the first
            // banner.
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
    private int mTotalListSizeFixed;
    private int mListSizeVariable;
    private com.google.android.gms.common.api.f_2 mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private boolean mRequestingLocationUpdates = true;
    ScheduleAdapter childScheduleAdapter = null;
TextView labelText;
    TextView messageText;
    boolean isSubscriptionExpired;
private Dialog mUpdateVersionDialog;
    private static final int CIRCLE_SHAPE = 0;
    private static final int RECTANGLE_SHAPE = 1;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private boolean mIsStoreClicked = false;
    private LinearLayout mMySchedule, mDynamicTestContainer, mBookContainer, mPerformanceContainer, mStoreContainer, referral,
            mGroupContainer, mCalendarContainer;
    int bannerPosition = 0;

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

    com.clevertap.android.sdk.d_2 cleverTapInstance;
    private TextView mTvGroup;
    private FloatingActionButton mFabQRScanner;
    /**help cast*/
    private final int HELP_MENU = 1;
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
     * Both delays are in milliseconds, so 5000L is 5 seconds.
     */
    private final long BANNER_DELAY_TIME = 5000L;
    private final long BANNER_CHANGE_TIME = 5000L;


    /**
     * Registers the device only when the forceful-register preference is on and the network is up.
     * The preference defaults to the value in the resources. Otherwise this does nothing.
     */
    private void registerDevice() {
        if ((PreferenceUtils.getBoolean("pref_key_is_forceful_register_new",
                getResources().getBoolean(R.bool.is_forceful_register),
                LandingPage.this) && AppUtils.isNetworkConnected(LandingPage.this)))
        {
            final AsyncTask<Void, Void, String[]> tokenFetchTask = new AsyncTask<Void, Void, String[]> ()
            {
                @Override
                protected void onPostExecute(String[] tokens)
                {
                    // Index 0 always exists, because doInBackground starts from two empty strings.
                    // If the token fetch failed, registration still goes ahead with an empty push
                    // token and version name.
                    PreferenceUtils.putString("pref_key_gcm_id", tokens[0],
                            LandingPage.this);
                    getDataManager().setAndroidId(AppUtils.getAndroidId(LandingPage.this));
                    getDataManager().setImei(AppUtils.getDeviceImei(LandingPage.this));
                    getDataManager().setPushToken(tokens[0]);
                    getDataManager().setManufacturer(AppUtils.getDeviceManufacturer());
                    getDataManager().setModel(AppUtils.getDeviceModel());
                    getDataManager().setAppVersion(AppUtils.getAppVersionName(LandingPage.this));
                    getDataManager().setMacAddress(AppUtils.getMacAddress(LandingPage.this));
                    getDataManager().setSerialNumber(AppUtils.getDeviceSerial());
                    getDataManager().setOsVersion(AppUtils.getOsVersion());
                    String versionName = tokens[1];
                    getDataManager().setVersionName(versionName);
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
                    // Defaults are set up front so that a failed token or version lookup still
                    // returns a two-element array.
                    String[] tokens = new String[] { "", "" };
                    try
                    {
                        // The token fetch can block, which is why it runs here and not on the UI
                        // thread.
                        String gcmToken = FirebaseInstanceId.i().a();
                        if (!TextUtils.isEmpty(gcmToken))
                        {
                            tokens[0] = gcmToken;
                        }
                        VersionInfoProvider versionInfoProvider = VersionInfoProvider.getInstance(
                                LandingPage.this
                        );
                        tokens[1] = versionInfoProvider.getVersionName();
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
     * Uses the device's local hour, 0 to 23. Hours 0–11 give morning, 12–15 afternoon, 16–20
     * evening and 21–23 night. For example, 15:59 gives "Good Afternoon" and 16:00 gives "Good
     * Evening".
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
     * Online, the work depends on the plan. Classroom plans send the course event and handle the
     * deep link. Premium plans fetch the free course list. Any other plan shows a countdown to the
     * validity end date. Offline, only non-classroom plans are handled: either the saved-video
     * limit screen or the same countdown, with no event sent.
     */
    private void checkSubscriptionStatus()
    {
        if (AppUtils.isNetworkConnected(this))
        {
            if (!AppUtils.getSubscriptionType(this).equals(UserPlanType.MTCLASSROOM.toString()))
            {
                if (AppUtils.getSubscriptionType(this).equals(UserPlanType.PRIMIUM.toString()))
                {
                    ServiceController.getInstance(this)
                            .getService()
                            .getFreeCourseList(AppUtils.getUserCode(this),
                                    ApiEndpoint.USER_FREE_COURSE_LIST,
                                    new RequestObserver() {
                                        @Override
                                        public void onRequestRemoved(RequestItem requestItem)
                                        {
                                            // The response title is stored as the free course data
                                            // before it is applied. applyFreeCourseData therefore
                                            // sees the new value.
                                            PreferenceUtils.putString(
                                                    "pref_key_free_course_data",
                                                    requestItem.getTitle(),
                                                    LandingPage.this);
                                            applyFreeCourseData();
                                            // The event receives the stored validity end date.
                                            String whichProduct = PreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", LandingPage.this);
                                            sendCourseSelectEvent(whichProduct);
                                        }

                                        @Override
                                        public void onRequestAdded(RequestItem requestItem)
                                        {
                                            // no implementation
                                        }
                                    }
                            );
                } else
                {
                    // The end date is stored with a time part. Reformatting both dates to
                    // yyyy-MM-dd makes daysBetween count whole calendar days, not hours.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat sourceFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    String currentDate = dateFormatter.format(new Date());
                    try
                    {
                        // An empty or malformed end date throws here, before the event is sent. In
                        // that case no event is sent, the button keeps its visibility and the
                        // greeting is left as it was.
                        Date sourceDate = sourceFormatter.parse(PreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", this));
                        sendCourseSelectEvent(PreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", this));
                        String convertedSourceDate = dateFormatter.format(sourceDate);
                        long days = AppUtils.daysBetween(currentDate, convertedSourceDate, "yyyy-MM-dd");
                        actionButton.setVisibility(View.VISIBLE);
                        // For example, an end date 10 days away gives "10" in the remaining-days
                        // message. At 16 days or more the renew button is hidden. At exactly 1 day
                        // the "today" message is shown. At 0 or fewer days the subscription is
                        // marked expired.
                        if (days > 1l) {
                            if (days < 16l) {
                                greetingText.setText(String.format(getResources().getString(R.string.renew_subscription_remaining_message), days + ""));
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        } else if (days == 1l) {
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_today));
                        } else {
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
                sendCourseSelectEvent(PreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", this));
                handleDeepLink();
            }
            boolean isReferralShow;
            // When the course is the product itself, the global referral flag applies. Otherwise a
            // per-user, per-product key such as
            // "<user>_<product>_pref_is_referral_show_product_wise" is read. Both fall back to the
            // same resource default.
            if (AppUtils.getCourseCode(this).equalsIgnoreCase(AppUtils.getProductCode(this)))
                isReferralShow = PreferenceUtils.getBoolean("pref_config_is_referal_show", getResources().getBoolean(R.bool.is_referal_show), this);
            else
                isReferralShow = PreferenceUtils.getBoolean(String.format("%1$s_%2$s_pref_is_referral_show_product_wise", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), getResources().getBoolean(R.bool.is_referal_show), this);
            if (isReferralShow)
                ServiceController.getInstance(this).getService().getReferralCode(AppUtils.getUserCode(this), ApiEndpoint.USER_GET_REFERALCODE, this);
            loadHomeData();
            handleDeepLink();
        } else {
            if (!AppUtils.getSubscriptionType(this).equals(UserPlanType.MTCLASSROOM.toString())) {
                // The allowed count falls back to the resource value when no configured count is
                // stored.
                int totalSavedVideosAllowed = PreferenceUtils.getInt("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), this);
                int totalSavedVideosPlayed = PreferenceUtils.getInt("pref_config_saved_video_count", 0, this);

                // Only monthly subscriptions are limited, and the check is strictly greater. At
                // exactly the allowed count, playback of saved videos is still permitted and the
                // countdown is shown instead.
                if (AppUtils.isMonthlySubscription(this) && totalSavedVideosPlayed > totalSavedVideosAllowed) {
                    (findViewById(R.id.no_internet_container)).setVisibility(View.VISIBLE);
                    if (bannerScrollView != null) bannerScrollView.setVisibility(View.GONE);
                    if (scrollView != null) scrollView.setVisibility(View.GONE);
                    TextView icon = (TextView) findViewById(R.id.icon_no_internet);
                    AppUtils.applyTextStyle(this, icon, "ŋ", -7233612, 0, -1f);

                    TextView text = (TextView) findViewById(R.id.lbl_no_internet);
                    TextView oops = (TextView) findViewById(R.id.lbl_oops);
                    AppUtils.setViewTypeface(this, text, getString(R.string.opensans_regular_2));
                    AppUtils.setViewTypeface(this, oops, getString(R.string.opensans_bold_3));
                    Button btnEnableInternet = (Button) findViewById(R.id.btn_change_setting);

                    AppUtils.setViewTypeface(this, btnEnableInternet, getString(R.string.opensans_regular_2));
                    AppUtils.setRoundedButtonBackground(this, btnEnableInternet, 2, R.color.no_internet_enable_botton_color_primary, R.color.no_internet_enable_botton_color_secondary, R.color.no_internet_enable_botton_color_primary, R.color.no_internet_enable_botton_color_secondary, 5);
                    // The Wi-Fi settings shortcut is offered only when that launcher package is
                    // absent. Otherwise the button is disabled and cannot take focus.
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
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat sourceFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    String currentDate = dateFormatter.format(new Date());
                    try {
                        Date sourceDate = sourceFormatter.parse(PreferenceUtils.getString("pref_uservo_productvo_validityenddate", "", this));
                        String convertedSourceDate = dateFormatter.format(sourceDate);
                        long days = AppUtils.daysBetween(currentDate, convertedSourceDate, "yyyy-MM-dd");
                        actionButton.setVisibility(View.VISIBLE);
                        // Same thresholds as the online countdown: 2–15 days shows the count, 16
                        // or more hides the button, 1 shows the "today" message, and 0 or fewer
                        // marks the subscription expired.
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
     * Skipped for UAT users and when offline. Otherwise checkDbVersion always runs, either
     * straight away or after fresh product details are parsed.
     */
    private void refreshProductDetails()
    {
        if (!AppUtils.isUatUser(this))
        {
            if(AppUtils.isNetworkConnected(this))
            {

                // Uses the default locale. Only equality with a date written by this same
                // formatter matters, so the day stamp stays comparable on the device.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String filterDate = PreferenceUtils.getString("pref_key_check_date_for_service_call","",this);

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
                                        public void onRequestAdded(RequestItem requestItem)
                                        {
                                            // no implementation
                                        }

                                        @Override
                                        public void onRequestRemoved(RequestItem requestItem)
                                        {
                                            // The day stamp is written in the callback, not before
                                            // the request. A request whose callback never arrives
                                            // is therefore retried on the next call that day.
                                            PreferenceUtils.putString("pref_key_check_date_for_service_call", sdf.format(new Date()),
                                                    LandingPage.this);
                                            // Products are parsed before checkDbVersion so that
                                            // the version check sees the refreshed data.
                                            bannerAdapter
                                                    .parseClassProducts(requestItem.getTitle(), LandingPage.this);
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
     * Runs on the Timer thread and only posts the next index. The pager itself is changed by
     * bannerHandler on the UI thread.
     */
    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = bannerHandler
                    .obtainMessage();
            Bundle bundle = new Bundle();
            int noofPages = bannerPager
                    .getCurrentItem() + 1;
            // Wraps around after the last banner. For example, with 3 banners and the current item
            // at 2, the next index 3 becomes 0.
            bundle.putInt("item", noofPages >= bannerSlideAdapter
                    .getBannerCount() ? 0
                    : noofPages);
            msg.setData(bundle);
            bannerHandler
                    .sendMessage(msg);

        }

    }


    ArrayList<HashMap<String, String>> mReferralList =
            new ArrayList<>();
    BannerTimerTask bannerTimerTask = new BannerTimerTask();
    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    Timer bannerTimer = new Timer(true);

}
