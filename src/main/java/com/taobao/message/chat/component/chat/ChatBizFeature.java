package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.support.IComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the chat's features: mounted on the chat's component group, it knows the group and the page's activity
 * and sees the group's bubble events before the group does.
 */
public abstract class ChatBizFeature implements IComponentExtension {
    protected AbsComponentGroup mComponent;
    protected Activity mContext;
    protected String mIdentity;
    protected String mDataSource;
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        mComponent = componentGroup;
        mContext = componentGroup.getRuntimeContext().getContext();
        mIdentity = componentGroup.getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(componentGroup.getRuntimeContext().getParam());
    }

    @Override
    public void componentWillUnmount() {
        mDisposables.dispose();
    }

    /** The components of that type under the chat, now and as they come. */
    @SuppressWarnings("unchecked")
    protected <T> Observable<T> observeComponentByClass(Class<T> type) {
        return mComponent.observeComponentByClass(type);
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
