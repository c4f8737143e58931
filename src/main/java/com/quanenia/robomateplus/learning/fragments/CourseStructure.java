/*
 * Shows a subject's course tree of chapters, topics, subtopics and modules, plus a search mode
 * that lists matching modules in a RecyclerView. SearchTask either queries modules for the search
 * box or clears the tree, resets every chapter's loaded and clicked flags and inflates one row per
 * chapter from the shared CourseController list. Tapping a chapter runs ChapterExpandTask, which
 * loads the chapter's topics from the database off the UI thread, builds the nested rows the first
 * time and only toggles them afterwards. Selected chapter and module codes live in
 * PreferenceUtils, and rows carry tags such as "chapter_<code>" or "module_<code>", so updateRows
 * and styleTree can restyle the tree by matching tags against those stored codes. Starting a
 * refresh cancels both tasks, and on tablets in landscape navigation goes through
 * CourseNavigationListener instead of launching activities.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.ChapterTestMobileActivity;
import com.quanenia.robomateplus.learning.ActivityCourseStructureMobile;
import com.quanenia.robomateplus.learning.RoboCourseActivity;
import com.quanenia.robomateplus.learning.RoboCurriculumActivity;
import com.quanenia.robomateplus.learning.adapter.ModuleListAdapter;
import com.robomateplus.arullearning.R;

import app.api.AppDatabase;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.exam.model.Chapter;
import app.exam.model.CourseModule;
import app.exam.model.SubTopic;
import app.exam.model.TopicInfo;

import java.util.ArrayList;
import java.util.Locale;

import lorritra.popup.PopupListener;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.ContentType;
import lorritra.lorritra.PreferenceUtils;

public class CourseStructure extends Fragment implements View.OnClickListener, ModuleListAdapter.OnModuleSelectedListener, PopupListener {

    /**
     * Text size given to every chapter, topic, subtopic and module label. setTextSize(float) reads
     * it as scaled pixels.
     */
    private int textSize = 15;
    /**
     * The search or chapter-list task currently running. startChapterRefresh replaces it, and
     * cancelRefreshTask cancels it and drops the reference.
     */
    private SearchTask mChapterRefreshTask;
    /**
     * Modules returned by the last search query. SearchTask writes it on its background thread and
     * hands it to the adapter in onPostExecute.
     */
    private ArrayList<CourseModule> moduleList;
    /**
     * Created the first time a search returns and reused for later searches, which only swap its
     * module list.
     */
    ModuleListAdapter moduleAdapter;
    View rootView;
    private LinearLayout mLinearListView;
    private EditText mEdtSearchText;
    private ImageView mSearchCloseIcon;
    ScrollView scrollView;
    RecyclerView searchResults;
    LinearLayout progressContainer;
    SearchView searchView;
    TextView searchHint;
    LinearLayout searchContainer;
    /**
     * The expand task currently running. Each new chapter tap cancels it before replacing it, so
     * at most one expansion is in flight from these call sites.
     */
    ChapterExpandTask chapterTask;
    private ProgressBar mProgressBar;
    float progressValue;
    /**
     * Colour string used to tint chapter progress bars. It starts from a resource and is replaced
     * by the refresh listener or by startSubjectLoad.
     */
    String subjectColor;
    /**
     * Only assigned on the tablet-landscape path, in onAttach and in the refresh listener, and set
     * to null in onDetach. A ClassCastException during assignment leaves it unchanged.
     */
    private CourseNavigationListener mListener;

    /**
     * Typing drives the search. Text longer than two characters starts a module search, so "ab"
     * does nothing and "abc" queries the database. Submit returns false, so the SearchView keeps
     * its own submit handling.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {

            if (newText.length() > 2) {
                startChapterRefresh(true, newText);
            }

            // Once the text is cleared, the close icon stays visible so the user can still leave
            // search mode through onClick.
            if (newText.length() < 1) {
                mSearchCloseIcon.setVisibility(View.VISIBLE);
            }

            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String arg0) {
            return false;
        }
    };

    /**
     * Left indent for module, topic and subtopic rows. onActivityCreated sets it to 50, or to 100
     * on mobile devices. Chapter rows use 0.
     */
    private int leftpadding;

    /**
     * Reads the shared CourseController list on every call, so a position indexes whatever that
     * list holds when the call is made.
     */
    private Chapter getChapter(int position) {
        return CourseController.getInstance(getActivity()).getChapterList().get(position);
    }

    /**
     * Finds the layout's views and wires the query listener. It reaches into the SearchView by its
     * internal ids to restyle the text field and to blank out the plate background and search
     * icon. It reads mLinearListView from rootView, so rootView must already be assigned, as
     * onCreateView does before calling it.
     */
    private void bindViews(View view) {

        // Default colour. refresh() or startSubjectLoad may overwrite it before chapter rows are
        // built.
        subjectColor = getResources().getString(R.string.generic_subject_color);

        scrollView = (ScrollView) view.findViewById(R.id.mainScroller);
        searchView = (SearchView) view.findViewById(R.id.searchview);
        searchView.setOnQueryTextListener(queryTextListener);
        progressContainer = (LinearLayout) view.findViewById(R.id.progressbar_container);
        mLinearListView = (LinearLayout) rootView.findViewById(R.id.linear_listview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);



        searchResults = (RecyclerView) view.findViewById(R.id.module_search_result);
        // These grey text colours are replaced again in onActivityCreated.
        mEdtSearchText = (EditText) searchView.findViewById(R.id.search_src_text);
        mEdtSearchText.setTextColor(Color.parseColor("#9c9c9c"));
        mEdtSearchText.setHintTextColor(Color.parseColor("#9c9c9c"));
        mSearchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        ImageView searchButtonIcon = (ImageView) searchView.findViewById(R.id.search_button);
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        searchHint = (TextView) view.findViewById(R.id.hint_text_search);

        // The internal SearchView parts are looked up by id and may be absent, hence the null
        // checks.
        if (searchPlate != null) {
            searchPlate.setBackgroundResource(R.drawable.trans);
        }

        if (searchButtonIcon != null) {
            searchButtonIcon.setImageResource(R.drawable.trans);
        }
    }

    /**
     * Inflates one row per module into the given container. Each row gets three tags that
     * updateRows later matches: the icon gets "downloadstate_<state>_<moduleCode>", the container
     * gets "module_<moduleCode>", and the indicator gets "viewed_" or "indicator_" plus the code.
     * A null or empty list adds nothing.
     */
    private void addModuleRows(final ArrayList<CourseModule> moduleVoCol, LinearLayout divider) {

        if (moduleVoCol != null && moduleVoCol.size() > 0) {
            for (int m = 0; m < moduleVoCol.size(); m++) {

                // Captured as a final copy so the click listener below can read the module at this
                // index.
                final int position = m;
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Activity.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.row_course_structure_with_arrow,
                        null);

                final TextView txtList = (TextView) rowView.findViewById(R.id.txtItem);
                TextView txtIcon = (TextView) rowView.findViewById(R.id.txtIcon);

                // Download state 1 shows the resume-coloured icon, 2 shows the completed-coloured
                // icon, and any other value hides the icon. The tag records which of the three
                // applies.
                if (moduleVoCol.get(m).getVideoDownloadState() == 1) {
                    txtIcon.setTag("downloadstate_started_" + moduleVoCol.get(m).getModuleCode());
                    txtIcon.setVisibility(View.VISIBLE);
                    AppUtils.applyTextStyle(getActivity(), txtIcon, "\u01a3", getResources().getColor(R.color.video_download_resume_color), Typeface.NORMAL, -1);
                } else if (moduleVoCol.get(m).getVideoDownloadState() == 2) {
                    txtIcon.setTag("downloadstate_completed_" + moduleVoCol.get(m).getModuleCode());
                    txtIcon.setVisibility(View.VISIBLE);
                    AppUtils.applyTextStyle(getActivity(), txtIcon, "\u01a0", getResources().getColor(R.color.video_download_compeleted_color), Typeface.NORMAL, -1);
                } else {
                    txtIcon.setTag("downloadstate_notstarted_" + moduleVoCol.get(m).getModuleCode());
                    txtIcon.setVisibility(View.GONE);
                }

                // A new module forces the icon visible with its own glyph. The tag still names the
                // download state, so a later download update for this code can replace the glyph.
                if (moduleVoCol.get(m).isNew()) {
                    txtIcon.setVisibility(View.VISIBLE);
                    AppUtils.applyTextStyle(getActivity(), txtIcon, "ø", getResources().getColor(R.color.red), Typeface.NORMAL, -1);
                }
                AppUtils.setViewTypeface(getActivity(), txtList, getResources().getString(R.string.opensans_regular_2));
                txtList.setMaxLines(2);
                txtList.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                txtList.setEllipsize(TextUtils.TruncateAt.END);

                final RelativeLayout linearRel = (RelativeLayout) rowView.findViewById(R.id.linear_container);
                linearRel.setTag("module_" + moduleVoCol.get(m).getModuleCode());

                TextView txtIndicator = (TextView) rowView.findViewById(R.id.txtIndicator);
                txtIndicator.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);

                // Content codes "11" and "12" each get their own indicator glyph. Every other code
                // falls through to the default glyph.
                if (moduleVoCol.get(m).getContentCode().equalsIgnoreCase("11")) {
                    AppUtils.applyTextStyle(getActivity(), txtIndicator, "ρ", getResources().getColor(R.color.course_structure_list_sub_topic_color), Typeface.NORMAL, -1);
                } else if (moduleVoCol.get(m).getContentCode().equalsIgnoreCase("12")) {
                    AppUtils.applyTextStyle(getActivity(), txtIndicator, "A", getResources().getColor(R.color.course_structure_list_sub_topic_color), Typeface.NORMAL, -1);
                } else {
                    AppUtils.applyTextStyle(getActivity(), txtIndicator, "j", getResources().getColor(R.color.course_structure_list_sub_topic_color), Typeface.NORMAL, -1);
                }
                // Completed modules start tagged "viewed_", which updateRows colours green. All
                // others start as "indicator_".
                if (moduleVoCol.get(m).isCompleted()) {
                    txtIndicator.setTag("viewed_" + moduleVoCol.get(m).getModuleCode());
                } else {
                    txtIndicator.setTag("indicator_" + moduleVoCol.get(m).getModuleCode());
                }
                txtList.setText(moduleVoCol.get(m).getModuleDisplayName());
                txtList.setTextSize(textSize);

                divider.addView(rowView);

                AppUtils.setViewTypeface(getActivity(), txtList, getString(R.string.opensans_regular_2));

                AppUtils.setButtonBackground(getActivity(), linearRel, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg,
                        R.color.transparent_bg);
                linearRel.setPadding(leftpadding, (int) getResources()
                        .getDimension(R.dimen.content_structure_chapter_padding_top), 0, (int) getResources()
                        .getDimension(R.dimen.content_structure_chapter_padding_top));

                // Module tap handler. On mobile or portrait every tap proceeds. On a tablet in
                // landscape a tap on the module already stored as selected is ignored.
                linearRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())
                                || !PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()).equalsIgnoreCase(moduleVoCol.get(position).getModuleCode())) {
                            // The selection is stored before updateTree, because updateRows reads
                            // the selected module code from preferences when it decides which
                            // "module_" row to highlight.
                            PreferenceUtils.putString2("pref_key_selected_module_code",
                                    moduleVoCol.get(position).getModuleCode(),
                                    getActivity());
                            PreferenceUtils.putString2("pref_key_selected_module_name",
                                    moduleVoCol.get(position).getModuleDisplayName(),
                                    getActivity());

                            updateTree(-1, "");
                            openModule(moduleVoCol.get(position));
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing while the fragment is detached. Otherwise it cancels both tasks and starts a
     * SearchTask: forSearch true runs a module search for query, false rebuilds the chapter list
     * and ignores query.
     */
    private void startChapterRefresh(boolean forSearch, String query) {
        if (getActivity() == null || !isAdded()) {
            // fragment is not ready, go back.
            return;
        }
        // AsyncTask.cancel makes an unfinished task skip onPostExecute, so an older refresh or
        // expansion cannot draw into the tree the new task is about to rebuild.
        cancelRefreshTask();
        cancelChapterTask();
        mChapterRefreshTask = new SearchTask(query, forSearch);
        mChapterRefreshTask.execute();
    }

    /**
     * Passes the whole chapter container to updateRows. Download state -1 only refreshes
     * selection, progress and viewed marks. Other values also update the download icons whose tag
     * ends in contentCode.
     */
    private void updateTree(int downloadstate, String contentCode) {
        updateRows(mLinearListView, contentCode, downloadstate);
    }

    /**
     * Only the mobile/portrait branch reads obj, and only for its content code. ChapterExpandTask
     * passes null only on the other branch, where obj is never touched.
     */
    private void openModule(CourseModule obj) {
        Intent intent = null;

        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
            intent = new Intent(getActivity(), ActivityCourseStructureMobile.class);
            intent.putExtra("contentTypeCode", obj.getContentCode());
            startActivity(intent);
            PreferenceUtils.putBoolean2("isVideoAccessServiceCalled", false,
                    getActivity());
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.left_out);
        } else if (AppUtils.isOnline(getActivity())) {
            if (PreferenceUtils.getString2("validityfilter", "D", getActivity())
                    .equalsIgnoreCase("v")) {
                int userVideoViewCount = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0,
                        getActivity());
                int userTestViewCount = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0,
                        getActivity());
                if (userVideoViewCount < 1 && userTestViewCount < 1) {
                    showExpiredPopup();
                } else {
                    PreferenceUtils.putBoolean2("isVideoAccessServiceCalled", false,
                            getActivity());
                    mListener.onTabRequested(ContentType.COURSE_STRUCTURE);
                }
            } else if (mListener != null) {
                mListener.onTabRequested(ContentType.COURSE_STRUCTURE);
            }
        } else if (mListener != null) {
            mListener.onTabRequested(ContentType.COURSE_STRUCTURE);
        }
    }

    /**
     * Cancels without interrupting a task that has not finished, always hides the progress
     * overlay, and forgets the task.
     */
    private void cancelRefreshTask() {
        if (mChapterRefreshTask != null
                && mChapterRefreshTask.getStatus() != AsyncTask.Status.FINISHED) {
            mChapterRefreshTask.cancel(false);
        }
        progressContainer.setVisibility(View.GONE);
        mChapterRefreshTask = null;
    }

    /**
     * Hides the overlay only when a running task was cancelled, then forgets the task.
     */
    private void cancelChapterTask() {
        if (chapterTask != null
                && chapterTask.getStatus() != AsyncTask.Status.FINISHED) {
            chapterTask.cancel(false);
            progressContainer.setVisibility(View.GONE);
        }
        chapterTask = null;
    }

    /**
     * Expands or collapses one chapter. Every caller passes the chapter's isLocked() value as
     * isCallForDownloadPercentage, so true selects the locked path: nothing is loaded or built,
     * and a lock marker is stored as the selected module. arrow and divider may be null, as in the
     * chapter-test auto-selection.
     */
    private class ChapterExpandTask extends AsyncTask<Void, Void, Void> {

        int position;
        TextView arrow;
        boolean isCallForDownloadPercentage;
        LinearLayout divider;
        /**
         * The field initializer runs when the task is constructed on the UI thread, so the subject
         * code is captured before doInBackground starts.
         */
        final String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity());


        public ChapterExpandTask(int position, TextView arrow, LinearLayout divider, boolean isCallForDownloadPercentage) {
            this.position = position;
            this.arrow = arrow;
            this.divider = divider;
            this.isCallForDownloadPercentage = isCallForDownloadPercentage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isCallForDownloadPercentage)
                progressContainer.setVisibility(View.VISIBLE);
            Log.d("SAN", "DATALOADING");
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!isCallForDownloadPercentage) {
                // Topics are loaded only while the course structure tab is selected. On the other
                // tabs the background step does nothing.
                if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                    // Topics are cached on the Chapter object. A null or empty list is fetched
                    // from the database again on the next expansion.
                    if (getChapter(position).getTopicVos() == null || getChapter(position).getTopicVos().size() == 0) {
                        AppDatabase courseDatabase = getCourseRepository();
                        ArrayList<TopicInfo> topicVoCol = courseDatabase.getTopics(
                                getChapter(position).getChapterCode(),
                                subjectCode,
                                getUserCode());
                        getChapter(position).setTopicVos(topicVoCol);
                    }

                    // Picks a default module to select. The first chapter-level module wins. The
                    // fallback below only fills in codes that are still empty.
                    ArrayList<CourseModule> moduleVoCol = getChapter(position).getModuleVos();
                    String moduleCode = "", moduleDisplayName = "";
                    if (moduleVoCol != null) {
                        if (moduleVoCol.size() > 0) {
                            moduleCode = moduleVoCol.get(0).getModuleCode();
                            moduleDisplayName = moduleVoCol.get(0).getModuleDisplayName();
                        }
                    }

                    // fall back to the first module of the first topic, then of its first sub topic
                    if (getChapter(position).getTopicVos() != null) {
                        if (getChapter(position).getTopicVos().size() > 0) {
                            ArrayList<SubTopic> subTopicVoCol = getChapter(position).getTopicVos().get(0).getSubTopicVoCol();
                            ArrayList<CourseModule> courseModuleVoCol = getChapter(position).getTopicVos().get(0).getModuleVoCol();
                            if (courseModuleVoCol != null) {
                                if (courseModuleVoCol.size() > 0) {
                                    if (moduleCode.isEmpty()) {
                                        moduleCode = courseModuleVoCol.get(0).getModuleCode();
                                        moduleDisplayName = courseModuleVoCol.get(0).getModuleDisplayName();
                                    }
                                }
                            }
                            if (subTopicVoCol != null) {
                                if (subTopicVoCol.size() > 0) {
                                    moduleVoCol = subTopicVoCol.get(0).getModuleVos();
                                    if (moduleVoCol != null) {
                                        if (moduleVoCol.size() > 0) {
                                            if (moduleCode.isEmpty()) {
                                                moduleCode = moduleVoCol.get(0).getModuleCode();
                                                moduleDisplayName = moduleVoCol.get(0).getModuleDisplayName();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The default is saved only when both code and name are non-empty, so a
                    // chapter with no modules anywhere keeps the previous selection.
                    if (!moduleCode.equalsIgnoreCase("") && !moduleDisplayName.equalsIgnoreCase("")) {
                        PreferenceUtils.putString2("pref_key_selected_module_code",
                                moduleCode,
                                getActivity());
                        PreferenceUtils.putString2("pref_key_selected_module_name",
                                moduleDisplayName,
                                getActivity());
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isCallForDownloadPercentage) {
                progressContainer.setVisibility(View.GONE);

                // Read before the selected chapter is overwritten, so the collapse branches can
                // tell whether the same chapter was tapped twice.
                String previousSelectedChapterCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity());
                PreferenceUtils.putString2("pref_key_selected_chapter_code", getChapter(position).getChapterCode(),
                        getActivity());
                PreferenceUtils.putString2("pref_key_selected_chapter_display_name", getChapter(position).getChapterDisplayName(),
                        getActivity());

                if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.COURSE_STRUCTURE) {

                    // Rows already exist, so this branch only toggles. Collapsing hides the
                    // chapter's rows. Because the selected chapter was just set to this one, the
                    // module selection is cleared exactly when the previous chapter was this
                    // chapter, e.g. previous "C1" and tapping C1 again. Expanding shows the rows
                    // and reapplies highlights through updateTree.
                    if (getChapter(position).isDataLoaded()) {
                        if (getChapter(position).isClicked()) {
                            getChapter(position).setClicked(false);
                            if (divider != null) {
                                divider.setVisibility(View.GONE);
                            }
                            if (!previousSelectedChapterCode.isEmpty()) {
                                if (PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()).equalsIgnoreCase(previousSelectedChapterCode)) {
                                    PreferenceUtils.putString2("pref_key_selected_module_code",
                                            "",
                                            getActivity());
                                }
                            }

                        } else {
                            getChapter(position).setClicked(true);
                            if (divider != null) {
                                divider.setVisibility(View.VISIBLE);
                                updateTree(-1, "");
                            }
                        }

                        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {

                        } else {
                            // Tablet in landscape: asks for the course structure pane. openModule
                            // ignores its null argument on this branch.
                            openModule(null);
                        }
                    } else {
                        // First expansion after a refresh builds the nesting: chapter divider,
                        // then chapter-level modules, then topic rows. Each topic row's own
                        // divider holds the topic's modules followed by its subtopic rows, and
                        // each subtopic row's divider holds that subtopic's modules.
                        getChapter(position).setDataLoaded(true);
                        if (getChapter(position).getModuleVos() != null) {
                            if (getChapter(position).getModuleVos().size() > 0) {
                                addModuleRows(getChapter(position).getModuleVos(), divider);
                            }
                        }
                        if (getChapter(position) != null) {
                            if (getChapter(position).getTopicVos() != null) {
                                if (getChapter(position).getTopicVos().size() > 0) {
                                    for (int t = 0; t < getChapter(position).getTopicVos().size(); t++) {

                                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                                                Activity.LAYOUT_INFLATER_SERVICE);
                                        View rowView = inflater.inflate(R.layout.row_course_structure_with_arrow,
                                                null);

                                        final TextView txtList = (TextView) rowView.findViewById(R.id.txtItem);
                                        // Topic and subtopic labels are drawn at half opacity and
                                        // get no click listener, so only module rows and the
                                        // chapter row respond to taps.
                                        txtList.setAlpha(0.50f);
                                        AppUtils.setViewTypeface(getActivity(), txtList, getResources().getString(R.string.opensans_regular_2));
                                        txtList.setMaxLines(2);
                                        txtList.setEllipsize(TextUtils.TruncateAt.END);
                                        txtList.setTextSize(textSize);
                                        txtList.setEllipsize(TextUtils.TruncateAt.END);

                                        final RelativeLayout linearRel = (RelativeLayout) rowView.findViewById(R.id.linear_container);

                                        TextView txtIndicator = (TextView) rowView.findViewById(R.id.txtIndicator);
                                        LinearLayout dynamicLinearLayout = (LinearLayout) rowView.findViewById(R.id.divider);
                                        linearRel.setPadding(leftpadding, (int) getResources()
                                                .getDimension(R.dimen.content_structure_chapter_padding_top), 0, (int) getResources()
                                                .getDimension(R.dimen.content_structure_chapter_padding_top));

                                        txtList.setText(getChapter(position).getTopicVos().get(t).getTopicDisplayName());
                                        txtList.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                                        txtIndicator.setText("T");
                                        txtIndicator.setBackground(getResources().getDrawable(R.drawable.circle_transparent_curriculam));
                                        txtIndicator.setTextColor(getResources().getColor(R.color.curriculam_tree_text_color));
                                        AppUtils.setViewTypeface(getActivity(), txtList, getString(R.string.opensans_regular_2));
                                        AppUtils.setViewTypeface(getActivity(), txtIndicator, getString(R.string.opensans_regular_2));

                                        final ArrayList<SubTopic> subTopicVoCol = getChapter(position).getTopicVos().get(t)
                                                .getSubTopicVoCol();
                                        if (getChapter(position).getTopicVos().get(t).getModuleVoCol() != null) {
                                            if (getChapter(position).getTopicVos().get(t).getModuleVoCol().size() > 0) {
                                                addModuleRows(getChapter(position).getTopicVos().get(t).getModuleVoCol(), dynamicLinearLayout);
                                            }
                                        }

                                        if (subTopicVoCol != null) {
                                            if (subTopicVoCol.size() > 0) {
                                                for (int s = 0; s < subTopicVoCol.size(); s++) {

                                                    LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(
                                                            Activity.LAYOUT_INFLATER_SERVICE);
                                                    View rowView1 = inflater1.inflate(R.layout.row_course_structure_with_arrow,
                                                            null);

                                                    TextView txtSubList = (TextView) rowView1.findViewById(R.id.txtItem);
                                                    AppUtils.setViewTypeface(getActivity(), txtSubList, getResources().getString(R.string.opensans_regular_2));
                                                    txtSubList.setMaxLines(2);
                                                    txtSubList.setEllipsize(TextUtils.TruncateAt.END);
                                                    txtSubList.setAlpha(0.50f);
                                                    txtSubList.setTextSize(textSize);
                                                    txtSubList.setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                                                    txtSubList.setEllipsize(TextUtils.TruncateAt.END);

                                                    final RelativeLayout linearRelSub = (RelativeLayout) rowView1.findViewById(R.id.linear_container);

                                                    TextView txtSubIndicator = (TextView) rowView1.findViewById(R.id.txtIndicator);
                                                    LinearLayout dynamicLinearLayout1 = (LinearLayout) rowView1.findViewById(R.id.divider);
                                                    linearRelSub.setPadding(leftpadding, (int) getResources()
                                                            .getDimension(R.dimen.content_structure_chapter_padding_top), 0, (int) getResources()
                                                            .getDimension(R.dimen.content_structure_chapter_padding_top));

                                                    txtSubList.setText(subTopicVoCol.get(s).getSubTopicDisplayName());
                                                    txtSubIndicator.setText("S");
                                                    txtSubIndicator.setBackground(getResources().getDrawable(R.drawable.circle_transparent_curriculam));
                                                    txtSubIndicator.setTextColor(getResources().getColor(R.color.curriculam_tree_text_color));
                                                    AppUtils.setViewTypeface(getActivity(), txtSubList, getString(R.string.opensans_regular_2));
                                                    AppUtils.setViewTypeface(getActivity(), txtSubIndicator, getString(R.string.opensans_regular_2));
                                                    // addModuleRows accepts a null or empty list, so
                                                    // subtopics without modules still get their row.
                                                    addModuleRows(subTopicVoCol.get(s).getModuleVos(), dynamicLinearLayout1);
                                                    dynamicLinearLayout.addView(rowView1);

                                                }
                                            }
                                        }

                                        if (divider != null) {
                                            divider.addView(rowView);
                                        }
                                    }
                                }
                            }
                        }
                        // SearchTask clears clicked on every refresh, so the first build normally
                        // takes the expand branch and shows the freshly built rows.
                        if (getChapter(position).isClicked()) {
                            getChapter(position).setClicked(false);
                            divider.setVisibility(View.GONE);
                            if (!previousSelectedChapterCode.isEmpty()) {
                                if (PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()).equalsIgnoreCase(previousSelectedChapterCode)) {
                                    PreferenceUtils.putString2("pref_key_selected_module_code",
                                            "",
                                            getActivity());
                                }
                            }


                        } else {
                            getChapter(position).setClicked(true);
                            divider.setVisibility(View.VISIBLE);
                            updateTree(-1, "");
                        }

                        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {

                        } else {
                            openModule(null);
                        }
                    }
                    // Each run on the course structure tab flips the arrow between "H" and "G".
                    // The locked path leaves the arrow alone.
                    if (arrow != null) {
                        if (arrow.getText().toString().equalsIgnoreCase("H")) {
                            AppUtils.applyTextStyle(getActivity(), arrow, "G", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        } else {
                            AppUtils.applyTextStyle(getActivity(), arrow, "H", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        }
                    }
                } else if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.CHAPTER_TEST) {
                    styleTree(mLinearListView);

                    if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {

                        Intent intent = new Intent(getActivity(), ChapterTestMobileActivity.class);
                        startActivity(intent);
                    } else {
                        mListener.onTabRequested(ContentType.CHAPTER_TEST);
                    }
                }
                PreferenceUtils.putBoolean2("pref_key_subject_tab_click", false, getActivity());
            } else {
                PreferenceUtils.putBoolean2("pref_key_subject_tab_click", false, getActivity());
                PreferenceUtils.putString2("pref_key_selected_module_code", "lock_" + getChapter(position).getChapterDisplayName(),
                        getActivity());
                PreferenceUtils.putString2("pref_key_selected_chapter_code", getChapter(position).getChapterCode(),
                        getActivity());
                PreferenceUtils.putString2("pref_key_selected_chapter_display_name", getChapter(position).getChapterDisplayName(),
                        getActivity());

                updateTree(-1, "");
                if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {

                } else {
                    mListener.onTabRequested(ContentType.COURSE_STRUCTURE);
                }
                if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.CHAPTER_TEST) {
                    styleTree(mLinearListView);
                }
            }
        }
    }

    /**
     * Opens the database named for the current product through DatabaseController. Both tasks call
     * it from their background threads.
     */
    private AppDatabase getCourseRepository() {
        String dbPath = AppUtils.getProductDbName(getActivity());
        return DatabaseController.getInstance(getActivity())
                .getDatabase(dbPath, false);
    }

    /**
     * Stored user code, or an empty string when none is saved.
     */
    private String getUserCode() {
        return PreferenceUtils.getString2("pref_uservo_usercode", "",
                getActivity());
    }

    /**
     * Shows the subscription expired pop-up.
     */
    private void showExpiredPopup() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        // The dialog cannot be dismissed by touching outside it. Only the close label or the
        // subscribe button dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        LinearLayout container = (LinearLayout) dialog
                .findViewById(R.id.subs_expired_pop_container);
        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView close = (TextView) dialog.findViewById(R.id.tvClose);

        TextView heading1 = (TextView) dialog.findViewById(R.id.heading1);
        TextView heading2 = (TextView) dialog.findViewById(R.id.heading2);
        TextView heading3 = (TextView) dialog.findViewById(R.id.heading3);
        heading3.setVisibility(View.GONE);
        Button btnSubscribeNow = (Button) dialog
                .findViewById(R.id.btn_popup_subscribe);

        container.setBackground(AppUtils.createRoundedDrawable(
                Color.WHITE, new float[]{4f, 4f,
                        4f, 4f, 4f, 4f, 4f, 4f}, 2, Color.TRANSPARENT));

        AppUtils.applyTextStyle(getActivity(), close, "x", Color.BLACK,
                Typeface.NORMAL, getResources().getDimension(R.dimen.close_button_size));

        AppUtils.setViewTypeface(getActivity(), title, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), heading1, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), heading2, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), heading3, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), btnSubscribeNow, getString(R.string.opensans_regular_2));

        AppUtils.setButtonBackground(getActivity(), btnSubscribeNow, 0, R.color.referal_dialog_color,
                R.color.referal_button_pressed, R.color.transparent_bg, R.color.transparent_bg);

        heading1.setText(getResources().getString(R.string.free_video_test_expired_popup_message));
        heading3.setVisibility(View.GONE);

        // Subscribe opens RoboCourseActivity first and then dismisses the dialog.
        btnSubscribeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoboCourse();
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs either a module search or a chapter-list rebuild. onPreExecute clears or hides the
     * views on the UI thread, doInBackground touches only data and preferences, and onPostExecute
     * builds the views.
     */
    public class SearchTask extends AsyncTask<Void, Void, String> {
        boolean forSearch;
        String query;

        SearchTask(String query, boolean forSearch) {
            this.query = query;
            this.forSearch = forSearch;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            if (forSearch) {
                final String subjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity());
                // Each search replaces moduleList. The "success" result is not read by
                // onPostExecute, which uses moduleList directly.
                moduleList = getCourseRepository().getModules(query, subjectCode, "", "", getUserCode());
                if (!moduleList.isEmpty()) {
                    return "success";
                }
            } else {
                if (CourseController.getInstance(getActivity()).getChapterList() != null) {
                    if (CourseController.getInstance(getActivity()).getChapterList().size() > 0) {
                        for (Chapter chapter : CourseController.getInstance(getActivity()).getChapterList()) {
                            // onPreExecute has already removed every row, so the loaded and
                            // clicked flags are reset. Without this, ChapterExpandTask would only
                            // toggle a divider that no longer contains rows.
                            chapter.setDataLoaded(false);
                            chapter.setClicked(false);
                        }

                        // When no chapter is stored as selected, the first chapter becomes the
                        // selection, so the tree and updateRows have a chapter to show.
                        if (TextUtils.isEmpty(PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity()))) {
                            String chapterCode = CourseController.getInstance(getActivity()).getChapterList().get(0).getChapterCode();
                            String chapterDisplayName = CourseController.getInstance(getActivity()).getChapterList().get(0).getChapterDisplayName();

                            PreferenceUtils
                                    .putString2("pref_key_selected_chapter_code", chapterCode, getActivity());
                            PreferenceUtils.putString2("pref_key_selected_chapter_display_name", chapterDisplayName,
                                    getActivity());
                        }
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            progressContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            if (forSearch) {
                // The adapter, layout manager and listener are set up once. Later searches reuse
                // the adapter with the new list.
                if (moduleAdapter == null) {
                    moduleAdapter = new ModuleListAdapter(getActivity());
                    moduleAdapter.setModules(moduleList);
                    moduleAdapter.setListener(CourseStructure.this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    searchResults.setLayoutManager(linearLayoutManager);
                    searchResults.setAdapter(moduleAdapter);
                } else {
                    moduleAdapter.setModules(moduleList);
                    moduleAdapter.notifyDataSetChanged();
                }
            } else {
                // Builds one row per chapter. Both the row container and its divider are tagged
                // "chapter_<code>". updateRows shows or hides dividers by that tag, and styleTree
                // highlights containers by it.
                for (int j = 0; j < CourseController.getInstance(getActivity()).getChapterList().size(); j++) {
                    final int index = j;
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                            Activity.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.row_course_structure_with_arrow,
                            null);

                    final TextView txtList = (TextView) rowView.findViewById(R.id.txtItem);
                    AppUtils.setViewTypeface(getActivity(), txtList, getResources().getString(R.string.opensans_regular_2));
                    txtList.setMaxLines(2);
                    txtList.setEllipsize(TextUtils.TruncateAt.END);

                    final RelativeLayout linearRel = (RelativeLayout) rowView.findViewById(R.id.linear_container);
                    final TextView arrow = (TextView) rowView.findViewById(R.id.txtIcon);
                    final TextView txtIndicator = (TextView) rowView.findViewById(R.id.txtIndicator);
                    final LinearLayout dynamicLinearLayout = (LinearLayout) rowView.findViewById(R.id.divider);

                    arrow.setVisibility(View.VISIBLE);
                    arrow.setTag("icon");

                    AppUtils.applyTextStyle(getActivity(), arrow, "H", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);

                    // Locked chapters show the lock glyph, and their arrow is tagged "icon_lock"
                    // so tree refreshes keep the lock glyph.
                    if (CourseController.getInstance(getActivity()).getChapterList().get(j).isLocked()) {
                        AppUtils.applyTextStyle(getActivity(), arrow, "l", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        arrow.setTag("icon_lock");
                    }

                    dynamicLinearLayout.setTag("chapter_" + CourseController.getInstance(getActivity()).getChapterList().get(j).getChapterCode());
                    linearRel.setPadding(0, (int) getResources()
                            .getDimension(R.dimen.content_structure_chapter_padding_top), 15, (int) getResources()
                            .getDimension(R.dimen.content_structure_chapter_padding_top));
                    // On the notes and paper sets tab, chapter rows are shown dimmed and disabled,
                    // with no arrow.
                    if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.NOTES_PAPER_SETS) {
                        arrow.setVisibility(View.GONE);
                        linearRel.setEnabled(false);
                        linearRel.setAlpha(0.70f);
                        linearRel.setAlpha(0.70f);
                        linearRel.setOnClickListener(null);
                        linearRel.setFocusableInTouchMode(false);
                        linearRel.setFocusable(false);
                    } else if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.CHAPTER_TEST) {

                        if (CourseController.getInstance(getActivity()).getChapterList().get(j).isLocked()) {
                            arrow.setVisibility(View.VISIBLE);
                        } else {
                            arrow.setVisibility(View.GONE);
                        }

                    } else if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                        AppUtils.setButtonBackground(getActivity(), linearRel, 0, R.color.transparent_bg,
                                R.color.all_selection_color, R.color.transparent_bg,
                                R.color.transparent_bg);
                    }

                    linearRel.setTag("chapter_" + CourseController.getInstance(getActivity()).getChapterList().get(j).getChapterCode());
                    txtList.setText(CourseController.getInstance(getActivity()).getChapterList().get(j).getChapterDisplayName());
                    txtList.setTextSize(textSize);
                    txtIndicator.setText("C");
                    txtIndicator.setBackground(getResources().getDrawable(R.drawable.circle_transprent_curruculam_dark));
                    txtIndicator.setTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
                    AppUtils.setViewTypeface(getActivity(), txtList, getString(R.string.opensans_bold_3));
                    AppUtils.setViewTypeface(getActivity(), txtIndicator, getString(R.string.opensans_regular_2));

                    final RelativeLayout relativeLayout = (RelativeLayout) rowView.findViewById(R.id.progress_container);
                    relativeLayout.setTag("progressContainer_" + CourseController.getInstance(getActivity()).getChapterList().get(j).getChapterCode());

                    relativeLayout.setVisibility(View.VISIBLE);

                    final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.chapter_progressbar);
                    final TextView progressText = (TextView) rowView.findViewById(R.id.chapter_progresstext);
                    progressText.setTag("progressText");
                    // Whitespace is stripped before parsing, so a colour such as "#1A 2B3C" parses
                    // as "#1A2B3C".
                    progressBar.getProgressDrawable().setColorFilter(Color.parseColor(subjectColor.replaceAll("\\s", "")), PorterDuff.Mode.SRC_IN);

                    // Locale.US guarantees a '.' separator for lastIndexOf. A trailing ".0" is
                    // dropped, so 42.0 becomes "42" while 42.5 stays "42.5".
                    String progressPercentText = String.format(Locale.US, "%.1f", CourseController.getInstance(getActivity()).getChapterList().get(j).getPercentage());

                    String decimal = progressPercentText.substring(progressPercentText.lastIndexOf(".") + 1, progressPercentText.length());
                    if (decimal.equalsIgnoreCase("0")) {
                        progressPercentText = progressPercentText.substring(0, progressPercentText.lastIndexOf("."));
                    }
                    // The bar gets the rounded integer and the label gets the trimmed value parsed
                    // back to a float.
                    AppUtils.animateProgressFloat(progressBar, Math.round(CourseController.getInstance(getActivity()).getChapterList().get(j).getPercentage()), progressText, Float.parseFloat(progressPercentText));

                    mLinearListView.addView(rowView);

                    // A one-pixel grey separator follows each chapter row.
                    View v = new View(getActivity());
                    v.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 0f));
                    v.setPadding(0, (int) getResources()
                            .getDimension(R.dimen.content_structure_chapter_padding_top), (int) getResources()
                            .getDimension(R.dimen.content_structure_chapter_padding_top), 15);

                    mLinearListView.addView(v);
                    // Each tap cancels any running expansion and starts one for this chapter. The
                    // chapter's locked flag selects the task's locked path.
                    linearRel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelChapterTask();
                            chapterTask = new ChapterExpandTask(index,
                                    arrow, dynamicLinearLayout, CourseController.getInstance(getActivity()).getChapterList().get(index).isLocked());
                            chapterTask.execute();
                        }
                    });

                    // On the course structure tab the first chapter is expanded automatically
                    // while the remaining rows are still being added. The task's UI work runs only
                    // after this loop returns.
                    if (j == 0) {
                        if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.COURSE_STRUCTURE) {
                            cancelChapterTask();
                            chapterTask = new ChapterExpandTask(0, arrow, dynamicLinearLayout, CourseController.getInstance(getActivity()).getChapterList().get(0).isLocked());
                            chapterTask.execute();
                        }
                    }
                }

                // Chapter test tab on a tablet in landscape: finds the stored chapter, or position
                // 0 when none matches, and runs the task with no arrow or divider, so it only
                // selects the chapter and requests the chapter test pane.
                if (CourseController.getInstance(getActivity()).getSelectedTab() == ContentType.CHAPTER_TEST) {
                    if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                        int selectedChapterPosition = 0;
                        for (int c = 0; c < CourseController.getInstance(getActivity()).getChapterList().size(); c++) {
                            String selectedCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity());
                            if (CourseController.getInstance(getActivity()).getChapterList().get(c).getChapterCode().equalsIgnoreCase(selectedCode)) {
                                selectedChapterPosition = c;
                                break;
                            }
                        }

                        cancelChapterTask();
                        chapterTask = new ChapterExpandTask(selectedChapterPosition, null, null, CourseController.getInstance(getActivity()).getChapterList().get(selectedChapterPosition).isLocked());
                        chapterTask.execute();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressContainer.setVisibility(View.VISIBLE);
            // Search mode swaps the chapter scroller for the results list. Refresh mode clears
            // every chapter row before the background step.
            if (forSearch) {
                scrollView.setVisibility(View.GONE);
                searchResults.setVisibility(View.VISIBLE);
            } else {
                mLinearListView.removeAllViews();
                scrollView.setVisibility(View.VISIBLE);
                searchResults.setVisibility(View.GONE);
            }

            // The search box is shown only on the course structure tab.
            switch (CourseController.getInstance(getActivity()).getSelectedTab()) {
                case COURSE_STRUCTURE:
                    searchContainer.setVisibility(View.VISIBLE);
                    break;
                case CHAPTER_TEST:
                    searchContainer.setVisibility(View.GONE);
                    break;
                case NOTES_PAPER_SETS:
                    searchContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Walks every nested ViewGroup. Any RelativeLayout whose tag contains "chapter" is cleared to
     * transparent, and the one tagged exactly "chapter_" plus the stored chapter code is
     * highlighted. TextViews whose tag contains "lock" get the lock glyph again. Chapter dividers
     * are LinearLayouts and are not touched here.
     */
    public void styleTree(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);

            if (child != null) {

                if (child instanceof ViewGroup) {
                    if (child instanceof RelativeLayout) {
                        if (child.getTag() != null) {
                            if (child.getTag().toString().contains("chapter")) {

                                child.setBackgroundColor(Color.TRANSPARENT);

                                String selectedCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity());

                                if (child.getTag().toString().equals("chapter_" + selectedCode)) {
                                    child.setBackgroundColor(Color.parseColor("#b6d8f2"));
                                }

                            }
                        }
                    }
                    styleTree((ViewGroup) child);
                } else if (child instanceof TextView) {
                    if (child.getTag() != null) {
                        if (child.getTag().toString().contains("lock")) {
                            AppUtils.applyTextStyle(getActivity(), child, "l", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the tree and refreshes rows by their tags: chapter visibility, module selection,
     * chapter progress, viewed indicators and download state icons.
     */
    public void updateRows(ViewGroup viewGroup, String contentCode, int downloadstate) {

        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);

            if (child != null) {
                if (child instanceof ViewGroup) {

                    ViewGroup vgroup = (ViewGroup) child;

                    // Every chapter divider is hidden except the one for the stored chapter code,
                    // so after any tree refresh only the selected chapter appears expanded.
                    if (child instanceof LinearLayout) {

                        if (child.getTag() != null) {
                            if (child.getTag().toString().contains("chapter")) {
                                child.setVisibility(View.GONE);
                                String selectedCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity());

                                if (child.getTag().toString().equals("chapter_" + selectedCode)) {
                                    child.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }

                    // Module rows are repainted, and only the one whose tag equals "module_" plus
                    // the stored module code keeps the highlight colour.
                    if (child instanceof RelativeLayout) {

                        if (child.getTag() != null) {
                            if (child.getTag().toString().contains("module")) {

                                child.setBackgroundColor(Color.TRANSPARENT);

                                String selectedCode = PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity());

                                if (child.getTag().toString().equals("module_" + selectedCode)) {
                                    child.setBackgroundColor(Color.parseColor("#b6d8f2"));
                                }

                            }
                        }
                        if (child.getTag() != null) {
                            // The selected chapter's progress is read from the database on the UI
                            // thread and applied to the bar and label inside this container. The
                            // label uses the same trimming, so 67.0 becomes "67%" and 67.5 becomes
                            // "67.5%".
                            if (child.getTag().toString().contains("progressContainer")) {

                                String selectedCode = PreferenceUtils.getString2("pref_key_selected_chapter_code", "", getActivity());

                                if (child.getTag().toString().equals("progressContainer_" + selectedCode)) {

                                    float val = 0;
                                    String dbPath = AppUtils.getProductDbName(getActivity());
                                    AppDatabase db = DatabaseController.getInstance(getActivity()).getDatabase(dbPath, false);
                                    val = db.getChapterProgress(PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()),
                                            selectedCode, AppUtils.getUserCode(getActivity()));

                                    for (int c = 0; c < vgroup.getChildCount(); c++) {
                                        View childViewGroup = vgroup.getChildAt(c);
                                        if (childViewGroup instanceof ProgressBar) {
                                            AppUtils.animateProgressFloat((ProgressBar) childViewGroup, Math.round(val), null, 0f);
                                        }
                                        if (childViewGroup instanceof TextView) {
                                            if (childViewGroup.getTag() != null) {
                                                if (childViewGroup.getTag().toString().contains("progressText")) {
                                                    String progressValueText = String.format(Locale.US, "%.1f", val);

                                                    String decimal = progressValueText.substring(progressValueText.lastIndexOf(".") + 1, progressValueText.length());
                                                    if (decimal.equalsIgnoreCase("0")) {
                                                        progressValueText = progressValueText.substring(0, progressValueText.lastIndexOf("."));
                                                    }
                                                    ((TextView) childViewGroup).setText(progressValueText + "%");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Recurses into every ViewGroup, including containers already restyled above,
                    // so nested topic and module rows are reached.
                    updateRows(vgroup, contentCode, downloadstate);

                } else if (child instanceof TextView) {
                    if (child.getTag() != null) {
                        if (child.getTag().toString().contains("viewed") || child.getTag().toString().contains("indicator")) {
                            // Viewed marks change only when no download state is given. The
                            // indicator tagged "indicator_" plus contentCode becomes "viewed_",
                            // then every viewed indicator turns green and the rest get the default
                            // colour. With an empty contentCode only an indicator whose module
                            // code is empty could change.
                            if (downloadstate == -1) {
                                if (child.getTag().toString().equals("indicator_" + contentCode)) {
                                    child.setTag("viewed_" + contentCode);
                                }
                                ((TextView) child).setTextColor(getResources().getColor(R.color.course_structure_list_sub_topic_color));
                                if (child.getTag().toString().trim().contains("viewed")) {
                                    ((TextView) child).setTextColor(Color.parseColor("#2db34b"));
                                }
                            }
                        } else if (child.getTag().toString().contains("progressText")) {
                            child.setBackground(null);
                            ((TextView) child).setTextColor(Color.BLACK);
                        } else if (child.getTag().toString().contains("icon")) {
                            if (child.getTag().toString().contains("lock")) {
                                AppUtils.applyTextStyle(getActivity(), child, "l", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                            } else if (((TextView) child).getText().toString().equalsIgnoreCase("H")) {
                                AppUtils.applyTextStyle(getActivity(), child, "H", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                            } else {
                                AppUtils.applyTextStyle(getActivity(), child, "G", getResources().getColor(R.color.up_down_arrow_color), Typeface.NORMAL, -1);
                            }

                        } else if (child.getTag().toString().contains("downloadstate")) {

                            // Runs only when a download state is given. Every download icon gets a
                            // transparent background, but only icons whose tag ends in contentCode
                            // change. For example, refreshTree(2, "M7") turns
                            // "downloadstate_started_M7" into "downloadstate_completed_M7" and
                            // shows the completed glyph.
                            if (downloadstate != -1) {
                                child.setBackground(getResources().getDrawable(R.drawable.transparent));
                                // State 1 moves not-started to started. State 2 moves started or
                                // not-started to completed. State 0 moves started or completed
                                // back to not-started.
                                if (downloadstate == 1) {
                                    if (child.getTag().toString().equals("downloadstate_notstarted_" + contentCode)) {
                                        child.setTag("downloadstate_started_" + contentCode);
                                    }
                                } else if (downloadstate == 2) {
                                    if (child.getTag().toString().equals("downloadstate_started_" + contentCode)) {
                                        child.setTag("downloadstate_completed_" + contentCode);
                                    }
                                    if (child.getTag().toString().equals("downloadstate_notstarted_" + contentCode)) {
                                        child.setTag("downloadstate_completed_" + contentCode);
                                    }
                                } else if (downloadstate == 0) {
                                    if (child.getTag().toString().equals("downloadstate_started_" + contentCode)
                                            || child.getTag().toString().equals("downloadstate_completed_" + contentCode)) {
                                        child.setTag("downloadstate_notstarted_" + contentCode);
                                    }
                                }

                                // The icon is hidden for not-started and shown with the matching
                                // glyph and colour for the other two states.
                                if (child.getTag().toString().equals("downloadstate_notstarted_" + contentCode)) {
                                    child.setVisibility(View.GONE);

                                } else if (child.getTag().toString().equals("downloadstate_started_" + contentCode)) {
                                    child.setVisibility(View.VISIBLE);
                                    AppUtils.applyTextStyle(getActivity(), child, "\u01a3", getResources().getColor(R.color.video_download_resume_color), Typeface.NORMAL, -1);
                                } else if (child.getTag().toString().equals("downloadstate_completed_" + contentCode)) {
                                    child.setVisibility(View.VISIBLE);
                                    AppUtils.applyTextStyle(getActivity(), child, "\u01a0", getResources().getColor(R.color.video_download_compeleted_color), Typeface.NORMAL, -1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Mobile or portrait layouts use the mobile preloader. API 21 and above use the
        // getDrawable overload that takes a theme.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.preloader_bg_mobile, null));
                mProgressBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.preloader_bg_mobile, null));
            } else {
                mProgressBar.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.preloader_bg_mobile));
                mProgressBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.preloader_bg_mobile));
            }
        }

        if (mEdtSearchText != null) {
            AppUtils.disableCopyPaste((EditText) mEdtSearchText, getActivity());
            mEdtSearchText.setTextColor(getResources()
                    .getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setHintTextColor(getResources()
                    .getColor(R.color.curriculam_tree_text_dark_color));

            mEdtSearchText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            AppUtils.setViewTypeface(getActivity(), mEdtSearchText, getResources()
                    .getString(R.string.opensans_regular_2));
        }
        if (mSearchCloseIcon != null)
            mSearchCloseIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.search_close));

        bindClickListeners();

        // Only the tablet-landscape host is cast to RoboCurriculumActivity. Its refresh callback
        // stores the colour, captures the host as the navigation listener and rebuilds the chapter
        // list.
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {

        } else {
            ((RoboCurriculumActivity) getActivity())
                    .setFragmentRefreshListener(new RoboCurriculumActivity.FragmentRefreshListener() {
                        @Override
                        public void refresh(String colorCode, float value) {
                            subjectColor = colorCode;
                            progressValue = value;
                            try {
                                mListener = (CourseNavigationListener) getActivity();
                            } catch (ClassCastException e) {
                                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                                    e.printStackTrace();
                                }
                            }
                            startChapterRefresh(false, "");
                        }
                    });
        }
        // Set after the listener is registered. Rows are inflated only when a task later reaches
        // onPostExecute, so they pick up this value.
        leftpadding = 50;
        if (AppUtils.isMobileDevice(getActivity())) {
            leftpadding = 100;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The navigation listener is captured only on tablets in landscape. If the host does not
        // implement it, the exception is printed in debug builds and mListener stays as it was.
        if (!AppUtils.isMobileDevice(activity) && !AppUtils.isPortraitModeEnabled(getActivity())) {
            try {
                mListener = (CourseNavigationListener) activity;
            } catch (ClassCastException e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindClickListeners() {

        // Both views route their clicks to this fragment's onClick.
        if (mSearchCloseIcon != null)
            mSearchCloseIcon.setOnClickListener(this);

        if (searchHint != null)
            searchHint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Closing search restores the hint, clears and collapses the SearchView, starts a
        // chapter-list rebuild, clears the stored chapter and module codes and the adapter's
        // selection, and on tablets in landscape requests the course structure pane.
        if (v == mSearchCloseIcon) {
            searchHint.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            mEdtSearchText.setText("");
            searchView.setQuery("", false);
            searchView.onActionViewCollapsed();
            startChapterRefresh(false, "");
            PreferenceUtils.putString2("pref_key_selected_chapter_code", "", getActivity());
            PreferenceUtils.putString2("pref_key_selected_module_code", "", getActivity());
            if (moduleAdapter != null) {
                moduleAdapter.setSelectedItemPosition(-1);
            }
            if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                mListener.onTabRequested(ContentType.COURSE_STRUCTURE);
            }
        } else if (v == searchHint) {
            searchHint.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.onActionViewExpanded();
            mEdtSearchText.setText("");
            searchView.setQuery("", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A root view kept from an earlier call is detached from its old parent before a fresh
        // layout is inflated and bound.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_course_structure,
                container, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both tasks are cancelled so their onPostExecute does not run against the UI while the
        // fragment is paused.
        cancelChapterTask();
        cancelRefreshTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getResources().getBoolean(R.bool.is_debug_enabled))
            Log.d("SAN", "CourseStructure-->onResume");
    }

    private void openRoboCourse() {
        Intent intent = new Intent(getActivity(), RoboCourseActivity.class);
        startActivity(intent);
    }

    /**
     * Public entry for download progress. For example, refreshTree(1, "M3") marks the M3 download
     * icons as started.
     */
    public void refreshTree(int downloadstate, String contentCode) {
        updateTree(downloadstate, contentCode);
    }

    @Override
    public void onDontShowAgainChanged(boolean isShown) {
    }

    @Override
    public void onHelpDismissed() {
        // showHelpTour reads this key with a default of true and passes it to the popup as
        // isHelpDone.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_curriculum", false,
                getActivity());
    }

    /**
     * Implemented by the host activity on tablets in landscape to switch the content pane to the
     * given tab.
     */
    public interface CourseNavigationListener {
        void onTabRequested(ContentType type);
    }

    private static final int HELP_SEARCH = 1;


    /**
     * Static, so it is shared by every instance. HELP_SEARCH is the only step this class defines
     * or handles.
     */
    static int helpStep = HELP_SEARCH;

    @Override
    public void onHelpNext(boolean isSkipEnabled) {

        // Records the skip choice, then on tablets in landscape hands the tour to the
        // CourseStructureTab fragment in fragment2, if it is present, to set up and show its own
        // tips.
        if (isSkipEnabled) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_curriculum", true, getActivity());
        }
        if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
            CourseStructureTab cst = (CourseStructureTab) getActivity().getFragmentManager().findFragmentById(R.id.fragment2);

            if (cst != null) {
                if (isSkipEnabled) {
                    PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_curriculum", true, getActivity());
                }

                cst.setupHelpSteps();
                cst.showHelpTip();
            }
        }
    }

    public void showHelpTour() {

        // The tour is shown only while the search box is visible, and the popup is anchored to it.
        if (searchContainer != null && searchContainer.getVisibility() == View.VISIBLE) {
            boolean isHelpDone = PreferenceUtils.getBoolean2("pref_key_is_help_show_curriculum", true, getActivity());

            String helpNext = getResources().getString(R.string.next);

            String helpTitle = "";
            String helpContent = "";
            LinearLayout container = null;

            if (helpStep == HELP_SEARCH) {
                container = searchContainer;
                helpTitle = getResources().getString(R.string.search_concept);
                helpContent = getResources().getString(R.string.search_concept_desc);
            }

            boolean isSkipEnabled = PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_curriculum", false, getActivity());

            AppUtils.showCustomPopup(getActivity(), container, helpTitle, helpNext, helpContent, false, isHelpDone, HELP_SEARCH, this, isSkipEnabled);
        }
    }

    /**
     * Called by the search results adapter. It stores the selection, redraws the adapter so its
     * highlight follows, then opens the module the same way a tree tap does.
     */
    @Override
    public void onModuleSelected(CourseModule courseModuleVo) {
        PreferenceUtils.putString2("pref_key_selected_module_code", courseModuleVo.getModuleCode(), getActivity());
        PreferenceUtils.putString2("pref_key_selected_module_name", courseModuleVo.getModuleDisplayName(), getActivity());
        if (moduleAdapter != null) {
            moduleAdapter.notifyDataSetChanged();
        }
        openModule(courseModuleVo);
    }

    /**
     * Marks the indicator for contentCode as viewed and reapplies highlights, with no
     * download-state change.
     */
    public void resetTree(String contentCode) {
        updateTree(-1, contentCode);
    }

    public void startSubjectLoad(boolean forSearch, String query, String subjectColor, float percentage) {
        // The colour is stored before the refresh starts, so chapter rows built by the new
        // SearchTask are tinted with it.
        this.subjectColor = subjectColor;
        startChapterRefresh(forSearch, query);
    }
}
