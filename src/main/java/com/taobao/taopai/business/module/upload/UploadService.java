/*
 * Started service that uploads a local video, and its cover image if one is given, through
 * DataService and reports the outcome as broadcasts. onStartCommand builds a ShareVideoInfo from
 * the "filePath", "bizcode" and "coverImage" extras and does nothing unless the action, the path
 * and the biz code are all present. startUpload builds one Single per file and zips them, so the
 * results come in the order they were added. It broadcasts video progress, errors, and a
 * JSON-encoded result when the upload completes.
 */
package com.taobao.taopai.business.module.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.uploader.export.c;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.support.Logger5;

public class UploadService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Android may pass a null intent here; it is treated like a missing action.
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        ShareVideoInfo info = new ShareVideoInfo();
        info.mLocalVideoPath = intent.getStringExtra("filePath");
        info.mUploadVideoBizCode = intent.getStringExtra("bizcode");
        info.mLocalVideoCoverPath = intent.getStringExtra("coverImage");


        // Both the path and the biz code are required; the cover is optional.
        if (TextUtils.isEmpty(info.mLocalVideoPath) || TextUtils.isEmpty(info.mUploadVideoBizCode)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Only this one action starts an upload; any other action returns without work.
        switch (action) {
            case "com.taobao.taopai.service.upload.video":
                startUpload(info);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showError(String msg) {
        Logger5.debug("upload_debug", "error");
        Intent successIntent = new Intent("action_upload_error");
        successIntent.putExtra("param_upload_error_msg", msg);
        sendBroadcast(successIntent);
    }

    private void startUpload(ShareVideoInfo info) {
        DataService mDataService = DataService.newInstance(this);
        // The video is always added first, because onStartCommand rejects an empty path before
        // calling this, so it sits at index 0 in the zip result.
        ArrayList<Single<c>> chains = new ArrayList<>(8);
        if (!TextUtils.isEmpty(info.mLocalVideoPath)) {
            final Single<c> videoResultObservable = mDataService.sendVideo(info.mLocalVideoPath, info.mUploadVideoBizCode,
                    new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger5.debug("upload_debug", "onSubscribe");
                        }

                        @Override
                        public void onNext(Integer integer) {
                            onProgress(integer);
                        }

                        private void onProgress(Integer integer) {
                            Logger5.debug("upload_debug", "progress" + integer);
                            // Every video progress value is sent as its own broadcast.
                            Intent successIntent = new Intent("action_upload_progress");
                            successIntent.putExtra("param_upload_progress", integer);
                            sendBroadcast(successIntent);
                        }


                        @Override
                        public void onError(Throwable e) {
                            showError(e.toString());
                        }

                        @Override
                        public void onComplete() {
                            Logger5.debug("upload_debug", "onComplete");
                        }
                    });
            chains.add(videoResultObservable);
        }
        // The cover Single is added only when a cover path is given, and it then becomes index 1.
        if (!TextUtils.isEmpty(info.mLocalVideoCoverPath)) {
            final Single<c> imageResultObservable = mDataService.sendImage(info.mLocalVideoCoverPath,
                    new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            onProgress(integer);
                        }

                        private void onProgress(Integer integer) {
                            // Cover upload progress is not broadcast; only the video's progress
                            // reaches receivers.
                            String.valueOf(integer);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showError(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            chains.add(imageResultObservable);
        }

        // zip waits for every Single and emits once; with a video and a cover, objects has length
        // 2, video first, and it is copied into a c array of size 2.
        Single.zip(chains, new Function<Object[], c[]>() {
            @Override
            public c[] apply(@NonNull Object[] objects) throws Exception {
                int len = objects.length;
                c[] ret = new c[len];
                for (int i = 0; i < len; i++) {
                    ret[i] = (c) objects[i];
                }
                return ret;
            }
        }).subscribe(new Consumer<c[]>() {
            @Override
            public void accept(@NonNull c[] c) throws Exception {
                try {
                    ShareVideoInfo videoInfo = new ShareVideoInfo();
                    // onResults fills videoInfo; false means an error has already been broadcast.
                    if (!onResults(c, videoInfo)) {
                        return;
                    }
                    Intent successIntent = new Intent("action_upload_complete");
                    // Receivers get fileId and coverUrl inside one JSON string extra.
                    successIntent.putExtra("param_upload_result", JSON.toJSONString(videoInfo));
                    sendBroadcast(successIntent);
                } catch (Throwable e) {
                    Logger5.error("UniPublish", e.toString());
                }
            }

            // Returns false when there is no result at all or parsing fails, and nothing more
            // should be broadcast.
            private boolean onResults(c[] results, ShareVideoInfo videoInfo) throws Exception {
                try {
                    if (results.length == 0) {
                        showError("results length = 0");
                        return false;
                    }
                    // The first result's a() output is parsed as JSON into UploadBizResult; if
                    // parsing gives null, fileId is set to an empty string.
                    if (results.length > 0) {
                        c videoResult = results[0];
                        UploadBizResult uploadBizResult = JSON.parseObject(videoResult.a(), UploadBizResult.class);
                        videoInfo.fileId = uploadBizResult != null ? uploadBizResult.mediaCloudFileId : "";
                    }
                    // A second result exists only when a cover was uploaded, so coverUrl is left
                    // unset otherwise.
                    if (results.length >= 2) {
                        c imageResult = results[1];
                        videoInfo.coverUrl = imageResult.b();
                    }
                } catch (Throwable e) {
                    // A parsing failure broadcasts an error and returns false, so no complete
                    // broadcast follows.
                    showError(e.toString());
                    return false;
                }
                return true;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                onFailure(throwable);
            }

            // If any zipped upload fails, the throwable's text is broadcast as the error message.
            private void onFailure(Throwable throwable) throws Exception {
                showError(throwable.toString());
            }
        });
    }
}
