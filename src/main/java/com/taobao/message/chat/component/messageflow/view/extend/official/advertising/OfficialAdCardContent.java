/*
 * Plain public-field holder for an ad card; the presenter reads actionUrl as the card's link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

/**
 * 官方广告卡片消息内容：标题、正文、摘要、图标，点击跳转地址
 */
public class OfficialAdCardContent {
    public String title;
    public String content;
    public String summary;
    public String iconUrl;
    public String actionUrl;
}
