/*
 * Shows the introductory screen for the test feature: it greets the user by first name, animates
 * two icon glyphs and styles the text and number badges. Pressing Start writes level number 1 to
 * preferences and opens the subject and chapter selection screen, then finishes this activity so
 * Back does not return here. Phones get a themed status bar. Other devices are locked to landscape
 * and use rounded, transparent or white containers instead of the phone layout's backgrounds.
 */
package com.quanenia.roboassessment.testomania;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resource.BoolRes;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class TestomaniaWelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    TextView titleText, cupIconText, iconText, userText, infoText, oneText, twoText, threeText, iconOneText, iconTwoText, iconThreeText;
    Button startButton;
    Animation fadeInAnimation, bounceAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed only when the boolean resource enables it.
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setContentView(R.layout.activity_testo_info);
        // The later setup steps use the fields assigned here, so initViews must run first.
        initViews();
        setupStatusBar();
        applyFonts();
        setupStartButton();
        applyIconFonts();
    }

    private void applyIconFonts() {
        AppUtils.applyTextStyle(TestomaniaWelcomeActivity.this, cupIconText, "\u0170", -1, 0, -1f);
        AppUtils.applyTextStyle(TestomaniaWelcomeActivity.this, iconText, "\u0157", -1, 0, -1f);
    }

    private void initViews() {
        titleText = (TextView) findViewById(ViewIds.txtTesto);
        cupIconText = (TextView) findViewById(ViewIds.txtTestoCupIcon);
        iconText = (TextView) findViewById(ViewIds.txtTestoIcon);
        userText = (TextView) findViewById(ViewIds.txtTestoUser);
        infoText = (TextView) findViewById(ViewIds.txtInfo);
        oneText = (TextView) findViewById(ViewIds.txtOne);
        twoText = (TextView) findViewById(ViewIds.txtTwo);
        threeText = (TextView) findViewById(ViewIds.txtThree);
        iconOneText = (TextView) findViewById(ViewIds.txtIconOne);
        iconTwoText = (TextView) findViewById(ViewIds.txtIconTwo);
        iconThreeText = (TextView) findViewById(ViewIds.txtIconThree);
        startButton = (Button) findViewById(ViewIds.btnLetsStart);
        // The greeting is the testo_hi_user format string filled with the user's first name.
        userText.setText(String.format(getResources().getString(StringResources.testo_hi_user), AppUtils.getUserFirstName(this)));


        // Loaded with the application context and started at once, so the fade and the bounce play
        // as soon as the screen appears.
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_1000);
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        iconText.startAnimation(fadeInAnimation);
        cupIconText.startAnimation(bounceAnimation);

        // On non-phone devices the graphic holder is made transparent. The main container gets all
        // eight corner radii at 8, and the white info container only the last four.
        if (!AppUtils.isMobileDevice(this)) {
            findViewById(ViewIds.graphiccontainerholder).setBackgroundColor(Color.TRANSPARENT);
            LinearLayout testoMainContainerL = (LinearLayout) findViewById(ViewIds.testo_main_container);
            RelativeLayout relInfoContainer = (RelativeLayout) findViewById(ViewIds.testo_info_container);
            float[] corners = {8, 8, 8, 8, 8, 8, 8, 8};
            testoMainContainerL.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT, corners, 0, 0));
            float[] corners1 = {0, 0, 0, 0, 8, 8, 8, 8};
            relInfoContainer.setBackground(AppUtils.createRoundedDrawable(Color.WHITE, corners1, 0, Color.WHITE));
        }

        AppUtils.setButtonBackground(this, startButton, 0, ColorResources.testo_back_color, ColorResources.testo_button_pressed_color, ColorResources.transparent_bg, ColorResources.transparent_bg);
    }

    private void applyFonts() {
        AppUtils.setViewTypeface(this, titleText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, userText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, infoText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, oneText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, twoText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, threeText, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(this, startButton, getString(StringResources.opensans_regular_2));
        // Each numbered icon gets the same oval drawable built from the arguments 0, black and 1.
        iconOneText.setBackground(AppUtils.createOvalDrawable(0, Color.BLACK, 1));
        iconTwoText.setBackground(AppUtils.createOvalDrawable(0, Color.BLACK, 1));
        iconThreeText.setBackground(AppUtils.createOvalDrawable(0, Color.BLACK, 1));
    }

    private void setupStatusBar() {
        Window window = TestomaniaWelcomeActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Phones keep their orientation and get a themed bar. Other devices use sensor landscape
        // and a transparent bar. Below Lollipop the method returns before setStatusBarColor, which
        // needs API 21.
        if (AppUtils.isMobileDevice(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            window.setStatusBarColor(getResources().getColor(ColorResources.content_setting_statusbar));

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            window.setStatusBarColor(this.getResources().getColor(ColorResources.transparent_bg));
        }
    }

    private void setupStartButton() {
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // Every press of Start writes level 1, overwriting any level stored earlier.
            PreferenceUtils.putInt2("pref_testomania_level_number", 1, TestomaniaWelcomeActivity.this);
            startActivity(new Intent(TestomaniaWelcomeActivity.this, TestomaniaSubjectActviity.class));
            // Finishing removes this screen from the back stack, so Back from subject selection
            // leaves the feature instead of returning here.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
