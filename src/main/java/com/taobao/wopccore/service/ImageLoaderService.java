package com.taobao.wopccore.service;

import android.widget.ImageView;

/** Loads the images of the open platform's views (the auth dialog's avatar and logo). */
public interface ImageLoaderService {

    void a(ImageView imageView, String url);
}
