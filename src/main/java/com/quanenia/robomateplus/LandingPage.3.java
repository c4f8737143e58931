package com.quanenia.robomateplus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.melnykov.fab.FloatingActionButton;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.robomateplus.adapter.ReferralPromoAdapter;
import com.quanenia.robomateplus.learning.RoboCourseActivity;
import com.quanenia.robomateplus.listener.MessageListener;
import com.quanenia.robomateplus.listener.ObjectResultListener;
import com.quanenia.robomateplus.listener.TextUpdateListener;
import com.robomateplus.arullearning.R;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Subject;
import app.sync.JsonSyncParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;
import lorritra.WebViewActivity;
import lorritra.dialog.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;
import lorritra.lorritra.AppUtils;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

/**
 * Landing screen that wires the dashboard tiles, the banner rotation, the subject list, the store
 * and the referral dialog.
 */
public class LandingPage extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, OnClickListener,
        RequestObserver, ObjectResultListener, TextUpdateListener, MessageListener,
        com.google.android.gms.common.api.f_2.b_2, com.google.android.gms.common.api.f_2.c_2,
        com.google.android.gms.location.d_2, PopupListener, VideoEventListener,
        com.google.android.exoplayer2.ui.a_2.f_2, ConfirmCallback {

	private RecyclerView mSubjectRecyclerView;
    TextView greetingText;
	private LinearLayout mBookContainer, mDynamicTestContainer, mCalendarContainer;
    private LinearLayout mPerformanceContainer;
    private LinearLayout referral;
    SubjectListAdapter dataModel;
	RelativeLayout bottomBannerLayout;
	TextView infoText;

    String activeProduct;
	
	// referral
	ArrayList<HashMap<String, String>> mReferralList = new ArrayList<HashMap<String, String>>();

	private TextView mTvMyLearningIcon;
	private TextView mTvMyBagIcon;
	private LinearLayout mMySchedule;
	private TextView mTvStudentTeacherIcon;
	private TextView mTvPerformanceIcon;
    private TextView mTvGroupIcon;
	private TextView mTvCourseChangeIcon;
    private LinearLayout mGroupContainer;
    private LinearLayout mStoreContainer;

	RelativeLayout bannerContainer;
    CircleIndicator bannerIndicator;
    /**
     * These flags decide which of banner slots 7 to 12 advancePromptSequence may stop on.
     */
    boolean showBannerSeven, showBannerEight, showBannerTen, bookShow, showBannerEleven, showBannerTwelve;
    /**
     * Current banner slot. It is reset to 0 when the chain wraps.
     */
    int bannerPosition;
    BannerTimerTask bannerTimerTask;
    Timer bannerTimer;
    private FloatingActionButton floatingActionbutton, mFabQRScanner;
    Button actionButton;

	/**
	 * Written only by loadSubjects, and only when online with a non-"D" validity filter.
	 */
	boolean isSubscriptionExpired;
    SaveStructureTask backgroundTask;
    JsonSyncParser syncParser;
	 
	private void loadSubjects() {
		// The subject query runs off the main thread. onPostExecute touches views, so it has to
		// stay in the UI-thread callback.
		new AsyncTask<Void, Void, ArrayList<Subject>>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<Subject> doInBackground(Void... params) {

                // The subject list is fetched using the string stored under
                // "pref_uservo_productvo_subjectList" as the course code.
                String courseCode = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "",
                        LandingPage.this);

                String studentDbName = AppUtils.getProductDbName(LandingPage.this);

				return DatabaseController.getInstance(LandingPage.this).getDatabase(studentDbName, false)
                        .getSubjectList(courseCode, AppUtils.getUserCode(LandingPage.this), true);
			}

			@Override
			protected void onPostExecute(ArrayList<Subject> result) {
				// doInBackground must return a non-null list. An empty list hides the RecyclerView
				// and shows infoText instead.
				if (result.size() > 0) {
                    mSubjectRecyclerView.setVisibility(View.VISIBLE);
					infoText.setVisibility(View.GONE);
					// The adapter is created once and then reused; later loads only swap its data
					// and notify it.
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
                    // The free-usage greeting is updated only when online and "validityfilter" is
                    // something other than "D" (case-insensitive). A missing preference defaults
                    // to "D" and skips it. In the skipped cases isSubscriptionExpired keeps its
                    // previous value.
                    if (AppUtils.isOnline(LandingPage.this)) {
                        if (!PreferenceUtils
                                .getString2(
                                        "validityfilter",
                                        "D", LandingPage.this).equalsIgnoreCase("d")) {
                            // Counters are keyed per user and product. User code "u1" and product
                            // code "p1" give the key "u1_p1_key_user_video_view_count".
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
                            // Usage counts as remaining if either the video count or the test
                            // count is positive; only both being 0 marks the subscription expired.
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
	

    private void loginAndOpenStore() {
        if (AppUtils.isNetworkConnected(this)) {
            String userid = PreferenceUtils.getString2(
                    "pref_key_user_name", "", this);

            String pwd = PreferenceUtils.getString2(
                    "pref_key_user_password", "", this);

            AppUtils.showProgressDialog(
                    getResources().getString(R.string.please_wait), this);
            // Both calls reuse the same progress dialog. It is dismissed in either onRequestAdded
            // callback, or in the web-store branch. The product-details fetch starts only from
            // this observer's onRequestRemoved, so it always follows the token request.
            ServiceController
                    .getInstance(this)
                    .getService()
                    .generateAuthToken(userid, pwd,
                            ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION,
                            new RequestObserver() {

                                @Override
                                public void onRequestAdded(RequestItem result) {
                                    AppUtils.dismissProgressDialog();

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
                                public void onRequestRemoved(RequestItem result) {

                                    ServiceController
                                            .getInstance(LandingPage.this)
                                            .getService()
                                            .fetchUserProductDetails(
                                                    ApiEndpoint.APP_STORE_USER_PRODUCT_DETAILS,

                                                    new RequestObserver() {

                                                        @Override
                                                        public void onRequestAdded(
                                                                RequestItem result) {
                                                            AppUtils.dismissProgressDialog();
                                                        }

                                                        @Override
                                                        public void onRequestRemoved(
                                                                RequestItem result) {
                                                            // Defaults to true, so the web store opens only when
                                                            // "pref_estore_native" is explicitly false. In the
                                                            // native case this callback does nothing further.
                                                            boolean isNativeStore = PreferenceUtils
                                                                    .getBoolean2(
                                                                            "pref_estore_native",
                                                                            true,
                                                                            LandingPage.this);

                                                            if (!isNativeStore) {

                                                                AppUtils.dismissProgressDialog();

                                                                String authToken = PreferenceUtils
                                                                        .getString2(
                                                                                "pref_key_user_token",
                                                                                "",
                                                                                LandingPage.this);

                                                                // The URL template comes from preferences, falling
                                                                // back to the resource string. It takes three
                                                                // arguments in this order: auth token, course code,
                                                                // product code. A template with a different order or
                                                                // count produces a wrong URL without any error.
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

                                                                // Logs only when the debug flag resource is on. The
                                                                // empty-token guard matters because
                                                                // String.replace("", "***") inserts the mask between
                                                                // every character instead of masking anything.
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

   private void setContainerBackgrounds() {
        // Every container uses the same eight-value radius array of 12. Change them together to
        // keep the tiles consistent.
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


    // Moves to the next banner slot; returns true when the current slot is the last enabled one.
    private boolean advancePromptSequence() {
        bannerPosition++;

        // On phones or in portrait, slot 4 is kept only for MTCLASSROOM subscriptions; any other
        // plan skips it to 5.
        if (AppUtils.isMobileDevice(this)
                || AppUtils.isPortraitModeEnabled(this)) {
            if (bannerPosition == 4) {
                if (!AppUtils.getSubscriptionType(this).equalsIgnoreCase(
                        UserPlanType.MTCLASSROOM.toString())) {
                    bannerPosition = 5;
                }
            }
        } else {
            // In tablet landscape, slot 4 is never shown. It jumps to 6 while the subject list is
            // visible, and to 7 otherwise, which enters the flag chain below.
            if (bannerPosition == 4) {
                if (mSubjectRecyclerView.getVisibility() != View.VISIBLE) {
                    bannerPosition = 7;
                } else {
                    bannerPosition = 6;
                }
            }
        }

        boolean returnvalue = false;

        // Slot 9 is driven by bookShow, not by a showBannerNine flag. Positions below 7 that are
        // not remapped (1, 2, 3, 5, 6) leave this chain untouched and return false.
        if (bannerPosition == 7) {
            if (showBannerSeven) {
                bannerPosition = 7;
                // Each slot's check falls through to the next one because it rewrites
                // bannerPosition, so the blocks must stay in ascending order (7, 8, 9, 10, 11,
                // 12). A disabled slot cascades forward in one call. For example, if
                // showBannerSeven is false and showBannerEight is true with every later flag
                // false, position 7 becomes 8 and the method returns true.
                if (!(showBannerEight || showBannerTen || bookShow || showBannerEleven || showBannerTwelve)) {
                    returnvalue = true;
                }
            } else {
                bannerPosition = 8;
                returnvalue = false;
            }
        }
        if (bannerPosition == 8) {
            if (showBannerEight) {
                bannerPosition = 8;
                if (!(showBannerTen || bookShow || showBannerEleven || showBannerTwelve)) {
                    returnvalue = true;
                }
            } else {
                bannerPosition = 9;
                returnvalue = false;
            }
        }
        if (bannerPosition == 9) {
            if (bookShow) {
                bannerPosition = 9;
                if (!(showBannerTen || showBannerEleven || showBannerTwelve)) {
                    returnvalue = true;
                }
            } else {
                bannerPosition = 10;
                returnvalue = false;
            }
        }
        if (bannerPosition == 10) {
            if (showBannerTen) {
                bannerPosition = 10;
                if (!(showBannerEleven || showBannerTwelve)) {
                    returnvalue = true;
                }
            } else {
                bannerPosition = 11;
                returnvalue = false;
            }
        }

        if (bannerPosition == 11) {
            if (showBannerEleven) {
                bannerPosition = 11;
                if (!(showBannerTwelve)) {
                    returnvalue = true;
                }
            } else {
                bannerPosition = 12;
                returnvalue = false;
            }
        }
        if (bannerPosition == 12) {
            if (showBannerTwelve) {
                bannerPosition = 12;
                returnvalue = true;
            } else {
                // Wraps back to 0 only when slot 12 is disabled. If every flag is false, a call
                // that lands on 7 cascades through 12 and ends at 0 with false.
                bannerPosition = 0;
                returnvalue = false;
            }
        }
        return returnvalue;
    }

    private void setClickListeners() {
        mDynamicTestContainer.setOnClickListener(this);
        mBookContainer.setOnClickListener(this);
        mPerformanceContainer.setOnClickListener(this);
        // The schedule tile is clickable only for MTCLASSROOM on phones or in portrait, and hidden
        // for other plans there. In tablet landscape it is left as laid out.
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

        // actionButton is the only view here checked for null; every other view is dereferenced
        // directly.
        if (actionButton != null)
            actionButton.setOnClickListener(this);

        // Pressed and focus backgrounds are applied only on phones or in portrait.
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


    private void setTabIcons() {
        // The single characters are glyph codes for applyTextStyle. Both branches must use the
        // same letter per icon and differ only in colour.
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

            // In landscape the student-teacher glyph is white on an oval of the colour the
            // portrait glyph uses.
            mTvStudentTeacherIcon.setBackground(AppUtils.createOvalDrawable(Color.parseColor("#ea5e53"), 0, 0));

            AppUtils.applyTextStyle(this, mTvPerformanceIcon, "p", Color.WHITE, 0, -1);
            AppUtils.applyTextStyle(this, mTvGroupIcon, "g", Color.WHITE, 0, -1);
        }
        AppUtils.applyTextStyle(this, mTvCourseChangeIcon, "Ɣ",
                getResources().getColor(R.color.course_change_icon_color), 0, -1);
    }

    private void stopTimersAndOpenCourse() {
        // Both bannerTimerTask and bannerTimer must already exist, or this throws. A cancelled
        // java.util.Timer cannot schedule again, so a fresh Timer is needed before banners can
        // rotate on return.
        bannerTimerTask.cancel();
        bannerTimer.cancel();
        bannerTimer.purge();
        Intent oCourseIntent = new Intent(LandingPage.this, RoboCourseActivity.class);
        startActivity(oCourseIntent);
    }

    private void showMessageAlert() {
        // Per user and product setting; when unset it falls back to the is_message_enable
        // resource.
        if ((PreferenceUtils.getBoolean2(String.format(
                "%1$s_%2$s_pref_is_message_enabled", AppUtils.getUserCode(this),
                AppUtils.getProductCode(this)), getResources().getBoolean(R.bool.is_message_enable), this))) {

            int msgCount =
                    PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_message_download_diff", AppUtils.getUserCode(this),
                            AppUtils.getProductCode(this)), 0, this);

            // The confirm dialog appears only when the stored download difference is positive; 0
            // or a missing value shows nothing.
            if (msgCount > 0) {
                AppUtils.showConfirmDialog(this, this, getString(R.string.message_alert), getString(R.string.message_alert_message), getResources().getString(R.string.open), getResources().getString(R.string.later), this);
            }
        }
    }

    private void showReferralDialog() {
        final Dialog oReferralDialog = new Dialog(this, R.style.CustomDialogTheme);
        oReferralDialog.setContentView(R.layout.activity_my_referals);
        // Outside taps do not close the dialog; the close text view dismisses it.
        oReferralDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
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
        // The referral count is stored as a string, defaulting to "0", and formatted into the
        // title.
        tvTitle.setText(String.format(getResources().getString(R.string.referal_title_with_count), PreferenceUtils.getString2("pref_key_referal_count", "0", LandingPage.this)));
        tvReferalCode.setText(PreferenceUtils.getString2("pref_key_referal_code", "", LandingPage.this));

        // An empty referral list shows the no-data message in place of the list.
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
                // The share template takes one argument, the stored referral code in upper case;
                // an unset code formats as an empty string.
                appLink = String.format(appLink, PreferenceUtils.getString2("pref_key_referal_code", "", LandingPage.this).toUpperCase());
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                waIntent.setType("text/plain");
                waIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_robomate));

                // Add data to the intent, the receiving app will decide
                // what to do with it.
                waIntent.putExtra(Intent.EXTRA_TEXT, appLink + " http://m.onelink.me/ONELINK_ID");
                // Wrapped in a chooser so the user picks the receiving app each time.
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

    private void migrateMessagesAndOpenList() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // One-time migration, guarded by a preference flag. The flag is written only after
                // migrateMessages returns, so a run that does not get that far repeats the
                // migration next time. This uses the student_db_name resource, not
                // AppUtils.getProductDbName as loadSubjects does.
                if (!PreferenceUtils.getBoolean2("pref_key_is_message_modified_change_done", false, LandingPage.this)) {
                    String studentdbname = getResources().getString(R.string.student_db_name);
                    DatabaseController.getInstance(LandingPage.this).getContent(studentdbname).migrateMessages();
                    PreferenceUtils.putBoolean2("pref_key_is_message_modified_change_done", true, LandingPage.this);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread after doInBackground, so the message list opens only once
                // any migration has finished.
                Intent oMessageListIntent = new Intent(LandingPage.this, MessageListActivity.class);
                startActivity(oMessageListIntent);
            }

        }.execute();
    }
}
