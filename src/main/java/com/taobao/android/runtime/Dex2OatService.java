/*
 * Compiles a dex file in the background by loading it with an output path on an IntentService
 * worker thread. startDex2Oat runs a task that starts this service with the source and output
 * paths as extras. While ready is false it queues that task in pendingTasks instead. The service
 * reads both extras, calls DexFile.loadDex and logs any failure.
 */
package com.taobao.android.runtime;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.taobao.android.dex.interpret.ARTUtils;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.List;

public class Dex2OatService extends IntentService {

    /**
     * Holds start tasks deferred while ready is false, guarded by the class lock that the static
     * synchronized startDex2Oat takes.
     */
    private static List<Runnable> pendingTasks = new ArrayList<Runnable>();

    private static boolean ready;

    /**
     * Computed once per service instance from ARTUtils.setIsDex2oatEnabled(true); when it is
     * false, every intent is ignored.
     */
    private final boolean dex2oatEnabled = ARTUtils.setIsDex2oatEnabled(true);

    public Dex2OatService() {
        // Used to name the worker thread, important only for debugging.
        super("Dex2OatService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!dex2oatEnabled) {
            return;
        }
        if (intent == null) {
            return;
        }

        String sourcePathName = intent.getStringExtra("sourcePathName");
        String outputPathName = intent.getStringExtra("outputPathName");
        try {
            long startMs = System.currentTimeMillis();

            // Loading with an output path writes the optimized output file. The DexFile is closed
            // right away because only that side effect is needed.
            DexFile dexFile = DexFile.loadDex(sourcePathName, outputPathName, 0);
            dexFile.close();

            long stopMs = System.currentTimeMillis();
        } catch (Exception e) {
            String errMsg = "- DexFile loadDex fail: sourcePathName=" + sourcePathName + ", outputPathName=" + outputPathName;
            Log.e("Dex2OatService", errMsg, e);
        }

    }

    static synchronized void startDex2Oat(Context context, String sourcePathName, String outputPathName) {
        if (ready) {
            // AsyncTask.execute runs the start on AsyncTask's serial background executor rather
            // than on the caller's thread.
            AsyncTask.execute(new StartServiceTask(context, sourcePathName, outputPathName));
        } else {
            if (pendingTasks != null) {
                pendingTasks.add(new StartServiceTask(context, sourcePathName, outputPathName));
            }
        }
    }

    private static class StartServiceTask implements Runnable {

        private final Context context;
        private final String sourcePathName;
        private final String outputPathName;

        public StartServiceTask(Context context, String sourcePathName, String outputPathName) {
            this.context = context;
            this.sourcePathName = sourcePathName;
            this.outputPathName = outputPathName;
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent(context, Dex2OatService.class);
                intent.putExtra("sourcePathName", sourcePathName);
                intent.putExtra("outputPathName", outputPathName);
                // The intent reaches onHandleIntent on the service's worker thread. A failure to
                // start is logged with both paths and is not thrown.
                context.startService(intent);
            } catch (Exception e) {
                String errMsg = "- Dex2OatService start fail: sourcePathName=" + sourcePathName + ", outputPathName=" + outputPathName;
                Log.e("Dex2OatService", errMsg, e);
            }
        }

    }

}
