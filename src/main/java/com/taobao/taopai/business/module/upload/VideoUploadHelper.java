/*
 * Publishes a recorded video by uploading the video file and, when info.uploadCover is set, its
 * cover image, then saving the record through DataService. Both uploads write their results into
 * the same ShareVideoInfo and return it, so zip only waits for both of them. uploadObservable then
 * chains the save, which writes videoId into that same object. Progress and stage events go
 * through UploadCallback, and its UploadProgressTracker blends the two streams into one
 * TaskManager figure, while PublishTracker and an optional EventSink record each stage.
 * submitVideo is a separate path: it hands paths and codes to DataService.submitVideo in one call
 * and copies the returned ids and URLs into info.
 */
package com.taobao.taopai.business.module.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.share.PublishResult;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishTracker;
import com.taobao.taopai.tracking.EventSink;
import com.uploader.export.c;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import app.support.Logger5;
import app.support.Mapper;

public class VideoUploadHelper {
    /**
     * One tracker is shared by the video and cover uploads of a single uploadObservable call.
     * It turns both progress streams into one figure for TaskManager.
     */
    public static class UploadProgressTracker implements UploadCallback {
        /**
         * Last percentage seen from each upload. Both start at 0, and coverProgress stays 0 when
         * the cover is skipped, which caps the blended figure at 69.
         */
        int videoProgress;
        int coverProgress;
        private final TaskManager callback;
        ShareVideoInfo info;
        /**
         * May be null; each callback copies it into a local and checks it before use.
         */
        private EventSink listener;

        public UploadProgressTracker(@NonNull TaskManager callback, @NonNull ShareVideoInfo info, EventSink listener) {
            this.callback = callback;
            this.info = info;
            this.listener = listener;
        }

        @Override
        public void onVideoUploadStart() {
            EventSink sink = listener;
            if (sink != null) {
                sink.debug(info.mLocalVideoPath);
            }
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String filePath) {
            Logger5.debug("TaoPai_mj", "视频上传完成 onVideoUploadCompleted: ");
            // Forces the video share to its full weight even if the last progress event was lower.
            videoProgress = 100;
            updateProgress();

            EventSink sink = listener;
            if (sink != null) {
                sink.eventWithParams(info.mLocalVideoPath, filePath, fileId);
            }
        }

        @Override
        public void onVideoProgress(int progress) {
            Logger5.debug("TaoPai_mj", "视频上传进度 progress = [" + progress + "]");
            videoProgress = progress;
            updateProgress();
        }

        @Override
        public void onVideoError(Throwable throwable) {
            Logger5.errorWithCause("TaoPai_mj", "视频上传失败", throwable);
            EventSink sink = listener;
            if (sink != null) {
                sink.debugThrowable(throwable);
            }
        }

        @Override
        public void onCoverUploadStart() {
            EventSink sink = listener;
            if (sink != null) {
                sink.warning(info.mLocalVideoCoverPath);
            }
        }

        @Override
        public void onCoverUploadCompleted(String url) {
            Logger5.debug("TaoPai_mj", "封面上传成功 onCoverUploadCompleted: ");
            coverProgress = 100;
            updateProgress();

            EventSink sink = listener;
            if (sink != null) {
                sink.eventWithValue(info.mLocalVideoCoverPath, url);
            }
        }

        @Override
        public void onCoverProgress(int progress) {
            Logger5.debug("TaoPai_mj", "封面上传进度 progress = [" + progress + "]");
            coverProgress = progress;
            updateProgress();
        }

        @Override
        public void onCoverError2(Throwable throwable) {
            Logger5.errorWithCause("TaoPai_mj", "封面上传失败 onCoverError() called", throwable);
            EventSink sink = listener;
            if (sink != null) {
                sink.warningThrowable(throwable);
            }
        }

        /**
         * Skipped when no TaskManager was given, as in upload(info, sink), which passes null.
         */
        public void notifyProgress(int progress) {
            if (callback != null) {
                callback.reportProgress(info, progress);
            }
        }

