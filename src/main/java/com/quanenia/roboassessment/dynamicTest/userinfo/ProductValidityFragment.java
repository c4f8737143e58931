/*
 * Shows the signed-in user's course products in a vertical list, or a no-data message when there
 * are none. onCreateView inflates the layout and binds the two views. onActivityCreated then
 * attaches a layout manager and adapter and starts loadProducts. loadProducts reads the products
 * from the local database on a background thread and passes them to the adapter on the main
 * thread. The running load task is kept in a field so onDestroyView can cancel it.
 */
package com.quanenia.roboassessment.dynamicTest.userinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.controller.RoboAssesDatabaseController;
import app.exam.model.CourseProduct;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.RemovalListener;

import com.quanenia.roboassessment.dynamicTest.adapter.ProductAdapter;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class ProductValidityFragment extends androidx.fragment.app.Fragment implements ItemClickListener, RemovalListener
{
    protected RecyclerView productRecyclerView;
    private ProductAdapter mProductAdapter;
    private ArrayList<CourseProduct> mProductList;
    /**
     * Held only so onDestroyView can cancel a load that is still running; reset to null there.
     */
    private AsyncTask<Void, Void, String> mLoadTask;
    TextView emptyView;

    View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_user_product, container, false);

        bindViews();

        return rootView;

    }


    private void bindViews() {
        productRecyclerView = rootView.findViewById(ViewIds.recyclerView_product_validity);
        emptyView = rootView.findViewById(ViewIds.txt_product_no_data);
    }

    private void loadProducts() {
        // Activity and database name are captured on the main thread before the task starts, and
        // doInBackground uses these captured values.
        final FragmentActivity activity = getActivity();
        final String dbName = getResources().getString(StringResources.roboasses_db_name);
        mLoadTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtils.showProgressDialog(getResources().getString(StringResources.please_wait), getActivity());
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Query keyed by the stored user code. It writes the shared field that
                // onPostExecute reads, so the returned string carries no data.
                mProductList = RoboAssesDatabaseController.getInstance(activity).getRoboAssesData(dbName).getUserProducts(AppUtils.getUserCode(activity));
                return "";
            }

            @Override
            protected void onCancelled(String responseString) {
                // A task cancelled from onDestroyView ends here instead of in onPostExecute, so
                // only the progress dialog is closed and no views are touched.
                AppUtils.dismissProgressDialog();
            }

            @Override
            protected void onPostExecute(String responseString) {
                AppUtils.dismissProgressDialog();
                // The no-data view is shown only for a non-null list with zero items. Any other
                // result, including null, takes the else branch and goes to the adapter.
                if (mProductList != null && mProductList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    productRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    productRecyclerView.setVisibility(View.VISIBLE);
                    mProductAdapter.setProducts(mProductList);
                    mProductAdapter.notifyDataSetChanged();
                }
            }
        }.execute();

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onProductClick(Object obj) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stops setup when the fragment is no longer attached, since every step below needs the
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        productRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        productRecyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before loadProducts runs, because onPostExecute calls it without
        // a null check.
        mProductAdapter = new ProductAdapter(getActivity(), this, false);
        productRecyclerView.setAdapter(mProductAdapter);

        loadProducts();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        // cancel(true) may interrupt the database read and routes completion to onCancelled, so
        // onPostExecute never touches the views being destroyed.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            mLoadTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        super.onDetach();


    }
}
