/*
 * Plain public-field holder for a single-image card; the presenter reads actionUrl as the link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

/**
 * 官方单图卡片消息内容：大图、标题、正文、底部提示（图标与文字），点击跳转地址
 */
public class OfficialSingleCardContent {
    public String imageUrl;
    public String title;
    public String content;
    public String tipIcon;
    public String tipText;
    public String actionUrl;
}
