/*
 * Runs up to three stages in a chain: merging the edited project into one video file, uploading
 * it, and publishing it. Each stage's start, progress, completion or error goes to one optional
 * UploadCallback. The Builder or the static create factory fixes which stages run. setPublishData
 * and both session setters must be called before start, because the merge path dereferences
 * params, videoInfo, project and sessionCallback. start launches the first enabled stage, and a
 * finished merge hands over to publish before upload. Merge progress is reported as 0–50 and
 * upload progress as 50–100.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.ShareMainNewActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.PageUrlBuilder;

import com.taobao.tixel.api.media.MediaTask;

import io.reactivex.disposables.Disposable;

import java.io.File;

import app.support.MediaFileHelper;
import app.support.PublishTracker;

/**
 * Merge Upload and Publish Mangaer
 * 视频合成、上传、发布管理器
 */
public class MUPManager implements TaskCallback{
    /**
     * Selects which TaskController publish method startPublish calls; a null value throws
     * NullPointerException at that switch.
     */
    public enum ScenePublish{SENCE_WEITAO, SENCE_GOHI, SENCE_MATERIAL}
    /**
     * startPublish reports its start with UPLOAD; PUBLISH appears only in notifyPublishResult's
     * completion.
     */
    public enum TYPE{MEARGE, UPLOAD, PUBLISH}
    private ScenePublish scenePublish;
    /**
     * Created in the constructor with this as its TaskCallback, so onUploadProgress and
     * onUploadError arrive here.
     */
    private TaskController uploadService;
    /**
     * mergeTask and the two subscriptions stay null until their stage starts and are kept so
     * cancel can stop them.
     */
    private MediaTask mergeTask;
    private Disposable uploadSubscription;
    private Disposable publishSubscription;
    private Project project;
    private AssetManager assets;
    private EditSession sessionStateCallback;
    private SessionBootstrap sessionCallback;
    private TaopaiParams params;
    private ShareVideoInfo videoInfo;
    private UploadCallback callback;
    private final Context context;
    /**
     * Highest merge percentage reported so far; updateMergeProgress drops smaller values so the
     * bar never moves back.
     */
    private int mergeProgress;
    private boolean needMerge;
    private boolean needUpload;
    private boolean needPublish;
    /**
     * When false, startPublish uses TaskController's non-Rx publish calls, so publishSubscription
     * stays null and onPublishFinished is never wired.
     */
    private boolean async;
    private PublishTracker tracker;
    /**
     * A non-empty id makes onMergeComplete delete that draft through DraftService.
     */
    private String draftId;
    /**
     * Every call to it is guarded by a null check, so leaving the callback unset just silences
     * reporting.
     */
    public static interface UploadCallback{
        void onStart(TYPE type);
        void onProgress(TYPE type, int progress);
        void onComplete(TYPE type, ShareVideoInfo videoInfo);
        void onError();
    }

    /**
     * Defaults to no stages, async publishing, the SENCE_WEITAO scene and no draft; scenePublish
     * and draftId have no setter methods and are assigned directly.
     */
    public static class Builder {
        public boolean merge = false;
        public boolean upload = false;
        public boolean publish = false;
        public boolean async = true;
        public ScenePublish scenePublish = ScenePublish.SENCE_WEITAO;
        public String draftId = null;
        public PublishTracker tracker;
        public  Builder withMerge(){
            merge = true;
            return this;
        }

        public  Builder  withUpload() {
            upload = true;
            return this;
        }

        public Builder withPublish(){
            publish = true;
            return this;
        }
        public Builder  sync(){
            async = false;
            return this;
        }
        public Builder withTracker(PublishTracker tracker){
            this.tracker = tracker;
            return this;
        }
        public MUPManager build(Context context){
            return new MUPManager(context, merge, upload, publish, async, scenePublish, draftId, tracker);
        }
    }

    /**
     * Context must be non-null because getAssets is called on it here.
     */
    public MUPManager (Context context, boolean needMerge, boolean needUpload, boolean needPublish,
                        boolean async, ScenePublish scenePublish, String draftId, PublishTracker tracker) {
        this.context = context;
        this.needMerge = needMerge;
        this.needUpload = needUpload;
        this.needPublish = needPublish;
        this.async = async;
        this.scenePublish = scenePublish;
        this.draftId = draftId;
        this.tracker = tracker;
        assets = this.context.getAssets();
        uploadService = new TaskController(context);
        uploadService.setTaskCallback(this);
    }

    public void setSessionCallback(SessionBootstrap callback) {
        sessionCallback = callback;
    }

    public void setSessionStateCallback(EditSession callback) {
        sessionStateCallback = callback;
    }

