/*
 * Supplies dynamic-grid cells for answer sheets. Each cell shows the sheet's image name, its image
 * loaded with Glide from a local path and that file's size in short, readable form. Cells are
 * recycled through the convertView tag. Each bind either starts a new image load or clears the
 * ImageView, so a cell does not keep a previous sheet's picture.
 */
package com.quanenia.robomateplus.learning.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.robomateplus.arullearning.R;

import app.exam.model.AnswerSheet;

import java.io.File;
import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;

public class SubjectAnswerAdapter extends BaseDynamicGridAdapter {

    Context context;
    ArrayList<AnswerSheet> subjects;

    public SubjectAnswerAdapter(Context context, ArrayList<AnswerSheet> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
        this.subjects = items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectAnswerHolder holder;
        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            // Inflated with a null parent, so the layout params declared on the XML root element
            // are not applied.
            convertView = li.inflate(R.layout.list_item_dynamic_grid_subj_ans, null);
            holder = new SubjectAnswerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubjectAnswerHolder) convertView.getTag();
        }

        // No bounds or null check is made, so position must be a valid index into subjects.
        holder.bind(subjects.get(position));
        return convertView;
    }


    private class SubjectAnswerHolder {
        private TextView titleText;
        private ImageView image;
        private TextView tvFileSize;

        private SubjectAnswerHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
        }

        void bind(AnswerSheet item) {

            // An empty or null path skips both the file lookup and the image load and goes to the
            // clearing branch.
            if (!TextUtils.isEmpty(item.getAnswersheetImagePath())) {

                File file = new File(item.getAnswersheetImagePath());

                // File.length returns 0 for a file that does not exist, so a stale path shows a
                // zero size instead of throwing.
                tvFileSize.setText(Formatter.formatShortFileSize(context, file.length()));

                // Disk caching is turned off for this request, so Glide does not store this local
                // file in its disk cache; a cross-fade runs when the image appears.
                Glide.with(getContext())
                        .load(item.getAnswersheetImagePath())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            } else {
                // Clearing cancels any load still pending on this recycled ImageView, so an
                // earlier, slower request cannot paint into the emptied cell.
                Glide.with(getContext()).clear(image);
                image.setImageDrawable(null);
                tvFileSize.setText("");
            }
            // The name is set in both cases, including when there is no image path.
            titleText.setText(item.getAnswersheetImageName());
        }
    }
}
