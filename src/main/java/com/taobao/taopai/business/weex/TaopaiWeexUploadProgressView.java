/*
 * Weex component that shows one upload task as either a progress row or a retry row. It registers
 * with its host as a ProgressListener, receives progress for every TaskModel, and acts only on
 * tasks whose local video path equals its taskKey prop. Based on status and progress, it switches
 * rows, updates the percent and text, and reports results to the JS callback set through
 * uploadCallBack.
 */
package com.taobao.taopai.business.weex;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

/**
 * 淘拍发布进度条模块
 */
public class TaopaiWeexUploadProgressView extends WXComponent<View> implements ProgressListener {

    private TextView status;
    private View root;
    private TextView percent;
    private ProgressBar progressBar;
    private String taskKey;
    private View retry;
    private JSCallback callback;
    /**
     * Obtained at construction. This component is registered with it once its views exist.
     */
    private final UploadProgressHost host;
    private View llRetryRoot;
    private View llUploadingRoot;


    public TaopaiWeexUploadProgressView(WXSDKInstance parent, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
        super(parent, wxvContainer, basicComponentData);
        // The cast requires an UploadProgressHost, or construction throws.
        host = (UploadProgressHost) parent.O();
    }


    @Override
    protected View initComponentHostView(@NonNull final Context context) {

        root = LayoutInflater.from(context).inflate(R.layout.taopai_share_view_weex_progress_view, null, false);
        llUploadingRoot = root.findViewById(R.id.ll_uploading_root);
        llRetryRoot = root.findViewById(R.id.ll_retry_root);
        retry = root.findViewById(R.id.retry);
        progressBar = (ProgressBar) root.findViewById(R.id.pl);
        percent = (TextView) root.findViewById(R.id.percent);
        status = (TextView) root.findViewById(R.id.message);
        // Starts in the uploading row, which any status other than 3 or 4 selects.
        doUpdateViewState(1);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a re-upload of this row's task by local broadcast and shows the
                // uploading row at once, without waiting for the next progress update.
                Intent intent = new Intent("com.taobao.android.taopai.broadcast.reupload");
                intent.putExtra("taskKey", taskKey);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                llRetryRoot.setVisibility(View.GONE);
                llUploadingRoot.setVisibility(View.VISIBLE);
            }
        });
        // Once its views exist the row hears of every task and keeps those of its taskKey.
        host.addProgressListener(this);
        return root;
    }


    @WXComponentProp(name = "taskKey")
    public void setTaskKey(String _taskKey) {
        taskKey = _taskKey;
    }

    @JSMethod(uiThread = false)
    public void uploadCallBack(JSCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the inflated views, so it must not run before initComponentHostView.
     */
    public void update(final TaskModel task) {
        percent.setText(task.progress + "%");
        progressBar.setProgress(task.progress);
        doUpdateViewState(task.status);
        // Status 3 shows the retry row and reports status "0" with the video id. Status 4 only
        // shows the retry row.
        if (task.status == 3) {
            if (callback != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("status", "0");
                params.put("videoId", task.video.videoId);
                callback.invoke(params);
            }
        } else if (task.status == 4) {
        } else {
            status.setTextColor(status.getResources().getColor(R.color.taopai_share_taopai_primary));
            // Below 100 the text reads as uploading. At 100 or more the whole row is hidden and
            // status "1" is reported. Example: progress 100 with status 2 hides the row and
            // invokes the callback.
            if (task.progress == 0) {
                status.setText(R.string.taopai_share_uploading);
            } else if (task.progress < 100) {
                status.setText(R.string.taopai_share_uploading);
            } else {
                root.setVisibility(View.GONE);
                if (callback != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("status", "1");
                    params.put("videoId", task.video.videoId);
                    callback.invoke(params);
                }
            }
        }
    }

    /**
     * Status 3 and 4 show the retry row, and any other value shows the uploading row.
     */
    private void doUpdateViewState(int status) {
        if (status == 3) {
            llRetryRoot.setVisibility(View.VISIBLE);
            llUploadingRoot.setVisibility(View.GONE);
        } else if (status == 4) {
            llRetryRoot.setVisibility(View.VISIBLE);
            llUploadingRoot.setVisibility(View.GONE);
        } else {
            llRetryRoot.setVisibility(View.GONE);
            llUploadingRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void progress(TaskModel task) {
        // Tasks without a video are skipped. TextUtils.equals accepts a null taskKey without
        // throwing.
        if (task != null && task.video != null && TextUtils.equals(taskKey, task.video.mLocalVideoPath)) {
            update(task);
        }
    }
}
