// Stand-in for the IM flex card renderer (wangxin inflater), a renderer this build has not: loads a card's image into its view.
package com.taobao.wangxin.inflater.data.adapter;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(ImageView view, String url);
}
