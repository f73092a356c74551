/*
 * Ties the single-image card to the shared official-card presenter. The base gets the context and
 * the content class, and this subclass only says which field holds the card's link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.OfficialCardPresenter;

/**
 * 官方单图卡片的点击：点开卡片时跳转卡片的地址
 */
public class OfficialSingleCardPresenter extends OfficialCardPresenter<OfficialSingleCardContent> {

    public OfficialSingleCardPresenter(OfficialSingleCardMessageView view, Context context) {
        super(context, OfficialSingleCardContent.class);
    }

    @Override
    protected String getActionUrl(OfficialSingleCardContent content) {
        // Null when the card's data carries no actionUrl.
        return content.actionUrl;
    }
}
