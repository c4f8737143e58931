/*
 * Shows a chapter's performance in an expandable list with a color legend, and lets the user
 * reopen a practice paper from a row. showActivities installs a new adapter for the given chapters
 * and remembers the chapter code. Expanding a group then loads that group's test results from the
 * product database. A row action reported through PairListener loads the learning content on a
 * background thread and opens the test display screen with isTest false. ScrollHelper lets an
 * enclosing sliding-up panel measure how far the list is scrolled.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;
import com.quanenia.robomateplus.learning.adapter.PerformanceExpandableAdapter;
import com.robomateplus.arullearning.R;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.api.PairListener;
import app.exam.model.Chapter;
import app.exam.model.LearningContent;
import app.exam.model.TestResult;
import app.controller.DatabaseController;

import java.util.ArrayList;

import lorritra.interfaces.PanelAware;
import lorritra.lorritra.AppUtils;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class PerformanceActivitiesFragment extends Fragment implements ExpandableListView.OnGroupClickListener, PanelAware {
    TextView noDataText;
    RelativeLayout infoContainer;
    LinearLayout legendContainer;
    TextView hintText;
    /**
     * Set by showActivities and used by onGroupClick to query results, so groups should only be
     * expanded after data has been shown.
     */
    String chapterCode;
    private PerformanceExpandableAdapter mAdapter;
    private ExpandableListView mListview;

    /**
     * Inflates the phone or tablet legend layout, paints its two swatches as ovals in the av and
     * test progress colors, and adds it to the legend container.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews(View view) {
        noDataText = (TextView) view.findViewById(R.id.activitynodatamessage);
        infoContainer = view.findViewById(R.id.info_container);
        AppUtils.setViewTypeface(getActivity(), noDataText, getString(R.string.opensans_regular_2));
        LinearLayout calenderLayout = (LinearLayout) view.findViewById(R.id.performanceCalenderContainer);
        mListview = (ExpandableListView) view.findViewById(R.id.attendence_activity_Table);
        hintText = view.findViewById(R.id.hint_text);
        AppUtils.setViewTypeface(getActivity(), hintText, getString(R.string.opensans_regular_2));
        legendContainer = view.findViewById(R.id.lagendContainer);
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View legendView = inflater2.inflate((AppUtils.isMobileDevice(getActivity()) ? R.layout.performance_lagends_mob : R.layout.performance_lagends_tab), null);
        legendView.findViewById(R.id.legend_av_color).setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_av_progress_color), getResources().getColor(R.color.performance_av_progress_color), 2));
        legendView.findViewById(R.id.legend_test_color).setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.performance_test_progress_color), getResources().getColor(R.color.performance_test_progress_color), 2));
        legendContainer.addView(legendView);
    }


    private void setupGroupClick() {

        mListview.setOnGroupClickListener(this);

    }


    /**
     * The panel owner calls this, and it installs ScrollHelper so the panel reads this fragment's
     * list position.
     */
    @Override
    public void setSlidingLayout(SlidingUpPanelLayout layout) {
        layout.setScrollableViewHelper(new ScrollHelper());
    }

    /**
     * Reports the scroll position of the list so the sliding panel knows when it may take over the drag.
     */
    public class ScrollHelper extends ScrollableViewHelper {
        @Override
        public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
            final ExpandableListView view = mListview;
            if (!(view instanceof ExpandableListView) || view.getChildCount() <= 0) {
                return 0;
            }

            final ExpandableListView listView = mListview;
            if(listView.getAdapter() == null){
                return 0;
            }
            // When sliding up, the distance from the top is estimated as the rows above times the
            // first child's height, plus how far that child is scrolled off. For example, first
            // visible position 3, height 100 and top -40 give 3*100+40 = 340.
            if (isSlidingUp) {
                final View child = listView.getChildAt(0);
                final int firstPos = mListview.getFirstVisiblePosition();
                return firstPos * child.getHeight() - child.getTop();
            } else {
                final View child = listView.getChildAt(mListview.getChildCount() - 1);
                final int lastPos = mListview.getLastVisiblePosition();
                final int numItems = mListview.getAdapter().getCount() - 1;
                return (numItems - lastPos) * child.getHeight() + child.getBottom() - mListview.getBottom();
            }
        }
    }

    public void showActivities(ArrayList<Chapter> unitList, String productName,String chapterCode) {

        if (unitList != null && unitList.size() > 0) {
            // A new adapter is made on each call. Its PairListener receives a content code as
            // first and a display name as second, matching how they are used below.
            mAdapter = new PerformanceExpandableAdapter(getActivity(), productName, true, new PairListener() {
                @Override
                public void onPairChanged(final String first, final String second) {


                    // The activity is captured when the callback fires so the background query has
                    // a context; onPostExecute rechecks getActivity before starting anything.
                    final Context context = getActivity();
                    AsyncTask<Void, Void, LearningContent> contentAsyncTask = new AsyncTask<Void, Void, LearningContent>() {
                        @Override
                        protected void onPreExecute() {

                        }

                        @Override
                        protected LearningContent doInBackground(Void... params) {
                            String dbName = AppUtils.getProductDbName(context);
                            // Reads the learning content for the code and the current user from
                            // the product database, off the main thread.
                            return DatabaseController.getInstance(context).getDatabase(dbName, false).getLearningContent(first, AppUtils.getUserCode(context));
                        }

                        @Override
                        protected void onPostExecute(final LearningContent result) {
                            super.onPostExecute(result);
                            if (getActivity() == null) {
                                return;
                            }

                            Intent practiceFinish = null;
                            practiceFinish = new Intent(getActivity(), DynamicTestDisplayActivity.class);
                            practiceFinish.putExtra("QuestionCode", result.getQuestionPaperCode());
                            // The duration is parsed to an int, so a non-numeric value throws
                            // here.
                            practiceFinish.putExtra("Duration", Integer.parseInt(result.getDimension3Value()));
                            practiceFinish.putExtra("TestCode", result.getTestCode());
                            practiceFinish.putExtra("ProductContentCode", result.getProductContentCode());
                            practiceFinish.putExtra("isTest", false);
                            practiceFinish.putExtra("testTypeCode", result.getContentTypeCode());
                            // The content's primary and secondary flags are sent as the av and
                            // text solution flags.
                            practiceFinish.putExtra("isAvSolution", result.getPrimaryFlag());
                            practiceFinish.putExtra("isTextSolution", result.getSecondaryFlag());
                            practiceFinish.putExtra("testDisplayName", second);
                            practiceFinish.putExtra("solutionStatus", result.getSolutionStatus());
                            startActivity(practiceFinish);
                        }
                    };

                    contentAsyncTask.execute();
                }

            });
            noDataText.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.VISIBLE);
            mAdapter.setGroups(unitList);
            mListview.setAdapter(mAdapter);
            // The chapter code is updated only when there is data; an empty list keeps the
            // previous code and hides the list.
            this.chapterCode = chapterCode;
        } else {
            noDataText.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
            mListview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_activites_tab, container, false);
        initViews(view);
        setupGroupClick();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        // Children are loaded only when a group expands; collapsing just plays the reverse
        // rotation on the indicator.
        boolean expand = expandableListView.isGroupExpanded(groupPosition);
        Log.d("dbg", "Group click expanded " + expand);
        if (expand) {
            view.findViewById(R.id.groupIndicator).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_45_reverse));

        } else {
            String dbName = AppUtils.getProductDbName(getActivity());
            // Results are fetched for the remembered chapter and for the subject key stored as the
            // tag of the group's title view, with the last two filters left empty.
            ArrayList<TestResult> test = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getSubjectTestResults(chapterCode, view.findViewById(R.id.txtTitle).getTag().toString(), AppUtils.getUserCode(getActivity()), "", "");
            // Children are refreshed on every expand, so the results reflect the database at the
            // time of the tap.
            mAdapter.setGroupChildren(groupPosition, test);
            mAdapter.notifyDataSetChanged();
            view.findViewById(R.id.groupIndicator).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_45));

        }
        // Returning false lets the list carry out its normal expand or collapse after the children
        // have been set.
        return false;
    }
}
