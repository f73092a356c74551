package com.taobao.taopai.business.videomerge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 视频后处理
 */
public class VideoMergeService extends Service {
    public static final String ACTION_CANCEL_ASYNC_MERGE = "com.taobao.taopai.CANCEL_ASYNC_MERGE";

    private VideoMergeController merger;
    private AsyncMergeReceiver mergeReceiver;
    private int activeMerges;

    /**
     * Each start command ensures the cancel receiver is registered before the merge starts, so a cancel
     * broadcast can reach the merger once export runs. The receiver is unregistered only in
     * onMergeFinished.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        registerCancelReceiver();
        activeMerges++;
        startMerge(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void startMerge(final Intent intent) {
        merger = new VideoMergeController(this, this::onMergeFinished);
        merger.start(intent);
    }

    /**
     * Runs after the controller reports success or error. Once no merge is still running, it
     * unregisters the cancel receiver before the service stops itself.
     */
    private void onMergeFinished() {
        if (--activeMerges > 0) {
            return;
        }
        unregisterCancelReceiver();
        stopSelf();
    }

    private void registerCancelReceiver() {
        if (mergeReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CANCEL_ASYNC_MERGE);
        mergeReceiver = new AsyncMergeReceiver();
        LocalBroadcastManager.getInstance(this)
                             .registerReceiver(mergeReceiver, filter);
    }

    private void unregisterCancelReceiver() {
        LocalBroadcastManager.getInstance(this)
                             .unregisterReceiver(mergeReceiver);
        mergeReceiver = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class AsyncMergeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered before startMerge assigns merger, so a cancel can arrive
            // while it is still null.
            if (merger != null) {
                merger.cancel();
            }
        }
    }
}
