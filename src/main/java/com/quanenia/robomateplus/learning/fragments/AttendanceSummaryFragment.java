/*
 * Shows attendance as a grouped ExpandableListView, or a no-data message when there is nothing to
 * show. onCreateView inflates the layout and binds both views, so showAttendance has to run after
 * it or those fields are still null. When the fragment sits in a sliding-up panel,
 * setSlidingLayout installs ScrollableHelper, which estimates how far the list has scrolled.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanenia.robomateplus.learning.adapter.AttendanceLectureAdapter;
import com.robomateplus.arullearning.R;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import app.exam.model.QuestionGroup;
import lorritra.interfaces.PanelAware;
import lorritra.lorritra.AppUtils;

/**
 * @class AttendanceSummaryFragment
 * @extends Fragment
 * @implements PanelAware to support sliding panel
 * @Description To show lecture attendence details. Here are implements the
 * lecture list, attendence details.
 */
public class AttendanceSummaryFragment extends Fragment implements PanelAware {

    TextView noDataMessage;
    private ExpandableListView mListview;
    private AttendanceLectureAdapter mAdapter;

    /**
     * To initialize the view's of fragment
     *
     * @param view is the root view of fragment
     */
    private void initViews(View view) {
        mListview = (ExpandableListView) view.findViewById(R.id.attendence_summary_list);
        noDataMessage = (TextView) view.findViewById(R.id.attendencenodatamessage);
    }

    @Override
    public void setSlidingLayout(SlidingUpPanelLayout slidingUpPanelLayout) {
        slidingUpPanelLayout.setScrollableViewHelper(new ScrollableHelper());
    }

    /**
     * Builds a new adapter on every call. For a null or empty list that adapter is never attached,
     * so the hidden list keeps whatever adapter it had before.
     */
    public void showAttendance(ArrayList<QuestionGroup> chapterList) {
        mAdapter = new AttendanceLectureAdapter(getActivity());
        if (chapterList != null && chapterList.size() != 0) {
            noDataMessage.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            mAdapter.setLectureList(chapterList);
            mListview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            noDataMessage.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // noDataMessage is already bound here, because onCreateView runs before onActivityCreated.
        AppUtils.setViewTypeface(getActivity(), noDataMessage, getString(R.string.opensans_regular_2));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_performance_attendence_tab, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inner class, so it reads the fragment's mListview rather than the scrollableView argument it
     * is given.
     */
    public class ScrollableHelper extends ScrollableViewHelper {

        @Override
        public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
            // Reports 0 when no rows are laid out or no adapter is set.
            if (mListview instanceof ExpandableListView && mListview.getChildCount() > 0) {

                if (mListview.getAdapter() == null)
                    return 0;

                int firstVisibleItemPostion = 0;
                int lastVisibleItemPosition = 0;
                int top = 0;
                ExpandableListView absListView = ((ExpandableListView) mListview);

                if (isSlidingUp) {
                    firstVisibleItemPostion = absListView.getFirstVisiblePosition();
                    top = absListView.getChildAt(0).getTop();
                    int childHeight = absListView.getChildAt(0).getHeight();

                    // Assumes every row is as tall as the first visible one. For example, first
                    // visible position 3, height 50 and top -20 give 3*50 - (-20) = 170.
                    return (firstVisibleItemPostion * childHeight) - top;
                } else {
                    lastVisibleItemPosition = absListView.getLastVisiblePosition();
                    int items = absListView.getAdapter().getCount();
                    int listBottom = absListView.getBottom();
                    int childHeight = absListView.getChildAt(absListView.getChildCount() - 1).getHeight();
                    int bottom = absListView.getChildAt(absListView.getChildCount() - 1).getBottom();
                    // Adds the last visible row's overflow to the height of the unseen rows below
                    // it, sized like that last row. For example, 20 items, last visible 14, height
                    // 50, bottom 620 and list bottom 600 give 620 + 5*50 - 600 = 270.
                    return ((bottom + ((items - lastVisibleItemPosition - 1) * childHeight)) - (listBottom));
                }
            } else {
                return 0;
            }
        }
    }
}
