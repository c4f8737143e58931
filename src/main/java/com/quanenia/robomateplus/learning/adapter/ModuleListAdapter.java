/*
 * Shows course modules in a RecyclerView. Each row has the module's display name, an "M" indicator
 * circle and a highlight for one selected position, and taps are reported to an
 * OnModuleSelectedListener. setModules and setListener must be called before rows are bound or
 * tapped, because binding reads the module list and the click handler calls the listener directly.
 * Only getItemCount tolerates a null list, returning 0. The selected index lives in
 * mSelectedItemPosition and is changed by taps or setSelectedItemPosition. Neither path notifies
 * the adapter, so the highlight moves only when rows are rebound.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import app.exam.model.CourseModule;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class ModuleListAdapter extends RecyclerView.Adapter<ModuleListAdapter.ModuleViewHolder> {
    /**
     * Null until setModules is called. The adapter keeps the caller's list reference rather than
     * its own list.
     */
    ArrayList<CourseModule> modules = null;
    OnModuleSelectedListener listener;
    private final Context mContext;
    /**
     * A value of -1 means no row is highlighted, and any index outside the bound rows has the same
     * effect.
     */
    private int mSelectedItemPosition = -1;

    public ModuleListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(OnModuleSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_list, parent, false);
        ModuleViewHolder vh = new ModuleViewHolder(itemView);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ModuleViewHolder holder, final int position) {
        // ViewHolders are recycled, so every text property is set again on each bind instead of
        // relying on what the inflated layout starts with.
        holder.titleText.setMaxLines(2);
        holder.titleText.setTextColor(mContext.getResources().getColor(R.color.course_structure_list_sub_topic_color));
        holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleText.setText(modules.get(position).getModuleDisplayName());
        holder.titleText.setTextSize(15);

        // The default indicator look is applied first and overridden below for completed modules.
        // Without this reset, a recycled row could keep the completed styling of a module bound to
        // it earlier.
        holder.indicator.setText("M");
        holder.indicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_transparent_curriculam));
        holder.indicator.setTextColor(mContext.getResources().getColor(R.color.curriculam_tree_text_color));

        AppUtils.setViewTypeface(mContext, holder.titleText, mContext.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(mContext, holder.indicator, mContext.getString(R.string.opensans_regular_2));

        // Only the row whose position equals mSelectedItemPosition gets the fixed highlight color;
        // every other row is set transparent, so a recycled row loses an old highlight.
        holder.container.setBackgroundColor(mSelectedItemPosition == position ? Color.parseColor("#b6d8f2") : Color.TRANSPARENT);

        if (modules.get(position).isCompleted()) {
            holder.indicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_green_curriculam));
            holder.indicator.setTextColor(Color.WHITE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On mobile devices every tap is forwarded, including a repeat tap on the selected
                // row. On other devices, a tap on the already selected row returns early and the
                // listener is not called. The position used here is the one captured when this row
                // was bound.
                if (AppUtils.isMobileDevice(mContext)) {
                    mSelectedItemPosition = position;
                } else if (mSelectedItemPosition == position) {
                    return;
                } else {
                    mSelectedItemPosition = position;
                }
                listener.onModuleSelected(modules.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 before setModules is called, so an unpopulated adapter renders an empty list.
        return modules != null ? modules.size() : 0;
    }

    public void setModules(ArrayList<CourseModule> modules) {
        this.modules = modules;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the adapter for the highlight
     * to move.
     */
    public void setSelectedItemPosition(int mSelectedItemPosition) {
        this.mSelectedItemPosition = mSelectedItemPosition;
    }

    /**
     * Looks up the title, container and indicator views once per inflated row, so each bind can
     * reuse them without searching the layout again.
     */
    public class ModuleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RelativeLayout container;
        TextView indicator;

        public ModuleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.txtItem);
            container = (RelativeLayout) view.findViewById(R.id.module_list_container);
            indicator = (TextView) view.findViewById(R.id.txtIndicator);
        }
    }

    public interface OnModuleSelectedListener {
        /**
         * Receives the CourseModule at the tapped position.
         */
        void onModuleSelected(CourseModule moduleData);
    }
}
