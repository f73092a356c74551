/*
 * Dispatches IPC messages on their what code, first reading a start token and app id from the data
 * bundle, or from an empty bundle when none is attached. Code 1 records the app id together with
 * the task id found for the start token. Code 2 refreshes app information, either directly or on
 * the idle executor. Code 203 appends reported stage data to a file on external storage, on an
 * idle thread, only when a marker file exists. The remaining codes forward an app id, a process
 * message, or an open URI with params to container and helper classes.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("unused")
public class ServerIpcCommonHandler implements IpcMessageHandler {

    /**
     * Empty fallback so getLong and getString below yield 0 and null instead of throwing when no
     * data is attached.
     */
    private final Bundle defaultData = new Bundle();

    @Override
    public void handleMessage(IpcMessage data) {
        Message msg = data.bizMsg;
        Bundle bundle = msg.getData();
        if (bundle == null) {
            bundle = defaultData;
        }
        // Both values are read for every code, although only code 1 uses the start token.
        long startToken = bundle.getLong("startToken");
        String appId = bundle.getString("appId");
        switch (msg.what) {
            case 1:
                Bundle startParams = BundleUtils.getParcelable(bundle, "startParams");
                // The default is the main process; only a _sub_process entry whose string form
                // parses as true (case-insensitively, e.g. "TRUE") switches it to a sub-process.
                boolean isMainProcess = true;
                if (startParams != null) {
                    Object subProcess = startParams.get("_sub_process");
                    if (subProcess != null) {
                        isMainProcess = !Boolean.parseBoolean(subProcess.toString());
                    }
                }

                if (!isMainProcess) {
                    // For a sub-process start, the container helper is also called with the
                    // application context before the task mapping is recorded.
                    com.alibaba.triver.container.a_2.a().a(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                            7500L);
                }

                // When no task matches, findTaskId returns -1, and that value is passed on
                // unchanged.
                com.alibaba.triver.container.a_2.a(appId, findTaskId(startToken));

                break;
            case 2:
                com.alibaba.triver.container.a_2.a().a(appId, false);
                startParams = BundleUtils.getParcelable(bundle, "startParams");

                // While the optimization switch is not closed, the resource helper runs only for a
                // non-empty app id with start params. Otherwise a fallback block is scheduled on
                // the idle executor, and only when the helper check returns false.
                if (!OrangeConfig2.isAppInfoUpdateOptimizationClosed()) {
                    if (!TextUtils.isEmpty(appId) && startParams != null) {
                        new com.alibaba.triver.resource.a_2(appId, startParams).a();
                    }
                } else {
                    if (!com.alibaba.triver.a_2.c()) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                            @Override
                            public void run() {
                                com.alibaba.triver.appinfo.core.b.b();
                                com.alibaba.triver.a_2.a(true);
                                // One start time is taken and the same value is passed to both
                                // info centres.
                                long startTime = CommonUtils.m();
                                com.alibaba.triver.appinfo.core.b.a(startTime);
                                PluginInfoCenter.a(startTime);
                            }
                        });
                    }
                }
                break;
            case 102:
                com.alibaba.triver.container.a_2.a().b(appId);
                break;
            case 101:
                com.alibaba.triver.container.a_2.a().a(appId);
                break;
            case 105:
                com.alibaba.triver.container.a_2.a().a(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), bundle.getBundle("processMessage"));
                break;
            case 103:
                // Either value may be null if the sender left it out; both are passed on as they
                // are.
                Uri openUri = bundle.getParcelable("openUri");
                Bundle openParams = bundle.getBundle("openParams");
                com.alibaba.triver.a_2.a(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), openUri, openParams);
                break;
            case 203:
                reportStage(bundle);
                break;
            case 202:
                com.alibaba.triver.container.a_2.d(appId);
                break;
        }
    }

    /**
     * Prefers the running task id stored on the app record for this token. Without one, it scans
     * running tasks for the first whose top activity class name equals the record's activity
     * class. It returns -1 when there is no record or activity class, no ActivityManager, or no
     * match.
     */
    private int findTaskId(long startToken) {
        RVAppRecord appRecord = RVMain.getAppRecord(startToken);
        if (appRecord != null && appRecord.getActivityClz() != null) {
            if(appRecord.getRunningTaskInfo() != null) {
                return appRecord.getRunningTaskInfo().id;
            }
            final String activityCls = appRecord.getActivityClz().getName();
            ActivityManager activityManager = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return -1;
            }
            // Integer.MAX_VALUE asks for as many tasks as the system will report.
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo info : taskList) {
                if (info.topActivity != null) {
                    if (TextUtils.equals(activityCls, info.topActivity.getClassName())) {
                        return info.id;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 日志上报采集模块对接
     */
    private void reportStage(final Bundle bundle) {
        // Returns before scheduling any work when there is no stage to report. The write itself
        // runs later on the idle executor, so the IPC caller never waits on file I/O.
        if (bundle == null || !bundle.containsKey("stage")) {
            return;
        }

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reporting is opt-in: without this marker file on the device, nothing is
                    // written.
                    File file = new File("/data/local/tmp/.apm_online");
                    if(!file.exists()) {
                        return;
                    }

                    String stage = bundle.getString("stage");
                    String extra = bundle.getString("extra");
                    if (TextUtils.isEmpty(stage)) {
                        return;
                    }
                    // Malformed stage text throws into the outer catch, which only logs the error,
                    // so that record is dropped.
                    JSONArray stageArray = JSON.parseArray(stage);
                    JSONObject extraObj = TextUtils.isEmpty(stage) ? null : JSON.parseObject(extra);

                    // 协议格式
                    JSONObject data = new JSONObject();
                    data.put("type", "Triver");
                    data.put("stage", stageArray);
                    data.put("extra", extraObj);
                    data.put("url", "");
                    data.put("pageName", "");

                    // Records go to an APM_ONLINE file inside a directory on external storage; the
                    // directory and file are created on first use.
                    File tmqFile = new File(Environment.getExternalStorageDirectory(), "com.taobao.taobao");
                    if (!tmqFile.exists()) {
                        tmqFile.mkdirs();
                    }
                    File saveFile = new File(tmqFile, "APM_ONLINE");
                    // If creating the file fails, the exists check below skips the write, so the
                    // record is lost but nothing is thrown.
                    if (!saveFile.exists()) {
                        try {
                            saveFile.createNewFile();
                        } catch (IOException e) {
                            RVLogger.e("Triver:ServerIpcCommonHandler", "log2TMQ error", e);
                        }
                    }

                    if (saveFile.exists()) {
                        FileOutputStream out = null;
                        try {
                            // Append mode keeps earlier records. Each record is written between
                            // two line separators, so consecutive records end up separated by a
                            // blank line.
                            out = new FileOutputStream(saveFile, true);
                            String lineSeparator = System.getProperty("line.separator");
                            out.write(lineSeparator.getBytes());
                            out.write(data.toString().getBytes());
                            out.write(lineSeparator.getBytes());
                            out.flush();
                        } catch (FileNotFoundException e) {
                            RVLogger.e("Triver:ServerIpcCommonHandler", "log2TMQ error", e);
                        } catch (IOException e) {
                            RVLogger.e("Triver:ServerIpcCommonHandler", "log2TMQ error", e);
                        } finally {
                            // Closing happens in finally so the stream is released even when a
                            // write fails; a failure while closing is only logged as a warning.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    RVLogger.w(Log.getStackTraceString(e));
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    RVLogger.e("Triver:ServerIpcCommonHandler", "log2TMQ error", e);
                }
            }
        });
    }
}
