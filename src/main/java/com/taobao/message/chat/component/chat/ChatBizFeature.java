package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.support.IComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the chat's features: mounted on the chat layer, it knows the layer, the page's activity, identity, data
 * source and conversation, finds the chat's components, and sees the layer's bubble events before the layer does.
 */
public abstract class ChatBizFeature implements IComponentExtension {
    protected AbsComponentGroup mComponent;
    protected Activity mContext;
    protected String mIdentity;
    protected String mDataSource;
    protected CompositeDisposable mDisposables = new CompositeDisposable();
    protected Conversation mConversation;
    protected Bundle mParam;
    protected int mBizType;
    protected String mCCode;
    protected Target mTarget;
    protected IAccount mIAccount;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        mComponent = componentGroup;
        mContext = componentGroup.getRuntimeContext().getContext();
        mIdentity = componentGroup.getRuntimeContext().getIdentifier();
        mParam = componentGroup.getRuntimeContext().getParam();
        mDataSource = ChatConstants.getDataSourceType(componentGroup.getRuntimeContext().getParam());
        Serializable conversation = componentGroup.getRuntimeContext().getParam().getSerializable(ChatConstants.KEY_CONVERSATION);
        mConversation = conversation instanceof Conversation ? (Conversation) conversation : null;
        mBizType = mParam.getInt(ChatConstants.KEY_BIZ_TYPE, -1);
        mCCode = mConversation != null ? mConversation.getConversationCode() : mParam.getString(ChatConstants.KEY_CCODE);
        mTarget = mConversation != null ? mConversation.getConversationIdentifier().getTarget() : null;
        mIAccount = AccountContainer.getInstance().getAccount(mIdentity);
    }

    protected boolean equalsEvent(BubbleEvent<?> event, String name) {
        return event != null && TextUtils.equals(event.name, name);
    }

    /** The component with that id under the chat, now or once it comes, as the type. */
    protected <T> Observable<T> observeComponentById(String id, Class<T> type) {
        return mComponent.observeComponentById(id).ofType(type);
    }

    @Override
    public void componentWillUnmount() {
        mDisposables.dispose();
    }

    /** The components of that type under the chat, now and as they come. */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> observeComponentByClass(Class<T> type) {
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

    /** A notify event passed down to the chat. */
    @Override
    public void onReceive(NotifyEvent<?> event) {
    }

    @Override
    public long delayInitTime() {
        return 0;
    }
}
