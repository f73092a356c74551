/*
 * Tracks red-dot states as a tree. Business names from StateHubManager's "context" scope are
 * leaves under numeric groups, and groups can sit under other groups. bind and bindGroup build the
 * tree and subscribe this object, so changes arrive in onStateUpdate, which starts
 * processNewState. processNewState stores the leaf state, walks upward flipping group flags, and
 * calls the RedDotListener callbacks registered per group id. Steps are logged through trackGroup,
 * and clearState resets states. getInstance creates the shared maps. Each method first hands its
 * call to $ipChange when that field is set.
 */
package com.taobao.homeai.utils;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.statehub.StateHubManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.StateListener;

public class RedDotManager implements StateListener {

    public static transient volatile IpChange $ipChange;

    /**
     * Returned by groupId() when a node's key does not parse as an integer.
     */
    public static final int GROUP_INVALID = -1;

    public static final int GROUP_TAB_HOME = 0;
    public static final int GROUP_TAB_DISCOVERY = 1;
    public static final int GROUP_TAB_PUBLISHER = 2;
    public static final int GROUP_TAB_MESSAGE = 3;
    public static final int GROUP_TAB_MY = 4;


    /**
     * 个人中心
     */
    public static final int GROUP_GLOBAL_MY = 11;
    /**
     * 设置
     */
    public static final int GROUP_GLOBAL_SETTING = 12;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GROUP_TAB_HOME, GROUP_TAB_DISCOVERY, GROUP_TAB_PUBLISHER, GROUP_TAB_MESSAGE, GROUP_TAB_MY, GROUP_GLOBAL_MY, GROUP_GLOBAL_SETTING})
    public @interface GroupName {}


    /**
     * A tree node whose key is either a group id written as decimal text or a business name.
     * equals compares keys only, which is how contains() finds nodes in children lists.
     */
    public static class RedDotNode {
        public static transient volatile IpChange $ipChange;
        private String key;
        private boolean active;
        private boolean group;
        public List<RedDotNode> children = new ArrayList<>();

        public static String keyOf(RedDotNode redDotNode) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/utils/RedDotManager$a;)Ljava/lang/String;", new Object[]{redDotNode});
            }

            return redDotNode.key;

        }

        public RedDotNode(int groupId) {
            this.key = String.valueOf(groupId);
            this.group = true;
        }

        public RedDotNode(String bizName) {
            this.key = bizName;
            this.group = false;
        }

        public boolean isGroup() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this});
            }

            return group;
        }

        public int groupId() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue();
            }

            // Parses the key; business nodes with non-numeric names give GROUP_INVALID.
            try {
                return Integer.parseInt(key);
            } catch (Throwable throwable) {
                return GROUP_INVALID;
            }
        }

        public String getKey() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
            }

            return key;
        }

        public void setActive(boolean active) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(active)});
                return;
            }

            this.active = active;
        }

        public boolean isActive() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("d.()Z", new Object[]{this});
            }

            return active;
        }

        @Override
        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj});
            }

            // A business named "11" would equal group node 11, which is why bind rejects all-digit
            // names.
            if (obj instanceof RedDotNode) {
                return TextUtils.equals(this.key, ((RedDotNode) obj).getKey());
            }
            return false;
        }
    }


    /**
     * Group nodes by id. A group's active flag lives on its node, not in bizStates.
     */
    public SparseArray<RedDotNode> groups;
    /**
     * Last state per business name, written only for leaf nodes at the end of processNewState.
     */
    public HashMap<String, Boolean> bizStates;


    private static RedDotManager instance = new RedDotManager();


    /**
     * Listeners per group id. A group can have listeners before it is bound.
     */
    private SparseArray<List<RedDotListener>> listeners;

    /**
     * Leaves groups, bizStates and listeners null; only getInstance fills them.
     */
    public RedDotManager() {
    }

    @Override
    public void onStateUpdate(String bizName, Object newValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, bizName, newValue});
            return;
        }


        Map<String, String> extra = new HashMap<>();
        extra.put("atomicBiz", bizName);

        if (null != newValue && newValue instanceof Boolean) {
            Boolean state = (Boolean) newValue;
            trackGroup("onStateUpdate", 99, state, extra);
            // A fresh leaf node carries the reported state, and processNewState compares it
            // against bizStates.
            RedDotNode subNode = new RedDotNode(bizName);
            subNode.setActive(state);
            processNewState(subNode, bizName);

        } else {
            trackGroup("stateValueIsNotBool", 99, false, extra);

        }
    }

    public static RedDotManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RedDotManager) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/utils/RedDotManager;", new Object[0]);
        }

        // The maps are created on the first call, so other methods on the shared instance work
        // only after getInstance has run once.
        if (null == instance.groups) {
            instance.groups = new SparseArray<>();
            instance.listeners = new SparseArray<>();
            instance.bizStates = new HashMap<>();
        }
        return instance;

    }

    public void bind(int groupName, @NonNull String atomBiz) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(ILjava/lang/String;)V", new Object[]{this, new Integer(groupName), atomBiz});
            return;
        }

        // Every character is tested, so r stays true only for all-digit names. "123" throws and
        // "a1" does not. An empty name also throws, because the loop never runs.
        int length = atomBiz.length();
        boolean r = true;
        while (--length >= 0) {
            if (!Character.isDigit(atomBiz.charAt(length))) {
                r = false;
            }
        }
        if (r) {
            //扔异常
            throw new IllegalArgumentException("atomicBiz" + atomBiz + " can not be numeric");
        }

        Map<String, String> extra = new HashMap<>();
        extra.put("atomicBiz", atomBiz);

        RedDotNode group = groups.get(groupName);
        if (null == group) {
            group = new RedDotNode(groupName);
            groups.put(groupName, group);
        }


        // The duplicate check goes through equals, so it compares by name within this group only.
        // The same business may be bound to several groups.
        if (group.children.contains(new RedDotNode(atomBiz))) {
            trackGroup("duplicateBind", groupName, false, extra);
            return;
        }
        trackGroup("bind", groupName, false, extra);
        RedDotNode child = new RedDotNode(atomBiz);

        group.children.add(child);

        // The current value is read once, so a business that is already on at bind time lights its
        // group right away. A false or missing value is not processed.
        Object o = StateHubManager.getInstance().getState("context", atomBiz);
        if (null != o && o instanceof Boolean) {
            Boolean state = (Boolean) o;
            if (state) {
                RedDotNode subNode = new RedDotNode(atomBiz);
                subNode.setActive(state);
                processNewState(subNode, atomBiz);
            }


        }

        // From here on, changes to this business arrive in onStateUpdate.
        StateHubManager.getInstance().addStateListener("context", atomBiz, this);


    }

    public void bindGroup(int parent, int child) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(II)V", new Object[]{this, new Integer(parent), new Integer(child)});
            return;
        }

        // This runs before the nodes are created. A missing parent or child has no links yet, so
        // checkLoop returns at once. Example: if group 11 already holds group 0, bindGroup(0, 11)
        // finds 0 among 11's children and throws.
        checkLoop(groups.get(parent), groups.get(child), new ArrayList<>());

        RedDotNode parentNode = groups.get(parent);
        if (null == parentNode) {
            parentNode = new RedDotNode(parent);
            groups.put(parent, parentNode);
        }
        RedDotNode childNode = groups.get(child);
        if (null == childNode) {
            childNode = new RedDotNode(child);
            groups.put(child, childNode);
        }

        Map<String, String> extra = new HashMap<>();
        extra.put("group", String.valueOf(parent));
        extra.put("childGroup", String.valueOf(child));

        if (parentNode.children.contains(childNode)) {
            trackGroup("duplicateBind", parent, false, extra);
            return;
        }

        trackGroup("bindGroup", parent, false, extra);


        parentNode.children.add(childNode);

        // Only the parent's listeners hear about an already active child here, and no node's
        // active flag is changed. onReActive receives the child id as text.
        if (isGroupActive(child)) {
            if (isGroupActive(parent)) {
                if (null != listeners.get(parent)) {
                    for (RedDotListener listener : listeners.get(parent)) {
                        listener.onReActive(String.valueOf(child));
                    }
                }

            } else {
                if (null != listeners.get(parent)) {
                    for (RedDotListener listener : listeners.get(parent)) {
                        listener.onActiveChanged(true);
                    }
                }
            }


        }

    }


    private void processNewState(@NonNull RedDotNode waitingBiz, @NonNull String atomBiz) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/utils/RedDotManager$a;Ljava/lang/String;)V", new Object[]{this, waitingBiz, atomBiz});
            return;
        }


        // Group nodes take their old state from the stored group flag and leaves from bizStates;
        // both read false when unknown.
        Boolean oldState;
        if (waitingBiz.isGroup()) {
            oldState = isGroupActive(waitingBiz.groupId());
        } else {
            oldState = getState(waitingBiz.getKey());
        }
        if (null == oldState) {
            oldState = false;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("atomBizName", atomBiz);
        extra.put("wattingBiz", waitingBiz.getKey());
        extra.put("oldState", String.valueOf(oldState));
        extra.put("newState", String.valueOf(waitingBiz.isActive()));
        trackGroup("startProcessNewState", 99, false, extra);
        // Example with group 0 holding a and b, all off. a turning on is a change and group 0 is
        // off, so StateChange and onActiveChanged(true) fire. b turning on finds the group already
        // on, giving NewBizActive and onNewBizActive("b"). a turning off finds b still on, so
        // nothing fires and only a's state is stored.
        if (!oldState.equals(waitingBiz.isActive())) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.valueAt(i).children.contains(waitingBiz)) {
                    int group = groups.keyAt(i);
                    trackGroup("ProcessGroupState", group, false, extra);
                    // Groups that already hold the new state, or stay on through another active
                    // child, take the else branch, which only acts on true.
                    if (isGroupActive(group) != waitingBiz.isActive()
                            && (waitingBiz.isActive() || !hasOtherActiveChild(groups.valueAt(i), waitingBiz))) {

                        trackGroup("StateChange", group, waitingBiz.isActive(), extra);

                        // The recursion runs before the group's flag is set, so the parent level
                        // still reads the group's old state through isGroupActive and sees a
                        // change. Setting the flag first would make the parent see no change.
                        RedDotNode subNode = new RedDotNode(group);
                        subNode.setActive(waitingBiz.isActive());
                        processNewState(subNode, atomBiz);
                        groups.valueAt(i).setActive(waitingBiz.isActive());
                        if (null != listeners.get(group)) {
                            for (RedDotListener listener : listeners.get(group)) {
                                listener.onActiveChanged(waitingBiz.isActive());
                            }

                        }


                    } else {
                        if (waitingBiz.isActive()) {

                            trackGroup("NewBizActive", group, waitingBiz.isActive(), extra);
                            // The group's flag already matches, so the recursion reaches its
                            // parents through the unchanged branch and they get onReActive.
                            RedDotNode subNode = new RedDotNode(group);
                            subNode.setActive(waitingBiz.isActive());
                            processNewState(subNode, atomBiz);
                            if (null != listeners.get(group)) {
                                for (RedDotListener listener : listeners.get(group)) {
                                    listener.onNewBizActive(atomBiz);
                                }

                            }
                        }
                    }

                }
            }
        } else {
            // The state was reported again with no change. Only a repeated true is passed on, as
            // onReActive to every group holding the node and, through the recursion, to their
            // parents.
            for (int i = 0; i < groups.size(); i++) {
                if (groups.valueAt(i).children.contains(waitingBiz)) {
                    int group = groups.keyAt(i);
                    if (waitingBiz.isActive()) {
                        trackGroup("onReActive", group, waitingBiz.isActive(), extra);
                        RedDotNode subNode = new RedDotNode(group);
                        subNode.setActive(waitingBiz.isActive());
                        processNewState(subNode, atomBiz);
                        if (null != listeners.get(group)) {
                            for (RedDotListener listener : listeners.get(group)) {
                                listener.onReActive(atomBiz);
                            }
                        }


                    }

                }
            }

        }

        // Group states are never stored here; they live in the node flag set above.
        if (!waitingBiz.isGroup()) {
            bizStates.put(waitingBiz.getKey(), waitingBiz.isActive());
        }


    }


    /**
     * Reads the other children's stored states and skips waitingBiz, whose entry in bizStates
     * still holds its old value at this point.
     */
    private boolean hasOtherActiveChild(@NonNull RedDotNode groupNode, @NonNull RedDotNode except) {
        for (RedDotNode child : groupNode.children) {
            if (child.equals(except)) {
                continue;
            }
            if (child.isGroup() ? isGroupActive(child.groupId()) : getState(child.getKey())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets show and group on extra, creating the map when it is null, then sends a Page_RedDot
     * custom event. A map passed in is changed in place, so callers that reuse one map see these
     * entries overwritten on each call.
     */
    public void trackGroup(String exception, int group, boolean state, @Nullable Map<String, String> extra) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;IZLjava/util/Map;)V", new Object[]{this, exception, new Integer(group), new Boolean(state), extra});
            return;
        }


        if (null == extra) {
            extra = new HashMap<>();
        }
        extra.put("show", String.valueOf(state));
        extra.put("group", String.valueOf(group));
        EventTrackUtils.trackCustomEvent("Page_RedDot", exception, extra);

    }


    /**
     * A business never stored reads as false.
     */
    @Nullable
    public boolean getState(@NonNull String bizName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{this, bizName});
        }

        Boolean state = bizStates.get(bizName);
        if (null == state) {
            return false;
        } else {
            return state;
        }
    }

    /**
     * An unbound group reads as false. Otherwise the result is the node flag that processNewState
     * keeps.
     */
    @Nullable
    public boolean isGroupActive(@GroupName int groupName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("a.(I)Z", new Object[]{this, new Integer(groupName)});
        }


        if (null == groups.get(groupName)) {
            return false;
        }
        return groups.get(groupName).isActive();

    }

    public void clearState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }

        trackGroup("clearStateWithLogout", 99, false, null);

        // Business states are dropped and group active flags are reset. Group nodes keep their
        // bindings and listeners.
        bizStates.clear();
        for (int j = 0; j < groups.size(); j++) {
            groups.valueAt(j).setActive(false);
        }
        // Every listener of every group receives onCleared, whatever its group's state was.
        for (int i = 0; i < listeners.size(); i++) {
            for (RedDotListener listener : listeners.valueAt(i)) {
                listener.onCleared();
            }
        }
    }



    /**
     * Duplicates are not checked, so a listener added twice fires twice per event.
     */
    public void addListener(int groupName, @NonNull RedDotListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(ILcom/taobao/homeai/utils/RedDotManager$b;)V", new Object[]{this, new Integer(groupName), listener});
            return;
        }


        List<RedDotListener> listeners;
        listeners = this.listeners.get(groupName);
        if (null == listeners) {
            listeners = new ArrayList<>();
            this.listeners.put(groupName, listeners);
        }

        listeners.add(listener);

    }

    /**
     * List.remove drops only the first equal entry, so a listener added twice needs two calls.
     */
    public void removeListener(int groupName, @NonNull RedDotListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(ILcom/taobao/homeai/utils/RedDotManager$b;)V", new Object[]{this, new Integer(groupName), listener});
            return;
        }

        List<RedDotListener> listeners;
        listeners = this.listeners.get(groupName);
        if (null != listeners) {
            listeners.remove(listener);
        }
    }


    /**
     * Walks the group children of children, recording visited nodes in searchPath. It throws
     * IllegalStateException, listing the keys on the path, when a child of the node being walked
     * equals root, or when that node equals root and has at least one child. A null argument ends
     * the check.
     */
    private void checkLoop(@Nullable RedDotNode root, @Nullable RedDotNode children, List<RedDotNode> searchPath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/utils/RedDotManager$a;Lcom/taobao/homeai/utils/RedDotManager$a;Ljava/util/List;)V", new Object[]{this, root, children, searchPath});
            return;
        }


        if (null == root || null == children) {
            return;
        }

        // searchPath is shared and never trimmed. Nodes from a finished branch stay in it and
        // appear in a later error message.
        for (int i = 0; i < children.children.size(); i++) {

            RedDotNode child = children.children.get(i);
            if (root.equals(child) || root.equals(children)) {
                StringBuffer path = new StringBuffer(RedDotNode.keyOf(root));
                for (RedDotNode redDotNode : searchPath) {
                    path.append(redDotNode.getKey() + " ");
                }
                StringBuffer path1 = path.append(root.getKey() + " ");
                throw new IllegalStateException("loop bind:" + path1);
            } else {
                if (child.isGroup()) {
                    searchPath.add(children);
                    checkLoop(root, child, searchPath);
                }
            }
        }


    }


    /**
     * onActiveChanged fires when a group's flag flips, or with true from bindGroup. onNewBizActive
     * fires when another business turns on in an already active group. onReActive fires when an
     * active child reports true again or a child group is bound to an active parent. onCleared
     * comes from clearState. The String argument is the business name that started the change, or
     * a child group id as text from bindGroup.
     */
    public interface RedDotListener {

        /**
         * 组内某项红点激活
         */
        void onReActive(@Nullable String unActiveChild);

        /**
         * 子节点唤起
         */
        void onNewBizActive(@Nullable String newChild);

        /**
         * 组内状态改变
         */
        void onActiveChanged(boolean state);

        /**
         * 退出登录
         */
        void onCleared();


    }


}
