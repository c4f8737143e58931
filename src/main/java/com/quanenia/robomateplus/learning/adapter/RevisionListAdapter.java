/*
 * Supplies views for a dynamic grid of saved revision content. Each card shows a thumbnail, a
 * name, a detail line, an offline-state glyph and a menu glyph. Views are recycled through the
 * convertView tag holding a RevisionViewHolder. Thumbnails are loaded through the ImageLoader
 * passed in, which also receives taps. A constructor flag decides for the whole adapter whether
 * card and menu taps are wired at all. Unlike the video grid, a card tap is forwarded regardless
 * of download status.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quanenia.robomateplus.listener.ImageLoader;
import com.robomateplus.arullearning.R;

import app.exam.model.SavedContent;

import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;
import lorritra.lorritra.AppUtils;

public class RevisionListAdapter extends BaseDynamicGridAdapter {

    Context context;
    ArrayList<SavedContent> items;
    ImageLoader listener;
    /**
     * Fixed at construction. When false, the card and menu of every row are set non-clickable and
     * no tap listeners are attached.
     */
    boolean clickable;

    public RevisionListAdapter(Context context, ArrayList<SavedContent> items, int columnCount, ImageLoader listener, boolean clickable) {
        super(context, items, columnCount);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.clickable = clickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RevisionViewHolder holder;
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            // Inflated with a null parent, so layout params declared on the XML root element are
            // not applied.
            convertView = li.inflate(R.layout.list_item_revision_list, null);
            holder = new RevisionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RevisionViewHolder) convertView.getTag();
        }
        // The list is read without a null check. An empty list or an out-of-range position leaves
        // the recycled view showing its previous content.
        if (items.size() > 0 && position < items.size()) {
            holder.bind(items.get(position));
        }
        return convertView;
    }


    private class RevisionViewHolder {
        private TextView titleText, txtDuration, txtMenuIcon, txtOfflineIndicatotIcon;
        private ImageView image;
        private CardView mMainContainer;

        private RevisionViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            txtDuration = (TextView) itemView.findViewById(R.id.item_duration);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            mMainContainer = (CardView) itemView.findViewById(R.id.revision_card);
            txtMenuIcon = (TextView) itemView.findViewById(R.id.txt_revision_menu);
            txtOfflineIndicatotIcon = (TextView) itemView.findViewById(R.id.txt_revision_offline_indicator);
        }

        void bind(final SavedContent content) {

            AppUtils.applyTextStyle(context, txtMenuIcon, "\u012f", Color.BLACK, 0, -1.0f);

            // Status 1 and status 2 each show the indicator with their own glyph and color
            // resource. Any other value hides it, which also clears a recycled card.
            if (content.getVidDownloadStatus() == 1) {
                txtOfflineIndicatotIcon.setVisibility(View.VISIBLE);
                AppUtils.applyTextStyle(context, txtOfflineIndicatotIcon, "\u01a3", context.getResources().getColor(R.color.video_download_resume_color), 0, -1.0f);
            } else if (content.getVidDownloadStatus() == 2) {
                txtOfflineIndicatotIcon.setVisibility(View.VISIBLE);
                AppUtils.applyTextStyle(context, txtOfflineIndicatotIcon, "\u01a0", context.getResources().getColor(R.color.video_download_compeleted_color), 0, -1.0f);
            } else {
                txtOfflineIndicatotIcon.setVisibility(View.GONE);
            }
            AppUtils.applyTextStyle(context, txtMenuIcon, "\u012f", Color.BLACK, 0, -1.0f);
            // The thumbnail is loaded by the caller-supplied ImageLoader rather than by this
            // adapter.
            listener.loadImage(image, content.getThumbPath());
            titleText.setText(content.getRevisionName());
            // Produces "d2: v2 u2 | d3: v3 u3 | " followed by the view-count resource, formatted
            // with the access count, or with "0" when the count is empty or null.
            txtDuration.setText(new StringBuilder().append(content.getDimension2()).append(": ").append(content.getDimension2Value()).append(" ").append(content.getDimension2Unit()).append(" | ").append(content.getDimension3()).append(": ").append(content.getDimension3Value()).append(" ").append(content.getDimension3Unit()).append(" | ").append(String.format(context.getResources().getString(R.string.video_view_count_label), (TextUtils.isEmpty(content.getAccessCount()) ? "0" : content.getAccessCount()))).toString());

            // When clickable, a card tap calls onItemClick and a menu tap calls onMenuClick
            // with the menu view. Otherwise both views are made non-clickable.
            if (clickable) {
                mMainContainer.setClickable(true);
                txtMenuIcon.setClickable(true);
                // New listeners are attached on every bind, so a recycled row's taps always report
                // the content it currently displays.
                mMainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(content);
                    }
                });

                txtMenuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onMenuClick(txtMenuIcon, content);
                    }
                });
            } else {
                mMainContainer.setClickable(false);
                txtMenuIcon.setClickable(false);

            }
        }
    }
}
