/*
 * Shows a list of test-series products in a RecyclerView and sends each row action to another
 * screen. The list comes in as a serializable argument from newInstance and is bound in
 * onActivityCreated, after onCreateView has found the views; showTests can bind a new list later.
 * Play and category taps open the test list at once. A sample-paper tap first asks the server to
 * assign a sample test, then opens the test list from onRequestSucceeded using the saved
 * productCode and testSeriesName. A buy tap fetches a user token and opens the store page in a web
 * view, and a sample-report tap opens a fixed report URL.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.roboassessment.dynamicTest.DynamicTestListActivity;
import com.quanenia.roboassessment.dynamicTest.adapter.DashboardAdapter;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.resource.BoolRes;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.ItemListener;
import app.crash.TestJsonParser;
import app.model.ProductDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorritra.WebViewActivity;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

public class DynamicTestListFragment extends Fragment implements ItemListener ,RequestObserver {

    RecyclerView recyclerView;
    TextView emptyView;
    DashboardAdapter adapter;
    /**
     * Argument key that newInstance writes the list under and onActivityCreated reads it back
     * from.
     */
    private static final String EXTRA_TEST_LIST = "test_list";
    /**
     * Filled in onSamplePaperClick before the assign request and cleared once its response opens the
     * test list, so the chosen row survives the asynchronous call.
     */
    String productCode, testSeriesName;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DynamicTestListFragment.
     */
    public static DynamicTestListFragment newInstance(List<ProductDetails> testList) {
        DynamicTestListFragment fragment = new DynamicTestListFragment();
        Bundle args = new Bundle();
        // The cast needs a List implementation that is Serializable, such as ArrayList; any other
        // list throws ClassCastException here.
        args.putSerializable(EXTRA_TEST_LIST, (Serializable) testList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run from onCreateView, because onActivityCreated and showTests use recyclerView and
     * emptyView without null checks.
     */
    private void initViews(View view) {

        TestJsonParser jsonParser = new TestJsonParser();

        recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerView);
        // Lets the RecyclerView skip measuring itself again when only the adapter contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        emptyView = (TextView) view.findViewById(ViewIds.tv_no_data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Asks for a fresh user token with the stored credentials, and only once that succeeds builds
     * the store URL for this product and opens it in WebViewActivity; when offline it only shows a
     * toast.
     */
    private void openOnlineStore(final ProductDetails productDetail) {
        if (AppUtils.isNetworkConnected(getActivity())) {
            // Missing credentials fall back to empty strings, which are still sent in the token
            // request.
            final String userName = PreferenceUtils.getString2("pref_key_user_name", "", getActivity());
            final String password = PreferenceUtils.getString2("pref_key_user_password", "", getActivity());
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), getActivity());
            ServiceController.getInstance(getActivity()).getService().generateUserToken(userName, password, ApiEndpoint.USER_AUTHENTICATION_TOKEN_GENERATION, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem item) {
                    AppUtils.dismissProgressDialog();
                    // The isAdded check stops getActivity from being used after the fragment has
                    // left its activity while the request was running; a null or empty title shows
                    // no toast.
                    if (isAdded() && item != null && item.getTitle() != null && !item.getTitle().equals(""))
                        AppUtils.showToast(getActivity(), item.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }

                @Override
                public void onRequestSucceeded(RequestItem requestItem) {
                    AppUtils.dismissProgressDialog();
                    // The dialog is dismissed before this check, so it closes even if the fragment
                    // was detached meanwhile.
                    if (!isAdded()) {
                        return;
                    }
                    HashMap<String, Object> parameter = new HashMap<>();
                    parameter.put("Action_performed", "online_store_dynamic_test");
                    AppUtils.pushAnalyticsEvent(getActivity(), parameter, "General_Action");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    String ivdata = PreferenceUtils.getString2("pref_key_user_token", "", getActivity());
                    // A URL template saved in preferences wins over the built-in resource.
                    String redirectionUrl = PreferenceUtils.getString2("pref_store_url_dynamic_test", getResources().getString(StringResources.store_url_dynamic_test), getActivity());
                    // The template receives course code, product code and token in that order, so
                    // its format placeholders must follow that order, for example three %s.
                    redirectionUrl = String.format(redirectionUrl, productDetail.getCourseCode(),productDetail.getProductCode(), ivdata);
                    intent.putExtra("url", redirectionUrl);
                    intent.putExtra("isbackEnabled", false);
                    intent.putExtra("statusbartype", "ST");
                    intent.putExtra("showLoader", true);
                    intent.putExtra("showHeader", "");
                    startActivity(intent);
                    if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
                        // the user token is kept out of the log
                        Log.d("StoreUrl", ivdata.isEmpty() ? redirectionUrl : redirectionUrl.replace(ivdata, "***"));
                    }
                }
            });

        }
        else {
            AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Failure callback for the assign-sample-test request started in onSamplePaperClick; unlike
     * the store observer it checks neither isAdded nor the title.
     */
    @Override
    public void onRequestFailed(RequestItem item) {
        AppUtils.dismissProgressDialog();
        AppUtils.showToast(getActivity(), item.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    @Override
    public void onSampleReportClick(ProductDetails productDetails) {
        // Opens a fixed URL from resources; the tapped product is not used, so every row shows the
        // same report.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        String redirectionUrl = getResources().getString(StringResources.dynamic_test_sample_report_url);
        intent.putExtra("url", redirectionUrl);
        intent.putExtra("isbackEnabled", true);
        intent.putExtra("statusbartype", "D");
        intent.putExtra("showLoader", true);
        intent.putExtra("showHeader", getResources().getString(StringResources.dyn_sample_report_header));
        startActivity(intent);
    }

    /**
     * Binds the list the same way onActivityCreated does, building a new adapter on each call; it
     * does nothing if the fragment is not attached, and a null or empty list shows the empty view
     * instead.
     */
    public void showTests(ArrayList<ProductDetails> productList) {

        if(getActivity()!=null&&isAdded()) {
            if (productList != null && productList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new DashboardAdapter(getActivity(), this);
                adapter.setItems(productList);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        // Only the assign-sample-test endpoint is handled; any other endpoint that reaches this
        // observer is ignored.
        ApiEndpoint currentApiEndpoint = requestItem.getEndpoint();
        switch (currentApiEndpoint) {
            case DYNAMIC_ASSIGN_SAMPLE_TEST:
                AppUtils.dismissProgressDialog();
                // Uses the fields saved in onSamplePaperClick, because the response does not carry
                // the chosen product.
                Intent intent = new Intent(getActivity(), DynamicTestListActivity.class);
                intent.putExtra("productCode", productCode);
                intent.putExtra("testSeriesName", testSeriesName);
                intent.putExtra("type", "P");
                startActivity(intent);
                // Cleared so that a later response cannot open the test list for an earlier
                // selection.
                productCode = null;
                testSeriesName = null;
                break;
            default:
                break;
        }
    }

    /**
     * Opens the same screen with the same extras as onCategoryClick; the type "P" is passed on
     * every launch from this fragment.
     */
    @Override
    public void onPlayClick(Object o, int i) {

        ProductDetails productDetails = (ProductDetails) o;

        Intent intent = new Intent(getActivity(), DynamicTestListActivity.class);
        intent.putExtra("productCode", productDetails.getProductCode());
        intent.putExtra("testSeriesName", productDetails.getTestSeriesName());
        intent.putExtra("type", "P");
        startActivity(intent);
    }

    @Override
    public void onBuyClick(Object o, int i) {
        // A BUY tap sends the user to the store for that product.
        openOnlineStore((ProductDetails) o);
    }

    @Override
    public void onCategoryClick(Object o, int i) {
        ProductDetails productDetails = (ProductDetails) o;

        Intent intent = new Intent(getActivity(), DynamicTestListActivity.class);
        intent.putExtra("productCode", productDetails.getProductCode());
        intent.putExtra("testSeriesName", productDetails.getTestSeriesName());
        intent.putExtra("type", "P");
        startActivity(intent);
    }

    @Override
    public void onSamplePaperClick(final Object o) {
        // When offline only a toast is shown, and productCode and testSeriesName keep their old
        // values.
        if (AppUtils.isNetworkConnected(getActivity())) {
            ProductDetails productDetails = (ProductDetails)o;
            // Saved before the request because onRequestSucceeded needs them when the response
            // arrives.
            productCode = productDetails.getProductCode();
            testSeriesName =productDetails.getTestSeriesName();
            AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait), getActivity());
            // The fragment passes itself as the observer, so the response comes back to
            // onRequestSucceeded or onRequestFailed above.
            ServiceController.getInstance(getActivity()).getService().assignSampleTest(AppUtils.getUserCode(getActivity()), productDetails.getProductCode(), ApiEndpoint.DYNAMIC_ASSIGN_SAMPLE_TEST, this);
        } else  {
            AppUtils.showToast(getActivity(), getResources().getString(StringResources.al_no_internet_msg), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    /**
     * Runs after onCreateView, so initViews has already set the views used below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null) {
            List<ProductDetails> productList = (List<ProductDetails>) args.getSerializable(EXTRA_TEST_LIST);
            if (productList != null && productList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new DashboardAdapter(getActivity(), this);
                adapter.setItems(productList);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
