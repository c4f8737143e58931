/*
 * Shows one tab per subject, each backed by a ChapterSelectionFragment in a ViewPager, and loads
 * that subject's chapters when its tab becomes active. At start SubjectLoadTask reads the subject
 * list off the main thread, then builds the pager and tabs and tags each tab with its subject
 * code. setupSubjectTabs selects the subject remembered in preferences and starts the first
 * chapter load. Later tab changes go through handleTabSelection, which saves the subject to
 * preferences and replaces the single ChapterLoadTask kept in mTask. Leaving a tab that still has
 * selected chapters shows a confirmation dialog.
 */
package com.quanenia.roboassessment.testomania;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.resource.BoolRes;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.controller.DatabaseController;
import app.exam.model.Chapter;
import app.exam.model.Subject;

import java.util.ArrayList;
import java.util.List;

import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class TestomaniaSubjectActviity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvBack, mTvTitle;
    private TabLayout mTabLayoutSubject;
    private ViewPager mViewPager;
    private ArrayList<Subject> mSubjectsList;
    /**
     * Set on the background thread by SubjectLoadTask, then by handleTabSelection, and read by
     * setupSubjectTabs. It stays 0 when no saved subject matches.
     */
    private int mSelectedSubjectTabPosition;
    /**
     * At most one chapter load is tracked, and any running one is cancelled before a new one
     * starts.
     */
    private ChapterLoadTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The crash handler is installed only when the boolean resource enables it.
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        setContentView(R.layout.activity_testomania_chapter_selection);

        setupStatusBar();
        initViews();
        setupBackButton();
        loadSubjects();
    }

    private void setupStatusBar() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Phones get a themed status bar. Other devices are locked to sensor landscape with a
        // transparent bar. Both paths return early below Lollipop, where setStatusBarColor does
        // not exist.
        if (AppUtils.isMobileDevice(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            window.setStatusBarColor(getResources().getColor(ColorResources.content_setting_statusbar));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            window.setStatusBarColor(this.getResources().getColor(ColorResources.transparent_bg));
        }
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(ViewIds.testo_title);
        mTvBack = (TextView) findViewById(ViewIds.backbutton);
        AppUtils.applyTextStyle(TestomaniaSubjectActviity.this, mTvBack, "~", -1, 0, -1f);
        mTabLayoutSubject = (TabLayout) findViewById(ViewIds.tabs_subjects_testomania);
        mViewPager = (ViewPager) findViewById(ViewIds.viewpager_testomania);

        AppUtils.setButtonBackground(this, mTvBack, 0, ColorResources.testo_back_color, ColorResources.testo_button_pressed_color, ColorResources.transparent_bg, ColorResources.transparent_bg);

        // On non-phone devices the title container and the pager get complementary corner arrays:
        // the title uses only the first four radii and the pager only the last four.
        if (!AppUtils.isMobileDevice(this)) {
            LinearLayout tv_title_container = (LinearLayout) findViewById(ViewIds.testo_title_container);
            float[] corners = {8f, 8f, 8f, 8f, 0, 0, 0, 0};
            Drawable drawable = AppUtils.createRoundedDrawable(getResources().getColor((ColorResources.testo_back_color)), corners, 0, 0);
            tv_title_container.setBackground(drawable);

            float[] corners1 = {0, 0, 0, 0, 8f, 8f, 8f, 8f};
            Drawable drawable1 = AppUtils.createRoundedDrawable(Color.WHITE, corners1, 0, 0);
            mViewPager.setBackground(drawable1);
        }

    }

    private void setupBackButton() {
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBack) {
            finish();
        }

    }

    /**
     * Runs asynchronously, so tabs and fragments do not exist until the task's onPostExecute.
     */
    private void loadSubjects() {
        new SubjectLoadTask().execute();
    }

    private void setupSubjectTabs() {

        // With no subjects there are no tabs, so no chapter load starts and no tab listener is
        // registered.
        if (mTabLayoutSubject != null && mTabLayoutSubject.getTabCount() > 0) {
            // Selects the saved subject's tab. For example, if the saved code matched the subject
            // at index 2, tab 2 is selected here.
            TabLayout.Tab tab = mTabLayoutSubject.getTabAt(mSelectedSubjectTabPosition);
            tab.select();
            ViewGroup viewGroup = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (viewGroup != null) {
                AppUtils.applyFontsToGroup(TestomaniaSubjectActviity.this, viewGroup, true, mSelectedSubjectTabPosition);
            }
            String subjectName = tab.getText().toString();
            // The tab tag holds the subject code set in onPostExecute. Storing the code and name
            // lets the next launch reopen this subject.
            PreferenceUtils.putString2("pref_key_course_structure_subject_code", tab.getTag().toString(), TestomaniaSubjectActviity.this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectName, TestomaniaSubjectActviity.this);

            // A running load is cancelled and its progress dialog dismissed, because the dialog is
            // otherwise dismissed only in onPostExecute, which a cancelled AsyncTask never
            // reaches.
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                mTask = null;
            }

            // The listener is registered only after this initial select and load, so the first
            // selection triggers exactly one chapter load.
            mTask = new ChapterLoadTask(tab.getTag().toString());
            mTask.execute();

            // The reselect handler acts only when it receives tab 0, and reloads that tab.
            mTabLayoutSubject.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        handleTabSelection(tab);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Looks up the fragment of the tab being left, by its position in the pager
                    // adapter.
                    ChapterSelectionFragment tag = (ChapterSelectionFragment) ((SubjectPagerAdapter) mViewPager.getAdapter()).getItem(tab.getPosition());

                    // Ask before leaving a tab that still has selected chapters
                    if (tag.chapterAdapter.selectedChapters.size() > 0) {
                        // The switch has already happened when this dialog shows. Cancel reselects
                        // the old tab, which fires onTabSelected and reloads its chapters. Confirm
                        // keeps the new tab.
                        AppUtils.showConfirmDialog(TestomaniaSubjectActviity.this, TestomaniaSubjectActviity.this, "", getString(StringResources.testo_tab_change_message), getResources().getString(StringResources.yes), getResources().getString(StringResources.no), new ConfirmCallback() {
                            @Override
                            public void onCancel(Object object) {
                                tab.select();
                            }

                            @Override
                            public void onConfirm(Object object) {
                                // On confirm, the old tab's fragment is looked up again by
                                // position and its adapter's selection is reset, so stale picks do
                                // not remain when the user returns.
                                ChapterSelectionFragment tag = (ChapterSelectionFragment) ((SubjectPagerAdapter) mViewPager.getAdapter()).getItem(tab.getPosition());
                                tag.chapterAdapter.refreshSelectedItems();
                            }
                        });
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    handleTabSelection(tab);
                }
            });
        }
    }

    /**
     * Tabs without a tag are ignored. Tags are set for every tab built in
     * SubjectLoadTask.onPostExecute. The steps mirror setupSubjectTabs and also record the new
     * position.
     */
    private void handleTabSelection(TabLayout.Tab tab) {
        if (tab.getTag() != null) {
            mSelectedSubjectTabPosition = tab.getPosition();
            ViewGroup viewGroup = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (viewGroup != null) {
                AppUtils.applyFontsToGroup(TestomaniaSubjectActviity.this, viewGroup, true, mSelectedSubjectTabPosition);
            }
            String subjectName = tab.getText().toString();
            PreferenceUtils.putString2("pref_key_course_structure_subject_code", tab.getTag().toString(), TestomaniaSubjectActviity.this);
            PreferenceUtils.putString2("pref_key_course_structure_subject_display_name", subjectName, TestomaniaSubjectActviity.this);

            // Cancelling first stops a slow load for the previous subject from finishing after the
            // new one starts.
            if (mTask != null) {
                if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                    mTask.cancel(true);
                    AppUtils.dismissProgressDialog();
                }
                mTask = null;
            }

            mTask = new ChapterLoadTask(tab.getTag().toString());
            mTask.execute();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that must grow together. getItem returns the
     * fragment at a position, getCount() returns the count, and getPageTitle returns the title. Titles have
     * underscores turned into spaces, for example "Social_Studies" becomes "Social Studies".
     */
    class SubjectPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SubjectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // FragmentPagerAdapter may hand back a fragment restored by the FragmentManager
            // instead of the one passed to addFragment. Storing it keeps getItem pointing at the
            // live instance the activity talks to.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        public void addFragment(Fragment fragment, String title) {
            String subjectDispName = title;
            if (subjectDispName.contains("_"))
                subjectDispName = subjectDispName.replace("_", " ");

            mFragmentList.add(fragment);
            mFragmentTitleList.add(subjectDispName);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private class SubjectLoadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Reads the serialized subject list from preferences, loads the subjects from the
            // product database for the current user, and finds the index of the saved subject
            // code.
            String subjectCode = "";
            Integer selectedPos = 0;
            String subjectInfo = PreferenceUtils.getString2("pref_uservo_productvo_subjectList",
                    "",
                    TestomaniaSubjectActviity.this);
            mSubjectsList = DatabaseController.getInstance(TestomaniaSubjectActviity.this)
                    .getDatabase(AppUtils.getProductDbName(TestomaniaSubjectActviity.this), false)
                    .getSubjects(subjectInfo, AppUtils.getUserCode(TestomaniaSubjectActviity.this), false);
            subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", TestomaniaSubjectActviity.this);

            // The first matching subject wins, and both the return value and
            // mSelectedSubjectTabPosition stay 0 when none matches.
            for (int i = 0; i < mSubjectsList.size(); i++) {
                if (subjectCode.equals(mSubjectsList.get(i).getSubjectCode())) {
                    selectedPos = i;
                    mSelectedSubjectTabPosition = i;
                    break;
                }
            }

            return selectedPos;
        }

        @Override
        protected void onPostExecute(Integer selectedSubPos) {
            // Builds one fresh fragment per subject, with underscores in display names turned into
            // spaces for the tab titles.
            SubjectPagerAdapter subjectPagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager());

            for (int i = 0; i < mSubjectsList.size(); i++) {
                String subjectDisName = mSubjectsList.get(i).getSubjectDisplayName();
                if (subjectDisName.contains("_")) {
                    subjectDisName = mSubjectsList.get(i).getSubjectDisplayName().replace("_", " ");
                } else {
                    subjectDisName = mSubjectsList.get(i).getSubjectDisplayName();
                }
                ChapterSelectionFragment chapterSelectionFragment = new ChapterSelectionFragment();
                subjectPagerAdapter.addFragment(chapterSelectionFragment, subjectDisName);
            }

            mViewPager.setAdapter(subjectPagerAdapter);
            // setupWithViewPager creates the tabs from the adapter's page titles, so the tags must
            // be set after this call.
            mTabLayoutSubject.setupWithViewPager(mViewPager);

            for (int i = 0; i < mSubjectsList.size(); i++) {
                // Tab i and subject i share an index, so each tab's tag is that subject's code.
                mTabLayoutSubject.getTabAt(i).setTag(mSubjectsList.get(i).getSubjectCode());
            }

            ViewGroup vg = (ViewGroup) mTabLayoutSubject.getChildAt(0);
            if (vg != null) {
                AppUtils.applyFontsToGroup(TestomaniaSubjectActviity.this, vg, false, 0);
            }

            // Runs only after the tabs and tags exist, because setupSubjectTabs reads both.
            setupSubjectTabs();
        }
    }

    private class ChapterLoadTask extends AsyncTask<Void, Void, ArrayList<Chapter>> {

        String subjectCode;

        public ChapterLoadTask(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The please-wait dialog stays up until onPostExecute, or until handleTabSelection
            // cancels this task.
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), TestomaniaSubjectActviity.this);
        }

        @Override
        protected ArrayList<Chapter> doInBackground(Void... voids) {
            String productDbName = AppUtils.getProductDbName(TestomaniaSubjectActviity.this);
            return DatabaseController
                    .getInstance(TestomaniaSubjectActviity.this)
                    .getDatabase(productDbName, false)
                    .getChapters(AppUtils.getUserCode(TestomaniaSubjectActviity.this), subjectCode);
        }

        @Override
        protected void onPostExecute(ArrayList<Chapter> chapterArrayList) {
            super.onPostExecute(chapterArrayList);
            AppUtils.dismissProgressDialog();

            // The result goes to the tab selected when the load finishes, looked up by position
            // rather than by subjectCode. A superseded load is cancelled and so never reaches this
            // point.
            if (((SubjectPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition()) instanceof ChapterSelectionFragment) {
                ((ChapterSelectionFragment) ((SubjectPagerAdapter) mViewPager.getAdapter()).getItem(mTabLayoutSubject.getSelectedTabPosition())).setChapters(chapterArrayList);
            }

        }
    }

}
