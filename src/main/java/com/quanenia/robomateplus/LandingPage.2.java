package com.quanenia.robomateplus;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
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
import android.widget.Toast;
import android.widget.ViewFlipper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Subject;
import app.sync.JsonSyncParser;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.robomateplus.arullearning.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import me.relex.circleindicator.CircleIndicator;
import lorritra.callback.ConfirmCallback;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

public class LandingPage extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        View.OnClickListener, RequestObserver, ObjectResultListener, TextUpdateListener, MessageListener,
        com.google.android.gms.common.api.f_2.b_2, com.google.android.gms.common.api.f_2.c_2,
        com.google.android.gms.location.d_2, PopupListener, VideoEventListener,
        com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    ImageView actionBarLogo;
    ProgressBar progressBar;
    SaveStructureTask backgroundTask;
    String activeProduct;
    private RecyclerView mSubjectRecyclerView;
    SubjectListAdapter dataModel;
    JsonSyncParser bannerAdapter;
    private LinearLayout mBookContainer,mPerformanceContainer,mDynamicTestContainer,mStoreContainer,referral,mMySchedule;
    private TextView mTvCourseName,mTvCourseChangeIcon,mNext,mTvMySchedule;
    private TextView mTvPerformance,mTvGroup,mTvCollaboration;
    private LinearLayout mGroupContainer;
    private TextView mTvMyLearning,mTvMyBag,mTvMyBagIcon,mTvMyLearningIcon,mTvStudentTeacherIcon,mTvPerformanceIcon,mTvGroupIcon;
    private LinearLayout mCalendarContainer;
    RelativeLayout bannerContainer,bottomBannerLayout;
    TextView headerText;
    private FloatingActionButton floatingActionbutton,mFabQRScanner;
    TextView greetingText;
    TextView infoText;
    Button actionButton;
    boolean isReferralShow,isDynamicTestShow,bookShow,isPerformanceShow,isGroupEnabled,isStoreEnabled, isSubscriptionExpired;
    ScrollView scrollView,bannerScrollView;
    HorizontalScrollView categoryScroll;
    DrawerLayout drawerLayout;
    CircleIndicator bannerIndicator;
    private boolean mIsStoreClicked;

    int bannerPosition;

    private void initViews() {
        bannerAdapter = new JsonSyncParser();
        isSubscriptionExpired = false;
        new ArrayList<>();
        actionBarLogo = (ImageView)findViewById(R.id.actionBarLogo);
        setupToolbar();

        // The toast appears only when all three hold: no batch assigned, no connection, and a
        // classroom plan.
        if (AppUtils.getBatchName(LandingPage.this).isEmpty() && !AppUtils.isOnline(LandingPage.this) && AppUtils.getSubscriptionType(LandingPage.this).equalsIgnoreCase(UserPlanType.MTCLASSROOM.toString())) {
            AppUtils.showToast(LandingPage.this, getResources().getString(R.string.batch_not_asigned_message), Toast.LENGTH_SHORT, 1);
        }

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
        drawerLayout.a(3);

        mDynamicTestContainer = (LinearLayout) findViewById(R.id.dynamic_test);
        mBookContainer = (LinearLayout) findViewById(R.id.bag);
        mPerformanceContainer = (LinearLayout) findViewById(R.id.performance);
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
        greetingText = (TextView) findViewById(R.id.tv_subscription_days);
        actionButton = (Button) findViewById(R.id.btn_subscribe);
        infoText = (TextView) findViewById(R.id.tv_couse_not_available);
        // The subscribe button may be absent from the inflated layout. When present it starts
        // hidden.
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
            AppUtils.setRoundedButtonBackground(this, actionButton, 1,
                    R.color.transparent_bg, R.color.login_focused, R.color.subscribe_btn_border,
                    R.color.subscribe_btn_border, 5);
        }

        String CouseName = AppUtils.getCourseName(this);
        // An empty course name shows a placeholder. Underscores become spaces, so
        // "Class_10_Science" shows as "Class 10 Science".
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

        // A course code equal to the product code, ignoring case, is treated as freemium. The same
        // test at the referral setup below decides whether the FAB is shown and whether the global
        // or the per-product referral flag is read.
        if (AppUtils.getCourseCode(LandingPage.this).equalsIgnoreCase(AppUtils.getProductCode(LandingPage.this))) {
            greetingText.setText(getResources().getString(R.string.user_subscription_type_freemium));
        } else {

            greetingText.setText(AppUtils.getSubscriptionLabel(AppUtils.getSubscriptionType(this), this));
        }

        // Wide layout means not a mobile device and portrait mode not enabled. Each branch binds
        // its own views: categoryScroll and scrollView only here, and bannerScrollView,
        // mMySchedule, mNext, bannerContainer and mTvMySchedule only in the else branch. Fields
        // from the other branch stay null.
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

        mSubjectRecyclerView = (RecyclerView) findViewById(R.id.subject_list);
        // The list is horizontal, and its own size does not depend on adapter content.
        mSubjectRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mSubjectRecyclerView.setLayoutManager(layoutManager);
        // Both values are read on the UI thread and captured as finals so the background task can
        // use them.
        final String dbPath = AppUtils.getProductDbName(LandingPage.this);
        final String chapterDetailList = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", this);

        new AsyncTask<Void, Void, ArrayList<Subject>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<Subject> doInBackground(Void... voids) {
                DatabaseController databaseHandlerObj = DatabaseController.getInstance(LandingPage.this);

                // Runs on the background thread. onPostExecute calls size() on the result without
                // a null check, so getSubjects must return a list, possibly empty.
                ArrayList<Subject> chapterList=databaseHandlerObj.getDatabase(dbPath, false).getSubjects(chapterDetailList, AppUtils.getUserCode(LandingPage.this), true);

                return chapterList;
            }

            @Override
            protected void onPostExecute(final ArrayList<Subject> chapterList) {
                // When online, chapter activations changed since the last stored date are also
                // requested. The date is an empty string when never stored. Showing the subject
                // list works the same online and offline.
                if (AppUtils.isNetworkConnected(LandingPage.this)) {
                    //load chapter activation data
                    String productCode = AppUtils.getProductCode(LandingPage.this);
                    String userCode = AppUtils.getUserCode(LandingPage.this);
                    // The key is scoped per user and product. For example, user "U1" with product
                    // "P1" gives "U1_P1_pref_last_chapter_activation_date".
                    String keyLastActivationDate = String.format("%1$s_%2$s_pref_last_chapter_activation_date", userCode, productCode);
                    String lastActivationDate = PreferenceUtils.getString2(keyLastActivationDate, "", LandingPage.this);
                    ServiceController.getInstance(LandingPage.this).getService().requestData(userCode,
                            productCode, lastActivationDate, null, ApiEndpoint.CHAPTER_ACTIVATION, new RequestObserver() {
                                @Override
                                public void onRequestAdded(RequestItem requestItem) {

                                }

                                @Override
                                public void onRequestRemoved(RequestItem requestItem) {
                                    // The response is handled once the request leaves the queue,
                                    // and the request title is handed to ApiResponseTask.
                                    new ApiResponseTask(ApiEndpoint.CHAPTER_ACTIVATION).execute(new String[]{requestItem.getTitle()});
                                }
                            });
                    // An empty subject list hides the recycler and shows the "course not
                    // available" text instead.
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

        // Freemium reads the global referral flag. Other plans read a flag keyed by user and
        // product. Both fall back to the resource default.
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
        // The QR scanner FAB defaults to off. It is only ever made visible here, so when the flag
        // is false its layout visibility applies.
        if (PreferenceUtils.getBoolean2(pKeyForQR, false, LandingPage.this)) {
            mFabQRScanner.setVisibility(View.VISIBLE);
        }

        String isUserStoreEnable = String.format("%1$s_%2$s_pref_user_isstore_enabled", AppUtils.getUserCode(LandingPage.this),
                AppUtils.getProductCode(LandingPage.this));
        // Store and group default to enabled when no preference exists. Dynamic test, book and
        // performance default to resource booleans.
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

            // In the wide layout, referral is GONE only when the store is also disabled. Otherwise
            // it is INVISIBLE, so its slot keeps its space while the store container is shown.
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

            // The divider line is hidden when both referral and store are off, or when all four of
            // dynamic test, book, performance and group are off. It is shown in every other case.
            if((!isReferralShow && !isStoreEnabled) || (!isDynamicTestShow && !bookShow && !isPerformanceShow && !isGroupEnabled)) {
                findViewById(R.id.landing_bottom_line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.landing_bottom_line).setVisibility(View.VISIBLE);
            }
        } else {
            // In the compact layout, each feature's divider is toggled together with its
            // container.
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

        // The help overlay is shown unless the preference has been set to false. It defaults to
        // true.
        final boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_home_page", true, LandingPage.this);
        if (isHelpShow) {
            advancePromptSequence();
            showHelpOverlay(false);
        }

        final RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.landing_main_container);

        final ViewFlipper viewFlipper = (ViewFlipper) LandingPage.this.findViewById(R.id.blink_flipper);
        // The flipper animates for 5000 ms, and then the posted runnable stops it.
        viewFlipper.startFlipping();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewFlipper.stopFlipping();
            }
        }, 5000);
        actionBarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionBarLogoClick();
            }
        });
    }

    /**
     * Backs up local VNotes once per user and product, and only while the global "backup required"
     * flag is true (true when never set). Each note is re-saved with the "add" action, and then a
     * single upload is started.
     */
    private void backupVNotes() {
        String k = "pref_key_is_vnote_backup_required";
        boolean isBackupRequired = PreferenceUtils.getBoolean2(k, true, this);
        if (isBackupRequired) {
            k = String.format("%1$s_%2$s_pref_key_is_vnote_backup_done", AppUtils.getUserCode(this), AppUtils.getProductCode(this));
            boolean isBackupDone = PreferenceUtils.getBoolean2(k, false, this);

            if (!isBackupDone) {

                final String dbPath = AppUtils.getProductDbName(getApplicationContext());
                ArrayList<VNote> localVNotes = DatabaseController.getInstance(getBaseContext()).getDatabase(dbPath, false).getVNotes(AppUtils.getUserCode(this));
                // With no local notes, the done flag is not written and no upload starts, so the
                // backup is tried again on the next call.
                if (localVNotes.size() > 0) {
                    for (int itr = 0; itr < localVNotes.size(); itr++) {
                        // The done flag is written on the last iteration, before that note's save
                        // runs, so it is set once the loop reaches the final note.
                        if (itr == localVNotes.size() - 1) {
                            k = String.format("%1$s_%2$s_pref_key_is_vnote_backup_done", AppUtils.getUserCode(this), AppUtils.getProductCode(this));
                            PreferenceUtils.putBoolean2(k, true, this);
                        }
                        DatabaseController.getInstance(this).getDatabase(dbPath, false).saveVNote(localVNotes.get(itr), AppUtils.getUserCode(this), "add");
                    }

                    MTDataSyncService.startVNoteUpload(this, AppUtils.getCourseCode(this), AppUtils.getUserCode(this), "");
                }
            }

        }
    }


    /**
     * Shows the subscription-expired popup. Touching outside does not close it, so it closes only
     * through the close mark or the subscribe button.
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

        // A validity filter of "D", which is also the default, shows date-based text. Any other
        // value shows the free video and test expiry message.
        if (PreferenceUtils.getString2("validityfilter", "D", this).equalsIgnoreCase("D")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            Date importantStartDate = null, importantEndDate = null;
            // Both stored dates must be non-empty to build the dated message. They are parsed as
            // yyyy-MM-dd and printed as "dd MMMM yyyy" in English. If either string fails to
            // parse, the subheading keeps its layout text.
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
                // An empty product code sends the user to course selection instead of the store.
                if (AppUtils.getProductCode(LandingPage.this).isEmpty()) {

                    stopTimersAndOpenCourse();
                } else {
                    // mIsStoreClicked lets the store open only once, and nothing here resets it.
                    if (!mIsStoreClicked) {
                        mIsStoreClicked = true;
                        openStore();
                    }
                }
                // The dialog is dismissed on either path.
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


}
