/*
 * Shows each Subject as a row with an icon glyph, an optional "new" marker, its display name and
 * an animated progress bar for its percentage. The icon color comes from the subject's own text
 * color or a resource default, and a fixed hex value is used when that color cannot be parsed. The
 * same color tints the progress layer and is handed to the TextUpdateListener with the icon text,
 * so the next screen can reuse both. A click stores the subject name in preferences before
 * notifying the listener.
 */
package com.quanenia.robomateplus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;

import app.exam.model.Subject;

import java.util.ArrayList;
import java.util.Locale;

import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

import com.quanenia.robomateplus.listener.TextUpdateListener;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.SubjectViewHolder> {

    Context context;
    ArrayList<Subject> items;
    TextUpdateListener subjectListener;

    public SubjectListAdapter(Context context, ArrayList<Subject> arrayList, TextUpdateListener subjectListener) {
        this.context = context;
        items = arrayList;
        this.subjectListener = subjectListener;
    }


    @Override
    public void onBindViewHolder(final SubjectViewHolder subjectViewHolder, final int i) {
        AppUtils.setViewTypeface(this.context, subjectViewHolder.subjectText, this.context.getString(R.string.opensans_regular_2));
        // Default icon text used when the subject supplies none.
        String iconText = "±";

        String genericColor = this.context.getResources().getString(R.string.generic_subject_color);
        if (!TextUtils.isEmpty(this.items.get(i).getSubjectIconText())) {
            iconText = this.items.get(i).getSubjectIconText();
        }
        // The color value is converted with toString and trimmed here; all inner whitespace is
        // stripped later, just before parsing.
        if (this.items.get(i).getSubjectTextColor() != null && !TextUtils.isEmpty(this.items.get(i).getSubjectTextColor().toString().trim())) {
            genericColor = this.items.get(i).getSubjectTextColor().toString().trim();
        }
        // Color.parseColor throws IllegalArgumentException on text it cannot read. The catch also
        // resets genericColor, so the progress tint and the color passed on click use the same
        // fallback.
        try {
            AppUtils.applyTextStyle(this.context, subjectViewHolder.iconText, iconText, Color.parseColor(genericColor.replaceAll("\\s", "")), 0, -1.0f);
        } catch (Exception e) {
            genericColor = "#478fcc";
            AppUtils.applyTextStyle(this.context, subjectViewHolder.iconText, iconText, Color.parseColor("#478fcc"), 0, -1.0f);
        }
        // The marker appears only when the flag is exactly "1".
        if (!TextUtils.isEmpty(this.items.get(i).getNewFlag()) && this.items.get(i).getNewFlag().equals("1")) {
            subjectViewHolder.newIconText.setVisibility(View.VISIBLE);
            AppUtils.applyTextStyle(this.context, subjectViewHolder.newIconText, "\u00f8", Color.parseColor("#f42c44"), 0, -1.0f);
        } else {
            subjectViewHolder.newIconText.setVisibility(View.GONE);
        }
        // The cast requires a layer-list progress drawable with at least three layers. Layer 2
        // takes the subject color and layers 0 and 1 take the shared back color.
        LayerDrawable layerDrawable = (LayerDrawable) subjectViewHolder.progressBar.getProgressDrawable();
        Drawable backgroundLayer = layerDrawable.getDrawable(0);
        Drawable secondaryProgressLayer = layerDrawable.getDrawable(1);
        layerDrawable.getDrawable(2).setColorFilter(Color.parseColor(genericColor.replaceAll("\\s", "")), PorterDuff.Mode.SRC_IN);
        secondaryProgressLayer.setColorFilter(this.context.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
        backgroundLayer.setColorFilter(this.context.getResources().getColor(R.color.robo_connect_progress_back_colo), PorterDuff.Mode.SRC_IN);
        // a fixed locale keeps "." as decimal separator so the value can be parsed back
        String format = String.format(Locale.ENGLISH, "%.1f", this.items.get(i).getPercentage());
        // Drops a trailing ".0" so whole numbers show without decimals. For example 72.0 gives
        // "72.0", the digit after the point is "0", and the label becomes "72", while 72.46 gives
        // "72.5" and keeps it. The bar itself gets Math.round of the raw value, which is 72 in
        // both cases.
        String substring = format.substring(format.lastIndexOf(".") + 1, format.length());
        if (substring.equalsIgnoreCase("0")) {
            format = format.substring(0, format.lastIndexOf("."));
        }
        AppUtils.animateProgressFloat(subjectViewHolder.progressBar, Math.round(this.items.get(i).getPercentage()), subjectViewHolder.progressText, Float.parseFloat(format));
        // Underscores become spaces, so "Social_Science" is shown as "Social Science".
        String displayName = this.items.get(i).getSubjectDisplayName().contains("_") ? this.items.get(i).getSubjectDisplayName().replace("_", " ") : this.items.get(i).getSubjectDisplayName();
        subjectViewHolder.subjectText.setText(displayName);
        // Transition names exist from API 21. Using the subject code makes each icon's name unique
        // for shared-element transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("SAN", "Subject(" + i + ")->" + this.items.get(i).getSubjectCode());
            subjectViewHolder.iconText.setTransitionName("" + this.items.get(i).getSubjectCode());
        }
        // Final copies let the click listener see the values chosen for this bind.
        final String color = genericColor;
        final String icon = iconText;
        subjectViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putString2("pref_key_course_structure_subject_name", items.get(i).getSubjectName(), context);
                subjectListener.onTextUpdate(items.get(i).getSubjectCode(), items.get(i).getSubjectDisplayName(), subjectViewHolder.iconText, color, icon);
            }
        });

    }

    /**
     * Does not notify the adapter, so the caller has to trigger a refresh for rows to change.
     */
    public void setData(ArrayList<Subject> arrayList) {
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_subject_list, viewGroup, false);

        return new SubjectViewHolder(inflate);
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView iconText;
        TextView newIconText;
        ProgressBar progressBar;
        TextView progressText;
        TextView subjectText;

        public SubjectViewHolder(View view) {
            super(view);
            iconText = (TextView) view.findViewById(R.id.txtIcon);
            newIconText = (TextView) view.findViewById(R.id.txtNewIcon);
            subjectText = (TextView) view.findViewById(R.id.txtSubject);
            container = (LinearLayout) view.findViewById(R.id.container);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressText = (TextView) view.findViewById(R.id.progresstext);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        }
    }
}
