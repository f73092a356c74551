package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fans each message event out to every registered listener. Every method first hands the call to
 * $ipChange when it is set, then skips its own body.
 */
public class MessageEventDispatcher implements MessageService.EventListener {
    public static transient volatile IpChange $ipChange;
    private static String TAG = "MsgEventListenr";
    /**
     * A HashSet, so a listener is held at most once by equals and hashCode, and the order in which
     * listeners are notified is not defined.
     */
    private Set<MessageService.EventListener> listeners = new HashSet<>();

    public void addListener(MessageService.EventListener listener){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/MessageService$EventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        // Null listeners are ignored so the dispatch loops never call through null.
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        // Registering the same listener again leaves one entry, so it still gets each event only
        // once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(MessageService.EventListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/MessageService$EventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        // Removing a listener that was never added, or null, changes nothing.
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
        // The list is logged at error level with its toString before dispatch. A Throwable from
        // any listener is only printed and never rethrown to the message service, and delivery
        // goes on to the remaining listeners. The other callbacks below behave the same way.
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageUpdate: " + list,true);
            // The set is copied first, so adding or removing a listener from inside a callback
            // takes effect from the next event.
            for (MessageService.EventListener l : new ArrayList<>(listeners)) {
                try {
                    l.onMessageUpdate(list);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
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
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageArrive: " + list,true);
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageArrive(list); } catch (Throwable e) { e.printStackTrace(); }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageSend.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageSend: " + list,true);
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageSend(list); } catch (Throwable e) { e.printStackTrace(); }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDelete.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDelete: " + list,true);
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageDelete(list); } catch (Throwable e) { e.printStackTrace(); }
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
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageRevoke(list); } catch (Throwable e) { e.printStackTrace(); }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageReadStatus.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageReadStatus: " + list,true);
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageReadStatus(list); } catch (Throwable e) { e.printStackTrace(); }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDeleteByConversation.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDeleteByConversation: " + list,true);
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageDeleteByConversation(list); } catch (Throwable e) { e.printStackTrace(); }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDeleteByTag.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDeleteByTag: " + list,true);
            for (MessageService.EventListener l : new ArrayList<>(listeners)) try { l.onMessageDeleteByTag(list); } catch (Throwable e) { e.printStackTrace(); }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
