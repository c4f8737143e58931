/*
 * Shows answer-sheet entries as a checkable RecyclerView list. Each row shows the test name, an
 * optional size, a checkbox, and the number of answer sheets. Tapping a row flips the checked flag
 * on the model object itself and passes that entry to the ResultListener. The checkbox is set from
 * the flag in bind, so a toggle appears in the row the next time it is bound. setItems stores the
 * list and calls notifyDataSetChanged, and getItemCount returns 0 until then.
 */
package com.quanenia.robomateplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import app.callback.ResultListener;
import app.exam.model.CheckableAnswerSheet;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class SubjectDeleteAdapter extends RecyclerView.Adapter<SubjectDeleteAdapter.SubjectViewHolder> {

    Context context;
    /**
     * Null until setItems is called. These are the same objects the click handler mutates, so the
     * caller sees checked changes directly in its own list.
     */
    ArrayList<CheckableAnswerSheet> items;
    ResultListener listener;

    public SubjectDeleteAdapter(Context context, ResultListener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        CheckableAnswerSheet sheet = items.get(position);
        holder.bind(sheet);

        // The final copy lets the anonymous listener capture this row's entry. Rebinding replaces
        // the listener, so a recycled row toggles the entry it currently shows.
        final CheckableAnswerSheet finalSheet = sheet;
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so onCheckToggled already sees the
                // new value.
                finalSheet.setChecked(finalSheet.isChecked() ? false : true);
                listener.onCheckToggled(finalSheet);
            }
        });

        // Phones get the small text appearance and other devices the medium one. This is set on
        // every bind, so a recycled holder always matches the device.
        if (AppUtils.isMobileDevice(context)) {
            AppUtils.setTextAppearanceCompat(context, holder.mTitleTextView, android.R.style.TextAppearance_Small);
        } else {
            AppUtils.setTextAppearanceCompat(context, holder.mTitleTextView, android.R.style.TextAppearance_Medium);
        }
    }

    static class SubjectViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTitleTextView;
        private final TextView mSizeTextView;
        private final TextView mNoOfPaperTextView;
        private final CheckBox mSolvedCheckBox;
        RelativeLayout containerLayout;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            mTitleTextView = itemView.findViewById( R.id.subj_list_item_titleTextView );
            mSizeTextView = itemView.findViewById( R.id.subj_list_item_sizeTextView );
            mSolvedCheckBox =  itemView.findViewById( R.id.subj_list_item_solvedCheckBox );
            mNoOfPaperTextView = itemView.findViewById(R.id.subj_list_item_noofpaperTextView);
            containerLayout = itemView.findViewById(R.id.container);
        }

        public void bind( CheckableAnswerSheet sheet )
        {
            mTitleTextView.setText(sheet.getTestName());

            //Size..
            if( sheet.getSize().equals("-") ) {
                mSizeTextView.setVisibility(View.GONE);
            } else {
                mSizeTextView.setVisibility( View.VISIBLE );
                mSizeTextView.setText( String.format(itemView.getContext().getResources().getString(R.string.subj_paper_test_delete_size), sheet.getSize()) );
            }

            //Checkbox...
            mSolvedCheckBox.setChecked( sheet.isChecked() );

            // A null answer-sheet list counts as "0"; otherwise the list size is formatted into
            // the string resource, so three sheets put "3" in its placeholder.
            String noofpaper = sheet.getAnswersheetList()==null?"0":String.valueOf(sheet.getAnswersheetList().size());
            String displayString = String.format(itemView.getContext().getResources().getString(R.string.subj_paper_test_no_of_answersheets), noofpaper);
            mNoOfPaperTextView.setText(displayString);
        }

    }

    public void setItems(ArrayList<CheckableAnswerSheet> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subj_delete_adapter_view, parent, false);

        return new SubjectViewHolder(view);
    }
}
