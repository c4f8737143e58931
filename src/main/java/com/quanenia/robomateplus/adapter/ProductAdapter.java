/*
 * Shows a list of course products in a RecyclerView, one row per CourseProduct. A row shows the
 * product name, its subscription label and its validity end date. The mode flag given to the
 * constructor picks one of two row layouts in onCreateViewHolder, and onBindViewHolder styles the
 * row to match. setItems supplies the list. A tap on a row's header goes to the ItemClickListener
 * with the row's position.
 */
package com.quanenia.robomateplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.CourseProduct;

import com.quanenia.robomateplus.listener.ItemClickListener;
import com.robomateplus.arullearning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.AppUtils;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder>{

    /**
     * Null until setItems is called; getItemCount reports 0 in that case, so no rows are bound
     * before a list arrives.
     */
    ArrayList<CourseProduct> items;
    Context context;
    ItemClickListener listener;
    /**
     * Output format for the validity text: day, abbreviated month name and four-digit year.
     * Locale.ENGLISH keeps the month names in English whatever the device locale is.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Input format for the end date: year-month-day, a literal 'T', then hours:minutes:seconds. A
     * string in any other shape throws ParseException in onBindViewHolder.
     */
    SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);
    /**
     * Set only in the constructor, so one adapter never mixes the two layouts or stylings.
     */
    Boolean inCourseMode;

    public ProductAdapter(Context context,ItemClickListener listener,boolean isInCourse){
        this.context = context;
        this.listener = listener;
        this.inCourseMode = isInCourse;
    }

    /**
     * Keeps a reference to the given list rather than a copy. This method does not refresh the
     * rows itself.
     */
    public void setItems(ArrayList<CourseProduct> items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder,final int position) {

        AppUtils.setViewTypeface(context, holder.productType, context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(context,holder.validityDate,context.getString(R.string.opensans_regular_2));

        String courseProdName = items.get(position).getProductName();
        // Shows underscores as spaces, e.g. "Class_10_Science" becomes "Class 10 Science". The
        // isEmpty check lets a null or empty name through unchanged.
        if(!TextUtils.isEmpty(courseProdName) && courseProdName.contains("_")){
            courseProdName=courseProdName.replace("_"," ");
        }

        holder.productName.setText(courseProdName);
        holder.productType.setText(AppUtils.getSubscriptionLabel(items.get(position).getSubscriptionType(),context));
        try {
            Date validDate = parseDateFormat.parse(items.get(position).getValidityEndDate());
            String dateString = displayDateFormat.format(validDate);
            holder.validityDate.setText("Validity "+dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.validityDate.setText("");
        }

        // Course mode gives the name a bold font and the header a pressed-state background.
        // Profile mode uses a regular font and hides the renew button.
        if(inCourseMode){
            AppUtils.setViewTypeface(context, holder.productName, context.getString(R.string.opensans_bold_3));
            AppUtils.setButtonBackground(context, holder.headerContainer, 0,
                    R.color.landing_header_color,
                    R.color.landing_header_pressed,
                    R.color.landing_header_color,
                    R.color.landing_header_pressed);
        }else {
            AppUtils.setViewTypeface(context, holder.productName, context.getString(R.string.opensans_regular_2));
            holder.renewButton.setVisibility(View.GONE);
        }

        // The listener captures the position this row had when it was bound.
        holder.headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The row layout follows the mode. Either layout must provide the view ids that
        // ProductViewHolder looks up and onBindViewHolder uses.
        if(inCourseMode){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_products_in_robocourse, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_products_in_user_profile,parent,false);
        }
        return new ProductViewHolder(view);
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView productName,productType,validityDate;
        LinearLayout headerContainer;
        Button renewButton;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productName = (TextView)itemView.findViewById(R.id.txtCourseProductName);
            productType = (TextView)itemView.findViewById(R.id.txtCourseProductType);
            validityDate = (TextView)itemView.findViewById(R.id.tvCourseValidityDate);

            headerContainer = (LinearLayout)itemView.findViewById(R.id.course_header_container);
            renewButton = (Button) itemView.findViewById(R.id.btnUserProf_renew);
        }
    }
}
