/*
 * Shows a list of promo codes in a RecyclerView, one row per map, reading each map's "promocode"
 * and "validitydate" keys. RecyclerView calls onCreateViewHolder to inflate a row, and
 * ReferralPromoViewHolder looks up its views once. onBindViewHolder then fills those views for a
 * position. Tapping a row's copy view hands that row's code to the MessageListener.
 */
package com.quanenia.robomateplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.listener.MessageListener;
import com.robomateplus.arullearning.R;

import java.util.ArrayList;
import java.util.HashMap;

import lorritra.lorritra.AppUtils;

public class ReferralPromoAdapter extends RecyclerView.Adapter<ReferralPromoAdapter.ReferralPromoViewHolder> {

    Context context;
    /**
     * Each map is one row, and a missing key gives null text. The list reference is kept as passed
     * in, so edits to it show only after the adapter is notified.
     */
    ArrayList<HashMap<String, String>> items;
    MessageListener listener;

    public ReferralPromoAdapter(Context context, ArrayList<HashMap<String, String>> items, MessageListener listener){
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(ReferralPromoViewHolder holder, int position) {
        // Fonts are set at bind time, so every bind of a recycled holder sets them again.
        AppUtils.setViewTypeface(context, holder.promoCodeView, context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(context, holder.copyView, context.getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(context, holder.validityDateView, context.getString(R.string.opensans_regular_2));
        final HashMap<String, String> promo = items.get(position);

        holder.promoCodeView.setText(promo.get("promocode"));
        holder.validityDateView.setText(promo.get("validitydate"));
        // The last row hides its divider so no line trails the list. Every other row has to set it
        // back to visible, because a recycled holder may have had it hidden. For three rows,
        // position 2 hides it and positions 0 and 1 show it.
        if(position == (items.size() - 1)){
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the click listener, and it captures this row's map, so a recycled
        // holder copies the code it currently shows.
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessage(promo.get("promocode"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ReferralPromoViewHolder extends RecyclerView.ViewHolder{

        TextView promoCodeView, validityDateView, copyView;
        View dividerView;

        public ReferralPromoViewHolder(View itemView) {
            super(itemView);

            promoCodeView = itemView.findViewById(R.id.tvPromocode);
            validityDateView = itemView.findViewById(R.id.tvValidityDate);
            copyView = itemView.findViewById(R.id.tvCopy);


            dividerView = itemView.findViewById(R.id.referalDivider);
        }
    }

    @Override
    public ReferralPromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referal_promo_code, parent, false);

        return new ReferralPromoViewHolder(view);
    }
}
