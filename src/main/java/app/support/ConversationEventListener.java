/*
 * Keeps one conversation's data source in step with conversation events from the message data
 * layer. Create, refresh and update events all end in updateConversations on the data source that
 * imManager returns, and delete events end in deleteConversations, each keyed by the
 * conversationId given at construction. Mark-all-read, delete-all and peer-typing events are only
 * logged. Every callback first reads the static $ipChange and, when it is set, hands the call to
 * its ipc$dispatch with a method signature string and the receiver plus arguments, skipping the
 * local body.
 */
package app.support;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.message.engine.ImManager;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.List;

public class ConversationEventListener implements ConversationEventListenerWithDataCompose {
    /**
     * Static and shared by all instances; while it is null, every callback runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static String TAG = "CoversationEventListener";

    private ImManager imManager;
    /**
     * Passed unchanged as the first argument of every data-source call, so one listener only feeds
     * one conversation id.
     */
    private String conversationId;

    public ConversationEventListener(ImManager imManager,String conversationId){
        this.imManager = imManager;
        this.conversationId = conversationId;
    }

    @Override
    public void onConversationRefreshed(List<Conversation> conversations) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onConversationRefreshed.(Ljava/util/List;)V", new Object[]{this, conversations});
            return;
        }
        // A refresh is applied the same way as a create or an update: the data source receives the
        // whole list under conversationId.
        imManager.getDataSource().updateConversations(conversationId,conversations);
        Log.e(TAG,"event: onConversationRefreshed"+conversations.size());
    }

    @Override
    public void onConversationCreate(List<Conversation> conversations) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onConversationCreate.(Ljava/util/List;)V", new Object[]{this, conversations});
            return;
        }
        // Unlike the refresh handler, this one logs the size before updating the data source.
        Log.e(TAG,"event: onConversationCreate"+conversations.size());
        imManager.getDataSource().updateConversations(conversationId,conversations);
    }

    @Override
    public void onConversationDelete(List<NtfConversationDelete> ntf) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onConversationDelete.(Ljava/util/List;)V", new Object[]{this, ntf});
            return;
        }
        imManager.getDataSource().deleteConversations(conversationId,ntf);
        Log.e(TAG,"event: onConversationDelete"+ntf.size());
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> ntf) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onConversationUpdate.(Ljava/util/List;)V", new Object[]{this, ntf});
            return;
        }
        // Each update notice is unwrapped to its Conversation in list order, so three notices
        // become a three-element list passed in a single updateConversations call.
        List<Conversation> conversations = new ArrayList<>();
        for (NtfConversationUpdate update : ntf) {
            conversations.add(update.getConversation());
        }
        imManager.getDataSource().updateConversations(conversationId,conversations);
        Log.e(TAG,"event: onConversationUpdate"+ntf.size());
    }


    @Override
    public void onMarkAllConversationReaded() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMarkAllConversationReaded.()V", new Object[]{this});
            return;
        }
        // No data-source call is made for mark-all-read; the event only reaches the log.
        Log.e(TAG,"event: onMarkAllConversationReaded ");
    }

    @Override
    public void onDeleteAllConversation() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDeleteAllConversation.()V", new Object[]{this});
            return;
        }
        Log.e(TAG,"event: onDeleteAllConversation ");
    }

    @Override
    public void onPeerInputStatusChg(String s, int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The int is boxed so it fits the Object array passed to ipc$dispatch.
            change.ipc$dispatch("onPeerInputStatusChg.(Ljava/lang/String;I)V", new Object[]{this, s, new Integer(i)});
            return;
        }
        Log.e(TAG,"event: onPeerInputStatusChg "+s + " "+ i);
    }
}
