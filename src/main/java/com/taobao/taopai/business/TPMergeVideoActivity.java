/*
 * Screen that runs the merge export of the session's project, shows a cover thumbnail and a
 * progress ring over it, and then sends the merged file down one of several finishing paths.
 * onCreate tags the session, builds the views and dispatches the export through
 * VideoMergeDispatcher with this activity as listener, so onProgress, onSuccess and onError arrive
 * here. onSuccess chooses among an upload-and-publish chain, syncUpload, writing a cover and then
 * routing or finishing the session, or uploading the share info. The exportDone and cancelled
 * flags link back and cancel handling to onSuccess. Disposables held in fields are released in
 * onDestroy, and a null shareDisposable lets the retry action subscribe again.
 */
package com.taobao.taopai.business;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.TaopaiTracker;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.VideoUploadHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfoBuilder;
import com.taobao.taopai.business.ut.ActivityUtTracker;
import com.taobao.taopai.business.ut.UtTracker3;
import com.taobao.taopai.business.util.DeviceUtil;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.videomerge.MergeListener;
import com.taobao.taopai.business.videomerge.VideoMergeDispatcher;
import com.taobao.taopai.business.view.ProgressDrawable;
import com.taobao.taopai.tracking.EventSink;
import com.taobao.tixel.api.session.SessionUsage;

import com.uploader.export.c;

