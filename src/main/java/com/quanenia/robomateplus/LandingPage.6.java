package com.quanenia.robomateplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.sync.JsonSyncParser;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.robomateplus.learning.fragments.ShortLessonPlan;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.robomateplus.arullearning.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import me.relex.circleindicator.CircleIndicator;
import lorritra.WebViewActivity;
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity. It passes itself as the observer for the sync-settings request and as the
 * confirm callback for the database-version dialog, so those interface methods run on this
 * instance.
 */
public class LandingPage extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, RequestObserver, ObjectResultListener, TextUpdateListener, MessageListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, PopupListener, VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback {
    ScheduleAdapter appSession;
    JsonSyncParser bannerAdapter;

    ScrollView scrollView;
    private GoogleApiClient mGoogleApiClient;
    private boolean mIsStoreClicked;
    RelativeLayout bannerContainer, bottomBannerLayout;
    private FloatingActionButton mFabQRScanner;
    private TextView mTvMyLearning, mTvMyBag, mTvPerformance, mTvGroup, mTvCollaboration, mTvCourseName;
    TextView badgeCountView;
    TextView greetingText;
    ProgressBar progressBar;
    CleverTapAPI cleverTapInstance;
    Button actionButton, secondaryButton;
    SaveStructureTask backgroundTask;
    CircleIndicator bannerIndicator;
    TextView infoText;

    String activeProduct;
    boolean pageFlag;
    /**
     * Set to true when a free or paid validity has lapsed or the free video and test counts are
     * both used up. Only the count-based free branch sets it back to false.
     */
    boolean isSubscriptionExpired;

    /**
     * Applies fonts to the home tiles, greeting, action button and referral labels.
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

        // The tile description labels are styled only on non-mobile devices held in landscape.
        // Phones and portrait mode skip them.
        if (!AppUtils.isMobileDevice(this) && !AppUtils.isPortraitModeEnabled(this)) {

            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtMyLearningDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtPerformanceDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtMyBagDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtGroupDesc), getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(LandingPage.this, findViewById(R.id.txtCollaborationDesc), getString(R.string.opensans_regular_2));
        }
    }

    /**
     * Orientation, location client, status bar, analytics and help flags are set here, in that
     * order, before the page content is loaded.
     */
    private void initSettings() {
        // Phones and portrait-enabled devices are locked to sensor portrait. Every other device is
        // locked to sensor landscape.
        int screenOrientation = AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        setRequestedOrientation(screenOrientation);

        createLocationRequest();

        // The location client is built only once. If building throws, the error is logged and the
        // field stays null.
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

        // setStatusBarColor exists from API 21. The translucent flag is cleared and the
        // bar-background flag added so the color actually shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.homepage_statusbar));
        }

