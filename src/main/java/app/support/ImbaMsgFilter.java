/*
 * Trims a message batch to the messages that belong to the current conversation partner. A message
 * is kept when an environment-filter switch is off, or when it passes the environment check and
 * its sender equals the cached conversation's target. A configured release stamp target bypasses
 * filtering entirely. onInitContext must run first, because handle uses the stored context to
 * reach the conversation cache.
 */
package app.support;

import android.util.Log;

import com.taobao.homeai.message.engine.extension.biz.MessageEnvFilter;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImbaMsgFilter  implements IMessageViewMapOpenPoint {
    private UserContext userContext;

    @Override
    public boolean handle(List<Message> messages, Map<String, Object> options, DataCallback<List<Message>> dataCallback) {
        Log.e("MsgFilter","IHomeImbaMsgFilter handler:"+(messages==null?"null":String.valueOf(messages.size()))+","+options);
        if( messages!=null && messages.size()>0 ) {
            List<Message> msg = new ArrayList<>();
            boolean envFilterFlag = MsgConfigs.isEnvFilterEnabled();
            // myId is the target id of the cached conversation found through the first message's
            // code.
            String myId =  ConversationCacheManager.getInstance(userContext.getIdentifier())
                    .getConversation(messages.get(0).getConversationCode()).getConversationIdentifier().getTarget().getTargetId();
            // For the release stamp target, the unmodified batch is delivered.
            if(myId.equals(MsgConfigs.releaseStamp)){
                dataCallback.onData(messages);
                dataCallback.onComplete();
                return false;
            }
            for (Message message : messages) {
                if(envFilterFlag){
                    // A message is dropped if either check fails. Both the same environment and a
                    // sender equal to myId are needed to keep it.
                    if((!MessageEnvFilter.isTheSameEnv(myId,message) || !myId.equals(message.getSender().getTargetId()))){//环境判断
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeImba,"enter IHomeImbaMsgFilter, filt rm:"+message,true);
                        continue;
                    }
                }
                msg.add(message);
            }

            // The batch is delivered even when filtering leaves it empty.
            dataCallback.onData(msg);
            dataCallback.onComplete();
        }
        // false is returned on every path, including after a list has been delivered.
        return false;
    }

    @Override
    public void onInitContext(UserContext userContext) {
            this.userContext = userContext;
    }
}