        /**
         * Synchronized, so updates from the two uploads are blended one at a time. The pause (-1)
         * and resume (-2) markers skip the weighting. For example, video 50 and cover 0 give (int)
         * 34.5 = 34, and video 100 with cover 0 gives 69.
         */
        private synchronized void updateProgress() {
            if (videoProgress == -1 || videoProgress == -2) {
                notifyProgress(videoProgress);
            } else {
                int pro = (int) (videoProgress * 0.69 + coverProgress * 0.3);//保证封面不为零时，最多不为100%
                Logger5.debugFormat("TaoPai_mj", "updateProgress: %d-%d-%d", videoProgress, coverProgress, pro);
                notifyProgress(pro);
            }
        }
    }

    /**
     * Start methods fire when uploadVideo or uploadCover is called, at assembly time. Completed
     * and error methods fire from the returned Singles, and errors can also arrive through the
     * progress subject.
     */
    public interface UploadCallback {

        void onVideoUploadStart();

        void onVideoProgress(int progress);

        void onCoverUploadCompleted(String url);

        void onVideoUploadCompleted(String fileId, String filePath);

        void onVideoError(Throwable throwable);

        void onCoverUploadStart();

        void onCoverError2(Throwable throwable);

        void onCoverProgress(int progress);
    }

    /**
     * Runs both uploads and emits info once both are done, without saving the record.
     */
    public static Single<ShareVideoInfo> upload(ShareVideoInfo info, UploadCallback callback) {
        return Single.zip(uploadVideo(info, callback), uploadCover(info, callback), (s, s2) -> info);
    }

    /**
     * Uploads and saves the record with no task to report progress to.
     */
    public static Single<ShareVideoInfo> upload(ShareVideoInfo info, EventSink sink) {
        // With a null TaskManager the tracker still logs and forwards to the sink but reports no
        // progress.
        return uploadObservable(null, info, sink);
    }

    /**
     * Both uploads share one tracker, and the zipper only builds the save Single without
     * subscribing to it. flatMap subscribes to the save only after both uploads succeed, so a
     * failed upload means the record is never saved.
     */
    public static Single<ShareVideoInfo> uploadObservable(
        TaskManager callback,
        ShareVideoInfo info,
        EventSink sink) {
        DataService dataService = DataService.newInstance(null);
        UploadProgressTracker tracker = new UploadProgressTracker(callback, info, sink);
        return Single.zip(
            uploadVideo(info, tracker),
            uploadCover(info, tracker),
            (s, s2) -> saveVideoInfo(dataService, info, sink, s, s2))
            .flatMap(s -> toSingle(s));
    }

    /**
     * s and s2 are what the two uploads emitted, which is this same info instance. The hooks run
     * as subscribe, save, map writing videoId, then success, so onSaveVideoSuccess sees the new
     * id.
     */
    private static Single saveVideoInfo(
        DataService dataService,
        ShareVideoInfo info,
        EventSink sink,
        ShareVideoInfo s,
        ShareVideoInfo s2) throws Exception {
        return dataService.saveVideo(info)
            .map(result -> applyVideoId(info, result))
            .doOnSubscribe(disposable -> onSaveVideoStart(info, sink, disposable))
            .doOnError(throwable -> onSaveVideoError(info, sink, throwable))
            .doOnSuccess(shareVideoInfo -> onSaveVideoSuccess(sink, shareVideoInfo));
    }

    /**
     * Mutates and returns the caller's info, so every holder of that object sees the videoId.
     */
    private static ShareVideoInfo applyVideoId(ShareVideoInfo info, VideoSaveResult s) throws Exception {
        info.videoId = s.videoId;
        return info;
    }

    /**
     * Runs at subscription, before the save request goes out.
     */
    private static void onSaveVideoStart(ShareVideoInfo info, EventSink sink, Disposable disposable) throws Exception {
        PublishTracker.TRACKER.onPublishBegin(info, "Weitao");
        if (sink != null) {
            sink.flush();
        }
    }

    private static void onSaveVideoError(ShareVideoInfo info, EventSink sink, Throwable throwable) throws Exception {
        PublishTracker.TRACKER.onPublishFailed(info, "Weitao", throwable);
        if (sink != null) {
            sink.error(throwable);
        }
    }