import io.reactivex.functions.Consumer;
import app.support.ErrorMessageHelper;
import app.support.LayoutHelper;
import app.support.Logger5;
import app.support.PublishTracker;
import app.support.ServiceLocator2;
import app.support.UploadErrorMapper;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class TPMergeVideoActivity extends BaseActivity implements MergeListener {
    private ImageView thumbnailView;
    private ProgressDrawable progressDrawable;

    /**
     * Kept after startShareFlow so that retryShare can subscribe again to the same
     * cover-then-upload chain.
     */
    private Single<ShareVideoInfo> shareObservable;
    /**
     * Non-null while a share subscription is live. showShareError sets it to null, and that null
     * is what lets retryShare start the chain again.
     */
    private Disposable shareDisposable;

    private Disposable thumbnailDisposable;
    private VideoMergeDispatcher exportPresenter;
    /**
     * Set only after onSuccess passes its cancelled check. Once it is set, back still cancels the
     * presenter but leaves cancelled false.
     */
    private boolean exportDone;
    /**
     * Set by the cancel button, or by back before the export is done. A later onSuccess then only
     * finishes, with no routing or upload.
     */
    private boolean cancelled;
    private EventSink uploadTracker;

    /**
     * Read from the "tp_share_info" intent extra and may be null. When it is null, syncUpload
     * falls back to the base class, and finishWithVideo returns after storing the path.
     */
    private ShareVideoInfo shareInfo;

    @Override
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session is tagged as a merge export before the publish tracker is built from it
        // below.
        session.setSubMission(SubMission.VIDEOMERGE);
        this.session.setUsage(SessionUsage.VIDEO_EXPORT);

        Project project = this.session.getProject();
        this.uploadTracker = new PublishTracker(this.session);
        TPUTUtil.MergeVideo.onEnter(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Intent intent = getIntent();
        shareInfo = (ShareVideoInfo) intent.getSerializableExtra("tp_share_info");

        setContentView(R.layout.tp_activity_video_export);

        findViewById(R.id.preview_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set along with the cancel, so an onSuccess that still arrives only
                // finishes the activity.
                exportPresenter.cancel();
                cancelled = true;
                finish();
            }
        });

        thumbnailView = findViewById(R.id.video_thumbnail_target);
        progressDrawable = new ProgressDrawable(this, R.style.tp_progress_circular);

        ImageView progressView = findViewById(R.id.progress_placeholder);
        progressView.setImageDrawable(progressDrawable);
        // The progress view's layout params are adjusted from the project's width and height and
        // then set back on the view.
        ConstraintLayout.LayoutParams progressLayoutParams = (ConstraintLayout.LayoutParams) progressView.getLayoutParams();
        LayoutHelper.applyAspectRatio(progressLayoutParams, project.getWidth(), project.getHeight());
        progressView.setLayoutParams(progressLayoutParams);

        // Without params there is nothing to export. The error is shown and tracked, and the
        // activity finishes before loadCoverThumbnail runs, since that method reads fields of
        // mTaopaiParams.
        if (!hasTaopaiParams()) {
            Snackbar.make(findViewById(R.id.root_layout), R.string.tp_invalid_session, Snackbar.LENGTH_INDEFINITE).show();
            UtTracker3.TRACKER.onSessionInvalid();
            finish();
            return;
        }

        loadCoverThumbnail();

        // This activity is the listener, so onProgress, onSuccess and onError arrive here.
        exportPresenter = VideoMergeDispatcher.create(this);
        exportPresenter.dispatch(bootstrap, session,
                mTaopaiParams, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtTracker.ACTIVITY_TRACKER.onResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        ActivityUtTracker.ACTIVITY_TRACKER.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops thumbnail and share callbacks from reaching views after the activity is
        // destroyed.
        if (null != thumbnailDisposable) {
            thumbnailDisposable.dispose();
            thumbnailDisposable = null;
        }
        if (null != shareDisposable) {
            shareDisposable.dispose();
            shareDisposable = null;
        }
        super.onDestroy();
    }

    private boolean hasTaopaiParams() {
        return null != mTaopaiParams;
    }

    private void loadCoverThumbnail() {
        // A supplied cover path is loaded straight into the view. Otherwise a thumbnail is
        // rendered from the session and handed to onThumbnailLoaded.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            ServiceLocator2.thumbnailLoader.loadInto(mTaopaiParams.coverImagePath, thumbnailView);
            return;
        }

        thumbnailDisposable = bootstrap.createThumbnailSource(session)
                .subscribe((final Bitmap bitmap, final Throwable e) -> onThumbnailLoaded(bitmap, e));
    }

    private void onThumbnailLoaded(final Bitmap bitmap, final Throwable e) {
        // The field is cleared first so that onKeyDown and onDestroy do not dispose a subscription
        // that has already ended. A failure is only logged and leaves the view without an image.
        thumbnailDisposable = null;
        if (null != e) {
            Logger5.errorWithCause("VideoExportActivity", "thumbnail not created", e);
        } else {
            thumbnailView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is handled here only on API 16 and above, matching the @RequiresApi on onCreate; on
        // older versions the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Setting cancelled makes a late onSuccess just finish instead of routing or
            // uploading.
            if (!exportDone) {
                exportPresenter.cancel();
                cancelled = true;

                // Thumbnail loading is disposed only on this path, where the export has not
                // finished.
                if (null != thumbnailDisposable) {
                    thumbnailDisposable.dispose();
                    thumbnailDisposable = null;
                }
            } else {
                // After the export is done, cancel is still sent to the presenter, but cancelled
                // stays false.
                exportPresenter.cancel();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void finishWithVideo(final String path) {
        mTaopaiParams.videoPath = path;
        //TODO 这里应该如何处理没有shareInfo的情况？
        if (shareInfo == null) {
            return;
        }
        shareInfo.mLocalVideoPath = path;
        // The value from getVideoDuration is divided by 1000 and truncated by the int cast, so
        // 15500 becomes 15.
        shareInfo.mDuration = (int) (ImageUtil.getVideoDuration(path) * 1.0 / 1000);
        // The upload is started first. The return page is then set to EDIT and returnValid is set
        // before finish(), and the completion is tracked last.
        getUploadClient().upload(shareInfo, uploadTracker);

        mTaopaiParams.returnPage = ReturnType.EDIT;
        returnValid = true;
        finish();
        TPUTUtil.MergeVideo.onComplete();
    }

    private void prepareCoverForBizRouter(final String path) {
        // A supplied poster is used as it is when the params allow it and the biz type is not
        // uni-publish. Otherwise a frame from the merged video becomes the cover.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath) && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            routeToBizRouter(path);
            return;
        }

        // The frame grab and save run in doInBackground off the main thread. Their result comes
        // back on the main thread through onPostExecute.
        final File coverFile = ProjectUtil.getCoverFile(this, session.getProject(), false);
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = ImageUtil.getVideoFrame(path, -1L, -1);
                ImageUtil.saveBitmap(coverFile, bitmap);
                return bitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                onCoverCreated(bitmap);
            }

            protected void onCoverCreated(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The cover path is stored before any upload, so the routed bundle carries the new
                // file whether the upload succeeds or fails.
                mTaopaiParams.coverImagePath = coverFile.getAbsolutePath();
                // With syncUploadVideoCover, the route waits for the cover upload to end. Both the
                // success and the failure callbacks route, and only a non-empty string from a
                // successful upload becomes coverImageCdnUrl.
                if (mTaopaiParams.syncUploadVideoCover) {
                    DataService.newInstance()
                            .sendImage(coverFile.getAbsolutePath(), null)
                            .subscribe(new Consumer<c>() {
                                @Override
                                public void accept(final c result) throws Exception {
                                    onCoverUploaded(result);
                                }

                                public void onCoverUploaded(c result) throws Exception {
                                    String url = result.b();
                                    if (!TextUtils.isEmpty(url)) {
                                        mTaopaiParams.coverImageCdnUrl = url;
                                    }
                                    routeToBizRouter(path);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) throws Exception {
                                    onCoverUploadFailed(throwable);
                                }

                                public void onCoverUploadFailed(final Throwable e) throws Exception {
                                    Logger5.error("TaoPai", "error upload cover:" + e.toString());
                                    routeToBizRouter(path);
                                }
                            });
                } else {
                    routeToBizRouter(path);
                }
            }
        };
        task.execute();
    }

    /**
     * The cover steps match prepareCoverForBizRouter, but each path ends in finishSessionWith
     * instead of the router.
     */
    private void prepareCoverForReturnPage(final String path) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath) && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            finishSessionWith(path);
            return;
        }

        final File coverFile = ProjectUtil.getCoverFile(this, session.getProject(), false);
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(final Void... voids) {
                Bitmap bitmap = ImageUtil.getVideoFrame(path, -1L, -1);
                ImageUtil.saveBitmap(coverFile, bitmap);
                return bitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                onCoverCreated(bitmap);
            }

            protected void onCoverCreated(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                mTaopaiParams.coverImagePath = coverFile.getAbsolutePath();
                if (mTaopaiParams.syncUploadVideoCover) {
                    DataService.newInstance()
                            .sendImage(coverFile.getAbsolutePath(), null)
                            .subscribe(new Consumer<c>() {
                                @Override
                                public void accept(final c result) throws Exception {
                                    onCoverUploaded(result);
                                }

                                public void onCoverUploaded(c result) throws Exception {
                                    String url = result.b();
                                    if (!TextUtils.isEmpty(url)) {
                                        mTaopaiParams.coverImageCdnUrl = url;
                                    }
                                    finishSessionWith(path);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) throws Exception {
                                    onCoverUploadFailed(throwable);
                                }

                                public void onCoverUploadFailed(final Throwable e) throws Exception {
                                    Logger5.error("TaoPai", "error upload cover:" + e.toString());
                                    finishSessionWith(path);
                                }
                            });
                } else {
                    finishSessionWith(path);
                }
            }
        };
        task.execute();
    }

    /**
     * The bundle carries the params, the session and the merged video path.
     */
    private void routeToBizRouter(final String path) {
        Bundle bizBundle = new SessionBundle.SessionBuilder()
                .setParams(mTaopaiParams)
                .setSession(session)
                .setVideoPath(path)
                .build();
        // canOpen is called here for its effect; its boolean result is not checked.
        BizRouterManager.getInstance(this).canOpen(bizBundle);
    }

    private void finishSessionWith(final String path) {
        // This builds the same bundle as routeToBizRouter and hands it to the base class's
        // finishSession.
        finishSession(new SessionBundle.SessionBuilder()
                .setParams(mTaopaiParams)
                .setSession(session)
                .setVideoPath(path)
                .build());
    }

    @Override
    public void onProgress(final float progress) {
        // The dispatcher reports export progress here, and the value is passed straight to the
        // ring drawable.
        progressDrawable.setProgress(progress);
    }

    @Override
    public void onSuccess(final String path) {
        // Tracking and draft deletion run before the cancelled check, so both happen even when the
        // user has backed out.
        TaopaiTracker.trackPreviewPage(mTaopaiParams);

        if (getIntent() != null) {
            String draftKey = getIntent().getStringExtra("draftKey");
            if (!TextUtils.isEmpty(draftKey)) {
                DraftService.requestDelete(this, draftKey);
            }
        }

        // A cancelled export stops here, before exportDone is set, so none of the finishing paths
        // below run.
        if (cancelled) {
            finish();
            return;
        }

        exportDone = true;
        // The error text view is hidden before the success path continues.
        findViewById(R.id.video_publish_error).setVisibility(View.GONE);
        mTaopaiParams.videoPath = path;

        // A live workflow (the params' scene) takes the result, unless the router is disabled on
        // this device.
        if (BizRouterManager.getInstance(this).isAlive() && !DeviceUtil.isBizRouterDisabled()) {
            // Example with a live router: syncUpload and syncPublish set and content-platform
            // posting on leads to startShareFlow; syncUpload without publish leads to
            // syncUpload(); without syncUpload, the cover is prepared and then routed.
            if (mTaopaiParams.syncUpload) {
                if (mTaopaiParams.syncPublish && mTaopaiParams.shouldPostToContentPlatform()) {
                    startShareFlow(path);
                } else {
                    syncUpload();
                }
            } else {
                prepareCoverForBizRouter(path);
            }
        } else if (isReturnPage() && !mTaopaiParams.syncUpload) {
            // Without a live router: a return page without syncUpload writes the cover and
            // finishes the session; a return page with syncUpload calls syncUpload(); any other
            // case goes to finishWithVideo.
            prepareCoverForReturnPage(path);
        } else if (isReturnPage()) {
            syncUpload();
        } else {
            finishWithVideo(path);
        }
    }

    @Override
    public void onError(final Exception e) {
        // The error message is shown in the error view and tracked, and the activity stays open.
        String message = ErrorMessageHelper.getErrorMessage(this, e, R.string.tp_media_compose);
        ((TextView) findViewById(R.id.video_publish_error)).setText(message);
        UtTracker3.TRACKER.onExportError(e);
    }

    @Override
    protected void syncUpload() {
        // With share info from the intent, the overload is called with that info, true and the
        // upload tracker. Without it, a warning is logged and the base class's syncUpload runs.
        if (shareInfo != null) {
            syncUpload(shareInfo, true, uploadTracker);
            return;
        }

        Logger5.warn("VideoExportActivity", "no share info");
        super.syncUpload();
    }

    /**
     * Writes the cover file if none is set, then uploads the video and publishes it.
     */
    private void startShareFlow(final String path) {
        // With a cover path already set, that path is passed as the cover and no file is
        // written.
        String coverPath;
        // This is the cover-writing step. It is chained before the upload, so the cover file
        // exists before the upload starts.
        Completable completable;
        if (mTaopaiParams.coverImagePath != null) {
            coverPath = mTaopaiParams.coverImagePath;
            completable = Completable.complete();
        } else {
            File coverFile = ProjectUtil.getCoverFile(TPMergeVideoActivity.this, session.getProject(), false);
            coverPath = coverFile.getAbsolutePath();
            // fromAction defers the frame grab until subscription, so the grab runs again on each
            // retry, because the whole chain is resubscribed.
            completable = Completable.fromAction(() -> writeCoverFile(path, coverFile));
        }

        // Stored so that retryShare can subscribe again to this same cover-then-upload chain.
        shareObservable = completable
                .andThen(VideoUploadHelper.upload(new ShareVideoInfoBuilder()
                        .setParams(mTaopaiParams)
                        .setCoverPath(coverPath)
                        .build(), uploadTracker));
        shareDisposable = shareObservable.subscribe((shareVideoInfo, throwable) -> onShareResult(shareVideoInfo, throwable));
    }

    private static void writeCoverFile(String path, File coverFile) throws Exception {
        Bitmap bitmap = ImageUtil.getVideoFrame(path, -1L, -1);
        ImageUtil.saveBitmap(coverFile, bitmap);
    }

    private void onShareResult(ShareVideoInfo shareVideoInfo, Throwable throwable) {
        // On success a bundle is built with the returned share info; if the router cannot open it,
        // the session finishes with that bundle instead.
        if (null != shareVideoInfo) {
            Bundle bizBundle = new SessionBundle.SessionBuilder()
                    .setParams(mTaopaiParams)
                    .setSession(session)
                    .setShareInfo(shareVideoInfo)
                    .build();
            if (!BizRouterManager.getInstance(TPMergeVideoActivity.this).canOpen(bizBundle)) {
                finishSession(bizBundle);
            }
            Logger5.debugFormat("VideoExportActivity", "video submit: video=%s poster=%s",
                    shareVideoInfo.mLocalVideoPath,
                    shareVideoInfo.mLocalVideoCoverPath);
        } else if (null != throwable) {
            // On failure the error is tracked, logged and shown in a snackbar that has a retry
            // action.
            UtTracker3.TRACKER.onSubmitError(throwable);
            Logger5.errorWithCause("VideoExportActivity", "video submit error", throwable);
            showShareError(throwable);
        }
    }

    private void showShareError(@NonNull final Throwable throwable) {
        // Clearing this field is what lets retryShare pass its null check.
        shareDisposable = null;

        Snackbar.make(findViewById(R.id.root_layout), UploadErrorMapper.getErrorMessageRes(throwable), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.tp_retry, (view) -> retryShare(view)).show();
    }

    private void retryShare(final View anchorView) {
        // The chain is resubscribed only when it exists and no subscription is live, so repeated
        // taps on retry do not start parallel uploads.
        if (null != shareObservable && null == shareDisposable) {
            shareDisposable = shareObservable.subscribe((shareVideoInfo, throwable) -> onShareResult(shareVideoInfo, throwable));
        }
    }
}
