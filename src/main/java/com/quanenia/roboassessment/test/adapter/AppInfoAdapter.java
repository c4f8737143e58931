/*
 * Shows a list of installed applications, each row holding the app's icon, its label and a
 * subtitle made of package name and size, all taken from AppMemoryInfo entries. The list stays
 * empty until setItems supplies entries. The RecyclerView then calls onCreateViewHolder to inflate
 * rows and onBindViewHolder to fill them, looking up the icon and label through the PackageManager
 * from each entry's ApplicationInfo.
 */
package com.quanenia.roboassessment.test.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.AppMemoryInfo;
import com.robomateplus.arullearning.R;
import app.resource.ViewIds;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;

public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.AppInfoViewHolder> {
    Context context;
    /**
     * Null until setItems is called; the adapter keeps the caller's list reference itself, so
     * later edits to that list appear only after another notify call.
     */
    ArrayList<AppMemoryInfo> items;

    public AppInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AppInfoViewHolder holder, int position) {
        AppMemoryInfo model = items.get(position);
        TextView title = holder.mTitleTextView;
        ImageView imageView = holder.mIv;

        // Phones get the small text appearance and other devices the medium one; it is set on
        // every bind because recycled rows are reused.
        if (AppUtils.isMobileDevice(context))
            AppUtils.setTextAppearanceCompat(context,title, android.R.style.TextAppearance_Small);
        else AppUtils.setTextAppearanceCompat(context,title, android.R.style.TextAppearance_Medium);

        Drawable icon = context.getPackageManager().getApplicationIcon(items.get(position).getAppInfo());
        imageView.setBackgroundDrawable(icon);
        holder.mTitleTextView.setText(context.getPackageManager().getApplicationLabel(items.get(position).getAppInfo()));

        // Package name and size are joined with " | ", so a package "a.b" of size 12 reads "a.b |
        // 12".
        holder.mSubTtileTextView.setText(items.get(position).getAppInfo().packageName + " | " + items.get(position).getSize());
    }

    public void setItems(ArrayList<AppMemoryInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returning 0 while items is null keeps onBindViewHolder from reading the list before
        // setItems has run.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public AppInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.background_appinfo_item, viewGroup, false);

        return new AppInfoViewHolder(v);
    }

    static class AppInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTextView;
        private final TextView mSubTtileTextView;
        private final ImageView mIv;

        public AppInfoViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(ViewIds.title);
            mSubTtileTextView = itemView.findViewById(ViewIds.subtitle);
            mIv = itemView.findViewById(ViewIds.iv_icon);
        }
    }
}
