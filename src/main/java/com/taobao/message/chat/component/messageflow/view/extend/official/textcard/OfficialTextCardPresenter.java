/*
 * Ties the text card to the shared official-card presenter. The base gets the context and the
 * content class, and this subclass only says which field holds the card's link.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.OfficialCardPresenter;

/**
 * 官方文本卡片的点击：点开卡片时跳转卡片的地址
 */
public class OfficialTextCardPresenter extends OfficialCardPresenter<OffiicialTextCardContent> {

    public OfficialTextCardPresenter(OfficialTextCardMessageView view, Context context) {
        super(context, OffiicialTextCardContent.class);
    }

    @Override
    protected String getActionUrl(OffiicialTextCardContent content) {
        // Null when the card's data carries no actionUrl.
        return content.actionUrl;
    }
}
