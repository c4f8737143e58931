/*
 * Lists course products, showing each product's name, subscription label and validity end date. A
 * boolean fixed at construction picks between two row layouts and two stylings. One gives a bold
 * name with a coloured, pressable header; the other gives a regular name with the renew button
 * hidden. Products arrive later through setProducts, and until then the list shows no rows.
 * Tapping a row's header reports the view and position to an ItemClickListener.
 */
package app.ui.adapter;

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
import app.resources.ColorResources;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.listener.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lorritra.lorritra.AppUtils;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * Used by every bind of this adapter: validity end dates are parsed with the second pattern
     * (date, a literal T, then time) and shown with the first as day, short month name and year.
     * Locale.ENGLISH keeps the month names fixed whatever the device language.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);


    /**
     * Null until setProducts is called; getItemCount treats that as zero rows.
     */
    ArrayList<CourseProduct> products;
    Context context;
    ItemClickListener listener;
    /**
     * Read by onCreateViewHolder to choose the layout and by onBindViewHolder to choose the
     * styling.
     */
    Boolean isRoboCourse;

    public ProductAdapter(Context context, ItemClickListener listener, boolean isRoboCourse) {
        this.context = context;
        this.listener = listener;
        this.isRoboCourse = isRoboCourse;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        AppUtils.setViewTypeface(context, holder.typeView,context.getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(context, holder.validityView, context.getString(StringResourceIds.opensans_regular_2));
        // Underscores become spaces, so "Class_10_Science" becomes "Class 10 Science". Null or
        // empty names are set unchanged.
        String productName = products.get(position).getProductName();
        if (!TextUtils.isEmpty(productName)) {
            if (productName.contains("_")) {
                productName = productName.replace("_", " ");
            }
        }
        holder.nameView.setText(productName);

        // AppUtils.getSubscriptionLabel turns the subscription type into display text using the
        // context.
        holder.typeView.setText(AppUtils.getSubscriptionLabel(products.get(position).getSubscriptionType(), context));

        // On a ParseException validityView is cleared, so a recycled row shows no stale date.
        try {
            Date date = parseDateFormat.parse(products.get(position).getValidityEndDate());
            holder.validityView.setText("Validity " + displayDateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.validityView.setText("");
        }
        // Only the non-robo branch hides renewButton; the robo branch leaves it as the layout
        // defines it.
        if (isRoboCourse) {
            AppUtils.setViewTypeface(context, holder.nameView, context.getString(StringResourceIds.opensans_bold_3));
            AppUtils.setButtonBackground(context,holder.headerContainer, 0, ColorResources.landing_header_color,
                    ColorResources.landing_header_pressed, ColorResources.landing_header_color,
                    ColorResources.landing_header_pressed);
        } else {
            AppUtils.setViewTypeface(context, holder.nameView , context.getString(StringResourceIds.opensans_regular_2));
            holder.renewButton.setVisibility(View.GONE);
        }

        // Each bind sets a new listener that captures this bind's position. It keeps reporting
        // that value until the row is bound again.
        holder.headerContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override

            public void onClick(View view) {
                listener.onItemClick(view,position);

            }
        });
    }

    public void setProducts(ArrayList<CourseProduct> products) {
        // Keeps the caller's list object itself, so getItemCount and bind see any later changes
        // made to that list.
        this.products = products;
    }


    @Override
    public int getItemCount() {
        if (products != null) {
            return products.size();
        } else {
            return 0;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v;

        // The layout depends only on isRoboCourse, so every row of one adapter shares a layout and
        // no view type is needed.
        if (isRoboCourse) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products_in_robocourse, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products_in_user_profile, parent, false);
        }
        ProductViewHolder vh = new ProductViewHolder(v);
        return vh;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, typeView, validityView;
        Button renewButton;
        LinearLayout headerContainer;

        public ProductViewHolder(View view) {
            super(view);


            nameView = (TextView) view.findViewById(ViewIds.txtCourseProductName);
            typeView = (TextView) view.findViewById(ViewIds.txtCourseProductType);
            validityView = (TextView) view.findViewById(ViewIds.tvCourseValidityDate);
            headerContainer = (LinearLayout) view.findViewById(ViewIds.course_header_container);
            renewButton = (Button) view.findViewById(ViewIds.btnUserProf_renew);

        }
    }
}