    private static void onSaveVideoSuccess(EventSink sink, ShareVideoInfo shareVideoInfo) throws Exception {
        PublishTracker.TRACKER.onPublishSucceed(shareVideoInfo, "Weitao");
        if (sink != null) {
            sink.event(shareVideoInfo.videoId);
        }
    }

    /**
     * The progress PublishSubject is subscribed before it is passed to sendVideo, because a
     * PublishSubject delivers only items emitted after subscription. With a null callback,
     * sendVideo receives a null subject. onVideoUploadStart fires now, while the PublishTracker
     * begin event waits for subscription.
     */
    public static Single<ShareVideoInfo> uploadVideo(ShareVideoInfo info, UploadCallback callback) {
        PublishSubject<Integer> subject = null;
        if (callback != null) {
            subject = PublishSubject.create();
            subject.subscribe(
                progress -> {
                    callback.onVideoProgress((Integer) progress);
                }, throwable -> {
                    callback.onVideoError((Throwable) throwable);
                });
        }
        if (null != callback) {
            callback.onVideoUploadStart();
        }
        DataService dataService = DataService.newInstance(null);
        return dataService.sendVideo(info.mLocalVideoPath,
            info.mUploadVideoBizCode,
            subject)
            .map(s -> applyVideoUploadResult(info, s))
            .doOnSubscribe(disposable -> trackVideoUploadStart(info, disposable))
            .doOnSuccess(shareVideoInfo -> onVideoUploadDone(callback, info, shareVideoInfo))
            .doOnError(throwable -> onVideoUploadError(info, callback, throwable));
    }

    private static ShareVideoInfo applyVideoUploadResult(ShareVideoInfo info, c s) throws Exception {
        // The string from a() is parsed as JSON. When the parse yields null, fileId becomes null
        // instead of the upload failing.
        UploadBizResult bizResult = JSON.parseObject(s.a(), UploadBizResult.class);
        info.fileId = bizResult != null ? bizResult.mediaCloudFileId : null;
        info.fileUrl = s.b();
        return info;
    }

    private static void trackVideoUploadStart(ShareVideoInfo info, Disposable disposable) throws Exception {
        PublishTracker.TRACKER.onVideoUploadBegin(info);
    }

    private static void onVideoUploadDone(UploadCallback callback, ShareVideoInfo info, ShareVideoInfo shareVideoInfo)
        throws Exception {
        // Reports the fields just written by applyVideoUploadResult, since map runs before
        // doOnSuccess.
        if (null != callback) {
            callback.onVideoUploadCompleted(shareVideoInfo.fileId, shareVideoInfo.fileUrl);
        }
        PublishTracker.TRACKER.onVideoUploadSucceed(info);
    }

    private static void onVideoUploadError(ShareVideoInfo info, UploadCallback callback, Throwable throwable)
        throws Exception {
        PublishTracker.TRACKER.onVideoUploadFailed(info, throwable);
        if (null != callback) {
            callback.onVideoError(throwable);
        }
    }

    /**
     * Same shape as uploadVideo, but for the cover image.
     */
    private static Single<ShareVideoInfo> uploadCover(ShareVideoInfo info, UploadCallback callback) {
        // When the cover is skipped, no request is made and no callback fires: coverUrl is set to
        // an empty string and info is returned at once.
        if(!info.uploadCover){
            info.coverUrl = "";
            return Single.just(info);
        }
        PublishSubject<Integer> subject = null;
        if (callback != null) {
            subject = PublishSubject.create();
            subject.subscribe(
                progress -> {
                    callback.onCoverProgress((Integer) progress);
                }, throwable -> {
                    callback.onCoverError2((Throwable) throwable);
                });
        }
        // Captured once, so the failure tracker reports the same path that was sent.
        String coverUrl = info.mLocalVideoCoverPath;
        if (null != callback) {
            callback.onCoverUploadStart();
        }
        DataService dataService = DataService.newInstance(null);
        return dataService.sendImage(coverUrl, subject)
            .map(s -> applyCoverUploadResult(info, s))
            .doOnSubscribe(disposable -> trackCoverUploadStart(info, disposable))
            .doOnError(throwable -> onCoverUploadError(info, coverUrl, callback, throwable))
            .doOnSuccess(shareVideoInfo -> onCoverUploadDone(info, callback, shareVideoInfo));
    }

