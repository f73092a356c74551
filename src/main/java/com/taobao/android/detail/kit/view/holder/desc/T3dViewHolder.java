/*
 * Shows a 3D scene section. The scene file is downloaded once into an external cache folder, then
 * rendered either inline in the section or in a full-screen dialog. buildView starts
 * loadSceneFile. If a cached file named after the URL's last path segment exists, it is shown at
 * once; otherwise a FileDownloadRequest calls back onSuccess or onFailure, and saveSceneFile
 * writes the bytes off the main thread before showing the scene. T3dSurfaceManager holds the one
 * live Detail surface, and each switch between inline and dialog (through MessageHandler) and each
 * pause (event 20027 resumes, 20028 pauses) destroys it before showScene builds a new one.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.component.TBCircularProgress;
import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.event.basic.DynamicEventIdEvent;
import com.taobao.android.detail.sdk.request.FileDownloadRequest;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ThreeDViewModel;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.t3d.T3dGLSurfaceView;
import com.taobao.t3d.detail.Detail;
import com.taobao.taobao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.support.ActionTracker;
import app.support.DetailLogger;

public class T3dViewHolder extends BaseDescHolder implements MtopCallback, EventSubscriber {
    /**
     * Progress texts shared by the inline spinner and the dialog spinner.
     */
    private static String loadingText = "素材加载中...";
    private static String failureText = "检查网络重试";
    private static String SCENE_LOADED_ACTION = "tb3dvf.detail.scene.loaded";
    /**
     * The mode values are also used as codes: saveSceneFile returns MODE_FULLSCREEN to mean the
     * write succeeded.
     */
    private static int MODE_DIALOG = 2;
    private static int MODE_FULLSCREEN = 1;
    /**
     * This field is static, so its value is shared by every T3dViewHolder in the process. Resume
     * reads it to rebuild the scene where it was last shown.
     */
    private static int displayMode = MODE_FULLSCREEN;
    /**
     * Set by event 20028 and cleared by event 20027. A resume event does nothing unless a pause
     * came first.
     */
    private boolean paused = false;
    private T3dSurfaceManager surfaceManager;
    private DetailListener listener;
    private TextView openButton;
    private LinearLayout bottomBar;
    private View mainView;
    private RelativeLayout hintLayout;
    private TBCircularProgress progressView;
    private FrameLayout fullScreenContainer;
    private T3dGLSurfaceView t3dView;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this holder, and its messages run there.
     */
    private MessageHandler handler;
    private T3dDialog dialog;
    private String sourceUrl;
    /**
     * The absolute path of the cached scene file. It is set by loadSceneFile, and its existence is
     * the test used throughout for whether the scene is ready.
     */
    private String localFilePath;

    public T3dViewHolder(Activity activity) {
        super(activity);
        mainView = LayoutInflater.from(activity).inflate(R.layout.t3d_main, null);
        fullScreenContainer = (FrameLayout) mainView.findViewById(R.id.detail_t3d_video_fullscreen_container);
        // Children of this container cannot take focus.
        fullScreenContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        openButton = (TextView) mainView.findViewById(R.id.detail_t3d_video_open);
        bottomBar = (LinearLayout) mainView.findViewById(R.id.detail_t3d_video_bottom_bar);
        hintLayout = (RelativeLayout) mainView.findViewById(R.id.detail_t3d_loading_layout);
        progressView = (TBCircularProgress) mainView.findViewById(R.id.detail_t3d_loading_view);
        handler = new MessageHandler();
        // The dialog is built up front because loadSceneFile writes to its progressBar on the
        // first buildView.
        dialog = new T3dDialog(this.activity, this);
        DetailLogger.logDebug("T3DViewHolder", "t3d-T3DViewHolder-init");
        // Events 20027 and 20028 are delivered to handleEvent; getThreadMode asks for them on the
        // main thread.
        EventCenter.getInstance(this.activity).register(20027, this);
        EventCenter.getInstance(this.activity).register(20028, this);
        listener = new T3dViewHolder.DetailListener();
        surfaceManager = new T3dViewHolder.T3dSurfaceManager();

    }

    @Override
    protected boolean isHidden(BaseViewModel dataModel) {
        return this.shouldHide((ThreeDViewModel) dataModel);
    }

    protected boolean shouldHide(ThreeDViewModel dataModel) {
        return false;
    }

    @Override
    protected void bindData(BaseViewModel dataModel) {

    }

    @Override
    protected View createView(BaseViewModel dataModel) {
        return this.buildView((ThreeDViewModel) dataModel);
    }

    /**
     * Each call stores the model's URL and starts a new load, then returns the same mainView.
     */
    protected View buildView(ThreeDViewModel dataModel) {
        DetailLogger.logDebug("T3DViewHolder", "t3d-T3DViewHolder-getView");
        this.sourceUrl = dataModel.threeDFileUrl;
        this.loadSceneFile(this.sourceUrl, this);
        return mainView;
    }

    private void loadSceneFile(String sourceUrl, T3dViewHolder holder) {
        // An empty or null URL shows an error text on the inline spinner only, and no download
        // starts.
        if (!TextUtils.isEmpty(sourceUrl)) {
            this.progressView.setProgressText(loadingText);
            this.dialog.progressBar.setProgressText(loadingText);
            File path = this.getT3dCacheDir();
            // Example: "a/b/scene.bin?v=2" becomes the cache name "scene.bin". Two URLs that share
            // a last segment therefore share one cached file.
            File file = new File(path, extractFileName(sourceUrl));
            this.localFilePath = file.getAbsolutePath();
            // A cached file is shown inline at once with no network call.
            if (file.exists()) {
                this.showScene(MODE_FULLSCREEN);
            } else {
                anetwork.channel.entity.e request = new anetwork.channel.entity.e(sourceUrl);
                // This holder is the MtopCallback, so the result comes back through onSuccess or
                // onFailure.
                FileDownloadRequest fileDownloadRequest = new FileDownloadRequest(null, request, holder);
                fileDownloadRequest.execute();
            }
        } else {
            this.progressView.setProgressText("资源URL不存在");
        }

    }

    public File getT3dCacheDir() {
        // Falls back to the external Movies files folder when getExternalCacheDir returns null. A
        // "t3d" subfolder is created on first use.
        File cacheDir = this.activity.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = this.activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }

        File cachePath = new File(cacheDir, "t3d");

        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }

        return cachePath;
    }

    /**
     * Writes on an AsyncTask worker and returns MODE_FULLSCREEN on success or -1 on any Throwable.
     * onPostExecute then runs on the main thread and shows the scene inline only on success.
     */
    public void saveSceneFile(final byte[] data) {
        (new AsyncTask<byte[], Void, Integer>() {
            protected Integer doInBackground(byte[]... params) {
                File file = new File(T3dViewHolder.this.localFilePath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(data);
                    return T3dViewHolder.MODE_FULLSCREEN;
                } catch (Throwable e) {
                    Log.e("T3DViewHolder", "save t3d file failed", e);
                    // Deleting a half-written file stops a later exists() check from treating it
                    // as a cached scene.
                    file.delete();
                    return -1;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            protected void onPostExecute(Integer res) {
                if (T3dViewHolder.MODE_FULLSCREEN == res.intValue()) {
                    T3dViewHolder.this.showScene(res.intValue());
                }

            }
        }).execute(new byte[][]{data});
    }

    /**
     * Only the text on both spinners changes. A new download starts when the dialog stops and the
     * file is still missing.
     */
    public void showLoadError(anetwork.channel.h networkError) {
        this.progressView.setProgressText(failureText);
        this.dialog.progressBar.setProgressText(failureText);
    }

    /**
     * MODE_FULLSCREEN puts a new surface in the section's fullScreenContainer with gestures off.
     * MODE_DIALOG puts it in the dialog's container with gestures on. Both modes enable
     * auto-rotate.
     */
    private void showScene(int mode) {
        if (mode == MODE_FULLSCREEN) {
            displayMode = MODE_FULLSCREEN;
            this.t3dView = surfaceManager.createSurface(this.activity, this.localFilePath, false, true, this.listener);
            // 让GLSurfaceView不获得焦点
            this.t3dView.setFocusable(false);
            this.fullScreenContainer.addView(this.t3dView);
            // The open button gets its listener only once a scene has been shown, so before that a
            // tap does nothing here. Showing the dialog runs its onStart, which posts message 1 to
            // move the scene.
            openButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    T3dViewHolder.this.dialog.show();
                    ActionTracker.trackT3dOpen(T3dViewHolder.this.activity);
                    T3dViewHolder.this.bottomBar.setVisibility(View.VISIBLE);
                }
            });
        } else if (mode == MODE_DIALOG) {
            displayMode = MODE_DIALOG;
            this.dialog.t3dView = surfaceManager.createSurface(this.activity, this.localFilePath, true, true, this.listener);
            this.dialog.containerLayout.addView(this.dialog.t3dView);
            // Any touch turns off auto-rotate, then hands the event to the surface itself and
            // consumes it.
            this.dialog.t3dView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    T3dViewHolder.this.surfaceManager.setAutoRotate(false);
                    v.onTouchEvent(event);
                    return true;
                }
            });
            this.dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelling stops the dialog; its onStop posts message 2, which moves the
                    // scene back inline.
                    T3dViewHolder.this.dialog.cancel();
                    T3dViewHolder.this.dialog.bottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return this.handleDetailEvent((DynamicEventIdEvent) event);
    }

    public EventOutcome handleDetailEvent(DynamicEventIdEvent event) {
        switch (event.getEventId()) {
            // Resume rebuilds the surface in whichever mode displayMode recorded at pause time.
            // paused is cleared even when the file is not there yet.
            case 20027: {
                if (this.paused) {
                    // While the download is still running there is no file yet; the loading hint
                    // stays and saveSceneFile() shows the scene once it is written.
                    if (this.localFilePath != null && new File(this.localFilePath).exists()) {
                        this.hintLayout.setVisibility(View.INVISIBLE);
                        this.dialog.hintLayout.setVisibility(View.INVISIBLE);
                        this.showScene(displayMode);
                    }
                    this.paused = false;
                }
                DetailLogger.logDebug("T3DViewHolder", "t3d-onResume-createT3d:" + this.paused);
                break;
            }
            case 20028: {
                // Pause removes the surface from whichever container displayMode names, shows the
                // loading hint and bottom bar there, and then releases the native Detail.
                this.paused = true;
                if (displayMode == MODE_FULLSCREEN) {
                    this.fullScreenContainer.removeView(this.t3dView);
                    this.t3dView = null;
                    this.hintLayout.setVisibility(View.VISIBLE);
                    this.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    this.dialog.containerLayout.removeView(this.dialog.t3dView);
                    this.dialog.t3dView = null;
                    this.dialog.hintLayout.setVisibility(View.VISIBLE);
                    this.dialog.bottomLayout.setVisibility(View.VISIBLE);
                }

                // destroying is true only while destroy() runs, so this skips a second destroy
                // that is already under way.
                if (!this.surfaceManager.isDestroying()) {
                    this.surfaceManager.destroy();
                }

                DetailLogger.logDebug("T3DViewHolder", "t3d-onPause-showStatus:" + displayMode);
                break;
            }
        }

        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    /**
     * Takes the part of the URL after its last "/", with any query string removed. A URL with no
     * "/" is used whole, minus its query.
     */
    private String extractFileName(String sourceUrl) {
        String fileName;
        if (sourceUrl.contains("?")) {
            sourceUrl = sourceUrl.substring(0, sourceUrl.indexOf("?"));
        }
        if (sourceUrl.contains("/")) {
            fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1, sourceUrl.length());
        } else {
            fileName = sourceUrl;
        }

        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }

        return fileName;
    }

    @Override
    public void onFailure(Object error) {
        // The error object is cast to the type showLoadError expects.
        this.showLoadError((anetwork.channel.h) error);
    }

    @Override
    public void onSuccess(Object successObject) {
        // A successful download arrives as the raw file bytes, which are written to localFilePath.
        this.saveSceneFile((byte[]) successObject);
    }

    private class DetailListener implements Detail.Listener {
        private DetailListener() {
        }
    }

    /**
     * A full-screen light theme with no title bar. The dialog keeps its own surface slot, its own
     * spinner and its own bottom bar, separate from the inline ones.
     */
    private class T3dDialog extends Dialog {
        private FrameLayout containerLayout;
        private T3dViewHolder owner;
        private TextView cancelButton;
        private LinearLayout bottomLayout;
        private TBCircularProgress progressBar;
        private RelativeLayout hintLayout;
        private T3dGLSurfaceView t3dView;
        private View contentView;

        public T3dDialog(Context context, T3dViewHolder holder) {
            super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            this.owner = holder;
            this.contentView = View.inflate(context, R.layout.t3d_dialog, null);
            this.containerLayout = (FrameLayout) this.contentView.findViewById(R.id.detail_t3d_video_dialog_container);
            this.cancelButton = (TextView) this.contentView.findViewById(R.id.detail_t3d_video_dialog_close);
            this.hintLayout = (RelativeLayout) this.contentView.findViewById(R.id.detail_t3d_dialog_loading_layout);
            this.bottomLayout = (LinearLayout) this.contentView.findViewById(R.id.detail_t3d_video_dialog_bottom_bar);
            this.progressBar = (TBCircularProgress) this.contentView.findViewById(R.id.detail_t3d_dialog_loading_view);
            this.setContentView(this.contentView);
        }

        /**
         * When there is no cached file, the dialog cancels itself at once. Otherwise it posts
         * message 1 after 30 ms, so the move runs on a later handler pass rather than inside
         * onStart.
         */
        protected void onStart() {
            File file = new File(this.owner.localFilePath);
            if (!file.exists()) {
                this.cancel();
                return;
            }

            Message msg = T3dViewHolder.this.handler.obtainMessage();
            msg.what = 1;
            T3dViewHolder.this.handler.sendMessageDelayed(msg, 30L);
        }

        /**
         * When the file is missing on close, the download is started again. Otherwise message 2 is
         * posted to rebuild the scene inline.
         */
        protected void onStop() {
            File file = new File(this.owner.localFilePath);
            if (!file.exists()) {
                this.owner.loadSceneFile(this.owner.sourceUrl, this.owner);
                return;
            }

            Message msg = T3dViewHolder.this.handler.obtainMessage();
            msg.what = 2;
            T3dViewHolder.this.handler.sendMessageDelayed(msg, 30L);
        }
    }

    /**
     * lock keeps createSurface and destroy from running at the same time. The manager holds only
     * the most recently created Detail and its view.
     */
    private class T3dSurfaceManager {
        boolean destroying = false;
        private final Object lock = new Object();
        private T3dGLSurfaceView surface;
        private Detail detail;

        public T3dSurfaceManager() {
        }

        /**
         * Each call makes a new Detail, loads the scene file into it, sets gestures and
         * auto-rotate, and returns that Detail's view.
         */
        public T3dGLSurfaceView createSurface(Context context, String localFilePath, boolean enableGesture, boolean enableAutoRotate, Detail.Listener listener) {
            synchronized (this.lock) {
                this.detail = new Detail(context, listener);
                this.detail.nativeLoadSceneAudio(localFilePath, null);
                this.detail.nativeEnableGesture(enableGesture);
                this.detail.nativeEnableAutoRotate(enableAutoRotate);
                this.surface = this.detail.getView();
            }

            return this.surface;
        }

        public boolean setAutoRotate(boolean autoRotate) {
            // Returns false when no Detail exists, for example after destroy().
            return this.detail != null ? this.detail.nativeEnableAutoRotate(autoRotate) : false;
        }

        public boolean isDestroying() {
            return this.destroying;
        }

        /**
         * Hides the surface, destroys the native Detail, then clears both references. destroying
         * is reset before the lock is released.
         */
        public void destroy() {
            synchronized (this.lock) {
                this.destroying = true;
                if (this.surface != null) {
                    this.surface.setVisibility(View.GONE);
                }

                if (this.detail != null) {
                    this.detail.destroy();
                }

                this.detail = null;
                this.destroying = false;
                this.surface = null;
            }

        }

    }

    // 1: move the scene into the dialog, 2: move it back inline, 3: hide the bottom bar
    private class MessageHandler extends Handler {
        private MessageHandler() {
        }

        /**
         * Messages 1 and 2 each remove the current surface, destroy it, and build the other one.
         * Message 3 hides the bottom bar of whichever place displayMode names.
         */
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                T3dViewHolder.this.fullScreenContainer.removeView(T3dViewHolder.this.t3dView);
                T3dViewHolder.this.t3dView = null;
                if (!T3dViewHolder.this.surfaceManager.isDestroying()) {
                    T3dViewHolder.this.surfaceManager.destroy();
                }
                T3dViewHolder.this.showScene(MODE_DIALOG);
            } else if (msg.what == 2) {
                T3dViewHolder.this.dialog.containerLayout.removeView(T3dViewHolder.this.dialog.t3dView);
                T3dViewHolder.this.dialog.t3dView = null;
                if (!T3dViewHolder.this.surfaceManager.isDestroying()) {
                    T3dViewHolder.this.surfaceManager.destroy();
                }
                T3dViewHolder.this.showScene(MODE_FULLSCREEN);
            } else if (msg.what == 3) {
                if (T3dViewHolder.displayMode == MODE_FULLSCREEN) {
                    T3dViewHolder.this.bottomBar.setVisibility(View.INVISIBLE);
                } else {
                    T3dViewHolder.this.dialog.bottomLayout.setVisibility(View.INVISIBLE);
                }
            }

            super.handleMessage(msg);
        }
    }
}
