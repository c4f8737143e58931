/*
 * Lists boards in a vertical RecyclerView and forwards a tapped item to the hosting activity. The
 * activity is captured as the selection listener in onAttach and released in onDetach. The views
 * are bound in onCreateView, and the adapter is attached in onActivityCreated. Data arrives
 * through showBoards, which switches between the list and an empty-state text.
 */
package com.quanenia.robomateplus.learning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.learning.adapter.RoboCourseAdapter;
import com.quanenia.robomateplus.listener.ItemSelectListener;
import com.robomateplus.arullearning.R;

import app.exam.model.Board;
import app.exam.model.CourseProduct;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class BoardListFragment extends Fragment implements ItemSelectListener {
    /**
     * Holds the host activity cast in onAttach; it stays null when the host does not implement
     * BoardSelectListener.
     */
    BoardSelectListener listener;
    TextView emptyText;
    RecyclerView recyclerView;
    private RoboCourseAdapter mAdapter;

    private void initViews(View v) {

        emptyText = v.findViewById(R.id.tv_no_course_avl);
        recyclerView = v.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * The adapter receives this fragment as its selection callback and calls this method, which
     * passes the product straight to the host.
     */
    @Override
    public void onItemSelected(CourseProduct product) {
        listener.onBoardSelected(product);
    }

    public void showBoards(ArrayList<Board> dataSet) {

        Log.d("DBG", "refresh");
        // The whole update is skipped when the view has not been created yet, so boards sent
        // before onCreateView are dropped rather than queued.
        if (recyclerView != null) {
            Log.d("DBG", "mRecyclerView");
            emptyText.setVisibility(View.VISIBLE);
            if (dataSet != null && dataSet.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // The adapter is created only in onActivityCreated, so this branch relies on that
                // callback having already run.
                mAdapter.setDataSet(dataSet);
                mAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.setViewTypeface(getActivity(), emptyText, getString(R.string.opensans_regular_2));
        // Passing this fragment as the adapter's callback routes item taps to onItemSelected.
        mAdapter = new RoboCourseAdapter(getActivity(), this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is tolerated; the stack trace is printed only when the
        // debug flag resource is true.
        try {
            listener = (BoardSelectListener) context;
        } catch (ClassCastException e) {
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface BoardSelectListener {
        void onBoardSelected(CourseProduct product);
    }
}
