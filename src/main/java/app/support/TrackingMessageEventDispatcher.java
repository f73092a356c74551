/*
 * Fans message-service events out to its own set of registered listeners like the plain
 * dispatcher, reusing that class's static deliver helper, and adds usage tracking for arriving
 * messages. When MsgConfigs.isImbaUtFilterEnabled() is true, each arriving message's original data
 * is wrapped as JSON, and if its content object carries a utParms entry, that entry is sent as a
 * custom tracking event. Every public method first checks the static $ipChange and, when it is
 * set, hands the call to its ipc$dispatch and returns.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.homeai.message.util.UtTrackHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackingMessageEventDispatcher implements MessageService.EventListener {
    /**
     * Static and shared; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static String TAG = "MsgEventListenr";
    /**
     * Separate from any MessageEventDispatcher's set: a listener added here only hears events that
     * reach this dispatcher.
     */
    private Set<MessageService.EventListener> listeners = new HashSet<>();

    /**
     * Null and already-registered listeners are ignored, so each listener gets one call per event.
     */
    public void addListener(MessageService.EventListener listener){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/MessageService$EventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        if (listener == null) {
            return;
        }
        // Recreates the set when the field is null, so registration keeps working.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * A missing or null listener leaves the set as it is.
     */
    public void removeListener(MessageService.EventListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/MessageService$EventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageUpdate.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        // Logged before dispatch. A Throwable from a listener is only printed, and delivery goes on
        // to the rest. The set is copied first, so changing it from inside a callback takes effect
        // from the next event.
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageUpdate: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageUpdate(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageArrive.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        // The outer catch covers logging, including the list's toString, and the tracking loop;
        // failures of single listeners are already caught inside deliver.
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageArrive: " + list,true);
            // Listeners run first, so a failure in tracking never withholds the event from them.
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageArrive(list));
            // Because the loop shares the outer try, a Throwable while tracking message two of
            // three skips message three's tracking and is only printed.
            if (MsgConfigs.isImbaUtFilterEnabled()) {
                for (Message message : list) {
                    String content = "message content:"+message.getOriginalData();
                    // The message's original data is wrapped in a fastjson JSONObject so the
                    // content and utParms entries can be read by key.
                    JSONObject contentObj = new JSONObject(message.getOriginalData());
                    // A message without a content object, or whose content lacks utParms, is
                    // skipped without a tracking call; for content {"utParms":{"k":"v"}} one event
                    // is sent with the map {k=v}.
                    if (contentObj.getJSONObject("content") != null && contentObj.getJSONObject("content").containsKey("utParms")) {
                        // The utParms object is passed as the event's parameter map under a fixed
                        // page name and event name; fastjson's JSONObject implements Map, so the
                        // cast holds.
                        UtTrackHelper.customEventTrack("Page_iHomeAPP_Message","NewMessage",(Map) contentObj.getJSONObject("content").getJSONObject("utParms"));
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sending progress goes only to listeners; no tracking is done for outgoing messages.
     */
    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageSend.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageSend: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageSend(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete and revoke share the NtfMessageStatusUpdate type, but each reaches listeners only
     * through its own callback.
     */
    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDelete.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDelete: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageDelete(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageRevoke.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageRevoke: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageRevoke(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-state changes are passed on as one list per event, not one call per message.
     */
    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageReadStatus.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageReadStatus: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageReadStatus(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole-conversation deletions keep their own notice type and are not split into per-message
     * delete calls.
     */
    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDeleteByConversation.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDeleteByConversation: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageDeleteByConversation(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag-based deletions take the same log-then-deliver path, with nothing filtered by tag.
     */
    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDeleteByTag.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDeleteByTag: " + list,true);
            MessageEventDispatcher.deliver(listeners, l -> l.onMessageDeleteByTag(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
