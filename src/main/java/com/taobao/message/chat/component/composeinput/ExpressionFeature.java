/*
 * Collects the expression, input and message-flow components as they mount, then reacts to bubbled
 * events. An "emotion" event is first intercepted to refresh the expression component from the
 * owning chat component without consuming it. It is then handled by switching the input area
 * between the expression panel and the soft keyboard, and after a short delay by reloading or
 * scrolling the message list. An "instantiate_expressionpkg" event starts a background sync of the
 * package it carries, and the sync notifies the expression component to update. Both events are
 * consumed; all others go to the superclass.
 */
package com.taobao.message.chat.component.composeinput;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

@ExportExtension
public class ExpressionFeature extends ChatBizFeature {

    /**
     * The identifier that getName reports for this feature.
     */
    public static final String NAME = "feature.message.chat.expression";
    private static final String TAG = "ExpressionFeature";
    private ExpressionContract.IExpression mExpressionComponent;
    private InputContract.IInput mChatInputOpenComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;


    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Each of these subscriptions keeps only the first component delivered and ignores later
        // emissions; errors are only logged.
        observeComponentByClass(ExpressionContract.IExpression.class)
                .subscribe(expression -> {
                    if (mExpressionComponent == null) {
                        mExpressionComponent = expression;
                    }
                }, throwable -> MessageLog.e(TAG, throwable.toString()));
        observeComponentByClass(InputContract.IInput.class)
                .subscribe(chatInputOpen -> {
                    if (mChatInputOpenComponent == null) {
                        mChatInputOpenComponent = chatInputOpen;
                    }
                }, throwable -> MessageLog.e(TAG, throwable.toString()));
        observeComponentByClass(MessageFlowContract.IMessageFlow.class)
                .subscribe(messageFlow -> {
                    if (mMessageFlowOpenComponent == null) {
                        mMessageFlowOpenComponent = messageFlow;
                    }
                }, throwable -> MessageLog.e(TAG, throwable.toString()));
    }

    /**
     * 处理表情事件
     */
    private void handleExpressionButton(Event<?> event) {
        // When boolArg0 is true, the expression panel replaces the edit input; when false, the
        // soft keyboard is shown again.
        if (event.boolArg0) {
            mChatInputOpenComponent.replaceEditInput(null);
            mChatInputOpenComponent.replaceContent(mExpressionComponent.getUIView());
            mChatInputOpenComponent.showContent();
        } else {
            mChatInputOpenComponent.showSoftInput();
        }
        // after 50ms, scroll to bottom unless smartReload handled it
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the delayed task, so when no message-flow component
                // has been observed yet, nothing is reloaded or scrolled.
                if (null != mMessageFlowOpenComponent) {
                    boolean loadLocalSuccess = mMessageFlowOpenComponent.smartReload();
                    if (!loadLocalSuccess) {
                        mMessageFlowOpenComponent.scrollToBottom();
                    }
                }
            }
        }, 50);
    }


    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Returning false lets "emotion" continue on to handleEvent. This step only replaces the
        // expression reference, and only when the owning component is a chat component.
        if (TextUtils.equals(event.name, "emotion")) {
            if (mComponent instanceof ChatContract.IChat) {
                mExpressionComponent = ((ChatContract.IChat) mComponent).getExpressionInterface();
            }
            return false;
        } else {
            return super.intercept(event);
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "instantiate_expressionpkg")) {
            // The field is read once into a local, so the null check and the later use see the
            // same component. The event is still consumed when no expression component exists, so
            // nothing else receives it.
            ExpressionContract.IExpression component = mExpressionComponent;
            if(null != component){
                handleExpressionPkgInstantiate(event, component);
            }
            return true;
        } else if (TextUtils.equals(event.name, "emotion")) {
            handleExpressionButton(event);
            return true;
        }
        return super.handleEvent(event);
    }

    private void handleExpressionPkgInstantiate(BubbleEvent<?> event, final ExpressionContract.IExpression expressionComponent) {
        // The event object must be an ExpressionPackageVO or null; a null payload returns here
        // without scheduling any work.
        final ExpressionPackageVO expressionPackageVO = (ExpressionPackageVO) event.object;
        if (expressionPackageVO == null) {
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // The service is looked up on the worker thread on each call, keyed by this
                // feature's identity and data source.
                IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class,
                        mIdentity, mDataSource);
                // pid and roamId come from the package captured when the event arrived.
                // onNotifyUpdate forwards to the component passed in, not to the field, so a later
                // replacement of the field does not redirect the notification.
                expressionService.syncExpressionPkg(new IExpressionService.IRoamPackageParam() {
                    @Override
                    public Long getPid() {
                        return expressionPackageVO.pid;
                    }

                    @Override
                    public String getRoamId() {
                        return expressionPackageVO.roamId;
                    }

                    @Override
                    public void onNotifyUpdate() {
                        expressionComponent.notifyUpdate();
                    }
                });

            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

}
