/*
 * Turns each banner string into one ViewPager page, creating the page on demand and adding it to
 * the pager's container. Video pages join ReaderController's shared player list when they are
 * created. They leave it, and are released, when the pager destroys them, so the list holds only
 * players of live pages.
 */
package com.quanenia.robomateplus.circularslider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import bookreader.controller.ReaderController;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;

/**
 * Pager adapter over the landing-page banners. Each entry is "sequence,link,linkType[,thumbnail[,subtitle]]"
 * as written by LandingPage.parseBanners: a "video" entry becomes a player titled with its link, any
 * other entry an image loaded from its link.
 */
public class BannerSlideAdapter extends PagerAdapter {

    private final Context context;
    private final String[] banners;
    private final VideoEventListener listener;
    private final Activity activity;

    public BannerSlideAdapter(Context context, String[] banners, VideoEventListener listener, Activity activity) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
        this.activity = activity;
    }

    public int getBannerCount() {
        return banners.length;
    }

    @Override
    public int getCount() {
        return banners.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For "1,clip.mp4,Video,thumb.jpg" the link is "clip.mp4", the type matches "video"
        // ignoring case, and the thumbnail is "thumb.jpg". A single-field entry gets an empty link
        // and becomes an image.
        String[] fields = banners[position].split(",");
        String link = fields.length > 1 ? fields[1].trim() : "";
        View page;
        if (fields.length > 2 && fields[2].trim().equalsIgnoreCase("video")) {
            RoboExoPlayerView player = new RoboExoPlayerView(activity);
            player.setActivity(activity);
            player.setListener(listener);
            player.setRevisionState(false, link);
            player.setVideoTumbnail(fields.length > 3 ? fields[3].trim() : "");
            ReaderController.getInstance().getVideoPlayers().add(player);
            page = player;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(link).into(image);
            page = image;
        }
        // The page is added before it is returned, because PagerAdapter expects instantiateItem to
        // place it in the container.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Images are only removed, while players are also dropped from the shared list and
        // released.
        if (object instanceof RoboExoPlayerView) {
            ReaderController.getInstance().getVideoPlayers().remove(object);
            ((RoboExoPlayerView) object).releasePlayer();
        }
        container.removeView((View) object);
    }
}