    private static ShareVideoInfo applyCoverUploadResult(ShareVideoInfo info, c s) throws Exception {
        info.coverUrl = s.b();
        return info;
    }

    private static void trackCoverUploadStart(ShareVideoInfo info, Disposable disposable) throws Exception {
        PublishTracker.TRACKER.onCoverUploadBegin(info);
    }

    private static void onCoverUploadError(ShareVideoInfo info, String coverUrl, UploadCallback callback,
        Throwable throwable) throws Exception {
        PublishTracker.TRACKER.onCoverUploadFailed(info, throwable, coverUrl);
        if (null != callback) {
            callback.onCoverError2(throwable);
        }

    }

    private static void onCoverUploadDone(ShareVideoInfo info, UploadCallback callback, ShareVideoInfo shareVideoInfo)
        throws Exception {
        PublishTracker.TRACKER.onCoverUploadSucceed(info);
        if (null != callback) {
            // Passes info.coverUrl, which applyCoverUploadResult set from b() just before.
            callback.onCoverUploadCompleted(info.coverUrl);
        }
    }

    /**
     * Publishes in a single DataService call instead of separate upload and save steps. The cover
     * business type matches the preset in UploadRequest.createImageRequest.
     */
    public static Single<ShareVideoInfo> submitVideo(
        ShareVideoInfo info,
        @Nullable EventSink sink) {
        String videoTitle = info.mTitle;
        // A null or empty title falls back to contentBitCode.
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = info.contentBitCode;
        }
        return new DataService()
            .submitVideo(
                videoTitle,
                info.mLocalVideoPath,
                info.mLocalVideoCoverPath,
                info.mUploadVideoBizCode,
                "m_tb_svideo_preimg",
                info.contentBitCode,
                createVideoProgress(info,sink),
                createCoverProgress(info,sink),
                publishTransformer(info,sink))
            .map(publishResult -> applyPublishResult(info,publishResult));
    }

    /**
     * Overwrites all four result fields on the caller's info and returns that same object.
     */
    private static ShareVideoInfo applyPublishResult(
        ShareVideoInfo info,
        PublishResult result) throws Exception {
        info.fileId = result.fileId;
        info.fileUrl = result.fileUrl;
        info.coverUrl = result.coverUrl;
        info.videoId = result.videoId;
        return info;
    }

    private static Observer<Integer> createVideoProgress(@NonNull ShareVideoInfo info, @Nullable EventSink eventSink) {
        return null;
    }

    private static Observer<Integer> createCoverProgress(@NonNull ShareVideoInfo info, @Nullable EventSink eventSink) {
        return null;
    }

    /**
     * Returns null when there is no sink. Otherwise it returns a mapper that wraps the publish
     * Single with sink hooks.
     */
    private static Mapper<Single<PublishResult>, SingleSource<PublishResult>> publishTransformer(
        @NonNull ShareVideoInfo info,
        @Nullable EventSink eventSink) {
        if (null == eventSink) {
            return null;
        }
        return (single) -> publishSingle(eventSink, single);
    }

    private static SingleSource<PublishResult> publishSingle(EventSink sink, Single<PublishResult> single) {
        // Flushes the sink on subscribe, sends fileId as an event on success, and passes any error
        // to sink.error.
        return single.doOnSubscribe((disposable) -> onPublishSubscribe(sink, disposable))
            .doOnSuccess(v -> onPublishSuccess(sink, v))
            .doOnError(sink::error);
    }

    private static void onPublishSubscribe(EventSink sink, Disposable disposable) throws Exception {
        sink.flush();
    }

    private static void onPublishSuccess(EventSink sink, PublishResult publishResult) throws Exception {
        sink.event(publishResult.fileId);
    }

    /**
     * Raw-typed assignment that lets flatMap accept the untyped Single from saveVideoInfo as a
     * SingleSource of ShareVideoInfo.
     */
    private static SingleSource toSingle(Single rx2Single) {
        SingleSource<ShareVideoInfo> single = rx2Single;
        return single;
    }
}
