/*
 * Binds chapters into checkable rows and mirrors the inherited position-based selection into
 * selectedChapters, a list of Chapter objects. Selection itself lives in SelectableAdapter; each
 * bind reads isSelected(position) to set the checkbox and row highlight, then adds or removes that
 * row's chapter in selectedChapters by case-insensitive chapter code. Row taps, checkbox taps and
 * long presses go to the ChapterClickListener by position, and the listener decides what changes.
 * refreshSelection clears every selection and rebinds all rows.
 */
package com.quanenia.roboassessment.testomania.chapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.Chapter;
import app.resource.ColorResources;
import app.resource.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class ChapterSelectionAdapter extends SelectableAdapter<ChapterSelectionAdapter.ChapterViewHolder>{

    private Context context;
    private ArrayList<Chapter> chapters;
    private ChapterClickListener clickListener;
    /**
     * Filled only during onBindViewHolder, so it reflects rows as last bound; a selection change
     * reaches this list once the changed row is rebound, which toggleSelection triggers through
     * notifyItemChanged.
     */
    public ArrayList<Chapter> selectedChapters = new ArrayList<>();

    public ChapterSelectionAdapter(Context context,ChapterClickListener clickListener)
    {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Stores the list reference without notifying the RecyclerView, so the caller has to request a
     * refresh for new data to show.
     */
    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_testo_chapter_list, parent, false);
        return new ChapterViewHolder(itemView,clickListener);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, final int position) {

        holder.indicator.setText("C");
        holder.indicator.setBackground(context.getResources().getDrawable(DrawableIds.circle_transprent_curruculam_dark));
        holder.indicator.setTextColor(context.getResources().getColor(ColorResources.curriculam_tree_text_dark_color));
        AppUtils.setViewTypeface(context,holder.chapterName,context.getResources().getString(StringResources.opensans_regular_2));
        holder.chapterName.setText(chapters.get(position).getChapterDisplayName().toString());
        // Checkbox and highlight are both set from the inherited selection on every bind, so a
        // recycled row does not keep the state of the chapter it showed before.
        holder.checkBox.setChecked(isSelected(position));
        holder.container.setBackgroundColor(ContextCompat.getColor(context,isSelected(position) ?
                ColorResources.all_selection_color : ColorResources.transparent_bg));

        // The checkbox takes its own taps, so it needs this listener to report them; it reports
        // the position captured at bind time, while row taps use the holder's current adapter
        // position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });

        // keep selectedChapters in sync with the checked state of this row
        if(isSelected(position))
        {
            // Chapter codes are compared case-insensitively, so "ch1" and "CH1" count as the same
            // chapter and only one entry is added.
            boolean isExist = false;
            if(selectedChapters.size() > 0)
            {
                for (int i = 0; i < selectedChapters.size(); i++)
                {
                    if(selectedChapters.get(i).getChapterCode().equalsIgnoreCase(chapters.get(position).getChapterCode()))
                        isExist = true;
                }

                if(!isExist)
                    selectedChapters.add(chapters.get(position));
            }
            else
                selectedChapters.add(chapters.get(position));
        }
        else {
            if(selectedChapters.size() > 0)
            {
                for (int i = 0; i < selectedChapters.size() ; i++)
                {
                    if(selectedChapters.get(i).getChapterCode().equalsIgnoreCase(chapters.get(position).getChapterCode()))
                        selectedChapters.remove(i);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setChapters is called or when the list is empty.
        return chapters != null && chapters.size() > 0 ? chapters.size() : 0;
    }

    /**
     * Registers itself for tap and long press on the whole row and forwards both with
     * getAdapterPosition; a long press returns the listener's result, or false without a listener
     * so the press is not consumed.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
    {
        public TextView chapterName;
        public TextView indicator;
        public CheckBox checkBox;
        public RelativeLayout container;
        private ChapterClickListener listener;

        public ChapterViewHolder(View itemView,ChapterClickListener listener) {
            super(itemView);
            this.listener = listener;
            container = (RelativeLayout)itemView.findViewById(ViewIds.testo_chapter_list_container);
            chapterName = (TextView) itemView.findViewById(ViewIds.txtTestoChapter);
            indicator = (TextView) itemView.findViewById(ViewIds.txtTestoIndicator);
            checkBox = (CheckBox) itemView.findViewById(ViewIds.chkEnable);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                return listener.onItemLongClick(getAdapterPosition());
            }
            return false;
        }
    }

    /**
     * Clears the inherited selection and rebinds every row; those rebinds then remove the bound
     * rows' chapters from selectedChapters.
     */
    public void refreshSelection() {
        refreshSelectedItems();
        notifyDataSetChanged();
    }

}
