/*
 * Hosts one subject's learning screen, with tabs for course structure, chapter tests, notes and
 * paper sets, the revision list and saved videos, plus a horizontal strip for switching subjects.
 * onCreate builds the views, sets up the window and click routing, then checks pending sync state;
 * 600 ms later a background task loads the subjects from the product database, and RefreshTask
 * loads that subject's chapters into CourseController before telling the visible fragment to
 * redraw. The selected tab is held in CourseController, and preference keys such as the subject
 * code, the selected chapter code and the subject-click flag are shared with the hosted fragments.
 * The fragments report back through the course navigation, download status, view click and popup
 * callbacks, while results from the player (request 1887) and the sync screen arrive through
 * onActivityResult.
 */
package com.quanenia.robomateplus.learning;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.quanenia.roboassessment.testomania.TestomaniaWelcomeActivity;
import com.quanenia.robomateplus.SynchronizeActivity;
import com.quanenia.robomateplus.circularslider.LinkSlideShowDialog;
import com.quanenia.robomateplus.listener.ViewClickListener;
import com.quanenia.robomateplus.util.NamedColor;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.handler.SharedElementLayoutCallback;
import com.quanenia.robomateplus.learning.adapter.CourseHeaderTabAdapter;
import com.quanenia.robomateplus.learning.fragments.ChapterTestFragment;
import com.quanenia.robomateplus.learning.fragments.CourseStructure;
import com.quanenia.robomateplus.learning.fragments.CourseStructureTab;
import com.quanenia.robomateplus.learning.fragments.RevisionListFragment;
import com.quanenia.robomateplus.learning.fragments.SavedVideoFragment;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Chapter;
import app.exam.model.CourseModule;
import app.exam.model.LearningContent;
import app.exam.model.SubTopic;
import app.exam.model.Subject;
import app.exam.model.TopicInfo;
import app.sync.JsonSyncParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lorritra.WebViewActivity;
import lorritra.popup.PopupListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.ContentType;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.TestType;
import lorritra.sparkButton.SparkButton;

/**
 * Implements five callback interfaces, so the hosted fragments, the subject strip and the help
 * popup all report to this one activity, and it in turn moves work between fragments, preferences
 * and CourseController. It extends YouTubeBaseActivity instead of a plain Activity.
 */
public class RoboCurriculumActivity extends YouTubeBaseActivity implements View.OnClickListener, CourseStructure.CourseNavigationListener, CourseStructureTab.DownloadStatusListener, ViewClickListener, PopupListener {

    TextView backButton;
    TextView titleText;
    TextView subjectsDropdown;
    Button dynamicTestButton;
    LinearLayout courseTabLayout;
    LinearLayout testTabLayout;
    LinearLayout notesTabLayout;
    LinearLayout revisionTabLayout;
    LinearLayout downloadsTabLayout;
    protected RecyclerView subjectRecyclerView;
    protected CourseHeaderTabAdapter subjectAdapter;
    /**
     * Filled on a background thread by the task started in initViews and then read on the main
     * thread in onPostExecute and onViewClick. It stays null until that task has finished.
     */
    ArrayList<Subject> subjects;
    /**
     * Text color string of the selected subject. It is set by the initial load when a subject code
     * matches, and again by every accepted subject click. Whitespace is stripped before parsing,
     * and a null or unparsable value drops into the fixed fallback color in each catch block.
     */
    private String mSubjectColor;
    /**
     * Completion percentage of the selected subject, handed to the refresh listener together with
     * mSubjectColor.
     */
    private float mPercentage;

    /**
     * Read from the launching intent's "sample" extra. onViewClick overwrites its color, so the
     * later header reveal, status bar and icon pick up the newly chosen subject's color.
     */
    NamedColor subjectInfo;

    /**
     * Set through setFragmentRefreshListener. RefreshTask and the course, test and notes tab
     * clicks call it with no null check, so a listener has to be registered before any of those
     * run.
     */
    private FragmentRefreshListener fragmentRefreshListener;
    /**
     * Static, so one reference is shared across instances of this activity. onDestroy clears it
     * only when the view belongs to the instance being destroyed.
     */
    public static SparkButton coinContainer;

    /**
     * Holds only the latest RefreshTask. A new subject click or an onResume refresh replaces the
     * reference without stopping a task that is still running.
     */
    private RefreshTask mTask;

    TextView helpButton;

    TextView syncText;
    TextView syncCount;

    RelativeLayout syncContainer;
    private SharedElementLayoutCallback mSharedElementCallback;
    /**
     * The help step constants set the tour order from 1 to 6. showHelpOverlay maps each value to
     * an anchor view, and onHelpNext moves forward through them.
     */
    private final int HELP_SYNC=1;
    private final int HELP_COURSE_STRUCTURE=2;
    private final int HELP_TEST=3;
    private final int HELP_REVISION_LIST=4;
    private final int HELP_SAVED_LECTURES=5;
    private final int HELP_SUBJECTS=6;
    /**
     * Current help tour step. It starts at 1 and the help button resets it to 1.
     */
    int helpStep = 1;
    /**
     * Gets one entry in onCreate that records when the page was viewed.
     */
    Map<String , Object> analyticsData = new HashMap<>();
    LinearLayout curriculumContainer;
    LinearLayout revisionContainer;
    LinearLayout savedVideoContainer;

    RelativeLayout headerContainer;
    TextView animationIcon;
    RelativeLayout revealContainer;
    LinearLayout revealShow;
    /**
     * Request code for SynchronizeActivity. When that screen returns, onActivityResult runs
     * uploadPendingData again whatever the result code.
     */
    private final int SYNC_ACTIVITY_RESULT = 0;


