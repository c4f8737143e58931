/*
 * Feeds an expandable list with chapters as groups and their test results as children. Group rows
 * show each chapter's AV and test progress bars; child rows show marks, percentage, dates and a
 * link to the test solution. The caller passes in the chapter list with setGroups and can later
 * replace one chapter's results with setGroupChildren. Every getter except getGroupCount reads
 * that shared list directly, so it must be set before the list view asks for rows. getGroupView
 * records the group it just drew and whether it is expanded, and getChildView reads that to fade
 * that group's children in or out. Tapping a visible solution link hands the test code and module
 * name to the PairListener.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.robomateplus.arullearning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.api.PairListener;
import app.exam.model.Chapter;
import app.exam.model.TestResult;
import lorritra.lorritra.UserPlanType;
import lorritra.lorritra.AppUtils;

public class PerformanceExpandableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<Chapter> mMainList;
    /**
     * One-shot flag: the next getGroupView call plays the rotate animation on its indicator and
     * clears the flag, so only one group row per flag rotates.
     */
    boolean pendingRotation;
    /**
     * Group whose child rows fade on their next bind; -1 matches no position, so no child animates
     * until setAnimatedPosition or getGroupView sets it.
     */
    int animatedGroup = -1;
    /**
     * True picks the fade-in animation for that group's children, false the fade-out.
     */
    boolean animateChild = false;
    PairListener listener;

    /**
     * The group list starts null, so getGroupCount reports zero rows until setGroups is called.
     */
    public PerformanceExpandableAdapter(Context context, String powerType, boolean pendingRotation, PairListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.pendingRotation = pendingRotation;
    }


    /**
     * Overwrites one chapter's results in place; the list only redraws once notifyDataSetChanged
     * is called on this adapter, and setGroups must already have run.
     */
    public void setGroupChildren(int groupPosition, ArrayList<TestResult> children) {
        mMainList.get(groupPosition).setTestResults(children);
    }

    /**
     * getGroupView also calls this on every group bind, so a value set here holds only until the
     * next group row is drawn.
     */
    public void setAnimatedPosition(int animatedGroup, boolean animateChild) {
        this.animatedGroup = animatedGroup;
        this.animateChild = animateChild;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it appear on the next bind.
     */
    public void setGroups(ArrayList<Chapter> mainList) {
        this.mMainList = mainList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mMainList.get(groupPosition).getTestResults().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain child positions, so with hasStableIds returning true an id follows the
        // position, not the result object.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Phones, and tablets with portrait mode enabled, get the mobile child layout; the
            // rest get the home layout.
            if (AppUtils.isMobileDevice(mContext) || AppUtils.isPortraitModeEnabled(mContext)) {
                convertView = inflater.inflate(R.layout.performance_activity_child_item_mobile, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.performance_activity_child_item_home, parent, false);
            }
            mChildHolder = new ChildViewHolder();
            mChildHolder.headerRow = (LinearLayout) convertView.findViewById(R.id.child_row_header_home);
            LinearLayout childRow = (LinearLayout) convertView.findViewById(R.id.child_row_data_home);
            mChildHolder.moduleTitle = (TextView) convertView.findViewById(R.id.txtModuleTitle);
            mChildHolder.moduleText = (TextView) convertView.findViewById(R.id.txtModule);
            mChildHolder.testName = (TextView) convertView.findViewById(R.id.txtTestName);
            mChildHolder.lectureView = (TextView) convertView.findViewById(R.id.txtLectureView);
            mChildHolder.marksTitle = (TextView) convertView.findViewById(R.id.txtMarksTitle);
            mChildHolder.marks = (TextView) convertView.findViewById(R.id.txtMarks);
            mChildHolder.percentTitle = (TextView) convertView.findViewById(R.id.txtPercentTitle);
            mChildHolder.percentage = (TextView) convertView.findViewById(R.id.txtPercentage);
            mChildHolder.childIndicator = (TextView) convertView.findViewById(R.id.txtChildIndicator);
            mChildHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            mChildHolder.bottomSpace = convertView.findViewById(R.id.BottomSpace);
            mChildHolder.solutionIcon = (TextView) convertView.findViewById(R.id.txtViewSolIcon);
            mChildHolder.solutionContainer = (LinearLayout) convertView.findViewById(R.id.viewSolContainer);
            mChildHolder.linkToSolution = (RelativeLayout) convertView.findViewById(R.id.linkToSolution);
            mChildHolder.testDate = (TextView) convertView.findViewById(R.id.txtTestDate);
            mChildHolder.avDate = (TextView) convertView.findViewById(R.id.txtAvDate);
            AppUtils.setViewTypeface(mContext, mChildHolder.moduleTitle, mContext.getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(mContext, mChildHolder.marksTitle, mContext.getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(mContext, mChildHolder.marks, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, mChildHolder.percentTitle, mContext.getString(R.string.opensans_bold_3));
            AppUtils.setViewTypeface(mContext, mChildHolder.percentage, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, mChildHolder.childIndicator, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, mChildHolder.testName, mContext.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(mContext, mChildHolder.lectureView, mContext.getString(R.string.opensans_regular_2));
            // The solution icon's glyph and blue colour are applied only when the row is inflated,
            // and recycled rows keep them.
            AppUtils.applyTextStyle(mContext, mChildHolder.solutionIcon, "\u0160", mContext.getResources().getColor(R.color.blue), Typeface.NORMAL, -1f);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(mChildHolder);
        } else {
            mChildHolder = (ChildViewHolder) convertView.getTag();
        }
        LinearLayout headerRow = mChildHolder.headerRow;
        // The column header row is shown only above the first result, so the headings appear once
        // per chapter.
        if (childPosition == 0) {
            headerRow.setVisibility(View.VISIBLE);
        } else {
            headerRow.setVisibility(View.GONE);
        }
        final String totalMarks = mMainList.get(groupPosition).getTestResults().get(childPosition).getTotalMarks();
        final String obtMarks = mMainList.get(groupPosition).getTestResults().get(childPosition).getObtainedMarks();
        // Empty obtained marks display as "0"; a null total becomes "" so the string handling
        // below cannot fail.
        final String obtainedMarks = TextUtils.isEmpty(obtMarks) ? "0" : obtMarks;
        String tMarks = totalMarks == null ? "" : totalMarks;
        // With both marks empty the row shows "-" and never offers a solution link.
        if (TextUtils.isEmpty(totalMarks) && TextUtils.isEmpty(obtMarks)) {
            mChildHolder.marks.setText("-");
            mChildHolder.solutionContainer.setVisibility(View.GONE);
        } else {
            // Everything from the last dot onward is cut off, so "50.00" becomes "50" and "50.5"
            // becomes "50". With obtained marks empty this shows "0/50"; a total with no dot is
            // left unchanged.
            int ind = tMarks.lastIndexOf(".");
            if (ind != -1) {
                tMarks = tMarks.substring(0, ind);
            }
            mChildHolder.marks.setText(obtainedMarks + "/" + tMarks);
            String testType = mMainList.get(groupPosition).getTestResults().get(childPosition).getTestCategoryName();
            // Subjective tests never show the solution link. Other tests show it when the
            // subscription is either premium plan, the content type code is "01" or "02", or a
            // solution status is set and is not "L". For example, a plan other than premium with
            // code "04" and status "L" hides it.
            if (TextUtils.isEmpty(testType) || !testType.equalsIgnoreCase("subjective")) {
                if (AppUtils.getSubscriptionType(mContext).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString()) || AppUtils.getSubscriptionType(mContext).equalsIgnoreCase(UserPlanType.PRIMIUM.toString()) ||
                        mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("01") ||
                        mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("02") ||
                        (mMainList.get(groupPosition).getTestResults().get(childPosition).getTestSolutionStatus() != null && !mMainList.get(groupPosition).getTestResults().get(childPosition).getTestSolutionStatus().equalsIgnoreCase("L"))) {
                    mChildHolder.solutionContainer.setVisibility(View.VISIBLE);
                } else {
                    mChildHolder.solutionContainer.setVisibility(View.GONE);
                }
            } else {
                mChildHolder.solutionContainer.setVisibility(View.GONE);
            }
        }
        // Dates arrive as "yyyy-MM-dd HH:mm" and are shown as "dd-MM-yyyy". New formatters are
        // created on each bind.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String lectureView = null;
        String avDate = null;
        // The lecture text and AV date are filled only when a lecture count is present. Otherwise
        // lectureView stays null, and setText(null) below clears the view.
        if (!TextUtils.isEmpty(mMainList.get(groupPosition).getTestResults().get(childPosition).getAvLectureCount())) {
            lectureView = "AV Lecture Views : " + mMainList.get(groupPosition).getTestResults().get(childPosition).getAvLectureCount();
            avDate = mMainList.get(groupPosition).getTestResults().get(childPosition).getAvDate();
        }
        mChildHolder.moduleText.setTypeface(null, Typeface.ITALIC);
        // tMarks is "" here when the total was null. The test name and date are hidden when both
        // marks are empty or the test has no name.
        if ((TextUtils.isEmpty(obtMarks) && TextUtils.isEmpty(tMarks)) || TextUtils.isEmpty(mMainList.get(groupPosition).getTestResults().get(childPosition).getTestName())) {
            mChildHolder.testName.setVisibility(View.GONE);
            mChildHolder.testDate.setVisibility(View.GONE);
        } else {
            String tName = mMainList.get(groupPosition).getTestResults().get(childPosition).getTestName();
            if (tName.contains("_")) {
                tName = tName.replace("_", " ");
            }
            mChildHolder.testName.setText(tName);
            mChildHolder.testName.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mMainList.get(groupPosition).getTestResults().get(childPosition).getTestDate())) {
                mChildHolder.testDate.setVisibility(View.VISIBLE);
                String testDate = mMainList.get(groupPosition).getTestResults().get(childPosition).getTestDate();
                // If parsing fails, the stack trace is printed and the date view stays visible
                // with whatever text it held from an earlier bind.
                try {
                    Date date = currentFormat.parse(testDate);
                    mChildHolder.testDate.setText(displayFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                mChildHolder.testDate.setVisibility(View.GONE);
            }
        }
        mChildHolder.lectureView.setText(lectureView);
        // The AV date follows the same parse-and-reformat path as the test date and is hidden when
        // absent.
        if (!TextUtils.isEmpty(avDate)) {
            try {
                mChildHolder.avDate.setVisibility(View.VISIBLE);
                Date d = currentFormat.parse(avDate);
                mChildHolder.avDate.setText(displayFormat.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            mChildHolder.avDate.setVisibility(View.GONE);
        }
        String percentage = mMainList.get(groupPosition).getTestResults().get(childPosition).getActivityPercentage();
        // An empty percentage shows "-" so the column never appears blank.
        if (TextUtils.isEmpty(percentage)) {
            mChildHolder.percentage.setText("-");
        } else {
            mChildHolder.percentage.setText(percentage);
        }
        String moduleName = mMainList.get(groupPosition).getTestResults().get(childPosition).getModuleName();
        // Underscores in module names are shown as spaces, as with test and chapter names.
        if (moduleName.contains("_")) {
            moduleName = moduleName.replaceAll("_", " ");
        }
        // The content type code picks both the indicator letter and the label format: "01" or "02"
        // give M, "04" gives L, and "05" or "06" give C. Other codes set neither, so a recycled
        // row keeps its earlier letter and label.
        if (mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("01") || mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("02")) {
            mChildHolder.childIndicator.setText("M");
            mChildHolder.moduleText.setText(String.format(mContext.getResources().getString(R.string.performance_module_name), moduleName));
        }
        if (mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("04")) {
            mChildHolder.childIndicator.setText("L");
            mChildHolder.moduleText.setText(String.format(mContext.getResources().getString(R.string.performance_lecure_name), moduleName));
        }
        if (mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("05") || mMainList.get(groupPosition).getTestResults().get(childPosition).getContentTypeCode().equalsIgnoreCase("06")) {
            mChildHolder.moduleText.setText(String.format(mContext.getResources().getString(R.string.performance_chapter_name), moduleName));
            mChildHolder.childIndicator.setText("C");
        }
        // The indicator style is set again on each bind, so recycled rows always get the light
        // variant.
        mChildHolder.childIndicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_transparent_curriculam));
        mChildHolder.childIndicator.setTextColor(mContext.getResources().getColor(R.color.curriculam_tree_text_color));
        // These finals let the click listener below use this bind's values.
        final String finalTotalMarks = tMarks;
        final String finalModule = moduleName;
        final ChildViewHolder finalMChildHolder = mChildHolder;
        // Each bind installs a new listener, replacing the recycled row's old one, so a tap always
        // refers to the current positions.
        mChildHolder.linkToSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing unless the solution link is visible and the total marks are
                // non-empty. The test code is read from the list at tap time, not at bind time.
                if (finalMChildHolder.solutionContainer.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(finalTotalMarks)) {
                    if (!TextUtils.isEmpty(mMainList.get(groupPosition).getTestResults().get(childPosition).getTestCode())) {
                        listener.onPairChanged(mMainList.get(groupPosition).getTestResults().get(childPosition).getTestCode(), finalModule);
                    } else {
                        AppUtils.showToast(mContext, "Test details not available.", Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }
        });

        // The divider and spacer appear only under the last result, closing off the chapter's
        // block.
        mChildHolder.bottomDivider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        mChildHolder.bottomSpace.setVisibility(isLastChild ? View.VISIBLE : View.GONE);

        // Children of the group last recorded by getGroupView fade in after it expands and fade
        // out after it collapses, because getGroupView stores isExpanded as animateChild.
        if (groupPosition == this.animatedGroup) {
            Animation animation;
            if (this.animateChild) {
                animation = AnimationUtils.loadAnimation(this.mContext, R.anim.fade_in_1000);
            } else {
                animation = AnimationUtils.loadAnimation(this.mContext, R.anim.fade_out_750);
            }
            convertView.startAnimation(animation);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose results were never set counts as having no children.
        if (mMainList.get(groupPosition).getTestResults() != null) {
            return mMainList.get(groupPosition).getTestResults().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mMainList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields zero groups, so the view can render before setGroups is
        // called.
        if (mMainList == null || mMainList.size() == 0) {
            return 0;
        }

        return mMainList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, matching the child id scheme above.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.performance_activity_group_item, null);

            holder = new GroupViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.txtTitle);
            holder.groupIndicator = (TextView) convertView.findViewById(R.id.groupIndicator);
            holder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.mainContainer);
            holder.groupBottomSpace = (View) convertView.findViewById(R.id.GroupBottomSpace);
            // The "+" indicator glyph and the "C" chapter badge are styled once at inflation time
            // and never changed on rebind.
            AppUtils.applyTextStyle(mContext, holder.groupIndicator, "+", mContext.getResources().getColor(R.color.mlanding_card_title), Typeface.NORMAL, -1f);
            AppUtils.setViewTypeface(mContext, holder.title, mContext.getString(R.string.opensans_regular_2));

            holder.chapterIndicator = (TextView) convertView.findViewById(R.id.txtChapterIndicator);
            holder.chapterIndicator.setText("C");
            holder.chapterIndicator.setBackground(mContext.getResources().getDrawable(R.drawable.circle_transprent_curruculam_dark));
            holder.chapterIndicator.setTextColor(mContext.getResources().getColor(R.color.curriculam_tree_text_dark_color));
            AppUtils.setViewTypeface(mContext, holder.chapterIndicator, mContext.getString(R.string.opensans_regular_2));

            holder.avProgressBar = (ProgressBar) convertView.findViewById(R.id.avProgressbar);
            RelativeLayout avContainer = (RelativeLayout) convertView.findViewById(R.id.av_progress_container);
            holder.avProgressText = (TextView) convertView.findViewById(R.id.avProgresstext);
            holder.testProgressBar = (ProgressBar) convertView.findViewById(R.id.testProgressbar);
            RelativeLayout testContainer = (RelativeLayout) convertView.findViewById(R.id.test_progress_container);
            holder.testProgressText = (TextView) convertView.findViewById(R.id.testProgresstext);
            // Only the phone check decides the progress text size; the portrait setting used for
            // child layouts plays no part here.
            if (AppUtils.isMobileDevice(mContext)) {
                holder.avProgressText.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
                holder.testProgressText.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
            } else {
                holder.avProgressText.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                holder.testProgressText.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
            }

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Chapter group = mMainList.get(groupPosition);
        String name = group.getChapterDisplayName();
        if (name.contains("_")) {
            name = group.getChapterDisplayName().replace("_", " ");
        }
        holder.title.setText(name);
        // The chapter code is kept on the title view's tag, next to the displayed name.
        holder.title.setTag(group.getChapterCode());
        // A new background drawable is built on every bind rather than once per row.
        holder.mainContainer.setBackground(AppUtils.createRoundedDrawable(mContext.getResources().getColor(R.color.mlanding_card_color), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, mContext.getResources().getColor(R.color.performance_border_color)));
        // The progress drawable is cast to a LayerDrawable and its first three layers are tinted.
        // The progress layer gets the AV colour, while the secondary and background layers share
        // one colour, so secondary progress blends into the track. SRC_IN keeps each layer's shape
        // and alpha and replaces its colour.
        LayerDrawable avBar = (LayerDrawable) holder.avProgressBar.getProgressDrawable();
        Drawable avback = avBar.getDrawable(0);
        Drawable avsec = avBar.getDrawable(1);
        Drawable avpro = avBar.getDrawable(2);
        avpro.setColorFilter(mContext.getResources().getColor(R.color.performance_av_progress_color), PorterDuff.Mode.SRC_IN);
        avsec.setColorFilter(mContext.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
        avback.setColorFilter(mContext.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);

        // The test bar gets the same three-layer tinting with the test progress colour.
        LayerDrawable testBar = (LayerDrawable) holder.testProgressBar.getProgressDrawable();
        Drawable testback = testBar.getDrawable(0);
        Drawable testsec = testBar.getDrawable(1);
        Drawable testpro = testBar.getDrawable(2);

        testpro.setColorFilter(mContext.getResources().getColor(R.color.performance_test_progress_color), PorterDuff.Mode.SRC_IN);
        testsec.setColorFilter(mContext.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
        testback.setColorFilter(mContext.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);

        // Scaling on Y makes both bars look twice as thick without changing their layout height.
        holder.avProgressBar.setScaleY(2f);
        holder.testProgressBar.setScaleY(2f);

        // Both bars and their labels are driven from the chapter's AV and test percentages on
        // every bind.
        AppUtils.animateProgress(holder.avProgressBar, group.getAvPercentage(), holder.avProgressText, group.getAvPercentage());
        AppUtils.animateProgress(holder.testProgressBar, group.getTestPercentage(), holder.testProgressText, group.getTestPercentage());
        // When the group is expanded the spacer is hidden so the child rows attach directly
        // beneath it.
        if (isExpanded)
            holder.groupBottomSpace.setVisibility(View.GONE);
        else
            holder.groupBottomSpace.setVisibility(View.VISIBLE);

        // Because every group bind records itself, the last group drawn wins. After groups 0 to 3
        // are bound, animatedGroup is 3 with that group's expanded state.
        setAnimatedPosition(groupPosition, isExpanded);
        // The flag is cleared before the animation starts, so a later rebind does not rotate
        // again.
        if (pendingRotation) {
            pendingRotation = false;
            holder.groupIndicator.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_45));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids here are positions, so a stable id means the same position, not the same chapter or
        // result.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself as selectable.
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Caches one group row's views through the row's tag so rebinding skips the lookups.
     */
    static class GroupViewHolder {
        TextView title, groupIndicator, chapterIndicator, avProgressText, testProgressText;
        RelativeLayout mainContainer;
        ProgressBar avProgressBar, testProgressBar;
        View groupBottomSpace;

    }

    /**
     * Caches one result row's views, including the solution link container whose visibility the
     * click handler checks.
     */
    static class ChildViewHolder {
        TextView moduleTitle, moduleText, testName, lectureView, marksTitle, marks, percentage, percentTitle, childIndicator;
        TextView solutionIcon, testDate, avDate;
        View bottomDivider, bottomSpace;
        LinearLayout headerRow;
        LinearLayout solutionContainer;
        RelativeLayout linkToSolution;

    }


}