    public void setPublishData(TaopaiParams params, ShareVideoInfo videoInfo, Project project){
        this.params = params;
        this.videoInfo = videoInfo;
        this.project = project;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first enabled stage starts here. Merge chains onward through onMergeComplete, but a
     * publish or upload started here does not chain to the other. With no stage enabled nothing
     * happens.
     */
    public void start() {
        if (needMerge) {
            startMerge();
        } else if (needPublish) {
            startPublish();
        } else if (needUpload) {
            startUpload();
        }
    }

    /**
     * Does not notify the callback and does not clear the fields.
     */
    public void cancel(){
        if (mergeTask != null){
            mergeTask.cancel();
        }

        if (uploadSubscription != null) {
            uploadSubscription.dispose();
        }

        if (publishSubscription != null) {
            publishSubscription.dispose();
        }
    }

    /**
     * value is the reported progress divided by mergeTask.getProgress(), times 100. For example,
     * 0.3 over 0.6 gives 50, which is sent as 25. A value above 100 is dropped. So is a lower one,
     * such as the NaN that a zero over zero cast to 0 once 0 has been passed.
     */
    private void updateMergeProgress(MediaTask task, int index, float progress) {
        if(mergeTask==null){
            return;
        }
        if (callback != null) {
            int value = (int) ((progress / mergeTask.getProgress()) *100);
            if ((value >= mergeProgress) && (value <= 100)) {
                mergeProgress = value;
                callback.onProgress(TYPE.MEARGE, mergeProgress / 2);
            }
        }
    }

    /**
     * Runs its steps in order: delete the draft, export the file, record the output path, check
     * the network, then start the next stage.
     */
    private void onMergeComplete(MediaTask task, String output) {
        if (!TextUtils.isEmpty(draftId) && !draftId.equals("")){
            DraftService.requestDelete(context, draftId);
        }
        // Without a project the export happens whenever output is non-null; otherwise
        // ProjectUtil.shouldProcessOutput decides.
        boolean deleteSource = (project != null) ? ProjectUtil.shouldProcessOutput(project) : true;
        if((null != output) && deleteSource) {
            File service = new File(output);
            MediaFileHelper.exportMergedVideo(context, service);
        }
        // Both paths are set even when output is null, and params and videoInfo must be non-null
        // here.
        params.videoPath = output;
        videoInfo.mLocalVideoPath = output;
        // When offline, the paths are already recorded but no later stage starts; the callback
        // gets only onError.
        if (!NetworkUtils.isNetworkAvailable(context)){
            if (callback != null){
                callback.onError();
            }
            return;
        }
        // Publish takes precedence, so with both flags set the separate upload stage never starts.
        if (needPublish){
            startPublish();
        } else if (needUpload){
            startUpload();
        } else {
            if (callback != null) {
                callback.onComplete(TYPE.MEARGE, videoInfo);
            }
        }
    }

    private void startMerge() {
        long mergeStreamType = PageUrlBuilder.getMergeStreamType(OrangeConfig.getInstance());
        // On the skip path the source video is handed straight to onMergeComplete. That runs
        // before onStart(MEARGE) below, so the callback sees the next stage's onStart, or a
        // completion, first.
        if(ProjectUtil.canSkipMerge(project, mergeStreamType) && (Build.VERSION.SDK_INT < 29)){
            onMergeComplete(null, ProjectUtil.getSourceVideoPath(project));
        } else {
            // The encode quality is set on the project before the exporter is created from the
            // session.
            project.setVideoEncodeQuality(params.getPublishVideoQuality());
            mergeTask = sessionCallback.createExporter(sessionStateCallback, false);
            // every flag except 0x20000
            mergeTask.setComponentId(-131073);
            // The listeners forward to the public final entry points at the end of the class.
            mergeTask.setProgressListener((task, index, progress) -> onMergeProgress(task, index, progress));
            mergeTask.setStatusListener((task, path) -> onMergeSuccess(task, path));
            mergeTask.setErrorListener((task, error) -> onMergeError(task, error));
            File output = ProjectUtil.getMergeOutputFile(context, project);
            mergeTask.setOutputFile(output);
            mergeTask.start();
        }
        if (callback != null) {
            callback.onStart(TYPE.MEARGE);
        }
        // Reset after the task is started, and also after a skipped merge.
        mergeProgress = 0;
    }

    private void startUpload() {
        // The cast selects which upload overload gets the null callback. The result arrives in
        // onUploadFinished as either info or an error.
        uploadSubscription = VideoUploadHelper.upload(videoInfo, (VideoUploadHelper.UploadCallback) null).subscribe((info, error) -> onUploadFinished(info, error));
        if (callback != null) {
            callback.onStart(TYPE.UPLOAD);
        }
    }

    /**
     * In the sync branches SENCE_GOHI calls the same publish as SENCE_WEITAO. SENCE_MATERIAL sets
     * videoType to 1 before publishing.
     */
    private void startPublish() {
        switch (scenePublish){
            case SENCE_WEITAO:
                if (async){
                    publishSubscription = uploadService.publishAsync(videoInfo).subscribe((info, error) -> onPublishFinished(info, error));
                }else {
                    uploadService.publish(videoInfo,null,tracker);
                }
                break;
            case SENCE_GOHI:
                if (async){
                    publishSubscription = uploadService.publishGohiAsync(videoInfo,tracker).subscribe((info, error) -> onPublishFinished(info, error));
                }else {
                    uploadService.publish(videoInfo,null,tracker);
                }
                break;
            case SENCE_MATERIAL :
                if (async) {
                    publishSubscription = uploadService.publishMaterialAsync(videoInfo,tracker).subscribe((info, error) -> onPublishFinished(info, error));
                } else {
                    videoInfo.videoType = 1;
                    uploadService.publishMaterial(videoInfo ,tracker);
                }
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onStart(TYPE.UPLOAD);
        }
    }

    public void onMergeError(MediaTask task, Throwable tx) {
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Both TaskCallback methods with empty bodies, this one and onStateChanged, ignore their
     * events.
     */
    @Override
    public void onVideoInfoReady(ShareVideoInfo shareVideoInfo) {

    }

    /**
     * A progress of -1 is reported as an error. Any other value maps 0–100 onto 50–100 by integer
     * division; for example, 37 becomes 18 + 50 = 68.
     */
    @Override
    public void onUploadProgress(ShareVideoInfo shareVideoInfo, int progress) {
        if (callback != null) {
            if(progress == -1){
                callback.onError();
                return;
            }
            int value = (progress / 2) + 50;
            callback.onProgress(TYPE.UPLOAD, value);
        }
    }

    @Override
    public void onUploadError(ShareVideoInfo shareVideoInfo, Throwable throwable) {
        if (callback != null){
            callback.onError();
        }
    }

    @Override
    public void onStateChanged(int i) {

    }

    /**
     * A null throwable means success with the returned data, and anything else becomes onError;
     * notifyUploadResult follows the same rule with UPLOAD.
     */
    private void notifyPublishResult(ShareVideoInfo data, Throwable throwable) {
        if(throwable == null){
            if (callback != null){
                callback.onComplete(TYPE.PUBLISH , data);
            }
        }else {
            if (callback != null){
                callback.onError();
            }
        }
    }

    private void notifyUploadResult(ShareVideoInfo data, Throwable throwable) {
        if(throwable == null){
            if (callback != null){
                callback.onComplete(TYPE.UPLOAD , data);
            }
        }else {
            if (callback != null){
                callback.onError();
            }
        }
    }

    /**
     * Chooses stages from the calling activity, params.returnPage.activityClass and the
     * syncPublish and syncUpload flags. Returns null when params is null or no case matches.
     * params.returnPage must be non-null.
     */
    public static MUPManager create(TaopaiParams params, Class activityClass, Context context, PublishTracker tracker) {
        if(params == null){
            return null;
        }
        // When the merge activity is itself the return page, merge is followed by publish if
        // syncPublish is set, otherwise by upload if syncUpload is set.
        if (activityClass == TPMergeVideoActivity.class) {
            if (params.returnPage.activityClass == activityClass) {
                if (params.syncPublish) {
                    return new MUPManager.Builder()
                            .withMerge()
                            .withPublish()
                            .withTracker(tracker)
                            .build(context);
                } else if (params.syncUpload) {
                    return new MUPManager.Builder()
                            .withMerge()
                            .withUpload()
                            .withTracker(tracker)
                            .build(context);
                }
            } else {
                // When it is not the return page, the qianniu detail type only merges, and every
                // other type merges and then publishes with non-Rx calls.
                if (params.isQianniuDetailBizType()){
                    return new MUPManager.Builder()
                            .withMerge()
                            .withTracker(tracker)
                            .build(context);
                }
                return new MUPManager.Builder()
                        .withMerge()
                        .withPublish()
                        .sync()
                        .withTracker(tracker)
                        .build(context);
            }
        } else if (activityClass == ShareMainNewActivity.class) {
            // All three stages are requested only when both sync flags are set; onMergeComplete
            // still runs publish alone.
            if (params.returnPage.activityClass == TPMergeVideoActivity.class) {
                if (params.syncUpload && params.syncPublish) {
                    return new MUPManager.Builder()
                            .withMerge()
                            .withUpload()
                            .withPublish()
                            .withTracker(tracker)
                            .build(context);
                }
            }
        } else {
            // Any other activity that is the return page skips merging, and syncPublish wins over
            // syncUpload.
            if (params.returnPage.activityClass == activityClass){
                if (params.syncPublish) {
                    return new MUPManager.Builder()
                            .withPublish()
                            .withTracker(tracker)
                            .build(context);
                } else if (params.syncUpload) {
                    return new MUPManager.Builder()
                            .withUpload()
                            .withTracker(tracker)
                            .build(context);
                }
            }
        }
        return null;
    }

    /**
     * The four public final methods below are the entry points that the merge listeners and the Rx
     * subscriptions call.
     */
    public final void onMergeProgress(MediaTask task, int i, float v) {
        updateMergeProgress(task,i,v);
    }

    public final void onMergeSuccess(MediaTask task, String output) {
        onMergeComplete(task, output);
    }

    public final void onPublishFinished(ShareVideoInfo data, Throwable throwable) {
        notifyPublishResult(data, throwable);
    }

    public final void onUploadFinished(ShareVideoInfo data, Throwable throwable) {
        notifyUploadResult(data, throwable);
    }
}
