// Stand-in for the conversation tree's operations of one identity. The kit's node tree is not in the tree: a node is
// the account's conversation of that code in the IM stand-in. Task 10002 deletes it; 10004 keeps its stick mark in
// the conversation's ext ("stick"); a missing node or another task is an error.
package com.taobao.message.tree.facade;

import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.task.Task;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.conversation.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class TreeOpFacade {
    private final String identifier;

    private TreeOpFacade(String identifier) {
        this.identifier = identifier;
    }

    public static TreeOpFacade identifier(String identifier) {
        return new TreeOpFacade(identifier);
    }

    public Observable<Object> customTask(final Task task) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ConversationService service = MessageSdkServices.getInstance(identifier).getConversationService();
                Conversation conversation = service.find(task.getData().getNodeId());
                if (conversation == null) {
                    throw new IllegalArgumentException("no node " + task.getData().getNodeId());
                }
                if (task.getType() == 10002) {
                    return service.deleteConversation(conversation.getConversationCode());
                }
                if (task.getType() == 10004 && task.getData() instanceof StickData) {
                    conversation.getExt().put("stick", ((StickData) task.getData()).isStick());
                    return Boolean.TRUE;
                }
                throw new UnsupportedOperationException("task " + task.getType());
            }
        });
    }
}
