/*
 * Hosts a Weex upload page that shows the upload tasks held by a TaskController and relays their
 * progress to registered listeners. On init it copies the controller's tasks, serializes them as
 * the page's biz data, and registers a callback that holds the activity only weakly. Progress
 * events update the matching TaskModel in the local list, while error and completion events reload
 * the list from the controller; either way the matched model goes to each listener. A local
 * broadcast carrying a task key restarts the matching task, and its receiver is registered on init
 * and resume and dropped on stop.
 */
package com.taobao.taopai.business.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.session.SessionIntents;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.UploadTracker;
import com.taobao.taopai.business.util.PageUrlBuilder;
import com.taobao.taopai.business.weex.ProgressListener;
import com.taobao.taopai.business.weex.UploadPageData;
import com.taobao.taopai.business.weex.UploadProgressHost;
import com.taobao.tphome.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.support.DebugLog;
import tb.AppLog;

public class UploadManagerActivity extends BaseActivity implements
    UploadProgressHost {

  private WeexPageFragment pageFragment;
  private LocalBroadcastManager broadcastManager;
  /**
   * Created together with broadcastManager; a non-null broadcastManager marks the receiver as
   * registered.
   */
  private BroadcastReceiver reuploadReceiver;

  private TaskController taskController;
  private UploadCallback taskCallback;
  /**
   * Local copy of the controller's tasks, matched against callback events by video equality and
   * refilled in place after errors and completions.
   */
  private List<TaskModel> tasks = new ArrayList<>();

  /**
   * Each add or contains call is synchronized on the list; addProgressListener keeps duplicates
   * out.
   */
  private final List<ProgressListener> progressListeners = Collections
      .synchronizedList(new ArrayList<ProgressListener>());


  /**
   * Reaches the activity only through a WeakReference, so each event is dropped once the activity
   * has been collected.
   */
  public static class UploadCallback implements
      com.taobao.taopai.business.module.upload.TaskCallback {

    public WeakReference<UploadManagerActivity> activityRef;

    public UploadCallback(UploadManagerActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onUploadProgress(final ShareVideoInfo video, final int progress) {
      UploadManagerActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.handleProgress(video, progress);
    }

    @Override
    public void onUploadError(final ShareVideoInfo video, final Throwable throwable) {
      UploadManagerActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.handleTaskError(video, throwable);
    }

    @Override
    public void onVideoInfoReady(ShareVideoInfo videoInfo) {
      UploadManagerActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.handleTaskCompleted(videoInfo);
    }

    @Override
    public void onStateChanged(int status) {

    }

  }

  @Override
  public void init() {
    setContentView(R.layout.taopai_weex_root);

    taskController = new TaskController(this);
    // The copy must be filled before buildBizDataJson runs below, because the page data is built
    // from it.
    tasks.addAll(taskController.getTasks());
    taskCallback = new UploadCallback(this);
    taskController.addCallback(taskCallback);

    String url = PageUrlBuilder.getUploadPageUrl(this);
    pageFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this,
        WeexPageFragment.class, url, url, null, buildBizDataJson(), R.id.fl_weex_root);
    pageFragment.setRenderListener(new RenderListener());
    // Also called from onResume; the null check inside makes the second call do nothing until
    // onStop unregisters.
    registerReuploadReceiver();
  }

  /**
   * Returns null when there are no tasks, so the page then gets no biz data; otherwise wraps the
   * controller's conversion in UploadPageData and serializes it with fastjson.
   */
  public String buildBizDataJson() {
    if (tasks == null || tasks.size() == 0) {
      return null;
    }
    UploadPageData data = new UploadPageData();
    data.bizData = taskController.toBizData(tasks);
    return JSON.toJSONString(data);
  }

  @Override
  public Bundle createResult() {
    SessionBundle.SessionBuilder builder = new SessionBundle.SessionBuilder();
    return builder.setParams(mTaopaiParams).setSession(this.session).build();
  }


  @Override
  public void onResume() {
    super.onResume();
    // Re-registers after onStop cleared broadcastManager.
    registerReuploadReceiver();
    UploadTracker.TRACKER.pageAppear(this, this.mTaopaiParams);
  }

  @Override
  public void onPause() {
    super.onPause();
    UploadTracker.TRACKER.pageDisappear(this);
  }


  @Override
  public void onStop() {
    super.onStop();
    taskController.onStop();
    // The receiver lives only while the activity is visible, so reupload broadcasts sent while
    // stopped are not received.
    unregisterReuploadReceiver();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(taskController != null){
      // Detaches the callback so the controller no longer delivers events to this activity.
      taskController.removeCallback(taskCallback);
    }
  }


  @Override
  public void onBackPressed() {
    dismissProgress();
    // Continues to the next step when the session intent asks for it, otherwise finishes the page.
    if (SessionIntents.shouldGoNext(getIntent())) {
      goNext();
    } else {
      finishPage();
    }
  }

  @Override
  public void goToNormalNext() {
    // The normal next step takes the same path as the back key.
    onBackPressed();
  }

  private void handleTaskCompleted(ShareVideoInfo videoInfo) {
    DebugLog.log("onTaskCompleted: ");
    refreshTasks(videoInfo);
  }

  private void handleTaskError(ShareVideoInfo videoInfo,
      Throwable throwable) {
    DebugLog.log("onError: ");
    refreshTasks(videoInfo);
  }

  /**
   * Reloads the list from the controller, then sends the first task whose video equals the event's
   * video to each listener; if none matches, nothing is sent.
   */
  private void refreshTasks(ShareVideoInfo videoInfo) {
    tasks.clear();
    tasks.addAll(taskController.getTasks());
    if (tasks == null) {
      tasks = new ArrayList<>();
    }
    if (tasks != null) {
      for (TaskModel model : tasks) {
        if (model.video.equals(videoInfo)) {
          if (!(progressListeners == null)) {
            for (ProgressListener listener : progressListeners) {
              listener.progress(model);
            }
          }
          return;
        }
      }
    }
  }

  private void handleProgress(final ShareVideoInfo video, final int progress) {
    DebugLog.log("onProgress() called with: video = [" + video + "], progress = ["
        + progress + "]");
    // Progress values -1 and -2 are dropped before any task is touched, so listeners never see
    // them.
    if (progress == -1 || progress == -2) {
      return;
    }
    if (tasks != null) {
      for (TaskModel model : tasks) {
        if (model.video.equals(video)) {
          // For example, progress 40 for video V sets that model's progress to 40, and each
          // listener receives the updated model.
          model.progress = progress;
          if (!(progressListeners == null)) {
            for (ProgressListener listener : progressListeners) {
              listener.progress(model);
            }
          }
          return;
        }
      }
    }
  }

  @Override
  public void addProgressListener(ProgressListener listener) {
    if (listener == null) {
      return;
    }
    // A listener already in the list is not added twice.
    if (!progressListeners.contains(listener)) {
      progressListeners.add(listener);
    }
  }

  public class RenderListener extends WeexPageFragment.a_2 {

    @Override
    public void onException(com.taobao.weex.WXSDKInstance mInstance, String errorCode, String msg) {
      super.onException(mInstance, errorCode, msg);
      AppLog.e("UploadManagerActivity",
          "onException: " + errorCode + "s1" + msg);
    }



  }

  /**
   * Builds a receiver whose key is matched against each task's local video path.
   */
  private void registerReuploadReceiver() {
    if (broadcastManager == null) {
      broadcastManager = LocalBroadcastManager.getInstance(this);
      reuploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // the task key is the local path of the video to upload again
          String taskKey = intent.getStringExtra("taskKey");
          if (tasks != null) {
            for (TaskModel model : tasks) {
              if (TextUtils.equals(taskKey, model.video.mLocalVideoPath)) {
                // Only the first task whose local path equals the key is marked with status 1 and
                // handed back to the controller.
                model.status = 1;
                taskController.reupload(model);
                return;
              }
            }
          }
        }
      };
      broadcastManager.registerReceiver(reuploadReceiver, new IntentFilter(
          "com.taobao.android.taopai.broadcast.reupload"));
    }
  }

  private void unregisterReuploadReceiver() {
    if (broadcastManager != null) {
      broadcastManager.unregisterReceiver(reuploadReceiver);
      // Clearing both fields lets the next register call build and register a fresh receiver.
      reuploadReceiver = null;
      broadcastManager = null;
    }
  }
}
