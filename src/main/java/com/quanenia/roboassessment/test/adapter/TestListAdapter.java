/*
 * Binds each LearningContent into a test tile, styling its text, sizing it for phone or portrait
 * versus other layouts, and deciding whether the top area and the bottom solution area are shown,
 * enabled and clickable. Access depends on an unlock flag stored per user and product code, the
 * subscription type, and per-item status, category, content type and attempt fields. Clicks hand
 * the item to the LayoutListener through onTestClick, with true from the top area and false from
 * the solution area. When online with validity filter "v", a top click first reads a stored
 * free-test count and shows a dialog instead of calling the listener when that count is zero.
 * setItems only stores the list reference and does not notify the adapter, so the caller triggers
 * a refresh.
 */
package com.quanenia.roboassessment.test.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.LearningContent;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.LayoutListener;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.TestViewHolder> {

    /**
     * Used for resources, preferences, typefaces and as the host of the dialog built in
     * showExpiredDialog.
     */
    Context context;
    /**
     * Read by position during binding; null until setItems is called, in which case getItemCount
     * reports 0.
     */
    ArrayList<LearningContent> items;
    /**
     * Receives every test and solution click, together with the tile's testData view.
     */
    LayoutListener listener;

    public TestListAdapter(Context context, LayoutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear at the next bind once
     * the adapter is refreshed.
     */
    public void setItems(ArrayList<LearningContent> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final TestViewHolder testViewHolder, int i) {
        // Because holders are recycled, this method sets the text, background, alpha, enabled
        // state and visibility each time rather than relying on what an earlier item left in the
        // views.
        final LearningContent item = items.get(i);
        // An attempt count that is null, empty or "0" selects the first text and any other value
        // selects the second, so a count of "3" takes the else branch; both use the top text
        // colour.
        if (TextUtils.isEmpty(item.getTestAttemptCount())|| item.getTestAttemptCount().equals("0")) {
            AppUtils.applyTextStyle(context, testViewHolder.getPlayText(), ">", context.getResources().getColor(ColorResources.test_tile_top_text_color), 0, -1);
        } else {
            AppUtils.applyTextStyle(context, testViewHolder.getPlayText(), "8", context.getResources().getColor(ColorResources.test_tile_top_text_color), 0, -1);
        }
        testViewHolder.getPlayText().setBackground(AppUtils.createOvalDrawable(context.getResources().getColor(ColorResources.transparent_bg), context.getResources().getColor(ColorResources.test_tile_top_text_color), 3));
        AppUtils.applyTextStyle(context, testViewHolder.getSolutionIcon(), "Š", context.getResources().getColor(ColorResources.test_tile_bottom_text_color), 0, -1);
        // The same typeface resource is applied to every text view of the tile.
        AppUtils.setViewTypeface(context, testViewHolder.getTitle(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getQuestionsValue(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getMarksValue(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getAttemptValue(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getQuestions(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getMarks(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getAttempt(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getSolution(), context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, testViewHolder.getDuration(), context.getString(StringResources.opensans_regular_2));

        LinearLayout.LayoutParams layoutParams;
        // Phones or portrait mode get full width, wrapped height and 15 pixel top and bottom
        // margins; otherwise the width comes from Dimen.test_list_width, the height fills the
        // parent, and margins are 10 pixels on top and 15 on the right (setMargins takes left,
        // top, right, bottom).
        if (AppUtils.isMobileDevice(context) || AppUtils.isPortraitModeEnabled(context)) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 15, 0, 15);
        } else {
            layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(Dimen.test_list_width), LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 10, 15, 0);
        }
        testViewHolder.testData.setLayoutParams(layoutParams);
        // The top layout passes 8 as the first four radius values and the solution layout passes 8
        // as the last four; the subjective branch below passes 8 for all eight when the solution
        // layout is hidden.
        testViewHolder.getTopLayout().setBackground(AppUtils.createRoundedDrawable(context.getResources().getColor(ColorResources.test_list_back_top), new float[]{8, 8, 8, 8, 0, 0, 0, 0}, 1, context.getResources().getColor(ColorResources.test_list_back_top)));
        testViewHolder.getSolutionLayout().setBackground(AppUtils.createRoundedDrawable(context.getResources().getColor(ColorResources.test_list_back_bottom), new float[]{0, 0, 0, 0, 8, 8, 8, 8}, 1, context.getResources().getColor(ColorResources.gray)));
        testViewHolder.getTitle().setText(item.getProductContentDisplayName());
        testViewHolder.getQuestions().setText(item.getDimension2());
        testViewHolder.getQuestionsValue().setText(item.getDimension2Value());
        // Joins label, value and unit as "label: value unit", so "Duration", "60" and "min" give
        // "Duration: 60 min"; a null part is printed as the text "null" by string concatenation.
        testViewHolder.getDuration().setText(item.getDimension3() + ": " + item.getDimension3Value() + " " + item.getDimension3Unit());
        testViewHolder.getTestType().setText(item.getTestCategoryName());
        // An empty or null total becomes "0", an integer string such as "40" is shown unchanged,
        // and a string containing a dot is reformatted to two decimals, so "12.5" becomes "12.50";
        // the format follows the default locale, and Float.parseFloat throws NumberFormatException
        // for text it cannot parse.
        String marks = item.getTotalMarks();
        if (TextUtils.isEmpty(marks)) {
            marks = "0";
        } else {
            if (marks.contains(".")) {
                marks = String.format("%.2f", Float.parseFloat(marks));
            }
        }
        testViewHolder.getMarksValue().setText(marks);
        // A null or empty attempt count is shown as "0".
        testViewHolder.getAttemptValue().setText(!TextUtils.isEmpty(item.getTestAttemptCount()) ? item.getTestAttemptCount() : "0");

        // CHECK FOR UNLOCK CONTENT PERMISSION
        boolean unlockContent = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_unlock_content", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), false, context);

        // The unlock flag key is "<userCode>_<productCode>_unlock_content" with default false;
        // with that flag, or a subscription type equal to PRIMIUMPLUS or PRIMIUM ignoring case,
        // the top area is always enabled at full opacity and the solution layout starts visible.
        if (unlockContent || AppUtils.getSubscriptionType(context).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString()) || AppUtils.getSubscriptionType(context).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
            AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "u", context.getResources().getColor(ColorResources.test_tile_top_text_color), 0, -1);
            testViewHolder.getTopLayout().setEnabled(true);
            testViewHolder.getTopLayout().setAlpha(1.0f);
            testViewHolder.getSolutionLayout().setVisibility(View.VISIBLE);
            // Within full access, the unlock flag opens the solution area for every item;
            // otherwise subjective tests hide it, tests with no attempt count disable it at 0.4
            // alpha, and attempted tests enable it.
            if (unlockContent) {
                testViewHolder.getSolutionLayout().setEnabled(true);
                testViewHolder.getSolutionLayout().setAlpha(1.0f);
                testViewHolder.getSolutionLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTestClick(item, false, testViewHolder.testData);
                    }
                });
            } else if (item.getTestCategoryName() != null && item.getTestCategoryName().equalsIgnoreCase("subjective")) {
                testViewHolder.getSolutionLayout().setVisibility(View.GONE);
                // With the solution layout gone, all eight radius values are 8 so the top layout
                // stands alone.
                testViewHolder.getTopLayout().setBackground(AppUtils.createRoundedDrawable(context.getResources().getColor(ColorResources.test_list_back_top), new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 1, context.getResources().getColor(ColorResources.test_list_back_top)));
            } else if (TextUtils.isEmpty(item.getTestAttemptCount())) {
                testViewHolder.getSolutionLayout().setEnabled(false);
                testViewHolder.getSolutionLayout().setAlpha(0.4f);
            } else {
                testViewHolder.getSolutionLayout().setEnabled(true);
                testViewHolder.getSolutionLayout().setAlpha(1.0f);
                testViewHolder.getSolutionLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTestClick(item, false, testViewHolder.testData);
                    }
                });
            }
        } else {
            // Locked content: solution and test availability follow their status flags
            testViewHolder.getSolutionLayout().setVisibility(View.VISIBLE);

            // A subjective test hides the solution layout unless the preference
            // "<userCode>_<productCode>_pref_config_subjective_paper_upload_show" is true, with
            // R.bool.is_subjective_paper_upload_enabled as its default; the status checks below
            // still set enabled state and alpha on the hidden layout.
            if (item.getTestCategoryName() != null && item.getTestCategoryName().equalsIgnoreCase("subjective")
                    && !PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show",
                    AppUtils.getUserCode(context), AppUtils.getProductCode(context)), context.getResources().getBoolean(R.bool.is_subjective_paper_upload_enabled), context)) {
                testViewHolder.getSolutionLayout().setVisibility(View.GONE);
            }

            // Solution status "R", ignoring case, opens the solution area whatever the attempt
            // count.
            if (item.getSolutionStatus() != null && item.getSolutionStatus().equalsIgnoreCase("R")) {
                testViewHolder.getSolutionLayout().setEnabled(true);
                testViewHolder.getSolutionLayout().setAlpha(1.0f);
                testViewHolder.getSolutionLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTestClick(item, false, testViewHolder.testData);
                    }
                });
            } else {
                // Without an attempt count the solution area stays disabled at 0.4 alpha.
                if (TextUtils.isEmpty(item.getTestAttemptCount())) {
                    testViewHolder.getSolutionLayout().setEnabled(false);
                    testViewHolder.getSolutionLayout().setAlpha(0.4f);
                } else {
                    // An attempted test whose solution status is present and not "L" is opened, so
                    // status "X" with count "2" enables it; a null status goes to the else branch.
                    if (item.getSolutionStatus() != null && !item.getSolutionStatus().equalsIgnoreCase("L")) {
                        testViewHolder.getSolutionLayout().setEnabled(true);
                        testViewHolder.getSolutionLayout().setAlpha(1.0f);
                        testViewHolder.getSolutionLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onTestClick(item, false, testViewHolder.testData);
                            }
                        });
                    } else {
                        // With status "L" or null, the solution opens only when the parsed attempt
                        // count is above zero and the content type code is "02"; a count of "0" or
                        // another type code leaves it disabled.
                        if (AppUtils.parseIntSafe(item.getTestAttemptCount()) > 0 && item.getContentTypeCode().equalsIgnoreCase("02")) {
                            testViewHolder.getSolutionLayout().setEnabled(true);
                            testViewHolder.getSolutionLayout().setAlpha(1.0f);
                            testViewHolder.getSolutionLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onTestClick(item, false, testViewHolder.testData);
                                }
                            });
                        } else {
                            testViewHolder.getSolutionLayout().setEnabled(false);
                            testViewHolder.getSolutionLayout().setAlpha(0.4f);
                        }
                    }
                }
            }

            // Content status "R" or content type code "02" opens the top area; otherwise the lock
            // text changes and the top area is disabled at 0.5 alpha, so Android does not deliver
            // its click listener.
            if ((item.getContentStatus() != null && item.getContentStatus().equalsIgnoreCase("R")) || item.getContentTypeCode().equalsIgnoreCase("02")) {
                AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "u", context.getResources().getColor(ColorResources.test_tile_top_text_color), 0, -1);
                testViewHolder.getTopLayout().setEnabled(true);
                testViewHolder.getTopLayout().setAlpha(1.0f);
            } else {
                AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "l", context.getResources().getColor(ColorResources.test_tile_top_text_color), 0, -1);
                testViewHolder.getTopLayout().setEnabled(false);
                testViewHolder.getTopLayout().setAlpha(0.5f);
            }
        }

        // Remaining free-test count is shown only when online with the "v" validity filter
        if ((AppUtils.isOnline(context) && PreferenceUtils.getString2("validityfilter", "D", context).equalsIgnoreCase("v"))) {
            testViewHolder.testLimit.setVisibility(View.VISIBLE);
            // The count key is "<userCode>_<productCode>_key_user_test_count" with default 0, and
            // the count is inserted into the free_test_remaining_message_inner format as a string.
            int testCount = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 0, context);
            testViewHolder.testLimit.setText(String.format(context.getResources().getString(StringResources.free_test_remaining_message_inner),String.valueOf(testCount)));
        } else {
            testViewHolder.testLimit.setVisibility(View.GONE);
        }

        // The click handler reads the online state, filter and count again, so it acts on their
        // values at click time rather than at bind time; a count of 0 updates the label, shows the
        // dialog and returns before onTestClick, while offline or with another filter the label is
        // hidden and the click passes straight to the listener.
        testViewHolder.getTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((AppUtils.isOnline(context) && PreferenceUtils.getString2("validityfilter", "D", context).equalsIgnoreCase("v"))) {
                    testViewHolder.testLimit.setVisibility(View.VISIBLE);
                    int testCount = PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_test_count", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 0, context);
                    if(testCount == 0){
                        testViewHolder.testLimit.setText(String.format(context.getResources().getString(StringResources.free_test_remaining_message_inner),String.valueOf(testCount)));
                        showExpiredDialog();
                        return;
                    }
                    testViewHolder.testLimit.setText(String.format(context.getResources().getString(StringResources.free_test_remaining_message_inner),String.valueOf(testCount)));
                }else {
                    testViewHolder.testLimit.setVisibility(View.GONE);
                }
                // True marks a click from the top area; every solution-area listener passes false.
                listener.onTestClick(item, true, testViewHolder.testData);
            }
        });
    }

    /**
     * Builds the dialog from popup_subscription_expired each time it is called; a touch outside
     * does not close it, the close text dismisses it, and the subscribe button calls
     * onSubscribeClick before dismissing.
     */
    private void showExpiredDialog() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the white rounded drawable set on the
        // container visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        LinearLayout llContainer = (LinearLayout) dialog.findViewById(ViewIds.subs_expired_pop_container);
        TextView tvTitle = (TextView) dialog.findViewById(ViewIds.tvTitle);
        TextView tvClose = (TextView) dialog.findViewById(ViewIds.tvClose);
        TextView heading1 = (TextView) dialog.findViewById(ViewIds.heading1);
        TextView heading2 = (TextView) dialog.findViewById(ViewIds.heading2);
        TextView heading3 = (TextView) dialog.findViewById(ViewIds.heading3);
        // heading3 is hidden, while the title and heading2 keep the text from the layout and only
        // heading1 is set below.
        heading3.setVisibility(View.GONE);
        Button btnPopupSubscribe = (Button) dialog.findViewById(ViewIds.btn_popup_subscribe);

        llContainer.setBackground(AppUtils.createRoundedDrawable(android.graphics.Color.WHITE, new float[]{4, 4, 4, 4, 4, 4, 4, 4}, 2, 0));
        AppUtils.applyTextStyle(context, tvClose, "x", android.graphics.Color.BLACK, 0, context.getResources().getDimension(Dimen.close_button_size));

        AppUtils.setViewTypeface(context, tvTitle, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, heading1, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, heading2, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, heading3, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, btnPopupSubscribe, context.getString(StringResources.opensans_regular_2));

        AppUtils.setButtonBackground(context, btnPopupSubscribe, 0, ColorResources.referal_dialog_color, ColorResources.referal_button_pressed, ColorResources.transparent_bg, ColorResources.transparent_bg);

        heading1.setText(context.getResources().getString(StringResources.free_test_expired_popup_message));
        heading3.setVisibility(View.GONE);

        btnPopupSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClick();
                dialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void onSubscribeClick() {
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so the RecyclerView binds nothing before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public TestViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false applies the XML layout params while
        // leaving it to RecyclerView to add the view.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_only_test_list, viewGroup, false);
        TestViewHolder myViewHolder = new TestViewHolder(view);
        return myViewHolder;
    }

    /**
     * Looks up each tile view once per inflated item so binding does not search the hierarchy
     * again; the outer class can call the private getters because the holder is a nested class,
     * and it reads testData and testLimit directly.
     */
    public static class TestViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView playText;
        TextView questionsValue;
        TextView marksValue;
        TextView attemptValue;
        TextView questions;
        TextView marks;
        TextView attempt;
        TextView duration;
        TextView solutionIcon;
        TextView solution;
        TextView testType;
        LinearLayout solutionLayout;
        RelativeLayout topLayout;
        LinearLayout testData;
        TextView lockText;
        TextView testLimit;

        /**
         * findViewById returns null for an id missing from list_item_only_test_list, and each cast
         * assumes the view type declared in that layout.
         */
        public TestViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.txtTitle);
            playText = (TextView) itemView.findViewById(ViewIds.txtPlay);
            questionsValue = (TextView) itemView.findViewById(ViewIds.txtQuestionsValue);
            marksValue = (TextView) itemView.findViewById(ViewIds.txtMarksValue);
            attemptValue = (TextView) itemView.findViewById(ViewIds.txtAttemptValue);
            questions = (TextView) itemView.findViewById(ViewIds.txtQuestions);
            marks = (TextView) itemView.findViewById(ViewIds.txtMarks);
            attempt = (TextView) itemView.findViewById(ViewIds.txtAttempt);
            duration = (TextView) itemView.findViewById(ViewIds.txtDuration);
            solutionIcon = (TextView) itemView.findViewById(ViewIds.txtSolutionIcon);
            solution = (TextView) itemView.findViewById(ViewIds.txtSolution);
            testType = (TextView) itemView.findViewById(ViewIds.txtTestType);
            solutionLayout = (LinearLayout) itemView.findViewById(ViewIds.lnrSolution);
            topLayout = (RelativeLayout) itemView.findViewById(ViewIds.rltTop);
            testData = (LinearLayout) itemView.findViewById(ViewIds.test_data);
            lockText = (TextView) itemView.findViewById(ViewIds.txtLock);
            testLimit = (TextView) itemView.findViewById(ViewIds.txtTestLimit);
        }

        private TextView getAttemptValue() {
            return attemptValue;
        }

        private TextView getAttempt() {
            return attempt;
        }

        private TextView getLockText() {
            return lockText;
        }

        private TextView getMarksValue() {
            return marksValue;
        }

        private TextView getMarks() {
            return marks;
        }

        private TextView getPlayText() {
            return playText;
        }

        private TextView getQuestionsValue() {
            return questionsValue;
        }

        private TextView getQuestions() {
            return questions;
        }

        private RelativeLayout getTopLayout() {
            return topLayout;
        }

        private LinearLayout getSolutionLayout() {
            return solutionLayout;
        }

        private TextView getSolution() {
            return solution;
        }

        private TextView getSolutionIcon() {
            return solutionIcon;
        }

        private TextView getTitle() {
            return titleText;
        }

        public TextView getDuration() {
            return duration;
        }

        public TextView getTestType() {
            return testType;
        }
    }
}
