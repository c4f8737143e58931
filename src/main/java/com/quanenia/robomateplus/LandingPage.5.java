package com.quanenia.robomateplus;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.robomateplus.arullearning.R;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.exam.model.DeviceInfo;
import app.exam.model.ClassSchedule;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.controller.CourseController;
import app.sync.JsonSyncParser;
import bookreader.controller.ReaderController;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

public class LandingPage extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, RequestObserver, ObjectResultListener, TextUpdateListener, MessageListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.d_2, PopupListener, VideoEventListener,
        com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback {

    boolean isSubscriptionExpired;

    ViewPager bannerPager;
    Button actionButton, secondaryButton;
    RelativeLayout bannerContainer, bottomBannerLayout;
    int bannerPosition=0;
    CircleIndicator bannerIndicator;
    ScrollView bannerScrollView;
    com.quanenia.robomateplus.circularslider.BannerSlideAdapter bannerAdapter;
    Timer bannerTimer;
    BannerTimerTask bannerTimerTask;
    boolean isFlagF=false, flagK=false;
    private RecyclerView mRecyclerView;
    ScheduleAdapter appSession;
    private LinearLayout mDynamicTestContainer, mBookContainer, mPerformanceContainer, mStoreContainer, mGroupContainer;
    private LinearLayout referral;
    TextView badgeCountView, labelText, headerText, hiddenStatusView, greetingText;
    String activeProduct;
    ProgressBar progressBar;
    JsonSyncParser syncParser;
    SaveStructureTask backgroundTask;
    TextView testCountView;
    private int mTotalListSizeFixed, mListSizeVariable;
    private Dialog mUpdateVersionDialog;

    /**
     * Sends the product selection analytics event.
     */
    private void sendCourseSelectEvent(String productEndDate){
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Action_performed", "course_select");
        eventMap.put("Product_Category", PreferenceUtils.getString2("pref_key_user_course_category_name", "", LandingPage.this));
        eventMap.put("Product_Package", AppUtils.getProductName(LandingPage.this));
        eventMap.put("Product_EndDate", productEndDate);
        eventMap.put("CourseCode", AppUtils.getCourseCode(LandingPage.this));
        eventMap.put("ProductCode", AppUtils.getProductCode(LandingPage.this));
        // The key combines user code and product code, so notification_show is true only on the
        // first course_select event for each user and product pair. After that event the stored
        // value becomes false.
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
        mUpdateVersionDialog = new Dialog(LandingPage.this, R.style.CustomDialogTheme);
        mUpdateVersionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mUpdateVersionDialog.setContentView(R.layout.download_content_popup);
        // Touching outside the dialog does not close it, and the OK button below starts disabled.
        mUpdateVersionDialog.setCanceledOnTouchOutside(false);
        mUpdateVersionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mUpdateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mUpdateVersionDialog.show();

        LinearLayout content_container;
        content_container = (LinearLayout) mUpdateVersionDialog.findViewById(R.id.download_content_container);
        progressBar = (ProgressBar) mUpdateVersionDialog.findViewById(R.id.progressbar);

        // The progress drawables are replaced only on phone or portrait layouts. Other layouts
        // keep the drawables defined in download_content_popup.
        if (AppUtils.isMobileDevice(LandingPage.this) || AppUtils.isPortraitModeEnabled(LandingPage.this)) {
            Drawable drawable;
            // getDrawable with a theme argument exists from API 21. Older versions use the
            // single-argument form.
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

        greetingText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_new_content);
        hiddenStatusView = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_new_content_download);
        headerText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_success_msg);
        labelText = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_update);

        TextView subject_test_delete = (TextView) mUpdateVersionDialog.findViewById(R.id.txt_test_delete);
        secondaryButton = (Button) mUpdateVersionDialog.findViewById(R.id.btnDBDownloadOK);
        secondaryButton.setEnabled(false);
        secondaryButton.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.parseColor("#04B4AE")));
        hiddenStatusView.setVisibility(View.GONE);
        content_container.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, Color.GRAY));

        // This is captured here because "this" inside the anonymous observer or the AsyncTask
        // would not refer to the activity.
        final RequestObserver currentObject = this;
        ServiceController.getInstance(this).getService().requestContentUpdate(productEndDate, AppUtils.getProductCode(LandingPage.this), ApiEndpoint.DATABASE_VERSION_UPDATE, new RequestObserver() {
            @Override
            public void onRequestFailed(RequestItem _requestItem) {
                // If the content update request fails, the dialog closes and no test-detail
                // requests are sent.
                mUpdateVersionDialog.dismiss();
            }

            @Override
            public void onRequestCompleted(final RequestItem _requestItem) {
                // Parsing the content structure runs off the main thread. The dialog labels are
                // only written in onPostExecute, which runs on the main thread.
                new AsyncTask<String, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        String returnVersion = syncParser.parseContentStructure(_requestItem.getTitle(), LandingPage.this);
                        return returnVersion;
                    }

                    @Override
                    protected void onPostExecute(String __subjectData) {
                        super.onPostExecute(__subjectData);
                        if (!TextUtils.isEmpty(__subjectData)) {
                            // The parsed result is expected as "ids#counts". The part before "#"
                            // holds the dynamic test ids and the part after holds comma-separated
                            // counts. For example, "[12,34]#3,0,5,1,2,0,4,1,0,0,6,2,P1" gives test
                            // ids "[12" and "34]" and thirteen count fields.
                            String[] subjectData = __subjectData.split("#");// 0- dynamictest 1-subjects
                            if (subjectData[1] != null && subjectData[1].length() > 0) {
                                // The fields are read by position. Indexes 0 to 11 are update and
                                // delete pairs for subject, chapter, topic, subtopic, module and
                                // lesson plan, and index 12 is stored in activeProduct. Changing
                                // the order on either side shifts every label.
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
                                // Both counters start at the number of test ids, which is also the
                                // number of detail requests sent in the loop below.
                                mListSizeVariable = mTotalListSizeFixed = dynamictest.length;
                                for (int i = 0; i < dynamictest.length; i++) {
                                    // Brackets are stripped from each id, so "[12" and "34]"
                                    // become "12" and "34" before they are put into the request
                                    // URL.
                                    String dynamictestString = dynamictest[i];
                                    if (dynamictestString.contains("["))
                                        dynamictestString = dynamictestString.replace("[", "");
                                    if (dynamictestString.contains("]"))
                                        dynamictestString = dynamictestString.replace("]", "");

                                    // The URL is the configured API root plus the paper-details
                                    // path with the test id formatted in.
                                    String url = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), LandingPage.this) + String.format(getResources().getString(R.string.service_url_dynamic_test_subject_paper_details), dynamictestString);
                                    // Each test-detail response goes to the activity through
                                    // currentObject, not to the inline observer above, so it is
                                    // handled under the USER_TEST_DETAILS tag.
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
        mRecyclerView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.VISIBLE);
        final TextView tv_ads_banner = (TextView) findViewById(R.id.tv_default_banner);
        tv_ads_banner.setVisibility(View.GONE);

        String[] bannerImageArray = new String[0];
        // The passed banner json is not used here; an empty json is always assumed
        if (TextUtils.isEmpty("")) {
            Set<String> xmlFilesKey;
            xmlFilesKey = PreferenceUtils.getStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(LandingPage.this)), new HashSet<String>(), this);

            // Banners stored for this product are reused when present. Otherwise the bundled
            // default asset is used, but only when is_show_default_banner is set.
            if (xmlFilesKey.size() > 0) {
                List<String> valueSet = new ArrayList<>(xmlFilesKey);// list
                //  Sorting the list
                Collections.sort(valueSet, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        // Entries are ordered by their first character only, read as a digit. For
                        // example, "2_b", "1_a", "10_c" sorts to "1_a", "10_c", "2_b". "10_c"
                        // counts as 1, and because the sort is stable it keeps its place after
                        // "1_a". Every entry must begin with a digit.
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
                bannerImageArray = playScannedCode(AppUtils.readAssetAsString(LandingPage.this, "appjs/banner_message.json"));
            }
        } else {
            bannerImageArray = playScannedCode("");
            if ((bannerImageArray.length < 1) && getResources().getBoolean(R.bool.is_show_default_banner))
                bannerImageArray = playScannedCode(AppUtils.readAssetAsString(LandingPage.this, "appjs/banner_message.json"));
        }
        // The list is stored as a set, which drops duplicates and keeps no order. That is why it
        // is read back and sorted again before it is shown.
        if (bannerImageArray.length > 0) {
            //Convert array to list
            List<String> listOfXMLFiles = Arrays.asList(bannerImageArray);
            // Convert list to hash set
            Set<String> setOfSelectedXmlFiles = new HashSet<String>(listOfXMLFiles);
            //Write the hash set to the preferences
            PreferenceUtils.putStringSet2(String.format("%1$s_pref_mobile_banner", AppUtils.getProductCode(LandingPage.this)), setOfSelectedXmlFiles, LandingPage.this);
            // The banner cache is cleared after the stored list changes, so the slider does not
            // show images from the previous list.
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
                    // This uses the same first-digit ordering as above, so the stored banners are
                    // shown in the same order every time.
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
            bannerAdapter = new com.quanenia.robomateplus.circularslider.BannerSlideAdapter(LandingPage.this, bannerImageArray, this, LandingPage.this);
            bannerPager = (ViewPager) findViewById(R.id.viewpager_banner);
            bannerPager.setAdapter(bannerAdapter);

            // The first page is selected and the timer started 100 ms later through the pager's
            // queue, after the adapter and indicator have been set up.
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
            bannerPager.a(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void a(final int pager_number) {
                    try {
                        // The timer is cancelled and auto-scroll turned off only when the current
                        // item is past the adapter count and pager_number equals 1 at the same
                        // time.
                        if ((bannerAdapter.getCount() < (bannerPager.getCurrentItem()))
                                && pager_number == 1) {
                            bannerTimerTask.cancel();
                            bannerTimer.cancel();
                            bannerTimer.purge();
                            ReaderController.getInstance().setBannerAutoScroll(false);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void b(int i) {
                    showBannerVideo(i);
                }
            });
        } else {
            // With no banner, a generic background with a greeting and the user's first name is
            // shown. Both the slider and the schedule list stay hidden.
            TextView tv_defualt_banner = (TextView) findViewById(R.id.tv_default_banner);
            tv_defualt_banner.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_defualt_banner.setBackground(getResources().getDrawable(R.drawable.generic_banner));
            tv_defualt_banner.setText(Html.fromHtml(getGreeting() + ", " + AppUtils.getUserFirstName(LandingPage.this) + "<br><big><big><b>Keep it up</b></big></big>"));
        }
    }

    private DeviceInfo getDataManager() {
        return CourseController.getInstance(this).getDeviceInfo();
    }

    /**
     * Loads today's lecture schedule for the user's product from the local database and shows it,
     * or the banner when there is no lecture.
     */
    private void loadLectureSchedule() {
        // The schedule is only loaded on phone or portrait layouts. setupBanner also uses
        // mRecyclerView, which is assigned only here.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            new AsyncTask<Void, Void, ArrayList<ClassSchedule>>() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected ArrayList<ClassSchedule> doInBackground(Void... voids) {

                    String dbName = AppUtils.getProductDbName(LandingPage.this);
                    // The schedule type is read per user and product, and falls back to the
                    // lecture_schedule_type resource when it has not been stored.
                    int scheduleType = PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", AppUtils.getUserCode(LandingPage.this), AppUtils.getProductCode(LandingPage.this)), getResources().getInteger(R.integer.lecture_schedule_type), LandingPage.this);
                    // Lectures are looked up by today's date in yyyy-MM-dd form, matching the
                    // pattern of simpleDateFormat above.
                    ArrayList<ClassSchedule> lectureSchedule = DatabaseController.getInstance(LandingPage.this).getDatabase(dbName, false).getLectureSchedule(simpleDateFormat.format(new Date()).toString(), scheduleType);
                    return lectureSchedule;
                }

                @Override
                protected void onPostExecute(ArrayList<ClassSchedule> _classSchedulesList) {
                    // An empty schedule hands over to the banner flow. Otherwise a horizontal
                    // lecture list replaces both the slider and the default banner.
                    if (_classSchedulesList.size() == 0) {
                        fetchUserBanner();
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.GONE);
                        final TextView tv_ads_banner = (TextView) findViewById(R.id.tv_default_banner);
                        tv_ads_banner.setVisibility(View.GONE);
                        appSession = new ScheduleAdapter(LandingPage.this, LandingPage.this, true);
                        LinearLayoutManager manager = new LinearLayoutManager(LandingPage.this, LinearLayoutManager.HORIZONTAL, false);
                        mRecyclerView.setLayoutManager(manager);
                        appSession.setScheduleList(_classSchedulesList, "Class");
                        mRecyclerView.setAdapter(appSession);
                    }

                }
            }.execute();

        }

    }


    /**
     * Setups the customized Toolbar for the application.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar ab = this.getSupportActionBar();

        ab.g(true);
        ab.d(false);
        ab.f(false);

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
                bannerPosition=0;
                advancePromptSequence();

                showHelpOverlay(false);
            }
        });


        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync settings are requested only with a network connection. The progress dialog
                // is shown first, and the response arrives at the activity under the
                // USER_GET_SYNC_SETTING_ACTIONBAR tag.
                if (AppUtils.isNetworkConnected(LandingPage.this)) {
                    AppUtils.showProgressDialog(LandingPage.this.getString(R.string.please_wait), LandingPage.this);
                    // The API root comes from the pref_api_root_url preference, with the bundled
                    // service_url_root as the fallback. User and product codes are formatted into
                    // the sync path.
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
        ArrayList<Integer> animationStartOffsets = new ArrayList<>(5);
        animationStartOffsets.add(400);
        animationStartOffsets.add(750);
        animationStartOffsets.add(900);
        animationStartOffsets.add(1000);
        animationStartOffsets.add(1200);
        // The five offsets are shuffled, and each optional container takes its own index, so no
        // two of them share an offset. The test container always starts at 400 ms, and 400 is also
        // in the pool, so one other container may start together with it.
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

        // Store and group default to enabled when no per-user, per-product value is stored. A
        // disabled container gets no animation.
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
        // When the course code equals the product code, a global referral setting is used.
        // Otherwise a per-user, per-product key is used. Both fall back to the is_referal_show
        // resource.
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
}
