/*
 * Supplies a ViewPager with one QuestionWebView page per question. Each page is built fresh in
 * instantiateItem and torn down in destroyItem. setData stores the question list, the review flag
 * and a title view that every new page receives. The list only sets the page count, since each
 * page loads its question by position.
 */
package com.quanenia.roboassessment.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.exam.model.QuestionDetail;

import com.quanenia.roboassessment.test.views.QuestionWebView;

import java.util.ArrayList;

public class QuestionPagerAdapter extends PagerAdapter {
    private final Context mContext;
    ArrayList<QuestionDetail> items;
    boolean reviewMode;
    TextView titleView;

    public QuestionPagerAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page whenever the adapter is
        // notified, so data passed to setData reaches pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuestionWebView page = new QuestionWebView(mContext);
        page.loadQuestion(position, reviewMode, titleView);
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stops the page's pending display work before its view is detached from the pager.
        if(object!=null && object instanceof QuestionWebView)
            ((QuestionWebView) object).cancelDisplayTask();
        container.removeView((QuestionWebView) object);
    }

    /**
     * Nothing is notified here; the pager picks up the new count and pages only after
     * notifyDataSetChanged is called.
     */
    public void setData(ArrayList<QuestionDetail> items, boolean isReviewMode, TextView titleView) {
        this.items = items;
        this.titleView=titleView;
        this.reviewMode = isReviewMode;
    }
}
