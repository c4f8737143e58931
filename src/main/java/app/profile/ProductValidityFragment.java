/*
 * Shows the signed-in user's course products in a vertical list, or a no-data message when there
 * are none. onCreateView inflates the layout and binds the list and message views.
 * onActivityCreated then sets up the layout manager and adapter and starts loadProducts.
 * loadProducts reads the products from the student database on a background thread, with a
 * progress dialog shown before and dismissed after. onPostExecute switches which view is visible
 * and hands the list to the adapter, so the adapter must already exist, which the call order in
 * onActivityCreated ensures.
 */
package app.profile;

import android.annotation.SuppressLint;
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

import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.controller.DatabaseController;
import app.exam.model.CourseProduct;
import app.listener.ItemClickListener;
import app.listener.Selectable;
import app.ui.adapter.ProductAdapter;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class ProductValidityFragment extends Fragment implements ItemClickListener, Selectable {

    protected RecyclerView recyclerView;
    private ProductAdapter mProductAdapter;
    private ArrayList<CourseProduct> mProductList;
    TextView emptyView;
    View rootView = null;
    /**
     * Must run after rootView is inflated, since both lookups search that view tree.
     */
    private void bindViews() {

          recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView_product_validity);
          emptyView= (TextView) rootView.findViewById(ViewIds.txt_product_no_data) ;
    }


    /**
     * The anonymous task holds references to this fragment's views and the activity; the
     * annotation silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadProducts(){
        // The activity and database name are captured on the main thread so the background step
        // never calls getActivity or getResources itself.
        final FragmentActivity activity = getActivity();
        final String dbName = getResources().getString(StringResourceIds.student_db_name);
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... voids) {

                // Runs off the main thread; the list reaches onPostExecute through the
                // mProductList field, not through the task's return value, which is just an empty
                // string.
                mProductList=DatabaseController.getInstance(activity).getContent(dbName).getUserProducts(AppUtils.getUserCode(activity));

                return "";
            }

            @Override
            protected void onPostExecute(String s) {

                AppUtils.dismissProgressDialog();

                // Only a non-null list of size zero shows the empty message; any other result
                // takes the else branch and goes to the adapter.
                if (mProductList!=null && mProductList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {

                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mProductAdapter.setProducts(mProductList);
                    mProductAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                AppUtils.showProgressDialog(getResources().getString(StringResourceIds.please_wait),getActivity());


            }
        }.execute();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null){
            return;
        }

        if (!isAdded()){
            return;
        }

        // Uses the views bound in onCreateView, so it relies on that callback having run first.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);


        mProductAdapter = new ProductAdapter(getActivity(),this,false);
        recyclerView.setAdapter(mProductAdapter);

        loadProducts();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_product, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onItemClick(View view, int position) {



    }

}
