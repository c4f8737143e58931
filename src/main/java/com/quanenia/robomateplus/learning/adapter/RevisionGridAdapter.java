/*
 * Supplies views for a dynamic grid of saved videos. Each card shows a thumbnail, a name, a detail
 * line and two glyph views, one for offline state and one for a menu. Views follow the convertView
 * pattern: a new view is inflated with its RevisionItemHolder stored as the tag, and recycled
 * views reuse that holder. The ImageLoaderCallback passed in both loads thumbnails and receives
 * card and menu taps. The item list is handed to the BaseDynamicGridAdapter superclass and also
 * kept here for binding.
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

import com.quanenia.robomateplus.listener.ImageLoaderCallback;
import com.robomateplus.arullearning.R;

import app.exam.model.SavedVideo;

import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;
import lorritra.lorritra.AppUtils;

public class RevisionGridAdapter extends BaseDynamicGridAdapter {

    Context context;
    ArrayList<SavedVideo> items;
    ImageLoaderCallback listener;

    public RevisionGridAdapter(Context context, ArrayList<SavedVideo> items, int columnCount, ImageLoaderCallback listener) {
        super(context, items, columnCount);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RevisionItemHolder holder;
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            // Inflated with a null parent, so the layout params declared on the XML root element
            // are not applied.
            convertView = li.inflate(R.layout.list_item_revision_list, null);
            holder = new RevisionItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RevisionItemHolder) convertView.getTag();
        }

        // Binding is skipped for a null or empty list, or for a position past its end. In that
        // case a recycled view keeps whatever it last showed.
        if (items != null && items.size() > 0 && position < items.size()) {
            holder.bind(items.get(position));
        }
        return convertView;
    }


    private class RevisionItemHolder {
        private TextView titleText, txtDuration, txtMenuIcon, txtOfflineIndicator;
        private ImageView image;
        private CardView mMainContainer;

        private RevisionItemHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            txtDuration = (TextView) itemView.findViewById(R.id.item_duration);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            mMainContainer = (CardView) itemView.findViewById(R.id.revision_card);
            txtMenuIcon = (TextView) itemView.findViewById(R.id.txt_revision_menu);
            txtOfflineIndicator = (TextView) itemView.findViewById(R.id.txt_revision_offline_indicator);
        }

        void bind(final SavedVideo video) {

            // Download status 1 and status 2 each show the indicator with their own glyph and
            // color resource. Any other value hides the indicator, which also clears it on a
            // recycled card.
            if (video.getVidDownloadStatus() == 1) {
                txtOfflineIndicator.setVisibility(View.VISIBLE);
                AppUtils.applyTextStyle(context, txtOfflineIndicator, "\u01a3", context.getResources().getColor(R.color.video_download_resume_color), 0, -1.0f);
            } else if (video.getVidDownloadStatus() == 2) {
                txtOfflineIndicator.setVisibility(View.VISIBLE);
                AppUtils.applyTextStyle(context, txtOfflineIndicator, "\u01a0", context.getResources().getColor(R.color.video_download_compeleted_color), 0, -1.0f);
            } else {
                txtOfflineIndicator.setVisibility(View.GONE);
            }
            AppUtils.applyTextStyle(context, txtMenuIcon, "\u012f", Color.BLACK, 0, -1.0f);
            // The thumbnail is loaded through the caller's callback, so image loading is not done
            // by this adapter.
            listener.loadImage(image, video.getThumbPath());
            titleText.setText(video.getSavedVideoName());
            // Builds text of the form "d2: v2 u2 | d3: v3 u3 | " followed by the view-count string
            // resource, formatted with the access count. An empty or null count is shown as "0";
            // for example, an empty count with dimensions "A", 5, "m" and "B", 2, "x" gives "A: 5
            // m | B: 2 x | " plus the label formatted with "0".
            txtDuration.setText(new StringBuilder().append(video.getDimension2()).append(": ").append(video.getDimension2Value()).append(" ").append(video.getDimension2Unit()).append(" | ").append(video.getDimension3()).append(": ").append(video.getDimension3Value()).append(" ").append(video.getDimension3Unit()).append(" | ").append(String.format(context.getResources().getString(R.string.video_view_count_label), (TextUtils.isEmpty(video.getAccessCount()) ? "0" : video.getAccessCount()))).toString());

            mMainContainer.setClickable(true);
            txtMenuIcon.setClickable(true);
            // A card tap reaches onItemClick only when the video's status is 2; taps on cards with
            // any other status do nothing. Listeners are replaced on every bind, so a recycled
            // card always acts on the video it currently shows.
            mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (video.getVidDownloadStatus() == 2) {
                        listener.onItemClick(video);
                    }
                }
            });

            // Menu taps are forwarded whatever the download status, together with the menu view
            // itself.
            txtMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMenuClick(txtMenuIcon, video);
                }
            });
        }
    }
}
