/*
 * Lists recipient roles as name, role name and radio button, with prefix filtering. setItems keeps
 * the caller's list as the shown list plus an unfiltered copy, and filter rebuilds the shown list
 * in place from that copy. selectedPosition decides which radio is checked at bind. A row tap
 * reports to the IndexedListener the shown position, the role and that role's index in the
 * unfiltered copy, then flips the tapped radio.
 */
package com.quanenia.messages.replies;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.IndexedListener;
import app.exam.model.RoleInfo;
import app.main.ColorResources;
import com.robomateplus.arullearning.R;
import app.main.ViewIds;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.RecipientHolder> {
    private ArrayList<RoleInfo> mList;
    Context context;
    IndexedListener listener;
    private ArrayList<RoleInfo> mFullList;
    /**
     * -1 means no row is checked; filter resets to it because positions change with the list.
     */
    int selectedPosition = -1;

    public RecipientAdapter(Context context, IndexedListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * The caller's list is kept by reference and cleared by filter, while mFullList is a separate
     * copy.
     */
    public void setItems(ArrayList<RoleInfo> list) {
        this.mList = list;
        mFullList = new ArrayList<>();
        mFullList.addAll(mList);
        notifyDataSetChanged();
    }

    public void filter(String query) {
        selectedPosition = -1;
        // A non-empty query keeps names whose lowercased form starts with the query as passed,
        // e.g. "an" matches "Anna". An empty query restores every item.
        if (!TextUtils.isEmpty(query)) {
            mList.clear();
            for (Object object : mFullList) {
                if (object instanceof RoleInfo) {
                    if (((RoleInfo) object).getName().toLowerCase().startsWith(query))
                        mList.add(((RoleInfo) object));
                }

            }
        } else {
            mList.clear();
            mList.addAll(mFullList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecipientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipient, parent, false);
        return new RecipientHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecipientHolder holder, final int position) {
        holder.nameView.setText(mList.get(position).getName());
        holder.ruleNameView.setText(mList.get(position).getRoleName());
        // Phones use the platform small text appearance and other devices medium, for both name
        // and role.
        if (AppUtils.isMobileDevice(context)) {
            holder.nameView.setTextAppearance(context, android.R.style.TextAppearance_Small);
            holder.ruleNameView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        } else {
            holder.nameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            holder.ruleNameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        AppUtils.setButtonBackground(context, holder.containerLayout, Color.TRANSPARENT, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);
        // The checked state is set on every bind because holders are recycled.
        if (selectedPosition == position)
            holder.radioButton.setChecked(true);
        else
            holder.radioButton.setChecked(false);

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index of the clicked recipient in the unfiltered list, -1 if absent
                int parentRoleId = -1;
                for (int i = 0; i < mFullList.size(); i++) {
                    // Codes are compared ignoring case, and the first match wins. With a filter
                    // active this index differs from position, e.g. shown row 0 may be entry 3 of
                    // the full list.
                    if (mFullList.get(i).getCode().equalsIgnoreCase(mList.get(position).getCode())) {
                        parentRoleId = i;
                        break;
                    }
                }
                listener.onIndexedEvent(position, mList.get(position), parentRoleId);

                // Only this holder's radio flips and selectedPosition is untouched, so the next
                // rebind shows what selectedPosition says unless the listener calls
                // setSelectedPosition.
                if (holder.radioButton.isChecked()) {
                    holder.radioButton.setChecked(false);
                } else {
                    holder.radioButton.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before setItems counts as no rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class RecipientHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView ruleNameView;
        RadioButton radioButton;
        RelativeLayout containerLayout;

        public RecipientHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(ViewIds.recipient_name);
            ruleNameView = (TextView) view.findViewById(ViewIds.recipient_rule_name);
            radioButton = (RadioButton) view.findViewById(ViewIds.rdb_recipient);
            containerLayout = (RelativeLayout) view.findViewById(ViewIds.recipient_list_container);
        }
    }

}
