package com.taobao.homeai.pop.utils.blur;

import android.graphics.Bitmap;

/**
 * 图片模糊的接口
 */

public interface BlurStrategy {

    /**
     * 将一张原图进行模糊返回
     *
     * @param image      原图
     * @param radius     模糊半径
     * @param runOnMainThread   是否在主线程中执行
     * @return 模糊后的bitmap
     */
    public Bitmap blur(Bitmap image, float radius,float blurScale, boolean recycleOSrc,boolean runOnMainThread);
}
