/*
 * Base for the nodes of an observable tree in which each node first loads and then refreshes.
 * load() and refresh() ask a subclass hook for an RxJava Disposable and keep it as the in-flight
 * marker. The subclass reports back through onLoadResult or onRefreshResult, which set the flag
 * bit on success, clear the task, store the error and notify both the parent and this object's
 * observers. refresh() does nothing until the loaded bit is set.
 */
package com.taobao.taopai.dlc;

import android.databinding.BaseObservable;
import android.databinding.ObservableList;
import android.support.annotation.Nullable;

import io.reactivex.disposables.Disposable;

abstract class AbstractLoadableItem extends BaseObservable implements ListItem {
    protected final DlcContext context;
    // 当前节点的load方法多次调用时, 只发起一个加载请求
    private Disposable loadTask;
    // 只有当前节点被加载后才能执行刷新, 刷新成功后不再重复刷新
    private Disposable refreshTask;
    /**
     * Bit set in which 2 marks loaded and 4 marks refreshed; a constructor value of 3 starts with
     * the loaded bit set, while 1 starts without it.
     */
    private int flags;
    private Throwable error;
    private AbstractLoadableItem parent;
    /**
     * Position in the parent's children list. The parent uses it to re-set that slot, so it must
     * match the child's actual position.
     */
    private int indexInParent;

    public AbstractLoadableItem(DlcContext context, int flags) {
        this.context = context;
        this.flags = flags;
    }

    void attach(AbstractLoadableItem parent, int index) {
        this.parent = parent;
        this.indexInParent = index;
    }

    @Nullable
    public ObservableList<? extends ListItem> getChildren() {
        return null;
    }

    public final boolean hasError() {
        return error != null;
    }

    // 当前节点是否已从服务器更新完成
    public final boolean isRefreshed() {
        return 0 != (flags & FLAG_REFRESHED);
    }

    // 当前节点是否有未完成的加载或刷新任务
    public boolean isLoading() {
        return null != loadTask || null != refreshTask;
    }

    @Nullable
    protected Disposable createLoadTask() {
        return null;
    }

    @Nullable
    protected Disposable createRefreshTask() {
        return null;
    }

    /**
     * A null task from createLoadTask leaves loadTask null, so a later call tries again.
     */
    public final void load() {
        if (loadTask != null) {
            return;
        }
        if (0 != (flags & FLAG_LOADED)) {
            return;
        }
        error = null;
        loadTask = createLoadTask();
    }

    protected void onLoadResult(boolean successful, @Nullable Throwable error) {
        if (successful) {
            this.flags |= FLAG_LOADED;
        }
        loadTask = null;
        this.error = error;
        notifyParent();
    }

    /**
     * Unlike load(), refresh notifies observers right after creating the task so they can see
     * isLoading() change.
     */
    public final void refresh() {
        if (refreshTask != null) {
            return;
        }
        if (0 != (flags & FLAG_REFRESHED)) {
            return;
        }
        if (0 == (flags & FLAG_LOADED)) {
            return;
        }
        error = null;
        refreshTask = createRefreshTask();
        notifyParent();
    }

    protected void onRefreshResult(boolean successful, @Nullable Throwable error) {
        if (successful) {
            this.flags |= FLAG_REFRESHED;
        }
        refreshTask = null;
        this.error = error;
        notifyParent();
    }

    private void notifyParent() {
        final AbstractLoadableItem pNode = parent;
        if (pNode != null) {
            pNode.onChildChanged(this, indexInParent);
        }
        notifyChange();
    }

    void onChildChanged(ListItem item, int index) {
    }

    private static final int FLAG_LOADED = 2;
    private static final int FLAG_REFRESHED = 4;
}
