/*
 * Queues refreshes of feed cells named in "notReadItem" state updates and replays them once the
 * panel becomes visible, and reports when the feed has emptied out. The constructor registers
 * stateListener with StateHubManager under "BottomPanel"/"notReadItem" and onRelease unregisters
 * it, so an instance keeps receiving updates until it is released. Updates that arrive while the
 * panel is hidden each add a runnable to pendingRunnables, and onVisibleChanged(true) runs those
 * runnables in arrival order and then clears them. onCellRemove runs removeCallback when the
 * container has no cells left or holds only a "DefaultFeedsBottomView" cell.
 */
package com.taobao.homeai.liquid_ext.plugin;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.StateListener;
import app.support.TangramContainer;

public class BottomPanelPlugin extends AbstractCellListener {
    private boolean visible = false;
    /**
     * Work deferred until the panel is visible; it is filled only by queueRemoveCell and emptied
     * either after running on visibility or on release.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();
    private Runnable removeCallback;

    public BottomPanelPlugin() {
        // stateListener is already assigned here because instance field initializers run before
        // the constructor body, whatever their textual position in the class.
        StateHubManager.getInstance().registerListener("BottomPanel", "notReadItem", stateListener);
    }

    public void setRemoveCallback(Runnable removeCallback) {
        this.removeCallback = removeCallback;
    }

    public StateListener stateListener = new StateListener() {
        @Override
        public void onStateUpdate(String key, Object value) {
            if ("notReadItem".equalsIgnoreCase(key)) {
                // Updates received while the panel is visible are dropped, not queued.
                if (visible) {
                    return;
                }
                if (value != null && value instanceof JSONObject) {
                    JSONObject object = (JSONObject) value;
                    String id = object.getString("id");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    queueRemoveCell(id);
                }
            }

        }
    };

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        this.visible = visible;
        if (this.visible) {
            if (pendingRunnables.size() > 0) {
                // Runs in queue order; nothing removes duplicates, so the same id queued twice
                // refreshes twice.
                for (Runnable runnable : pendingRunnables) {
                    runnable.run();
                }
                // Cleared after running so a later visibility change does not replay the same
                // refreshes.
                pendingRunnables.clear();
            }
        }
    }

    @Override
    public void onCellRemove(BaseCell cell) {
        super.onCellRemove(cell);
        TangramContainer container = getLayoutContainer();
        if (container != null) {
            // No cells left, or only the default bottom view: notify the callback
            if (container.getCells() == null || container.getCells().size() == 0 || (container.getCells().size() == 1 && TextUtils.equals(container.getCells().get(0).k.d(), "DefaultFeedsBottomView"))) {
                if (removeCallback != null) {
                    removeCallback.run();
                }
            }
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        StateHubManager.getInstance().unregisterListener("BottomPanel", "notReadItem", stateListener);
        // Queued refreshes are discarded here without running.
        pendingRunnables.clear();
        removeCallback = null;
    }


    private void queueRemoveCell(@NonNull final String cellId) {
        pendingRunnables.add(new Runnable() {
            @Override
            public void run() {
                // The container is looked up when the runnable runs, not when it is queued, so it
                // reflects the cells present at that moment.
                TangramContainer layoutContainer = getLayoutContainer();
                if (layoutContainer == null || layoutContainer.getCells() == null) {
                    return;
                }

                List<BaseCell> cells = layoutContainer.getCells();
                for (BaseCell cell : cells) {
                    if (cell.l == null) {
                        continue;
                    }
                    String idStr = cell.l.getString("id");
                    // Case-insensitive match; a null id from cell.l never matches, and the break
                    // means only the first matching cell is refreshed.
                    if (cellId.equalsIgnoreCase(idStr)) {
                        layoutContainer.refreshCell(cell);
                        break;
                    }
                }

            }
        });
    }
}
