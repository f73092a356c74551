/*
 * Plugs a filter into the conversation view mapping: when the BC white-list filter config is on,
 * only conversations that BCWhiteListManager accepts are passed on through the callback.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;

//过滤会话列表数据
public class ConversationFilterOpenPoint implements IConversationViewMapOpenPoint {
    public static transient volatile IpChange $ipChange;

    //开关关闭时返回false；否则通过回调返回过滤后的会话并返回true
    @Override
    public boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> conversationCallback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("handle.(Ljava/util/List;Lcom/taobao/message/service/inter/tool/callback/DataCallback;)Z",
                    new Object[]{this, conversations, conversationCallback});
        }
        // Returning false here leaves the callback untouched.
        if (!MsgConfigs.isBCWhiteFilterEnabled()) return false;
        List<Conversation> filtter = new ArrayList<>();
        for (Conversation conversation: conversations) {
            // Input order is kept; for five conversations of which the manager accepts the second
            // and fourth, the callback receives those two in that order.
            if (BCWhiteListManager.getInstance().filterConversation(conversation)) {
                filtter.add(conversation);
            }
        }
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"filterConversation "+filtter.size(),false);
        // onData comes before onComplete, and both run even when nothing passes, in which case the
        // callback gets an empty list.
        conversationCallback.onData(filtter);
        conversationCallback.onComplete();
        return true;
    }

    /**
     * Apart from the $ipChange hand-off, receiving the user context has no effect.
     */
    @Override
    public void onInitContext(UserContext userContext) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onInitContext.(Lcom/taobao/message/datasdk/facade/openpoint/UserContext;)V",
                    new Object[]{this, userContext});
        }
    }
}
