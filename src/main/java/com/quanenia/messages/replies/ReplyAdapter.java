/*
 * Renders a conversation of reply messages as chat bubbles, together with each reply's file
 * attachments. setList stores the caller's list by reference and rebinds every row. Before setList
 * runs the count is 0. Each bind aligns and styles the bubble by comparing the message's user id
 * with AppUtils.getUserCode, formats the date, and rebuilds the attachment rows from scratch. Taps
 * on an attachment go to the ItemViewBinder through bindItem, with the row position and that
 * attachment.
 */
package com.quanenia.messages.replies;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ColorResources;
import app.main.Dimens;
import app.main.DrawableRes;
import com.robomateplus.arullearning.R;
import app.main.ViewIds;
import app.api.ItemViewBinder;
import app.exam.model.Message;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.AppUtils;
import org.apache.commons.lang3.StringUtils;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {


    Context context;
    private CopyOnWriteArrayList<Message> mList;
    /**
     * This receives the attachment taps. onBindViewHolder calls its bindItem without a null check.
     */
    ItemViewBinder listener;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it later show up
     * on the next rebind.
     */
    public void setList(CopyOnWriteArrayList<Message> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public ReplyAdapter(Context context, ItemViewBinder listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View topicView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_reply, parent, false);
        return new ReplyAdapter.ReplyViewHolder(topicView);
    }


    @Override
    public void onBindViewHolder(final ReplyViewHolder holder, final int position) {
        // Density-independent paddings are converted to pixels on each bind. Example: at density
        // 2.0, 11dp becomes 22px. The int cast truncates any fraction.
        final int _11dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, context.getResources().getDisplayMetrics());
        final int _5dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        final int _6dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        final int _13dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
        // Replies from the current user, compared ignoring case, sit on the right with the
        // reply_msg_shape background; all other replies sit on the left with the reversed shape
        // and black text.
        if (AppUtils.getUserCode(context).equalsIgnoreCase(mList.get(position).getMessageUserId())) {
            holder.parentView.setGravity(Gravity.RIGHT);
            holder.contentText.setTextColor(context.getResources().getColor(ColorResources.reply_date_color));
            holder.dateText.setTextColor(context.getResources().getColor(ColorResources.reply_date_color));
            holder.detailContainer.setBackground(context.getResources().getDrawable(DrawableRes.reply_msg_shape));
        } else {
            holder.parentView.setGravity(Gravity.LEFT);
            holder.contentText.setTextColor(context.getResources().getColor(ColorResources.black));
            holder.dateText.setTextColor(context.getResources().getColor(ColorResources.black));
            holder.detailContainer.setBackground(context.getResources().getDrawable(DrawableRes.reply_msg_shape_reverse));
        }
        // Padding is set after setBackground because assigning a background drawable can replace
        // the view's padding with the drawable's own.
        holder.detailContainer.setPadding(_11dp, _5dp, _6dp, _13dp);
        holder.contentText.setText(mList.get(position).getContent());
        try {
            // The date is parsed as a timestamp with a literal T and no zone, then shown in
            // 12-hour time followed by day, month and year, using the default locale. If parsing
            // fails, dateText keeps whatever the recycled holder last showed.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa | dd MMM yyyy");
            holder.dateText.setText(displayFormat.format(parseFormat.parse(mList.get(position).getDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mList.get(position).getAttachmentList() != null && mList.get(position).getAttachmentList().size() > 0) {
            holder.attachmentContainer.setVisibility(View.VISIBLE);
            // Rows are cleared first because holders are recycled, and without this the attachment
            // rows would pile up across binds.
            holder.attachmentContainer.removeAllViews();
            for (int i = 0; i < mList.get(position).getAttachmentList().size(); i++) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The row is inflated with no parent, so its layout params are built and set
                // explicitly before it is added.
                final View view = layoutInflater.inflate(R.layout.list_item_assignment, null);
                TextView iconTextView = (TextView) view.findViewById(ViewIds.tv_pdf_icon);
                TextView nameTextView = (TextView) view.findViewById(ViewIds.tv_assignment_name);
                TextView sizeTextView = (TextView) view.findViewById(ViewIds.tv_assignment_size);
                if (AppUtils.isMobileDevice(context)) {
                    nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    nameTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }
                final TextView mTvIconView = (TextView) view.findViewById(ViewIds.tv_download_icon);
                // A non-empty local path is preferred over the server URL, and it is also the path
                // checked for existence below.
                String filePath = "";
                if (!TextUtils.isEmpty(mList.get(position).getAttachmentList().get(i).getLocalPath())) {
                    filePath = mList.get(position).getAttachmentList().get(i).getLocalPath();
                } else {
                    filePath = mList.get(position).getAttachmentList().get(i).getServerUrl();
                }
                // Icon-font glyph chosen by the attachment's file extension
                String iconUnicode = "\u017a";
                // The displayed name is the text after the last slash, and the icon glyph is
                // chosen from its extension ignoring case. For example, a path ending in notes.PDF
                // shows notes.PDF and takes the .pdf glyph. A path with no slash leaves the name
                // unset and keeps the default glyph.
                if (filePath != null && filePath.length() > 0) {
                    int index = filePath.lastIndexOf("/");
                    if (index != -1) {
                        String name = filePath.substring(++index, filePath.length());
                        nameTextView.setText(name);
                        if (StringUtils.endsWithIgnoreCase(name, ".pdf")) {
                            iconUnicode = "\u00fe";
                        } else if (StringUtils.endsWithIgnoreCase(name, ".jpg") || StringUtils.endsWithIgnoreCase(name, ".jpeg") || StringUtils.endsWithIgnoreCase(name, ".png") || StringUtils.endsWithIgnoreCase(name, ".bmp")) {
                            iconUnicode = "\u01a1";
                        } else if (StringUtils.endsWithIgnoreCase(name, ".doc") || StringUtils.endsWithIgnoreCase(name, ".docx")) {
                            iconUnicode = "\u01ba";
                        } else if (StringUtils.endsWithIgnoreCase(name, ".mp4") || StringUtils.endsWithIgnoreCase(name, ".mov")) {
                            iconUnicode = "j";
                        }
                    }
                }
                sizeTextView.setText(mList.get(position).getAttachmentList().get(i).getSize());

                view.setBackground(AppUtils.createRoundedDrawable(0, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, context.getResources().getColor(ColorResources.message_assignment_color)));

                // A server URL is also tested as a file path, so the attachment counts as
                // downloaded only when a file exists at that exact path. Only in that case are the
                // whole row made to open the attachment and the attachment flagged downloaded.
                if (filePath != null && new File(filePath).exists()) {
                    mList.get(position).getAttachmentList().get(i).setDownloaded(true);
                    AppUtils.applyTextStyle(context, mTvIconView, "8", context.getResources().getColor(ColorResources.message_assignment_color), 0, -1);
                    mTvIconView.setClickable(false);
                    // i changes on every loop pass, so a final copy is captured for the click
                    // listener. position is captured as it was at bind time.
                    final int index = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.bindItem(position, mList.get(position).getAttachmentList().get(index));
                        }
                    });
                } else {
                    // When no file exists, the download icon is left clickable and styled with a
                    // different glyph.
                    mTvIconView.setClickable(true);
                    AppUtils.applyTextStyle(context, mTvIconView, "D", context.getResources().getColor(ColorResources.message_assignment_color), 0, -1);
                }

                mTvIconView.setBackground(AppUtils.createOvalDrawable(0, context.getResources().getColor(ColorResources.message_assignment_color), 1));
                AppUtils.applyTextStyle(context, iconTextView, iconUnicode, -1, 0, -1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(Dimens.reply_adapter_width),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these margins are not scaled by density, unlike the
                // paddings above.
                layoutParams.setMargins(0, 10, 10, 0);
                view.setLayoutParams(layoutParams);
                holder.attachmentContainer.addView(view);
                final int index = i;
                // The download icon's listener reports the same position and attachment as the row
                // listener set in the downloaded branch.
                mTvIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.bindItem(position, mList.get(position).getAttachmentList().get(index));
                    }
                });
            }


        } else {
            holder.attachmentContainer.removeAllViews();
            holder.attachmentContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 both before setList has been called and when the list is empty.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Caches the views of each reply row so that binding does not look them up again.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView dateText;
        LinearLayout attachmentContainer;
        RelativeLayout detailContainer;
        LinearLayout parentView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(ViewIds.msg_reply_content);
            dateText = (TextView) itemView.findViewById(ViewIds.msg_reply_date);
            attachmentContainer = (LinearLayout) itemView.findViewById(ViewIds.assignment_list_container);
            detailContainer = (RelativeLayout) itemView.findViewById(ViewIds.reply_detail_container);
            parentView = (LinearLayout) itemView.findViewById(ViewIds.parent_view);

        }

    }


    /**
     * The position argument is not used, and every row is rebound.
     */
    public void refresh(int position) {
        notifyDataSetChanged();
    }
}
