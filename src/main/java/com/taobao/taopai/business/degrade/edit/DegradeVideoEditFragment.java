/*
 * Plays the first video passed in, in a loop, and returns it with a cover image to the host
 * activity when next is tapped. On view creation, a background task grabs a frame from the video
 * and saves it in the "poster" cache directory; next does nothing until that cover path is set. If
 * the video is a content URI, another task first copies it into the "video" cache directory, then
 * continues to onNext with the copied path. onNext can upload the cover first, and on success or
 * failure it sends the video path, the local cover path and any cover CDN URL in a result intent.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.taobao.taopai.business.bizrouter.ControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.taopai.business.util.ThrottledClickListener;
import com.uploader.export.c;

import io.reactivex.functions.Consumer;
import app.support.Logger5;
import app.support.MediaCacheHelper;
import app.support.MediaFileHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for playback completion so it can start the video again, giving a looping preview.
 */
public class DegradeVideoEditFragment extends Fragment implements MediaPlayer.OnCompletionListener {

    private Toolbar mToolbar;
    private VideoView mVideoView;

    /**
     * Only the first entry is played, covered and returned; every method reads index 0 alone.
     */
    private List<VideoInfo> mVideoInfos;
    /**
     * Set by GenerateCoverTask on the main thread; it stays null until then, and while it is null
     * or empty the next button does nothing.
     */
    private String mCoverImagePath;

    /**
     * Read from the "taopai_enter_param" argument; onNext reads syncUploadVideoCover from it and
     * writes coverImageCdnUrl back into it.
     */
    public TaopaiParams mTaopaiParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
        return inflater.inflate(R.layout.degrade_fragment_video_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // The order matters: initVideoView fills mVideoInfos before GenerateCoverTask reads it on
        // its background thread.
        setupToolbar(view);
        initVideoView(view);
        generateVideoCover();
    }

    private void generateVideoCover(){
        new GenerateCoverTask(this).execute();
    }

    private void setupToolbar(View root) {
        mToolbar = root.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // Back navigation finishes the host activity.
        mToolbar.setNavigationOnClickListener((v) -> {
            getActivity().finish();
        });
        View nextView = root.findViewById(R.id.selection_menu_next);
        nextView.setOnClickListener(nextClickListener);
    }

