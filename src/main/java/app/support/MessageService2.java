/*
 * Declares messaging operations on conversations and messages, implemented by the class BeanImpl
 * names and created through BeanFactory. Results come back through ResultCallback, whose state
 * argument takes one of the five integer codes declared here.
 */
package app.support;

import com.taobao.homeai.beanfactory.anotation.BeanImpl;
import com.taobao.homeai.event.MessageEvent;

@BeanImpl("com.taobao.homeai.message.jsbridge.IMessageIMBAImp")
public interface MessageService2 {
    int STATE_SDK_ERR = 0;
    int STATE_NO_DATA = 1;
    int STATE_ON_SUC = 2;
    int STATE_ON_ERR = 3;
    int STATE_ON_NEW_MSGS = 4;

    /**
     * onResult receives one of the STATE_ codes together with the event data; what data holds for
     * each state is up to the implementation.
     */
    public interface ResultCallback<T> {
        void onResult(int state, T data);
    }

    /**
     * The key identifies the listener, so unregistEventListener must be given the same key to
     * remove it.
     */
    void registEventListener(String key, ResultCallback<MessageEvent> callback);

    void unregistEventListener(String key);

    void listMessageByPageSize(String sessionId, int pageSize, boolean desc, ResultCallback<MessageEvent> callback);


    void removeConversationItem(String scene, String id, ResultCallback<MessageEvent> callback);

    void removeMessageItem(String scene, String id, ResultCallback<MessageEvent> callback);


    void updateConversationRemindTypeWithParams(String sessionId, int remindType, ResultCallback<MessageEvent> callback);

    /**
     * 获得会话的消息免打扰配置
     */
    public void getConversationRemindType(String sessionId, ResultCallback<MessageEvent> callback);

    public void markConversationRead(String sessionId, int unreadPostionId, int maxReadMsgId);

}
