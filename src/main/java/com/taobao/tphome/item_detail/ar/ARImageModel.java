/*
 * Holds one SKU's image data, which changeSKU parses with fastjson from the response's
 * cutImageData object; every value is kept as a string, and width and height become floats only
 * when the image is placed.
 */
package com.taobao.tphome.item_detail.ar;

import com.android.alibaba.ip.runtime.IpChange;

public class ARImageModel {
    public static transient volatile IpChange $ipChange;

    public String skuId;
    public String imageUrl;// 图片网址
    public String width;// 图片真实宽度
    public String height;//图片真实长度
    public String title;//图片标题
    public String desc;//图片说明

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        return "imageUrl is : " + imageUrl + " , width is : " + width + " , height is : " + height;
    }
}