    private final ThrottledClickListener nextClickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick() {
            // Taps are ignored without a cover path, for example while GenerateCoverTask is still
            // running or after it returned null.
            if (TextUtils.isEmpty(mCoverImagePath)) {
                return;
            }
            // content URIs have to be copied to a local file first
            if (mVideoInfos.get(0).getContentUri() != null) {
                // ExportVideoTask later calls onNext with the copied file path, so the upload and
                // result logic are the same on either branch.
                new ExportVideoTask(DegradeVideoEditFragment.this).execute();
                return;
            }
            onNext(mVideoInfos.get(0).getPath());
        }
    };

    /**
     * A non-empty "VIDEO_PATH" argument yields a one-element list; otherwise the list is the
     * "taopai_clip_local_video_info" extra from the activity intent, cast through a raw List.
     */
    private void initVideoView(View view) {
        String path = getArguments().getString("VIDEO_PATH");
        if (!TextUtils.isEmpty(path)) {
            mVideoInfos = new ArrayList<>();
            VideoInfo info = new VideoInfo(path);
            mVideoInfos.add(info);
        } else {
            mVideoInfos = (List) getActivity().getIntent().getSerializableExtra("taopai_clip_local_video_info");
        }

        // With no videos, mVideoView stays null and no playback starts.
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return;
        }

        mVideoView = view.findViewById(R.id.videoView);
        // A content URI takes precedence over the path; the cover and export tasks apply the same
        // rule.
        Uri uri = mVideoInfos.get(0).getContentUri();
        if (uri != null) {
            mVideoView.setVideoURI(uri);
        } else {
            mVideoView.setVideoPath(mVideoInfos.get(0).getPath());
        }
        mVideoView.setOnCompletionListener(this);
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting from the completion callback is what makes playback loop.
        mVideoView.start();
    }

    /**
     * videoURL is a local path here, either the original or the copy made by ExportVideoTask. The
     * cover is uploaded only when syncUploadVideoCover is set, and both the success consumer and
     * the error consumer end in sendResult.
     */
    private void onNext(String videoURL) {
        if (mTaopaiParams.syncUploadVideoCover) {
            DataService dataService = DataService.newInstance();
            dataService.sendImage(mCoverImagePath, null).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onCoverUploaded((c) o);
                }

                public void onCoverUploaded(c result) throws Exception {
                    // An empty string from the result leaves any earlier coverImageCdnUrl
                    // unchanged.
                    final String url = result.b();
                    if (!TextUtils.isEmpty(url)) {
                        mTaopaiParams.coverImageCdnUrl = url;
                    }
                    sendResult(videoURL);
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onCoverUploadFailed((Throwable) o);
                }

                public void onCoverUploadFailed(Throwable e) throws Exception {
                    Logger5.error("TaoPai", "error upload cover:" + e.toString());
                    sendResult(videoURL);
                }
            });
        } else {
            sendResult(videoURL);
        }
    }

    /**
     * "videoURL" and "coverImage" are always put in the intent; "coverUrl" is added only when a
     * CDN URL has been stored in the params. Nothing is sent once the activity is gone.
     */
    private void sendResult(String videoURL) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("videoURL", videoURL);
        intent.putExtra("coverImage", mCoverImagePath);
        if (!TextUtils.isEmpty(mTaopaiParams.coverImageCdnUrl)) {
            intent.putExtra("coverUrl", mTaopaiParams.coverImageCdnUrl);
        }
        activity.setResult(Activity.RESULT_OK, intent);

        ControllerManager controllerManager = ControllerManager.getInstance(activity);
        if (controllerManager != null) {
            controllerManager.dispatchNewIntent(intent);
        }
    }

    /**
     * Copies the first video's content URI into the "video" cache directory off the main thread,
     * then hands the file path to onNext; the weak reference lets the fragment be collected while
     * the copy runs.
     */
    private static class ExportVideoTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> fragmentRef;
        File cacheDir;

        ExportVideoTask(DegradeVideoEditFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            cacheDir = MediaCacheHelper.getPidCacheDir(fragment.getContext(), "video");
        }

        @Override
        protected String doInBackground(Void... params) {
            return exportVideo(params);
        }

        @Override
        protected void onPostExecute(String videoPath) {
            deliverVideo(videoPath);
        }

        protected String exportVideo(Void... params) {
            DegradeVideoEditFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            // Named from the VideoInfo hashCode, so repeated exports of the same object write to
            // one file name.
            File dst = new File(cacheDir, "video" + fragment.mVideoInfos.get(0).hashCode() + ".mp4");
            String dstPath = dst.getAbsolutePath();
            MediaFileHelper.copyUriToFile(fragment.getContext(), fragment.mVideoInfos.get(0).getContentUri(), dst);
            return dstPath;
        }

        protected void deliverVideo(String videoPath) {
            super.onPostExecute(videoPath);
            final DegradeVideoEditFragment fragment = fragmentRef.get();
            // This runs on the main thread; a detached or collected fragment receives nothing, and
            // no result is sent.
            if (null == fragment || fragment.isDetached()) {
                return;
            }
            fragment.onNext(videoPath);
        }
    }

    /**
     * Extracts one frame from the first video, saves it as a JPEG in the "poster" cache directory
     * and stores the path on the fragment.
     */
    private static class GenerateCoverTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> fragmentRef;
        File cacheDir;

        GenerateCoverTask(DegradeVideoEditFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            cacheDir = MediaCacheHelper.getPidCacheDir(fragment.getContext(), "poster");
        }

        @Override
        protected String doInBackground(Void... params) {
            return generateCover(params);
        }

        @Override
        protected void onPostExecute(String path) {
            deliverCover(path);
        }

        protected String generateCover(Void... params) {
            DegradeVideoEditFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached()) {
                return null;
            }
            // Returning null leaves mCoverImagePath null, so the next button stays inert.
            if (fragment.mVideoInfos == null || fragment.mVideoInfos.isEmpty()) {
                return null;
            }

            cacheDir.mkdirs();
            File dst = new File(cacheDir, "cover" + fragment.mVideoInfos.get(0).hashCode() + ".jpg");
            String dstPath = dst.getAbsolutePath();
            Uri uri = fragment.mVideoInfos.get(0).getContentUri();
            Bitmap bitmap;
            if (uri != null) {
                // The URI branch needs a Context to read the content URI; the remaining arguments
                // are the same in both branches.
                bitmap = ImageUtil.frameFromUri(fragment.getContext(), uri, -1L, -1, 2);
            }else {
                bitmap = ImageUtil.frameFromPath(fragment.mVideoInfos.get(0).getPath(), -1L, -1, 2);
            }
            ImageUtil.saveBitmap(dst, bitmap);
            return dstPath;
        }

        protected void deliverCover(String path) {
            super.onPostExecute(path);
            final DegradeVideoEditFragment fragment = fragmentRef.get();
            if (null == fragment || fragment.isDetached()) {
                return;
            }
            // Assigned on the main thread, the same thread on which the next click handler reads
            // it.
            fragment.mCoverImagePath = path;
        }
    }
}
