package com.quanenia.robomateplus;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.robomateplus.util.NamedColor;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.handler.SharedElementLayoutCallback;
import com.quanenia.robomateplus.learning.fragments.CourseStructure;
import com.quanenia.robomateplus.learning.fragments.RevisionListFragment;
import com.quanenia.robomateplus.learning.fragments.SavedVideoFragment;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Subject;
import app.sync.JsonSyncParser;

import java.util.ArrayList;
import java.util.List;

import lorritra.popup.PopupListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.ContentType;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;

public class CourseStructureFragmentContainer extends AppCompatActivity implements View.OnClickListener, PopupListener, RequestObserver {

    /**
     * Request code for SynchronizeActivity; SyncSettingsTask starts the activity with it, and
     * onActivityResult matches it to call refreshSyncState whatever result code comes back.
     */
    private static final int SYNC_ACTIVITY_RESULT = 1001;
    /**
     * Read from the "sample" intent extra in initViews; its color string tints the status bar, the
     * reveal views and the animation icon, and its name is the icon's text. setupSubjectTabs and
     * the tab listener overwrite both fields with the selected tab's values, so after the subjects
     * load it describes the current subject rather than the one passed in.
     */
    NamedColor namedColor;
    TextView backButton;
    TextView courseText, testText, revisionText, savedVideoIcon, helpText, typeTitle, courseTitle, chapterTestTitle, revisionTitle, savedVideoTitle, syncCount, syncText, animationIcon;
    private ViewPager mViewPager;
    private TabLayout mTabLayoutSubject;
    LinearLayout tabContainer, courseContainer, chapterTestContainer, revisionContainer, savedVideoContainer, revealShow;
    RelativeLayout headerContainer, syncContainer, revealContainer;
    ArrayList<Subject> subjects;
    SharedElementLayoutCallback layoutCallback;
    Button dynamicTestButton;
    /**
     * Index of the subject tab to select. It starts at 0, SubjectListLoadTask sets it on its
     * worker thread to the index of the stored subject code, and the tab listener updates it on
     * each selection; setupSubjectTabs selects the tab at this index.
     */
    private int mSelectedSubjectTabPosition = 0;
    /**
     * The single tracked chapter-load task. Every place that starts one first cancels a running
     * task, dismisses the progress dialog it showed, and then replaces it, so only the latest
     * subject's chapters reach the page.
     */
    private CourseContentLoadTask mTask;
    /**
     * Fields 1 and 3 of the selected tab's tag, kept here so CourseContentLoadTask.onPostExecute
     * can pass them to CourseStructure.startSubjectLoad.
     */
    private String mSubjectProgressColor;
    private float mSubjectPercentage;
    /**
     * Current help tour step, 1-based and compared against the HELP_* constants; onHelpNext
     * increments it and the help icon resets it to 1.
     */
    int helpStep = 1;

    private Dialog mDialog;
    /**
     * Help step numbers in tour order. showHelpSequence picks its anchor view by matching helpStep
     * against them. onHelpNext ends the offline tour after HELP_REVISION_LIST and the online one
     * after HELP_SAVEDVIDEO_LIST.
     */
    private int HELP_SYNC = 1;
    private int HELP_SUBJECTS = 2;
    private int HELP_COURSE_STRUCTURE = 3;
    private int HELP_TEST = 4;
    private int HELP_REVISION_LIST = 5;
    private int HELP_SAVEDVIDEO_LIST = 6;

