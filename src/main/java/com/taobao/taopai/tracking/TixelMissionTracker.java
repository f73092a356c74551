/*
 * Turns action start, finish and record calls into TrackerModel reports for one mission.
 * publishUsability fills each model with mission, document and device data and serializes it with
 * fastjson. It sends the JSON at once through the wrapped tracker as a "Tixel" event and, in
 * debuggable apps, as a local broadcast. It also posts the model to a subject on the main thread.
 * Once three seconds pass with no newer model, the last model is enriched with performance, face
 * and render statistics and sent a second time the same way. Face and render statistics are
 * gathered only when enabled.
 */
package com.taobao.taopai.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.tracker.Batteries;
import com.taobao.taopai.business.bean.tracker.Cpu;
import com.taobao.taopai.business.bean.tracker.Memory;
import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.Render;
import com.taobao.taopai.business.bean.tracker.SubRender;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.bean.tracker.Usability;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.FaceCollector;
import com.taobao.taopai.business.session.MissionSession;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.tracking.ErrorCodeMapper;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.NleUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.support.Logger6;

/**
 * need set face enable or effect enable
 * <pre>
 *      sdk = this
 *      sdk.setFaceEnabled(true)//enable
 *      sdk.setEffectEnabled(true)//enable
 * </pre>
 * need start and success for a action, if failed should finish it as failed
 * <pre>
 *      sdk.startAction("init")
 *      try{
 *          sdk.succeedAction("init")
 *      }catch(e){
 *          sdk.finishAction("init", false, e)
 *      }
 * </pre>
 */

public class TixelMissionTracker extends UsabilityTracker {

    private MissionSession mission;
    private PerformanceMonitor performanceMonitor;
    private boolean faceEnabled = false;
    private boolean effectEnabled = false;
    /**
     * A synchronized map, so start times can be written and read from several threads. Entries are
     * not removed on finish, so finishing an action twice times both finishes from the same start.
     */
    private Map<String, Long> startTimes = Collections.synchronizedMap(new HashMap<>());

    private LocalBroadcastManager broadcastManager;
    private final BaseTracker tracker;
    public static final String TAG = "TixelMission";
    private boolean debugEnabled;
    private final Handler mainHandler;

    /**
     * The session must be a MissionSession or the cast throws. The constructing thread needs a
     * looper, because PerformanceMonitor creates a plain Handler.
     */
    public TixelMissionTracker(EditSession session, BaseTracker tracker) {
        TixelMissionTracker that = this;
        this.tracker = tracker;
        this.mission = (MissionSession) session;

        performanceMonitor = new PerformanceMonitor(mission);
        Context context = mission.getContext();

        this.debugEnabled = isDebuggable(context);
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.mainHandler = new Handler(Looper.getMainLooper());

        usabilitySubject = PublishSubject.create();
        // debounce passes on only the latest model after three seconds without a newer one, so a
        // burst of actions yields one enriched report. An error anywhere in the chain ends this
        // subscription; after that, only the immediate sends in publishUsability still happen.
        usabilitySubject
                .debounce(3, TimeUnit.SECONDS)
                .flatMapSingle(model -> this.buildModel(model))
                .subscribe(
                        (model) -> that.sendModel(tracker, model),
                        (err) -> TixelMissionTracker.logError(err)
                );

        this.deviceLevel = TixelMissionTracker.safeDeviceScore();
    }

    /**
     * Single.zip emits only after all three sources succeed. A face or render collector that never
     * calls back therefore holds the enriched report back.
     */
    private SingleSource<TrackerModel> buildModel(TrackerModel usability) throws Exception {
        return Single.zip(
                collectPerformance(),
                collectFace(),
                collectEffect(),
                (performance, face, effect) -> {
                    usability.performance = performance;

                    Render render = new Render();
                    SubRender process = new SubRender(effect.frames, effect.bucket4);
                    SubRender beauty = new SubRender(effect.frames, effect.bucket0);
                    SubRender filter = new SubRender(effect.frames, effect.bucket3);
                    SubRender faceDetection = new SubRender(face.frames, face.totalTime);
                    render.process = process;
                    render.beauty = beauty;
                    render.filter = filter;
                    render.faceDetection = faceDetection;
                    usability.render = render;
                    // The action record was already sent by publishUsability, so it is cleared
                    // here. This second report carries performance and render data along with the
                    // mission fields.
                    usability.usability = null;
                    return usability;
                }
        );
    }

    private void sendModel(BaseTracker tracker, TrackerModel usability) throws Exception {
        String data = JSON.toJSONString(usability);
        Logger6.e(TAG, data);
        // Sent as one key/value pair: key "data", with the JSON text as the value.
        tracker.event("Tixel", "data", data);
        this.broadcastStats(data);
    }

    private static void logError(Throwable err) throws Exception {
        Logger6.error(TAG, err, "");
    }

    /**
     * enables collecting face detection statistics
     */
    @Override
    public void setFaceEnabled(boolean enabled) {
        this.faceEnabled = enabled;
    }

