/*
 * Lists the current user's products from the student database, or shows an empty message when
 * there are none. onCreateView inflates the layout and finds both views. onActivityCreated then
 * builds the list and its adapter and calls loadProducts. loadProducts queries the database on a
 * background thread and, back on the main thread, switches between the empty view and the list.
 * Item clicks arrive but do nothing.
 */
package com.quanenia.robomateplus.learning;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.controller.DatabaseController;
import app.exam.model.CourseProduct;
import com.quanenia.robomateplus.adapter.ProductAdapter;
import com.quanenia.robomateplus.listener.ItemClickListener;
import com.robomateplus.arullearning.R;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class ProductValidityFragment extends Fragment implements ItemClickListener {

    /**
     * Written by the background query and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has finished.
     */
    private ArrayList<CourseProduct> mProductList;
    protected RecyclerView recyclerView;
    private ProductAdapter mProductAdapter;
    View rootView = null;
    private Dialog mDialog;
    TextView emptyView;
    public ProductValidityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_product, container,
                false);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_product_validity);
        emptyView = (TextView) rootView.findViewById(R.id.txt_product_no_data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only while attached, because the layout manager and the adapter take the
        // activity as their context.
        if (getActivity() != null && isAdded()) {
            // Tells the RecyclerView that adapter changes don't change its own size, so it can
            // skip measuring itself again on updates.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                    false);
            recyclerView.setLayoutManager(layoutManager);
            mProductAdapter = new ProductAdapter(getActivity(), this, false);
            recyclerView.setAdapter(mProductAdapter);
            loadProducts();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private void loadProducts() {
        // The activity and the database name are read here on the main thread, so the background
        // work needs neither getActivity nor getResources.
        final FragmentActivity activity = getActivity();
        final String dbName = getResources().getString(R.string.student_db_name);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // This runs off the main thread and uses the activity and database name captured
                // before the load started, so it does not need the fragment to stay attached.
                mProductList = DatabaseController.getInstance(activity).getContent(dbName).getUserProducts(AppUtils.getUserCode(activity));
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // With zero products the list is hidden and the empty message is shown. Otherwise
                // the message is hidden and the adapter gets the loaded products.
                if(mProductList!=null && mProductList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mProductAdapter.setItems(mProductList);
                    // Needed after setItems so that the list redraws from the new items.
                    mProductAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }
}
