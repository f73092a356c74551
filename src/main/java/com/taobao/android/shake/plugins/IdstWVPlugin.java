/*
 * Lets web page script start and stop audio content recognition through the WindVane bridge. A
 * start request passes three permission gates before a recording task is made: a quick helper
 * check, a runtime RECORD_AUDIO request, and a trial MediaRecorder setup. A stop request either
 * stops or cancels that task. One AcrRecordTask at a time is kept in taskRecord, and the field is
 * cleared when the task reports a result or error, or when it is stopped or cancelled.
 */
package com.taobao.android.shake.plugins;

import android.content.Context;
import android.media.MediaRecorder;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.android.shake.mrecognizer.util.RecognizerResultHelper;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.tao.Globals;
import com.taobao.tphome.R;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

import org.json.JSONObject;

import tb.AcrRecordTask;
import tb.ShakeLogger;

/**
 * idst的Hybrid插件，给js用的
 */

public class IdstWVPlugin extends WVApiPlugin {

  public static final String PLUGIN_NAME = "IdstWVPlugin";
  private static final String ACT_START_ACR_DETECT = "startACRListening";
  private static final String ACT_STOP_ACR_DETECT = "stopACRListening";

  /**
   * Saved in initialize and passed to each AcrRecordTask, so initialize must run before any start.
   */
  private Context context;
  /**
   * The recording in progress, or null when idle; while it is non-null, doStartRecord refuses new
   * starts.
   */
  private AcrRecordTask taskRecord;

  @Override
  public void initialize(Context context, IWVWebView webView) {
    super.initialize(context, webView);
    this.context = context;
  }

  /**
   * Returns true for every action; unknown actions are ignored and get no callback.
   */
  @Override
  public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
    if (ACT_START_ACR_DETECT.equals(action)) {
      doStartACTDetect(params, callBackContext);
    } else if (ACT_STOP_ACR_DETECT.equals(action)) {
      doStopACTDetect(params, callBackContext);
    }
    return true;
  }

  /**
   * Missing or unparsable params keep outTime at 3000 and leave groupId and bizName null.
   */
  private void doStartACTDetect(String params,
      final WVCallBackContext callBackContext) {
    int outTime = 3000;
    String groupId = null;
    String bizName = null;
    try {
      JSONObject jsonObject = new JSONObject(params);
      outTime = jsonObject.optInt("outTime", outTime);
      // The lowercase key wins. With {"groupId":"g1"} the lookup falls back to the camelCase key
      // and yields "g1". If both keys are absent, the result is an empty string, not null.
      groupId = jsonObject.optString("groupid", jsonObject.optString("groupId"));
      bizName = jsonObject.optString("bizName");
    } catch (Exception e) {
    }

    final int finalOutTime = outTime;
    final String finalGroupId = groupId;
    final String finalBizName = bizName;
    // When this check fails, the page gets a "Permission Fail" error and a toast shows the audio
    // permission tip; no runtime request is made.
    if (!RecognizerResultHelper.checkAudioPermission(true)) {
      callBackContext.error(
          RecognizerResultHelper.buildResult(false, "Permission Fail"));
      TBToast.makeText(Globals.getApplication(),
          Globals.getApplication().getString(R.string.audio_permission_tips)).show();
      ShakeLogger.logError(PLUGIN_NAME + "not auth!");
      return;
    }
    // This request runs even after the check above passes. A denial reports the same "Permission
    // Fail" error.
    PermissionRequester.request(Globals.getApplication(), new String[]{"android.permission.RECORD_AUDIO"})
        .setMessage(Globals.getApplication().getString(R.string.audio_permission_tips))
        .onDenied(new Runnable() {
          @Override
          public void run() {
            callBackContext.error(RecognizerResultHelper.buildResult(false, "Permission Fail"));
            ShakeLogger.logError(PLUGIN_NAME + "not auth!");
          }
        })
        .onGranted(new Runnable() {
          @Override
          public void run() {
            // A granted permission is confirmed by actually preparing a recorder. If that fails,
            // the start is reported as a permission failure.
            if (checkAudioPermissionWithRequestBeforeLevel23()) {
              doStartRecord(finalOutTime, finalGroupId, finalBizName, callBackContext);
            } else {
              callBackContext.error(
                  RecognizerResultHelper.buildResult(false, "Permission Fail"));
              ShakeLogger.logError(PLUGIN_NAME + "not auth!");
            }
          }
        })
        .start();

  }

  /**
   * The cancel flag defaults to true, so missing or unparsable params cancel the recording; only
   * {"cancel":false} takes the stop path.
   */
  private void doStopACTDetect(String params,
      final WVCallBackContext callBackContext) {
    boolean cancel = true;
    try {
      JSONObject jsonObject = new JSONObject(params);
      cancel = jsonObject.optBoolean("cancel", cancel);
    } catch (Exception e) {
    }
    if (cancel) {
      doCancelRecord(callBackContext);
    } else {
      doStopRecord(callBackContext);
    }
  }

  /**
   * Start, stop and cancel share the instance lock, so two overlapping starts cannot both create a
   * task; the second one gets "Already in recording".
   */
  private synchronized void doStartRecord(int outTime, String groupId, String bizName,
      final WVCallBackContext callBackContext) {
    if (taskRecord != null) {
      callBackContext
          .error(RecognizerResultHelper.buildResult(false, "Already in recording"));
      ShakeLogger.logError(PLUGIN_NAME + "already recognizing!");
      return;
    }
    taskRecord = new AcrRecordTask(context, outTime, groupId, bizName, new AcrRecordTask.Callback() {
      @Override
      public void onResult(String data) {
        callBackContext.success(data);
        // Clearing the field allows a later start to create a new task.
        taskRecord = null;
      }

      @Override
      public void onError(String code, String msg) {
        callBackContext.error(RecognizerResultHelper.buildResult(false, msg));
        ShakeLogger.logError(PLUGIN_NAME + "code " + code + " msg " + msg);
        taskRecord = null;
      }
    });
    // 开始录音
    taskRecord.execute();
  }

  /**
   * Reports success even when nothing is recording.
   */
  private synchronized void doStopRecord(final WVCallBackContext callBackContext) {
    if (taskRecord != null) {
      taskRecord.stopRecord();
      taskRecord = null;
    }
    callBackContext.success();
  }

  /**
   * Works like doStopRecord, but calls cancelRecord on the task instead.
   */
  private synchronized void doCancelRecord(final WVCallBackContext callBackContext) {
    if (taskRecord != null) {
      taskRecord.cancelRecord();
      taskRecord = null;
    }
    callBackContext.success();
  }

  /**
   * Returns true only if a microphone recorder can be configured and prepared to write a
   * "micCheck" file in the cache directory. Any exception gives false. The recorder is never
   * started and is released in both cases.
   */
  private boolean checkAudioPermissionWithRequestBeforeLevel23() {
    MediaRecorder myRecorder = null;
    try {
      myRecorder = new MediaRecorder();
      myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
      myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
      myRecorder.setOutputFile(
          new File(Globals.getApplication().getCacheDir(),
              "micCheck").getAbsolutePath());
      myRecorder.prepare();
      return true;
    } catch (Exception e) {
      return false;
    } finally {
      if (myRecorder != null) {
        myRecorder.release();
      }
    }
  }


}
