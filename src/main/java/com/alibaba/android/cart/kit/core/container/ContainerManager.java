/*
 * Keeps an ordered list of tagged containers, each exposing a section of rows, and maps a global
 * list position to one container and a local index. getCount sums the rows of all usable
 * containers. locateItem walks the same containers under the same rules to find the owner of a
 * position, and getItemViewType, getItem, getItemId and getView forward the local index to that
 * container. getAdapters gathers each container's non-null adapter, and getMainContainer returns
 * the main section.
 */
package com.alibaba.android.cart.kit.core.container;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.cart.kit.core.ViewHolderIndexer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * ContainerManager
 * <p>
 * 管理一组container的对象，把全局位置映射到对应的container当中
 */
public class ContainerManager {
    /**
     * Result of locateItem: the owning container, the index inside it, and the original global
     * index.
     */
    public class ItemLocation {
        public BaseContainer container;
        public int localPosition;
        public int globalPosition;

        public ItemLocation(BaseContainer container, int localPosition, int globalPosition) {
            this.container = container;
            this.localPosition = localPosition;
            this.globalPosition = globalPosition;
        }
    }

    /**
     * Null entries, and entries with a null container, are skipped by every method here.
     */
    protected LinkedList<ContainerEntry> containers;
    protected CartMainContainer mainContainer;

    /**
     * 获取主容器
     */
    public CartMainContainer getMainContainer() {
        return mainContainer;
    }

    /**
     * 获取各个容器的Adapter数据
     */
    public List<Object> getAdapters() {
        List<Object> adapters = new ArrayList<>();
        if (containers != null && containers.size() > 0) {
            for (ContainerEntry e : containers) {
                if (e != null && e.container != null) {
                    Object adapter = e.container.getAdapter();
                    if (adapter != null) {
                        adapters.add(adapter);
                    }
                }
            }
        }
        return adapters;
    }

    /**
     * 找出在整个ContainerManager当中对应的position对应哪一个container当中的哪一个元素
     *
     * @return 所在的container及局部、全局位置，找不到时返回null
     */
    public ItemLocation locateItem(final int index) {
        // Example: containers with counts 3 (enabled), 0, 5 (disabled) and 4 (enabled), index 5.
        // The first gives end 3, no match, start 3. The second is skipped because its count is 0.
        // The third adds 0, so end and start stay 3. The fourth gives end 7, and 3 <= 5 < 7, so
        // the item is found at local position 2.
        if (containers != null && containers.size() > 0) {
            boolean found = false;
            int start = 0;
            int end = 0;
            int position = index;
            ContainerEntry currentContainer = null;
            int size = containers.size();
            for (int i = 0; i < size; i++) {
                ContainerEntry container = containers.get(i);
                if (container == null || container.container == null) {
                    continue;
                }
                // An empty container adds nothing. A disabled one passes this check but then adds
                // 0, so its rows are hidden without shifting the positions of the containers after
                // it.
                if (container.container.getCount() > 0) {
                    int currentContainerCount = container.container.isEnabled() ? container.container.getCount() : 0;
                    end = end + currentContainerCount;
                    if (position < end && position >= start) {
                        found = true;
                        currentContainer = container;
                        break;
                    }
                    //更新containers开始index
                    start = start + currentContainerCount;
                }
            }
            // A negative index fails position >= start, and an index at or beyond the total never
            // falls inside a range; both cases return null.
            if (found) {
                return new ItemLocation(currentContainer.container, position - start, index);
            }
        }
        return null;
    }

    /**
     * 获取position处元素的viewType
     */
    public int getItemViewType(final int position) {
        ItemLocation locate = locateItem(position);
        if (locate != null && locate.container != null) {
            return locate.container.getItemViewType(locate.localPosition, locate.globalPosition);
        }
        // Unlocated positions report INVALID, matching ContainerListAdapterWrapper's fallback.
        return ViewHolderIndexer.INVALID;
    }

    public Object getItem(int position) {
        ItemLocation locate = locateItem(position);
        if (locate != null && locate.container != null) {
            return locate.container.getItem(locate.localPosition, locate.globalPosition);
        }
        return null;
    }

    public long getItemId(int position) {
        ItemLocation locate = locateItem(position);
        if (locate != null && locate.container != null) {
            return locate.container.getItemId(locate.localPosition, locate.globalPosition);
        }
        // Unlocated positions get id 0, not the position as in the wrapper's fallback.
        return 0;
    }

    public int getCount() {
        int totalCount = 0;
        if (containers != null && containers.size() > 0) {
            int size = containers.size();
            for (int i = 0; i < size; i++) {
                ContainerEntry e = containers.get(i);
                if (e == null || e.container == null) {
                    continue;
                }
                // Applies the same skip rules as locateItem, so every position below this total
                // can be located.
                if (e.container.getCount() > 0) {
                    int currentContainerCount = e.container.isEnabled() ? e.container.getCount() : 0;
                    totalCount += currentContainerCount;
                }
            }
        }
        return totalCount;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemLocation locate = locateItem(position);
        // A null result here becomes a blank View in ContainerListAdapterWrapper.getView.
        if (locate != null && locate.container != null) {
            return locate.container.getView(locate.localPosition, convertView, parent, locate.globalPosition);
        }
        return null;
    }
}
