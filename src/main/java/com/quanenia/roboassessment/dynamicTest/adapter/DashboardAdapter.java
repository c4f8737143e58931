/*
 * Shows each ProductDetails entry as a dashboard row with a name, an expandable description,
 * sample links and a play or buy control. setItems stores the list, and getItemCount reports its
 * size, or 0 while it is null. onCreateViewHolder inflates list_item_dashboard, and the ViewHolder
 * looks up its views once and sets the details animation. onBindViewHolder styles and fills a row,
 * chooses the purchased or unpurchased layout from isPurchased, and sends clicks to the
 * ItemListener with the item and, for play, category and buy, its position.
 */
package com.quanenia.roboassessment.dynamicTest.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.ItemListener;
import app.model.ProductDetails;

import java.util.List;

import lorritra.lorritra.AppUtils;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    /**
     * Null until setItems runs; getItemCount then returns 0, so the RecyclerView never asks
     * onBindViewHolder to read from a null list.
     */
    List<ProductDetails> items;
    ItemListener listener;
    Context context;

    public DashboardAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Holders are recycled, so every bind sets the same regular typeface again on all eight
        // text views rather than relying on state from an earlier row.
        AppUtils.setViewTypeface(context, viewHolder.category, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.paperText, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.reportText, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.details, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.viewMoreText, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.webinarText, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.prePaperText, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.videoLectureText, context.getString(StringResources.opensans_regular_2));
        viewHolder.category.setText(items.get(position).getTestSeriesName());
        viewHolder.details.setText(items.get(position).getProductDescription());
        // Html.fromHtml turns the <u> tags into underlined text, which makes these labels look
        // like links; the View more label uses the same approach.
        viewHolder.paperText.setText(Html.fromHtml("<u>Try Sample Paper</u>"));
        viewHolder.reportText.setText(Html.fromHtml("<u>Sample Report</u>"));
        // Sets the row container background through AppUtils with the transparent_bg and
        // category_list_pressed colour resources.
        AppUtils.setButtonBackground(context, viewHolder.container, 0, ColorResources.transparent_bg, ColorResources.category_list_pressed, ColorResources.transparent_bg,
                ColorResources.transparent_bg);

        // Each icon view gets a single-character string, styled in the dyn_sample_paper colour
        // through AppUtils.applyTextStyle; the characters are passed exactly as written.
        AppUtils.applyTextStyle(context, viewHolder.paperIcon, "\u00fc", context.getResources().getColor(ColorResources.dyn_sample_paper), 0, -1);
        AppUtils.applyTextStyle(context, viewHolder.reportIcon, "\u0155", context.getResources().getColor(ColorResources.dyn_sample_paper), 0, -1);
        AppUtils.applyTextStyle(context, viewHolder.webinarIcon, "\u014c", context.getResources().getColor(ColorResources.dyn_sample_paper), 0, -1);
        AppUtils.applyTextStyle(context, viewHolder.prePaperIcon, "\u0146", context.getResources().getColor(ColorResources.dyn_sample_paper), 0, -1);
        AppUtils.applyTextStyle(context, viewHolder.videoLectureIcon, "j", context.getResources().getColor(ColorResources.dyn_sample_paper), 0, -1);

        viewHolder.viewMoreText.setText(Html.fromHtml("<u>View more</u>"));

        // Purchased rows get a play control, a category click handler and a webinar section that
        // depends on the link. Unpurchased rows get a styled BUY button and never show the webinar
        // section.
        if (items.get(position).isPurchased()) {
            viewHolder.playBuyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(Dimen.dyn_play_icon_size));
            AppUtils.applyTextStyle(context, viewHolder.playBuyButton, "\u0110", context.getResources().getColor(ColorResources.dyn_dashboard_play_buy), 0, -1);
            viewHolder.playBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads items at the position captured when this row was bound,
                    // and passes that position on to the listener.
                    listener.onPlayClick(items.get(position), position);
                }
            });
            viewHolder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategoryClick(items.get(position), position);
                }
            });



            // TextUtils.isEmpty is true for both null and "", so a missing or blank webinar link
            // hides the webinar container.
            if (!TextUtils.isEmpty(items.get(position).getWebinarLink())) {
                viewHolder.webinarContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.webinarContainer.setVisibility(View.GONE);
            }


        } else {
            viewHolder.playBuyButton.setText("BUY");
            viewHolder.playBuyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(Dimen.dyn_buy_text_size));
            // These padding values are raw pixels, not dp, so the on-screen size changes with
            // screen density.
            viewHolder.playBuyButton.setPadding(20, 5, 20, 5);
            AppUtils.setViewTypeface(context, viewHolder.playBuyButton, context.getString(StringResources.opensans_regular_2));
            // Gives the BUY text a rounded background through AppUtils, using the
            // dyn_dashboard_play_buy colours and the numbers 1 and 12.
            AppUtils.setRoundedButtonBackground(context, viewHolder.playBuyButton, 1, ColorResources.transparent_bg, ColorResources.dyn_dashboard_play_buy_pressed, ColorResources.dyn_dashboard_play_buy, ColorResources.dyn_dashboard_play_buy, 12);

            // Hidden here as well as in the purchased branch, so a recycled holder that last
            // showed a webinar row does not keep the section visible.
            viewHolder.webinarContainer.setVisibility(View.GONE);
            viewHolder.playBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBuyClick(items.get(position), position);
                }
            });

        }

        // Toggles the ExpandableTextView set up in ViewHolder and swaps the label to match. For
        // example, tapping while the view is collapsed calls expand() and changes the label to
        // View less.
        viewHolder.viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.details.isExpanded()) {
                    viewHolder.details.collapse();
                    viewHolder.viewMoreText.setText(Html.fromHtml("<u>View more</u>"));
                } else {
                    viewHolder.details.expand();
                    viewHolder.viewMoreText.setText(Html.fromHtml("<u>View less</u>"));
                }
            }
        });

        // The sample paper and sample report handlers are set for both purchased and unpurchased
        // rows, and pass only the item, with no position.
        viewHolder.paperText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSamplePaperClick(items.get(position));
            }
        });

        viewHolder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSampleReportClick(items.get(position));
            }
        });
    }


    /**
     * Only stores the reference; the RecyclerView redraws only after a separate notify call.
     */
    public void setItems(List<ProductDetails> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself; the parent
        // is passed only so the layout parameters resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_dashboard, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so repeated binds avoid findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView category;
        TextView paperIcon;
        TextView reportIcon;
        TextView webinarIcon;
        TextView prePaperIcon;
        TextView videoLectureIcon;
        TextView paperText;
        TextView reportText;
        TextView webinarText;
        TextView prePaperText;
        TextView videoLectureText;
        TextView viewMoreText;
        LinearLayout container;
        LinearLayout webinarContainer;
        ExpandableTextView details;
        TextView playBuyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            category = itemView.findViewById(ViewIds.txtCategory);
            container = itemView.findViewById(ViewIds.container);
            details = itemView.findViewById(ViewIds.tv_view_details);
            // The expand and collapse animation takes 1000 ms, with linear interpolators for both
            // directions.
            details.setAnimationDuration(1000L);
            details.setInterpolator(new LinearInterpolator());
            details.setExpandInterpolator(new LinearInterpolator());
            details.setCollapseInterpolator(new LinearInterpolator());
            viewMoreText = itemView.findViewById(ViewIds.tv_view_more);
            playBuyButton = itemView.findViewById(ViewIds.tv_play_buy);
            paperIcon = itemView.findViewById(ViewIds.tv_paper_icon);
            reportIcon = itemView.findViewById(ViewIds.tv_report_icon);
            webinarIcon = itemView.findViewById(ViewIds.tv_webinar_icon);
            prePaperIcon = itemView.findViewById(ViewIds.tv_prePaper_icon);
            videoLectureIcon = itemView.findViewById(ViewIds.tv_videoLecture_icon);
            webinarContainer = itemView.findViewById(ViewIds.webinar_container);
            paperText = itemView.findViewById(ViewIds.tv_paper);
            reportText = itemView.findViewById(ViewIds.tv_report);
            webinarText = itemView.findViewById(ViewIds.tv_webinar);
            prePaperText = itemView.findViewById(ViewIds.tv_prePaper);
            videoLectureText = itemView.findViewById(ViewIds.tv_videoLecture);
        }
    }
}
