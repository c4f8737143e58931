/*
 * Lists stat rows in a RecyclerView. Each row has an icon chosen from its header text, the header,
 * and two label-value pairs whose numbers count up from 90% of their value. setItems only swaps
 * the list and does not notify RecyclerView, so the caller has to refresh it or set items before
 * attaching. Each bound row slides up after a delay that grows with its position, which staggers
 * the rows.
 */
package com.quanenia.robomateplus.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import app.exam.model.StatRow;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class StatPopupAdapter extends RecyclerView.Adapter<StatPopupAdapter.StatViewHolder> {

    Context context;
    /**
     * Null until setItems is called; getItemCount reports 0 in that state.
     */
    ArrayList<StatRow> items;
    /**
     * Per-position delay before a row's slide-up starts, so row 0 starts at 0 ms and row 3 at 750
     * ms.
     */
    int itemDelayMs = 250;

    public StatPopupAdapter(Context context){
        this.context = context;
    }

    /**
     * Counts a TextView up to value over five seconds, appending postFix on each frame. The
     * running animator is stored in the view's tag, so a later call on the same recycled view
     * cancels it first. Without that, two animators would write into one view. The start is value
     * * 0.9 truncated to int: 250 runs 225 to 250, 5 runs 4 to 5, and 0 stays 0.
     */
    private void animateValue(final TextView textView, int value, final String postFix){
        Object previous = textView.getTag();
        if(previous instanceof ValueAnimator)
            ((ValueAnimator) previous).cancel();
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) (value * 0.9f), value);
        textView.setTag(valueAnimator);
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(animation.getAnimatedValue().toString() + postFix);
            }
        });

        valueAnimator.start();
    }

    @Override
    public void onBindViewHolder(StatViewHolder holder, int position) {

        // The header is checked for "Users" first, then "Lectures". A header containing both gets
        // the Users icon, and any other header gets the fallback icon.
        if(items.get(position).getStatHeader().contains("Users"))
            AppUtils.applyTextStyle(context, holder.mTvIcon, "\u016e", Color.BLACK, Typeface.NORMAL, -1);
        else if(items.get(position).getStatHeader().contains("Lectures"))
            AppUtils.applyTextStyle(context, holder.mTvIcon, "j", Color.BLACK, Typeface.NORMAL, -1);
        else
            AppUtils.applyTextStyle(context, holder.mTvIcon, "A", Color.BLACK, Typeface.NORMAL, -1);

        holder.mTvHeader.setText(items.get(position).getStatHeader());

        holder.mTvParameter1.setText(items.get(position).getParameter1());
        // The final number is written first. The animator started next then rewrites the text,
        // counting from 90% of the value upward.
        holder.mTvValue1.setText(String.valueOf(items.get(position).getValue1()));
        animateValue(holder.mTvValue1, items.get(position).getValue1(), "");

        holder.mTvParameter2.setText(items.get(position).getParameter2());
        holder.mTvValue2.setText(String.valueOf(items.get(position).getValue2()));
        animateValue(holder.mTvValue2, items.get(position).getValue2(), "");

        // The last row hides its divider. Every other row shows it again, which undoes a hide left
        // on a recycled holder.
        if(position == items.size() - 1){
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }

        // A fresh animation is loaded per bind and offset by position * itemDelayMs. Rows bound
        // later while scrolling get the same offset, so position 10 waits 2500 ms.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_800);
        animation.setStartOffset(position * itemDelayMs);
        holder.mMainContainer.startAnimation(animation);
    }

    public void setItems(ArrayList<StatRow> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Guards the state before setItems, when items is still null.
        return items != null ? items.size() : 0;
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_popup_item, parent, false);

        return new StatViewHolder(view);
    }

    public static class StatViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvIcon;

        private TextView mTvHeader, mTvParameter1, mTvValue1, mTvParameter2, mTvValue2;

        private LinearLayout mMainContainer;

        private View mDivider;

        public StatViewHolder(View itemView) {
            super(itemView);
            mTvIcon = itemView.findViewById(R.id.statIcon);
            mTvHeader = itemView.findViewById(R.id.tv_header);
            mTvParameter1 = itemView.findViewById(R.id.tv_parameter1);
            mTvValue1 = itemView.findViewById(R.id.tv_value1);
            mTvParameter2 = itemView.findViewById(R.id.tv_parameter2);
            mTvValue2 = itemView.findViewById(R.id.tv_value2);
            mDivider = itemView.findViewById(R.id.stat_divider);
            mMainContainer = itemView.findViewById(R.id.stat_list_item_container);
        }
    }
}
