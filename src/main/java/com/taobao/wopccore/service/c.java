package com.taobao.wopccore.service;

import android.widget.ImageView;

/** The image loader as WeexImageLoader serves it. */
public interface c extends ImageLoaderService {

    void a(ImageView imageView, String url);
}
