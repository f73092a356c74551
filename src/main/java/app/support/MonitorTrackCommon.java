/*
 * Builds string dimension maps from pop tracking state and commits them through AppMonitorAdapter;
 * OnePop and ColdLaunchReopen also go to UtTracker. The module-based track methods return on null
 * input or when the module's once-only flag is already set, then set that flag. Most of them skip
 * the commit when the config item has an empty indexID, and otherwise build the map with one of
 * the private trans helpers. The static flags given through the setters are read on each
 * trackOnePop call, so a change affects only later calls and decides which point names get
 * committed.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.track.module.a_2;
import com.alibaba.poplayer.track.module.b;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks pop monitor events.
 */

public class MonitorTrackCommon {

    /**
     * Passed as the first argument of the log calls made when an indexId is empty.
     */
    public static final String tlogTag = "Monitor";

    /**
     * Enables config check fail tracking
     */
    private static boolean configCheckEnabled;
    /**
     * Enables pop process tracking
     */
    private static boolean popProcessTrackEnabled;
    /**
     * Enables pop display tracking
     */
    private static boolean displayTrackEnabled;

    /**
     * Consulted only when popProcessTrackEnabled is false, because trackOnePop returns before
     * reaching the config-check branch otherwise.
     */
    public static void setConfigCheckEnabled(boolean configCheckEnabled){
        MonitorTrackCommon.configCheckEnabled = configCheckEnabled;
    }

    /**
     * When true, trackOnePop commits PopProcess and returns before the config-check and UT paths,
     * committing OnePop only when module.t is "true".
     */
    public static void setPopProcessTrackEnabled(boolean popProcessTrackEnabled) {
        MonitorTrackCommon.popProcessTrackEnabled = popProcessTrackEnabled;
    }

    /**
     * OnePop results
     */
    public static void trackOnePop(e processor) {
        // A set m means trackOnePop, trackPopProcess, trackConfigCheckFail or
        // trackOnePopFromModule already handled this module; returning here keeps each module to
        // one commit.
        if(processor == null || processor.p() == null || processor.p().m){
            return;
        }

        // Track the pop process first when it is enabled
        OnePopModule module = processor.p();
        if(popProcessTrackEnabled){
            // trackPopProcess sets m, and the branch below does not check m again, so OnePop can
            // still be committed for the same module right after.
            trackPopProcess(processor);
        }

        if(popProcessTrackEnabled) {
            // t is the value sent as the viewCreated dimension; any other value, null included,
            // commits nothing more here, and no UtTracker call happens on this path.
            if ("true".equals(module.t)) {
                module.m = true;
                BaseConfigItem configItem = processor.u();
                if (!processor.x() && configItem != null && TextUtils.isEmpty(configItem.indexID)) {
                    com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", configItem.uuid,
                            "MonitorTrackCommon.trackOnePop.indexIdIsEmpty.");
                    return;
                }
                //Default the lose reason when none was set
                if (module.V == null) {
                    module.V = OnePopModule.OnePopLoseReasonCode.other;
                }
                Map<String, String> args = transOnePopDimension(module);
                AppMonitorAdapter.getInstance().commit("OnePop", args, new HashMap<String, Double>());
                com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackOnePop.arg=%s", args);
            }
            // Returns whether or not OnePop was committed, so the config-check branch and the UT
            // track below run only when process tracking is off.
            return;
        }

        if(configCheckEnabled) {
            // A ConfigCheckFail module is sent to its own point instead of OnePop;
            // trackConfigCheckFail sets m, so later trackOnePop calls for it do nothing.
            if (module.V == OnePopModule.OnePopLoseReasonCode.ConfigCheckFail) {
                trackConfigCheckFail(processor);
                return;
            }
        }

