/*
 * Runs one scheduled template task whose action is chosen by the type string in its
 * DinamicX3TaskContext. valid allows the task only when a runtime switch is on and bizId and the
 * template list are non-empty. realExcute builds an engine from the bizId and hands it the
 * templates; for the render type it also registers a listener that passes each finished template
 * back to the engine. Failures are logged and reported rather than thrown. Each method defers to
 * the static $ipChange hook through ipc$dispatch when the hook is set.
 */
package com.taobao.android.tschedule.task;

import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.template.download.f;
import com.taobao.android.tschedule.TScheduleEnvironment;
import com.taobao.android.tschedule.taskcontext.DinamicX3TaskContext;
import com.taobao.tao.log.TLog;

import app.support.DownloadListener;
import app.support.DownloadResult;
import com.taobao.android.launcher.common.SwitchConfig;

public class DinamicX3ScheduleTask extends ScheduleTask<DinamicX3TaskContext> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TS.DX3";

    public DinamicX3ScheduleTask(DinamicX3TaskContext taskContext) {
        super(taskContext);
    }

    @Override // com.taobao.android.tschedule.task.ScheduleTask
    public void realExcute(String str, Object... objArr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // A new engine is built on every call, configured only with the context's bizId.
                final ac engine = new ac(new DXEngineConfig(((DinamicX3TaskContext) this.taskContext).params.bizId));
                String type = ((DinamicX3TaskContext) this.taskContext).type;
                // No case uses the char value 65535, so any type other than "dx3Template" or
                // "dx3Render" leaves c unchanged, and the method returns without doing anything.
                // The hash check only narrows the candidates and equals decides, so a different
                // string with a matching hash still falls through.
                char c = 65535;
                int hashCode = type.hashCode();
                if (hashCode != -1210687339) {
                    if (hashCode == -361093191 && type.equals("dx3Template")) {
                        c = 0;
                    }
                } else if (type.equals("dx3Render")) {
                    c = 1;
                }
                // When c is 0 ("dx3Template"), control skips to the single engine.a(templates)
                // call below. When c is 1 ("dx3Render"), the code makes the same call and then
                // registers the listener. Any other value returns.
                if (c != 0) {
                    if (c == 1) {
                        engine.a(((DinamicX3TaskContext) this.taskContext).params.templates);
                        engine.a(new DownloadListener() {
                            public static transient volatile IpChange $ipChange;

                            public void onNotificationListener(DownloadResult result) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // A result whose finishedTemplates is null is ignored. Each
                                    // listed item is passed to the engine together with the
                                    // context from TScheduleEnvironment.
                                    if (result.finishedTemplates != null) {
                                        for (f item : result.finishedTemplates) {
                                            engine.a(TScheduleEnvironment.getContext(), item);
                                        }
                                        return;
                                    }
                                    return;
                                }
                                ipChange.ipc$dispatch("onNotificationListener.(Ltb/cmj;)V", new Object[]{this, result});
                            }
                        });
                        return;
                    }
                    return;
                }
                engine.a(((DinamicX3TaskContext) this.taskContext).params.templates);
            } catch (Throwable th) {
                TLog.loge("TS.DX3", "execute ScheduleTask error, type=" + ((DinamicX3TaskContext) this.taskContext).type, th);
                UmbrellaTracker.commitFailureStability("downgrade", ((DinamicX3TaskContext) this.taskContext).params.bizId, "1.0", "TSchedule", ((DinamicX3TaskContext) this.taskContext).type, null, "TS_DX3_EXCEPTION", th.getMessage());
            }
        } else {
            ipChange.ipc$dispatch("realExcute.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, str, objArr});
        }
    }

    @Override // com.taobao.android.tschedule.task.ScheduleTask
    public boolean valid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("valid.()Z", new Object[]{this})).booleanValue();
        } else if (((DinamicX3TaskContext) this.taskContext) == null || ((DinamicX3TaskContext) this.taskContext).params == null || !SwitchConfig.get("dinamic3_task_enable", false) || ((DinamicX3TaskContext) this.taskContext).params.bizId == null || ((DinamicX3TaskContext) this.taskContext).params.bizId.isEmpty() || ((DinamicX3TaskContext) this.taskContext).params.templates == null || ((DinamicX3TaskContext) this.taskContext).params.templates.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public static Object ipc$super(DinamicX3ScheduleTask task, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str,
                Integer.valueOf(str.hashCode()), "com/taobao/android/tschedule/task/DinamicX3ScheduleTask"));
    }

    @Override // com.taobao.android.tschedule.task.ScheduleTask
    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isFinished.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override // com.taobao.android.tschedule.task.ScheduleTask
    public boolean cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("cancel.()Z", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
