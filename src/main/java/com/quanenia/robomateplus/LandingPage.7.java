package com.quanenia.robomateplus;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.ActivityLog;
import app.exam.model.ClassSchedule;
import app.sync.JsonSyncParser;
import bookreader.controller.ReaderController;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.robomateplus.circularslider.BannerSlideAdapter;
import com.quanenia.robomateplus.learning.ClassScheduleActivity;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.robomateplus.arullearning.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import lorritra.popup.PopupListener;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;
import lorritra.videoview.VideoViewActivity;
import lorritra.vnote.VNote;

/**
 * Home screen activity. It handles drawer selections, API request callbacks, the home help
 * sequence, the banner carousel and its video players, subject and class selection, and a one-time
 * location capture.
 */
public class LandingPage extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, RequestObserver, ObjectResultListener,
        TextUpdateListener, MessageListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, PopupListener, VideoEventListener,
        com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback {

    //region Declarations
    ScrollView scrollView;
    HorizontalScrollView categoryScroll;
    boolean isSync;
    private LinearLayout mPerformanceContainer;
    private LinearLayout mBookContainer;
    private LinearLayout mGroupContainer;

    ScrollView bannerScrollView;
    RelativeLayout promotion_layout;
    RelativeLayout bottomBannerLayout;
    JsonSyncParser bannerAdapter;

    CircleIndicator bannerIndicator;
    ViewPager bannerPager;
    Timer bannerTimer;
    BannerTimerTask bannerTimerTask;

    Button actionButton;

    SaveStructureTask backgroundTask;
    BannerSlideAdapter bannerAdapter2;

    //region Subscription Status
    boolean isSubscriptionExpired;
    //endregion

    //region OnlineTest API call tracking
    private int mListSizeVariable;
    //endregion

    //region Help sequence
    int bannerPosition;
    boolean showLeftNav;
    //endregion

    String activeProduct;

    //endregion

    //region Update Banner Visibility

    @Override
    public void a(int visibility) {
        Set<String> bannerSet;
        bannerSet = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this)), new HashSet<String>(), this);

        List<String> bannerList = new ArrayList<>(bannerSet);
        // Entries are sorted ascending by their first character parsed as a digit, so every stored
        // entry must start with 0-9 and only ten distinct positions exist; "2,intro" sorts before
        // "5,promo". The set itself has no order, and this sort is what lets a pager index select
        // an entry.
        Collections.sort(bannerList, new Comparator<String>() {
            public int compare(String one, String other) {
                Integer o1 = Integer.parseInt(one.substring(0, 1));
                Integer o2 = Integer.parseInt(other.substring(0, 1));
                return o2 > o1 ? -1 : (o2 == o1 ? 0 : 1);
            }
        });

        String[] bannerArray = bannerList.toArray(new String[bannerList.size()]);
        // The pager's current item is used directly as an index into the sorted entries, so the
        // pager must show exactly these entries in this order; an empty set leaves no valid index.
        String currentBannerUrl = bannerArray[bannerPager.getCurrentItem()];
        String[] bannerData = (currentBannerUrl).split(",");
        RoboExoPlayerView videoPlayer = null;

        if (ReaderController.getInstance().getVideoPlayers().size() > 0) {

            for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                // The second comma-separated field of an entry is matched case-insensitively
                // against each player's title; an entry with no comma has no such field. With no
                // break, the last matching player wins.
                if (bannerData[1].equalsIgnoreCase(videoView.getTitle())) {
                    videoPlayer = videoView;
                }

            }
        }
        // Only GONE hides the indicator and the player overlay and controls; VISIBLE and INVISIBLE
        // both show them.
        if (visibility == View.GONE) {
            bannerIndicator.setVisibility(View.GONE);
            if (videoPlayer != null) {
                videoPlayer.hideOverlay();
                videoPlayer.hideControls();
            }
        } else {
            bannerIndicator.setVisibility(View.VISIBLE);
            if (videoPlayer != null) {
                videoPlayer.showOverlay();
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

        // Every branch either returns or assigns intent, so startActivity below never receives the
        // initial null.
        Intent intent = null;
        if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_sync))) {

            // Sync does nothing without a product code.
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

                // The response is handled in onRequestRemoved under
                // USER_GET_SYNC_SETTING_ACTIONBAR.
                ServiceController.getInstance(this).getService().requestGet(configurationServiceUrl, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, LandingPage.this);
                return;
            } else {

                // Without a network connection: if isOnline still reports true, only a toast is
                // shown; if both checks fail, SynchronizeActivity opens.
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

            // The chooser makes the user pick a target app every time instead of using a saved
            // default.
            intent = Intent.createChooser(sharingIntent, "Share Robomate+");
        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_content_setting))) {
            intent = new Intent(this, AdminSettingActivity.class);
            intent.putExtra("ActivityName", "LandingPage");

        } else if (item.equalsIgnoreCase(getResources().getString(
                R.string.title_section_about))) {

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
            // The two radius arrays mirror each other: the upper container uses the corner value
            // in the first four slots and the lower container uses it in the last four.
            dialog.findViewById(R.id.aboutus_image_container_main).setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.transparent_bg), new float[]{getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), 0, 0, 0, 0}, 1, getResources().getColor(R.color.transparent_bg)));
            dialog.findViewById(R.id.aboutus_bottom_container).setBackground(AppUtils.createRoundedDrawable(getResources().getColor(R.color.transparent_bg), new float[]{0, 0, 0, 0, getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners), getResources().getInteger(R.integer.about_us_corners)}, 1, getResources().getColor(R.color.transparent_bg)));

            WebView web = (WebView) dialog.findViewById(R.id.webAboutMessage);
            WebSettings ws = web.getSettings();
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
            // Consuming and disabling long clicks stops the long-press menu and text selection in
            // the about text.
            web.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }

            });
            web.setLongClickable(false);
            ws.setDefaultTextEncodingName("utf-8");

            // With a plain WebViewClient, links open inside this WebView rather than handing off
            // to another app.
            web.setWebViewClient(new WebViewClient());

            TextView txtAboutMessage = (TextView) dialog.findViewById(R.id.txtAboutMessage);

            TextView tv_powered = (TextView) dialog.findViewById(R.id.txtPowered);
            AppUtils.setViewTypeface(this, tv_powered, getString(R.string.opensans_regular_2));
            tv_powered.setText("Version: " + AppUtils.getAppVersionName(this));


            final View btn_OK = dialog.findViewById(R.id.btnOK);
            AppUtils.setRoundedButtonBackground(this, btn_OK, 0, R.color.register_button_primary, R.color.register_button_pressed, R.color.transparent_bg, R.color.transparent_bg, 4);

            // The same about_line string is shown both in the TextView, parsed as HTML, and in the
            // WebView.
            txtAboutMessage.setText(Html.fromHtml(getResources().getString(R.string.about_line)));
            web.loadData(getResources().getString(R.string.about_line), "text/html", "utf-8");
            // A transparent page background lets the dialog's rounded background show through.
            web.setBackgroundColor(getResources().getColor(R.color.transparent_bg));

            btn_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

            // The about dialog starts no activity, so it returns before startActivity.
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

            // Testomania always starts from level 1 with the test type set to TESTOMANIA.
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
    public void onRequestAdded(RequestItem request) {

        // Each USER_TEST_DETAILS request lowers mListSizeVariable by one. For device registration,
        // the forceful-register flag is cleared both here and in onRequestRemoved.
        ApiEndpoint requestUrl = request.getPayload();

        if (requestUrl.equals(ApiEndpoint.USER_TEST_DETAILS)) {
            mListSizeVariable -= 1;
        } else if (requestUrl.equals(ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR)) {
            // Dismisses the progress dialog shown when sync is chosen from the drawer.
            AppUtils.dismissProgressDialog();
        } else if (requestUrl.equals(ApiEndpoint.USER_DEVICE_REGISTRATION)) {
            PreferenceUtils.putBoolean2(
                    "pref_key_is_forceful_register_new", false, this);
        }

    }

    @Override
    public void onRequestRemoved(RequestItem request) {
        ApiEndpoint requestUrl = request.getPayload();

        // Responses from these endpoints go to an ApiResponseTask keyed by endpoint, with the
        // request title passed as its input.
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
    public void updateScrollPosition(boolean isSkipSequence) {
        if (isSkipSequence) {

            // Skipping marks the home help as both skipped and no longer to be shown. The check
            // avoids writing false again when it is already false; a missing key counts as true.
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_home_page", true, this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_home_page", true, this)) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", false, this);
            }

            showMessageAlert();
        }

        // advancePromptSequence runs before the range check, so the sequence advances even when no
        // scrolling follows. The early return below also skips showHelpOverlay.
        boolean inProgress = advancePromptSequence();

        // only help steps 1 to 12 move the scroll views
        if (bannerPosition == 0 || bannerPosition > 12) {
            return;
        }
        // On phones or in portrait mode, only the vertical banner scroll moves: to the top at step
        // 5, to the bottom from step 8 on, and steps 1 to 7 other than 5 leave it alone.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            if (bannerPosition <= 7) {
                if (bannerPosition == 5) {
                    bannerScrollView.fullScroll(View.FOCUS_UP);
                }
            } else {
                bannerScrollView.fullScroll(View.FOCUS_DOWN);
            }
        } else {
            // In landscape, steps 8, 9 and 10 bring the performance, book and group containers
            // into view by their left edge, and every other step resets the category row to its
            // start.
            switch (bannerPosition) {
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

            // Steps up to 10 keep the main scroll at the top, and steps 11 and 12 move it to the
            // bottom.
            if (bannerPosition <= 10) {
                scrollView.fullScroll(View.FOCUS_UP);
            } else {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
        showHelpOverlay(inProgress);
    }

    @Override
    public void onItemClicked(Object object) {
    }

    @Override
    public void onMessage(String message) {
        /* To copy text to clipboard */
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The copied text is labelled "promoCode" on the clipboard.
        ClipData clip = ClipData.newPlainText("promoCode", message);
        clipboard.setPrimaryClip(clip);

        AppUtils.showToast(this, getResources().getString(R.string.text_copied), Toast.LENGTH_LONG, Gravity.CENTER);

    }

    @Override
    public void onMessageAction(Object object) {
        migrateMessagesAndOpenList();
    }

    @Override
    public void onResult(ClassSchedule obj) {
        // Cancelled results open nothing.
        if (!obj.isCancelled()) {

            Intent intent;

            // Read from the product database by lecture code, and supplies the student's in time,
            // out time and feedback extras below.
            ClassSchedule studentClassSchedule = DatabaseController.getInstance(this)
                    .getDatabase(AppUtils.getProductDbName(this), false)
                    .getStudentClassSchedule(obj.getLectureCode());

            intent = new Intent(LandingPage.this, ClassScheduleActivity.class);

            // For a lecture code "L1%B7", the stored batch code is "B7". Text after a second % is
            // dropped, so "L1%B7%X" also stores "B7".
            if (obj.getLectureCode().contains("%")) {// the batch code follows the %
                String[] subjectCode = obj.getLectureCode().split("%");
                PreferenceUtils.putString2("pref_user_batch_code", subjectCode[1], this);
            }

            intent.putExtra("type", "Class");
            intent.putExtra("title", obj.getLessonPlanVo().getTitle());
            intent.putExtra("lessonPlanCode", obj.getLessonPlanVo().getLessonPlanCode());
            intent.putExtra("StudentInTime", studentClassSchedule.getInTime());
            intent.putExtra("StudentOutTime", studentClassSchedule.getOutTime());
            intent.putExtra("StudentFeedBack", studentClassSchedule.getFeedback());
            intent.putExtra("ContentTypeCode", "CLOC02");
            intent.putExtra("location", AppUtils.getCenterName(this));
            intent.putExtra("teacher", obj.getTeacherName());
            intent.putExtra("LectureCode", obj.getLectureCode());
            intent.putExtra("stopdate", obj.getStopTime());
            intent.putExtra("CustomLessonPlan", obj.getLessonPlanVo().getCustomLessonPlan());
            intent.putExtra("startdate", obj.getStartTime());

            intent.putExtra("subject", obj.getSubjectDisplayName());

            PreferenceUtils.putString2("pref_key_course_structure_subject_name", obj.getSubjectName(), this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", obj.getSubjectDisplayName(), this);

            startActivity(intent);

        }
    }

    @Override
    public void onTextUpdate(String key, String value, TextView titleLabel,
                             String image, String path) {

        // With an expired subscription nothing is stored, logged or started; only the dialog is
        // shown.
        if (isSubscriptionExpired) {
            showSubscriptionExpiredDialog();
            return;
        }

        PreferenceUtils.putBoolean2("pref_key_video_completed", false, this);
        PreferenceUtils.putBoolean2("pref_key_video_state_changed", false, this);
        PreferenceUtils.putString2("pref_key_course_structure_subject_code", key, this);
        PreferenceUtils.putString2("pref_key_course_structure_subject_color", image, this);
        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", value, this);
        PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), this);
        HashMap<String, Object> eventValues = new HashMap<>();
        eventValues.put("Action_performed", "subject_viewed");
        eventValues.put("Subject Name", value);
        // The flag is keyed per user, product and subject and defaults to true, so
        // notification_show is true only the first time a subject is selected and false on every
        // later selection.
        boolean actionNotification = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_%3$s_pref_clevertap_notfn_subject_select", AppUtils.getUserCode(this), AppUtils.getProductCode(this), key), true, this);
        if (actionNotification) {
            PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_%3$s_pref_clevertap_notfn_subject_select", AppUtils.getUserCode(this), AppUtils.getProductCode(this), key), false, this);
        }
        eventValues.put("notification_show", actionNotification);
        AppUtils.pushAnalyticsEvent(this, eventValues, "Subject_Browsing");

        // cancelSyncTask is called before the backgroundTask field is replaced with the new task.
        cancelSyncTask();

        backgroundTask = new SaveStructureTask(titleLabel, image, path);
        backgroundTask.execute();


    }

    @Override
    public void onQueueUpdated(ArrayList<VNote> vNoteList, VNote
            vNote, boolean isSynchronized, String action, String subjectCode) {
    }


    @Override
    public void onHelpDismissed(boolean status) {
        // Stores the inverse: a dismissal with status true turns the home help off.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_home_page", !status, this);
    }

    @Override
    public void onConfirmResult(boolean confirmed, String tag) {
    }

    @Override
    public void startVideoPlayback(boolean action) {
        // The banner timer stops even when action is false. A cancelled java.util.Timer cannot
        // schedule again, so rotation can only restart with a new Timer. Both the timer and its
        // task must already exist here.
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
            // Stays empty when no banner players are registered, so the video screen then gets an
            // empty path and title.
            String path = "";
            if (ReaderController.getInstance().getVideoPlayers().size() > 0) {

                for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                    path = bannerData[1];
                    if (path.equalsIgnoreCase(videoView.getTitle())) {
                        videoPlayer = videoView;
                    }

                    if (videoView != null && videoView.getPlayer() != null) {
                        videoView.getPlayer().a(false);
                    }

                }
            }


            Intent videoIntent = new Intent(this, VideoViewActivity.class);
            videoIntent.putExtra("path", path);
            videoIntent.putExtra("isLocked", true);
            videoIntent.putExtra("shouldAutoStart", videoPlayer.getPlayer().c());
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
            // This replaces the shouldAutoStart value put earlier, so the video screen always
            // receives true.
            videoIntent.putExtra("shouldAutoStart", true);

            // A result coming back from this launch carries request code 1887.
            startActivityForResult(videoIntent, 1887);
        }
    }

    @Override
    public void onVideoPositionChanged(long position, long duration) {
        if (ReaderController.getInstance().getVideoPlayers().size() > 0) {

            for (RoboExoPlayerView videoView : ReaderController.getInstance().getVideoPlayers()) {
                videoView.getPlayer().a(false);
                videoView.getPlayer().a(0L);
            }
        }
        // Rotation, stopped in startVideoPlayback, restarts on every position change reported
        // here.
        startBannerTimer();
    }

    @Override
    public void onSplashFinished() {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Location is captured only once: any stored value ends the method before the null check.
        if (!(PreferenceUtils.getString2("pref_uservo_location", "",
                this)).isEmpty()) {
            return;
        }
        if (location == null) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // A zero latitude or longitude is treated as no fix, so points exactly on the equator or
        // the prime meridian are never stored.
        if (latitude == 0 || longitude == 0) {
            return;
        }

        // Stored as "latitude,longitude", for example "12.5,-3.25".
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

        // The activity log carries the location string just stored, so it is sent exactly once,
        // together with the first accepted fix.
        ServiceController.getInstance(this).getService().sendActivityLogs(ApiEndpoint.USER_SEND_ANALYTICS, activityLogArrayList, this);
        //endregion

        Thread t = new Thread() {

            @Override
            public void run() {

                // The default locale decides the language of the stored country name.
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

}
