/*
 * Handles only card-click bubble events whose message content is of the subclass's content type.
 * The type is checked at runtime through the Class passed in. The subclass supplies the target
 * url. Any other event returns false.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * 官方卡片的点击：点开某类卡片（消息内容为 C）时跳转卡片的地址
 */
public abstract class OfficialCardPresenter<C> extends BaseReactPresenter<BaseState> {
    private final Context context;
    /**
     * C is erased at runtime, so this Class does the instanceof check and the cast.
     */
    private final Class<C> contentType;

    protected OfficialCardPresenter(Context context, Class<C> contentType) {
        this.context = context;
        this.contentType = contentType;
    }

    protected abstract String getActionUrl(C content);

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (!"event.message.msgflow.cardClick".equals(event.name) || !(event.object instanceof MessageVO)
                || !contentType.isInstance(((MessageVO) event.object).content)) {
            return false;
        }
        String actionUrl = getActionUrl(contentType.cast(((MessageVO) event.object).content));
        // An empty url still returns true: the click counts as handled without navigating.
        if (!TextUtils.isEmpty(actionUrl)) {
            Nav.from(context).toUri(actionUrl);
        }
        return true;
    }
}
