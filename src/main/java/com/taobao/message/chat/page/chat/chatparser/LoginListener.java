/*
 * Bridges login service events into an Observable of chat contexts. Subscribing stores the emitter
 * and emits the context at once. Later events are mapped to actions: success, failure and code
 * "00001" unregister this listener. Initialization-finished runs LoadConversationTransformer and
 * emits its result along with the original context. Each instance adds itself to a static list in
 * its constructor, and unRegister detaches the whole list from one login service and then empties
 * it.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LoginListener implements EventListener, ObservableOnSubscribe<ChatIntentContext> {
    
    /**
     * Set only in subscribe; the initialization-finished branch emits through it, so subscription
     * must happen before that event arrives.
     */
    private ObservableEmitter<ChatIntentContext> mEmitter;
    private ChatIntentContext mContext;
    /**
     * Grows by one with each constructed listener and shrinks only when unRegister clears it.
     */
    public static List<LoginListener> sLoginListeners = new ArrayList<>();

    public LoginListener(ChatIntentContext context) {
        mContext = context;
        sLoginListeners.add(this);
    }

    @Override
    public void subscribe(ObservableEmitter<ChatIntentContext> emitter) throws Exception {
        mEmitter = emitter;
        // The current context is emitted immediately on subscription, without waiting for any
        // login event.
        mEmitter.onNext(mContext);
    }

    @Override
    public void onEvent(Event<?> e) {
        // Unrecognized event types leave action at -1, which reaches the default branch and does
        // nothing.
        int action = -1;
        switch (e.type) {
            case "00002":
                action = 0;
                break;
            case "00004":
                action = 1;
                break;
            case "10004":
                action = 2;
                break;
            case "00001":
                action = 3;
                break;
            default:
                break;
        }

        switch (action) {
            // Success and failure both stop further events for this listener but emit nothing.
            case 0:
                //登陆成功
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier, mContext.dataSourceType).unRegisterListener(this);
                MessageLog.e("IMDTalkConversationServiceImpl", "---reLogin success  start load conversation");
                break;
            case 1:
                //登陆失败
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier, mContext.dataSourceType).unRegisterListener(this);
                MessageLog.e("ChatIntentParser", "dingtalk login failed ");
                break;
            case 2:
                //初始化完成
                MessageLog.e("MsgInitializer", "---reLogin BC_SDk_INIT_FINISH");
                // The loaded context is emitted when the transformer completes; its errors go
                // through ThreadSafeEmitter.tryOnError rather than directly to the emitter.
                Observable.just(mContext)
                        .compose(new LoadConversationTransformer())
                        .subscribe(new Consumer<ChatIntentContext>() {
                            @Override
                            public void accept(ChatIntentContext chatIntentContext) throws Exception {
                                mEmitter.onNext(chatIntentContext);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ThreadSafeEmitter.tryOnError(mEmitter, throwable);
                            }
                        });
                // The unmodified context is emitted here too, before or after the loaded one
                // depending on whether the conversation load completes synchronously.
                mEmitter.onNext(mContext);
                break;
            case 3:
                // After unregistering, control falls through to default, which does nothing more.
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier, mContext.dataSourceType).unRegisterListener(this);
            default:
                break;

        }
    }

    public static void unRegister(String identifier,String dataSourceType){
        // With no listeners recorded, the method returns before looking up any login service.
        if(sLoginListeners.size() <= 0) {
            return;
        }
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(identifier,dataSourceType);
        if(loginService == null){
            return;
        }
        // Every recorded listener is removed from this one service, and the whole list is then
        // cleared.
        for(LoginListener l : sLoginListeners){
            loginService.unRegisterListener(l);
        }
        sLoginListeners.clear();
    }
}
