/*
 * Tracks push traces between start and report. startTrace creates a context keyed by a new trace
 * id. appendArgs, commitSuccess and commitTrace look that context up by id and silently do nothing
 * for unknown ids or while the business switch disables tracing. Each context is reported at most
 * once, and commitTrace is the only call that removes it from the map.
 */
package app.support

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor
import com.taobao.taobao.message.monitor.TraceIdGenerator
import java.util.concurrent.ConcurrentHashMap

/**
 * 推送链路追踪工具类
 * 提供开始、提交trace的相关方法
 */
object PushTraceReporter {
    // 错误码
    const val MPMErrorCodePushFetchConvError = "FetchConvError"
    const val MPMErrorCodePushConvRemindOff = "ConvRemindOff"
    const val MPMErrorCodePushDxViewRendFailed = "DxViewRendFailed"

    // 路标
    const val MPMFLRoadPush_Push_NodeBuildModel = "BuildModel"
    const val MPMFLRoadPush_Push_NodeFetchConv = "FetchConv"
    const val MPMFLRoadPush_Push_NodeCheckSwitch = "CheckSwitch"
    const val MPMFLRoadPush_Push_NodeCreateView = "CreateView"
    const val MPMFLRoadPush_Push_NodeShowView = "ShowView"
    const val MPMFLRoadPush_Push_NodeAppPushCenter = "AppPushCenter"

    // 消息参数key
    const val kMPMPushFLArgKeySource = "source"
    const val kMPMPushFLArgKeyFilter = "filter"
    const val kMPMPushFLArgKeyStyle = "style"
    const val kMPMPushFLTraceId = "PushTraceId"
    const val kMPMPushFLArgKeyHitFilter = "hitFilter"

    /**
     * Keyed by trace id; entries are removed only by commitTrace.
     */
    private val activeTraces = ConcurrentHashMap<String, PushTraceContext>()

    @JvmStatic
    private fun generateTraceId(): String {
        return TraceIdGenerator.generateTraceId()
    }

    @JvmStatic
    fun startTrace(args: MutableMap<String, String>): String? {
        val traceId = generateTraceId()
        // When disabled, an id is still returned but nothing is stored, so later calls with that
        // id do nothing even if the switch is turned back on.
        if (isDisabled()) return traceId
        // The caller's args map is kept as is, not copied, so later appends also change the
        // caller's map.
        activeTraces[traceId] = PushTraceContext(
            traceId = traceId,
            linkModuleName = "ModulePush",
            linkRoadName = "RoadPush_Push",
            args = args,
        )
        return traceId
    }

    @JvmStatic
    fun commitSuccess(
        traceId: String?,
        point: String?,
        errorMessage: String?,
        argsAppend: Map<out String, String>?,
    ) {
        if (isDisabled()) return
        if (traceId == null) return
        val context = activeTraces[traceId] ?: return
        // Arguments are merged even when the trace has already been reported.
        argsAppend?.let {
            context.args.putAll(it)
        }
        if (context.reported) return
        // With an error message nothing is reported and reported stays false, which leaves the
        // trace open for commitTrace.
        if (errorMessage == null) {
            // This is set before reporting so that repeated calls log only once; the context still
            // stays in the map.
            context.reported = true
            val content = JSON.toJSONString(context.args)
            MessageLog.e("PushUtility", "${context.linkModuleName}:$point:$content")
            MsgMonitor.commitSuccess(context.linkModuleName, point, content)
        }
    }

    @JvmStatic
    fun commitTrace(
        traceId: String?,
        point: String?,
        errorMessage: String?,
        argsAppend: Map<String, String>?,
        reportLevelCritical: Boolean,
    ) {
        if (isDisabled()) return
        if (traceId == null) return
        val context = activeTraces[traceId] ?: return
        // Arguments are merged before serialization so the appended values appear in this report's
        // content.
        argsAppend?.let { context.args.putAll(it) }
        if (context.reported) return
        context.reported = true
        val content = JSON.toJSONString(context.args)
        if (errorMessage == null) {
            MessageLog.e("PushUtility", "${context.linkModuleName}:$point:$content")
            MsgMonitor.commitSuccess(context.linkModuleName, point, content)
        } else {
            MessageLog.e("PushUtility", "${context.linkModuleName}:$point:$content")
            // errorMessage fills both of the last two arguments.
            MsgMonitor.commitFail(
                context.linkModuleName,
                point,
                content,
                errorMessage,
                errorMessage,
            )
            // Errors from the critical reporter are caught and logged, so the removal below still
            // runs.
            try {
                if (Env.getApplication() != null && reportLevelCritical) {
                    FailureReporter.report(
                        context.linkModuleName,
                        point,
                        null,
                        errorMessage,
                        errorMessage,
                        context.args as MutableMap<String, Any>,
                    )
                }
            } catch (e: Throwable) {
                MessageLog.e("PushUtility", Log.getStackTraceString(e))
            }
        }
        // After removal, any further call with this id is a no-op.
        activeTraces.remove(traceId)
    }

    @JvmStatic
    fun appendArgs(traceId: String?, argsAppend: Map<String, String>?) {
        if (isDisabled()) return
        if (traceId == null) return
        val context = activeTraces[traceId] ?: return
        argsAppend?.let { context.args.putAll(it) }
    }

    @JvmStatic
    fun singleArg(key: String, value: String): Map<String, String> {
        val ret = HashMap<String, String>()
        ret[key] = value
        return ret
    }


    @JvmStatic
    private fun isDisabled(): Boolean {
        // Tracing is off only when the value is exactly "1". The switch is queried on every call,
        // not cached.
        return "1" == ConfigCenterManager.getBusinessConfig("disablePushShowRateV1", "0")
    }
}
