/*
 * onCreate reads every extra once into fields that later code depends on: the page client checks
 * showLoader, back handling checks isBackEnabled, and the result carries showHome. Each way out of
 * the screen, whether the header close button or back with no page history left, goes through
 * finishWithResult, so the caller always gets RESULT_OK with the same extra.
 */
package lorritra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.robomateplus.arullearning.R;

import app.main.ColorResources;

/**
 * Shows a web page (store, groups, dynamic tests and their reports) inside the app.
 * Extras: url; isbackEnabled (back goes back in the page history before closing); statusbartype
 * ("ST" store, "SG" groups, "D" dynamic test) for the status bar colour; showLoader (a bar while a
 * page loads); showHeader (title of a header bar, none when empty); showHome (the header gets a
 * button that returns to the app). The result carries isFromNotification = showHome.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private boolean isBackEnabled;
    private boolean showLoader;
    private boolean showHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        isBackEnabled = intent.getBooleanExtra("isbackEnabled", false);
        showLoader = intent.getBooleanExtra("showLoader", false);
        showHome = intent.getBooleanExtra("showHome", false);
        String header = intent.getStringExtra("showHeader");
        // The status bar colour is set before the views are looked up. It depends only on the
        // extra, not on the page.
        applyStatusBarColor(intent.getStringExtra("statusbartype"));

        View headerView = findViewById(R.id.webview_header);
        TextView titleView = (TextView) findViewById(R.id.webview_title);
        TextView closeView = (TextView) findViewById(R.id.webview_close);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webview);

        // The header appears when it has a title or when showHome asks for the return button. With
        // showHome and no title, the bar shows an empty title.
        if (!TextUtils.isEmpty(header) || showHome) {
            headerView.setVisibility(View.VISIBLE);
            titleView.setText(header);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a WebViewClient keeps links loading inside this WebView rather than handing them
        // to a browser. The bar is shown at a page's start only when showLoader is set, but it is
        // hidden at every finish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showLoader) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // With no url the WebView stays blank. The screen is still usable and back still closes
        // it.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void applyStatusBarColor(String statusBarType) {
        // setStatusBarColor exists only from Lollipop (API 21), so older devices, like a missing
        // extra, keep the theme's colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || statusBarType == null) {
            return;
        }
        int color;
        // Any value other than "ST" or "SG", including "D" and unknown strings, falls to the
        // dynamic-test colour.
        if (statusBarType.equals("ST")) {
            color = ColorResources.app_store_statusbar;
        } else if (statusBarType.equals("SG")) {
            color = ColorResources.groups;
        } else {
            color = ColorResources.dynamic_test_statusbar;
        }
        // getColor turns the colour resource id into the ARGB value the window needs.
        getWindow().setStatusBarColor(getResources().getColor(color));
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("isFromNotification", showHome);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history only when the caller enabled it. Otherwise, or at the
        // first page, it closes with the result instead of the default finish.
        if (isBackEnabled && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult();
        }
    }
}
