/*
 * Ties the brand card to the shared official-card presenter. The base gets the context and the
 * content class, and this subclass only says which field holds the card's link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.OfficialCardPresenter;

/**
 * 官方品牌卡片的点击：点开卡片时跳转卡片的地址
 */
public class OfficialBrandCardPresenter extends OfficialCardPresenter<OfficialBrandCardContent> {

    public OfficialBrandCardPresenter(OfficialBrandCardMessageView view, Context context) {
        super(context, OfficialBrandCardContent.class);
    }

    @Override
    protected String getActionUrl(OfficialBrandCardContent content) {
        // Null when the card's data carries no actionUrl.
        return content.actionUrl;
    }
}
