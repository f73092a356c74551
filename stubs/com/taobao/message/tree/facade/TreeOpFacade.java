// Stand-in for the conversation tree's operations of one identity. The kit's node tree is not in the tree: a node is
// the account's conversation of that code in the IM stand-in, and every conversation stands under any parent node.
// Task 10001 clears its unread count; 10002 deletes it; 10004, 10005 and 10006 keep its stick, follow and remind
// marks in the conversation's ext ("stick", "follow", "remind"); a missing node or another task is an error. Each
// done task raises a change event of its node.
package com.taobao.message.tree.facade;

import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.Task;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.conversation.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class TreeOpFacade implements TreeOpFacadeInterface {
    private static final PublishSubject<TreeEvent> EVENTS = PublishSubject.create();
    private final String identifier;

    private TreeOpFacade(String identifier) {
        this.identifier = identifier;
    }

    public static TreeOpFacade identifier(String identifier) {
        return new TreeOpFacade(identifier);
    }

    private ConversationService service() {
        return MessageSdkServices.getInstance(identifier).getConversationService();
    }

    @Override
    public Observable<TreeEvent> eventBus(String treeId, final String nodeId, int type) {
        if (type != 1) {
            return EVENTS;
        }
        return EVENTS.filter(event -> {
            for (ContentNode node : event.getNodeList()) {
                if (node.getNodeId().equals(nodeId)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public Observable<ContentNode> fetch(String treeId, final String nodeId) {
        return Observable.fromCallable(() -> {
            Conversation conversation = service().find(nodeId);
            if (conversation == null) {
                throw new IllegalArgumentException("no node " + nodeId);
            }
            return new ContentNode(conversation);
        });
    }

    @Override
    public Observable<List<ContentNode>> list(String treeId, String nodeId) {
        return Observable.fromCallable(() -> {
            List<ContentNode> nodes = new ArrayList<>();
            for (Conversation conversation : service().listAll()) {
                nodes.add(new ContentNode(conversation));
            }
            return nodes;
        });
    }

    @Override
    public Observable<Object> customTask(final Task task) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ConversationService service = service();
                Conversation conversation = service.find(task.getData().getNodeId());
                if (conversation == null) {
                    throw new IllegalArgumentException("no node " + task.getData().getNodeId());
                }
                Object result = Boolean.TRUE;
                if (task.getType() == 10001) {
                    service.markRead(conversation.getConversationCode());
                } else if (task.getType() == 10002) {
                    result = service.deleteConversation(conversation.getConversationCode());
                } else if (task.getType() == 10004 && task.getData() instanceof StickData) {
                    conversation.getExt().put("stick", ((StickData) task.getData()).isStick());
                } else if (task.getType() == 10005 && task.getData() instanceof FollowData) {
                    conversation.getExt().put("follow", ((FollowData) task.getData()).isFollow());
                } else if (task.getType() == 10006 && task.getData() instanceof RemindData) {
                    conversation.getExt().put("remind", ((RemindData) task.getData()).getRemind());
                } else {
                    throw new UnsupportedOperationException("task " + task.getType());
                }
                EVENTS.onNext(new TreeEvent(Collections.singletonList(new ContentNode(conversation))));
                return result;
            }
        });
    }
}
