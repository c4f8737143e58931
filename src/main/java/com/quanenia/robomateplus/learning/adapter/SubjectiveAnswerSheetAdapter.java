/*
 * Lists answer-sheet images; each row shows the image name, the file's size on disk and a
 * thumbnail loaded with Glide from the stored path. A tap passes the row's position and
 * AnswerSheet to the DataListener's onItemLoaded. A long press passes the sheet sequence number as
 * a string, together with the image name, through onPairReceived. setItems only swaps the list
 * reference, so callers refresh the RecyclerView themselves.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.quanenia.robomateplus.listener.DataListener;
import com.robomateplus.arullearning.R;

import app.exam.model.AnswerSheet;

import java.io.File;
import java.util.ArrayList;

public class SubjectiveAnswerSheetAdapter extends RecyclerView.Adapter<SubjectiveAnswerSheetAdapter.AnswerSheetViewHolder> {

    public Context appContext;
    DataListener listener;
    ArrayList<AnswerSheet> items;

    public SubjectiveAnswerSheetAdapter(Context appContext,DataListener listener) {
        this.appContext = appContext;
        this.listener=listener;
    }

    public void setItems(ArrayList<AnswerSheet> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        if(null!=this.items)
            return this.items.size();
        else return 0;
    }

    @Override
    public AnswerSheetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(appContext).inflate(R.layout.list_item_subjective_answersheet,viewGroup,false);
        AnswerSheetViewHolder vh= new AnswerSheetViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(AnswerSheetViewHolder viewHolder, final int position) {

        viewHolder.getNameText().setText(items.get(position).getAnswersheetImageName());

        // Null and empty paths both take the else branch.
        if(!TextUtils.isEmpty(items.get(position).getAnswersheetImagePath())){
            // The Glide request below is keyed with the current time, so each bind misses the
            // cache and rereads the file, picking up an image rewritten at the same path.
            File file= new File(items.get(position).getAnswersheetImagePath());
            // File.length() returns 0 for a missing file, so such a sheet shows a zero size rather
            // than failing.
            viewHolder.getFileSizeText().setText(Formatter.formatShortFileSize(appContext,file.length()));

            // Now Load The Image of file
            Glide.with(appContext).load(items.get(position).getAnswersheetImagePath())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .into(viewHolder.getFileImage());

        } else {
            // Resetting both the size text and the image keeps a recycled row from showing the
            // previous sheet's data.
            viewHolder.getFileSizeText().setText("");
            Glide.with(appContext).clear(viewHolder.getFileImage());
        }
        viewHolder.getContainer().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Prefixing with "" turns the sequence number into a String for the two-string
                // callback; returning true consumes the long press so the click listener does not
                // also fire.
                listener.onPairReceived(""+items.get(position).getSheetSequenceNo(),items.get(position).getAnswersheetImageName());
                return true;
            }
        });
        viewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemLoaded(position,items.get(position));
            }
        });
    }

    public static class AnswerSheetViewHolder  extends RecyclerView.ViewHolder {

        TextView nameText,fileSizeText;
        ImageView fileImage;
        LinearLayout container;

        public AnswerSheetViewHolder(View itemView) {
            super(itemView);
            nameText= itemView.findViewById(R.id.txtSubAnsName);
            fileImage= itemView.findViewById(R.id.imgSubAns);
            container= itemView.findViewById(R.id.subj_list_answersheet_container);
            fileSizeText= itemView.findViewById(R.id.tv_file_size);
        }

        private LinearLayout getContainer() {
            return container;
        }

        private TextView getNameText() {
            return nameText;
        }

        private ImageView getFileImage() {
            return fileImage;
        }

        private TextView getFileSizeText() {
            return fileSizeText;
        }
    }
}
