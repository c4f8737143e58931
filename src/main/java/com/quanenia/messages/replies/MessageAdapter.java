/*
 * Shows the message list with an initial-letter avatar, title, subject, preview, formatted date
 * and role, styled by read state. setItems keeps the caller's list as the shown list, plus a
 * snapshot copy. filter rebuilds the shown list in place from that snapshot, so the caller's list
 * changes too. On non-phone devices the row at selectedPosition, set through setSelectedPosition,
 * is painted with the selection colour. A row tap hands the message, its position and several of
 * its views to the ItemViewBinder.
 */
package com.quanenia.messages.replies;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ItemViewBinder;
import app.exam.model.Message;
import app.main.ColorResources;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;

import com.quanenia.messages.AvatarColors;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private CopyOnWriteArrayList<Message> mList;
    Context context;
    ItemViewBinder listener;
    /**
     * This is the snapshot taken in setItems. filter always rebuilds from it, so items dropped by
     * one query come back with the next.
     */
    private CopyOnWriteArrayList<Message> mFullList;
    /**
     * Starts at 0, so on non-phone devices the first row is highlighted before anything is chosen.
     */
    int selectedPosition = 0;

    public MessageAdapter(Context context, ItemViewBinder listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does not notify the adapter, so rows refresh only on the next notify, such as the one filter
     * sends.
     */
    public void setItems(CopyOnWriteArrayList<Message> list) {
        this.mList = list;
        mFullList = new CopyOnWriteArrayList<>();
        mFullList.addAll(mList);

    }

    /**
     * A non-empty query keeps messages whose lowercased title contains the query as passed, e.g.
     * "ab" matches "Lab report"; an empty or null query restores the snapshot. Before setItems, a
     * non-empty query only notifies and an empty one returns at once.
     */
    public void filter(String query) {
        if (!TextUtils.isEmpty(query)) {
            if (mList != null) {
                mList.clear();
                for (Object object : mFullList) {
                    if (object instanceof Message) {
                        if (((Message) object).getTitle() != null && ((Message) object).getTitle().toLowerCase().contains(query))
                            mList.add(((Message) object));
                    }

                }
            }
        } else {
            if (mList == null)
                return;
            mList.clear();
            mList.addAll(mFullList);
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, final int position) {
        String strTitleText;
        // The avatar letter is the title's first character, upper-cased below; a null or empty
        // title shows ".".
        if (TextUtils.isEmpty(mList.get(position).getTitle())) {
            strTitleText = ".";
        } else {
            strTitleText = String.valueOf(mList.get(position).getTitle().charAt(0));
        }
        // Colour is picked by row position, not by message, so a message can change colour when
        // filtering moves it.
        int color = AvatarColors.generator.getColor(position);
        holder.initialText.setText(strTitleText.toUpperCase());
        holder.initialText.setTextColor(Color.WHITE);
        holder.initialText.setBackground(AppUtils.createOvalDrawable(color, color, 1));

        if (TextUtils.isEmpty(mList.get(position).getTitle())) {
            holder.titleView.setText(".");
        } else {
            holder.titleView.setText(mList.get(position).getTitle());
        }
        holder.subtitleView.setText(mList.get(position).getSubTitle());
        holder.contentView.setText(mList.get(position).getContent());
        // Dates arrive as yyyy-MM-dd'T'HH:mm:ss and show as day, short month and year above a
        // 12-hour time with marker. An unparseable date is logged, and the view keeps its earlier
        // text.
        try {
            String date = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(date);
            date = "dd MMM yyyy\nhh:mm aa";
            SimpleDateFormat spf = new SimpleDateFormat(date);
            Date newDate = sdf.parse(mList.get(position).getDate());
            holder.dateView.setText(spf.format(newDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.ruleNameView.setText(mList.get(position).getRoleName());
        AppUtils.applyTextStyle(context, holder.attachmentIcon, "\u017a", Color.GRAY, 0, -1);
        AppUtils.applyTextStyle(context, holder.composeIcon, "\u00b5", Color.BLACK, 0, -1);
        // INVISIBLE keeps the icon's space in the layout whether or not there is an attachment.
        if (TextUtils.isEmpty(mList.get(position).getAttachmentUrl())) {
            holder.attachmentIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        }
        // The compose icon appears only for a title exactly equal to "Me"; GONE also removes its
        // space.
        if ("Me".equals(mList.get(position).getTitle()))
            holder.composeIcon.setVisibility(View.VISIBLE);
        else
            holder.composeIcon.setVisibility(View.GONE);
        // The setButtonBackground background is set first. On non-phones setBackgroundColor then
        // replaces it: selection colour for selectedPosition, transparent for the rest.
        AppUtils.setButtonBackground(context, holder.containerLayout, Color.TRANSPARENT, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.transparent_bg);
        if (!AppUtils.isMobileDevice(context)) {
            if (selectedPosition == position) {
                holder.containerLayout.setBackgroundColor(context.getResources().getColor(ColorResources.all_selection_color));
            } else {
                holder.containerLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and message are the ones captured at bind time.
                listener.bindItemView(mList.get(position), position, holder.containerLayout, holder.initialText, holder.titleView, holder.dateView);
            }
        });
        // read messages use the regular font, unread ones bold
        if (mList.get(position).isRead()) {
            // The title stays black either way; only its font and the grey or black of the other
            // three fields differ.
            AppUtils.setViewTypeface(context, holder.titleView, context.getResources().getString(StringResources.opensans_regular_2));
            holder.titleView.setTextColor(context.getResources().getColor(ColorResources.black));
            holder.subtitleView.setTextColor(context.getResources().getColor(ColorResources.gray));
            holder.contentView.setTextColor(context.getResources().getColor(ColorResources.gray));
            holder.ruleNameView.setTextColor(context.getResources().getColor(ColorResources.gray));
        } else {
            AppUtils.setViewTypeface(context, holder.titleView, context.getResources().getString(StringResources.opensans_bold_3));
            holder.titleView.setTextColor(context.getResources().getColor(ColorResources.black));
            holder.subtitleView.setTextColor(context.getResources().getColor(ColorResources.black));
            holder.contentView.setTextColor(context.getResources().getColor(ColorResources.black));
            holder.ruleNameView.setTextColor(context.getResources().getColor(ColorResources.black));
        }
        // Runs after the subtitle was set, replacing an empty one with the no-subject text.
        if (TextUtils.isEmpty(mList.get(position).getSubTitle())) {
            holder.subtitleView.setText(context.getResources().getString(StringResources.no_subject));
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Redraws all rows so the previous highlight is cleared and the new one drawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView attachmentIcon;
        TextView composeIcon;
        TextView contentView;
        TextView dateView;
        TextView ruleNameView;
        TextView initialText;
        RelativeLayout containerLayout;

        public MessageHolder(View view) {
            super(view);
            CustomCircularImageView userPic = (CustomCircularImageView) view.findViewById(ViewIds.user_pic_image);
            initialText = (TextView) view.findViewById(ViewIds.user_pic_text);
            titleView = (TextView) view.findViewById(ViewIds.msg_title);
            ruleNameView = (TextView) view.findViewById(ViewIds.msg_rule_name);
            subtitleView = (TextView) view.findViewById(ViewIds.msg_subtitle);
            dateView = (TextView) view.findViewById(ViewIds.msg_date);
            attachmentIcon = (TextView) view.findViewById(ViewIds.tv_attachment_icon);
            contentView = (TextView) view.findViewById(ViewIds.msg_content);
            composeIcon = (TextView) view.findViewById(ViewIds.tv_compose_icon);
            containerLayout = (RelativeLayout) view.findViewById(ViewIds.message_list_container);
        }
    }

}
