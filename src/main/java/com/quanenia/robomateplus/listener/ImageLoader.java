package com.quanenia.robomateplus.listener;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url);
    public void onImageReady(Object item);
    public void onImagePairReady(Object menuView, Object item);
}
