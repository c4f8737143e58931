/*
 * Full-screen dialog that pages through slides in a ViewPager with a dot indicator, and offers a
 * details button, a call action and a back button. The constructor sets the content view, and
 * showSlides must run after it: showSlides looks up and wires every view and records the starting
 * position that onClick later reads. Phones and tablets have separate bottom bars; the bar for the
 * other device type is hidden, and only the matching bar's views are wired. Clicks send a feature
 * acknowledgement through the shared service with this dialog as observer. Its request callbacks
 * are empty, so results change nothing.
 */
package com.quanenia.robomateplus.circularslider;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;

import java.util.HashMap;

public class LinkSlideShowDialog extends Dialog implements View.OnClickListener, RequestObserver {

    ViewPager viewPager;
    SlideShowPagerAdapter adapter;
    CirclePageIndicator pageIndicator;
    TextView backButtonView;
    LinearLayout bottomTabletLayout;
    LinearLayout bottomMobileLayout;
    LinearLayout callNowLayout;
    Button moreDetailButton;
    TextView featureTextView;
    /**
     * The index the dialog was opened at. showSlides sets it and swiping does not change it;
     * onClick uses it to pick the acknowledgement label.
     */
    int currentPosition;
    TextView callIconView, callTextView, titleView;
    private Context mContext;

    /**
     * The layout is set here so findViewById in showSlides can find its views. MATCH_PARENT in
     * both directions makes the dialog fill the window, and the back key can cancel it.
     */
    public LinkSlideShowDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.link_slide_show);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(true);
    }

    /**
     * Both request callbacks are empty, so neither success nor failure of an acknowledgement
     * affects the dialog.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {

    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the pager in the non-image-only mode, where each entry is asset name, header and
     * footer joined by @. It then jumps to Position. The indicator is bound only after the pager
     * has its adapter and current item.
     */
    public void showSlides(String slideShowContent[], int Position) {
        currentPosition = Position;
        adapter = new SlideShowPagerAdapter(mContext, slideShowContent, false);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(Position);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setRadius(7.5f);
        pageIndicator.setFillColor(Color.parseColor("#576D8C"));
        pageIndicator.setPageColor(Color.parseColor("#DDDDDC"));
        pageIndicator.setViewPager(viewPager);

        bottomTabletLayout = (LinearLayout) findViewById(R.id.feature_bottom_tablet);
        bottomMobileLayout = (LinearLayout) findViewById(R.id.feature_bottom_mobile);
        backButtonView = (TextView) (findViewById(R.id.feature_back_button));
        featureTextView = (TextView) findViewById(R.id.feature_text);

        // The fields below point to the visible bar's views, and onClick compares clicked views
        // against these fields by identity.
        if (AppUtils.isMobileDevice(mContext)) {
            moreDetailButton = (Button) findViewById(R.id.more_Detail_mobile);
            callTextView = (TextView) findViewById(R.id.txtCallText_mobile);
            callIconView = (TextView) findViewById(R.id.txtCallIcon_mobile);
            callNowLayout = (LinearLayout) findViewById(R.id.call_now_mobile);
            bottomTabletLayout.setVisibility(View.GONE);
        } else {
            moreDetailButton = (Button) findViewById(R.id.more_Detail);
            callTextView = (TextView) findViewById(R.id.txtCallText);
            callIconView = (TextView) findViewById(R.id.txtCallIcon);
            callNowLayout = (LinearLayout) findViewById(R.id.call_now);
            bottomMobileLayout.setVisibility(View.GONE);
        }
        titleView = (TextView) findViewById(R.id.title);

        AppUtils.setViewTypeface(mContext, moreDetailButton, mContext.getResources().getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, callTextView, mContext.getResources().getString(R.string.opensans_regular_2));
        // The back and call icons are single characters given a color and style through
        // applyTextStyle.
        AppUtils.applyTextStyle(mContext, backButtonView, "~", Color.parseColor("#643D16"), Typeface.NORMAL, -1);
        AppUtils.applyTextStyle(mContext, callIconView, "\u0148", Color.WHITE, Typeface.NORMAL, -1);
        AppUtils.setViewTypeface(mContext, titleView, mContext.getResources().getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, featureTextView, mContext.getResources().getString(R.string.opensans_regular_2));


        moreDetailButton.setOnClickListener(this);
        callNowLayout.setOnClickListener(this);
        backButtonView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v == moreDetailButton) {
            // When offline, nothing is sent and no toast appears. When online, the toast shows
            // before the request goes out, whatever its result. A starting position of 5 sends the
            // "Network" label, and any other position sends "CallMe".
            if (AppUtils.isNetworkConnected(mContext)) {
                AppUtils.showToast(mContext, "You query has been posted successfully. EduSpark support team will shortly contact you. Thank you for showing interest in EduSpark", 1, Gravity.CENTER);

                if (currentPosition == 5)
                    ServiceController.getInstance(mContext).getService().sendFeatureAcknowledgement("Network", ApiEndpoint.USER_SEND_FEATURE_ACK, this);
                else
                    ServiceController.getInstance(mContext).getService().sendFeatureAcknowledgement("CallMe", ApiEndpoint.USER_SEND_FEATURE_ACK, this);
            }
        } else if (v == callNowLayout) {

            // The analytics event is pushed on every call tap, online or not. The acknowledgement
            // goes out only when connected, and the dialer opens in either case.
            HashMap<String, Object> map =new HashMap<>();
            map.put("Action_performed", "SupportCall");
            AppUtils.pushAnalyticsEvent(mContext,map,"Initiate_Call");

            if (AppUtils.isNetworkConnected(mContext))
                ServiceController.getInstance(mContext).getService().sendFeatureAcknowledgement("Called", ApiEndpoint.USER_SEND_FEATURE_ACK, this);

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + "1800 555 0199"));
            mContext.startActivity(callIntent);
        } else if (v == backButtonView) {
            dismiss();
        }
    }
}
