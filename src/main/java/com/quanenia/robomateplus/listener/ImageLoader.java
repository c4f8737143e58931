/*
 * Contract for loading an image URL into an ImageView, plus item and menu clicks.
 */
package com.quanenia.robomateplus.listener;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url);
    public void onItemClick(Object item);
    public void onMenuClick(Object menuView, Object item);
}
