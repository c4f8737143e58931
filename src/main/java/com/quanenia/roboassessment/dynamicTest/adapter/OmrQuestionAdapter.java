/*
 * Shows one answer-sheet row for each question in the QuizSession singleton's question list.
 * Depending on the question type string, a row uses radio buttons, check boxes, FIB columns of
 * digit radio groups, or a match-column grid of check boxes. Each bind first restores the widgets
 * from the answer fields stored on that row's QuestionDetail. It then attaches listeners that
 * write the user's taps back into the same QuestionDetail and report them through
 * IndexListener.onAnswerChanged(position). The listeners act only when the touched widget reports
 * isPressed(), so the setChecked and clearCheck calls made while binding never change stored
 * answers. The same class answers the fast scroll bar's queries, and initScrollManager(int) must
 * run before any depth or scroll-index query.
 */
package com.quanenia.roboassessment.dynamicTest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.QuizSession;
import app.exam.model.QuestionDetail;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.IndexListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.QuestionType;

/**
 * Besides the RecyclerView adapter contract, this class implements the fast-scroller library's
 * header, custom-label and custom-scroller interfaces. Here isHeader answers false for every
 * position, and both height queries return 0.
 */
public class OmrQuestionAdapter extends RecyclerView.Adapter<OmrQuestionAdapter.OmrViewHolder> implements com.turingtechnologies.materialscrollbar.FastScrollerUtil.IHeaderAdapter, com.turingtechnologies.materialscrollbar.ICustomAdapter, com.turingtechnologies.materialscrollbar.ICustomScroller {

    /**
     * Assigned only in initScrollManager(int). getDepthForItem, getTotalDepth() and getItemIndexForScroll(float) all call into it, so initScrollManager(int) has
     * to run before any of them or they throw a NullPointerException.
     */
    com.turingtechnologies.materialscrollbar.FastScrollerUtil.HeaderScrollManager scrollbarHelper;

    /**
     * Used on each bind for the typeface, the string resource, colours and the padding dimension.
     * It is also used by the three helper methods to recolour the clear text.
     */
    private Context mContext;

    /**
     * Receives onAnswerChanged(position) after each stored change. The calls come from the
     * single-choice listener, the three option helpers and the clear click handler.
     */
    private       IndexListener mListner;

    /**
     * Only keeps the two references, without checking them for null. The rows themselves come from
     * QuizSession, not from anything passed in here.
     */
    public OmrQuestionAdapter(Context context, final IndexListener indexlistner) {
        mContext = context;
        mListner = indexlistner;
    }

    /**
     * Answers false for every position, so the HeaderScrollManager built in initScrollManager sees
     * only ordinary items.
     */
    @Override
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * The size is read from QuizSession on every call, because the adapter keeps no list of its
     * own. A null or empty list gives 0 rows, so onBindViewHolder is never asked for a position
     * outside the list.
     */
    @Override
    public int getItemCount() {
        if (QuizSession.getInstance().getQuestionList() != null && QuizSession.getInstance().getQuestionList().size() > 0) {
            return QuizSession.getInstance().getQuestionList().size();
        }
        return 0;
    }

    /**
     * The depth comes from scrollbarHelper.
     */
    @Override
    public int getDepthForItem(int position) {
        return scrollbarHelper.getDepthForItem(position);
    }

