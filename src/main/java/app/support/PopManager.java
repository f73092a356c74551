/*
 * Keeps at most one pop current. enqueue shows a new DescWeexController and pushes the previous
 * current onto a pending queue. When the new pop fires its show listener, every queued pop that is
 * still alive is dismissed. Pops are held through WeakReferences, so a pop that has been collected
 * is skipped rather than dismissed. A single shared instance comes from getInstance.
 */
package app.support;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.pop.DescWeexController;
import com.taobao.homeai.pop.PopLayer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class PopManager {
    
    public static transient volatile IpChange $ipChange;
    private static final PopManager instance = new PopManager();
    private WeakReference<DescWeexController> current;
    /**
     * Pops replaced by a newer current but not yet dismissed. The queue is drained only from a
     * show callback.
     */
    private Queue<WeakReference<DescWeexController>> pendingQueue = new LinkedList<>();

    public static void flushManager(PopManager manager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ltb/dbe;)V", new Object[]{manager});
        } else {
            manager.dismissQueued();
        }
    }

    public static PopManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopManager) ipChange.ipc$dispatch("a.()Ltb/dbe;", new Object[0]);
        }
        return instance;
    }

    public void enqueue(DescWeexController layer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/pop/a;)V", new Object[]{this, layer});
        } else if (this.current != null && this.current.get() != null && this.current.get().equals(layer)) {
            return;
        } else {
            // The old current is queued before the field is overwritten, so the new pop's show
            // callback can dismiss it.
            if (this.current != null) {
                this.pendingQueue.offer(this.current);
            }
            this.current = new WeakReference<>(layer);
            // once the new pop reports back, the ones it replaced are dismissed
            layer.setOnShowListener(new PopLayer.OnShowListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onShow(@NonNull PopLayer popLayer) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/pop/b;)V", new Object[]{this, popLayer});
                        return;
                    }
                    // Drains the whole queue, including entries added by other enqueue calls
                    // before this show fired.
                    PopManager.flushManager(PopManager.this);
                }
            });
            layer.show();
        }
    }

    private void dismissQueued() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Polling empties the queue, even for references already cleared; dismiss(false) runs once
        // for each pop still reachable.
        for (WeakReference<DescWeexController> ref = this.pendingQueue.poll(); ref != null; ref = this.pendingQueue.poll()) {
            DescWeexController layer = ref.get();
            if (layer != null) {
                layer.dismiss(false);
            }
        }
    }
}
