/*
 * Lists CourseProduct entries with a name, a subscription type and a formatted validity end date.
 * The inRobocourse flag, fixed at construction, picks one of two row layouts in onCreateViewHolder
 * and the matching name typeface and header styling in onBindViewHolder. setProducts stores the
 * list, and getItemCount reports its size, or 0 while it is null. A tap on a row header passes
 * that product to the RemovalListener.
 */
package com.quanenia.roboassessment.dynamicTest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import app.callback.RemovalListener;
import app.exam.model.CourseProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.AppUtils;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Null until setProducts runs; getItemCount returns 0 in that case.
     */
    ArrayList<CourseProduct> products;
    /**
     * apiFormat parses date-time text with a literal T between the date and the time.
     * displayFormat then writes only the day, the abbreviated English month and the year, so the
     * time of day is dropped.
     */
    SimpleDateFormat displayFormat=new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat apiFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    Context context;
    RemovalListener listener;
    /**
     * Boxed from the constructor's primitive argument, so it is never null.
     */
    Boolean inRobocourse;
    public ProductAdapter(Context context, RemovalListener listener, boolean inRobocourse) {

        this.context = context;
        this.listener = listener;
        this.inRobocourse = inRobocourse;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int position) {
        AppUtils.setViewTypeface(context, viewHolder.type, context.getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(context, viewHolder.validity, context.getString(StringResources.opensans_regular_2));
        viewHolder.name.setText(products.get(position).getProductName());
        viewHolder.type.setText(products.get(position).getSubscriptionType());
        // A date string that does not match apiFormat is logged, and the validity text is
        // cleared.
        try {
            Date d = apiFormat.parse(products.get(position).getValidityEndDate());
            // The Validity prefix is added only when parsing succeeds.
            viewHolder.validity.setText("Validity " +displayFormat.format(d));
        } catch (ParseException e) {
            viewHolder.validity.setText("");
            e.printStackTrace();
        }

                // In the inRobocourse layout the name is bold and the header gets a background
                // from the landing_header colours. Otherwise the name is regular and the renew
                // button is hidden.
                if(inRobocourse)
                {
                    AppUtils.setViewTypeface(context, viewHolder.name, context.getString(StringResources.opensans_bold_3));
                    AppUtils.setButtonBackground(context, viewHolder.headerContainer, 0, ColorResources.landing_header_color,
                            ColorResources.landing_header_pressed, ColorResources.landing_header_color,
                            ColorResources.landing_header_pressed);
                }
                else {
                    AppUtils.setViewTypeface(context, viewHolder.name, context.getString(StringResources.opensans_regular_2));
                    viewHolder.renewButton.setVisibility(View.GONE);
                }

        viewHolder.headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time to look up the product that is passed to
                // the listener.
                listener.onProductClick(products.get(position));
            }
        });
    }

    public void setProducts(ArrayList<CourseProduct> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        if(products!=null)
        {
            return products.size();
        }
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The choice depends only on inRobocourse, which never changes after construction, so
        // every holder in one adapter uses the same layout.
        if(inRobocourse)
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_products_in_robocourse, viewGroup, false);
        else
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_products_in_user_profile, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Looks up the same view IDs in either row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,type,validity;
        Button renewButton;
        LinearLayout headerContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(ViewIds.txtCourseProductName);
            type=itemView.findViewById(ViewIds.txtCourseProductType);
            validity=itemView.findViewById(ViewIds.tvCourseValidityDate);
            headerContainer=itemView.findViewById(ViewIds.course_header_container);
            renewButton=itemView.findViewById(ViewIds.btnUserProf_renew);
        }
    }
}