        //If popProcessTrackEnabled is not true, all data is uploaded.
        module.m = true;
        // m was set just above, before the indexID guard, so a module rejected for an empty
        // indexID is never retried by later calls.
        BaseConfigItem configItem = processor.u();
        Event event = processor.v();
        // The guard applies only when x() is false and a config item exists; a null config item
        // passes and reaches UtTracker as null.
        if(!processor.x() && configItem != null && TextUtils.isEmpty(configItem.indexID)) {
            com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", configItem.uuid,
                    "MonitorTrackCommon.trackOnePop.indexIdIsEmpty.");
            return;
        }
        //Default the lose reason when none was set
        if(module.V == null) {
            module.V = OnePopModule.OnePopLoseReasonCode.other;
        }
        // Example: a module whose V was null is sent with loseReasonCode "other"; string fields
        // that are null or empty stay as keys with null values.
        Map<String,String> args = transOnePopDimension(module);
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("OnePop", args, new HashMap<String,Double>());
        //UT
        UtTracker.getInstance().track("OnePop", event.curPage, configItem, args);

        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackOnePop.arg=%s", args);
    }

    public static void trackOnePopFromModule(String trackItemSourceName, OnePopModule onePopModule){
        // Takes the module directly, so there is no processor, indexID guard or UT track; an empty
        // source name or an already-set m means no commit.
        if(TextUtils.isEmpty(trackItemSourceName) || onePopModule == null || onePopModule.m){
            return;
        }
        // Marking before building the map stops a second call with the same module from committing
        // again.
        onePopModule.m = true;

        if(onePopModule.V == null) {
            onePopModule.V = OnePopModule.OnePopLoseReasonCode.other;
        }

        Map<String,String> args = transOnePopDimension(onePopModule);
        AppMonitorAdapter.getInstance().commit("OnePop", args, new HashMap<String, Double>());

        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackOnePopFromModule.arg=%s", args);
    }

    public static void trackPopProcess(e processor){
        if(processor == null || processor.p() == null || processor.p().m){
            return;
        }

        OnePopModule onePopModule = processor.p();
        // Setting m here also blocks later trackOnePop and trackConfigCheckFail commits for this
        // module, apart from the OnePop branch trackOnePop runs right after this call.
        onePopModule.m = true;

        BaseConfigItem configItem = processor.u();
        Event event = processor.v();
        if(!processor.x() && configItem != null && TextUtils.isEmpty(configItem.indexID)) {
            com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", configItem.uuid,
                    "MonitorTrackCommon.trackPopProcess.indexIdIsEmpty.");
            return;
        }
        //Default the lose reason when none was set
        if(onePopModule.V == null) {
            onePopModule.V = OnePopModule.OnePopLoseReasonCode.other;
        }
        Map<String,String> args = transOnePopDimension(onePopModule);
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("PopProcess", args, new HashMap<String,Double>());

        // PopProcessTracker.track runs only after a commit; the guard's early return skips it as
        // well.
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackPopProcess.arg=%s", args);

        //PopProcessTracker
        PopProcessTracker.track(processor, event, configItem);
    }

    public static void trackPopDisplay(e processor){
        if(!displayTrackEnabled){
            return;
        }

        // Uses flag n instead of m, so the display commit is independent of the OnePop and
        // PopProcess commits, though it is sent under the PopProcess point name.
        if(processor == null  || processor.p() == null || processor.p().n){
            return;
        }
        OnePopModule onePopModule = processor.p();
        onePopModule.n = true;

        BaseConfigItem configItem = processor.u();
        if(!processor.x() && configItem != null && TextUtils.isEmpty(configItem.indexID)) {
            com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", configItem.uuid,
                    "MonitorTrackCommon.trackPopDisplay.indexIdIsEmpty.");
            return;
        }
        // No lose-reason default is applied here, so a null V is sent as a null loseReasonCode.
        Map<String,String> args = transOnePopDimension(onePopModule);
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("PopProcess", args, new HashMap<String,Double>());
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackPopDisplay.arg=%s", args);
    }

    private static void trackConfigCheckFail(e processor){
        // Any module whose V is not ConfigCheckFail is rejected as well, so the method does
        // nothing outside that case.
        if(processor == null  || processor.p() == null || processor.p().V != OnePopModule.OnePopLoseReasonCode.ConfigCheckFail || processor.p().m){
            return;
        }

        OnePopModule module = processor.p();
        module.m = true;

        BaseConfigItem configItem = processor.u();
        // Stricter than the other guards: a null config item also rejects, and the log then gets
        // an empty string for the uuid; m stays set either way.
        if(configItem == null || TextUtils.isEmpty(configItem.indexID)) {
            com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", configItem == null ? "" : configItem.uuid,
                    "MonitorTrackCommon.trackConfigCheckFail.indexIdIsEmpty.");
            return;
        }

        Map<String,String> args = transOnePopDimension(module);
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("ConfigCheckFail", args, new HashMap<String,Double>());
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackConfigCheckFail.arg=%s", args);
    }

    /**
     * OnePopError results
     */
    public static void trackPopError(e processor) {
        // Uses its own flag o, so an error can be reported for a module whose OnePop was already
        // committed.
        if(processor == null  || processor.p() == null || processor.p().o){
            return;
        }
        OnePopModule onePopModule = processor.p();
        // Without a lose reason there is no errorCode; returning here also keeps
        // transPopErrorDimension from calling name() on null.
        if(onePopModule.V == null){
            return;
        }

        /**
         * invalid popError
         */
        BaseConfigItem configItem = processor.u();
        // This guard ignores x(), so any non-null config item with an empty indexID blocks the
        // report.
        if(configItem != null && TextUtils.isEmpty(configItem.indexID)) {
            com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", configItem.uuid,
                    "MonitorTrackCommon.trackPopError.indexIdIsEmpty.");
            return;
        }

        /**
         * Log normally
         */
        onePopModule.o = true;

        // o is set only after the guard passes, so a call rejected for an empty indexID can be
        // retried and commit later.
        Map<String,String> args = transPopErrorDimension(onePopModule);
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("PopError", args, new HashMap<String,Double>());
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackPopError.arg=%s", args);
    }

    /**
     * JumpLose result
     */
    public static void trackJumpLose(b jumpLoseModule) {
        // M is set before the indexId check, so a rejected jump-lose module is not retried.
        if(jumpLoseModule == null || jumpLoseModule.M){
            return;
        }
        jumpLoseModule.M = true;

        // b is read as the indexId and a as the uuid, matching the keys transBaseDimension writes
        // for those fields.
        if(TextUtils.isEmpty(jumpLoseModule.b)) {
            com.alibaba.poplayer.utils.c.a(tlogTag, "pageLifeCycle", jumpLoseModule.a,
                    "MonitorTrackCommon.trackJumpLose.indexIdIsEmpty.");
            return;
        }

        /**
         * Log normally
         */
        Map<String,String> args = transJumpLoseDimension(jumpLoseModule);
        // transBaseDimension adds no popTimeStamp, unlike addBaseDimensions, so it is added here
        // after the map is built.
        args.put("popTimeStamp", PopLayer.getReference().getCurrentTimeStamp(false) + "");
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("JumpLose", args, new HashMap<String,Double>());
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackJumpLose.arg=%s", args);
    }


    public static void trackColdLaunchReopen(String curPage,
                                      String lastPageUrl,
                                      String lastPage,
                                      long lastRecordTime,
                                      String lastRecordType) {
        // No once-only flag: every call commits and tracks again, with the UT page fixed to
        // "ColdLaunchReopen" and no config item.
        Map<String,String> args = transColdLaunchReopenDimension(
                curPage,
                lastPageUrl,
                lastPage,
                lastRecordTime,
                lastRecordType);
        //AppMonitor
        AppMonitorAdapter.getInstance().commit("ColdLaunchReopen", args, new HashMap<String,Double>());
        //UT
        UtTracker.getInstance().track("ColdLaunchReopen", "ColdLaunchReopen", null, args);
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackColdLaunchReopen.arg=%s", args);
    }


    public static void trackConfigParseTime(long configParseTime){
        Map<String, String> args = new HashMap<>();
        // String.valueOf on a long is never empty, so nullIfEmpty passes it through; 0 is sent as
        // "0".
        args.put("configParseTime", nullIfEmpty(String.valueOf(configParseTime)));
        AppMonitorAdapter.getInstance().commit("ConfigParseTime", args, new HashMap<String,Double>());
        com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.trackConfigParseTime.arg=%s", args);
    }

    /**
     * Fills the caller's map in place with the keys shared by OnePop, PopProcess, ConfigCheckFail
     * and PopError; callers pass a fresh map and use it after the call.
     */
    private static void addBaseDimensions(OnePopModule module, Map<String,String> args){
        if(args == null){
            args = new HashMap<>();
        }
        // All puts share one try, so a throw stops at that key: earlier keys stay, later ones are
        // missing, and the caller still commits the partial map.
        try {
            // These twelve fields are copied as they are, so null or empty values pass through;
            // only the keys from popTimeStamp on get a fallback or nullIfEmpty.
            args.put("uuid", module.b);
            args.put("indexId", module.a);
            args.put("pageName", module.c_3);
            args.put("pageUrl", module.d);
            args.put("triggerEvent", module.e);
            args.put("sceneId", module.f);
            args.put("bizId", module.g);
            args.put("orangeVersion", module.h);
            args.put("embed", module.i);
            args.put("popTraceId", module.j);
            args.put("mainProcess", module.k);
            args.put("abGroupID", module.l);
            // Read at build time rather than from the module, so it records when the map was made.
            args.put("popTimeStamp", String.valueOf(PopLayer.getReference().getCurrentTimeStamp(false)));
            // A null or empty ad, as or ar becomes the literal "none_value", so these three keys
            // are never null.
            args.put("viewRenderType", !TextUtils.isEmpty(module.ad) ? module.ad : "none_value");
            args.put("gradualExposeABBucketId", !TextUtils.isEmpty(module.as) ? module.as : "none_value");
            args.put("nativePopABBucketId", !TextUtils.isEmpty(module.ar) ? module.ar : "none_value");
            args.put("triggerToDisplayCostTime", nullIfEmpty(module.Q));
            args.put("isColdLaunch", nullIfEmpty(String.valueOf(module.ap)));
        } catch(Throwable e){
            com.alibaba.poplayer.utils.c.a("AppMonitorAdapter addBaseDimensions error.", e);
        }

    }

    private static Map<String,String> transOnePopDimension(OnePopModule module) {
        Map<String, String> args = new HashMap<>();
        // A null module is replaced with a fresh OnePopModule, so the map still gets every key,
        // filled from that object's defaults.
        if(module == null){
            module = new OnePopModule();
        }

        // Base keys go in first; none of the names below repeat them, so nothing is overwritten.
        addBaseDimensions(module, args);

        try {
            args.put("startTimeStamp", nullIfEmpty(String.valueOf(module.ae)));
            args.put("configCheckSuccess", nullIfEmpty(module.p));
            args.put("LMCheckSuccess", nullIfEmpty(module.q));
            args.put("crowdCheckSuccess", nullIfEmpty(module.r));
            args.put("mtopCheckSuccess", nullIfEmpty(module.s));
            args.put("viewCreated", nullIfEmpty(module.t));
            args.put("displayed", nullIfEmpty(module.u));
            args.put("continuousDisplayIndex", nullIfEmpty(String.valueOf(module.v)));
            args.put("crowdCheckSuccessReason", nullIfEmpty(module.w));
            args.put("mtopCheckSuccessReason", nullIfEmpty(module.x));
            args.put("mtopCheckTraceId", nullIfEmpty(module.y));

            args.put("configCheckTime", nullIfEmpty(module.z));
            args.put("LMTime", nullIfEmpty(module.A));
            args.put("LMEnqueueWaitTime", nullIfEmpty(module.B));
            args.put("LMEnqueueWaitEachTime", nullIfEmpty(module.C));
            args.put("viewLoadDelayTime", nullIfEmpty(module.D));
            args.put("crowdCheckTime", nullIfEmpty(module.E));
            args.put("preCheckTime", nullIfEmpty(module.F));
            args.put("prepareLoadTime", nullIfEmpty(module.G));
            args.put("loadTime", nullIfEmpty(module.H));
            args.put("invisibleTime", nullIfEmpty(module.I));
            args.put("retainTime", nullIfEmpty(module.J));
            args.put("viewPrepareCostTime", nullIfEmpty(module.K));
            args.put("viewRequestCostTime", nullIfEmpty(module.L));
            args.put("viewLoadMaterialCostTime", nullIfEmpty(module.M));
            args.put("viewMtopCostTime", nullIfEmpty(module.N));
            args.put("increaseTimes", nullIfEmpty(module.S));

            args.put("jumpTimes", nullIfEmpty(String.valueOf(module.a())));
            args.put("jumpUrl", nullIfEmpty(module.b()));

            args.put("finished", nullIfEmpty(module.T));

            // Example: V of ConfigCheckFail sends "ConfigCheckFail"; a null V becomes "" and then
            // null.
            args.put("loseReasonCode", nullIfEmpty(module.V != null ? module.V.name() : ""));
            args.put("loseSubErrorCode", nullIfEmpty(module.W));
            args.put("contentId", nullIfEmpty(module.U));
            // The same value U is written under both contentId and contentID.
            args.put("contentID", nullIfEmpty(module.U));
            args.put("userResult", nullIfEmpty(module.ac));

            args.put("preDealTraceId", nullIfEmpty(module.aa));
            args.put("preDealResult", nullIfEmpty(module.Z));
            args.put("preDealConfigName", nullIfEmpty(module.ab));
            args.put("preDealCostTime", nullIfEmpty(module.O));

            args.put("receiveEventTime", nullIfEmpty(module.P));

            args.put("sdkWaitTime", nullIfEmpty(module.R));
            // An empty at sends null, otherwise its toJSONString() text; if at is null the call
            // throws, the catch logs it and the extras key is missing.
            args.put("extras", nullIfEmpty(!module.at.isEmpty() ? module.at.toJSONString() : ""));
        } catch(Throwable e){
            com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.transOnePopDimension.error.", e);
        }

        return args;
    }

    private static Map<String,String> transPopErrorDimension(OnePopModule module) {
        Map<String, String> args = new HashMap<>();
        if(module == null){
            module = new OnePopModule();
        }

        addBaseDimensions(module, args);

        try{
            args.put("startTimeStamp", nullIfEmpty(String.valueOf(module.ae)));

            // name() would throw on a null V; trackPopError returns earlier in that case.
            args.put("errorCode", nullIfEmpty(module.V.name()));
            args.put("subErrorCode", nullIfEmpty(module.W));
            // Over-long messages keep their first 10240 characters, and the cut is written back
            // into module.X; a 12000-character message keeps characters 0 to 10239.
            if(module.X != null && module.X.length() > 10240){
                module.X = module.X.substring(0, 10240);
            }
            args.put("errorMessage", nullIfEmpty(module.X));
            String errorInfo = module.Y;
            // errorInfo is dropped rather than cut: above 10240 characters it becomes null, and
            // module.Y itself is left unchanged.
            if(errorInfo != null && errorInfo.length() > 10240){
                errorInfo = null;
            }
            args.put("errorInfo", nullIfEmpty(errorInfo));
        } catch(Throwable e){
            com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.transPopErrorDimension.error.", e);
        }

        return args;
    }

    private static Map<String,String> transJumpLoseDimension(b jumpLoseModule){
        Map<String,String> args = new HashMap<>();
        // A null jump-lose module yields an empty map, not default values as in
        // transOnePopDimension.
        if(jumpLoseModule == null){
            return args;
        }
        try {
            args.put("startTimeStamp", nullIfEmpty(String.valueOf(jumpLoseModule.I)));
            //User jump operation page access information
            args.put("jumpTimes", nullIfEmpty(String.valueOf(jumpLoseModule.m)));
            args.put("firstJumpPage", nullIfEmpty(jumpLoseModule.o));
            args.put("firstJumpPageUrl", nullIfEmpty(jumpLoseModule.n));
            args.put("secondJumpPage", nullIfEmpty(jumpLoseModule.q));
            args.put("secondJumpPageUrl", nullIfEmpty(jumpLoseModule.p));
            args.put("thirdJumpPage", nullIfEmpty(jumpLoseModule.s));
            args.put("thirdJumpPageUrl", nullIfEmpty(jumpLoseModule.r));
            args.put("fourthJumpPage", nullIfEmpty(jumpLoseModule.u));
            args.put("fourthJumpPageUrl", nullIfEmpty(jumpLoseModule.t));
            args.put("fifthJumpPage", nullIfEmpty(jumpLoseModule.w));
            args.put("fifthJumpPageUrl", nullIfEmpty(jumpLoseModule.v));
            args.put("sixthJumpPage", nullIfEmpty(jumpLoseModule.y));
            args.put("sixthJumpPageUrl", nullIfEmpty(jumpLoseModule.x));
            args.put("seventhJumpPage", nullIfEmpty(jumpLoseModule.A));
            args.put("seventhJumpPageUrl", nullIfEmpty(jumpLoseModule.z));

            //User dwelling time
            args.put("firstStayDuration", nullIfEmpty(String.valueOf(jumpLoseModule.B)));
            // Six stay durations, B to G, go with the first six of the seven jump pages; the
            // seventh page has no duration key.
            args.put("secondStayDuration", nullIfEmpty(String.valueOf(jumpLoseModule.C)));
            args.put("thirdStayDuration", nullIfEmpty(String.valueOf(jumpLoseModule.D)));
            args.put("fourthStayDuration", nullIfEmpty(String.valueOf(jumpLoseModule.E)));
            args.put("fifthStayDuration", nullIfEmpty(String.valueOf(jumpLoseModule.F)));
            args.put("sixthStayDuration", nullIfEmpty(String.valueOf(jumpLoseModule.G)));

            //Base item
            args.putAll(transBaseDimension((a_2) jumpLoseModule));
        } catch(Throwable e){
            com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.transJumpLoseDimension.error.", e);
        }
        return args;
    }


    private static Map<String,String> transColdLaunchReopenDimension(String curPage,
                                                              String lastPageUrl,
                                                              String lastPage,
                                                              long lastRecordTime,
                                                              String lastRecordType){

        Map<String,String> args = new HashMap<>();
        try {
            args.put("curPage", nullIfEmpty(curPage));
            args.put("lastPageUrl", nullIfEmpty(lastPageUrl));
            args.put("lastPage", nullIfEmpty(lastPage));
            args.put("lastRecordTime", nullIfEmpty(String.valueOf(lastRecordTime)));
            args.put("lastRecordType", nullIfEmpty(lastRecordType));
            // Read at build time; if this throws, the five caller values above are already in the
            // map.
            args.put("popCurTime", nullIfEmpty(String.valueOf(PopLayer.getReference().getCurrentTimeStamp(false))));
        } catch (Throwable e){
            com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.transColdLaunchReopenDimension.error.", e);
        }
        return args;
    }


    /**
     * Every value here passes through nullIfEmpty, unlike addBaseDimensions, and field a is sent
     * as uuid while b is sent as indexId.
     */
    private static Map<String,String> transBaseDimension(a_2 info){
        Map<String,String> args = new HashMap<>();
        if(info == null){
            return args;
        }
        try {
            args.put("uuid", nullIfEmpty(info.a));
            args.put("indexId", nullIfEmpty(info.b));
            args.put("pageName", nullIfEmpty(info.c_3));
            args.put("pageUrl", nullIfEmpty(info.d));
            args.put("triggerEvent", nullIfEmpty(info.e));
            args.put("bizId", nullIfEmpty(info.g));
            args.put("sceneId", nullIfEmpty(info.f));
            args.put("embed", nullIfEmpty(info.i));
            args.put("orangeVersion", nullIfEmpty(info.h));
            args.put("popTraceId", nullIfEmpty(info.j));
            args.put("mainProcess", nullIfEmpty(info.k));
            args.put("abGroupID", nullIfEmpty(info.l));

        } catch(Throwable e){
            com.alibaba.poplayer.utils.c.a("MonitorTrackCommon.transBaseDimension.error.", e);
        }
        return args;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both become null;
     * HashMap accepts null values, so callers keep the key.
     */
    private static String nullIfEmpty(String raw){
        return TextUtils.isEmpty(raw) ? null : raw;
    }
}