    /**
     * Marks a tab as active with the selected color and the bold font. Each call also resets
     * "isVideoAccessServiceCalled" to false, so changing the highlighted tab clears that flag as
     * well.
     */
    private void styleSelectedTab(TextView tab) {
        tab.setTextColor(getResources().getColor(R.color.robo_cur_subject_tab_selected_color));
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, tab, getResources().getString(R.string.opensans_bold_3));
        PreferenceUtils.putBoolean2("isVideoAccessServiceCalled", false, RoboCurriculumActivity.this);
    }

    /**
     * Styles an inactive tab with the non-selected color and the regular font. Unlike
     * styleSelectedTab, it touches no preferences.
     */
    private void styleUnselectedTab(TextView tab) {
        tab.setTextColor(getResources().getColor(R.color.robo_cur_tab_non_selected_text_color));
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, tab, getResources().getString(R.string.opensans_regular_2));
    }

    /**
     * Reached through onTabRequested. It colors the status bar and then swaps the fragment in the
     * fragment2 container for a new one that matches the requested content type.
     */
    private void showSubjectFragment(ContentType type)
    {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            try {
                // Strips whitespace before parsing, so "#AA BB CC" becomes "#AABBCC". A null color
                // gives a NullPointerException and a bad format gives IllegalArgumentException,
                // and both fall through to the fallback color.
                window.setStatusBarColor(Color.parseColor(mSubjectColor.replaceAll("\\s","")));
            }catch (Exception e){
                window.setStatusBarColor(Color.parseColor(("#478fcc")));
            }
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Any of the four known fragment types found in fragment2 is queued for removal in the
        // same transaction that then places the new fragment there.
        Fragment fragment2 = fragmentManager.findFragmentById(R.id.fragment2);
        if (fragment2 != null && fragment2 instanceof RevisionListFragment) {
            fragmentTransaction.remove(fragment2);
        }

        if (fragment2 != null && fragment2 instanceof CourseStructureTab) {
            fragmentTransaction.remove(fragment2);
        }
        if (fragment2 != null && fragment2 instanceof SavedVideoFragment) {
            fragmentTransaction.remove(fragment2);
        }
        if (fragment2 != null && fragment2 instanceof ChapterTestFragment) {
            fragmentTransaction.remove(fragment2);
        }


        // Only CHAPTER_TEST gets a ChapterTestFragment. Every other type, such as COURSE_STRUCTURE
        // or NOTES_PAPER_SETS, gets a CourseStructureTab, which is expected to read the selected
        // tab from CourseController.
        Fragment newFragment= type == ContentType.CHAPTER_TEST ? new ChapterTestFragment() : new CourseStructureTab();

        fragmentTransaction.replace(R.id.fragment2,newFragment);

        // commit() schedules the transaction. The new fragment is attached on a later pass of the
        // main thread, not before this method returns.
        fragmentTransaction.commit();


    }

    /**
     * Implemented by whichever fragment registers itself. It receives the subject color and
     * percentage each time the course, test or notes content has to be rebuilt.
     */
    public static interface FragmentRefreshListener{
        void refresh( String subjectColor , float percentage);
    }

    /**
     * Binds every view, applies the subject's color to the header and starts the delayed subject
     * load. onCreate calls it right after setContentView because every findViewById here needs
     * that layout.
     */
    private void initViews() {

        // Setting COURSE_STRUCTURE before anything loads makes the first RefreshTask take its
        // course branch, which matches the course tab highlighted further down.
        CourseController.getInstance(RoboCurriculumActivity.this).setSelectedTab(ContentType.COURSE_STRUCTURE);

        backButton = (TextView) findViewById(R.id.robo_curriculum_tv_backbutton);
        dynamicTestButton = (Button) findViewById(R.id.btndynamictest);
        titleText = (TextView) findViewById(R.id.title);
        subjectsDropdown = (TextView) findViewById(R.id.robo_curriculum_tv_subjects_dropdown);
        LinearLayout tabContainer = (LinearLayout) findViewById(R.id.rltTabContainer);
        helpButton = (TextView) findViewById(R.id.txt_help);
        // Sets a fixed glyph string on the help button through applyTextStyle. The back button,
        // dropdown and sync views below are set the same way.
        AppUtils.applyTextStyle(RoboCurriculumActivity.this, helpButton, "Ũ" , -1 , 0 , -1);

        coinContainer = (SparkButton) findViewById(R.id.img_coin_container);
        AppUtils.applyTextStyle(RoboCurriculumActivity.this, backButton, "~" , -1 , 0 , -1);

        AppUtils.applyTextStyle(RoboCurriculumActivity.this, subjectsDropdown, "¿" , -1 , 0 , -1);


        courseTab = (TextView) findViewById(R.id.txtCourse);
        testTab = (TextView) findViewById(R.id.txtTest);
        notesTab = (TextView) findViewById(R.id.txtNotes);
        revisionTab = (TextView) findViewById(R.id.txtRevision);
        downloadsTab = (TextView) findViewById(R.id.txtDownloads);
        courseTabLayout = (LinearLayout) findViewById(R.id.lnrTabCourse);
        testTabLayout = (LinearLayout) findViewById(R.id.lnrTabTest);
        notesTabLayout = (LinearLayout) findViewById(R.id.lnrTabNotes);
        revisionTabLayout = (LinearLayout) findViewById(R.id.lnrTabRevision);
        downloadsTabLayout = (LinearLayout) findViewById(R.id.lnrTabDownloads);
        headerContainer = (RelativeLayout) findViewById(R.id.header_container);
        animationIcon = (TextView) findViewById(R.id.txtAnimationIcon);
        revealContainer = (RelativeLayout) findViewById(R.id.revealShowContainer);
        revealShow = (LinearLayout) findViewById(R.id.reveal_show);
        // getExtras() is null when the intent has no extras, so the launching screen has to supply
        // a NamedColor under "sample" or this line throws.
        subjectInfo = (NamedColor) getIntent().getExtras().getSerializable("sample");

        // From Lollipop on, the icon carries a transition name equal to the subject code so it can
        // act as a shared element, and the header is revealed after the enter transition. Older
        // versions have no such transition, so the header is shown at once on a solid
        // subject-colored background and the icon is hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String subjectcode  = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this);


            // The transition name is read from the same subject-code preference that the
            // background load and RefreshTask use, so all of them point to one subject.
            animationIcon.setTransitionName(subjectcode);

            try {
                AppUtils.applyTextStyle(RoboCurriculumActivity.this, animationIcon, subjectInfo.getName(), Color.parseColor((subjectInfo.getColor().replaceAll("\\s",""))), 0, -1);
            }catch (Exception e){
                AppUtils.applyTextStyle(RoboCurriculumActivity.this, animationIcon, subjectInfo.getName(), Color.parseColor(("#478fcc")), 0, -1);
            }
        }else{
            try {
                revealContainer.setBackgroundColor(Color.parseColor((subjectInfo.getColor().replaceAll("\\s",""))));
            }catch (Exception e){
                revealContainer.setBackgroundColor(Color.parseColor(("#478fcc")));
            }
            animationIcon.setVisibility(View.GONE);
            headerContainer.setVisibility(View.VISIBLE);
            revealShow.setBackgroundColor(Color.TRANSPARENT);

        }
        // The screen opens on the curriculum container. Revision and saved-video content live in
        // their own containers, and onClick switches between the three.
        curriculumContainer =  (LinearLayout) findViewById(R.id.curriculum_fragments_container);
        revisionContainer =  (LinearLayout) findViewById(R.id.revision_fragment_container);

        savedVideoContainer =  (LinearLayout) findViewById(R.id.savedvideo_fragment_container);

        curriculumContainer.setVisibility(View.VISIBLE);
            revisionContainer.setVisibility(View.GONE);
        savedVideoContainer.setVisibility(View.GONE);

        // Highlights the course tab to match the COURSE_STRUCTURE tab set at the top of this
        // method.
        styleSelectedTab(courseTab);
        styleUnselectedTab(testTab);
        styleUnselectedTab(notesTab);
        styleUnselectedTab(revisionTab);
        styleUnselectedTab(downloadsTab);

        if(!AppUtils.isOnline(this)) {
            hideNotesTabIfEmpty();
        }else{
            notesTabLayout.setVisibility(View.GONE);
        }

        // Horizontal, non-reversed strip of subjects. setHasFixedSize tells the RecyclerView that
        // adapter changes do not alter its own size.
        subjectRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_subject_tab);
        subjectRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subjectRecyclerView.setLayoutManager(linearLayoutManager);


        subjectAdapter = new CourseHeaderTabAdapter(RoboCurriculumActivity.this, RoboCurriculumActivity.this);

        syncText = (TextView) findViewById(R.id.txt_sync);
        AppUtils.applyTextStyle(RoboCurriculumActivity.this, syncText, "S" , getResources().getColor(R.color.white) , 0 , -1);
        // The database read is posted 600 ms after initViews and then handed to an AsyncTask, so
        // the query runs off the main thread while onPostExecute updates the views back on it.
        headerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {


                new AsyncTask<Void, Void, Integer>() {

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected Integer doInBackground(Void... params) {

                        // Stays 0 when no subject code matches. mSubjectColor and mPercentage are
                        // then left as they were, so the status bar later uses the fallback color.
                        // Example: codes [A, B, C] with the saved code B give an index of 1.
                        int selectedIndex = 0;


                        String subjectList = PreferenceUtils.getString2("pref_uservo_productvo_subjectList", "", RoboCurriculumActivity.this);
                        // The subject list comes from the product database, filtered by the saved
                        // subject-list preference and the user code.
                        subjects = DatabaseController.getInstance(RoboCurriculumActivity.this).getDatabase(AppUtils.getProductDbName(RoboCurriculumActivity.this), false).getSubjects(subjectList, AppUtils.getUserCode(RoboCurriculumActivity.this), false);
                        String subjectcode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this);

                        // Takes the first subject whose code equals the saved one exactly, so the
                        // comparison is case-sensitive, and stops there.
                        for (int i = 0; i < subjects.size(); i++) {
                            if (subjectcode.equals(subjects.get(i).getSubjectCode())) {
                                selectedIndex = i;
                                mSubjectColor = subjects.get(i).getSubjectTextColor();
                                mPercentage = subjects.get(i).getPercentage();
                                break;
                            }
                        }

                        return selectedIndex;
                    }

                    @Override
                    protected void onPostExecute(Integer selectedIndex) {
                        // Runs on the main thread. The adapter gets its data and selection before
                        // it is attached, and the strip then scrolls so the selected subject is in
                        // view.
                        subjectAdapter.setCourses(subjects);
                        subjectAdapter.setSelectedIndex(selectedIndex);
                        subjectRecyclerView.setAdapter(subjectAdapter);
                        subjectRecyclerView.smoothScrollToPosition(selectedIndex);

                        // Chapter loading starts only after the subjects are known, so RefreshTask
                        // reads the same subject code that was just matched.
                        mTask = new RefreshTask();
                        mTask.execute();

                        // The preference defaults to true, so the help tour opens on the first
                        // visit until it is dismissed or switched off.
                        if(PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, RoboCurriculumActivity.this))
                        {
                            showHelpOverlay();
                        }
                    }

                }.execute();
            }
        }, 600);


        syncCount = (TextView) findViewById(R.id.txt_sync_count);
        syncContainer = (RelativeLayout) findViewById(R.id.sync_container);

        // Gives the sync count a round badge background.
        syncCount.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_header_color), 0, 0));

        // A manual sync first fetches the user's sync configuration. When it succeeds,
        // SyncSettingTask updates the download flags and then opens SynchronizeActivity. When it
        // fails, only the progress dialog is dismissed. Offline, a toast is shown instead.
        syncContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(RoboCurriculumActivity.this)) {

                    AppUtils.showProgressDialog(getString(R.string.please_wait), RoboCurriculumActivity.this);

                    String baseUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), RoboCurriculumActivity.this);
                    // The path template is filled with the user code and product code, then put
                    // after a root URL taken from preferences, with a resource value as the
                    // default.
                    String url = String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(RoboCurriculumActivity.this), AppUtils.getUserProductCode(RoboCurriculumActivity.this));
                    final String url1 = baseUrl + url;

                    ServiceController.getInstance(RoboCurriculumActivity.this).getService().fetchUrl(url1, ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR, new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem request) {
                            AppUtils.dismissProgressDialog();
                        }
                        @Override
                        public void onRequestSucceeded(RequestItem request) {
                            SyncSettingTask settingTask = new SyncSettingTask(ApiEndpoint.USER_GET_SYNC_SETTING_ACTIONBAR);
                            // The value from request.getTitle() is passed to the task as data[0]
                            // and given to JsonSyncParser.updateDownloadDiffFlags.
                            settingTask.execute(request.getTitle());

                        }
                    });
                }
                else {
                    AppUtils.showToast(RoboCurriculumActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });


    }


    /**
     * Accepts a subject click only while "pref_key_subject_tab_click" is false. The flag is set to
     * true at once, so later clicks are ignored until RefreshTask clears it in its revision-list
     * or saved-video branch.
     */
    @Override
    public void onViewClick(View view, int position) {

        if(!PreferenceUtils.getBoolean2("pref_key_subject_tab_click", false, RoboCurriculumActivity.this)) {
            PreferenceUtils.putBoolean2("pref_key_subject_tab_click", true, RoboCurriculumActivity.this);
            // Clearing the chapter code makes onDownloadStateChanged and onMessage skip their tree
            // walks until a chapter of the new subject is chosen.
            PreferenceUtils.putString2("pref_key_selected_chapter_code", "", this);

            // Drops the fragment in fragment2 so that content from the old subject is not kept
            // while RefreshTask loads the new chapters.
            clearFragments();
            subjectAdapter.setSelectedIndex(position);
            subjectRecyclerView.smoothScrollToPosition(position);
            mSubjectColor = subjects.get(position).getSubjectTextColor();
            mPercentage = subjects.get(position).getPercentage();
            // Writes the new color into subjectInfo because the icon, revealHeader and the status
            // bar all read their color from there.
            subjectInfo.setColor(mSubjectColor);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                animationIcon.setTransitionName(subjects.get(position).getSubjectCode());

                try {
                    AppUtils.applyTextStyle(RoboCurriculumActivity.this, animationIcon, subjects.get(position).getSubjectIconText(), Color.parseColor((subjectInfo.getColor().replaceAll("\\s", ""))), 0, -1);
                } catch (Exception e) {
                    // A bad color falls back to a fixed glyph and the fallback color, not the
                    // subject's own icon text.
                    AppUtils.applyTextStyle(RoboCurriculumActivity.this, animationIcon, "±", Color.parseColor(("#478fcc")), 0, -1);
                }

                // The icon's text and color have just changed, so the shared-element callback
                // measures it again. mSharedElementCallback exists only from Lollipop on, which is
                // the only branch that uses it.
                mSharedElementCallback.remeasureView(animationIcon);

                revealHeader();

                Window window = getWindow();

                try {
                    window.setStatusBarColor(Color.parseColor((subjectInfo.getColor().replaceAll("\\s",""))));
                }catch (Exception e){
                    window.setStatusBarColor(Color.parseColor(("#478fcc")));
                }

            }else{
                try {
                    revealContainer.setBackgroundColor(Color.parseColor((subjectInfo.getColor().replaceAll("\\s",""))));
                }catch (Exception e){
                    revealContainer.setBackgroundColor(Color.parseColor(("#478fcc")));
                }
                animationIcon.setVisibility(View.GONE);
                headerContainer.setVisibility(View.VISIBLE);
                revealShow.setBackgroundColor(Color.TRANSPARENT);
            }

            // Reloads the chapter list for the chosen subject and then updates whichever tab is
            // selected.
            mTask = new RefreshTask();
            mTask.execute();

        }
    }
    public void setFragmentRefreshListener(final FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    /**
     * Removes from fragment2 whichever of the four known fragment types is there. The
     * revision_fragment and saved_video_fragment containers are left as they are.
     */
    public void clearFragments() {
        FragmentManager fm= getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment2 = fm.findFragmentById(R.id.fragment2);
        if (fragment2 != null && fragment2 instanceof RevisionListFragment) {
            ft.remove(fragment2);
        }

        if (fragment2 != null && fragment2 instanceof CourseStructureTab) {
            ft.remove(fragment2);
        }
        if (fragment2 != null && fragment2 instanceof SavedVideoFragment) {
            ft.remove(fragment2);
        }
        if (fragment2 != null && fragment2 instanceof ChapterTestFragment) {
            ft.remove(fragment2);
        }
        ft.commit();

    }

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    /**
     * Keeps the notes tab when there is at least one note or one paper set for the saved subject
     * code. Example: 0 notes and 2 paper sets leave it visible, while both null or both empty hide
     * it.
     */
    private void hideNotesTabIfEmpty() {

        String dbName = AppUtils.getProductDbName(this);
        ArrayList<LearningContent> notesList = DatabaseController.getInstance(this).getDatabase(dbName, false).getNotes(PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", this));
        ArrayList<LearningContent> paperSetList = DatabaseController.getInstance(this).getDatabase(dbName, false).getPaperSets(PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", this));
        boolean contentAvailable = false;
        if(notesList != null && notesList.size() > 0)
            contentAvailable = true;
        if(paperSetList != null && paperSetList.size() > 0)
            contentAvailable = true;

        if(!contentAvailable)
            notesTabLayout.setVisibility(View.GONE);
    }

    /**
     * Runs a circular reveal of the header in the subject's color, growing from the center of
     * reveal_show.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void revealHeader() {
        final LinearLayout myLinearLayout = (LinearLayout) findViewById(R.id.reveal_show);

// get the center for the clipping circle
        int cx = (myLinearLayout.getLeft() + myLinearLayout.getRight()) / 2;
        // Uses laid-out coordinates, so the view must already be measured. The callers run it
        // after the enter transition or on a later click. Example: a 400x200 view at (0,0) gives a
        // center of (200,100) and a radius of 400, which is larger than the distance of about 224
        // from the center to a corner, so the circle covers the whole view.
        int cy = (myLinearLayout.getTop() + myLinearLayout.getBottom()) / 2;

// get the final radius for the clipping circle
        int finalRadius = Math.max(myLinearLayout.getWidth(), myLinearLayout.getHeight());

// create the animator for this view (the start radius is zero)
        Animator anim =
                ViewAnimationUtils.createCircularReveal(myLinearLayout, cx, cy, 0, finalRadius);

        // The header container is shown before the animation starts so that the circle has
        // something visible to reveal.
        headerContainer.setVisibility(View.VISIBLE);
        try {
            myLinearLayout.setBackgroundColor(Color.parseColor((subjectInfo.getColor().replaceAll("\\s",""))));
        }catch (Exception e){
            myLinearLayout.setBackgroundColor(Color.parseColor(("#478fcc")));
        }

        // The duration comes from an integer resource, and the accelerate interpolator makes the
        // circle grow faster toward the end.
        anim.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();

        // The listener is added right after start() on the main thread, before the animation can
        // finish, so onAnimationEnd is still delivered.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // When the reveal ends, the container underneath takes the same color, so the
                    // header keeps that color after the animated layer.
                    revealContainer.setBackgroundColor(Color.parseColor((subjectInfo.getColor().replaceAll("\\s",""))));
                }catch (Exception e){
                    revealContainer.setBackgroundColor(Color.parseColor(("#478fcc")));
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
     * Fixes the orientation, window format and flags before the content is shown to the user.
     */
    private void configureWindow() {

        // Phones, and devices with portrait mode turned on, are held in sensor portrait. All
        // others are held in sensor landscape.
        if(AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        if(!getResources().getBoolean(R.bool.is_debug_enabled))
        {
            // When debug is not enabled, FLAG_SECURE blocks screenshots and keeps the window
            // content out of screen recordings and recent-apps thumbnails.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The screen stays on while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent status flag and drawing the system bar background are
            // needed for setStatusBarColor to take effect. The default color set here is replaced
            // later by the subject color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#478fcc"));
        }
    }

    /**
     * Sets the regular typeface on the title, the dynamic test button and three of the tabs.
     * onCreate calls it after initViews.
     */
    private void applyFonts() {
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, titleText, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, dynamicTestButton, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, courseTab, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, testTab, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(RoboCurriculumActivity.this, notesTab, getString(R.string.opensans_regular_2));
    }

    /**
     * Every listener set here is this activity, and onClick tells the source views apart by
     * comparing references.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        dynamicTestButton.setOnClickListener(this);
        courseTabLayout.setOnClickListener(this);
        testTabLayout.setOnClickListener(this);
        notesTabLayout.setOnClickListener(this);
        revisionTabLayout.setOnClickListener(this);
        downloadsTabLayout.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        coinContainer.setOnClickListener(this);
    }

    /**
     * Uses two transactions. The first removes the old fragment in revision_fragment and puts in a
     * new RevisionListFragment. The second takes a CourseStructureTab out of fragment2. Both are
     * committed together at the end.
     */
    private void showRevisionFragment() {

        FragmentManager fm= getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.revision_fragment);
        FragmentTransaction ft = fm.beginTransaction();


        FragmentManager fm2= getFragmentManager();
        FragmentTransaction ft2 = fm2.beginTransaction();
        Fragment fragment2 = fm2.findFragmentById(R.id.fragment2);
        if (fragment != null && fragment instanceof RevisionListFragment) {
            ft.remove(fragment);
        }

        if (fragment2 != null && fragment2 instanceof CourseStructureTab) {
            ft2.remove(fragment2);
        }

        if (fragment != null && fragment instanceof SavedVideoFragment) {
            ft.remove(fragment);
        }
        if (fragment != null && fragment instanceof ChapterTestFragment) {
            ft.remove(fragment);
        }
        ft.replace(R.id.revision_fragment, new RevisionListFragment());
        ft.commit();
        ft2.commit();

    }

    /**
     * Clears fragment2 of the four known types and puts a new SavedVideoFragment into the
     * saved_video_fragment container. All of this happens in one commit.
     */
    private void showSavedVideoFragment() {

        FragmentManager fm= getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = fm.findFragmentById(R.id.fragment2);
        if (fragment != null && fragment instanceof RevisionListFragment) {
            ft.remove(fragment);
        }

        if (fragment != null && fragment instanceof CourseStructureTab) {
            ft.remove(fragment);
        }

        if (fragment != null && fragment instanceof SavedVideoFragment) {
            ft.remove(fragment);
        }
        if (fragment != null && fragment instanceof ChapterTestFragment) {
            ft.remove(fragment);
        }
        ft.replace(R.id.saved_video_fragment, new SavedVideoFragment());
        ft.commit();
    }


    /**
     * Loads the chapters of the selected subject and refreshes the selected tab.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the database query and dismissed first thing in
            // onPostExecute, so it covers the whole load.
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), RoboCurriculumActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String dbName = AppUtils.getProductDbName(RoboCurriculumActivity.this);
            // Stores the chapters for the user and the saved subject code in CourseController. The
            // hosted fragments and the module searches in onDownloadStateChanged and onMessage
            // read this shared list.
            CourseController.getInstance(RoboCurriculumActivity.this).setChapterList(DatabaseController.getInstance(RoboCurriculumActivity.this).getDatabase(dbName, false).getChapters(AppUtils.getUserCode(RoboCurriculumActivity.this), PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", RoboCurriculumActivity.this)));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppUtils.dismissProgressDialog();
            // Which refresh happens depends on the tab held in CourseController. Revision and
            // saved-video content each refresh their own fragment, and every other tab goes
            // through the refresh listener.
            if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab()== ContentType.REVISION_LIST)
            {
                // Setting the flag back to false lets onViewClick accept subject clicks again.
                PreferenceUtils.putBoolean2("pref_key_subject_tab_click", false, RoboCurriculumActivity.this);
                styleUnselectedTab(courseTab);
                styleUnselectedTab(testTab);
                styleUnselectedTab(notesTab);
                styleUnselectedTab(downloadsTab);
                styleSelectedTab(revisionTab);
                // Looked up by container id. If nothing is attached yet, the refresh is skipped,
                // and the fragment loads its data when it is created.
                RevisionListFragment revisionListFragment = (RevisionListFragment)getFragmentManager().findFragmentById(R.id.revision_fragment);
                if(revisionListFragment != null)
                    revisionListFragment.refreshList(true ,false, 0);

            }
            else if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab()== ContentType.SAVEDVIDEO_LIST){
                PreferenceUtils.putBoolean2("pref_key_subject_tab_click", false, RoboCurriculumActivity.this);
                styleSelectedTab(downloadsTab);
                styleUnselectedTab(courseTab);
                styleUnselectedTab(testTab);
                styleUnselectedTab(notesTab);
                styleUnselectedTab(revisionTab);

                // Same as the revision branch, but for the saved-video container. A missing
                // fragment means the refresh is skipped.
                SavedVideoFragment saveVideoFragment = (SavedVideoFragment)getFragmentManager().findFragmentById(R.id.saved_video_fragment);
                if(saveVideoFragment != null)
                    saveVideoFragment.loadSavedVideos(true,0);

            }
            else{
                if (CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                    styleSelectedTab(courseTab);
                    styleUnselectedTab(testTab);
                    styleUnselectedTab(notesTab);
                    styleUnselectedTab(revisionTab);
                    styleUnselectedTab(downloadsTab);
                    // Choosing the course structure clears the saved module code, so no module
                    // from before stays selected.
                    PreferenceUtils.putString2("pref_key_selected_module_code", "", RoboCurriculumActivity.this);
                }
                else {
                    styleUnselectedTab(courseTab);
                    styleSelectedTab(testTab);
                    styleUnselectedTab(notesTab);
                    styleUnselectedTab(revisionTab);
                    styleUnselectedTab(downloadsTab);
                }
                // No null check is made, so a refresh listener must already be registered. The
                // color and percentage passed here are the values set by the last subject
                // selection.
                RoboCurriculumActivity.this.getFragmentRefreshListener().refresh(mSubjectColor , mPercentage);
                PreferenceUtils.putBoolean2("isVideoAccessServiceCalled", false, RoboCurriculumActivity.this);
            }
        }
    }

    /**
     * Puts the selected subject index into the result before finishing. On Lollipop and later the
     * overridden finishAfterTransition sets the same result again and runs the reverse
     * shared-element transition.
     */
    @Override
    public void onBackPressed() {
        setResultPosition();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
        else
            finish();
        // Runs after finish has been requested. The transaction is still committed because
        // finishing completes later on the main thread.
        clearFragments();
    }

    TextView courseTab;
    TextView testTab;
    TextView notesTab;
    TextView revisionTab;
    TextView downloadsTab;

    /**
     * The tab branches show or hide the subject strip before their early return, so tapping the
     * tab that is already active still sets the strip's visibility.
     */
    @Override
    public void onClick(View v)
    {
        if(v == backButton)
            onBackPressed();

        else if(v == courseTabLayout) {
            subjectRecyclerView.setVisibility(View.VISIBLE);
            if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.COURSE_STRUCTURE)
                return;

            // Clears the module selection, sets the tab in CourseController and removes the old
            // fragment before the refresh listener rebuilds the content. The listener reads the
            // tab, so this order matters.
            PreferenceUtils.putString2("pref_key_selected_module_code", "", this);
            CourseController.getInstance(RoboCurriculumActivity.this).setSelectedTab(ContentType.COURSE_STRUCTURE);
            clearFragments();
            RoboCurriculumActivity.this.getFragmentRefreshListener().refresh(mSubjectColor, mPercentage);
            styleSelectedTab(courseTab);
            styleUnselectedTab(testTab);
            styleUnselectedTab(notesTab);
            styleUnselectedTab(revisionTab);
            styleUnselectedTab(downloadsTab);
            curriculumContainer.setVisibility(View.VISIBLE);
            revisionContainer.setVisibility(View.GONE);
            savedVideoContainer.setVisibility(View.GONE);
        }
        else if(v == testTabLayout){
            subjectRecyclerView.setVisibility(View.VISIBLE);
            if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.CHAPTER_TEST)
                return;


            CourseController.getInstance(RoboCurriculumActivity.this).setSelectedTab(ContentType.CHAPTER_TEST);
            clearFragments();
            RoboCurriculumActivity.this.getFragmentRefreshListener().refresh(mSubjectColor, mPercentage);
            styleUnselectedTab(courseTab);
            styleSelectedTab(testTab);
            styleUnselectedTab(notesTab);
            styleUnselectedTab(revisionTab);
            styleUnselectedTab(downloadsTab);
            curriculumContainer.setVisibility(View.VISIBLE);
            revisionContainer.setVisibility(View.GONE);
            savedVideoContainer.setVisibility(View.GONE);

        }
        else if(v == notesTabLayout){
            // Notes and paper sets hide the subject strip. Every other tab shows it again.
            subjectRecyclerView.setVisibility(View.GONE);
            // Resets "bookOpen" on every tap of the notes tab, including when notes is already
            // active.
            PreferenceUtils.putBoolean2("bookOpen", false, RoboCurriculumActivity.this);
            if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.NOTES_PAPER_SETS)
                return;


            CourseController.getInstance(RoboCurriculumActivity.this).setSelectedTab(ContentType.NOTES_PAPER_SETS);
            clearFragments();
            RoboCurriculumActivity.this.getFragmentRefreshListener().refresh(mSubjectColor, mPercentage);
            styleUnselectedTab(courseTab);
            styleUnselectedTab(testTab);
            styleUnselectedTab(revisionTab);
            styleSelectedTab(notesTab);
            styleUnselectedTab(downloadsTab);
            curriculumContainer.setVisibility(View.VISIBLE);
            revisionContainer.setVisibility(View.GONE);
            savedVideoContainer.setVisibility(View.GONE);

        }
        else if(v == revisionTabLayout){
            subjectRecyclerView.setVisibility(View.VISIBLE);
            if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.REVISION_LIST)
                return;


            // Revision and saved videos do not use the refresh listener. They switch to their own
            // containers and create a fresh fragment there.
            CourseController.getInstance(RoboCurriculumActivity.this).setSelectedTab(ContentType.REVISION_LIST);
            clearFragments();
            styleUnselectedTab(courseTab);
            styleUnselectedTab(testTab);
            styleUnselectedTab(notesTab);
            styleSelectedTab(revisionTab);
            styleUnselectedTab(downloadsTab);
            showRevisionFragment();
            curriculumContainer.setVisibility(View.GONE);
            revisionContainer.setVisibility(View.VISIBLE);
            savedVideoContainer.setVisibility(View.GONE);

        }else if(v == downloadsTabLayout){
            subjectRecyclerView.setVisibility(View.VISIBLE);
            if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST)
                return;

            CourseController.getInstance(RoboCurriculumActivity.this).setSelectedTab(ContentType.SAVEDVIDEO_LIST);
            clearFragments();
            styleSelectedTab(downloadsTab);
            styleUnselectedTab(courseTab);
            styleUnselectedTab(testTab);
            styleUnselectedTab(notesTab);
            styleUnselectedTab(revisionTab);
            showSavedVideoFragment();
            curriculumContainer.setVisibility(View.GONE);
            revisionContainer.setVisibility(View.GONE);
            savedVideoContainer.setVisibility(View.VISIBLE);

        }
        else if(v == dynamicTestButton){
            // With debug enabled the button opens the Testomania flow. Otherwise a token is
            // requested, and the test opens in a WebView only if that request succeeds.
            if(getResources().getBoolean(R.bool.is_debug_enabled)) {
                startActivity(new Intent(RoboCurriculumActivity.this, TestomaniaWelcomeActivity.class));
                PreferenceUtils.putString2("pref_key_test_type", TestType.TESTOMANIA.toString(), this);

            }else{
                PreferenceUtils.putString2("pref_key_test_type", TestType.NORMAL.toString(), this);
                if (AppUtils.isNetworkConnected(RoboCurriculumActivity.this)) {

                    String username = PreferenceUtils.getString2("pref_key_user_name", "", RoboCurriculumActivity.this);
                    String password = PreferenceUtils.getString2("pref_key_user_password", "", RoboCurriculumActivity.this);

                    // Credentials come from preferences. On failure, a toast shows the request
                    // title only when it is non-empty.
                    ServiceController.getInstance(this).getService().generateToken(username,password,ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION,new RequestObserver() {
                        @Override
                        public void onRequestFailed(RequestItem request) {
                            if(request != null && request.getTitle() != null && !request.getTitle().equals("")) {
                                AppUtils.showToast(RoboCurriculumActivity.this, request.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                        }

                        @Override
                        public void onRequestSucceeded(RequestItem request) {

                                Intent dynamicTestIntent = new Intent(RoboCurriculumActivity.this, WebViewActivity.class);
                                // The token is read from preferences, not from the request object.
                                // Empty course or product codes become "0": an empty course code
                                // and product "P12" give the arguments (token, "0", "P12").
                                String token = PreferenceUtils.getString2("pref_key_user_token", "", RoboCurriculumActivity.this);
                                String courseCode = AppUtils.getCourseCode(RoboCurriculumActivity.this).isEmpty() ? "0" : AppUtils.getCourseCode(RoboCurriculumActivity.this);
                                String productCode = !AppUtils.getUserProductCode(RoboCurriculumActivity.this).isEmpty() ? AppUtils.getUserProductCode(RoboCurriculumActivity.this) : "0";
                                // The URL template comes from a preference, with a resource as the
                                // default, and takes three positional arguments in the order
                                // token, course code, product code.
                                dynamicTestIntent.putExtra("url", String.format(PreferenceUtils.getString2("pref_dynamic_test_url", getResources().getString(R.string.dynamic_test_url), RoboCurriculumActivity.this), token, courseCode, productCode));

                                dynamicTestIntent.putExtra("isbackEnabled", false);
                                dynamicTestIntent.putExtra("statusbartype", "D");
                                dynamicTestIntent.putExtra("showLoader", true);
                                dynamicTestIntent.putExtra("showHeader", "");
                                RoboCurriculumActivity.this.startActivity(dynamicTestIntent);

                        }
                    });
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
                }

            }
        }else if(v == helpButton){
            // The help button always restarts the tour from the sync step.
            helpStep = 1;
            showHelpOverlay();
        }else if(v == coinContainer){
            showRewardPopup();
        }

    }

    /**
     * Takes a sync endpoint type. In the background it updates the download flags from the fetched
     * data for both types, and then on the main thread it either refreshes the sync badge or opens
     * the sync screen.
     */
    public class SyncSettingTask extends AsyncTask<String, Void, Object> {

        ApiEndpoint syncType;

        public SyncSettingTask(ApiEndpoint syncType) {
            this.syncType = syncType;
        }

        @Override
        protected Object doInBackground(String... data) {

            switch (syncType) {
                case USER_GET_SYNC_SETTING:
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    JsonSyncParser jsonSyncParser = new JsonSyncParser();
                    // data[0] is the value passed in from request.getTitle() by the two sync
                    // fetches. Any other endpoint type skips parsing.
                    jsonSyncParser.updateDownloadDiffFlags(data[0], RoboCurriculumActivity.this);
                    break;
            }
            return null;

        }

        @Override
        protected void onPostExecute(Object aVoid) {
            switch (syncType) {
                case USER_GET_SYNC_SETTING:
                    // A count above 0 is shown in the badge, and 0 or less hides it. Example: a
                    // count of 3 makes the badge show "3".
                    if(AppUtils.getSyncCount(RoboCurriculumActivity.this) > 0) {
                        syncCount.setVisibility(View.VISIBLE);
                        syncCount.setText(String.valueOf(AppUtils.getSyncCount(RoboCurriculumActivity.this)));
                    }else {
                        syncCount.setVisibility(View.GONE);
                    }

                    break;
                case USER_GET_SYNC_SETTING_ACTIONBAR:
                    // The progress dialog opened by the sync click is closed here, right before
                    // the sync screen opens.
                    AppUtils.dismissProgressDialog();
                    Intent intent = new Intent(RoboCurriculumActivity.this, SynchronizeActivity.class);
                    // When SynchronizeActivity returns, onActivityResult sees request code 0 and
                    // checks for pending uploads again.
                    startActivityForResult(intent, SYNC_ACTIVITY_RESULT);
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }



    /**
     * The order matters: the layout must exist before initViews binds views, and uploadPendingData
     * uses syncCount, which initViews has already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            // Replaces the default uncaught-exception handler for the whole process, not only for
            // this activity, while the resource flag is on.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(RoboCurriculumActivity.this));
        }

        setContentView(R.layout.activity_robo_curriculum);
        initViews();
        configureWindow();
        setClickListeners();
        applyFonts();
        uploadPendingData();

        analyticsData.put("RoboCurriculam" , "View RoboCurriculam Page from - " + new SimpleDateFormat("dd-MM-yyy hh:mm aa").format(new Date()));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition setup creates mSharedElementCallback, which onViewClick later uses on
            // the same Lollipop-and-later path.
            setupTransitions();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog that is still open, for example while RefreshTask or a sync
        // fetch is running, before the window goes away.
        AppUtils.dismissProgressDialog();
        // Compares contexts so that destroying an older instance does not clear the shared view of
        // a newer one.
        if (coinContainer != null && coinContainer.getContext() == this) {
            coinContainer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is reset as it is read, so it acts once. refresh_screen wins, and
        // refresh_chapter is checked only when refresh_screen is false, so both being set gives
        // just the full refresh this time.
        if(PreferenceUtils.getBoolean2("pref_key_refresh_screen", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_refresh_screen", false, this);
            mTask = new RefreshTask();
            mTask.execute();
        }else if(PreferenceUtils.getBoolean2("pref_key_refresh_chapter", false, this)) {
            PreferenceUtils.putBoolean2("pref_key_refresh_chapter", false, this);

            CourseStructure fragment  = (CourseStructure)getFragmentManager().findFragmentById(R.id.course_structure_fragment);
            if(fragment != null) {
                    // An empty module code is passed when rebuilding the course structure tree.
                    fragment.resetTree("");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the video screen. RESULT_OK carries the playback state, and RESULT_CANCELED
        // only refreshes the revision or saved-video lists.
        if (requestCode == 1887) {

            if(resultCode == Activity.RESULT_OK){
                // data.getExtras() is used with no null check, so a RESULT_OK return must include
                // its extras.
                Bundle extras = data.getExtras();
                boolean isResumeVideo = extras.getBoolean("isResumeVideo");
                long resumePos = extras.getLong("resumePosition");
                int resumeWindow = extras.getInt("resumeWindow");
                String videoPath = extras.getString("url");
                boolean isRevisionAdded = extras.getBoolean("isRevisionAdded");
                ArrayList vnotedata = data.getExtras().getParcelableArrayList("vnotedata");
                long currentStatus = extras.getLong("currentStatus");
                long totalDuration = extras.getLong("totalDuration");
                boolean isOnline = extras.getBoolean("isOnline");
                String videospeedvalue=extras.getString("videospeed");
                String subtitlepath = extras.getString("subtitlepath");

                // On the course tab, an existing CourseStructureTab receives the playback result.
                // If there is none, a fresh one is put in and the result is not applied.
                if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                    FragmentManager fm= getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentById(R.id.fragment2);
                    if (fragment != null && fragment instanceof CourseStructureTab) {
                        ((CourseStructureTab) fragment).applyVideoResult(videoPath,isResumeVideo, resumePos, resumeWindow,  vnotedata , isRevisionAdded,currentStatus, totalDuration , isOnline,videospeedvalue,subtitlepath);
                    }else{
                        ft.replace(R.id.fragment2, new CourseStructureTab());
                    }
                    // The transaction is committed whether or not a replace was queued. An empty
                    // transaction leaves the fragments as they are.
                    ft.commit();
                }
                else if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.REVISION_LIST) {
                    FragmentManager fm= getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentById(R.id.revision_fragment);
                    if (fragment != null && fragment instanceof RevisionListFragment) {
                        ((RevisionListFragment) fragment).refreshList(true ,true, totalDuration);
                    }else{
                        ft.replace(R.id.revision_fragment, new RevisionListFragment());
                    }
                    ft.commit();
                }else if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST){
                    FragmentManager fm= getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentById(R.id.saved_video_fragment);
                    if (fragment != null && fragment instanceof SavedVideoFragment) {
                        ((SavedVideoFragment) fragment).loadSavedVideos(true, totalDuration);
                    }else{
                        ft.replace(R.id.saved_video_fragment, new SavedVideoFragment());
                    }
                    ft.commit();
                }

            }
            else if (resultCode == Activity.RESULT_CANCELED) {


                // Only the revision and saved-video tabs react to a cancelled playback, and both
                // reload with zeroed values. The course and test tabs are left unchanged.
                if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.REVISION_LIST) {
                    FragmentManager fm= getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentById(R.id.revision_fragment);
                    if (fragment != null && fragment instanceof RevisionListFragment) {
                        ((RevisionListFragment) fragment).refreshList(true, false, 0);
                    }else{
                        ft.replace(R.id.revision_fragment, new RevisionListFragment());
                    }
                    ft.commit();
                }else if(CourseController.getInstance(RoboCurriculumActivity.this).getSelectedTab() == ContentType.SAVEDVIDEO_LIST){
                    FragmentManager fm= getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentById(R.id.saved_video_fragment);
                    if (fragment != null && fragment instanceof SavedVideoFragment) {
                        ((SavedVideoFragment) fragment).loadSavedVideos(false,0);
                    }else{
                        ft.replace(R.id.saved_video_fragment, new SavedVideoFragment());
                    }
                    ft.commit();
                }
            }
        }
        else if(requestCode == SYNC_ACTIVITY_RESULT){
            // Runs for any result code from the sync screen, so the badge is brought up to date
            // after every visit there.
            uploadPendingData();
        }

    }

    /**
     * Marks pending uploads in preferences and then updates the sync badge, from the server when
     * online and from the local count when offline.
     */
    private void uploadPendingData() {

        //Sync upload pending flag update
        JsonSyncParser jsonSyncParser = new JsonSyncParser();
        ArrayList<Boolean> syncUploadFlagsList = jsonSyncParser.getUnsyncedDataFlags(this);

        // The flags are read by position and need at least four entries. With fewer, nothing is
        // marked and the method goes straight to the badge update.
        if(syncUploadFlagsList.size() > 3) {
            boolean isActivityUploadPending = syncUploadFlagsList.get(0);
            boolean isTestScoreUploadPending = syncUploadFlagsList.get(1);
            boolean isLectureUploadPending = syncUploadFlagsList.get(2);
            boolean isTestGroupUploadPending =syncUploadFlagsList.get(3);
            // Keys are prefixed with the user code and product code. Example: user "U1" and
            // product "P2" give "U1_P2_pref_key_activity_upload_diff", set to 1.
            if(isActivityUploadPending)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(RoboCurriculumActivity.this), AppUtils.getUserProductCode(RoboCurriculumActivity.this)), 1, this);
            if(isTestScoreUploadPending)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(RoboCurriculumActivity.this), AppUtils.getUserProductCode(RoboCurriculumActivity.this)), 1, this);
            if(isLectureUploadPending)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(RoboCurriculumActivity.this), AppUtils.getUserProductCode(RoboCurriculumActivity.this)), 1, this);
            if(isTestGroupUploadPending)
                PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(RoboCurriculumActivity.this), AppUtils.getUserProductCode(RoboCurriculumActivity.this)), 1, this);
        }

        if (AppUtils.isNetworkConnected(this)) {
            String baseUrl = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), RoboCurriculumActivity.this);
            String url = String.format(getResources().getString(R.string.service_url_user_sync_config), AppUtils.getUserCode(RoboCurriculumActivity.this), AppUtils.getUserProductCode(RoboCurriculumActivity.this));

            final String url1 = baseUrl + url;

            // A successful fetch runs SyncSettingTask with USER_GET_SYNC_SETTING, which updates
            // the flags and then the badge. A failed fetch changes nothing.
            ServiceController.getInstance(RoboCurriculumActivity.this).getService().fetchUrl(url1, ApiEndpoint.USER_GET_SYNC_SETTING, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem request) {
                }
                @Override
                public void onRequestSucceeded(RequestItem request) {
                    SyncSettingTask settingTask = new SyncSettingTask(ApiEndpoint.USER_GET_SYNC_SETTING);
                    settingTask.execute(request.getTitle());

                }
            });

        }else {

            // Offline, the badge shows the locally stored sync count at once, with no server call.
            if(AppUtils.getSyncCount(this) > 0) {
                syncCount.setVisibility(View.VISIBLE);
                syncCount.setText(String.valueOf(AppUtils.getSyncCount(this)));
            }else{
                syncCount.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1002 is handled here. Other codes go to the superclass.
        if (requestCode != 1002) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {

                // The dialog is built only at the last index, so it opens once for each callback
                // however many permissions were asked for. Example: three permissions give one
                // dialog, at i equal to 2.
                if(i == permissions.length-1) {
                    String[] preferredFeatures = this.getResources().getStringArray(R.array.feature_list_messages);
                    LinkSlideShowDialog smsOtpSendPopup = new LinkSlideShowDialog(RoboCurriculumActivity.this, R.style.CustomDialogTheme);
                    smsOtpSendPopup.showSlides(preferredFeatures, 5);
                    smsOtpSendPopup.show();
                }
            }
        }
    }

    private void setResultPosition() {
        // Puts the adapter's selected index into the result under "position" with RESULT_OK. With
        // debug enabled the index is also logged.
        final int newPosition = subjectAdapter.getSelectedIndex();
        if(getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN","position2-->"+newPosition);
        Intent result = new Intent();
        result.putExtra("position", newPosition);
        setResult(RESULT_OK, result);
    }

    private void setupTransitions() {

        // Kept in a field because onViewClick asks this callback to measure the icon again after
        // changing its text.
        mSharedElementCallback = new SharedElementLayoutCallback();
        setEnterSharedElementCallback(mSharedElementCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupSharedElementTransition();
        }
    }

    private void setupSharedElementTransition() {
        int arcMotionResId = R.transition.changebounds_with_arcmotion;
        // The shared-element enter transition is inflated from a transition resource.
        Transition transition = TransitionInflater.from(this).inflateTransition(arcMotionResId);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(transition);
        }

        transition.addListener(new Transition.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Removing the listener on the first end means the icon is hidden and the header
                // revealed only once, not again on later transitions.
                transition.removeListener(this);
                hideAnimationIcon();
                revealHeader();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
    }

    private void hideAnimationIcon(){
        animationIcon.setVisibility(View.GONE);
    }

    @Override
    public void finishAfterTransition() {
        setResultPosition();
        super.finishAfterTransition();
    }

    @Override
    public void onHelpDismissed() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, this);
    }

    /**
     * Builds one tour step: the current helpStep picks the anchor view, title and text, and the
     * popup also gets the auto-show and skip preferences. A step outside 1 to 6 leaves the view
     * null and the title and text empty.
     */
    private void showHelpOverlay() {

        boolean isHelpNeedToShow = PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, this);
        String btnText = getResources().getString(R.string.next);
        String helpText = "";
        String title = "";
        View view = null;
        int shape = 0;

        if(helpStep == HELP_SYNC)
        {
            view = syncText;
            title = getResources().getString(R.string.sync);
            helpText = getResources().getString(R.string.sync_desc);
            // The sync step passes shape 0. Every tab and strip step passes 1.
            shape = 0;
        }
        else if(helpStep == HELP_COURSE_STRUCTURE)
        {
            view = courseTabLayout;
            title = getResources().getString(R.string.course_structure);
            helpText = getResources().getString(R.string.course_structure_desc);
            shape = 1;
        }
        else if(helpStep == HELP_TEST)
        {
            view = testTabLayout;
            title = getResources().getString(R.string.test);
            helpText = getResources().getString(R.string.test_desc);
            shape = 1;
        }
        else if(helpStep == HELP_REVISION_LIST)
        {
            view = revisionTabLayout;
            title = getResources().getString(R.string.revision_list);
            helpText = getResources().getString(R.string.revision_list_desc);
            shape = 1;
        }
        else if(helpStep == HELP_SAVED_LECTURES)
        {
            view = downloadsTabLayout;
            title = getResources().getString(R.string.help_saved_lecture_title);
            helpText = getResources().getString(R.string.help_saved_lecture_desc);
            shape = 1;
        }
        else if(helpStep == HELP_SUBJECTS)
        {
            view = subjectRecyclerView;
            title = getResources().getString(R.string.subjects);
            helpText = getResources().getString(R.string.subjects_desc);
            shape = 1;
        }

        boolean isSkiped = PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_curriculum", false, this);
        AppUtils.showCustomPopup(RoboCurriculumActivity.this, view, title, btnText, helpText, false, isHelpNeedToShow , shape , this , isSkiped);

    }

    @Override
    public void onDontShowAgainChanged(boolean isShown) {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", !isShown, this);
    }

    @Override
    public void onHelpNext(boolean isSkiped) {
        // Skipping records the skip and turns off auto-show, but the step still moves forward
        // below.
        if(isSkiped) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_curriculum", true, this);
            if(PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, this))
                PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false, this);
        }

        // Offline, the step after the revision list jumps by two and passes over the
        // saved-lectures step: 4 goes to 6. Online, 4 goes to 5.
        if(helpStep == HELP_REVISION_LIST && !AppUtils.isOnline(this))
            helpStep += 2;
        else
            helpStep += 1;

        // Steps 1 to 6 show the next overlay. helpStep starts at 1 and only increases, so the zero
        // check always passes.
        if(helpStep != 0 && helpStep <= HELP_SUBJECTS)
            showHelpOverlay();

        // After the subjects step, helpStep is 7 and the course structure fragment's own tour
        // takes over. Any further advances show nothing.
        if(helpStep == HELP_SUBJECTS + 1){
            Fragment fragment = getFragmentManager().findFragmentById(R.id.course_structure_fragment);
            if(fragment != null && fragment instanceof CourseStructure){
                ((CourseStructure)fragment).showHelpTour();
            }
        }
    }

    @Override
    public void onDownloadStateChanged(final int state, final String moduleCode) {

        new AsyncTask<Void , Void ,Integer>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... params) {
                String chapterCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", RoboCurriculumActivity.this);

                // With no chapter selected, for example right after a subject change, the walk is
                // skipped but the fragment is still refreshed.
                if (!TextUtils.isEmpty(chapterCode)) {
                    for (int i = 0; i < CourseController.getInstance(RoboCurriculumActivity.this).getChapterList().size(); i++) {
                        Chapter chapter = (Chapter) CourseController.getInstance(RoboCurriculumActivity.this).getChapterList().get(i);
                        if (chapter.getChapterCode().equalsIgnoreCase(chapterCode)) {
                            // Modules can sit at three depths: chapter → topic → subtopic →
                            // module, topic → module when a topic has no subtopics, or chapter →
                            // module when the chapter has no topics.
                            if (chapter.getTopicVos() != null && chapter.getTopicVos().size() > 0) {
                                //Level 1
                                for (TopicInfo topicInfo : chapter.getTopicVos()) {

                                    // A topic's own module list is searched only when it has no
                                    // subtopics. If it has any, only the subtopics' modules are
                                    // checked.
                                    if(topicInfo.getSubTopicVoCol() != null && topicInfo.getSubTopicVoCol().size() > 0){
                                        //Level 2
                                        for(SubTopic subTopic : topicInfo.getSubTopicVoCol()){
                                            if(subTopic.getModuleVos() != null && subTopic.getModuleVos().size() > 0)
                                            {
                                                //Module
                                               for(CourseModule module : subTopic.getModuleVos()){
                                                   if(module.getModuleCode().equalsIgnoreCase(moduleCode))
                                                   {
                                                       module.setVideoDownloadState(state);
                                                       // The first match, compared without regard to case,
                                                       // gets the state, and the return ends the whole
                                                       // search.
                                                       return null;
                                                    }
                                               }
                                            }
                                        }
                                    }else
                                    {
                                        if(topicInfo.getModuleVoCol() != null && topicInfo.getModuleVoCol().size() > 0) {

                                            for (CourseModule module : topicInfo.getModuleVoCol()) {
                                                if (module.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                                    module.setVideoDownloadState(state);
                                                    return null;
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                if (chapter.getModuleVos() != null && chapter.getModuleVos().size() > 0) {
                                    for (CourseModule module : chapter.getModuleVos()) {
                                        if (module.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                            module.setVideoDownloadState(state);
                                            return null;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer integer) {

                CourseStructure fragment = (CourseStructure)getFragmentManager().findFragmentById(R.id.course_structure_fragment);
                if(fragment != null) {
                    // Runs whether or not a module matched, passing along the original state and
                    // module code.
                    fragment.refreshTree(state,moduleCode);
                }
            }
        }.execute();
    }

    @Override
    public void onMessage(final String moduleCode) {
        new AsyncTask<Void , Void ,Integer>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... params) {
                String chapterCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", RoboCurriculumActivity.this);

                if (!TextUtils.isEmpty(chapterCode)) {
                    for (int i = 0; i < CourseController.getInstance(RoboCurriculumActivity.this).getChapterList().size(); i++) {
                        Chapter chapter = (Chapter) CourseController.getInstance(RoboCurriculumActivity.this).getChapterList().get(i);
                        if (chapter.getChapterCode().equalsIgnoreCase(chapterCode)) {
                            if (chapter.getTopicVos() != null && chapter.getTopicVos().size() > 0) {
                                //Level 1
                                for (TopicInfo topicInfo : chapter.getTopicVos()) {

                                    if(topicInfo.getSubTopicVoCol() != null && topicInfo.getSubTopicVoCol().size() > 0){
                                        //Level 2
                                        for(SubTopic subTopic : topicInfo.getSubTopicVoCol()){
                                            if(subTopic.getModuleVos() != null && subTopic.getModuleVos().size() > 0)
                                            {
                                                //Module
                                                for(CourseModule module : subTopic.getModuleVos()){
                                                    if(module.getModuleCode().equalsIgnoreCase(moduleCode))
                                                    {
                                                        module.setCompleted(true);
                                                        // Only the first case-insensitive match is marked,
                                                        // and the search stops there.
                                                        return null;
                                                    }
                                                }
                                            }
                                        }
                                    }else
                                    {
                                        if(topicInfo.getModuleVoCol() != null && topicInfo.getModuleVoCol().size() > 0) {

                                            for (CourseModule module : topicInfo.getModuleVoCol()) {
                                                if (module.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                                   module.setCompleted(true);
                                                    return null;
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                if (chapter.getModuleVos() != null && chapter.getModuleVos().size() > 0) {
                                    for (CourseModule module : chapter.getModuleVos()) {
                                        if (module.getModuleCode().equalsIgnoreCase(moduleCode)) {
                                            module.setCompleted(true);
                                            return null;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer integer) {

                CourseStructure fragment = (CourseStructure)getFragmentManager().findFragmentById(R.id.course_structure_fragment);
                if(fragment != null) {
                    // Called even when no module matched or no chapter was selected.
                    fragment.resetTree(moduleCode);
                }
            }
        }.execute();
    }

    @Override
    public void onTabRequested(ContentType contentType) {


        showSubjectFragment(contentType);
    }

    private void showRewardPopup(){

        // The stat dialog is anchored to the top, offset by dimension resources, and shows the
        // reward page in a WebView.
        Dialog statDialog = AppUtils.showStatDialog(RoboCurriculumActivity.this , R.layout.gamification_popup, (ViewGroup) getWindow().getDecorView().getRootView());
        Window window = statDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.x = (int) getResources().getDimension(R.dimen.stat_dialog_x_value);
        wlp.y = (int) getResources().getDimension(R.dimen.stat_dialog_y_value);
        window.setAttributes(wlp);

        RelativeLayout gamificationContainer = (RelativeLayout) statDialog.findViewById(R.id.gamification_pop_container);
        // Gives the popup container a white rounded background, with twelve given for each of the
        // eight radius values.
        gamificationContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, new float[]{12f, 12f, 12f, 12f, 12f, 12f, 12f, 12f}, 1, Color.WHITE));

        WebView webView  = (WebView) statDialog.findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();

        // JavaScript and DOM storage are enabled for the reward page, and file access is turned
        // off.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.getJavaScriptCanOpenWindowsAutomatically();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");

        // Setting a WebViewClient makes page navigations load inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // The page URL carries the user code and product code as query parameters.
        String url="http://rewards.example/Student/RewardPoint?uc="+ AppUtils.getUserCode(RoboCurriculumActivity.this)+"&pd="+AppUtils.getUserProductCode(RoboCurriculumActivity.this)+"&type=m";
        Log.d("san", url);
        // Any exception from loadUrl is caught and its stack trace printed, so the dialog stays
        // open either way.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
