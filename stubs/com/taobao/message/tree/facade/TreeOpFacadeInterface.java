// Stand-in for the conversation tree's operations of one identity (TreeOpFacade is the one kind).
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.Task;

import java.util.List;

import io.reactivex.Observable;

public interface TreeOpFacadeInterface {
    /** Changes of a node (type 1) or of the nodes under it (type 2). */
    Observable<TreeEvent> eventBus(String treeId, String nodeId, int type);

    Observable<ContentNode> fetch(String treeId, String nodeId);

    /** The nodes under a node. */
    Observable<List<ContentNode>> list(String treeId, String nodeId);

    Observable<Object> customTask(Task task);
}
