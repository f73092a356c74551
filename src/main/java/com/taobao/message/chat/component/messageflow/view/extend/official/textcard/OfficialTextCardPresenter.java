package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * 官方文本卡片的点击：点开卡片时跳转卡片的地址
 */
public class OfficialTextCardPresenter extends BaseReactPresenter<BaseState> {
    private final Context context;

    public OfficialTextCardPresenter(OfficialTextCardMessageView view, Context context) {
        this.context = context;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (!"event.message.msgflow.cardClick".equals(event.name) || !(event.object instanceof MessageVO)
                || !(((MessageVO) event.object).content instanceof OffiicialTextCardContent)) {
            return false;
        }
        String actionUrl = ((OffiicialTextCardContent) ((MessageVO) event.object).content).actionUrl;
        if (!TextUtils.isEmpty(actionUrl)) {
            Nav.from(context).toUri(actionUrl);
        }
        return true;
    }
}
