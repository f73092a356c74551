/*
 * Decorates incoming messages with configured avatar and display names when their conversation
 * code contains one of three configured stamps and the receiver is the logged-in user. When a
 * config switch is on, it then narrows the batch to the messages that a whitelist manager accepts
 * for a shop key taken from the cached conversation. The SDK must call onInitContext before
 * handle, because handle reads the stored context to reach the conversation cache. A true return
 * means the filtered list went out through the callback. A false return means the callback was not
 * called.
 */
package app.support;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Message open point that can both rewrite view maps and replace a message batch.
 */
public class BcMsgFilter  implements IMessageViewMapOpenPoint {
    /**
     * Set by onInitContext and read by handle to pick the per-user conversation cache.
     */
    private UserContext userContext;

    @Override
    public boolean handle(List<Message> messages, Map<String, Object> options, DataCallback<List<Message>> dataCallback) {
        Log.e("MsgFilter","IHomeBCMsgFilter handler:"+(messages==null?"null":String.valueOf(messages.size()))+","+options);
        // A null or empty batch skips all work and returns false without touching the callback.
        if( messages!=null && messages.size()>0 ) {
            for (Message msg : messages) {
                // The branches are tried in order and only the first matching stamp applies. A
                // code containing both the Q and T stamps therefore gets only the Q values. Every
                // branch also requires the receiver's target id to equal the logged-in user id.
                if (msg.getConversationCode().contains(MsgConfigs.buildStampQ)
                        && msg.getReceiver().getTargetId().equals(LoginHelper.getInstance().getUserId())) {
                    // View maps are changed in place, so this decoration stays on the messages
                    // even when filtering is off and the method returns false.
                    msg.getViewMap().put("avatarURL", MsgConfigs.avatarUrl);
                    msg.getViewMap().put("displayName", MsgConfigs.sellerNameS);
                } else if (msg.getConversationCode().contains(MsgConfigs.buildStampT)
                        && msg.getReceiver().getTargetId().equals(LoginHelper.getInstance().getUserId())) {
                    msg.getViewMap().put("displayName", MsgConfigs.decorationTitleU);
                } else if (msg.getConversationCode().contains(MsgConfigs.buildStampW)
                        && msg.getReceiver().getTargetId().equals(LoginHelper.getInstance().getUserId())) {
                    msg.getViewMap().put("displayName", MsgConfigs.serviceTitleX);
                    msg.getViewMap().put("avatarURL", MsgConfigs.iconUrlY);
                }
            }
            // With the switch off, only the decoration above takes effect and the SDK keeps the
            // original batch.
            if(! MsgConfigs.isBCWhiteMsgFilterEnabled() ){
                return false;//不做过滤
            }

            // Starts empty. If no shop key is found, this empty list is delivered, so the whole
            // batch is dropped.
            List<Message> msg = new ArrayList<>();
            // Used only as the last fallback source for the shop key.
            Message lastMessage = messages.get(messages.size() - 1);
            // The conversation is looked up from the first message's code. A null result leaves
            // shopName null, which drops every message.
            Conversation conversation = ConversationCacheManager.getInstance(userContext.getIdentifier())
                    .getConversation(messages.get(0).getConversationCode());

            String shopName = null;
            if (null != conversation) {
                // The TARGET_ID mode keys the whitelist by the conversation's target id. Any other
                // mode uses a chain of name fallbacks.
                if(MsgConfigs.BCWhiteConfig.whiteType == MsgConfigs.BCWhiteConfig.WhiteType.TARGET_ID) {
                    shopName = conversation.getConversationIdentifier().getTarget().getTargetId();
                }else {
                    // Each later source is tried only when the earlier ones are null or empty. The
                    // order is the view map displayName, then the conversation name, then the
                    // stored "shopName" preference, then the last message's code.
                    shopName = (String) conversation.getViewMap().get("displayName");
                    if (TextUtils.isEmpty(shopName)) {
                        shopName = conversation.getConversationContent().getConversationName();
                        if (TextUtils.isEmpty(shopName)) {
                            shopName = SharedPreferencesUtils.getString4("bcchat", "shopName", "");
                            if (TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(lastMessage.getConversationCode())) {
                                // replaceAll treats its argument as a regex. This literal has no
                                // special characters, so every occurrence is removed from the
                                // code.
                                shopName = lastMessage.getConversationCode().replaceAll("cntaobao", "");
                            }
                        }
                    }
                }
            }

            MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter IHomeBCMsgFilter, shopValue:"+shopName,false);
            if (!TextUtils.isEmpty(shopName)) {
                for (Message message : messages) {
                    // Messages are kept in their original order, and each is judged separately
                    // against the same shop key.
                    if (BCWhiteListManager.getInstance().filterMessage(shopName,message) ) {//白名单类型
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter IHomeBCMsgFilter, add mesage:"+message,true);
                        msg.add(message);
                    }else{
                        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc,"enter IHomeBCMsgFilter, ignore mesage:"+message,true);
                    }
                }
            }

            // onData is followed by onComplete, so consumers receive exactly one list per call.
            dataCallback.onData(msg);
            dataCallback.onComplete();
            return true;
        }
        return false;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        this.userContext = userContext;
    }

}
