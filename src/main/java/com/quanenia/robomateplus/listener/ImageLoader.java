package com.quanenia.robomateplus.listener;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String url);
    public void onImageReady(Object object);
    public void onImagePairReady(Object obj1, Object obj2);
}
