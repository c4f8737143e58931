/*
 * Shows a list of boards in a RecyclerView, or a "no course" message when the list is empty, and
 * passes course picks up to the host activity. Views are looked up in onCreateView, and the
 * adapter is built in onActivityCreated with this fragment as its CourseCallback. The host later
 * pushes data through showList. Each adapter selection arrives in onCourseSelected and is
 * forwarded to the BoardItemListener that onAttach took from the host.
 */
package com.quanenia.mtbookshelf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.BoolResourceIds;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.ui.adapter.RoboCourseAdapter;
import app.listener.CourseCallback;
import app.exam.model.Board;
import app.exam.model.CourseProduct;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class BoardListFragment extends Fragment implements CourseCallback {
    TextView emptyView;
    RecyclerView recyclerView;
    private RoboCourseAdapter mAdapter;
    /**
     * Set in onAttach and cleared in onDetach; stays null if the host does not implement
     * BoardItemListener.
     */
    BoardItemListener listener;

    private void initViews(View v) {
        emptyView = (TextView) v.findViewById(ViewIds.tv_no_course_avl);
        recyclerView = (RecyclerView) v.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onCourseSelected(CourseProduct product) {
        // Adapter callbacks reach the host only through this method, because the adapter was given
        // this fragment as its CourseCallback.
        listener.onBoardItemSelected(product);
    }

    /**
     * Does nothing before onCreateView has run (recyclerView still null); a null or empty list
     * hides the RecyclerView and shows emptyView instead.
     */
    public void showList(ArrayList<Board> boardList) {
        Log.d("SAN","refresh");
        if (recyclerView != null) {
            Log.d("SAN","mRecyclerView");
            emptyView.setVisibility(View.VISIBLE);
            if (boardList != null && boardList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The adapter gets the same list object, then a full rebind is requested.
                mAdapter.setData(boardList);
                mAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.setViewTypeface(getActivity(), emptyView, getString(StringResourceIds.opensans_regular_2));
        // Create a new Adapter and bind it to the RecyclerView
        mAdapter = new RoboCourseAdapter(getActivity(), this);
        // Done here rather than in onCreateView's helper, yet after it, so recyclerView is already
        // found when the adapter is attached.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a BoardItemListener is tolerated: the cast failure is only
            // printed when the debug flag resource is true.
            listener = (BoardItemListener) context;
        } catch (ClassCastException e) {
            if (getResources().getBoolean(BoolResourceIds.is_debug_enabled))
                e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_board_list, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface BoardItemListener {
        void onBoardItemSelected(CourseProduct product);
    }
}