    /**
     * There is one view type, so viewType is not read. Every row inflates the same layout holding
     * all four answer containers, and onBindViewHolder decides which container is visible.
     */
    @Override
    public OmrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.omrmain_layout, parent, false);
        return new OmrViewHolder(itemView);
    }

    /**
     * Delegates to scrollbarHelper, which must already be created by initScrollManager(int).
     */
    @Override
    public int getTotalDepth() {
        return scrollbarHelper.getTotalDepth();
    }

    /**
     * Builds the scroll-bar label from the zero-based position plus one, with no padding, for
     * example position 0 gives "1." and position 41 gives "42.". The row text bound in
     * onBindViewHolder goes through padThreeDigits instead.
     */
    @Override
    public String getCustomStringForElement(int pos) {
        return (pos + 1) + ".";
    }

    /**
     * Returns a fixed 0 whatever the position; it does not look at the layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getRowHeight() {
        return 0;
    }

    /**
     * Creates a new HeaderScrollManager for the given size and then hands it this adapter through
     * calcData. Calling it again replaces the earlier manager, and the three delegating query
     * methods read whichever manager is current.
     */
    @Override
    public void initScrollManager(int size) {
        scrollbarHelper = new com.turingtechnologies.materialscrollbar.FastScrollerUtil.HeaderScrollManager(size);
        scrollbarHelper.calcData(this);
    }

    /**
     * Returns a fixed 0, in line with isHeader never reporting a header position.
     */
    @Override
    public int getHeaderHeight() {
        return 0;
    }

    /**
     * Passes the float straight to scrollbarHelper; needs initScrollManager(int) to have run first.
     */
    @Override
    public int getItemIndexForScroll(float pos) {
        return scrollbarHelper.getItemIndexForScroll(pos);
    }

    /**
     * Caches every widget of the row layout once per inflated view, so binding does not search the
     * hierarchy again. The holder keeps the views of all question types at once, because the
     * single layout carries all of them. The enclosing adapter reads the private fields directly,
     * which Java allows for a nested class.
     */
    public static class OmrViewHolder extends RecyclerView.ViewHolder {
        //radio button
        public RadioGroup radioGroup;
        /**
         * Of these four containers, the first four type branches of onBindViewHolder show exactly
         * one and hide the other three; the ORDER branch hides all of them.
         */
        View radioButtonContainer, multiChoiceContainer, matrixContainer, fibContainer;
        /**
         * Rows A to F of the match-column grid. bindMatrixRows shows the first N of them, where N
         * is the question's column A count.
         */
        LinearLayout matrixRowA, matrixRowB, matrixRowC, matrixRowD, matrixRowE, matrixRowF;
        /**
         * mTvQuestionText carries the padded row number. mTvClearText is the clear label, and its
         * enabled state and colour show whether the row has a stored answer the clear click can
         * remove.
         */
        private TextView mTvQuestionText, mTvClearText;
        /**
         * Each bind paints mRowDivider: alternately white and light pink for single and multi
         * choice, and white for FIB and match column. mClearContainer is the view that receives
         * the clear click.
         */
        private LinearLayout mRowDivider, mClearContainer;
        /**
         * Each button's tag must parse as an int, because binding compares it with
         * getOptionCount(). The buttons' child order inside radioGroup turns into the stored
         * answer number.
         */
        private RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD, radioButtonE, radioButtonF;
        /**
         * Multi-choice boxes; in onBindViewHolder A to F are wired to the stored values "1" to
         * "6".
         */
        private CheckBox checkBoxA, checkBoxB, checkBoxC, checkBoxD, checkBoxE, checkBoxF;
        /**
         * Each of these text views shows the child index picked in the FIB column with the same
         * number.
         */
        private TextView tvFIBoption1, tvFIBoption2, tvFIBoption3, tvFIBoption4, tvFIBoption5, tvFIBoption6;
        /**
         * One radio group per FIB column. The index of the checked child becomes that column's
         * stored value.
         */
        private RadioGroup fibRadioGroup1, fibRadioGroup2, fibRadioGroup3, fibRadioGroup4, fibRadioGroup5, fibRadioGroup6;

        /**
         * The column layouts whose numeric tags decide, against getOptionCount(), which FIB
         * columns are shown.
         */
        private LinearLayout fib1, fib2, fib3, fib4, fib5, fib6;

        //matrix
        private CheckBox checkBoxMatrixA_p, checkBoxMatrixA_q, checkBoxMatrixA_r, checkBoxMatrixA_s, checkBoxMatrixA_t, checkBoxMatrixA_u;
        /**
         * Rows B to F repeat row A's pattern. The letter picks the rowId 1 to 6 passed to
         * setMatrixOptionState, and the suffix p to u picks the cell value "1" to "6".
         */
        private CheckBox checkBoxMatrixB_p, checkBoxMatrixB_q, checkBoxMatrixB_r, checkBoxMatrixB_s, checkBoxMatrixB_t, checkBoxMatrixB_u;
        private CheckBox checkBoxMatrixC_p, checkBoxMatrixC_q, checkBoxMatrixC_r, checkBoxMatrixC_s, checkBoxMatrixC_t, checkBoxMatrixC_u;
        private CheckBox checkBoxMatrixD_p, checkBoxMatrixD_q, checkBoxMatrixD_r, checkBoxMatrixD_s, checkBoxMatrixD_t, checkBoxMatrixD_u;
        private CheckBox checkBoxMatrixE_p, checkBoxMatrixE_q, checkBoxMatrixE_r, checkBoxMatrixE_s, checkBoxMatrixE_t, checkBoxMatrixE_u;
        private CheckBox checkBoxMatrixF_p, checkBoxMatrixF_q, checkBoxMatrixF_r, checkBoxMatrixF_s, checkBoxMatrixF_t, checkBoxMatrixF_u;

        /**
         * Every lookup is cast to the type the bind code expects. The layout must therefore
         * provide each id with a matching widget type, or the cast throws ClassCastException here;
         * an id with no view leaves null, and the later bind fails on it.
         */
        public OmrViewHolder(View itemView) {
            super(itemView);
            mTvQuestionText = (TextView) itemView.findViewById(ViewIds.question_no);
            radioButtonContainer = itemView.findViewById(ViewIds.omr_radiobutton_container);
            multiChoiceContainer = itemView.findViewById(ViewIds.omr_multichoice_container);
            matrixContainer = itemView.findViewById(ViewIds.omr_matrix_container);

            mTvClearText = (TextView) itemView.findViewById(ViewIds.tv_clear);
            mClearContainer = (LinearLayout) itemView.findViewById(ViewIds.clear_container);

            fibContainer = itemView.findViewById(ViewIds.omr_fib_container);

            mRowDivider = (LinearLayout) itemView.findViewById(ViewIds.row_divider);
            // The single-choice group shared by SINGLECHOICE and BOOLEANCHOICE. Its child order
            // maps to stored option numbers.
            radioGroup = (RadioGroup) itemView.findViewById(ViewIds.rbGroup);
            radioButtonA = (RadioButton) itemView.findViewById(ViewIds.radio_A);
            radioButtonB = (RadioButton) itemView.findViewById(ViewIds.radio_B);
            radioButtonC = (RadioButton) itemView.findViewById(ViewIds.radio_C);
            radioButtonD = (RadioButton) itemView.findViewById(ViewIds.radio_D);
            radioButtonE = (RadioButton) itemView.findViewById(ViewIds.radio_E);
            radioButtonF = (RadioButton) itemView.findViewById(ViewIds.radio_F);
            checkBoxA = (CheckBox) itemView.findViewById(ViewIds.checkBox_A);
            checkBoxB = (CheckBox) itemView.findViewById(ViewIds.checkBox_B);
            checkBoxC = (CheckBox) itemView.findViewById(ViewIds.checkBox_C);
            checkBoxD = (CheckBox) itemView.findViewById(ViewIds.checkBox_D);
            checkBoxE = (CheckBox) itemView.findViewById(ViewIds.checkBox_E);
            checkBoxF = (CheckBox) itemView.findViewById(ViewIds.checkBox_F);

            //fib
            fib1 = (LinearLayout) itemView.findViewById(ViewIds.fib_columan_1);
            fib2 = (LinearLayout) itemView.findViewById(ViewIds.fib_columan_2);
            fib3 = (LinearLayout) itemView.findViewById(ViewIds.fib_columan_3);
            fib4 = (LinearLayout) itemView.findViewById(ViewIds.fib_columan_4);
            fib5 = (LinearLayout) itemView.findViewById(ViewIds.fib_columan_5);
            fib6 = (LinearLayout) itemView.findViewById(ViewIds.fib_columan_6);

            // Groups, layouts and text views are paired by number. Group 1 goes with fib1 and
            // tvFIBoption1, and onBindViewHolder hands them column key 0, up to group 6 with key
            // 5.
            fibRadioGroup1 = (RadioGroup) itemView.findViewById(ViewIds.rbGroup1);
            fibRadioGroup2 = (RadioGroup) itemView.findViewById(ViewIds.rbGroup2);
            fibRadioGroup3 = (RadioGroup) itemView.findViewById(ViewIds.rbGroup3);
            fibRadioGroup4 = (RadioGroup) itemView.findViewById(ViewIds.rbGroup4);
            fibRadioGroup5 = (RadioGroup) itemView.findViewById(ViewIds.rbGroup5);
            fibRadioGroup6 = (RadioGroup) itemView.findViewById(ViewIds.rbGroup6);

            tvFIBoption1 = (TextView) itemView.findViewById(ViewIds.tv_option1);
            tvFIBoption2 = (TextView) itemView.findViewById(ViewIds.tv_option2);
            tvFIBoption3 = (TextView) itemView.findViewById(ViewIds.tv_option3);
            tvFIBoption4 = (TextView) itemView.findViewById(ViewIds.tv_option4);
            tvFIBoption5 = (TextView) itemView.findViewById(ViewIds.tv_option5);
            tvFIBoption6 = (TextView) itemView.findViewById(ViewIds.tv_option6);

            // Row A cells, wired to rowId 1; the other rows below follow the same pattern.
            checkBoxMatrixA_p = (CheckBox) itemView.findViewById(ViewIds.matrix_a_checkbox_p);
            checkBoxMatrixA_q = (CheckBox) itemView.findViewById(ViewIds.matrix_a_checkbox_q);
            checkBoxMatrixA_r = (CheckBox) itemView.findViewById(ViewIds.matrix_a_checkbox_r);
            checkBoxMatrixA_s = (CheckBox) itemView.findViewById(ViewIds.matrix_a_checkbox_s);
            checkBoxMatrixA_t = (CheckBox) itemView.findViewById(ViewIds.matrix_a_checkbox_t);
            checkBoxMatrixA_u = (CheckBox) itemView.findViewById(ViewIds.matrix_a_checkbox_u);

            checkBoxMatrixB_p = (CheckBox) itemView.findViewById(ViewIds.matrix_b_checkbox_p);
            checkBoxMatrixB_q = (CheckBox) itemView.findViewById(ViewIds.matrix_b_checkbox_q);
            checkBoxMatrixB_r = (CheckBox) itemView.findViewById(ViewIds.matrix_b_checkbox_r);
            checkBoxMatrixB_s = (CheckBox) itemView.findViewById(ViewIds.matrix_b_checkbox_s);
            checkBoxMatrixB_t = (CheckBox) itemView.findViewById(ViewIds.matrix_b_checkbox_t);
            checkBoxMatrixB_u = (CheckBox) itemView.findViewById(ViewIds.matrix_b_checkbox_u);

            checkBoxMatrixC_p = (CheckBox) itemView.findViewById(ViewIds.matrix_c_checkbox_p);
            checkBoxMatrixC_q = (CheckBox) itemView.findViewById(ViewIds.matrix_c_checkbox_q);
            checkBoxMatrixC_r = (CheckBox) itemView.findViewById(ViewIds.matrix_c_checkbox_r);
            checkBoxMatrixC_s = (CheckBox) itemView.findViewById(ViewIds.matrix_c_checkbox_s);
            checkBoxMatrixC_t = (CheckBox) itemView.findViewById(ViewIds.matrix_c_checkbox_t);
            checkBoxMatrixC_u = (CheckBox) itemView.findViewById(ViewIds.matrix_c_checkbox_u);

            checkBoxMatrixD_p = (CheckBox) itemView.findViewById(ViewIds.matrix_d_checkbox_p);
            checkBoxMatrixD_q = (CheckBox) itemView.findViewById(ViewIds.matrix_d_checkbox_q);
            checkBoxMatrixD_r = (CheckBox) itemView.findViewById(ViewIds.matrix_d_checkbox_r);
            checkBoxMatrixD_s = (CheckBox) itemView.findViewById(ViewIds.matrix_d_checkbox_s);
            checkBoxMatrixD_t = (CheckBox) itemView.findViewById(ViewIds.matrix_d_checkbox_t);
            checkBoxMatrixD_u = (CheckBox) itemView.findViewById(ViewIds.matrix_d_checkbox_u);

            checkBoxMatrixE_p = (CheckBox) itemView.findViewById(ViewIds.matrix_e_checkbox_p);
            checkBoxMatrixE_q = (CheckBox) itemView.findViewById(ViewIds.matrix_e_checkbox_q);
            checkBoxMatrixE_r = (CheckBox) itemView.findViewById(ViewIds.matrix_e_checkbox_r);
            checkBoxMatrixE_s = (CheckBox) itemView.findViewById(ViewIds.matrix_e_checkbox_s);
            checkBoxMatrixE_t = (CheckBox) itemView.findViewById(ViewIds.matrix_e_checkbox_t);
            checkBoxMatrixE_u = (CheckBox) itemView.findViewById(ViewIds.matrix_e_checkbox_u);

            checkBoxMatrixF_p = (CheckBox) itemView.findViewById(ViewIds.matrix_f_checkbox_p);
            checkBoxMatrixF_q = (CheckBox) itemView.findViewById(ViewIds.matrix_f_checkbox_q);
            checkBoxMatrixF_r = (CheckBox) itemView.findViewById(ViewIds.matrix_f_checkbox_r);
            checkBoxMatrixF_s = (CheckBox) itemView.findViewById(ViewIds.matrix_f_checkbox_s);
            checkBoxMatrixF_t = (CheckBox) itemView.findViewById(ViewIds.matrix_f_checkbox_t);
            checkBoxMatrixF_u = (CheckBox) itemView.findViewById(ViewIds.matrix_f_checkbox_u);

            // Row containers, whose visibility is driven only by bindMatrixRows.
            matrixRowA = (LinearLayout) itemView.findViewById(ViewIds.matrix_row_a);
            matrixRowB = (LinearLayout) itemView.findViewById(ViewIds.matrix_row_b);
            matrixRowC = (LinearLayout) itemView.findViewById(ViewIds.matrix_row_c);
            matrixRowD = (LinearLayout) itemView.findViewById(ViewIds.matrix_row_d);
            matrixRowE = (LinearLayout) itemView.findViewById(ViewIds.matrix_row_e);
            matrixRowF = (LinearLayout) itemView.findViewById(ViewIds.matrix_row_f);

        }
    }

    /**
     * Picks a branch from the question type string. The first four branches compare ignoring case;
     * ORDER and the clear handler use exact equals. Each answer branch sets container visibility
     * and the clear container layout, shows options by tag against the stored count, replaces the
     * listeners and then restores the stored answer. A type matching no branch leaves the holder's
     * widgets as its previous bind set them, apart from the row number. The clear click handler is
     * attached after the branch, whatever the type.
     */
    @Override
    public void onBindViewHolder(final OmrViewHolder holder, final int position) {
        // The typeface is applied on each bind, so every holder gets it whether it is newly
        // inflated or reused.
        AppUtils.setViewTypeface(mContext, holder.mTvQuestionText, mContext.getString(StringResources.opensans_regular_2));
        // The one-based number goes through AppUtils.padThreeDigits before the dot, for example
        // position 6 passes 7.
        holder.mTvQuestionText.setText(AppUtils.padThreeDigits((position + 1)) + ".");
        holder.mTvQuestionText.setTextColor(Color.BLACK);
        // Made visible on each bind because the ORDER branch hides it and the holder may be bound
        // again for another type.
        holder.mTvQuestionText.setVisibility(View.VISIBLE);

        // Fetched by position from the session list; getItemCount keeps position within its size.
        // getQuestionType() must not be null, since it is dereferenced straight away.
        final QuestionDetail question = QuizSession.getInstance().getQuestionList().get(position);
        // Compared with the QuestionType constants' toString() while ignoring case, so a
        // lower-case type string matches too.
        boolean isQuestionSingleChoice = question.getQuestionType().equalsIgnoreCase(QuestionType.SINGLECHOICE.toString());
        boolean isQuestionBooleanchoice = question.getQuestionType().equalsIgnoreCase(QuestionType.BOOLEANCHOICE.toString());
        // Single and boolean choice share the one radio group; they differ only in how a stored
        // value maps back to a child below.
        if (isQuestionSingleChoice || isQuestionBooleanchoice) {

            holder.radioButtonContainer.setVisibility(View.VISIBLE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);
            // The clear text starts disabled and pale. It becomes pink and enabled only if the
            // restore step below finds a stored answer, or after a pressed selection.
            holder.mTvClearText.setVisibility(View.VISIBLE);
            holder.mTvClearText.setEnabled(false);

            // Clear container layout for rows with the options in one line: wrap width, full
            // height, centred, no padding. FIB and match column set wrap, wrap and a top padding
            // instead, so every branch sets these explicitly rather than trusting what a reused
            // holder kept.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            holder.mClearContainer.setLayoutParams(params);
            holder.mClearContainer.setPadding(0, 0, 0, 0);
            holder.mClearContainer.setGravity(Gravity.CENTER);

            holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));
            // Alternating shading by position, for example position 0 gets white and position 1
            // gets light pink.
            if (position % 2 == 0) {
                holder.mRowDivider.setBackgroundColor(Color.WHITE);
            } else {
                holder.mRowDivider.setBackgroundColor(mContext.getResources().getColor(ColorResources.omr_divider_light_pink));
            }

            // Shows a button only when its numeric tag is at most the question's option count. If
            // the tags hold 1 to 6, a count of 4 shows A to D and hides E and F. A tag that is
            // missing or not numeric makes getTag().toString() or parseInt throw.
            if (Integer.parseInt(holder.radioButtonA.getTag().toString()) <= question.getOptionCount()) {
                holder.radioButtonA.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonA.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.radioButtonB.getTag().toString()) <= question.getOptionCount()) {
                holder.radioButtonB.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonB.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.radioButtonC.getTag().toString()) <= question.getOptionCount()) {
                holder.radioButtonC.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonC.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.radioButtonD.getTag().toString()) <= question.getOptionCount()) {
                holder.radioButtonD.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonD.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.radioButtonE.getTag().toString()) <= question.getOptionCount()) {
                holder.radioButtonE.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonE.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.radioButtonF.getTag().toString()) <= question.getOptionCount()) {
                holder.radioButtonF.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonF.setVisibility(View.GONE);
            }
            // Setting the listener replaces the previous one, so the row reacts with the position
            // and holder captured by this bind.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // clearCheck reports -1 as checkedId, and findViewById(-1) returns null.
                    // Together with the isPressed test, only a button the user is touching gets
                    // through, so the programmatic restore below never writes back.
                    View chkRadioBtn = radioGroup.findViewById(checkedId);
                    if (chkRadioBtn != null && chkRadioBtn.isPressed()) {
                        // indexOfChild counts every child of the group in layout order, so the
                        // button's position among the group's children decides the stored number.
                        int radioButtonID = radioGroup.indexOfChild(chkRadioBtn);
                        if (radioButtonID != -1) {
                            // We'll add one as we're
                            // working with index of selected option
                            // so 'A' would be value 0
                            // and 'B' would be 1
                            radioButtonID = radioButtonID + 1;
                            // Stored as a string, for example the third child, index 2, is stored
                            // as "3".
                            QuizSession.getInstance().getQuestionList().get(position).setUserSelectedOption("" + radioButtonID);
                            // Keeps a comma-separated log of each pick. For example, picking 2 and
                            // then 4 leaves "2,4", while setUserSelectedOption keeps only the last
                            // pick.
                            if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(position).getUserAnswerOptionOrder())) {
                                QuizSession.getInstance().getQuestionList().get(position).setUserAnswerOptionOrder("" + radioButtonID);
                            } else {
                                QuizSession.getInstance().getQuestionList().get(position).setUserAnswerOptionOrder(QuizSession.getInstance().getQuestionList().get(position).getUserAnswerOptionOrder() + "," + radioButtonID);
                            }
                            // Called only after both stored fields have been updated, so the
                            // listener reads the new state.
                            mListner.onAnswerChanged(position);

                            // A pressed selection is now stored, so the clear control becomes
                            // usable.
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                        }
                    }
                }
            });

            //remove checked radio button
            if (TextUtils.isEmpty(question.getUserSelectedOption()) || question.getUserSelectedOption().equalsIgnoreCase("-1")) {
                // Reached when the stored value is empty or "-1", both of which mean unanswered.
                // clearCheck fires the listener with -1, and the listener ignores it.
                holder.radioGroup.clearCheck();
                holder.mTvClearText.setEnabled(false);

                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));
            } else {
                // Child index to check in radioGroup, worked out from the stored value below.
                int selectedOption = 0;
                // Boolean questions map the stored "1" to child 0 and any other value to child 1.
                // A "2" written by the listener for the second child therefore maps back to index
                // 1.
                if (question.getQuestionType().equalsIgnoreCase(QuestionType.BOOLEANCHOICE.toString())) {

                    if (AppUtils.parseIntSafe(question.getUserSelectedOption()) == 1) {
                        selectedOption = 0;
                    } else {
                        selectedOption = 1;
                    }

                } else {
                    // Single choice turns the stored one-based number into a child index, for
                    // example "3" gives 2.
                    selectedOption = AppUtils.parseIntSafe(question.getUserSelectedOption()) - 1;
                }
                // getChildAt returns null for an index outside the group, for example a stored "0"
                // gives -1. In that case nothing is checked and the clear text stays disabled as
                // set above.
                if (holder.radioGroup.getChildAt(selectedOption) != null) {
                    ((RadioButton) holder.radioGroup.getChildAt(selectedOption)).setChecked(true);
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
            }
        } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.MULTICHOICE.toString())) {
            // Multi-choice branch: only the check-box container is visible.
            holder.radioButtonContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.VISIBLE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);
            // The clear text is made visible here, but its enabled state is set only after the
            // boxes are reset further down.
            holder.mTvClearText.setVisibility(View.VISIBLE);


            // Same in-line clear layout as the single-choice branch, since a reused holder may
            // still carry FIB or grid settings.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            holder.mClearContainer.setLayoutParams(params);
            holder.mClearContainer.setGravity(Gravity.CENTER);
            holder.mClearContainer.setPadding(0, 0, 0, 0);


            // Same alternating shading as single choice: even positions white, odd light pink.
            if (position % 2 == 0) {
                holder.mRowDivider.setBackgroundColor(Color.WHITE);
            } else {
                holder.mRowDivider.setBackgroundColor(mContext.getResources().getColor(ColorResources.omr_divider_light_pink));
            }

            // Same tag test as the radio buttons: a box is shown only when its tag is at most
            // getOptionCount().
            if (Integer.parseInt(holder.checkBoxA.getTag().toString()) <= question.getOptionCount()) {
                holder.checkBoxA.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxA.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxB.getTag().toString()) <= question.getOptionCount()) {
                holder.checkBoxB.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxB.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxC.getTag().toString()) <= question.getOptionCount()) {
                holder.checkBoxC.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxC.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxD.getTag().toString()) <= question.getOptionCount()) {
                holder.checkBoxD.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxD.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxE.getTag().toString()) <= question.getOptionCount()) {
                holder.checkBoxE.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxE.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxF.getTag().toString()) <= question.getOptionCount()) {
                holder.checkBoxF.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxF.setVisibility(View.GONE);
            }

            // Boxes A to F pass the fixed values "1" to "6"; setMultiChoiceOptionState adds or
            // removes that value in the stored list.
            holder.checkBoxA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMultiChoiceOptionState(compoundButton, b, position, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMultiChoiceOptionState(compoundButton, b, position, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMultiChoiceOptionState(compoundButton, b, position, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMultiChoiceOptionState(compoundButton, b, position, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMultiChoiceOptionState(compoundButton, b, position, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMultiChoiceOptionState(compoundButton, b, position, "6", holder.mTvClearText);
                }
            });

            // All boxes are reset before the restore, so a reused holder shows nothing from its
            // previous row. The listeners are already attached, but the isPressed guard in
            // setMultiChoiceOptionState stops these calls from changing the stored list.
            holder.checkBoxA.setChecked(false);
            holder.checkBoxB.setChecked(false);
            holder.checkBoxC.setChecked(false);
            holder.checkBoxD.setChecked(false);
            holder.checkBoxE.setChecked(false);
            holder.checkBoxF.setChecked(false);

            // The clear text stays disabled unless the restore below checks at least one box.
            holder.mTvClearText.setEnabled(false);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));

            // Restores from the stored list of option values.
            if (question.getMultipleSelectedOption() != null && question.getMultipleSelectedOption().size() > 0) {
                ArrayList<String> selectedAnswers = question.getMultipleSelectedOption();
                boolean anyMultiAnswerfound = false;
                if (question.getMultipleSelectedOption().size() > 0) {
                    // Only indexes below the option count are looked at. With a count of 4 and a
                    // stored list of ["2","4","5"], B and D are checked and "5" is ignored;
                    // anyMultiAnswerfound turns true, and the clear text is enabled.
                    for (int i = 0; i < question.getOptionCount(); i++) {
                        if (i == 0 && selectedAnswers.contains("1")) {
                            holder.checkBoxA.setChecked(true);
                            anyMultiAnswerfound = true;
                        } else if (i == 1 && selectedAnswers.contains("2")) {
                            holder.checkBoxB.setChecked(true);
                            anyMultiAnswerfound = true;
                        } else if (i == 2 && selectedAnswers.contains("3")) {
                            holder.checkBoxC.setChecked(true);
                            anyMultiAnswerfound = true;
                        } else if (i == 3 && selectedAnswers.contains("4")) {
                            holder.checkBoxD.setChecked(true);
                            anyMultiAnswerfound = true;
                        } else if (i == 4 && selectedAnswers.contains("5")) {
                            holder.checkBoxE.setChecked(true);
                            anyMultiAnswerfound = true;
                        } else if (i == 5 && selectedAnswers.contains("6")) {
                            holder.checkBoxF.setChecked(true);
                            anyMultiAnswerfound = true;
                        }
                    }
                }
                // Enabled only when at least one stored value matched a box within the option
                // count.
                if (anyMultiAnswerfound) {
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
            }
        } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.FIB.toString())) {
            // FIB branch: only the column container is visible.
            holder.fibContainer.setVisibility(View.VISIBLE);
            holder.radioButtonContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);
            holder.mTvClearText.setVisibility(View.VISIBLE);
            holder.mTvClearText.setEnabled(false);


            // FIB rows are always white, without the alternating shading.
            holder.mRowDivider.setBackgroundColor(Color.WHITE);
            // Below-the-columns clear layout: wrap size, centred horizontally, with a top padding.
            // getDimension returns pixels as a float, which the cast truncates.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.mClearContainer.setLayoutParams(params);
            holder.mClearContainer.setPadding(0, (int) mContext.getResources().getDimension(Dimen.omr_padding_20dp), 0, 0);

            holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));

            // Each column layout is shown only when its numeric tag is at most getOptionCount().
            if (Integer.parseInt(holder.fib1.getTag().toString()) <= question.getOptionCount()) {
                holder.fib1.setVisibility(View.VISIBLE);
            } else {
                holder.fib1.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.fib2.getTag().toString()) <= question.getOptionCount()) {
                holder.fib2.setVisibility(View.VISIBLE);
            } else {
                holder.fib2.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.fib3.getTag().toString()) <= question.getOptionCount()) {
                holder.fib3.setVisibility(View.VISIBLE);
            } else {
                holder.fib3.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.fib4.getTag().toString()) <= question.getOptionCount()) {
                holder.fib4.setVisibility(View.VISIBLE);
            } else {
                holder.fib4.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.fib5.getTag().toString()) <= question.getOptionCount()) {
                holder.fib5.setVisibility(View.VISIBLE);
            } else {
                holder.fib5.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.fib6.getTag().toString()) <= question.getOptionCount()) {
                holder.fib6.setVisibility(View.VISIBLE);
            } else {
                holder.fib6.setVisibility(View.GONE);
            }

            // Each group passes its own column key, 0 to 5, so the stored map is keyed by column.
            holder.fibRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    onFibOptionChecked(radioGroup, checkedId, position, holder.tvFIBoption1, 0, holder.mTvClearText);
                }
            });

            holder.fibRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    onFibOptionChecked(radioGroup, checkedId, position, holder.tvFIBoption2, 1, holder.mTvClearText);
                }
            });
            holder.fibRadioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                    onFibOptionChecked(radioGroup, checkedId, position, holder.tvFIBoption3, 2, holder.mTvClearText);
                }
            });
            holder.fibRadioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    onFibOptionChecked(radioGroup, checkedId, position, holder.tvFIBoption4, 3, holder.mTvClearText);
                }
            });
            holder.fibRadioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    onFibOptionChecked(radioGroup, checkedId, position, holder.tvFIBoption5, 4, holder.mTvClearText);
                }
            });
            holder.fibRadioGroup6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    onFibOptionChecked(radioGroup, checkedId, position, holder.tvFIBoption6, 5, holder.mTvClearText);
                }
            });

            // Every group is cleared and every text emptied before the restore. clearCheck reports
            // -1, which onFibOptionChecked ignores, so nothing stored is touched.
            holder.fibRadioGroup1.clearCheck();
            holder.fibRadioGroup2.clearCheck();
            holder.fibRadioGroup3.clearCheck();
            holder.fibRadioGroup4.clearCheck();
            holder.fibRadioGroup5.clearCheck();
            holder.fibRadioGroup6.clearCheck();

            holder.tvFIBoption1.setText("");
            holder.tvFIBoption2.setText("");
            holder.tvFIBoption3.setText("");
            holder.tvFIBoption4.setText("");
            holder.tvFIBoption5.setText("");
            holder.tvFIBoption6.setText("");

            // Ensures the clear text is disabled after the resets above; the restore loop
            // re-enables it when a stored column is found.
            holder.mTvClearText.setEnabled(false);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));

            //Check user selected values
            HashMap<Integer, Integer> hashSelectedValues = QuizSession.getInstance().getQuestionList().get(position).getHashMapFIBValues();
            // The loop runs up to the option count, and each i matches one column block, so stored
            // columns at or beyond the count are not shown. For example, with a count of 3 and the
            // map {0:4, 2:7}, group 1 gets child 4 and text "4", group 3 gets child 7 and text
            // "7", and group 2 stays empty.
            for (int i = 0; i < question.getOptionCount(); i++) {
                if (hashSelectedValues != null) {
                    if (i == 0) {
                        if (hashSelectedValues.containsKey(0)) {
                            // The stored value is a child index of the column's group. It must be
                            // below the group's child count, because the cast and setChecked below
                            // have no null check.
                            int selectedValue = hashSelectedValues.get(0);
                            // A stored -1 means the column has no choice, and it is left cleared.
                            if (selectedValue != -1) {
                                ((RadioButton) holder.fibRadioGroup1.getChildAt(selectedValue)).setChecked(true);
                                // The text shows the child index itself, without the plus one used
                                // for single choice, so the first child shows "0".
                                holder.tvFIBoption1.setText("" + (selectedValue));
                                holder.mTvClearText.setEnabled(true);
                                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                            }
                        }

                    }
                    if (i == 1) {
                        if (hashSelectedValues.containsKey(1)) {
                            int selectedValue = hashSelectedValues.get(1);
                            if (selectedValue != -1) {
                                ((RadioButton) holder.fibRadioGroup2.getChildAt(selectedValue)).setChecked(true);
                                holder.tvFIBoption2.setText("" + (selectedValue));
                                holder.mTvClearText.setEnabled(true);
                                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                            }
                        }

                    }
                    if (i == 2) {
                        if (hashSelectedValues.containsKey(2)) {
                            int selectedValue = hashSelectedValues.get(2);
                            if (selectedValue != -1) {
                                ((RadioButton) holder.fibRadioGroup3.getChildAt(selectedValue)).setChecked(true);
                                holder.tvFIBoption3.setText("" + (selectedValue));
                                holder.mTvClearText.setEnabled(true);
                                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                            }
                        }
                    }
                    if (i == 3) {
                        if (hashSelectedValues.containsKey(3)) {
                            int selectedValue = hashSelectedValues.get(3);
                            if (selectedValue != -1) {
                                ((RadioButton) holder.fibRadioGroup4.getChildAt(selectedValue)).setChecked(true);
                                holder.tvFIBoption4.setText("" + (selectedValue));
                                holder.mTvClearText.setEnabled(true);
                                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));

                            }
                        }
                    }
                    if (i == 4) {
                        if (hashSelectedValues.containsKey(4)) {
                            int selectedValue = hashSelectedValues.get(4);
                            if (selectedValue != -1) {
                                ((RadioButton) holder.fibRadioGroup5.getChildAt(selectedValue)).setChecked(true);
                                holder.tvFIBoption5.setText("" + (selectedValue));
                                holder.mTvClearText.setEnabled(true);
                                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));

                            }
                        }
                    }
                    if (i == 5) {
                        if (hashSelectedValues.containsKey(5)) {
                            int selectedValue = hashSelectedValues.get(5);
                            if (selectedValue != -1) {
                                ((RadioButton) holder.fibRadioGroup6.getChildAt(selectedValue)).setChecked(true);
                                holder.tvFIBoption6.setText("" + (selectedValue));
                                holder.mTvClearText.setEnabled(true);
                                holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                            }
                        }
                    }
                }
            }
        } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.MATCHCOLUMN.toString())) {
            // Match-column branch: only the grid container is visible.
            holder.radioButtonContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.VISIBLE);
            holder.mTvClearText.setVisibility(View.VISIBLE);

            // Same below-the-content clear layout as FIB: wrap size, centred horizontally, with a
            // top padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.mClearContainer.setLayoutParams(params);
            holder.mClearContainer.setPadding(0, (int) mContext.getResources().getDimension(Dimen.omr_padding_20dp), 0, 0);

            // Match-column rows are always white.
            holder.mRowDivider.setBackgroundColor(Color.WHITE);

            // Rows follow the column A count; the cells inside them follow the column B count
            // below.
            bindMatrixRows(holder, question);

            // A cell is shown when its numeric tag is at most getColumnBCount(), so every row
            // shows the same columns. If the tags hold 1 to 6, a count of 4 shows p to s in each
            // row.
            if (Integer.parseInt(holder.checkBoxMatrixA_p.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixA_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_p.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixA_q.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixA_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_q.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixA_r.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixA_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_r.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixA_s.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixA_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_s.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixA_t.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixA_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_t.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixA_u.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixA_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_u.setVisibility(View.GONE);
            }

            if (Integer.parseInt(holder.checkBoxMatrixB_p.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixB_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_p.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixB_q.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixB_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_q.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixB_r.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixB_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_r.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixB_s.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixB_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_s.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixB_t.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixB_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_t.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixB_u.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixB_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_u.setVisibility(View.GONE);
            }

            if (Integer.parseInt(holder.checkBoxMatrixC_p.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixC_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_p.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixC_q.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixC_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_q.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixC_r.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixC_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_r.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixC_s.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixC_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_s.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixC_t.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixC_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_t.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixC_u.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixC_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_u.setVisibility(View.GONE);
            }

            if (Integer.parseInt(holder.checkBoxMatrixD_p.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixD_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_p.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixD_q.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixD_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_q.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixD_r.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixD_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_r.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixD_s.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixD_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_s.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixD_t.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixD_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_t.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixD_u.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixD_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_u.setVisibility(View.GONE);
            }

            if (Integer.parseInt(holder.checkBoxMatrixE_p.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixE_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_p.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixE_q.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixE_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_q.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixE_r.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixE_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_r.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixE_s.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixE_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_s.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixE_t.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixE_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_t.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixE_u.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixE_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_u.setVisibility(View.GONE);
            }

            if (Integer.parseInt(holder.checkBoxMatrixF_p.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixF_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_p.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixF_q.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixF_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_q.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixF_r.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixF_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_r.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixF_s.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixF_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_s.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixF_t.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixF_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_t.setVisibility(View.GONE);
            }
            if (Integer.parseInt(holder.checkBoxMatrixF_u.getTag().toString()) <= question.getColumnBCount()) {
                holder.checkBoxMatrixF_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_u.setVisibility(View.GONE);
            }

            //a
            holder.checkBoxMatrixA_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Row A is rowId 1 and column p is cell value "1". Each of the 36 listeners
                    // below passes its own row and cell pair in the same pattern.
                    setMatrixOptionState(compoundButton, b, position, 1, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixA_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 1, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixA_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 1, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixA_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 1, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixA_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 1, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixA_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 1, "6", holder.mTvClearText);
                }
            });

            //b
            holder.checkBoxMatrixB_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 2, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixB_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 2, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixB_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 2, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixB_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 2, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixB_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 2, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixB_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 2, "6", holder.mTvClearText);
                }
            });

            //c
            holder.checkBoxMatrixC_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 3, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixC_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 3, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixC_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 3, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixC_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 3, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixC_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 3, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixC_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 3, "6", holder.mTvClearText);
                }
            });

            //d
            holder.checkBoxMatrixD_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 4, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixD_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 4, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixD_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 4, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixD_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 4, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixD_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 4, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixD_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 4, "6", holder.mTvClearText);
                }
            });

            //e
            holder.checkBoxMatrixE_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 5, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixE_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 5, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixE_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 5, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixE_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 5, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixE_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 5, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixE_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 5, "6", holder.mTvClearText);
                }
            });

            //f
            holder.checkBoxMatrixF_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 6, "1", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixF_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 6, "2", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixF_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 6, "3", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixF_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 6, "4", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixF_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 6, "5", holder.mTvClearText);
                }
            });
            holder.checkBoxMatrixF_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMatrixOptionState(compoundButton, b, position, 6, "6", holder.mTvClearText);
                }
            });


            // Read before the reset below, straight from the session list.
            HashMap<Integer, ArrayList<String>> hashMapOptionValues = QuizSession.getInstance().getQuestionList().get(position).getHashMapMatchColumnValues();

            // All 36 cells are unchecked before the restore, so a reused holder carries no ticks
            // from its previous row. The isPressed guard in setMatrixOptionState keeps these calls
            // from changing the stored map.
            holder.checkBoxMatrixA_p.setChecked(false);
            holder.checkBoxMatrixA_q.setChecked(false);
            holder.checkBoxMatrixA_r.setChecked(false);
            holder.checkBoxMatrixA_s.setChecked(false);
            holder.checkBoxMatrixA_t.setChecked(false);
            holder.checkBoxMatrixA_u.setChecked(false);

            holder.checkBoxMatrixB_p.setChecked(false);
            holder.checkBoxMatrixB_q.setChecked(false);
            holder.checkBoxMatrixB_r.setChecked(false);
            holder.checkBoxMatrixB_s.setChecked(false);
            holder.checkBoxMatrixB_t.setChecked(false);
            holder.checkBoxMatrixB_u.setChecked(false);

            holder.checkBoxMatrixC_p.setChecked(false);
            holder.checkBoxMatrixC_q.setChecked(false);
            holder.checkBoxMatrixC_r.setChecked(false);
            holder.checkBoxMatrixC_s.setChecked(false);
            holder.checkBoxMatrixC_t.setChecked(false);
            holder.checkBoxMatrixC_u.setChecked(false);

            holder.checkBoxMatrixD_p.setChecked(false);
            holder.checkBoxMatrixD_q.setChecked(false);
            holder.checkBoxMatrixD_r.setChecked(false);
            holder.checkBoxMatrixD_s.setChecked(false);
            holder.checkBoxMatrixD_t.setChecked(false);
            holder.checkBoxMatrixD_u.setChecked(false);

            holder.checkBoxMatrixE_p.setChecked(false);
            holder.checkBoxMatrixE_q.setChecked(false);
            holder.checkBoxMatrixE_r.setChecked(false);
            holder.checkBoxMatrixE_s.setChecked(false);
            holder.checkBoxMatrixE_t.setChecked(false);
            holder.checkBoxMatrixE_u.setChecked(false);

            holder.checkBoxMatrixF_p.setChecked(false);
            holder.checkBoxMatrixF_q.setChecked(false);
            holder.checkBoxMatrixF_r.setChecked(false);
            holder.checkBoxMatrixF_s.setChecked(false);
            holder.checkBoxMatrixF_t.setChecked(false);
            holder.checkBoxMatrixF_u.setChecked(false);

            // The clear text stays disabled unless at least one row key is found below.
            holder.mTvClearText.setEnabled(false);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));

            // Keys 1 to 6 map to rows A to F, and each list holds cell values "1" to "6". The
            // presence of a row key alone enables the clear text, even when that row's list is
            // empty.
            if (hashMapOptionValues != null) {
                if (hashMapOptionValues.containsKey(1)) {
                    ArrayList<String> itemSelected = hashMapOptionValues.get(1);
                    // Sorts the stored list in place, so the session's list for this row is left
                    // in ascending string order.
                    Collections.sort(itemSelected);
                    if (itemSelected.contains("1")) {
                        holder.checkBoxMatrixA_p.setChecked(true);
                    }
                    if (itemSelected.contains("2")) {
                        holder.checkBoxMatrixA_q.setChecked(true);
                    }
                    if (itemSelected.contains("3")) {
                        holder.checkBoxMatrixA_r.setChecked(true);
                    }
                    if (itemSelected.contains("4")) {
                        holder.checkBoxMatrixA_s.setChecked(true);
                    }
                    if (itemSelected.contains("5")) {
                        holder.checkBoxMatrixA_t.setChecked(true);
                    }
                    if (itemSelected.contains("6")) {
                        holder.checkBoxMatrixA_u.setChecked(true);
                    }

                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
                if (hashMapOptionValues.containsKey(2)) {
                    ArrayList<String> itemSelected = hashMapOptionValues.get(2);
                    Collections.sort(itemSelected);
                    if (itemSelected.contains("1")) {
                        holder.checkBoxMatrixB_p.setChecked(true);
                    }
                    if (itemSelected.contains("2")) {
                        holder.checkBoxMatrixB_q.setChecked(true);
                    }
                    if (itemSelected.contains("3")) {
                        holder.checkBoxMatrixB_r.setChecked(true);
                    }
                    if (itemSelected.contains("4")) {
                        holder.checkBoxMatrixB_s.setChecked(true);
                    }
                    if (itemSelected.contains("5")) {
                        holder.checkBoxMatrixB_t.setChecked(true);
                    }
                    if (itemSelected.contains("6")) {
                        holder.checkBoxMatrixB_u.setChecked(true);
                    }

                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
                if (hashMapOptionValues.containsKey(3)) {
                    ArrayList<String> itemSelected = hashMapOptionValues.get(3);
                    Collections.sort(itemSelected);
                    if (itemSelected.contains("1")) {
                        holder.checkBoxMatrixC_p.setChecked(true);
                    }
                    if (itemSelected.contains("2")) {
                        holder.checkBoxMatrixC_q.setChecked(true);
                    }
                    if (itemSelected.contains("3")) {
                        holder.checkBoxMatrixC_r.setChecked(true);
                    }
                    if (itemSelected.contains("4")) {
                        holder.checkBoxMatrixC_s.setChecked(true);
                    }
                    if (itemSelected.contains("5")) {
                        holder.checkBoxMatrixC_t.setChecked(true);
                    }
                    if (itemSelected.contains("6")) {
                        holder.checkBoxMatrixC_u.setChecked(true);
                    }

                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
                if (hashMapOptionValues.containsKey(4)) {
                    ArrayList<String> itemSelected = hashMapOptionValues.get(4);
                    Collections.sort(itemSelected);
                    if (itemSelected.contains("1")) {
                        holder.checkBoxMatrixD_p.setChecked(true);
                    }
                    if (itemSelected.contains("2")) {
                        holder.checkBoxMatrixD_q.setChecked(true);
                    }
                    if (itemSelected.contains("3")) {
                        holder.checkBoxMatrixD_r.setChecked(true);
                    }
                    if (itemSelected.contains("4")) {
                        holder.checkBoxMatrixD_s.setChecked(true);
                    }
                    if (itemSelected.contains("5")) {
                        holder.checkBoxMatrixD_t.setChecked(true);
                    }
                    if (itemSelected.contains("6")) {
                        holder.checkBoxMatrixD_u.setChecked(true);
                    }

                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
                if (hashMapOptionValues.containsKey(5)) {
                    ArrayList<String> itemSelected = hashMapOptionValues.get(5);
                    Collections.sort(itemSelected);
                    if (itemSelected.contains("1")) {
                        holder.checkBoxMatrixE_p.setChecked(true);
                    }
                    if (itemSelected.contains("2")) {
                        holder.checkBoxMatrixE_q.setChecked(true);
                    }
                    if (itemSelected.contains("3")) {
                        holder.checkBoxMatrixE_r.setChecked(true);
                    }
                    if (itemSelected.contains("4")) {
                        holder.checkBoxMatrixE_s.setChecked(true);
                    }
                    if (itemSelected.contains("5")) {
                        holder.checkBoxMatrixE_t.setChecked(true);
                    }
                    if (itemSelected.contains("6")) {
                        holder.checkBoxMatrixE_u.setChecked(true);
                    }

                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
                if (hashMapOptionValues.containsKey(6)) {
                    ArrayList<String> itemSelected = hashMapOptionValues.get(6);
                    Collections.sort(itemSelected);
                    if (itemSelected.contains("1")) {
                        holder.checkBoxMatrixF_p.setChecked(true);
                    }
                    if (itemSelected.contains("2")) {
                        holder.checkBoxMatrixF_q.setChecked(true);
                    }
                    if (itemSelected.contains("3")) {
                        holder.checkBoxMatrixF_r.setChecked(true);
                    }
                    if (itemSelected.contains("4")) {
                        holder.checkBoxMatrixF_s.setChecked(true);
                    }
                    if (itemSelected.contains("5")) {
                        holder.checkBoxMatrixF_t.setChecked(true);
                    }
                    if (itemSelected.contains("6")) {
                        holder.checkBoxMatrixF_u.setChecked(true);
                    }
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
                }
            }


        } else if (question.getQuestionType().equals(QuestionType.ORDER.toString())) {
            // Order questions hide every answer widget and the number. The number is set visible
            // again at the start of every bind.
            holder.mTvQuestionText.setVisibility(View.GONE);
            // Hiding the clear text also makes the clear click handler below do nothing for this
            // row, because it requires the text to be visible.
            holder.mTvClearText.setVisibility(View.GONE);
            holder.radioButtonContainer.setVisibility(View.GONE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);

        }

        // Attached on each bind whatever the type. It acts only when the clear text is visible and
        // enabled, which the branches above set only when the row has a stored or pressed answer.
        holder.mClearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mTvClearText.getVisibility() == View.VISIBLE && holder.mTvClearText.isEnabled()) {

                    // Type names here are compared with exact equals.
                    if (question.getQuestionType().equals(QuestionType.SINGLECHOICE.toString()) || question.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
                        // clearCheck reports -1, which the single-choice listener ignores; the
                        // stored option is reset by the common steps below.
                        holder.radioGroup.clearCheck();
                    } else if (question.getQuestionType().equals(QuestionType.FIB.toString())) {
                        holder.fibRadioGroup1.clearCheck();
                        holder.fibRadioGroup2.clearCheck();
                        holder.fibRadioGroup3.clearCheck();
                        holder.fibRadioGroup4.clearCheck();
                        holder.fibRadioGroup5.clearCheck();
                        holder.fibRadioGroup6.clearCheck();

                        holder.tvFIBoption1.setText("");
                        holder.tvFIBoption2.setText("");
                        holder.tvFIBoption3.setText("");
                        holder.tvFIBoption4.setText("");
                        holder.tvFIBoption5.setText("");
                        holder.tvFIBoption6.setText("");
                        // After the groups are cleared, the whole FIB map is dropped from the
                        // question.
                        QuizSession.getInstance().getQuestionList().get(position).setHashMapFIBValues(null);

                    } else if (question.getQuestionType().equals(QuestionType.MULTICHOICE.toString())) {
                        holder.checkBoxA.setChecked(false);
                        holder.checkBoxB.setChecked(false);
                        holder.checkBoxC.setChecked(false);
                        holder.checkBoxD.setChecked(false);
                        holder.checkBoxE.setChecked(false);
                        holder.checkBoxF.setChecked(false);
                        // After the boxes are unchecked, the stored list is set to null; the
                        // restore and setMultiChoiceOptionState both handle a null list.
                        QuizSession.getInstance().getQuestionList().get(position).setMultipleSelectedOption(null);

                    } else if (question.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())) {
                        holder.checkBoxMatrixA_p.setChecked(false);
                        holder.checkBoxMatrixA_q.setChecked(false);
                        holder.checkBoxMatrixA_r.setChecked(false);
                        holder.checkBoxMatrixA_s.setChecked(false);
                        holder.checkBoxMatrixA_t.setChecked(false);
                        holder.checkBoxMatrixA_u.setChecked(false);

                        holder.checkBoxMatrixB_p.setChecked(false);
                        holder.checkBoxMatrixB_q.setChecked(false);
                        holder.checkBoxMatrixB_r.setChecked(false);
                        holder.checkBoxMatrixB_s.setChecked(false);
                        holder.checkBoxMatrixB_t.setChecked(false);
                        holder.checkBoxMatrixB_u.setChecked(false);

                        holder.checkBoxMatrixC_p.setChecked(false);
                        holder.checkBoxMatrixC_q.setChecked(false);
                        holder.checkBoxMatrixC_r.setChecked(false);
                        holder.checkBoxMatrixC_s.setChecked(false);
                        holder.checkBoxMatrixC_t.setChecked(false);
                        holder.checkBoxMatrixC_u.setChecked(false);

                        holder.checkBoxMatrixD_p.setChecked(false);
                        holder.checkBoxMatrixD_q.setChecked(false);
                        holder.checkBoxMatrixD_r.setChecked(false);
                        holder.checkBoxMatrixD_s.setChecked(false);
                        holder.checkBoxMatrixD_t.setChecked(false);
                        holder.checkBoxMatrixD_u.setChecked(false);

                        holder.checkBoxMatrixE_p.setChecked(false);
                        holder.checkBoxMatrixE_q.setChecked(false);
                        holder.checkBoxMatrixE_r.setChecked(false);
                        holder.checkBoxMatrixE_s.setChecked(false);
                        holder.checkBoxMatrixE_t.setChecked(false);
                        holder.checkBoxMatrixE_u.setChecked(false);

                        holder.checkBoxMatrixF_p.setChecked(false);
                        holder.checkBoxMatrixF_q.setChecked(false);
                        holder.checkBoxMatrixF_r.setChecked(false);
                        holder.checkBoxMatrixF_s.setChecked(false);
                        holder.checkBoxMatrixF_t.setChecked(false);
                        holder.checkBoxMatrixF_u.setChecked(false);

                        // After the grid is unchecked, the whole row map is set to null;
                        // setMatrixOptionState creates a new map on the next pressed tick.
                        QuizSession.getInstance().getQuestionList().get(position).setHashMapMatchColumnValues(null);
                    }

                    // Common to every type: disable the clear text, empty the selected option and
                    // the answer-order log, then notify.
                    holder.mTvClearText.setEnabled(false);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));
                    // An empty string counts as unanswered when a single-choice row is bound
                    // again, because that check uses TextUtils.isEmpty.
                    QuizSession.getInstance().getQuestionList().get(position).setUserSelectedOption("");
                    QuizSession.getInstance().getQuestionList().get(position).setUserAnswerOptionOrder("");

                    // Notified once for the whole clear, after all stored fields are reset.
                    mListner.onAnswerChanged(position);
                }
            }
        });


    }

    /**
     * Keeps a map from rowId to the list of checked cell values for one match-column question. A
     * check creates the map when it is null and stores it with the setter; otherwise it appends to
     * the row's list, creating the list if missing, in the map the getter returned, without
     * calling the setter again. An uncheck removes the value, and a row whose list becomes empty
     * keeps its key. For example, ticking A_q and then C_p gives {1:["2"], 3:["1"]}.
     */
    private void setMatrixOptionState(CompoundButton checkBox, boolean b, int position, int rowId, String cellValue, TextView clearText) {
        // Ignores the setChecked calls made while binding or clearing; only a box the user is
        // pressing changes stored data.
        if (checkBox.isPressed()) {
            HashMap<Integer, ArrayList<String>> hashMapOptionValues = QuizSession.getInstance().getQuestionList().get(position).getHashMapMatchColumnValues();
            if (b) {
                if (hashMapOptionValues == null) {
                    hashMapOptionValues = new HashMap<Integer, ArrayList<String>>();

                    ArrayList<String> itemSelected = new ArrayList<>();
                    itemSelected.add(cellValue);
                    hashMapOptionValues.put(rowId, itemSelected);


                    QuizSession.getInstance().getQuestionList().get(position).setHashMapMatchColumnValues(hashMapOptionValues);

                } else {
                    ArrayList<String> itemSelected = null;
                    if (hashMapOptionValues.containsKey(rowId)) {
                        itemSelected = hashMapOptionValues.get(rowId);
                    } else {
                        itemSelected = new ArrayList<>();
                    }
                    itemSelected.add(cellValue);
                    hashMapOptionValues.put(rowId, itemSelected);
                }

                // Any pressed check leaves at least one stored value, so the clear text is
                // enabled.
                clearText.setEnabled(true);
                clearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
            } else {
                // With a String argument, remove(Object) drops the first equal entry. If the row
                // key is absent, the map is left unchanged.
                if (hashMapOptionValues != null && hashMapOptionValues.size() > 0) {
                    if (hashMapOptionValues.containsKey(rowId)) {
                        ArrayList<String> itemSelected = hashMapOptionValues.get(rowId);
                        itemSelected.remove(cellValue);
                        hashMapOptionValues.put(rowId, itemSelected);
                    }
                } else {
                    //Disabled
                    clearText.setEnabled(false);
                    clearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));
                }
            }

            // Notified for every pressed change, check or uncheck.
            mListner.onAnswerChanged(position);

        }
    }

    /**
     * Keeps the question's list of checked option values without repeats. The contains test blocks
     * a second copy on check, and an uncheck removes the value. Each pressed change also appends
     * the value plus "C" on check or "U" on uncheck to the answer-order log. For example, checking
     * 2, checking 4 and then unchecking 2 leaves ["4"] and the log "2C,4C,2U".
     */
    private void setMultiChoiceOptionState(CompoundButton checkBox, boolean b, int position, String value, TextView tvClearText) {
        // Same guard as the other helpers: programmatic setChecked during bind or clear does not
        // reach the stored list.
        if (checkBox.isPressed()) {
            ArrayList<String> options = QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption();
            String inclusionExclusion = "";
            if (b) {
                inclusionExclusion = "C";
                // A null or empty list is replaced by a new one holding only this value, which is
                // stored with the setter.
                if (options == null || QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption().size() == 0) {
                    options = new ArrayList<String>();
                    options.add(value);
                    QuizSession.getInstance().getQuestionList().get(position).setMultipleSelectedOption(options);
                } else {
                    // Otherwise the value is added to the list the getter returned, without
                    // calling the setter.
                    if (!QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption().contains(value)) {
                        QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption().add(value);
                    }
                }

                tvClearText.setEnabled(true);
                tvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
            } else {
                inclusionExclusion = "U";
                // An uncheck with a stored list removes the value if present; with no list,
                // nothing is removed and the clear text is disabled.
                if (options != null && QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption().size() > 0) {
                    if (QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption().contains(value)) {
                        QuizSession.getInstance().getQuestionList().get(position).getMultipleSelectedOption().remove(value);
                    }
                } else {
                    //Disabled
                    tvClearText.setEnabled(false);
                    tvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_clear_colour_disabled));
                }
            }

            // The first entry is written without a leading comma; later entries are joined with
            // ",".
            if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(position).getUserAnswerOptionOrder())) {
                QuizSession.getInstance().getQuestionList().get(position).setUserAnswerOptionOrder("" + value + inclusionExclusion);
            } else {
                QuizSession.getInstance().getQuestionList().get(position).setUserAnswerOptionOrder(QuizSession.getInstance().getQuestionList().get(position).getUserAnswerOptionOrder() + "," + value + inclusionExclusion);
            }

            // Called after the list and the log are both updated.
            mListner.onAnswerChanged(position);

        }
    }

    /**
     * Records, for one FIB column, the index of the pressed radio button in its group. The map key
     * is the column, 0 to 5. The map is created when null and stored back with the setter on each
     * change. For example, pressing the sixth child in column 2 stores {2:5}, and the column's
     * text shows "5".
     */
    private void onFibOptionChecked(RadioGroup radioGroup, int checkedId, int questionIndex, TextView textView, int column, TextView tvClearText) {

        View chkRadioBtn = radioGroup.findViewById(checkedId);
        // As in the single-choice listener, checkedId -1 from clearCheck gives a null view, and
        // the isPressed test drops programmatic checks.
        if (chkRadioBtn != null && chkRadioBtn.isPressed()) {
            int radioButtonID = radioGroup.indexOfChild(chkRadioBtn);
            if (radioButtonID != -1) {
                HashMap<Integer, Integer> hashSelectedValues = QuizSession.getInstance().getQuestionList().get(questionIndex).getHashMapFIBValues();
                if (hashSelectedValues == null) {
                    hashSelectedValues = new HashMap<Integer, Integer>();
                }
                // put replaces any earlier choice for this column, so each column keeps one value.
                hashSelectedValues.put(column, radioButtonID);
                QuizSession.getInstance().getQuestionList().get(questionIndex).setHashMapFIBValues(hashSelectedValues);
                // The listener is told before the text and the clear state are updated.
                mListner.onAnswerChanged(questionIndex);

                textView.setText("" + (radioButtonID));
                tvClearText.setEnabled(true);
                tvClearText.setTextColor(mContext.getResources().getColor(ColorResources.omr_pink_color));
            }
        }
    }

    /**
     * Shows the first N match-column rows for a column A count N from 0 to 6. For example, a count
     * of 3 shows A, B and C and hides D, E and F.
     */
    private void bindMatrixRows(OmrViewHolder holder, QuestionDetail question) {
        switch (question.getColumnACount()) {
            case 1:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.GONE);
                holder.matrixRowC.setVisibility(View.GONE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 2:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.GONE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 3:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 4:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.VISIBLE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 5:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.VISIBLE);
                holder.matrixRowE.setVisibility(View.VISIBLE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 6:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.VISIBLE);
                holder.matrixRowE.setVisibility(View.VISIBLE);
                holder.matrixRowF.setVisibility(View.VISIBLE);
                break;
            case 0:
                holder.matrixRowA.setVisibility(View.GONE);
                holder.matrixRowB.setVisibility(View.GONE);
                holder.matrixRowC.setVisibility(View.GONE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            default:
                // Other counts leave the rows as they are
                break;
        }
    }
}
