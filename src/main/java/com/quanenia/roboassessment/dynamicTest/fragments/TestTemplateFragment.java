/*
 * Shows a quiz question palette inside a drawer: a five-column grid built by QuestionGridAdapter
 * and counters for answered, unanswered, not visited, marked-for-review and answered-and-marked
 * questions. onAttach requires the host to implement TestTemplateCallbacks, and grid taps reach it
 * through onQuestionClick. onCreateView binds the views, onActivityCreated builds the adapter and
 * grid, and then the host calls setUp with its DrawerLayout. When the drawer starts settling, the
 * host is told which way it is heading, the adapter is refreshed, and on opening the counters are
 * recomputed from the QuizSession question list.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.QuizSession;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.exam.model.LearningContent;
import app.exam.model.QuestionDetail;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.LayoutListener;
import app.callback.RemovalListener;

import com.quanenia.roboassessment.test.adapter.QuestionGridAdapter;

import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.AppUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
@SuppressWarnings("All")
public class TestTemplateFragment extends Fragment
        implements ConfirmCallback, View.OnClickListener, RequestObserver, RemovalListener, LayoutListener {

    /**
     * Set in onAttach and cleared in onDetach.
     */
    TestTemplateCallbacks callbacks;

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;

    private View mFragmentContainerView;

    private int mCurrentSelectedPosition = 0;
    /**
     * True only when onCreate received a saved state.
     */
    private boolean mFromSavedInstanceState;


    /**
     * Counter labels, one for each question state; the matching icon views below show the legend
     * glyphs.
     */
    TextView answeredText;
    TextView unansweredText;
    TextView notVisitedText;
    TextView markForReviewText;
    TextView answeredAndMfrText;

    TextView answeredIcon;
    TextView unansweredIcon;
    TextView notVisitedIcon;
    TextView markForReviewIcon;
    TextView answeredAndMfrIcon;

    RecyclerView questionRecycler;
    QuestionGridAdapter questionAdapter;


    public TestTemplateFragment() {
    }

    /**
     * The layout must contain every id looked up here. The counter labels are null-checked before
     * use; the recycler is not.
     */
    private View createView(LayoutInflater inflater, ViewGroup container) {
        AppUtils.isMobileDevice(getActivity());
        View view = inflater.inflate(R.layout.test_template, container,
                false);

        answeredText = (TextView) view.findViewById(ViewIds.answered_text);
        unansweredText = (TextView) view.findViewById(ViewIds.unanswered_text);
        notVisitedText = (TextView) view.findViewById(ViewIds.notvisited_text);
        markForReviewText = (TextView) view.findViewById(ViewIds.markforreview_text);
        answeredAndMfrText = (TextView) view.findViewById(ViewIds.answered_and_mfr_text);

        answeredIcon = (TextView) view.findViewById(ViewIds.answered_icon);
        unansweredIcon = (TextView) view.findViewById(ViewIds.unanswered_icon);
        notVisitedIcon = (TextView) view.findViewById(ViewIds.notvisited_icon);
        markForReviewIcon = (TextView) view.findViewById(ViewIds.markforreview_icon);
        answeredAndMfrIcon = (TextView) view.findViewById(ViewIds.answered_and_mfr_icon);

        questionRecycler = (RecyclerView) view.findViewById(ViewIds.question_template_recycler);
        return view;
    }

    private void prepareData() {

    }

    /**
     * Multiplies dp by the display density and rounds; for example, 15 dp at density 2.0 gives 30
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    /**
     * Called by the grid adapter, which was given this fragment as its listener; the new and
     * previous positions go to the host unchanged.
     */
    @Override
    public void onQuestionClick(int position, int oldPosition) {
        callbacks.onQuestionSelected(position, oldPosition);
    }

    /**
     * Splits the spacing among the columns so every gap is equal. With span 5, spacing 30 and
     * edges included, the left and right offsets are 30/6, 24/12, 18/18, 12/24 and 6/30. Each
     * inner gap is therefore 6+24=30 and each outer edge 30. Without edges they are 0/24, 6/18,
     * 12/12, 18/6 and 24/0, giving inner gaps of 30 and no outer margin.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;

        private int spacing;

        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Column comes from position modulo span, which assumes each item takes exactly one
            // column.
            int column = position % spanCount;

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // With edges, only the first row gets top spacing; every item gets bottom spacing,
                // so rows end up spacing apart.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Without edges, every row after the first gets top spacing, and there is no space
                // above the first row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }

    }


    /**
     * Must run after attach and after onActivityCreated, because the drawer callback uses
     * getActivity() and questionAdapter.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), mDrawerLayout, StringResources.navigation_drawer_open,
                StringResources.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                // 2 is DrawerLayout.STATE_SETTLING. Settling while the drawer is not yet reported
                // open is treated as opening, and settling while it is open is treated as closing.
                if (newState == 2) {
                    if (!isDrawerOpen()) {
                        if (callbacks != null) {
                            callbacks.onDrawerStateChanged(true, questionAdapter);
                            questionAdapter.notifyDataSetChanged();
                            int answeredQuestions = 0;
                            int notVisitedQuestions = 0;
                            int unansweredQuestions = 0;
                            int markForreviewQuestions = 0;
                            int mfr_answered_questions = 0;
                            // Each question falls into exactly one counter, so the five counters
                            // add up to the list size. With no option chosen, a question counts as
                            // marked for review, else skipped, else not visited; with an option
                            // chosen, it counts as answered and marked, else answered. For
                            // example, 10 questions with 3 answered, 1 answered and marked, 1
                            // marked only, 2 skipped and 3 untouched give 3, 1, 2, 1 and 3.
                            int quesListSize = QuizSession.getInstance().getQuestionList().size();
                            for (int index = 0; index < quesListSize; index++) {
                                // Every list element must be a QuestionDetail, or the cast throws.
                                QuestionDetail question = (QuestionDetail) QuizSession.getInstance().getQuestionList().get(index);
                                boolean flag = question.isMarkForReview();
                                if (TextUtils.isEmpty(question.getUserSelectedOption())) {
                                    if (flag) {
                                        markForreviewQuestions++;
                                    } else if (question.isSkip()) {
                                        unansweredQuestions++;
                                    } else {
                                        notVisitedQuestions++;
                                    }
                                } else {
                                    if (flag) {
                                        mfr_answered_questions++;
                                    } else {
                                        answeredQuestions++;
                                    }
                                }
                            }
                            if (answeredText != null)
                                answeredText.setText(answeredQuestions + "");
                            if (notVisitedText != null)
                                notVisitedText.setText(notVisitedQuestions + "");
                            if (unansweredText != null)
                                unansweredText.setText(unansweredQuestions + "");
                            if (markForReviewText != null)
                                markForReviewText.setText(markForreviewQuestions + "");
                            if (answeredAndMfrText != null)
                                answeredAndMfrText.setText(mfr_answered_questions + "");
                        }
                    } else {
                        // On closing, the host is told and the grid refreshed, but the counters
                        // keep their last values.
                        if (callbacks != null) {
                            callbacks.onDrawerStateChanged(false, questionAdapter);
                            questionAdapter.notifyDataSetChanged();
                        }
                    }
                    getActivity().supportInvalidateOptionsMenu();
                }
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer events can arrive after detach; in that case nothing is touched.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // Posted so that the indicator syncs after the DrawerLayout has restored its open or
        // closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onRequestFailed(RequestItem item) {

    }

    /**
     * Listener hook with no effect in this fragment.
     */
    @Override
    public void onTestClick(LearningContent learningContent, Boolean result, LinearLayout webViewContainer) {

    }

    @Override
    public void onRequestSucceeded(RequestItem item) {
    }

    /**
     * A "no" answer in a confirmation dialog closes the drawer.
     */
    @Override
    public void onCancel(Object result) {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onConfirm(Object result) {

    }

    @Override
    public void onProductClick(Object data) {

    }

    /**
     * Returns false until setUp has supplied the DrawerLayout.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        prepareData();
        // The adapter gets this fragment as its listener, so grid taps arrive in onQuestionClick.
        questionAdapter = new QuestionGridAdapter(getActivity(), this, true, true);
        int mNoOfColumns = 5;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mNoOfColumns);
        // Spacing is 15 dp, converted by dpToPx, with outer edges included, and the column count
        // matches the grid's 5 spans.
        questionRecycler.addItemDecoration(new GridSpacingDecoration(mNoOfColumns, dpToPx(15), true));
        questionRecycler.setLayoutManager(gridLayoutManager);
        questionRecycler.setItemAnimator(new DefaultItemAnimator());
        questionRecycler.setAdapter(questionAdapter);
        // Each legend icon gets a glyph and a colour; marked-for-review and answered-and-marked
        // use the same glyph and colour.
        AppUtils.applyTextStyle(getActivity(), answeredIcon, "ö", Color.parseColor("#63B246"), 0, -1.0F);
        AppUtils.applyTextStyle(getActivity(), unansweredIcon, "Ā", Color.parseColor("#C42B27"), 0, -1.0F);
        AppUtils.applyTextStyle(getActivity(), notVisitedIcon, "Ď", Color.parseColor("#C1C1C1"), 0, -1.0F);
        AppUtils.applyTextStyle(getActivity(), markForReviewIcon, "Ã", Color.parseColor("#FF8F00"), 0, -1.0F);
        AppUtils.applyTextStyle(getActivity(), answeredAndMfrIcon, "Ã", Color.parseColor("#FF8F00"), 0, -1.0F);
    }

    /**
     * Fails at attach time if the host cannot receive question selections and drawer state
     * changes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (TestTemplateCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restores the position and notes that this instance was recreated from saved state.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState
                    .getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = createView(inflater, container);
        // A clickable root consumes taps on empty areas, so they do not reach views behind the
        // drawer.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves the activity.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Must be implemented by the host activity; onAttach enforces this.
     */
    public interface TestTemplateCallbacks {
        /**
         * Called when an item in the question grid is selected.
         */
        void onQuestionSelected(int position, int oldPosition);

        /**
         * isOpen is true when the drawer starts opening. The adapter is passed in so the host can
         * update it before this fragment calls notifyDataSetChanged.
         */
        void onDrawerStateChanged(boolean isOpen, QuestionGridAdapter questionsAdapter);
    }


}
