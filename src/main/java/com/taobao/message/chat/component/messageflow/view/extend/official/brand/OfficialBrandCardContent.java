/*
 * Plain public-field holder for a brand card, with a nested Bottom for the footer logo and name.
 * The presenter reads only actionUrl as the card's link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

import com.taobao.message.chat.component.messageflow.view.extend.official.common.data.OfficialFeedRecommandDataObject;

import java.util.List;

/**
 * 官方品牌卡片消息内容：大图、头像、标题与等级、正文、推荐列表、底部（图标与名称），点击跳转地址
 */
public class OfficialBrandCardContent {
    public String imageUrl;
    public String avatarUrl;
    public String title;
    public String level;
    public String content;
    /**
     * Stays null unless the card's data sets it.
     */
    public List<OfficialFeedRecommandDataObject> recommand;
    /**
     * Stays null unless the card's data sets a footer.
     */
    public Bottom bottom;
    public String actionUrl;

    /** 卡片底部：品牌图标与名称 */
    public static class Bottom {
        public String logo;
        public String name;
    }
}
