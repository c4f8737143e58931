package com.quanenia.robomateplus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.StatRow;
import app.exam.model.StudyEvent;
import app.sync.JsonSyncParser;
import bookreader.controller.ReaderController;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.quanenia.robomateplus.adapter.StatPopupAdapter;
import com.quanenia.robomateplus.circularslider.BannerSlideAdapter;
import com.quanenia.robomateplus.circularslider.NotificationSlideShowDialog;
import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.quanenia.robomateplus.util.NamedColor;
import com.quanenia.robomateplus.util.TransitionUtils;
import com.robomateplus.arullearning.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.relex.circleindicator.CircleIndicator;
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.MTVideoPlayer;
import lorritra.lorritra.PreferenceUtils;
import lorritra.popup.PopupListener;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPage extends BaseActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener,
        RequestObserver, ObjectResultListener,
        TextUpdateListener, MessageListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, PopupListener, VideoEventListener,
        com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback {

    private RecyclerView mSubjectRecyclerView;
    RelativeLayout bannerContainer;
    private TextView mTvCourseChangeIcon, mTvMySchedule;
    JsonSyncParser bannerAdapter;
    RelativeLayout bottomBannerLayout;
    ViewPager bannerPager;
    SaveStructureTask saveStructureTask;
    Button actionButton;
    SubjectListAdapter dataModel;
    CircleIndicator bannerIndicator;
    BannerSlideAdapter bannerAdapter2;
    int bannerPosition;
    private LinearLayout mCalendarContainer,
            mGroupContainer,
            mStoreContainer,
            mDynamicTestContainer,
            mPerformanceContainer,
            mBookContainer,
            referral;
    boolean isSubscriptionExpired;

    boolean isFlagF;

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
            public void onRequestAdded(RequestItem item) {

            }

            @Override
            public void onRequestRemoved(RequestItem item) {
                try {
                    JSONObject jsonObject = new JSONObject(item.getTitle());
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

    private void loadHomeData() {

        new SyncDownloadTask().execute();

        new FetchContentTask().execute();


    }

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

    private void openActivityWithTransition(Class cls, TextView courseVideoIcon, String name, String color) {
        NamedColor colorsample = new NamedColor(name, color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, cls);
            intent.putExtra("sample", colorsample);
            startActivityForResult(intent, 999);
        } else {
            // Share the icon with the started activity
            @SuppressWarnings("unchecked") Pair<View, String>[] pairs = TransitionUtils.buildSharedElements(this, false, new Pair<View, String>(courseVideoIcon, courseVideoIcon.getTransitionName()));
            startActivityWithSharedElements(cls, pairs, colorsample);
        }
    }

    @SuppressLint("RestrictedApi")
    private void startActivityWithSharedElements(Class cls, Pair<View, String>[] pairs, NamedColor color) {
        Intent intent = new Intent(this, cls);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs);
        intent.putExtra("sample", color);
        startActivityForResult(intent, 999, options.toBundle());
    }

    private void showBannerVideo(int sequence) {
        try {
            if (ReaderController.getInstance().getVideoPlayers().size() > 0) {
                for (RoboExoPlayerView player : ReaderController.getInstance().getVideoPlayers()) {
                    if (player != null && player.getPlayer() != null)
                        player.getPlayer().a(false);
                }
            }
            String key = String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(this));
            Set<String> pack = PreferenceUtils.getStringSet2(key, new HashSet<String>(), this);
            List<String> mypack = new ArrayList<>(pack);

            // Sort the banners by the sequence digit at the start of each entry
            Collections.sort(mypack, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    Integer int1 = Integer.parseInt(lhs.substring(0, 1));
                    Integer int2 = Integer.parseInt(rhs.substring(0, 1));
                    if (int2 > int1) {
                        return -1;
                    }
                    return int2 == int1 ? 0 : 1;
                }
            });

            String[] bannerArray = mypack.toArray(new String[mypack.size()]);
            String[] bannerString = bannerArray[sequence].split(",");
            String videoUrl = bannerString[1];
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.equalsIgnoreCase("video")) {
                String videoTitle = "";
                RoboExoPlayerView videoView = null;
                if (ReaderController.getInstance().getVideoPlayers().size() > 0) {
                    for (RoboExoPlayerView player : ReaderController.getInstance().getVideoPlayers()) {
                        videoUrl = bannerString[1];
                        if (bannerString.length > 3) {
                            videoTitle = bannerString[3];
                        }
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

    private void showHelpOverlay(boolean isLastSlide) {
        boolean showPointer = false;
        View view = null;
        String title = "";
        String subTitle = "";
        String btnText = getResources().getString(R.string.next);
        boolean showSkipOption = true;
        boolean isShowHelp = PreferenceUtils.getBoolean2("pref_key_is_help_show_home_page", true, this);

        switch (bannerPosition) {
            case 1:
                // The toolbar's navigation button is only reachable through reflection
                Field f;
                try {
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
            default:
                showSkipOption = false;
                break;
        }

        AppUtils.showCustomPopup(this, view, title, btnText, subTitle, showSkipOption, isShowHelp,
                showPointer?1:0, this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_home_page", false, this));

    }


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
                public void onRequestAdded(RequestItem item) {

                }

                @Override
                public void onRequestRemoved(RequestItem item) {

                    /*
                            GET VIDEO ACCESS KEY FROM SERVER
                     */
                    ServiceController.getInstance(LandingPage.this).getService().fetchContentUrl(url, "",
                            ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver() {
                                @Override
                                public void onRequestAdded(RequestItem item) {

                                }

                                @Override
                                public void onRequestRemoved(RequestItem item) {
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


}