    /**
     * enables collecting effect statistics
     */
    @Override
    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }


    /**
     * need start and success for a action, if failed should finish it as failed
     * <pre>
     *      sdk.startAction("init")
     *      try{
     *          sdk.succeedAction("init")
     *      }catch(e){
     *          sdk.finishAction("init", false, e)
     *      }
     * </pre>
     */
    @Override
    public void startAction(String action) {
        // The stored time lets finishAction compute the duration; starting the same action again
        // resets it.
        startTimes.put(action, SystemClock.elapsedRealtime());
        Usability usability = new Usability();
        usability.action = action;
        usability.status = "start";
        publishUsability(usability);
    }

    /**
     * same as finishAction(action, true, null)
     */
    @Override
    public void succeedAction(String action) {
        finishAction(action, true, null);
    }

    /**
     * report a succeeded action with result params
     */
    @Override
    public void reportAction(String action, Map<String, Object> params) {
        finishAction(action, true, null, params);
    }

    /**
     * finish action
     */
    @Override
    public void finishAction(String action, boolean success, Throwable throwable) {
        finishAction(action, success, throwable, null);
    }

    public void finishAction(String action, boolean success, Throwable throwable, Map<String, Object> params) {
        // An action with no recorded start is timed from 0, so its time is the whole
        // elapsedRealtime. Example: start at 10000 ms and finish at 12500 ms gives time "2.5"
        // seconds.
        long startTime = startTimes.get(action) == null ? 0 : startTimes.get(action);
        long storage = SystemClock.elapsedRealtime() - startTime;

        Usability usability = new Usability();
        usability.action = action;
        usability.status = success ? "succeed" : "failed";
        usability.time = String.valueOf((float) storage / 1000);
        // Error fields are filled only when a throwable is given. A failed status with a null
        // throwable carries no error codes.
        if (throwable != null) {
            usability.errorCode = ErrorCodeMapper.getUnifiedErrorCode(throwable);
            usability.sErrorCode = ErrorCodeMapper.getPlatformErrorCode(throwable);
            usability.errorDesc = ErrorCodeMapper.getErrorMessage(throwable);
        }

        if (params != null) {
            usability.result.putAll(params);
        }
        publishUsability(usability);
    }

    /**
     * same as recordAction(action,null)
     */
    @Override
    public void endAction(String action) {
        recordAction(action, (String) null);
    }

    @Override
    public void recordAction(String action, String extra) {
        Usability usability = new Usability();
        usability.action = action;
        // The extra string goes into the time field, and no status is set, unlike in startAction
        // and finishAction.
        usability.time = extra;
        publishUsability(usability);
    }

    /**
     * Synchronized, so models are built and sent one at a time.
     */
    private synchronized void publishUsability(@NonNull final Usability usability) {
        TrackerModel model_ = new TrackerModel();
        model_.usability = usability;
        model_.bizInfo = mission.getBizInfo();
        TixelDocument document = mission.getProject().getDocument();
        model_.fileSource = resolveFileSource(document);
        model_.mediaType = resolveMediaType(document);
        model_.missionId = mission.getMission().id;
        SubMission subMission = mission.getSubMission();
        if (subMission != null) {
            model_.missionType = subMission.getType();
        }

        // the document is attached only for export and import actions
        boolean shouldAttachDocument = isExportOrImport(usability.action);

        model_.subMissionId = String.valueOf(mission.getMission().getSubMissionId());
        model_.deviceLevel = this.deviceLevel;
        // Only "export" and "import" actions carry the full document; a null action gets none.
        model_.document = shouldAttachDocument ? document : null;

        String data = JSON.toJSONString(model_);
        Logger6.e(TAG, data);
        tracker.event("Tixel", "data", data);
        this.broadcastStats(data);

        final TrackerModel model = model_;
        // onNext is posted to the main thread, so the subject receives items from one thread only,
        // in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                usabilitySubject.onNext(model);
            }
        });
    }

    private void broadcastStats(String json) {
        // Runs only when the app's ApplicationInfo has FLAG_DEBUGGABLE set.
        if (this.debugEnabled) {
            Intent intent = new Intent("com.taobao.taopai.ACTION_DEBUG_STATISTICS");
            intent.putExtra(Intent.EXTRA_TEXT, json);
            this.broadcastManager.sendBroadcast(intent);
        }
    }

    private Single<Performance> collectPerformance() {
        TixelMissionTracker that = this;
        return Single.create(emitter -> {
            that.fetchPerformance(emitter);
        });
    }

    private void fetchPerformance(SingleEmitter emitter) throws Exception {
        // The callback runs on PerformanceMonitor's AsyncTask thread at least 350 ms after this
        // call: the 150 ms delay plus the 200 ms CPU sampling.
        performanceMonitor.collectAsync((info) -> {
            TixelMissionTracker.fillPerformance(emitter, info);
        });
    }

    /**
     * Copies the sampled values into the Performance bean: memory in megabytes, battery percent
     * and CPU percent.
     */
    private static void fillPerformance(SingleEmitter emitter, PerformanceMonitor.PerformanceInfo info) {
        Memory memory = new Memory();
        memory.appUsage = info.memoryMb;
        memory.increment = info.memoryIncrement;

        Batteries batteries = new Batteries();
        batteries.remain = info.batteryRemain;

        Cpu cpu = new Cpu();
        cpu.use = info.cpuUsage;

        Performance performance = new Performance();
        performance.memory = memory;
        performance.batteries = batteries;
        performance.cpu = cpu;
        emitter.onSuccess(performance);
    }

    private Single<FaceCollector.FaceStats> collectFace() {
        TixelMissionTracker that = this;
        return Single.create(emitter -> {
            that.fetchFace(emitter);
        });
    }

    private void fetchFace(SingleEmitter emitter) throws Exception {
        // When face collection is disabled, an empty FaceStats is emitted at once, so the zip is
        // not held up.
        if (!this.faceEnabled) {
            emitter.onSuccess(new FaceCollector.FaceStats());
            return;
        }
        mission.getFaceCollector().collect((stats) -> {
            TixelMissionTracker.deliverFace(emitter, stats);
        });
    }

    private static void deliverFace(SingleEmitter emitter, FaceCollector.FaceStats statitics) {
        emitter.onSuccess(statitics);
    }

    private Single<CompositorCollector.RenderStats> collectEffect() {
        TixelMissionTracker that = this;
        return Single.create(emitter -> {
            that.fetchEffect(emitter);
        });
    }

    private void fetchEffect(SingleEmitter emitter) throws Exception {
        if (!this.effectEnabled) {
            emitter.onSuccess(new CompositorCollector.RenderStats());
            return;
        }
        // The Single succeeds with the first stats delivered to this listener; RxJava ignores
        // later deliveries to the same emitter.
        mission.getCompositorCollector().addListener((stats) -> {
            TixelMissionTracker.deliverEffect(emitter, stats);
        });
    }

    private static void deliverEffect(SingleEmitter emitter, CompositorCollector.RenderStats statitics) {
        emitter.onSuccess(statitics);
    }

    private static boolean isDebuggable(Context context) {
        return (0 < (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    private final PublishSubject<TrackerModel> usabilitySubject;

    /**
     * Device score read once at construction.
     */
    private final int deviceLevel;

    private static int safeDeviceScore() {
        // Any Throwable from the score lookup yields 0, so construction does not fail here.
        try {
            return TixelMissionTracker.readDeviceScore();
        } catch (Throwable t) {
            return 0;
        }
    }
    private static int readDeviceScore() throws Throwable {
        return com.ali.alihadeviceevaluator.b.a().g().a;
    }

    private static boolean isExportOrImport(String action) {
        if (null != action) {
            switch (action) {
                case "export":
                case "import":
                    return true;
            }
        }
        return false;
    }

    /**
     * @param document NotNull
     * @return of {"record", "import", null}
     */
    @Nullable
    private String resolveFileSource(@NonNull Document document) {
        String value;
        VideoTrack track = NleUtils.getVideoTrack(document);
        if (null != track) { //video
            // With a video track, an empty original path counts as recorded; any other path counts
            // as imported.
            value = (TextUtils.isEmpty(track.getOriginalPath())) ? "record" : "import";
        } else {
            ImageTrack it = NleUtils.findTrack(document.getDocumentElement(), ImageTrack.class);
            // Without a video track, an image track with an empty original path counts as
            // recorded. Example: an image with an original path, or no image track at all, falls
            // to the last rule. That rule gives null for the RECORE sub mission and "import"
            // otherwise.
            if (null != it && TextUtils.isEmpty(it.getOriginalPath())) { //image
                value = "record";
            } else {
                value = (SubMission.RECORE == mission.getSubMission()) ? null : "import";
            }
        }
        return value;
    }

    /**
     * @param document NotNull
     * @return of {"video", "image", "unknown"}
     */
    @NonNull
    private String resolveMediaType(@NonNull Document document) {
        // The session usage hint takes priority. Only UNSPECIFIED yields null, which logs, sends
        // an UNSPECIFIED_SESSION_USAGE warning, and falls back to checking for a video track.
        String value = resolveUsageHint();
        if (null != value) {
            return value;
        } else {
            Logger6.d(TAG, "unspecified usage hint");
            tracker.warn("UNSPECIFIED_SESSION_USAGE");
        }
        String mediaType;
        VideoTrack vt = NleUtils.getVideoTrack(document);
        if (null != vt) {
            mediaType = "video";
        } else {
            mediaType = "image";
        }
        return mediaType;
    }

    @Nullable
    private String resolveUsageHint() {
        SessionUsage sessionUsage = mission.getUsage();
        String value = null;
        switch (sessionUsage) {
            case UNSPECIFIED:
                break;
            case IMAGE_CAPTURE:
            case IMAGE_EDIT:
            case IMAGE_PREVIEW:
                value = "image";
                break;
            case VIDEO_IMPORT:
            case VIDEO_CAPTURE:
            case VIDEO_EDIT:
            case VIDEO_PREVIEW:
            case VIDEO_EXPORT:
                value = "video";
                break;
            // Usage values not listed above map to "unknown".
            default:
                value = "unknown";
                break;
        }
        return value;
    }
}
