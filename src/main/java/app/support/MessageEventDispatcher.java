/*
 * Fans message-service events out to a set of registered listeners. addListener and removeListener
 * maintain the set; each of the eight event callbacks logs its list and then passes it to every
 * listener through the static deliver helper, which the tracking dispatcher also reuses. Every
 * public method first checks the static $ipChange and, when it is set, hands the call to its
 * ipc$dispatch and returns without touching the set.
 */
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

public class MessageEventDispatcher implements MessageService.EventListener {
    /**
     * Static and shared; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static String TAG = "MsgEventListenr";
    /**
     * A HashSet, so a listener is registered at most once by equals and hashCode, and the order in
     * which listeners receive an event is unspecified.
     */
    private Set<MessageService.EventListener> listeners = new HashSet<>();

    /** One listener's share of an event. */
    interface Delivery {
        /**
         * Implemented by a lambda at each call site that calls the matching callback on the
         * listener it is given.
         */
        void to(MessageService.EventListener listener);
    }

    /**
     * Calls each listener in turn. The set is copied first, so adding or removing a listener from
     * inside a callback takes effect from the next event; a Throwable from one listener is printed
     * and the others still get the event.
     */
    static void deliver(Set<MessageService.EventListener> listeners, Delivery delivery) {
        for (MessageService.EventListener l : new ArrayList<>(listeners)) {
            try {
                delivery.to(l);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null listener is ignored and a listener already present is not added again, so repeated
     * registration still yields one delivery per event.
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
        // Recreates the set if the field is null, so a later add still has a collection to go
        // into.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or null, leaves the set unchanged.
     */
    public void removeListener(MessageService.EventListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/MessageService$EventListener;)V",
                    new Object[]{this, listener});
            return;
        }
        // The null check matches addListener, which recreates the set on demand.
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
            deliver(listeners, l -> l.onMessageUpdate(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listener is handed the same list object, so a listener that changes it alters what the
     * listeners after it see.
     */
    @Override
    public void onMessageArrive(List<Message> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageArrive.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        // The outer catch covers the logging call, including the list's toString, and the copy
        // inside deliver; failures of single listeners are already caught inside deliver.
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageArrive: " + list,true);
            deliver(listeners, l -> l.onMessageArrive(list));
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
        // Sending progress is forwarded as is, with no filtering or merging of entries.
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageSend: " + list,true);
            deliver(listeners, l -> l.onMessageSend(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete and revoke notices share the NtfMessageStatusUpdate type but are kept apart, each
     * reaching listeners only through its own callback.
     */
    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessageDelete.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        // Deleted messages are logged in full through toString, so the log entry grows with the
        // list.
        try {
            MsgLogUtil.logErrorWithFlag(TAG,"MsgEventListenr onMessageDelete: " + list,true);
            deliver(listeners, l -> l.onMessageDelete(list));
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
            deliver(listeners, l -> l.onMessageRevoke(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-state changes go to listeners in one call per event, with the whole list rather than
     * one call per message.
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
            deliver(listeners, l -> l.onMessageReadStatus(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole-conversation deletions arrive as their own notice type and are not turned into
     * per-message delete calls.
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
            deliver(listeners, l -> l.onMessageDeleteByConversation(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag-based deletions take the same log-then-deliver path, with nothing filtered by tag here.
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
            deliver(listeners, l -> l.onMessageDeleteByTag(list));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
