/*
 * Turns an incoming Intent into an edit session, hands it to a VideoMergeDispatcher, and acts as
 * the dispatcher's MergeListener. Each progress, success or error callback is rebroadcast locally
 * with action "video_merge" and a merge_state extra: 2 for progress, 4 for success and 0 for
 * error, with the state set to 1 at start. Success and error also record the outcome in static
 * fields and call the completion callback, so the owner learns that the merge is over.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionFactory;
import com.taobao.taopai.business.session.SessionParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频后处理：
 * 1. 运行VideoExport
 * 2. 处理中间状态
 */
public class VideoMergeController implements MergeListener {
    /**
     * Static, so the last state and output path are shared by every controller instance in the
     * process.
     */
    @VideoMergeState
    private static int state = 1;
    private static String outputPath;
    private final Context context;
    private final VideoMergeDispatcher dispatcher;
    private final MergeCompleteCallback completeCallback;

    public VideoMergeController(Context context, MergeCompleteCallback callback) {
        this.context = context;
        this.completeCallback = callback;
        dispatcher = VideoMergeDispatcher.create(context);
    }

    public void start(Intent intent) {
        // A null intent is reported through onError, which also broadcasts state 0 and fires the
        // completion callback.
        if (null == intent) {
            onError(new IllegalArgumentException("intent is null"));
            return;
        }
        state = 1;
        SessionBootstrap bootstrap = SessionFactory.createSession(context, intent, (Bundle) null);
        // applyQueryParams reads the uri field of this extra directly, so a start intent without a
        // TaopaiParams extra fails with a NullPointerException.
        TaopaiParams taopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        bootstrap.setParams(new SessionParams(taopaiParams));
        EditSession editSession = bootstrap.createEditSession();

        applyQueryParams(editSession, taopaiParams);
        dispatcher.dispatch(bootstrap, editSession, taopaiParams, this);
    }

    public void cancel() {
        dispatcher.cancel();
    }

    @Override
    public void onProgress(float progress) {
        // Progress leaves the static state field unchanged; only the broadcast carries state 2.
        Intent intent = buildStateIntent(2);
        intent.putExtra("merge_progress", progress);
        broadcast(intent);
    }

    @Override
    public void onSuccess(String filePath) {
        state = 4;
        outputPath = filePath;
        Intent intent = buildStateIntent(4);
        intent.putExtra("output_path", filePath);
        broadcast(intent);
        completeCallback.onCompleteMerge();
    }

    @Override
    public void onError(Exception e) {
        state = 0;
        Intent intent = buildStateIntent(0);
        intent.putExtra("err_msg", e.getMessage());
        broadcast(intent);
        completeCallback.onCompleteMerge();
    }

    private Intent buildStateIntent(@VideoMergeState int state) {
        Intent intent = new Intent();
        intent.setAction("video_merge");
        intent.putExtra("merge_state", state);
        return intent;
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void applyQueryParams(EditSession session, TaopaiParams taopaiParams) {
        // Each query parameter of the entry uri becomes one map entry, and for a repeated key
        // getQueryParameter returns the first value; for example, "?a=1&b=2" gives {a=1, b=2}. An
        // empty or null uri leaves the session's query params untouched.
        if (!TextUtils.isEmpty(taopaiParams.uri)) {
            Uri uri = Uri.parse(taopaiParams.uri);
            Map<String, String> params = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
            session.setQueryParams(params);
        }
    }

    interface MergeCompleteCallback {
        void onCompleteMerge();
    }
}
