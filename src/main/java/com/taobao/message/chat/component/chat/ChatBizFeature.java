package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.support.IComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * Base of the chat's features: mounted on the chat's component group, it knows the group and the page's activity
 * and sees the group's bubble events before the group does.
 */
public abstract class ChatBizFeature implements IComponentExtension {
    protected AbsComponentGroup mComponent;
    protected Activity mContext;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        mComponent = componentGroup;
        mContext = componentGroup.getRuntimeContext().getContext();
    }

    @Override
    public void componentWillUnmount() {
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public long delayInitTime() {
        return 0;
    }
}
