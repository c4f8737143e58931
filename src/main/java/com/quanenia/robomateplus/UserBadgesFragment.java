/*
 * A fragment whose view is a single WebView showing the user's reward-points page, addressed with
 * the user and product codes. onCreateView inflates the layout, then configures and loads the
 * WebView in the same pass. The other lifecycle overrides only call super.
 */
package com.quanenia.robomateplus;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.robomateplus.arullearning.R;

import lorritra.lorritra.AppUtils;

public class UserBadgesFragment extends Fragment {

    View rootView = null;

    public UserBadgesFragment() {
    }

    /**
     * Turns on JavaScript, DOM storage, database storage, file and content access, and default
     * caching. Installing a plain WebViewClient keeps link navigation inside this WebView instead
     * of handing it to an external browser.
     */
    private void setupWebView(View v) {
        WebView webView = (WebView) v.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.getJavaScriptCanOpenWindowsAutomatically();

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        // The query carries the user code, product code and type=m. getActivity must be non-null
        // here, which holds while onCreateView runs.
        String url = "http://rewards.example/Student/RewardPoint?uc="+ AppUtils.getUserCode(getActivity())+"&pd="+AppUtils.getProductCode(getActivity())+"&type=m";
        Log.d("san",url);
        // A failure from loadUrl is only printed, so the fragment then shows an empty WebView.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_badges, container, false);
        setupWebView(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
