/*
 * Shows chapters as read-only rows in the same item layout the selection adapter uses, with the
 * checkbox hidden and no click handling. Each bind sets a fixed "C" indicator with its circle
 * background and text color, the typeface and the chapter display name. setChapters must be called
 * before the adapter is used, since getItemCount reads the list without a null check.
 */
package com.quanenia.roboassessment.testomania.chapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.Chapter;
import app.resource.ColorResources;
import app.resource.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class TestomaniaChapterAdapter extends RecyclerView.Adapter<TestomaniaChapterAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<Chapter> chapters;



    public TestomaniaChapterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only; no notify call is made here.
     */
    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_testo_chapter_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TestomaniaChapterAdapter.ItemViewHolder holder, int position) {
        holder.indicator.setText("C");
        holder.indicator.setBackground(context.getResources().getDrawable(DrawableIds.circle_transprent_curruculam_dark));
        holder.indicator.setTextColor(context.getResources().getColor(ColorResources.curriculam_tree_text_dark_color));
        AppUtils.setViewTypeface(context,holder.chapterName,context.getResources().getString(StringResources.opensans_regular_2));
        holder.chapterName.setText(chapters.get(position).getChapterDisplayName().toString());
        // GONE rather than INVISIBLE, so the hidden checkbox takes no room in the row.
        holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView chapterName;
        public TextView indicator;
        public CheckBox checkBox;

        /**
         * Looks up the row views once per holder so every bind reuses them.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            RelativeLayout container = (RelativeLayout)itemView.findViewById(ViewIds.testo_chapter_list_container);
            chapterName = (TextView) itemView.findViewById(ViewIds.txtTestoChapter);
            indicator = (TextView) itemView.findViewById(ViewIds.txtTestoIndicator);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.chkEnable);
        }

    }
}
