/*
 * Supplies views for a dynamic grid in which each cell shows one string from the list as its title
 * beside an indicator text in the handle colour. Cells are reused through a holder stored in each
 * view's tag, so inflation and view lookups happen only for new cells.
 */
package com.quanenia.roboassessment.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resource.ColorResources;
import com.robomateplus.arullearning.R;
import app.resource.ViewIds;

import java.util.ArrayList;

import lorritra.dynamicGrid.BaseDynamicGridAdapter;
import lorritra.lorritra.AppUtils;

public class TestReorderGridAdapter extends BaseDynamicGridAdapter {

    Context context;
    /**
     * Keeps the list passed to the constructor, which getView reads by position.
     */
    ArrayList<String> items;

    public TestReorderGridAdapter(Context context, ArrayList<String> items, int columns) {
        super(context, items, columns);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReorderViewHolder mViewHolder;
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout params in the XML; the holder
            // is stored as the tag so a reused convertView skips the lookups.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dynamic_grid_test_reorder, null);
            mViewHolder = new ReorderViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ReorderViewHolder) convertView.getTag();
        }
        mViewHolder.setTitle(items.get(position));
        return convertView;
    }

    private class ReorderViewHolder {
        private TextView titleText;
        private TextView tvIndicator;

        private ReorderViewHolder(View view) {
            titleText = (TextView) view.findViewById(ViewIds.item_title);
            tvIndicator = (TextView) view.findViewById(ViewIds.item_indicator);
            // The indicator text never changes, so it is styled once when the holder is created
            // rather than on each bind.
            AppUtils.applyTextStyle(context, tvIndicator, "\u012f", context.getResources().getColor(ColorResources.test_order_handle_color), 0, -1);

        }

        void setTitle(String text) {
            titleText.setText(text);
        }
    }
}
