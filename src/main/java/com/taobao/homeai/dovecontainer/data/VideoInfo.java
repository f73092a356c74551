/*
 * Holds one piece of video or image-text content as a Serializable value object: URLs, counts,
 * cover and video dimensions, the author in UserItem and the attached products in Item. Every
 * field is public and mutable with no checks, so keeping related fields consistent is left to
 * whoever fills them.
 */
package com.taobao.homeai.dovecontainer.data;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {

    /**
     * contentId
     */
    public String contentId;

    /**
     * 图文或视频内容信息
     */
    public String content;

    /**
     * 封面图宽度px
     */
    public int coverWidth;

    /**
     * 封面图高度px
     */
    public int coverHeight;

    /**
     * 用户信息
     */
    public UserItem userInfo;

    /**
     * item列表
     */
    public List<Item> items;

    /**
     * item列表地址
     */
    public String itemsUrl;

    /**
     * 时长
     */
    public int duration;

    /**
     * 收藏数
     */
    public int collectNum;

    /**
     * 是否被收藏
     */
    public boolean collect;

    /**
     * 视频地址
     */
    public String videoUrl;

    /**
     * 视频播放时间
     */
    public String videoDuration;

    /**
     * 封面地址
     */
    public String coverUrl;

    /**
     * 标题
     */
    public String title;

    /**
     * 摘要
     */
    public String summary;

    /**
     * 次级类型名称
     */
    public String subTypeName;

    /**
     * 宽
     */
    public int width;

    /**
     * 高
     */
    public int height;

    /**
     * 宽高比
     */
    public float aspectRatio;

    /**
     * item 个数
     */
    public int itemCount;

    /**
     * Must stay Serializable because VideoInfo, which is Serializable, holds it in a field. Being
     * static, it keeps no reference to an enclosing VideoInfo.
     */
    public static class UserItem implements Serializable {
        /**
         * 用户昵称
         */
        public String name;

        /**
         * 内容描述
         */
        public String desc;

        /**
         * 用户头像
         */
        public String avatar;

        /**
         * userId
         */
        public String userId;

        /**
         * click Url
         */
        public String clickUrl;

        /**
         * 是否达人
         */
        public boolean official;


    }

    /**
     * Also Serializable, since VideoInfo holds Item instances in its items list. price is kept as
     * a string, so nothing here parses or formats it.
     */
    public static class Item implements Serializable{

        public String title;

        public String price;

        public String id;

        public String image;

        public String clickUrl;

    }

    @Override
    public String toString() {
        return new StringBuilder().toString();
    }
}
