/*
 * Shows the course categories held by the CourseController singleton as a list of tappable text
 * rows and reports taps to the ItemClickListener given at construction. The adapter keeps no copy
 * of the data: getItemCount and onBindViewHolder each read the controller's category list again.
 * That list must therefore change only together with a notify call on this adapter, or the row
 * count and the bound rows can disagree.
 */
package com.quanenia.robomateplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.listener.ItemClickListener;
import com.robomateplus.arullearning.R;

import app.controller.CourseController;

import lorritra.lorritra.AppUtils;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    ItemClickListener itemClickListener;
    Context context;

    public CategoryListAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;

    }

    /**
     * The position must be below the current size of the controller's list. The click listener
     * keeps the position it was bound with, and that is the value onItemClick receives.
     */
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        holder.categoryText.setText(CourseController.getInstance(context).getCourseCategories().get(position).getCategoryName());
        AppUtils.setViewTypeface(context, holder.categoryText, context.getString(R.string.opensans_regular_2));
        AppUtils.setButtonBackground(context, holder.categoryContainer, 0, R.color.transparent_bg,
                R.color.category_list_pressed, R.color.transparent_bg, R.color.transparent_bg);

        holder.categoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return CourseController.getInstance(context).getCourseCategories().size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lms_list_item_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    /**
     * Holds the row's text view and the container that takes the clicks, both looked up once per
     * inflated row.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;
        RelativeLayout categoryContainer;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.txtCategory);
            categoryContainer = itemView.findViewById(R.id.container);
        }
    }
}
