/*
 * Draws one cell per question of the current quiz and colours each cell by that question's state,
 * reading the question list straight from the QuizSession singleton rather than holding a copy.
 * Two display modes are fixed at construction. With numbers shown, a cell is a glyph icon coloured
 * by state with the number on top. Otherwise it is a numbered circle whose background drawable
 * reflects the state and whether it is the selected cell. When selection is enabled, a tap moves
 * selectedPosition, redraws every cell so the highlight follows, and reports the new and old
 * positions to the LayoutListener.
 */
package com.quanenia.roboassessment.test.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.main.QuizSession;
import app.exam.model.QuestionDetail;
import app.resource.ColorResources;
import app.resource.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resource.ViewIds;
import app.callback.LayoutListener;

import lorritra.lorritra.AppUtils;

public class QuestionGridAdapter extends RecyclerView.Adapter<QuestionGridAdapter.QuestionViewHolder> {
    Context context;
    LayoutListener listener;
    boolean selectionEnabled;
    /**
     * Index of the highlighted cell; it starts at the first question and changes through taps or
     * setSelectedPosition.
     */
    int selectedPosition = 0;
    /**
     * Picks both the row layout in onCreateViewHolder and the bind branch in onBindViewHolder, and
     * each of those relies on the views the other provides.
     */
    boolean showQuestionNumbers;

    public QuestionGridAdapter(Context context, LayoutListener interfacelistener, boolean showQuestionNumbers, boolean selectionEnabled) {
        this.context = context;
        this.showQuestionNumbers = showQuestionNumbers;
        this.listener = interfacelistener;
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, final int position) {
        /*
         * Set value to display
         * */
        QuestionDetail questionDetail = QuizSession.getInstance().getQuestionList().get(position);
        // Each bind first resets the icon to the default grey glyph and black text, because a
        // reused holder may still carry another question's colours; the checks below then override
        // that reset. Mark for review is tested before skip, and skip before submit, so a question
        // that is both skipped and marked shows as marked.
        if (showQuestionNumbers) {
            holder.mTvQuestionText.setText(String.valueOf(position + 1));
            AppUtils.applyTextStyle(context, holder.mTvQuestionIcon, "\u010e", Color.parseColor("#C1C1C1"), 0, -1);
            holder.mTvQuestionText.setTextColor(Color.BLACK);
            if (questionDetail.isMarkForReview()) {
                AppUtils.applyTextStyle(context, holder.mTvQuestionIcon, "\u00c3", Color.parseColor("#FF8F00"), 0, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            } else if (questionDetail.isSkip()) {
                AppUtils.applyTextStyle(context, holder.mTvQuestionIcon, "\u0100", Color.parseColor("#C42B27"), 0, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            } else if (questionDetail.isSubmit()) {
                AppUtils.applyTextStyle(context, holder.mTvQuestionIcon, "\u00f6", Color.parseColor("#63B246"), 0, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            } else if (questionDetail.isSkip()==false && questionDetail.isSubmit()==false && TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                AppUtils.applyTextStyle(context, holder.mTvQuestionIcon, "\u010e", Color.parseColor("#C1C1C1"), 0, -1);
                holder.mTvQuestionText.setTextColor(Color.BLACK);
            } else if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption()) && (questionDetail.isMarkForReview())) {
                AppUtils.applyTextStyle(context, holder.mTvQuestionIcon, "\u00c3", Color.parseColor("#63B246"), 0, -1);
                holder.mTvQuestionText.setTextColor(Color.WHITE);
            }

            // In this mode the number text has its own click handler doing the same work as the
            // row handler below, so a tap on the text also moves the selection.
            holder.mTvQuestionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionEnabled) {
                        int oldPos = selectedPosition;
                        // Here position is the value captured at bind time; notifyDataSetChanged
                        // rebinds every row, which refreshes the captured values after each tap.
                        selectedPosition = position;

                        notifyDataSetChanged();
                        // The listener gets the new index first and the old one second, so tapping
                        // cell 4 while 1 is selected reports (4, 1).
                        listener.onQuestionClick(position, oldPos);
                    }
                }
            });
        } else {
            // Number-circle mode sets the text colour and number first. The state branches then
            // choose a solid background and replace it with a selected-variant drawable when this
            // cell equals selectedPosition. The order is the same as above: marked, then skipped,
            // then submitted or answered.
            holder.getQuestionNoView().setTextColor(context.getResources().getColor(ColorResources.test_display_question_text_color));
            holder.getQuestionNoView().setText(String.valueOf(position + 1));

            if (questionDetail.isMarkForReview()) {
                holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_solid_mark_for_review_bg));
                if (selectedPosition == position)
                    holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_selected_mark_for_review_bg));
                holder.getQuestionNoView().setTextColor(context.getResources().getColor(ColorResources.white));
            } else if (questionDetail.isSkip()) {
                holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_solid_grey_bg));
                if (selectedPosition == position)
                    holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_test_skipped_selected_bg));
                holder.getQuestionNoView().setTextColor(context.getResources().getColor(ColorResources.white));
            } else if (questionDetail.isSubmit() || !TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_solid_green_bg));
                if (selectedPosition == position)
                    holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_test_submit_selected_bg));
                holder.getQuestionNoView().setTextColor(context.getResources().getColor(ColorResources.test_display_text_color));

            } else if (questionDetail.isSkip()==false && questionDetail.isSubmit()==false && TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                holder.getQuestionNoView().setTextColor(context.getResources().getColor(ColorResources.test_display_question_text_color));
                // The background is cleared because a reused view may still hold another state's
                // drawable.
                holder.getQuestionNoView().setBackground(null);
                if (selectedPosition == position)
                    holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_test_selected));
            } else {
                if (selectedPosition == position) {
                    holder.getQuestionNoView().setBackground(context.getResources().getDrawable(DrawableIds.circle_test_selected));
                    holder.getQuestionNoView().setTextColor(context.getResources().getColor(ColorResources.test_display_question_text_color));
                }
            }
        }

        // The whole-row tap handler is set in both modes; while selectionEnabled is false, taps
        // are ignored and the selection never changes.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionEnabled) {
                    int oldPos = selectedPosition;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onQuestionClick(position, oldPos);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the session's list, and a null list gives an empty grid.
        if (QuizSession.getInstance().getQuestionList() != null)
            return QuizSession.getInstance().getQuestionList().size();
        return 0;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v;
        // The layout is chosen by mode; the holder looks up all three ids whichever layout is
        // used, and each bind branch reads only the views of its own mode.
        if (showQuestionNumbers)
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.per_question_template, viewGroup, false);
        else
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_question_no, viewGroup, false);
        return new QuestionViewHolder(v);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvQuestionNo;
        private final TextView mTvQuestionIcon;
        private final TextView mTvQuestionText;
        /**
         * This field has the same name as ViewHolder's own itemView and holds the same view that
         * is passed to super, and getItemView returns it.
         */
        View itemView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestionNo = itemView.findViewById(ViewIds.txtQuestionNo);
            mTvQuestionIcon = itemView.findViewById(ViewIds.question_template_icon);
            mTvQuestionText = itemView.findViewById(ViewIds.question_template_text);

            this.itemView = itemView;
        }

        private View getItemView() {
            return itemView;
        }

        private TextView getQuestionNoView() {
            return tvQuestionNo;
        }
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index without notifying, so the highlight moves when the affected rows are
     * next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