        try {
            cleverTapInstance = CleverTapAPI.d(getApplicationContext());
            if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                CleverTapAPI.setDebugLevel(1277182231);
            }
            cleverTapInstance.a(true);
        } catch (com.clevertap.android.sdk.i0.b_2 e) {
        } catch (com.clevertap.android.sdk.i0.c_2 e) {
        }

        // When help screens are turned off for this build, every help-overlay flag is cleared so
        // no screen shows its first-run help.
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
     * Only phones and portrait mode show the user banner. On other devices this does nothing.
     */
    private void fetchUserBanner() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {

            // This counter is keyed by product code alone. Any value above 0 means the banner must
            // be fetched again, while 0 or less reuses setupBanner with an empty string.
            int newRequest = PreferenceUtils.getInt2(String.format("%1$s_pref_key_lecture_upload_diff", AppUtils.getProductCode(this)), 0, LandingPage.this);
            if (newRequest > 0) {
                String requestUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), LandingPage.this) + String.format(getResources().getString(R.string.service_url_user_banner), AppUtils.getProductCode(this));
                ServiceController.getInstance(this).getService().sendRequest(requestUrl, ApiEndpoint.USER_BANNER_DETAILS, new RequestObserver() {
                    @Override
                    public void onRequestAdded(RequestItem item) {
                        // An empty banner is shown while the request is in flight.
                        setupBanner("");
                    }

                    @Override
                    public void onRequestRemoved(RequestItem item) {
                        // The response body arrives in the item's title.
                        String rawJson = item.getTitle();
                        setupBanner(rawJson);
                        // The counter is reset to 0 after a response, so later visits make no
                        // request until something raises it again.
                        PreferenceUtils.putInt2(String.format("%1$s_pref_key_lecture_upload_diff", AppUtils.getProductCode(LandingPage.this)), 0, LandingPage.this);
                    }
                });
            } else {
                setupBanner("");
            }
        }
    }

    /**
     * An existing ShortLessonPlan in the container is reused. A new one is created only when the
     * container holds none or holds another fragment type.
     */
    private void showShortLessonPlan() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.shortlessonplan_fragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null && fragment instanceof ShortLessonPlan) {
            fragmentTransaction.b(fragment);
            fragmentTransaction.a(fragment);
        } else {
            ShortLessonPlan chkBoxFragment = new ShortLessonPlan();
            fragmentTransaction.b(R.id.shortlessonplan_fragment, chkBoxFragment);
        }
        fragmentTransaction.a();
    }

    /**
     * Marks the upload kinds the server granted as pending, then either asks the server for sync
     * settings or shows the offline pending-sync badge.
     */
    private void refreshSyncState() {
        ArrayList<Boolean> grantFlags = bannerAdapter.getBooleanFlags(LandingPage.this);

        // At least four flags are needed. A shorter list skips every flag, and a longer one uses
        // only the first four.
        if (grantFlags.size() > 3) {
            boolean grantActivityData = grantFlags.get(0);
            boolean grantTestData = grantFlags.get(1);
            boolean grantLectureData = grantFlags.get(2);
            boolean grantStatisticData = grantFlags.get(3);

            if (grantActivityData) {
                // These keys are per user and per product. A value of 1 marks that kind of data as
                // due for upload.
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
            // The response comes back through this activity's own RequestObserver methods.
            ServiceController.getInstance(this).getService().sendRequest(requestUrl, ApiEndpoint.USER_GET_SYNC_SETTING, this);

        } else {
            // Offline, the badge shows the local pending-sync count. For example, 3 shows "3",
            // while 0 or less hides the badge.
            int syncCount = AppUtils.getSyncCount(this);
            if (syncCount > 0) {
                badgeCountView.setVisibility(View.VISIBLE);
                badgeCountView.setText(String.valueOf(syncCount));
            } else {
                badgeCountView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * cancel(false) does not interrupt work already running, so doInBackground may still complete.
     * The progress dialog is dismissed only when the task had not finished yet.
     */
    private void cancelSyncTask() {
        if (backgroundTask != null && backgroundTask.getStatus() != AsyncTask.Status.FINISHED) {
            backgroundTask.cancel(false);
            AppUtils.dismissProgressDialog();
        }
        // Always cleared, so a finished task is not kept and the next run starts fresh.
        backgroundTask = null;
    }

    private void openStore() {
        // The click flag is reset first so a pending store request is not replayed.
        mIsStoreClicked = false;
        // The native store is the default. That branch only records the analytics event and opens
        // nothing here.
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
            // The stored store URL is a format string. The first placeholder takes the user token
            // and the second the course code, so their order must match the template.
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
     * Offers a content download when the app's database version differs from the version stored
     * for the user's product. An empty app version never prompts.
     */
    private void checkDbVersion() {

        if (!TextUtils.isEmpty(AppUtils.getDbVersion(this)) && !AppUtils.getDbVersion(this).equals(AppUtils.getUserProductDbVersion(this))) {

            AppUtils.showConfirmDialog(this, this, getResources().getString(R.string.db_version_alert_title), getResources().getString(R.string.db_version_alert_text), new ConfirmCallback() {
                @Override
                public void onCancel(Object result) {

                }

                @Override
                public void onConfirm(Object result) {
                    // The download starts only with a network connection. Offline, a toast is
                    // shown and the dialog is not offered again until the next check.
                    if (AppUtils.isNetworkConnected(LandingPage.this)) {
                        showDownloadDialog(AppUtils.getDbVersion(LandingPage.this));
                    } else {
                        AppUtils.showToast(LandingPage.this, getResources().getString(R.string.al_no_internet_msg), Gravity.CENTER, Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    /**
     * Applies free-course limits from cached JSON to the greeting, buy button and QR scanner. If
     * the current product is not listed, it falls back to the paid validity dates.
     */
    private void applyFreeCourseData() {

        String freeCourseData = PreferenceUtils.getString2("pref_key_free_course_data", "", LandingPage.this);

        // No cached data leaves the views untouched.
        if (!freeCourseData.isEmpty()) {
            try {

                JSONObject freeVideoJson = new JSONObject(freeCourseData);

                boolean isMatch = false;
                JSONArray courseJsonArray = freeVideoJson.getJSONArray("courses");

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String currentDate = myFormat.format(new Date());
                // A server-supplied "ToDay" replaces the device date, so remaining days follow the
                // server's calendar and not the device clock.
                if (AppUtils.hasJsonKey(freeVideoJson, "ToDay")) {
                    currentDate = freeVideoJson.getString("ToDay");
                }

                if (courseJsonArray.length() > 0) {
                    // These values carry over from earlier courses that set them
                    int freeVideo = 0, freeTest = 0;
                    String validateOn = "D";
                    // The loop stops at the first course whose code equals the product code.
                    // Courses after it are not read, so their QR preference is not stored.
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
                        if (AppUtils.hasJsonKey(courseJSON, "is_qr_scanner_show")) {
                            is_qr_scanner_show = courseJSON.getBoolean("is_qr_scanner_show");

                            // The QR flag is stored for every course read before the match, not
                            // only the matching one.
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

                            // "D" (any case) means date-based validity. Any other value limits
                            // access by the remaining free video and test counts.
                            if (validateOn.equalsIgnoreCase("D")) {

                                // No end date means no expiry applies. The buy button is hidden
                                // and only a plan label is shown.
                                if (TextUtils.isEmpty(endDate)) {
                                    actionButton.setVisibility(View.GONE);
                                    if (AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
                                        greetingText.setText(getResources().getString(R.string.user_subscription_type_freemium));
                                    } else {
                                        greetingText.setText(AppUtils.getSubscriptionLabel(AppUtils.getSubscriptionType(LandingPage.this).toString(), LandingPage.this));
                                    }
                                } else {
                                    long daysLeft = AppUtils.daysBetween(currentDate, endDate, "yyyy-MM-dd");

                                    actionButton.setVisibility(View.VISIBLE);
                                    // For example, 15 days left shows the remaining-days message,
                                    // 16 or more hides the buy button, 1 shows the "today"
                                    // message, and 0 or less marks the plan expired.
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
                                    actionButton.setText(R.string.btn_text_buy);
                                }
                            } else {
                                actionButton.setVisibility(View.VISIBLE);
                                // Expiry needs both counts at 0 or below. For example, 0 videos
                                // and 2 tests left still counts as active.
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

                // Classroom plans never show renewal state. For other products the paid validity
                // dates stored in preferences are used instead.
                if (!isMatch && !AppUtils.getSubscriptionType(this).equals(UserPlanType.MTCLASSROOM.toString())) {
                    actionButton.setVisibility(AppUtils.isMonthlySubscription(LandingPage.this) ? View.VISIBLE : View.GONE);
                    // Paid validity is always date-based, whatever the free data said.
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
                            return;
                        }
                        // The stored dates carry a time part. Reformatting to yyyy-MM-dd below
                        // makes the day count use calendar days only.
                        Date endDate = sdf.parse(endDateString);
                        // A missing or unparsable start date throws here. The catch then skips the
                        // day count and button text, leaving the earlier button visibility.
                        Date startDate = sdf.parse(PreferenceUtils.getString2("pref_uservo_productvo_validitystartdate", "", LandingPage.this));

                        long daysLeft = AppUtils.daysBetween(currentDate, myFormat.format(endDate), "yyyy-MM-dd");

                        // Same thresholds as the free branch: 2 to 15 days shows a renewal
                        // message, 16 or more hides the button, 1 shows the "today" message, and 0
                        // or less marks the plan expired.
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
                            // On expiry the paid dates are copied to the day-only product date
                            // keys so later screens read the lapsed period.
                            PreferenceUtils.putString2("productstartdate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(startDate), LandingPage.this);
                            PreferenceUtils.putString2("productenddate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(endDate), LandingPage.this);
                            greetingText.setText(getResources().getString(R.string.renew_subscription_remaining_message_expired));
                        }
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
     * Clears the same home-page help flag that initSettings clears when help screens are disabled.
     */
    @Override
    public void disableHomePageHelp() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", false, this);
    }
}
