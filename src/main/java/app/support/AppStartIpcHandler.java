/*
 * Handles IPC messages that either tear down this process or start an app from parcelled start
 * data. Code 201 exits all nodes and the IPC service known to AppNodeRegistry, then kills the
 * current process. Code 204 reads app info, URL, start token and start params from the bundle and
 * hands them to the extension created for an extension point, but only when the app info is an
 * AppModel. Any other code is ignored.
 */
package app.support;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.ariver.resource.api.models.AppModel;

@SuppressWarnings("unused")
public class AppStartIpcHandler implements IpcMessageHandler {

    /**
     * Empty fallback so the lookups below return null or 0 instead of failing when the message
     * carries no data.
     */
    private final Bundle defaultData = new Bundle();

    @Override
    public void handleMessage(IpcMessage data) {
        Message msg = data.bizMsg;
        Bundle bundle = msg.getData();
        if (bundle == null) {
            bundle = defaultData;
        }
        switch (msg.what) {
            case 201:
                // Exit runs first so nodes and the service get a chance to shut down before the
                // process disappears.
                AppNodeRegistry.exitAll();
                android.os.Process.killProcess(ProcessUtils.getPid());
                break;
            case 204:
                Parcelable appInfo = bundle.getParcelable("appInfo");
                String url = bundle.getString("url");
                long startToken = bundle.getLong("startToken");
                Bundle startParams = bundle.getBundle("startParams");
                // A missing appInfo, or one of another type, skips the start silently.
                if (appInfo instanceof AppModel) {
                    ExtensionPoint.as(com.alibaba.triver.point.c.class).create().a(url, startToken, (AppModel)appInfo, startParams);
                }
                break;
        }
    }
}
