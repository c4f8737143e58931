/*
 * Binds a list of test assignments into recycler rows, using one of three row layouts chosen by
 * whether the device is a phone and whether tablet portrait mode is on. onCreateViewHolder
 * inflates the chosen layout, and TestViewHolder looks up the view ids of all layouts.
 * onBindViewHolder repeats the same device check, so it fills only the views of the layout
 * actually in use. The list arrives later through setTests, and each row reports clicks to the
 * ValueListener given to the constructor. Each binding works out an attempt counter, a status
 * label and whether starting is allowed from the assignment's attempt limit, its status string and
 * its assigned end timestamp.
 */
package com.quanenia.roboassessment.dynamicTest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.TestAssignment;
import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.ValueListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.AppUtils;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.TestViewHolder> {

    /**
     * Feeds both the layout choice in onCreateViewHolder and the branch choice in
     * onBindViewHolder, so the two decisions read the same device and orientation checks. It also
     * supplies every string, color and toast.
     */
    Context context;
    /**
     * Null until setTests is called. getItemCount reports zero while it is null, so no row is
     * bound before data arrives.
     */
    ArrayList<TestAssignment> tests;
    /**
     * Receives every row action: onIconClick with the icon's own text as the action key,
     * onItemSelected for a mobile or portrait start, onMenuClick, and onSubmitNowClick.
     */
    ValueListener listener;

    public TestListAdapter(Context context, ValueListener valueListener) {
        this.context = context;
        this.listener = valueListener;
    }

    /**
     * Holds references for the views of all three row layouts. findViewById returns null for ids
     * that the inflated layout lacks, so bind code may touch only the fields that belong to the
     * branch matching the layout.
     */
    public static class TestViewHolder extends RecyclerView.ViewHolder {

        LinearLayout testDataLayout;
        /**
         * The status label, the submit button and the status container are shared by both bind
         * branches. The final step of onBindViewHolder also reads the submit button's visibility.
         */
        private final TextView mTvTestStatus,mSubmitNow;
        RelativeLayout testStatusContainer;

        private final TextView mTvTestName, mTvTestType, mTvInfo, mTvReport, mTvSolution;
        private final TextView mTvExpired, mTvPlayIcon, mTvInfoIcon, mTvReportIcon, mTvSolutionIcon, mTvMenuIcon;
        private final TextView mTvMaxMarkValue, mTvTotalQuestion, mTvStartDate, mTvEndDate, mTvAttemptValue;

        /* Landscape tablet */
        private final TextView tv_info,tv_test_name,tv_test_date,tv_total_question,tv_max_marks,tv_attempts,tv_view_solution,tv_view,tv_detail,tv_email,tv_download,tv_start_test;

        /**
         * Looks up every id without checking which layout was inflated. Fields whose views are
         * absent in the current layout stay null.
         */
        public TestViewHolder(View itemView) {
            super(itemView);
            testDataLayout = (LinearLayout) itemView.findViewById(ViewIds.test_data);
            mTvTestStatus = (TextView) itemView.findViewById(ViewIds.tv_test_status);
            mSubmitNow = (TextView) itemView.findViewById(ViewIds.btn_submit_now);
            testStatusContainer = (RelativeLayout) itemView.findViewById(ViewIds.test_status_container);

            mTvExpired = (TextView) itemView.findViewById(ViewIds.txtExpired);
            mTvPlayIcon = (TextView) itemView.findViewById(ViewIds.txtPlay);
            mTvInfoIcon = (TextView) itemView.findViewById(ViewIds.txt_infoIcon);
            mTvSolutionIcon = (TextView) itemView.findViewById(ViewIds.txt_solutionIcon);
            mTvReportIcon = (TextView) itemView.findViewById(ViewIds.txt_reportIcon);
            mTvMenuIcon = (TextView) itemView.findViewById(ViewIds.txt_menuIcon);

            mTvTestName = (TextView) itemView.findViewById(ViewIds.txtTestName);
            // Uses the same device test as binding. Phones and portrait tablets read the type
            // label from txtTestType, and landscape tablets from tv_test_type, so both bind
            // branches can write to mTvTestType.
            if(AppUtils.isMobileDevice(itemView.getContext()) || AppUtils.isPortraitModeEnabled(itemView.getContext())){
                mTvTestType = (TextView) itemView.findViewById(ViewIds.txtTestType);
            }else {
                mTvTestType = (TextView) itemView.findViewById(ViewIds.tv_test_type);
            }
            mTvInfo = (TextView) itemView.findViewById(ViewIds.txt_info);
            mTvSolution = (TextView) itemView.findViewById(ViewIds.txt_solution);
            mTvReport = (TextView) itemView.findViewById(ViewIds.txt_report);

            mTvMaxMarkValue = (TextView) itemView.findViewById(ViewIds.txtMaxMarkValue);
            mTvTotalQuestion = (TextView) itemView.findViewById(ViewIds.txtTotalQuestionValue);
            mTvStartDate = (TextView) itemView.findViewById(ViewIds.txtStartDateValue);
            mTvEndDate = (TextView) itemView.findViewById(ViewIds.txtEndDate);
            mTvAttemptValue = (TextView) itemView.findViewById(ViewIds.txtAttemptValue);

            /**
             * Landscape tablet
             */
            tv_info = (TextView) itemView.findViewById(ViewIds.tv_tab_info);
            // The fields from here to tv_start_test exist for the landscape tablet layout and are
            // bound only in that branch.
            tv_test_name = (TextView) itemView.findViewById(ViewIds.tv_test_name);
            tv_test_date = (TextView) itemView.findViewById(ViewIds.tv_test_date);
            tv_total_question = (TextView) itemView.findViewById(ViewIds.tv_total_question);
            tv_max_marks = (TextView) itemView.findViewById(ViewIds.tv_max_marks);
            tv_attempts = (TextView) itemView.findViewById(ViewIds.tv_attempts);
            tv_view_solution = (TextView) itemView.findViewById(ViewIds.tv_view_solution);

            tv_view = (TextView) itemView.findViewById(ViewIds.tv_view);
            tv_detail = (TextView) itemView.findViewById(ViewIds.tv_detail);
            tv_email = (TextView) itemView.findViewById(ViewIds.tv_email);
            tv_download = (TextView) itemView.findViewById(ViewIds.tv_download);

            tv_start_test = (TextView) itemView.findViewById(ViewIds.tv_start_test);

            RelativeLayout rlDownload = (RelativeLayout) itemView.findViewById(ViewIds.dyn_tab_list_container);
        }
    }

    /**
     * Keeps the caller's list reference, not a copy, then asks the RecyclerView to rebind every
     * row. This adapter does not announce changes made to that list afterwards.
     */
    public void setTests(ArrayList<TestAssignment> tests) {
        this.tests = tests;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setTests call, which keeps onBindViewHolder from indexing
        // a null list.
        return tests != null ? tests.size() : 0;
    }

    /**
     * A phone gets the mobile layout in either orientation. A tablet gets the portrait layout when
     * portrait mode is enabled, and otherwise the landscape layout.
     */
    @Override
    public TestListAdapter.TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The device check reads the adapter's stored context, while inflation uses the parent's
        // context so the row picks up the parent's theme.
        if (AppUtils.isMobileDevice(context)) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_dynamic_test_list_mobile, parent, false);

        } else {
            if (AppUtils.isPortraitModeEnabled(context)) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_dynamic_test_list_portrait, parent, false);

            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_dynamic_test_list, parent, false);
            }
        }
        TestViewHolder vh = new TestViewHolder(view);
        return vh;
    }

    /**
     * Binds in one of two branches, selected by the same checks as onCreateViewHolder, then runs a
     * common last step. In each branch the status label is set twice: first from the status string
     * alone, then by the end-date and attempt-limit pass. The later pass decides what the user
     * finally sees, so it must stay after the first.
     */
    @Override
    public void onBindViewHolder(TestViewHolder holder, final int position) {

        if (!AppUtils.isMobileDevice(context) && !AppUtils.isPortraitModeEnabled(context)) {
            // Landscape tablet layout

            AppUtils.applyTextStyle(context, holder.tv_info, "ũ", context.getResources().getColor(ColorResources.dyn_tablet_icon_color),
                    Typeface.NORMAL, -1);

            // The landscape rows use the same typeface resource for the name, the date range and
            // the submit button.
            AppUtils.setViewTypeface(context, holder.tv_test_name, context.getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(context, holder.tv_test_date, context.getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(context, holder.mSubmitNow, context.getString(StringResources.opensans_regular_2));
            // Gives the submit button its bordered rounded background. The mobile branch applies
            // the same arguments, so both layouts style the button alike.
            AppUtils.setRoundedButtonBackground(context, holder.mSubmitNow,
                    1, ColorResources.transparent_bg,
                    ColorResources.all_selection_color,
                    ColorResources.performance_header_color,
                    ColorResources.performance_border_color,
                    1);

            // INVISIBLE rather than GONE keeps the info icon's space when there are no
            // instructions, so the neighbouring views in the row do not shift.
            if (TextUtils.isEmpty(tests.get(position).getInstructions())) {
                holder.tv_info.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_info.setVisibility(View.VISIBLE);
            }
            holder.tv_test_name.setText(tests.get(position).getTestName());
            // Builds one line in the form "From :<date> <time>  To :<date> <time>" from the
            // separate display fields. The expiry checks below use a different field, the assigned
            // end timestamp.
            holder.tv_test_date.setText("From :" + tests.get(position).getStartDate() + " " + tests.get(position).getStartTime() +
                    "  To :" + tests.get(position).getEndDate() + " " + tests.get(position).getEndTime());
            holder.tv_total_question.setText(tests.get(position).getPaperTotalQuestion());
            holder.tv_max_marks.setText(tests.get(position).getPaperTotalMarks());

            // noOfAttempts is the attempt limit, where zero means unlimited. attempts starts as
            // the last attempt number recorded for this test.
            int noOfAttempts = tests.get(position).getNoofAttempts();
            int attempts = tests.get(position).getLastAttemptNumber();

            // Caps the displayed count at the limit. For example, limit 3 with last attempt 5
            // shows "3/3". With limit 0 there is no cap, so last attempt 2 shows "2/" followed by
            // the infinity string.
            if (noOfAttempts > 0 && attempts > noOfAttempts){
                attempts = noOfAttempts;
            }

            String noOfAttemptsStr = String.valueOf(noOfAttempts);

            // In this layout the holder resolved mTvTestType to tv_test_type, so the category name
            // lands in the landscape type label.
            holder.mTvTestType.setText(tests.get(position).getCategoryName());

            if (noOfAttempts == 0) {
                noOfAttemptsStr = context.getResources().getString(StringResources.infinity);
            }
            String attemptStr = String.valueOf(attempts);
            holder.tv_attempts.setText(attemptStr + "/"
                    + noOfAttemptsStr);

            // First status pass: the container shows whenever the status is non-empty. Only
            // "started", "finished" and "submitted" set text and color, and of these only
            // "finished" shows the submit button.
            if (!TextUtils.isEmpty(tests.get(position).getTestStatus())) {
                holder.testStatusContainer.setVisibility(View.VISIBLE);

                if(tests.get(position).getTestStatus().equals("started")) {
                    holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_started));
                    holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_started_color));
                    holder.mSubmitNow.setVisibility(View.GONE);

                } else if(tests.get(position).getTestStatus().equals("finished")){
                    holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_finished));
                    holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                    holder.mSubmitNow.setVisibility(View.VISIBLE);

                } else if(tests.get(position).getTestStatus().equals("submitted")){
                    holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_submitted));
                    holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_submit_color));
                    holder.mSubmitNow.setVisibility(View.GONE);
                }
            } else {
                holder.testStatusContainer.setVisibility(View.GONE);
            }

            // Each icon's displayed text is the same string passed to onIconClick for that icon,
            // and the listener tells actions apart by that string. Changing one string means
            // changing both places.
            AppUtils.applyTextStyle(context, holder.tv_view_solution, "Š", Color.parseColor("#1AB799"),
                    Typeface.NORMAL, -1);

            AppUtils.applyTextStyle(context, holder.tv_view, "ŕ", context.getResources().getColor(ColorResources.dyn_tablet_icon_color),
                    Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.tv_detail, "Ř", context.getResources().getColor(ColorResources.dyn_tablet_icon_color),
                    Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.tv_email, "Ŕ", context.getResources().getColor(ColorResources.dyn_tablet_icon_color),
                    Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.tv_download, "D", context.getResources().getColor(ColorResources.dyn_tablet_icon_color),
                    Typeface.NORMAL, -1);

            AppUtils.applyTextStyle(context, holder.tv_start_test, "Đ", Color.BLACK,
                    Typeface.NORMAL, -1);

            // Each click handler looks up tests.get(position) when the click happens, using the
            // position fixed when this row was bound.
            holder.tv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onIconClick(tests.get(position), "ũ");
                }
            });

            holder.tv_view_solution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onIconClick(tests.get(position), "Š");
                }
            });


            // The view, detail, email and download icons are enabled and given click handlers only
            // when getViewDownload() equals "4". For any other value all four are disabled.
            if (tests.get(position).getViewDownload().equals("4")) {
                holder.tv_view.setEnabled(true);
                holder.tv_detail.setEnabled(true);
                holder.tv_email.setEnabled(true);
                holder.tv_download.setEnabled(true);

                holder.tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onIconClick(tests.get(position), "ŕ");

                    }
                });
                holder.tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onIconClick(tests.get(position), "Ř");

                    }
                });
                holder.tv_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onIconClick(tests.get(position), "Ŕ");
                    }
                });
                holder.tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onIconClick(tests.get(position), "D");
                    }
                });

            } else {
                holder.tv_view.setEnabled(false);
                holder.tv_detail.setEnabled(false);
                holder.tv_email.setEnabled(false);
                holder.tv_download.setEnabled(false);
            }

            // Re-checks eligibility when the click happens instead of relying on the alpha set
            // during binding, because the end time may pass while the row stays on screen.
            holder.tv_start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The assigned end timestamp must match this pattern. It is parsed in the
                        // device's default time zone. If parsing fails, the stack trace is printed
                        // and the click does nothing.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // "Not before now" means an end time exactly equal to the current instant
                        // still counts as open.
                        if (!simpleDateFormat.parse(tests.get(position).getTestAssignSEndDate()).before(new Date())) { /* assigned end date not yet passed */

                            // The limit counts as reached when it is positive and the last attempt
                            // is at or above it; for example, limit 2 with last attempt 2 is
                            // reached. Even then a test whose status is "started" may be resumed,
                            // and any other status gets the max-attempt toast.
                            if (tests.get(position).getNoofAttempts() > 0 && tests.get(position).getLastAttemptNumber() >= tests.get(position).getNoofAttempts()) {
                                if (!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("started")) {
                                    listener.onIconClick(tests.get(position), "Đ");
                                } else {
                                    AppUtils.showToast(context, context.getResources().getString(StringResources.al_test_max_attempt_reached), Toast.LENGTH_LONG, Gravity.CENTER);
                                }
                            } else {
                                listener.onIconClick(tests.get(position), "Đ");
                            }

                        } else {  /* assigned end date passed: show the expiry message */
                            // Puts the display end date and time into the expiry message resource
                            // through String.format.
                            AppUtils.showToast(context, String.format(context.getResources().getString(StringResources.al_test_enddate_expired),
                                    tests.get(position).getEndDate() + " " + tests.get(position).getEndTime()), Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Second status pass for landscape. It also sets the start icon's alpha, 0.2 where a
            // click would be refused and 1.0 where it would go through, following the same rules
            // as the click handler above.
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date assignedEndDate = format.parse(tests.get(position).getTestAssignSEndDate());
                Date currentDate = new Date();

                if (!assignedEndDate.before(currentDate)) {
                    // Open, but the limit is reached. "finished" keeps the finished label and
                    // shows submit. "started" shows the started label and restores full alpha,
                    // since resuming is allowed. Any other status shows the max-attempt message as
                    // the label.
                    if (tests.get(position).getNoofAttempts() > 0 && tests.get(position).getLastAttemptNumber() >= tests.get(position).getNoofAttempts()) {
                        holder.tv_start_test.setAlpha(0.2f);
                        if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("finished")){
                            holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_finished));
                            holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                            holder.mSubmitNow.setVisibility(View.VISIBLE);
                            holder.testStatusContainer.setVisibility(View.VISIBLE);


                        } else if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("started")){
                            holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_started));
                            holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_started_color));
                            holder.mSubmitNow.setVisibility(View.GONE);
                            holder.testStatusContainer.setVisibility(View.VISIBLE);
                            holder.tv_start_test.setAlpha(1.0f);

                        } else {
                            holder.mTvTestStatus.setText(context.getResources().getString(StringResources.al_test_max_attempt_reached));
                            holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                            holder.mSubmitNow.setVisibility(View.GONE);
                            holder.testStatusContainer.setVisibility(View.VISIBLE);

                        }
                    } else {
                        holder.tv_start_test.setAlpha(1.0f);
                    }

                } else {
                    // Expired, so the start icon is dimmed. A "started" test gets the expired
                    // label but keeps the submit button visible. A "finished" test keeps the
                    // finished label.
                    holder.tv_start_test.setAlpha(0.2f);

                    if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("finished")){
                        holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_finished));
                        holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.testStatusContainer.setVisibility(View.VISIBLE);


                    } else if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("started")){
                        holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_expired));
                        holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.testStatusContainer.setVisibility(View.VISIBLE);

                    } else {
                        holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_expired));
                        holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.testStatusContainer.setVisibility(View.VISIBLE);

                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // Mobile or portrait layout

            AppUtils.setViewTypeface(context, holder.mTvTestName, context.getString(StringResources.opensans_regular_2));
            // Mobile and portrait rows apply the same typeface resource to the name, type, info,
            // solution and report labels and the submit button.
            AppUtils.setViewTypeface(context, holder.mTvTestType, context.getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(context, holder.mTvInfo, context.getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(context, holder.mTvSolution, context.getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(context, holder.mTvReport, context.getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(context, holder.mSubmitNow, context.getString(StringResources.opensans_regular_2));

            AppUtils.setRoundedButtonBackground(context, holder.mSubmitNow,
                    1, ColorResources.transparent_bg,
                    ColorResources.all_selection_color,
                    ColorResources.performance_header_color,
                    ColorResources.performance_border_color,
                    1);

            // In this layout the holder resolved mTvTestType to txtTestType.
            holder.mTvTestName.setText(tests.get(position).getTestName());
            holder.mTvTestType.setText(tests.get(position).getCategoryName());
            holder.mTvTotalQuestion.setText(tests.get(position).getPaperTotalQuestion());
            holder.mTvMaxMarkValue.setText(tests.get(position).getPaperTotalMarks());
            // Start and end go into separate labels here, unlike the single combined line in the
            // landscape layout.
            holder.mTvStartDate.setText("From :" + tests.get(position).getStartDate() + " " + tests.get(position).getStartTime());
            holder.mTvEndDate.setText("To :" + tests.get(position).getEndDate() + " " + tests.get(position).getEndTime());

            // Same cap as the landscape branch. The capped count is reused in the limit check
            // below. The cap only lowers a value above the limit down to the limit, so "attempts
            // >= limit" gives the same answer as the raw last attempt number compared in the play
            // click handler. For example, limit 3 with raw 5 becomes 3, and 3 >= 3 holds just as 5
            // >= 3 does.
            int noOfAttempts = tests.get(position).getNoofAttempts();
            int attempts = tests.get(position).getLastAttemptNumber();

            if (noOfAttempts > 0 && attempts > noOfAttempts){
                attempts = noOfAttempts;
            }

            String noOfAttemptsStr = String.valueOf(noOfAttempts);
            if (noOfAttempts == 0) {
                noOfAttemptsStr = context.getResources().getString(StringResources.infinity);
            }
            String attemptStr = String.valueOf(attempts);
            holder.mTvAttemptValue.setText(attemptStr + "/" + noOfAttemptsStr);

            // The first status pass runs only when the status is non-empty and the test is either
            // not single-page or uses EOMR. Otherwise the container is hidden here, though the
            // expiry pass below may show it again.
            if (!TextUtils.isEmpty(tests.get(position).getTestStatus()) && (!tests.get(position).isShowQuestionInSinglePage() || tests.get(position).isShowEOMR())) {
                holder.testStatusContainer.setVisibility(View.VISIBLE);

                if (tests.get(position).getTestStatus().equals("started")) {
                    holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_started));
                    holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_started_color));
                    holder.mSubmitNow.setVisibility(View.GONE);

                } else if (tests.get(position).getTestStatus().equals("finished")) {
                    holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_finished));
                    holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                    holder.mSubmitNow.setVisibility(View.VISIBLE);

                } else if (tests.get(position).getTestStatus().equals("submitted")) {
                    holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_submitted));
                    holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_submit_color));
                    holder.mSubmitNow.setVisibility(View.GONE);
                }
            } else {
                holder.testStatusContainer.setVisibility(View.GONE);
            }

            // The play and menu icons get click handlers further down this method. The strings
            // here set each icon's displayed text and color.
            AppUtils.applyTextStyle(context, holder.mTvPlayIcon, "Đ", Color.BLACK, Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.mTvInfoIcon, "ũ", Color.parseColor("#668dad"), Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.mTvSolutionIcon, "Š", Color.parseColor("#668dad"), Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.mTvReportIcon, "p", Color.parseColor("#668dad"), Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, holder.mTvMenuIcon, "į", Color.parseColor("#668dad"), Typeface.NORMAL, -1);

            // Second status pass for mobile and portrait. After a successful parse, mTvExpired is
            // made visible, and its oval color and the row alpha carry the state: the expired
            // color at 0.5 alpha for blocked rows, the new color at full alpha for open rows.
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date assignedEndDate = format.parse(tests.get(position).getTestAssignSEndDate());
                Date currentDate = new Date();

                // Unlike the landscape branch, this test is not negated, so the true branch is the
                // expired case.
                if (assignedEndDate.before(currentDate)) {

                    holder.mTvExpired.setVisibility(View.VISIBLE);
                    holder.testDataLayout.setAlpha(0.5f);
                    holder.mTvExpired.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(ColorResources.dyn_expired_color),0,0));

                    if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("finished")){
                        holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_finished));
                        holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.testStatusContainer.setVisibility(View.VISIBLE);


                    } else if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("started")){
                        // When expired and started, this layout keeps the started label and shows
                        // submit. The landscape layout shows the expired label in the same case.
                        holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_started));
                        holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_started_color));
                        holder.mSubmitNow.setVisibility(View.VISIBLE);
                        holder.testStatusContainer.setVisibility(View.VISIBLE);

                    } else {
                        holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_expired));
                        holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                        holder.mSubmitNow.setVisibility(View.GONE);
                        holder.testStatusContainer.setVisibility(View.VISIBLE);

                    }

                } else {
                    // The date is still open, but the limit is reached. A "started" test has its
                    // row alpha and badge color restored to the open look, because resuming is
                    // still allowed.
                    if(noOfAttempts>0 && attempts>=noOfAttempts){

                        holder.mTvExpired.setVisibility(View.VISIBLE);
                        holder.testDataLayout.setAlpha(0.5f);
                        holder.mTvExpired.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(ColorResources.dyn_expired_color),0,0));

                        if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("finished")){
                           holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_finished));
                            holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                            holder.mSubmitNow.setVisibility(View.VISIBLE);
                            holder.testStatusContainer.setVisibility(View.VISIBLE);


                        } else if(!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("started")){
                           holder.mTvTestStatus.setText(context.getResources().getString(StringResources.test_started));
                           holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_started_color));
                            holder.mSubmitNow.setVisibility(View.GONE);
                            holder.testStatusContainer.setVisibility(View.VISIBLE);
                            holder.testDataLayout.setAlpha(1.0f);
                            holder.mTvExpired.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(ColorResources.dyn_new_color),0,0));

                        } else {
                           holder.mTvTestStatus.setText(context.getResources().getString(StringResources.al_test_max_attempt_reached));
                           holder.mTvTestStatus.setTextColor(context.getResources().getColor(ColorResources.test_finished_color));
                            holder.mSubmitNow.setVisibility(View.GONE);
                            holder.testStatusContainer.setVisibility(View.VISIBLE);

                        }

                    }
                    else {
                        // Open and under the limit: the row is at full alpha and the badge uses
                        // the new color.
                        holder.mTvExpired.setVisibility(View.VISIBLE);
                        holder.testDataLayout.setAlpha(1.0f);
                        holder.mTvExpired.setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(ColorResources.dyn_new_color),0,0));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.mTvPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // Same eligibility rules as the landscape start icon, but an allowed start
                        // is reported through onItemSelected rather than onIconClick.
                        if (!simpleDateFormat.parse(tests.get(position).getTestAssignSEndDate()).before(new Date())) { /* assigned end date not yet passed */

                            // Uses the same limit rule as the landscape start icon, based on the
                            // raw last attempt number read when the click happens.
                            if (tests.get(position).getNoofAttempts() > 0 && tests.get(position).getLastAttemptNumber() >= tests.get(position).getNoofAttempts()) {
                                if (!TextUtils.isEmpty(tests.get(position).getTestStatus()) && tests.get(position).getTestStatus().equals("started")) {
                                    listener.onItemSelected(tests.get(position));
                                } else {
                                    AppUtils.showToast(context, context.getResources().getString(StringResources.al_test_max_attempt_reached), Toast.LENGTH_LONG, Gravity.CENTER);
                                }
                            } else {
                                listener.onItemSelected(tests.get(position));
                            }

                        } else {  /* assigned end date passed: show the expiry message */
                            AppUtils.showToast(context, String.format(context.getResources().getString(StringResources.al_test_enddate_expired),
                                    tests.get(position).getEndDate() + " " + tests.get(position).getEndTime()), Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Passes the menu icon view itself together with the test to the listener.
            holder.mTvMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuClick(holder.mTvMenuIcon, tests.get(position));
                }
            });
        }

        // Runs after both branches because they decide the submit button's visibility. A handler
        // is attached only when the button is visible, and it reports the test at this position to
        // onSubmitNowClick.
        if(holder.mSubmitNow.getVisibility() == View.VISIBLE){
            holder.mSubmitNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubmitNowClick(tests.get(position));
                }
            });
        }
    }
}
