/*
 * Ties the ad card to the shared official-card presenter. The base gets the context and the
 * content class, and this subclass only says which field holds the card's link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.OfficialCardPresenter;

/**
 * 官方广告卡片的点击：点开卡片时跳转卡片的地址
 */
public class OfficialAdCardPresenter extends OfficialCardPresenter<OfficialAdCardContent> {

    public OfficialAdCardPresenter(OfficialAdCardMessageView view, Context context) {
        super(context, OfficialAdCardContent.class);
    }

    @Override
    protected String getActionUrl(OfficialAdCardContent content) {
        // Null when the card's data carries no actionUrl.
        return content.actionUrl;
    }
}
