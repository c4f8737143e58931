/*
 * Lists a message's attachments as rows with a file name, size, type badge and download button.
 * setItems supplies the list, and each bind works out a display path, derives the name and badge
 * from it, and checks the disk. A file that exists marks its model downloaded and lets the whole
 * row report a tap; any other row reacts only to its download button. Every tap is passed to the
 * ItemViewBinder as position plus attachment.
 */
package com.quanenia.messages.replies;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ItemViewBinder;
import app.exam.model.MessageAttachment;
import app.main.ColorResources;
import com.robomateplus.arullearning.R;
import app.main.ViewIds;

import java.io.File;
import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {
    /**
     * The caller's list is held by reference, not copied. It is null until setItems, and
     * getItemCount treats that as zero rows.
     */
    private ArrayList<MessageAttachment> mList;
    Context context;
    ItemViewBinder listener;

    public AttachmentAdapter(Context context, ItemViewBinder listener, String strRange) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<MessageAttachment> list) {
        this.mList = list;
        notifyDataSetChanged();

    }

    /**
     * Redraws all rows, whatever position is given.
     */
    public void refresh(int position) {
        notifyDataSetChanged();
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assignment, parent, false);
        return new AttachmentHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttachmentHolder holder, final int position) {
        // Phones get a fixed 12sp for name and size; other devices only restyle the name, with the
        // platform medium text appearance.
        if (AppUtils.isMobileDevice(context)) {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.nameView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        String strPath;
        String pdfIcon;

        // A non-empty local path wins over the server URL, so the local copy is used both for the
        // name and for the existence check below.
        if (TextUtils.isEmpty(mList.get(position).getLocalPath())) {
            strPath = mList.get(position).getServerUrl();
        } else {
            strPath = mList.get(position).getLocalPath();
        }
        if (strPath != null && strPath.length() > 0) {
            // The name is the text after the last '/', e.g. "/files/Notes.PDF" gives "Notes.PDF".
            // A path with no '/' gets the default badge and leaves the name view with whatever it
            // showed before.
            int strLength = strPath.lastIndexOf("/");
            if (strLength != -1) {
                String fileName = strPath.substring(strLength + 1, strPath.length());
                holder.nameView.setText(fileName);
                // Badge text is chosen by extension, compared case-insensitively, so "Notes.PDF"
                // takes the first branch. Unknown extensions fall through to the same default as
                // an empty path.
                if (org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".pdf")) {
                    pdfIcon = "\u00fe";
                } else if (org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".jpg") || org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".jpeg") || org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".png") || org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".bmp")) {
                    pdfIcon = "\u01a1";
                } else if (org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".doc") || org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".docx")) {
                    pdfIcon = "\u01ba";
                } else if (org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".mp4") || org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(fileName, ".mov")) {
                    pdfIcon = "j";
                } else {
                    pdfIcon = "\u017a";
                }

            } else {
                pdfIcon = "\u017a";
            }
        } else {
            pdfIcon = "\u017a";
        }

        holder.sizeView.setText(mList.get(position).getSize());
        // The background is a transparent fill with all eight corner radii zero, edged in the
        // assignment colour.
        holder.rootView.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, context.getResources().getColor(ColorResources.message_assignment_color)));

        // an attachment already on disk opens from the whole row
        if (strPath != null && new File(strPath).exists()) {
            // Binding writes back to the model, so the downloaded flag follows whatever was on
            // disk at the last bind.
            mList.get(position).setDownloaded(true);
            AppUtils.applyTextStyle(context, holder.downloadIcon, "8", context.getResources().getColor(ColorResources.message_assignment_color), 0, -1);
            holder.downloadIcon.setClickable(false);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.bindItem(position, mList.get(position));
                }
            });
        } else {
            holder.downloadIcon.setClickable(true);
            // Rows are recycled, so the row listener is cleared here; otherwise a row that once
            // showed a downloaded file would keep reporting taps.
            holder.rootView.setOnClickListener(null);
            AppUtils.applyTextStyle(context, holder.downloadIcon, "D", context.getResources().getColor(ColorResources.message_assignment_color), 0, -1);
        }

        holder.downloadIcon.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, context.getResources().getColor(ColorResources.message_assignment_color), 1));
        AppUtils.applyTextStyle(context, holder.pdfIcon, pdfIcon, Color.WHITE, 0, -1);


        // The download button reports the same position and attachment as a row tap, whether or
        // not the file exists, using the position captured at bind time.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.bindItem(position, mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    public static class AttachmentHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView downloadIcon;
        TextView pdfIcon;
        View rootView;

        public AttachmentHolder(View view) {
            super(view);
            pdfIcon = (TextView) view.findViewById(ViewIds.tv_pdf_icon);
            nameView = (TextView) view.findViewById(ViewIds.tv_assignment_name);
            sizeView = (TextView) view.findViewById(ViewIds.tv_assignment_size);
            downloadIcon = (TextView) view.findViewById(ViewIds.tv_download_icon);
            rootView = view;
        }
    }

}
