/*
 * Provides a base listener whose cell lifecycle, click, scroll, data and visibility callbacks do
 * nothing by default, so subclasses override only the hooks they need. The container it is
 * attached to is kept through a weak reference, written by setLayoutContainer and read back by
 * getLayoutContainer, so the listener does not keep that container in memory. Every method first
 * checks the static $ipChange hook. When the hook is set, the method passes its own arguments to
 * it, returns the hook's result and skips its own body.
 */
package app.support;

import android.support.annotation.Nullable;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AbstractCellListener {
    /**
     * Static, so all instances share it. When non-null, each method calls ipc$dispatch with a
     * descriptor string and an Object array whose first element is this, then returns without
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String KEY_NAME = "name";

    public static final String KEY_TYPE = "type";

    /**
     * Null while no container is attached. Being weak, it can also come to point at nothing once
     * the container is collected.
     */
    private WeakReference<TangramContainer> mContainerWeakReference;

    public void setLayoutContainer(final TangramContainer container) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLayoutContainer.(Ltb/dco;)V", new Object[]{this, container});
            return;
        }
        // Passing null clears the field instead of wrapping null in a reference, so later reads
        // handle a detached listener the same way as a collected container.
        if (container != null) {
            mContainerWeakReference = new WeakReference<TangramContainer>(container);
        } else {
            mContainerWeakReference = null;
        }
    }

    @Nullable
    public TangramContainer getLayoutContainer() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TangramContainer) $ipChange.ipc$dispatch("getLayoutContainer.()Ltb/dco;", new Object[]{this});
        }
        // Yields null in both cases: when no container was ever set, and when the referenced
        // container has been garbage collected.
        if (mContainerWeakReference != null && mContainerWeakReference.get() != null) {
            return mContainerWeakReference.get();
        }

        return null;
    }

    /**
     * This hook and the ones after it have empty bodies apart from the forwarding check.
     * ExposureTracker3 gives real work to beforeMountView, onClick and onVisibleChanged.
     */
    public void afterMountView(BaseCell cell, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("afterMountView.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
    }

    public void afterOnClick(BaseCell cell, View view, Object[] params) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("afterOnClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;[Ljava/lang/Object;)V", new Object[]{this, cell, view, params});
            return;
        }
    }

    public void beforeMountView(BaseCell cell, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("beforeMountView.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
    }

    public void beforeOnClick(BaseCell cell, View view, Object[] params) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("beforeOnClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;[Ljava/lang/Object;)V", new Object[]{this, cell, view, params});
            return;
        }
    }

    /**
     * Unless a subclass overrides it or a forward is installed, the name is an empty string.
     */
    public String getName() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return "";
    }

    public void onCellRemove(BaseCell cell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCellRemove.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
    }

    /**
     * Although marked deprecated, this is the hook that ExposureTracker3 overrides to report
     * clicks, so callers still need to invoke it.
     */
    @Deprecated
    public void onClick(BaseCell cell, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
    }

    public void onLayoutContainerAppendData(List<CellData> data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLayoutContainerAppendData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
    }

    public void onLayoutContainerSetData(List<CellData> data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLayoutContainerSetData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
    }

    public void onLongClick(BaseCell cell, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLongClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
    }

    public void onRefresh(boolean isRefresh) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            // The boolean is boxed because forwarded arguments travel in an Object array.
            $ipChange.ipc$dispatch("onRefresh.(Z)V", new Object[]{this, new Boolean(isRefresh)});
            return;
        }
    }

    public void onRelease() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRelease.()V", new Object[]{this});
            return;
        }
    }

    public void onScroll() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScroll.()V", new Object[]{this});
            return;
        }
    }

    public void onScroll(BaseCell cell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScroll.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
    }

    public void onScrollDrag(BaseCell cell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScrollDrag.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
    }

    public void onScrollIdle(BaseCell cell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScrollIdle.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }
    }

    /**
     * This overload takes the container, while the one above takes a cell. Java picks between them
     * by the argument's static type.
     */
    public void onScrollIdle(TangramContainer container) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScrollIdle.(Ltb/dco;)V", new Object[]{this, container});
            return;
        }
    }

    public void onVisibleChanged(final boolean visible) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onVisibleChanged.(Z)V", new Object[]{this, new Boolean(visible)});
            return;
        }
    }

    public void unMountView(BaseCell cell, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unMountView.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
    }

    public void updateData(final String touchStyleDetail) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateData.(Ljava/lang/String;)V", new Object[]{this, touchStyleDetail});
            return;
        }
    }
}
