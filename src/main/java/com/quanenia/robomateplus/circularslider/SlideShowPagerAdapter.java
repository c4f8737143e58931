/*
 * Supplies ViewPager pages from an array of @-joined strings, one page per entry, using one of two
 * layouts chosen at construction. In image-only mode an entry is title@imageUrl@link, where "NA"
 * drops a part; Glide loads the image, and a tap opens the link. Otherwise an entry is
 * assetName@header@footer, and the image is decoded from the app's assets. instantiateItem adds
 * each page view to the pager and returns that view as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes the same object.
 */
package com.quanenia.robomateplus.circularslider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.robomateplus.arullearning.R;


import java.io.IOException;
import java.io.InputStream;

import lorritra.lorritra.AppUtils;

public class SlideShowPagerAdapter extends PagerAdapter {

    /**
     * Held by reference as passed in; getCount follows its length.
     */
    private String[] mContent;
    Context context;
    private boolean mIsOnlyImage;

    public SlideShowPagerAdapter(Context context, String[] resource, boolean isImageOnly) {
        this.context = context;
        this.mContent = resource;
        this.mIsOnlyImage = isImageOnly;
    }


    @Override
    public int getCount() {
        return mContent.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as instantiateItem returns it.
        return view == (object);
    }

    /**
     * Builds the page for position and adds it to the pager. If an IndexOutOfBoundsException is
     * thrown while building, the method returns whatever view was inflated without adding it. An
     * example is a non-image entry with fewer than three @ parts.
     */
    @Override
    public View instantiateItem(final View container, final int position) {
        View mCurrentView = null;
        try {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mIsOnlyImage) {
                // Inflated without a parent, because the view is added to the pager explicitly
                // below.
                mCurrentView = inflater.inflate(R.layout.slide_image_item, null);

                ImageView imageView = (ImageView) mCurrentView.findViewById(R.id.imagelayout);
                TextView titleView = (TextView) mCurrentView.findViewById(R.id.title);

                // Final so the click handler can read fields[2] when tapped. That means a missing
                // link part is only indexed at tap time, outside the surrounding catch.
                final String fields[] = mContent[position].split("@");

                if (!fields[0].equals("NA")) {
                    titleView.setText(fields[0]);
                } else {
                    titleView.setVisibility(View.GONE);
                }


                if (!fields[1].equals("NA")) {
                    Glide.with(context)
                            .load(fields[1])
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                    .centerCrop())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                } else{
                    imageView.setVisibility(View.GONE);
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!fields[2].equals("NA")) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(fields[2]));
                            context.startActivity(i);
                        }

                    }
                });

            } else {
                mCurrentView = inflater.inflate(R.layout.slideshow_item, null);

                ImageView imageView = (ImageView) mCurrentView.findViewById(R.id.imagelayout);

                TextView headerView = (TextView) mCurrentView.findViewById(R.id.tvheader);

                AppUtils.setViewTypeface(context, headerView, context.getResources().getString(R.string.opensans_regular_2));
                TextView footerView = (TextView) mCurrentView.findViewById(R.id.tvFooter);

                AppUtils.setViewTypeface(context, footerView, context.getResources().getString(R.string.opensans_regular_2));

                String fields[] = mContent[position].split("@");

                headerView.setText(fields[1]);
                footerView.setText(fields[2]);
                // try-with-resources closes the asset stream after decoding. A missing asset only
                // prints the trace, so the page shows its header and footer without an image.
                try (InputStream assetStream = context.getResources().getAssets().open(fields[0])) {

                    imageView.setImageBitmap(BitmapFactory.decodeStream(assetStream));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ((ViewPager) container).addView(mCurrentView, 0);
        } catch (IndexOutOfBoundsException e) {
            return mCurrentView;
        }

        return mCurrentView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
        // Asks the VM for a collection after every page removal; the VM may ignore the request.
        System.gc();

    }
}
