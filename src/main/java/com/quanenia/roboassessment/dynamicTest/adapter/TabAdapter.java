/*
 * Draws a row of section tabs, one for each QuestionDetail, and highlights the tab at
 * selectedIndex. The isCompact flag picks the colour scheme: black or gray text in compact mode,
 * and white or dim white text with a yellow indicator otherwise. A tap stores the tapped index and
 * reports the section and its position to the CountListener. setSelectedIndex sets the index and
 * rebinds all rows so that the highlight moves.
 */
package com.quanenia.roboassessment.dynamicTest.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.CountListener;
import app.exam.model.QuestionDetail;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    ArrayList<QuestionDetail> items;
    /**
     * The context passed to this instance's constructor.
     */
    Context context;
    /**
     * Starts at 0, so the first tab is highlighted until a tap or setSelectedIndex changes it.
     */
    int selectedIndex = 0;
    CountListener listener;
    Boolean isCompact;

    public TabAdapter(Context context, CountListener listener, boolean isCompact) {
        this.context = context;
        this.listener = listener;
        this.isCompact = isCompact;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        AppUtils.setViewTypeface(context, viewHolder.button, context.getString(StringResources.opensans_regular_2));
        if (isCompact) {
            if (selectedIndex == position) {
                viewHolder.button.setTextColor(context.getResources().getColor(ColorResources.black));
                viewHolder.indicator.setBackgroundColor(context.getResources().getColor(ColorResources.black));
                AppUtils.setViewTypeface(context, viewHolder.button, context.getString(StringResources.opensans_regular_2));

            } else {
                viewHolder.button.setTextColor(context.getResources().getColor(ColorResources.gray));
                AppUtils.setViewTypeface(context, viewHolder.button, context.getString(StringResources.opensans_regular_2));
                // Clearing the background stops a recycled holder from keeping the indicator of a
                // tab that was selected earlier.
                viewHolder.indicator.setBackground(null);
            }

            if (AppUtils.isMobileDevice(context)) {
                // The text size is set only on mobile devices; on other devices the button keeps
                // the size from its layout.
                viewHolder.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        } else {
            if (selectedIndex == position) {
                viewHolder.button.setTextColor(context.getResources().getColor(ColorResources.white));
                viewHolder.indicator.setBackgroundColor(context.getResources().getColor(ColorResources.dyn_filter_yellow));
                // In the non-compact scheme only the selected tab is bold; every other tab is set
                // back to the regular typeface.
                AppUtils.setViewTypeface(context, viewHolder.button, context.getString(StringResources.opensans_bold_3));

            } else {
                viewHolder.button.setTextColor(context.getResources().getColor(ColorResources.dimwhite));
                AppUtils.setViewTypeface(context, viewHolder.button, context.getString(StringResources.opensans_regular_2));
                viewHolder.indicator.setBackground(null);
            }
        }
        // API 24 and newer use the fromHtml overload that takes a mode flag. Older versions use
        // the single-argument form, so section names with HTML markup render on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.button.setText(Html.fromHtml(items.get(position).getSectionName(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.button.setText(Html.fromHtml(items.get(position).getSectionName()));
        }

        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping the third tab sets selectedIndex to 2 and passes
                // items.get(2) and 2 to the listener. The rows are restyled only when the adapter
                // is next notified, for example through setSelectedIndex.
                selectedIndex = position;
                listener.onSectionSelected(items.get(selectedIndex), position);
            }
        });


    }

    public void setItems(ArrayList<QuestionDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as for an empty one.
        if (items != null && items.size() > 0) {
            return items.size();
        } else
            return 0;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_section_header_tab, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // notifyDataSetChanged rebinds every row, so both the old and the new selected tab are
        // restyled.
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button button;
        View indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(ViewIds.btnCourse);
            indicator = itemView.findViewById(ViewIds.indicator);
            View view = itemView.findViewById(ViewIds.divider_vertical);
            LinearLayout mainContainer = itemView.findViewById(ViewIds.mainContainer);
        }
    }
}
