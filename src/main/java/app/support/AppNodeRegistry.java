/*
 * Holds weak references to app nodes and one IPC client service in static state, so a later
 * exitAll call can exit every node still reachable and then stop the service, without the registry
 * itself keeping any of them from being garbage-collected.
 */
package app.support;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.triver.ipc.client.IpcMsgClientService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppNodeRegistry {

    /**
     * Grows with each registration; entries whose node was collected just yield null and are
     * skipped in exitAll.
     */
    private static List<WeakReference<AppNode>> appNodes = new ArrayList<>();
    /**
     * Only the latest registered service is kept, and a null argument leaves the previous one in
     * place.
     */
    private static WeakReference<IpcMsgClientService> ipcService = null;

    public static void registerAppNode(AppNode appNode) {
        if (appNode != null) {
            appNodes.add(new WeakReference<>(appNode));
        }
    }

    public static void registerIpcService(IpcMsgClientService ipcService) {
        if (ipcService != null) {
            AppNodeRegistry.ipcService = new WeakReference<>(ipcService);
        }
    }

    public static void exitAll() {
        // Each node's exit failure is swallowed so one failing node cannot stop the remaining
        // exits or the service stop below.
        for (WeakReference<AppNode> appNodeWeakReference : appNodes) {
            if (appNodeWeakReference != null) {
                try {
                    if (appNodeWeakReference.get() != null) {
                        appNodeWeakReference.get().exit();
                    }
                } catch (Exception e) {
                }
            }
        }

        try {
            if (ipcService != null && ipcService.get() != null) {
                ipcService.get().stopSelf();
            }
        } catch (Exception e) {
        }
    }

}