    /**
     * This method highlights the selected tab and shows its title
     *
     * @param tabName
     */
    private void setTabSelected(String tabName) {

        // Matches tabName case-insensitively against the localized tab title strings. Callers pass
        // each container's tag, so the tags in the layout must equal these titles. A name that
        // matches no title changes nothing. Only the named tab is restyled, which is why every
        // caller pairs this with setTabUnselected for the other three tabs.
        if (tabName.equalsIgnoreCase(getResources().getString(R.string.course_structure))) {
            // Redraws the tab's icon text view with its glyph string in the selected text color;
            // the same glyph string is used in setTabUnselected so the icon keeps its shape and
            // only changes color.
            AppUtils.applyTextStyle(this, courseText, "\u0106", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            courseContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            // The header title takes the container's tag, the same string that was matched above.
            typeTitle.setText(courseContainer.getTag().toString());
            courseTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        } else if (tabName.equalsIgnoreCase(getResources().getString(R.string.all_test))) {
            AppUtils.applyTextStyle(this, testText, "A", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            chapterTestContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            typeTitle.setText(chapterTestContainer.getTag().toString());
            chapterTestTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        } else if (tabName.equalsIgnoreCase(getResources().getString(R.string.my_revision_list))) {
            AppUtils.applyTextStyle(this, revisionText, "\u017c", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            revisionContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            typeTitle.setText(revisionContainer.getTag().toString());
            revisionTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        } else if (tabName.equalsIgnoreCase(getResources().getString(R.string.help_saved_lecture_title))) {
            AppUtils.applyTextStyle(this, savedVideoIcon, "\u01a0", getResources().getColor(R.color.curriculum_tab_selected_text_color), 0, -1);
            savedVideoContainer.setBackgroundColor(getResources().getColor(R.color.curriculum_tab_selected));
            typeTitle.setText(savedVideoContainer.getTag().toString());
            savedVideoTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_selected_text_color));
        }
    }

    /**
     * This method is updating unselected tab's although here we are just
     * changing the tab view
     *
     * @param unSelctedTabName
     */
    private void setTabUnselected(String unSelctedTabName) {
        // Mirror of setTabSelected: restores the non-selected color and a transparent background.
        // typeTitle is left alone, so the header keeps the title set by whichever tab was last
        // selected.
        if (unSelctedTabName.equalsIgnoreCase(getResources().getString(R.string.course_structure))) {
            AppUtils.applyTextStyle(this, courseText, "\u0106", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            courseContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            courseTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));

        } else if (unSelctedTabName.equalsIgnoreCase(getResources().getString(R.string.all_test))) {
            AppUtils.applyTextStyle(this, testText, "A", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            chapterTestContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            chapterTestTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));

        } else if (unSelctedTabName.equalsIgnoreCase(getResources().getString(R.string.my_revision_list))) {
            AppUtils.applyTextStyle(this, revisionText, "\u017c", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            revisionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            revisionTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));
        } else if (unSelctedTabName.equalsIgnoreCase(getResources().getString(R.string.help_saved_lecture_title))) {
            AppUtils.applyTextStyle(this, savedVideoIcon, "\u01a0", getResources().getColor(R.color.curriculum_tab_non_selected), 0, -1);
            savedVideoContainer.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            savedVideoTitle.setTextColor(getResources().getColor(R.color.curriculum_tab_non_selected));
        }
    }

    private void applyButtonFont() {
        // Sets the dynamic test button's typeface from the font name stored in a string resource.
        AppUtils.setViewTypeface(this, dynamicTestButton, getString(R.string.opensans_regular_2));
    }

    @TargetApi(21)
    private void startCircularReveal() {
        // Reveals reveal_show from its center out to a radius equal to its larger side. With left
        // 0, right 400, top 0 and bottom 200, the center is (200, 100) and the final radius is
        // 400. The values come from the view's current layout; the callers run when the enter
        // transition ends or when a subject tab is chosen.
        LinearLayout myView = (LinearLayout) findViewById(R.id.reveal_show);

        // get the center for the clipping circle
        int cx = (myView.getLeft() + myView.getRight()) / 2;
        int cy = (myView.getTop() + myView.getBottom()) / 2;
        //get the final radius for the clipping circle
        int finalRadius = Math.max(myView.getWidth(), myView.getHeight());

        // create the animator for this view (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

        try {
            // The color string has all whitespace removed before parsing; any exception, including
            // a null NamedColor or a format Color.parseColor rejects, falls back to a fixed color.
            myView.setBackgroundColor(Color.parseColor(namedColor.getColor().replaceAll("\\s", "")));
        } catch (Exception e) {
            myView.setBackgroundColor(Color.parseColor("#478fcc"));
        }

        // start the animation
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();

        // The listener is attached after start(); only onAnimationEnd has a body, and it runs once
        // the animation has finished.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The subject tabs are hidden until the reveal completes. The container behind the
                // revealed view then takes the same color, so the header keeps the subject color
                // once the animation ends.
                tabContainer.setVisibility(View.VISIBLE);
                try {
                    revealContainer.setBackgroundColor(Color.parseColor(namedColor.getColor().replaceAll("\\s", "")));
                } catch (Exception e) {
                    revealContainer.setBackgroundColor(Color.parseColor("#478fcc"));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * This method locks the orientation according to the device type, secures the
     * window outside debug builds, keeps the screen on and tints the status bar.
     */
    private void setupWindow() {
        // Phones, or any device with the portrait preference on, are locked to sensor portrait;
        // all others are locked to sensor landscape.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        Window window = this.getWindow();
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays;
        // the resource flag decides whether it is applied.
        if (!getResources().getBoolean(R.bool.is_debug_enabled))
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Check if the API supports such functionality
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // drop the translucent status bar and let the window draw the system bar backgrounds
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                // The status bar takes the subject color, with the same whitespace stripping and
                // fixed fallback used for the reveal views; this depends on namedColor, which
                // initViews sets before onCreate calls this method.
                window.setStatusBarColor(Color.parseColor(namedColor.getColor().replaceAll("\\s", "")));
            } catch (Exception e) {
                window.setStatusBarColor(Color.parseColor("#478fcc"));
            }
        }
    }

    /**
     * Marks pending uploads and refreshes the sync count
     */
    private void refreshSyncState() {
        // The parser returns a list of pending-upload flags; they are read only when it has at
        // least four entries. Each true flag stores 1 under a key scoped to the user and product,
        // for example user code U1 and product code P2 give "U1_P2_pref_key_activity_upload_diff".
        ArrayList<Boolean> syncState = new JsonSyncParser().getUnsyncedDataFlags(this);
        if (syncState.size() > 3) {
            boolean showActivity = syncState.get(0);
            boolean showTestScoreSync = syncState.get(1);
            boolean showValidated = syncState.get(2);
            boolean showScatterPlot = syncState.get(3);
            if (showActivity) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            }
            if (showTestScoreSync) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            }
            if (showValidated) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            }
            if (showScatterPlot) {
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), 1, this);
            }
        }
        // When online, the badge is not updated here: the sync-config request goes out with
        // USER_GET_SYNC_SETTING and SyncSettingsTask sets the badge once the response is parsed.
        // When offline, the badge shows the locally stored count directly.
        if (AppUtils.isNetworkConnected(this)) {        /** Check for internet connectivity **/
            final String apiRootUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), this);
            // The URL is the API root, taken from the "pref_api_root_url" preference or else the
            // resource default, followed by the sync-config path with the user code and product
            // code filled into its format string.
            String url = apiRootUrl + String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(this), AppUtils.getProductCode(this));
            ServiceController.getInstance(CourseStructureFragmentContainer.this).getService().sendGetRequest(url, ApiEndpoint.USER_GET_SYNC_SETTING, this);
        } else {

            // The badge appears only for a count above zero; zero or a negative count hides it.
            if (AppUtils.getSyncCount(this) > 0) {
                syncCount.setVisibility(View.VISIBLE);
                syncCount.setText(String.valueOf(AppUtils.getSyncCount(this)));
            } else
                syncCount.setVisibility(View.GONE);

        }
    }

    private void hideAnimationIcon() {
        animationIcon.setVisibility(View.GONE);
    }


    /**
     * This method is used to initialize views from the course_structure_fragment_container layout.
     *
     */
    private void initViews() {

        // Each new instance starts on the course structure type, so the first subject load builds
        // CourseStructure pages even if the controller held another type from earlier.
        CourseController.getInstance(this).setSelectedTab(ContentType.COURSE_STRUCTURE);
        backButton = (TextView) findViewById(R.id.backbutton);
        AppUtils.applyTextStyle(this, backButton, "~", -1, 0, -1);
        courseText = (TextView) findViewById(R.id.txtCourse);
        testText = (TextView) findViewById(R.id.txtTest);
        tabContainer = (LinearLayout) findViewById(R.id.rltTabContainer);
        revisionText = (TextView) findViewById(R.id.txtRevision);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_performance);
        mTabLayoutSubject = (TabLayout) findViewById(R.id.tabs_subjects_performance);
        dynamicTestButton = (Button) findViewById(R.id.btndynamictest);
        typeTitle = (TextView) findViewById(R.id.txtTypeTitle);
        helpText = (TextView) findViewById(R.id.txt_help);
        courseContainer = (LinearLayout) findViewById(R.id.course_container);
        chapterTestContainer = (LinearLayout) findViewById(R.id.chapter_test_container);
        revisionContainer = (LinearLayout) findViewById(R.id.revision_container);
        courseTitle = (TextView) findViewById(R.id.txtCourseTitle);
        chapterTestTitle = (TextView) findViewById(R.id.txtChapterTestTitle);
        revisionTitle = (TextView) findViewById(R.id.txtRevisionTitle);
        savedVideoIcon = (TextView) findViewById(R.id.tv_icon_savedvideo);
        savedVideoTitle = (TextView) findViewById(R.id.tv_title_savedvideo);
        savedVideoContainer = (LinearLayout) findViewById(R.id.savedvideo_container);
        // Initial styling: course structure selected and the other three cleared. Each container
        // must have a non-null tag in the layout, since getTag().toString() is called on it.
        setTabSelected(courseContainer.getTag().toString());
        setTabUnselected(chapterTestContainer.getTag().toString());
        setTabUnselected(revisionContainer.getTag().toString());
        setTabUnselected(savedVideoContainer.getTag().toString());
        syncText = (TextView) findViewById(R.id.txt_sync);
        AppUtils.applyTextStyle(this, syncText, "S", -1, 0, -1);
        AppUtils.applyTextStyle(this, helpText, "\u0169", -1, 0, -1);
        // The help preference defaults to true, so the tour starts on first launch. Its first step
        // anchors on syncText, which has to be bound above before this call.
        if (PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, this))
            showHelpSequence();
        syncCount = (TextView) findViewById(R.id.txt_sync_count);
        syncContainer = (RelativeLayout) findViewById(R.id.sync_container);
        // The sync badge is drawn as an oval filled with the performance header color.
        syncCount.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_header_color), 0, 0));
        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap when online shows a progress dialog and sends the sync-config request with
                // the ACTIONBAR endpoint. That dialog is closed either in onRequestFailed or in
                // SyncSettingsTask just before the sync screen opens. When offline, only a toast
                // is shown.
                if (AppUtils.isNetworkConnected(CourseStructureFragmentContainer.this)) {
                    AppUtils.showProgressDialog(getString(R.string.please_wait), CourseStructureFragmentContainer.this);
                    final String apiRootUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), CourseStructureFragmentContainer.this);
                    String url = apiRootUrl + String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(CourseStructureFragmentContainer.this), AppUtils.getProductCode(CourseStructureFragmentContainer.this));
                    ServiceController.getInstance(CourseStructureFragmentContainer.this).getService().sendGetRequest(url, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, CourseStructureFragmentContainer.this);
                } else
                    AppUtils.showToast(CourseStructureFragmentContainer.this, getResources().getString(R.string.al_no_internet_msg), 1, 17);
            }
        });

        headerContainer = (RelativeLayout) findViewById(R.id.header_container);
        animationIcon = (TextView) findViewById(R.id.txtAnimationIcon);
        revealContainer = (RelativeLayout) findViewById(R.id.revealShowContainer);
        revealShow = (LinearLayout) findViewById(R.id.reveal_show);
        // The launching intent must carry a NamedColor under "sample"; without extras getExtras()
        // returns null and this line throws, and a value of another type fails the cast.
        namedColor = (NamedColor) getIntent().getExtras().getSerializable("sample");

        // Check if the API supports such functionality
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", this);
            animationIcon.setTransitionName(subjectCode + "");
            try {
                AppUtils.applyTextStyle(this, animationIcon, namedColor.getName(), Color.parseColor(namedColor.getColor().replaceAll("\\s", "")), Typeface.NORMAL, -1);
            } catch (Exception e) {
                AppUtils.applyTextStyle(this, animationIcon, namedColor.getName(), Color.parseColor("#478fcc"), Typeface.NORMAL, -1);
            }
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            revealShow.setBackgroundColor(Color.TRANSPARENT);
            try {
                revealContainer.setBackgroundColor(Color.parseColor(namedColor.getColor().replaceAll("\\s", "")));
            } catch (Exception e) {
                revealContainer.setBackgroundColor(Color.parseColor("#478fcc"));
            }
        }
    }

    /**
     * This method is doing help sequence, display the help according to help step
     */
    private void showHelpSequence() {
        // Builds the popup for the current helpStep: an anchor view, a title and a message. The
        // sync step uses popup mode 0 and every other step uses 1.
        View helpView = null;
        String helpTitle = "";
        String helpMessage = "";
        int popupMode = 0;
        boolean isHelpShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, this);

        if (helpStep == HELP_SYNC) {
            helpView = syncText;
            helpTitle = getResources().getString(R.string.sync);
            helpMessage = getResources().getString(R.string.sync_desc);
        } else if (helpStep == HELP_SUBJECTS) {
            helpView = mTabLayoutSubject;
            helpTitle = getResources().getString(R.string.subjects);
            helpMessage = getResources().getString(R.string.subjects_desc);
            popupMode = 1;
        } else if (helpStep == HELP_COURSE_STRUCTURE) {
            helpView = courseContainer;
            helpTitle = getResources().getString(R.string.course_structure);
            helpMessage = getResources().getString(R.string.course_structure_desc);
            popupMode = 1;
        } else if (helpStep == HELP_TEST) {
            helpView = chapterTestContainer;
            helpTitle = getResources().getString(R.string.test);
            helpMessage = getResources().getString(R.string.test_desc);
            popupMode = 1;
        } else if (helpStep == HELP_REVISION_LIST) {
            helpView = revisionContainer;
            helpTitle = getResources().getString(R.string.revision_list);
            helpMessage = getResources().getString(R.string.revision_list_desc);
            popupMode = 1;

        } else if (helpStep == HELP_SAVEDVIDEO_LIST) {
            helpView = savedVideoContainer;
            helpTitle = getResources().getString(R.string.help_saved_lecture_title);
            helpMessage = getResources().getString(R.string.help_saved_lecture_desc);
            popupMode = 1;
        }
        // This activity is passed as the PopupListener, so the popup's Next, dismiss and
        // don't-show-again actions come back to onHelpNext, onHelpDismissed and
        // onDontShowAgainChanged. The skip preference is passed through as the last argument.
        AppUtils.showCustomPopup(this, helpView, helpTitle, "Next", helpMessage, false, isHelpShow, popupMode, this, PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_curriculum", false, this));
    }

    /**
     * THis method is used to set click listener on views
     */
    private void setClickListeners() {
        // All of these views share onClick, which tells them apart by identity; the sync container
        // has its own listener set in initViews.
        backButton.setOnClickListener(this);
        courseContainer.setOnClickListener(this);
        chapterTestContainer.setOnClickListener(this);
        dynamicTestButton.setOnClickListener(this);
        revisionContainer.setOnClickListener(this);
        helpText.setOnClickListener(this);
        savedVideoContainer.setOnClickListener(this);
    }

    /**
     * this method puts the current page position of subjects into the activity result.
     */
    private void returnPosition() {
        // Returns the pager's current page as "position" with RESULT_OK. onBackPressed and
        // finishAfterTransition call this before their super calls, so the result is already set
        // when the activity finishes.
        int position = mViewPager.getCurrentItem();
        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN", "position2-->" + position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("position", position);
        setResult(RESULT_OK, returnIntent);
    }

    /**
     * This method is used to setup the subject tab and it's tab listener
     */
    private void setupSubjectTabs() {
        // Does nothing until the pager has tabs. The tab at mSelectedSubjectTabPosition must
        // exist; SubjectListLoadTask sets that index from the same subject list that created the
        // tabs.
        if (mTabLayoutSubject != null && mTabLayoutSubject.getTabCount() > 0) {

            TabLayout.Tab mSubjectTab = mTabLayoutSubject.getTabAt(mSelectedSubjectTabPosition);
            // On the first run this method has not attached its listener yet, so select() does not
            // lead to updateSubjectTab; the parsing and the load below are done here instead.
            mSubjectTab.select();

            ViewGroup vg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (vg != null) {
                AppUtils.applyFontsToGroup(this, vg, true, mSelectedSubjectTabPosition);
            }
            // The tag has the form "code,color,name,percentage,icon" set in SubjectListLoadTask,
            // so none of the fields may contain a comma. For example "S1,#336699,Physics,42.5,P"
            // gives code S1, color #336699, name Physics, percentage 42.5 and icon text P. A
            // percentage that is not a number makes parseFloat throw.
            String[] data = mSubjectTab.getTag().toString().split(",");
            String mSelectedSubjectCode = data[0];
            mSubjectProgressColor = data[1];
            String mSelectedSubjectName = data[2];
            mSubjectPercentage = Float.parseFloat(data[3]);
            // Moving the tab's color and icon text into namedColor makes later reveals and status
            // bar tints use the selected subject.
            namedColor.setColor(mSubjectProgressColor);
            namedColor.setName(data[4]);

            String mSelectedSubjectDisplayName = mSubjectTab.getText().toString();
            // These preferences carry the selection to other code: CourseContentLoadTask reads the
            // subject code to load chapters, and the next SubjectListLoadTask uses it to restore
            // the tab position.
            PreferenceUtils.putString2("pref_key_course_structure_subject_name", mSelectedSubjectName, this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_code", mSelectedSubjectCode, this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_color", mSubjectProgressColor, this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", mSelectedSubjectDisplayName, this);

            // Cancel and replace. A task cancelled while running skips onPostExecute, so its
            // progress dialog is dismissed here; the new task then shows its own.
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                mTask = null;
            }
            mTask = new CourseContentLoadTask();
            mTask.execute();

            mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // the first tab only reports a reselection once, after that a normal listener takes over
                    if (tab.getPosition() == 0) {
                        updateSubjectTab(tab);
                        mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                updateSubjectTab(tab);
                            }
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    updateSubjectTab(tab);
                }

                // Tabs without a tag are ignored. Otherwise this repeats setupSubjectTabs' parsing
                // and preference writes for the chosen tab, recolors the header, and reloads the
                // chapters with the same cancel-and-replace steps on mTask.
                private void updateSubjectTab(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {

                        mSelectedSubjectTabPosition = tab.getPosition();
                        ViewGroup vg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
                        if (vg != null) {
                            AppUtils.applyFontsToGroup(CourseStructureFragmentContainer.this, vg, true, mSelectedSubjectTabPosition);
                        }
                        String[] data = tab.getTag().toString().split(",");
                        String mSelectedSubjectCode = data[0];
                        mSubjectProgressColor = data[1];
                        String mSelectedSubjectName = data[2];
                        mSubjectPercentage = Float.parseFloat(data[3]);
                        String mSelectedSubjectDisplayName = tab.getText().toString();
                        PreferenceUtils.putString2("pref_key_course_structure_subject_name", mSelectedSubjectName, CourseStructureFragmentContainer.this);
                        PreferenceUtils.putString2("pref_key_course_structure_subject_code", mSelectedSubjectCode, CourseStructureFragmentContainer.this);
                        PreferenceUtils.putString2("pref_key_course_structure_subject_color", mSubjectProgressColor, CourseStructureFragmentContainer.this);
                        PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", mSelectedSubjectDisplayName, CourseStructureFragmentContainer.this);
                        // namedColor has to be updated before the parses below, which read from
                        // it.
                        namedColor.setColor(mSubjectProgressColor);
                        namedColor.setName(data[4]);
                        // Check if the API supports such functionality
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // On API 21+ the icon is renamed to the new subject code and
                            // registered with the shared-element callback, and the circular reveal
                            // runs again in the new color. layoutCallback exists here because
                            // onCreate calls setupSharedElements on the same API levels as this
                            // branch.
                            animationIcon.setTransitionName(mSelectedSubjectCode + "");
                            try {
                                AppUtils.applyTextStyle(CourseStructureFragmentContainer.this, animationIcon, namedColor.getName(), Color.parseColor(namedColor.getColor().replaceAll("\\s", "")), Typeface.NORMAL, -1);
                            } catch (Exception e) {
                                AppUtils.applyTextStyle(CourseStructureFragmentContainer.this, animationIcon, namedColor.getName(), Color.parseColor("#478fcc"), Typeface.NORMAL, -1);
                            }
                            layoutCallback.setSharedElements(animationIcon);
                            startCircularReveal();
                            Window window = getWindow();
                            try {
                                window.setStatusBarColor(Color.parseColor(namedColor.getColor().replaceAll("\\s", "")));
                            } catch (Exception e) {
                                window.setStatusBarColor(Color.parseColor("#478fcc"));
                            }
                        } else {
                            // Below API 21 the header is recolored directly, as initViews does,
                            // with no animation.
                            tabContainer.setVisibility(View.VISIBLE);
                            revealShow.setBackgroundColor(Color.TRANSPARENT);
                            try {
                                revealContainer.setBackgroundColor(Color.parseColor(namedColor.getColor().replaceAll("\\s", "")));
                            } catch (Exception e) {
                                revealContainer.setBackgroundColor(Color.parseColor("#478fcc"));
                            }
                        }
                        if (mTask != null) {
                            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mTask.cancel(true);
                                AppUtils.dismissProgressDialog();
                            }
                            mTask = null;
                        }
                        mTask = new CourseContentLoadTask();
                        mTask.execute();
                    }
                }
            });
        }
    }

    /**
     * This method is doing setup callback for shared element for create shared element on different configurations
     */
    private void setupSharedElements() {
        // Setup callback for shared element
        layoutCallback = new SharedElementLayoutCallback();
        // The callback is registered before the transitions are set up. onCreate calls this only
        // on API 21+, so the KitKat check inside is always met there.
        setEnterSharedElementCallback(layoutCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Setup translation and then return transitions
            setupEnterTransition();
            setupReturnTransition();
        }
    }

    /**
     * This method is doing setup for transition enter transistion like changebounds_with_arcmotion animation
     */
    private void setupEnterTransition() {
        // The enter transition is inflated from a resource and set as the window's shared-element
        // enter transition on API 21+. Its listener waits for the transition's end to swap the
        // moving icon for the circular reveal.
        Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.changebounds_with_arcmotion);
        // Check if the API supports such functionality
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(transition);
        }

        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition arg0) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself first, so the icon is hidden and the reveal runs
                // only once per transition.
                transition.removeListener(this);
                hideAnimationIcon();
                startCircularReveal();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }
        });
    }

    /**
     * This method sets up a delayed fade as the return transition
     */
    private void setupReturnTransition() {
        // The return transition is a fade whose start delay and duration both equal the medium
        // animation duration, so it starts one medium duration after the return begins and lasts
        // as long again.
        Fade returnTransition = new Fade();
        // Check if the API supports such functionality
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setReturnTransition(returnTransition);
        }
        returnTransition.setDuration(getResources().getInteger(R.integer.anim_duration_medium));
        returnTransition.setStartDelay(getResources().getInteger(R.integer.anim_duration_medium));
        returnTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // The listener removes itself as soon as the fade starts and does nothing else.
                transition.removeListener(this);
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }
        });
    }

    private void scheduleSubjectLoad() {
        // Load the subjects only after the enter transition has had time to run (delayed by 600ms)
        headerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SubjectListLoadTask().execute();
            }
        }, 600L);
    }

    @Override
    public void onDontShowAgainChanged(boolean visibility) {
        // visibility is inverted: true means the popup's don't-show-again choice is set, so
        // auto-show is turned off.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", !visibility, this);
    }

    @Override
    public void onHelpDismissed() {
        // Closing the popup turns off auto-show; the help icon in onClick turns it back on.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, this);
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {
        // Only the sync button's request showed a progress dialog, so only its failure dismisses
        // one; a failed background request leaves the badge as it was.
        ApiEndpoint requestType = requestItem.getEndpoint();
        switch (requestType) {
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                AppUtils.dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        ApiEndpoint requestType = requestItem.getEndpoint();
        switch (requestType) {
            case USER_GET_SYNC_SETTING:
            case USER_GET_SYNC_SETTING_ACTIONBAR:
                // Both sync endpoints share SyncSettingsTask; the endpoint passed in decides
                // whether it ends by updating the badge or by opening the sync screen. The
                // response text is passed through getTitle().
                new SyncSettingsTask(requestType).execute(requestItem.getTitle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onHelpNext(boolean shouldHideHelp) {
        // Choosing to hide help sets the skip flag and turns off auto-show. The tour itself still
        // advances below.
        if (shouldHideHelp) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_curriculum", true, this);
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, this))
                PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, this);
        }
        // The step count depends on connectivity: offline the tour has steps 1 to 5, online 1 to
        // 6. One step past the last, control passes to the selected page's own tour when that page
        // is a CourseStructure. For example, online, step 6 becomes 7 and the page tour starts;
        // offline, step 5 becomes 6 and the same happens. Calls after that match nothing and do
        // nothing.
        helpStep = helpStep + 1;

        if (!AppUtils.isOnline(this)) {
            if (helpStep != 0 && helpStep <= HELP_REVISION_LIST) {
                showHelpSequence();
            }
            if (helpStep == HELP_REVISION_LIST + 1) {
                CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
                Fragment mFragment = adapter.getItem(mTabLayoutSubject.getSelectedTabPosition());
                if (mFragment instanceof CourseStructure) {
                    ((CourseStructure) mFragment).showHelpTour();
                }
            }
        } else {
            if (helpStep != 0 && helpStep <= HELP_SAVEDVIDEO_LIST) {
                showHelpSequence();
            }
            if (helpStep == HELP_SAVEDVIDEO_LIST + 1) {
                CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
                Fragment mFragment = adapter.getItem(mTabLayoutSubject.getSelectedTabPosition());
                if (mFragment instanceof CourseStructure) {
                    ((CourseStructure) mFragment).showHelpTour();
                }
            }
        }
    }

    /**
     * Stores the current subject position before finishing with the exit transition.
     */
    @Override
    public void finishAfterTransition() {
        returnPosition();
        super.finishAfterTransition();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, request code 1887 must carry a "totalDuration" long in its extras. The
        // page at the selected tab is cast to the fragment type that matches the current content
        // type, so that type must not change while the launched screen is open. Other content
        // types ignore the result.
        if (requestCode == 1887) {
            if (resultCode == RESULT_OK) {
                long totalDuration = data.getExtras().getLong("totalDuration");
                if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.REVISION_LIST) {
                    RevisionListFragment mRevisionList = (RevisionListFragment) ((CoursePagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition());
                    mRevisionList.refreshList(true, true, totalDuration);
                } else if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST) {
                    SavedVideoFragment mSavedVideoList = (SavedVideoFragment) ((CoursePagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition());
                    mSavedVideoList.loadSavedVideos(true, totalDuration);
                }
            }
        } else if (requestCode == SYNC_ACTIVITY_RESULT) {
            // Any return from the sync screen, whatever its result code, refreshes the pending
            // flags and the badge.
            refreshSyncState();
        }
    }

    /**
     * Stores the current subject position before going back.
     */
    @Override
    public void onBackPressed() {
        returnPosition();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();

        } else if (view == courseContainer) {
            // Each content-type tab follows the same pattern: ignore a tap on the type already
            // selected, store the new type in CourseController, restyle all four tabs, then
            // rebuild every subject page with that type's fragment class through
            // scheduleSubjectLoad.
            if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                return;
            }
            // Going back to course structure clears the stored module code, which onResume reads
            // when deciding which tree node to reset or refresh.
            PreferenceUtils.putString2("pref_key_selected_module_code", "", this);
            CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.COURSE_STRUCTURE);
            setTabSelected(courseContainer.getTag().toString());
            setTabUnselected(chapterTestContainer.getTag().toString());
            setTabUnselected(revisionContainer.getTag().toString());
            setTabUnselected(savedVideoContainer.getTag().toString());
            scheduleSubjectLoad();

        } else if (view == chapterTestContainer) {
            if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.CHAPTER_TEST) {
                return;
            }
            CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.CHAPTER_TEST);
            setTabUnselected(courseContainer.getTag().toString());
            setTabSelected(chapterTestContainer.getTag().toString());
            setTabUnselected(revisionContainer.getTag().toString());
            setTabUnselected(savedVideoContainer.getTag().toString());
            scheduleSubjectLoad();

        } else if (view == revisionContainer) {
            if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.REVISION_LIST) {
                return;
            }
            CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.REVISION_LIST);
            setTabSelected(revisionContainer.getTag().toString());
            setTabUnselected(courseContainer.getTag().toString());
            setTabUnselected(chapterTestContainer.getTag().toString());
            setTabUnselected(savedVideoContainer.getTag().toString());
            scheduleSubjectLoad();
        } else if (view == savedVideoContainer) {
            if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST) {
                return;
            }
            CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.SAVEDVIDEO_LIST);
            setTabSelected(savedVideoContainer.getTag().toString());
            setTabUnselected(courseContainer.getTag().toString());
            setTabUnselected(chapterTestContainer.getTag().toString());
            setTabUnselected(revisionContainer.getTag().toString());
            scheduleSubjectLoad();

        } else if (view == dynamicTestButton) {
            // The test type is written to preferences before the welcome screen starts.
            PreferenceUtils.putString2("pref_key_test_type", TestType.TESTOMANIA.toString(), this);
            Intent i = new Intent(this, TestomaniaWelcomeActivity.class);
            startActivity(i);

        } else if (view == helpText) {
            // The help icon forces auto-show back on and restarts the tour at its first step.
            PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", true, this);
            helpStep = 1;
            showHelpSequence();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed for the whole process only when the resource flag is set.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.course_structure_fragment_container);
        // Order matters: initViews sets namedColor, which setupWindow reads for the status bar,
        // and binds every view that setClickListeners and refreshSyncState use.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupSharedElements();
        }
        setupWindow();
        setClickListeners();
        // The first subject load is delayed by the scheduled post so it does not run during the
        // enter transition.
        scheduleSubjectLoad();
        applyButtonFont();
        refreshSyncState();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog a task or the sync button left open before the activity goes
        // away.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first preference flag found true is handled, and it is cleared before anything
        // else is done. The first three branches cast the selected page to CourseStructure, so
        // they expect the course structure type to be showing.
        if (PreferenceUtils.getBoolean2("pref_key_video_completed", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_video_completed", false, this);
            String selectedModuleCode = PreferenceUtils.getString2("pref_key_selected_module_code", "", this);
            CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
            ((CourseStructure) adapter.getItem(mTabLayoutSubject.getSelectedTabPosition())).resetTree(selectedModuleCode);

        } else if (PreferenceUtils.getBoolean2("pref_key_video_state_changed", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_video_state_changed", false, this);
            String selectedModuleCode = PreferenceUtils.getString2("pref_key_selected_module_code", "", this);
            // Nothing is refreshed without a stored module code. Otherwise the state is read from
            // a key prefixed with that code, for example module M7 reads
            // "M7_pref_key_video_state", with -1 when it is absent.
            if (!selectedModuleCode.isEmpty()) {
                int state = PreferenceUtils.getInt2(String.format("%1$s_pref_key_video_state", selectedModuleCode), -1, this);
                CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
                ((CourseStructure) adapter.getItem(mTabLayoutSubject.getSelectedTabPosition())).refreshTree(state, selectedModuleCode);
            }
        } else if (PreferenceUtils.getBoolean2("pref_key_refresh_chapter", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_refresh_chapter", false, this);
            CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
            ((CourseStructure) adapter.getItem(mTabLayoutSubject.getSelectedTabPosition())).resetTree("");
        } else if (PreferenceUtils.getBoolean2("pref_key_refresh_screen", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, this);

            // A full refresh updates the sync state and reloads the chapters, with the same
            // cancel-and-replace steps used elsewhere.
            refreshSyncState();

            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                mTask = null;
            }

            mTask = new CourseContentLoadTask();
            mTask.execute();

        }

    }

    /**
     * This task loads the chapters of the selected subject and refreshes the current tab
     */
    private class CourseContentLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog shown here is dismissed in onPostExecute. A cancelled task skips
         * onPostExecute, so the code that cancels a running task dismisses the dialog itself.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), CourseStructureFragmentContainer.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and stores the stored subject's chapters for the current
            // user in CourseController. The subject code comes from preferences, so the subject
            // has to be written there before execute() is called.
            String dbName = AppUtils.getProductDbName(CourseStructureFragmentContainer.this);
            CourseController.getInstance(CourseStructureFragmentContainer.this).setChapterList(DatabaseController.getInstance(CourseStructureFragmentContainer.this).getDatabase(dbName, false)
                    .getChapters(AppUtils.getUserCode(CourseStructureFragmentContainer.this), PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", CourseStructureFragmentContainer.this)));
            return null;
        }

        @Override
        protected void onPostExecute(Void getchapter) {
            super.onPostExecute(getchapter);
            AppUtils.dismissProgressDialog();


            // Each branch sets the controller type to the value it already has and reapplies the
            // tab styling for it, then refreshes the selected page only if it is the fragment
            // class that type uses.
            if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.REVISION_LIST) {

                CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.REVISION_LIST);
                setTabUnselected(courseContainer.getTag().toString());
                setTabUnselected(chapterTestContainer.getTag().toString());
                setTabUnselected(savedVideoContainer.getTag().toString());
                setTabSelected(revisionContainer.getTag().toString());

                CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
                Fragment mFragment = adapter.getItem(mTabLayoutSubject.getSelectedTabPosition());
                if (mFragment instanceof RevisionListFragment) {
                    RevisionListFragment mRevisionList = (RevisionListFragment) ((CoursePagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition());
                    // A plain reload passes no duration; onActivityResult calls the same method
                    // with the returned duration.
                    mRevisionList.refreshList(true, false, 0);
                }
            } else if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST) {
                CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.SAVEDVIDEO_LIST);
                setTabUnselected(courseContainer.getTag().toString());
                setTabUnselected(chapterTestContainer.getTag().toString());
                setTabUnselected(revisionContainer.getTag().toString());

                setTabSelected(savedVideoContainer.getTag().toString());


                CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
                Fragment mFragment = adapter.getItem(mTabLayoutSubject.getSelectedTabPosition());
                if (mFragment instanceof SavedVideoFragment) {
                    SavedVideoFragment mSavedVideoList = (SavedVideoFragment) ((CoursePagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition());
                    mSavedVideoList.loadSavedVideos(false, 0);
                }
            } else {
                if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                    // For course structure the stored module code is cleared before the tree loads
                    // again.
                    PreferenceUtils.putString2("pref_key_selected_module_code", "", CourseStructureFragmentContainer.this);
                    CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.COURSE_STRUCTURE);
                    setTabSelected(courseContainer.getTag().toString());
                    setTabUnselected(chapterTestContainer.getTag().toString());
                    setTabUnselected(revisionContainer.getTag().toString());
                    setTabUnselected(savedVideoContainer.getTag().toString());
                } else if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.CHAPTER_TEST) {
                    CourseController.getInstance(CourseStructureFragmentContainer.this).setSelectedTab(ContentType.CHAPTER_TEST);
                    setTabUnselected(courseContainer.getTag().toString());
                    setTabSelected(chapterTestContainer.getTag().toString());
                    setTabUnselected(revisionContainer.getTag().toString());
                    setTabUnselected(savedVideoContainer.getTag().toString());
                }

                // For course structure and chapter tests, both served by CourseStructure pages,
                // the page is reloaded with the color and percentage parsed from the selected tab.
                CoursePagerAdapter adapter = (CoursePagerAdapter) mViewPager.getAdapter();
                Fragment mFragment = adapter.getItem(mTabLayoutSubject.getSelectedTabPosition());
                if (mFragment instanceof CourseStructure) {
                    ((CourseStructure) mFragment).startSubjectLoad(false, "", mSubjectProgressColor, mSubjectPercentage);
                }
            }
        }
    }

    /**
     * this task loads the subject list and builds one page per subject for the selected content type
     */
    public class SubjectListLoadTask extends AsyncTask<Void, Void, Integer> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // The subject list is built from a JSON string kept in preferences together with the
            // product database for the current user. The list is stored in the subjects field,
            // which onPostExecute and the tag loop read on the main thread.
            String jsSubjects = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", CourseStructureFragmentContainer.this);
            subjects = DatabaseController.getInstance(CourseStructureFragmentContainer.this).getDatabase(AppUtils.getProductDbName(CourseStructureFragmentContainer.this), false).getSubjects(jsSubjects, AppUtils.getUserCode(CourseStructureFragmentContainer.this), false);
            int mSelectedPosition = 0;
            String selectedSubjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", CourseStructureFragmentContainer.this);
            // The result is the index of the subject whose code matches the stored one, or 0 when
            // none matches or no code is stored. For subjects [A, B, C] with "B" stored, the
            // result is 1. The first match ends the search.
            for (int i = 0; i < subjects.size(); i++) {
                if (selectedSubjectCode.equals(subjects.get(i).getSubjectCode())) {
                    mSelectedPosition = i;
                    mSelectedSubjectTabPosition = mSelectedPosition;
                    break;
                }
            }
            return mSelectedPosition;
        }

        @Override
        protected void onPostExecute(Integer mSelectedPosition) {

            // A new adapter with new fragment instances is built on every run. Course structure
            // and chapter tests share CourseStructure pages; the other two types use their own
            // fragment classes, one page per subject in list order.
            CoursePagerAdapter mSectionsPagerAdapter = new CoursePagerAdapter(getFragmentManager());
            if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.COURSE_STRUCTURE || CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.CHAPTER_TEST) {

                for (int i = 0; i < subjects.size(); i++) {
                    TextView animationIcon = new TextView(CourseStructureFragmentContainer.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        animationIcon.setTransitionName(subjects.get(i).getSubjectCode() + "");
                    }
                    // Underscores in the display name become spaces, so "Applied_Maths" is shown
                    // as "Applied Maths"; addFragment applies the same replacement again.
                    String displayName = subjects.get(i).getSubjectDisplayName().contains("_") ? subjects.get(i).getSubjectDisplayName().replace("_", " ") : subjects.get(i).getSubjectDisplayName();
                    mSectionsPagerAdapter.addFragment(new CourseStructure(), displayName);
                }
            } else if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.REVISION_LIST) {
                for (int i = 0; i < subjects.size(); i++) {
                    String displayName = subjects.get(i).getSubjectDisplayName().contains("_") ? subjects.get(i).getSubjectDisplayName().replace("_", " ") : subjects.get(i).getSubjectDisplayName();
                    mSectionsPagerAdapter.addFragment(new RevisionListFragment(), displayName);
                }

            } else if (CourseController.getInstance(CourseStructureFragmentContainer.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST) {
                for (int i = 0; i < subjects.size(); i++) {
                    String displayName = subjects.get(i).getSubjectDisplayName().contains("_") ? subjects.get(i).getSubjectDisplayName().replace("_", " ") : subjects.get(i).getSubjectDisplayName();
                    mSectionsPagerAdapter.addFragment(new SavedVideoFragment(), displayName);
                }
            }
            // setupWithViewPager makes one tab per page using the page titles, so getTabAt(i)
            // below exists for every subject index.
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mTabLayoutSubject.setupWithViewPager(mViewPager);


            // each tab carries "code,color,name,percentage,icon" as its tag
            for (int i = 0; i < subjects.size(); i++) {
                // A subject with empty icon text gets a default glyph string, so the tag always
                // has a fifth field for setupSubjectTabs to read.
                String iconText = TextUtils.isEmpty(subjects.get(i).getSubjectIconText()) ? "\u00b1" : subjects.get(i).getSubjectIconText();
                // Builds the comma-joined record that setupSubjectTabs and updateSubjectTab split
                // on commas; the percentage is appended in its string form and parsed back with
                // Float.parseFloat.
                mTabLayoutSubject.getTabAt(i).setTag(subjects.get(i).getSubjectCode() + "," + subjects.get(i).getSubjectTextColor() + "," + subjects.get(i).getSubjectName() + "," + subjects.get(i).getPercentage() + "," + iconText);

            }
            ViewGroup hg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (hg != null) {
                // Fonts are first applied to the whole tab strip with no tab highlighted;
                // setupSubjectTabs then applies them again for the selected position.
                AppUtils.applyFontsToGroup(CourseStructureFragmentContainer.this, hg, false, 0);
            }

            // Runs on the main thread after the tabs and tags exist; it selects the stored subject
            // and starts the chapter load.
            setupSubjectTabs();
        }
    }

    /**
     * Pager adapter holding one fragment per subject
     */
    class CoursePagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

        /**
         * Parallel lists: the page and the title at the same index belong together, and
         * addFragment is the only method that appends to them.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        public void addFragment(Fragment fragment, String title) {
            // The same underscore-to-space replacement as in SubjectListLoadTask, applied to every
            // title added here.
            if (title.contains("_")) {
                title = title.replace("_", " ");
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Delegates to the default, which reports every page as unchanged; pages are replaced
            // by setting a whole new adapter, not by notifying this one.
            return super.getItemPosition(object);
        }

        /**
         * Each content type builds new pages; a per-page id keeps the pager from reattaching the
         * previous type's page that it finds under the same position.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(mFragmentList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title for the tab that setupWithViewPager creates at this position.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * this task parses the sync settings response, then updates the sync count or opens the sync screen
     */
    public class SyncSettingsTask extends AsyncTask<String, Void, Object> {

        /**
         * The endpoint is fixed when the task is constructed, and it selects what both
         * doInBackground and onPostExecute do.
         */
        ApiEndpoint endpoint;

        public SyncSettingsTask(ApiEndpoint requestType) {
            endpoint = requestType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... strings) {
            // The response is parsed off the main thread. strings[0] is the text passed in from
            // onRequestSucceeded.
            switch (endpoint) {

                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // Parsing the response updates the stored download-difference flags that the
                    // sync count is later derived from.
                    new JsonSyncParser().updateDownloadDiffFlags(strings[0], CourseStructureFragmentContainer.this);
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            switch (endpoint) {

                case USER_GET_SYNC_SETTING:
                    // The background request ends by updating the badge: shown with the count when
                    // above zero, hidden otherwise.
                    if (AppUtils.getSyncCount(CourseStructureFragmentContainer.this) > 0) {
                        syncCount.setVisibility(View.VISIBLE);
                        syncCount.setText(String.valueOf(AppUtils.getSyncCount(CourseStructureFragmentContainer.this)));
                    } else
                        syncCount.setVisibility(View.GONE);
                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // The sync button's request ends by closing its progress dialog and opening
                    // the sync screen for a result. Its return reaches refreshSyncState, which,
                    // when online, sends the background request again so the badge catches up.
                    AppUtils.dismissProgressDialog();
                    Intent intent = new Intent(CourseStructureFragmentContainer.this, SynchronizeActivity.class);
                    startActivityForResult(intent, SYNC_ACTIVITY_RESULT);
                    break;
                default:
                    break;
            }
        }
    }
}
