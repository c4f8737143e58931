/*
 * Lists boards in a RecyclerView. Each row shows a board name above a column of TextViews built at
 * bind time, one per CourseProduct in that board's product list. Each product view stores the
 * product code in its hint and the name in its text, and the adapter itself is the click listener
 * for every product view. A tap rebuilds a fresh CourseProduct from those two strings, marks it
 * online with the PRIMIUM plan type and passes it to the ItemSelectListener. selectedPosition
 * picks which board row uses the selected colors; it starts at -1, which matches no row.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.listener.ItemSelectListener;
import com.robomateplus.arullearning.R;

import app.exam.model.Board;
import app.exam.model.CourseProduct;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.UserPlanType;

public class RoboCourseAdapter extends RecyclerView.Adapter<RoboCourseAdapter.CourseBoardViewHolder> implements View.OnClickListener {

    Context context;
    ItemSelectListener listener;
    /**
     * The initial -1 matches no adapter position, so every row starts with the unselected colors.
     */
    int selectedPosition = -1;
    private ArrayList<Board> mDataSet;


    public RoboCourseAdapter(Context context, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static class CourseBoardViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtBoard;
        LinearLayout mainContainer;
        LinearLayout recyclerContainer;

        public CourseBoardViewHolder(View view) {
            super(view);
            txtBoard = (TextView) view.findViewById(R.id.txtBoard);
            mainContainer = (LinearLayout) view.findViewById(R.id.mainContainer);
            recyclerContainer = (LinearLayout) view.findViewById(R.id.recyclerContainer);
        }

        public LinearLayout getRecyclerContainer() {
            return recyclerContainer;
        }

        public TextView getTxtBoard() {
            return txtBoard;
        }
    }

    @Override
    public void onBindViewHolder(CourseBoardViewHolder holder, final int mainPosition) {
        holder.getTxtBoard().setText(mDataSet.get(mainPosition).getBoardName());
        AppUtils.setViewTypeface(context, holder.getTxtBoard(), context.getString(R.string.opensans_regular_2));

        // Removes the product views added by an earlier bind; without this, a recycled row would
        // collect products from several boards.
        holder.getRecyclerContainer().removeAllViews();

        // The product list holds items cast to CourseProduct, so every element must be a
        // CourseProduct or the cast below throws.
        for (int i = 0; i < mDataSet.get(mainPosition).getProductList().size(); i++) {
            TextView course = new TextView(context);
            course.setGravity(Gravity.CENTER_VERTICAL);
            course.setPadding(20, 20, 20, 20);
            course.setAllCaps(false);
            course.setTextColor(Color.BLACK);
            // Ids are the product's index within its own board, so the same ids repeat across
            // board rows.
            course.setId(i);
            // The hint carries the product code so onClick can recover it. TextView shows a hint
            // only while the text is empty, so for a product with a non-empty name the code stays
            // hidden.
            course.setHint(((CourseProduct) mDataSet.get(mainPosition).getProductList().get(i)).getProductCode());
            course.setText(((CourseProduct) mDataSet.get(mainPosition).getProductList().get(i)).getProductName());
            course.setOnClickListener(this);
            // Each product view fills the row's width at a fixed height taken from a dimension
            // resource.
            course.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.course_std_list_textbox_height)));
            // Replaces the padding of 20 on every side set above, leaving 25 on the left, 0 on the
            // top and right, and 5 on the bottom.
            course.setPadding(25, 0, 0, 5);
            course.setEllipsize(TextUtils.TruncateAt.END);
            // Mobile devices get the small text appearance and other devices the medium one. API
            // 23 and later use the single-argument setTextAppearance; older versions use the form
            // that takes a Context.
            if (AppUtils.isMobileDevice(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    course.setTextAppearance(android.R.style.TextAppearance_Small);
                } else {
                    course.setTextAppearance(context, android.R.style.TextAppearance_Small);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    course.setTextAppearance(android.R.style.TextAppearance_Medium);
                } else {
                    course.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }
            }
            AppUtils.setViewTypeface(context, course, context.getString(R.string.opensans_regular_2));

            // Text color is set again in each branch after setTextAppearance, which can apply the
            // appearance's own color. Every product under the selected board gets the first
            // background set and white text; products under other boards get the second set and
            // black text.
            if (selectedPosition == mainPosition) {
                AppUtils.setButtonBackground(context, course,
                        1, R.color.transparent_bg, R.color.gray,
                        R.color.white, R.color.gray);
                course.setTextColor(Color.WHITE);
            } else {
                AppUtils.setButtonBackground(context, course,
                        1, R.color.transparent_bg, R.color.all_selection_color,
                        R.color.gray, R.color.white);
                course.setTextColor(Color.BLACK);
            }

            holder.getRecyclerContainer().addView(course);
        }

        // The board header follows the same rule: the selection color with white text for the
        // selected board, and white with black text otherwise.
        if (selectedPosition == mainPosition) {
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(R.color.all_selection_color));
            holder.txtBoard.setTextColor(Color.WHITE);
        } else {
            holder.mainContainer.setBackgroundColor(Color.WHITE);
            holder.txtBoard.setTextColor(Color.BLACK);
        }
    }

    public void setDataSet(ArrayList<Board> mDataSet) {
        this.mDataSet = mDataSet;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDataSet supplies a list, so the RecyclerView stays empty.
        return mDataSet != null ? mDataSet.size() : 0;
    }

    @Override
    public CourseBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_robo_course, parent, false);
        CourseBoardViewHolder vh = new CourseBoardViewHolder(itemView);
        return vh;
    }

    @Override
    public void onClick(View view) {
        // Only product TextViews register this adapter as their listener; the check guards the
        // TextView casts below.
        if (view instanceof TextView) {
            // Hint and text are trimmed. The code fills both productCode and courseCode, and the
            // name fills productName, courseName and courseDisplayName. For a view with hint " X1
            // " and text "Maths ", the product gets code "X1" and the name "Maths" in all three
            // name fields.
            CourseProduct product = new CourseProduct();
            product.setOnline(true);
            product.setSubscriptionType(UserPlanType.PRIMIUM.toString());
            product.setProductCode(((TextView) view).getHint().toString().trim());
            product.setProductName(((TextView) view).getText().toString().trim());
            product.setCourseCode(((TextView) view).getHint().toString().trim());
            product.setCourseName(((TextView) view).getText().toString().trim());
            product.setCourseDisplayName(((TextView) view).getText().toString().trim());
            listener.onItemSelected(product);
        }
    }
}
