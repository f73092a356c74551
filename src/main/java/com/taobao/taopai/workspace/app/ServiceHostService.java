package com.taobao.taopai.workspace.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.publish.PublishManagerService;

/**
 * Hosts the engine's long-lived services in the app process. A bind with the publish action gets
 * the PublishManagerService, made on the main thread when the first client binds.
 */
public class ServiceHostService extends Service {

    public static final String ACTION_BIND_PUBLISH_MANAGER = "com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER";

    private PublishManagerService publishManager;

    public static com.uploader.export.e getUploaderManager() {
        return com.uploader.export.i.a();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!ACTION_BIND_PUBLISH_MANAGER.equals(intent.getAction())) {
            return null;
        }
        if (publishManager == null) {
            publishManager = new PublishManagerService(this, getUploaderManager(), PublishTracker.TRACKER);
        }
        return publishManager;
    }

    @Override
    public void onDestroy() {
        if (publishManager != null) {
            publishManager.close();
            publishManager = null;
        }
        super.onDestroy();
    }
}
