/*
 * A video message carries this plain data holder as its content, and the click handler reads its
 * url.
 */
package com.taobao.message.chat.message.video;

/**
 * 视频消息内容：视频地址、封面、时长（秒）与尺寸
 */
public class Video {
    public String url;
    public String previewUrl;
    public long duration;
    public int width;
    public int height;
    /** 视频里带商品时，卡片上显示商品角标 */
    public boolean hasGoodsInfo;
}
