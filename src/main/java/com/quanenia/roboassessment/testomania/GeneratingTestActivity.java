/*
 * Sends the selected chapters to the server to generate a test while a loading screen shows, then
 * passes the server's reply on to BestOfLuckActivity. onCreate sets up the views, fonts and status
 * bar, then calls submitChapterList right away. The request URL is built from the stored API root,
 * the user code, the subject code from preferences, a comma-joined list of chapter codes and the
 * device code. On success the raw reply and the same chapter list go to BestOfLuckActivity; on
 * failure the spinner is hidden and any server message is shown. The activity finishes in both
 * cases.
 */
package com.quanenia.roboassessment.testomania;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.exam.model.Chapter;
import app.resource.BoolRes;
import app.resource.ColorResources;
import app.resource.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;
import app.crash.TestJsonParser;

import java.util.ArrayList;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class GeneratingTestActivity extends Activity {
    TextView loadingIcon, loadingText;
    ProgressBar progressBar;

    private void applyIconFont() {
        // Styles the loading icon text in a fixed color; -1 is the size argument passed to
        // AppUtils.
        AppUtils.applyTextStyle(this, loadingIcon,"\u013d",
                Color.parseColor("#1caa7f"),0,-1);
    }

    private void setupViews() {
        new TestJsonParser();
        loadingIcon = (TextView) findViewById(ViewIds.txtGeneratingTextIcon);
        loadingText = (TextView) findViewById(ViewIds.txtGeneratingText);
        progressBar = (ProgressBar) findViewById(ViewIds.contentProgressbar);
        // On phones the mobile preloader drawable is used for both the indeterminate and the
        // progress drawable. API 21 and later use the getDrawable overload that takes a theme
        // argument; older versions use the one-argument form.
        if (AppUtils.isMobileDevice(this))
        {
            if (Build.VERSION.SDK_INT >= 21)
            {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(DrawableIds.preloader_bg_mobile,null));
                progressBar.setProgressDrawable(getResources().getDrawable(DrawableIds.preloader_bg_mobile,null));
            }
            else
            {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(DrawableIds.preloader_bg_mobile));
                progressBar.setProgressDrawable(getResources().getDrawable(DrawableIds.preloader_bg_mobile));
            }
        }
        // On non-mobile devices the whole root gets the back color with all four corners rounded
        // by 8.
        if (!AppUtils.isMobileDevice(this))
        {

            float[] roundedCornerArray = {8, 8, 8, 8, 8, 8, 8, 8};
            LinearLayout rootLayout = (LinearLayout)findViewById(ViewIds.activity_generating_test);
            rootLayout.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(ColorResources.testo_back_color), roundedCornerArray, 0, 0));

        }

    }

    private void applyTextFont() {
        AppUtils.setViewTypeface(this,loadingText, getString(StringResources.opensans_regular_2));
    }

    /**
     * Same structure as the status bar setup in BestOfLuckActivity, but phones get the
     * content-setting status bar color.
     */
    private void setupStatusBar()
    {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (AppUtils.isMobileDevice(this))
        {
            if (Build.VERSION.SDK_INT >= 21)
            {
                window.setStatusBarColor(getResources().getColor(ColorResources.content_setting_statusbar));
            }
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            
            if (Build.VERSION.SDK_INT >= 21)
            {
                window.setStatusBarColor(getResources().getColor(ColorResources.transparent_bg));
            }
        }
    }

    private void submitChapterList()
    {
        String selectedSubjectCode = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", this);
        Bundle intentBundle = getIntent().getExtras();
        // Expects extras with SelectedChapterList.
        ArrayList<Chapter> selectedChapters = (ArrayList<Chapter>) intentBundle.get("SelectedChapterList");
        String chapterList = "";
        // A comma follows every code except the last, so codes A1, B2 and C3 give "A1,B2,C3", and
        // an empty list gives an empty string.
        for(int i = 0; i < selectedChapters.size(); i++){
            if(i == selectedChapters.size()-1)
                chapterList = chapterList + selectedChapters.get(i).getChapterCode();
            else
                chapterList = chapterList + selectedChapters.get(i).getChapterCode() + ",";
        }
        String deviceCode = PreferenceUtils.getString2("pref_key_device_code", "", this);
        // The format string receives the user code, subject code, chapter list and device code in
        // that order; the stored root URL, or the resource default, comes first.
        String subjectChapterListURL = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(StringResources.service_url_root), this) + String.format(getResources().getString(StringResources.service_url_testomania_addchapterlist),
                AppUtils.getUserCode(GeneratingTestActivity.this),selectedSubjectCode, chapterList, deviceCode);
        ServiceController.getInstance(this).getService().sendRequest(subjectChapterListURL,
                ApiEndpoint.USER_TESTOMANIA_ADD_CHAPTER,
                new RequestObserver()
                {
                    @Override
                    public void onRequestFailed(RequestItem item) {
                        // Hides the spinner before the optional message and the finish call.
                        progressBar.setVisibility(View.GONE);
                        if (item != null && item.getTitle() != null && !item.getTitle().equals("") )
                            AppUtils.showToast(GeneratingTestActivity.this,item.getTitle(),Toast.LENGTH_SHORT,Gravity.CENTER);
                        // Finishing on failure returns the user to the previous screen.
                        GeneratingTestActivity.this.finish();
                    }

                    @Override
                    public void onRequestSucceeded(RequestItem item)
                    {
                        // The reply is passed on as raw text; BestOfLuckActivity parses it as
                        // JSON.
                        String strTestDetails = item.getTitle();
                        Intent intent = new Intent(GeneratingTestActivity.this,BestOfLuckActivity.class);
                        // The chapter list is read again from this activity's intent and
                        // forwarded, so the next screen can show and resend it.
                        intent.putExtra("SelectedChapterList",(ArrayList<Chapter>)getIntent().getExtras().get("SelectedChapterList"));
                        intent.putExtra("strTestDetails",strTestDetails);
                        startActivity(intent);
                        // Finishing after startActivity keeps this loading screen out of the back
                        // stack.
                        GeneratingTestActivity.this.finish();
                    }
                });

    }

    /* onCreate() */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled)) 
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(GeneratingTestActivity.this));
        setContentView(R.layout.activity_testo_generating_test);
        setupViews();
        setupStatusBar();
        applyTextFont();
        applyIconFont();
        submitChapterList();
    }
}
