/*
 * Takes camera frames through onPreviewFrame and album pictures through performDecodeFromPath or
 * imageSearchDecodeAlbum. Frames go to an MaDecoder, which is made on the first frame using that
 * frame's format and size. Album pictures are read and decoded with MaAnalyzeAPI on a background
 * thread from Coordinator. Both paths post their result to the main thread. There, deliver passes
 * the first non-null result to ScanResultHandler and sets decodeSuccess, which blocks further
 * frames and results until setDecodeSuccess(false). Frames are also dropped unless
 * isFragmentStarted is set and a root view exists, and while preview detection is forbidden.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.etao.feimagesearch.intelli.IntelliDetectManger;
import com.taobao.android.task.Coordinator;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.common.result.MaResult;

import java.io.InputStream;

import app.support.MaDecoder;
import app.support.ResultListener;
import app.support.ScanLogger;
import app.support.ScanResultHandler;

/**
 * Decodes the scanner's camera frames and album pictures; the first code found goes to the app's scan result handler,
 * and no more frames are decoded until the decode state is reset.
 */
public class ScancodeController {

    /**
     * The mode passed to MaAnalyzeAPI.decode for album pictures.
     */
    private static final int ALBUM_DECODE_MODE = 33280;

    public Rect cameraPreviewRect;
    public Rect viewfinderRect;
    public int viewfinderHuoyanViewWidth;
    /**
     * Frames are dropped while this is false.
     */
    public volatile boolean isFragmentStarted;

    /**
     * Results from the decoder's listener and from the background album decode are posted here, so
     * deliver always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View rootView;
    private IntelliDetectManger detectManger;
    /**
     * setDetectMangerPrepared sets this only when a manager is present; replacing or removing the
     * manager resets it.
     */
    private boolean detectMangerPrepared;
    private boolean forbidPreviewDetect;
    /**
     * Set by the first delivered result. While it is true, frames are dropped and later results
     * are ignored, until the host resets it.
     */
    private volatile boolean decodeSuccess;
    /**
     * Counts the frames submitted since the last result. deliver resets it to zero, even for a
     * result that is null or ignored.
     */
    private int taskCount;
    private MaDecoder decoder;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setIntelliDetectManger(IntelliDetectManger manger) {
        this.detectManger = manger;
        this.detectMangerPrepared = false;
    }

    public void removeIntelliDetectManger() {
        this.detectManger = null;
        this.detectMangerPrepared = false;
    }

    public void setDetectMangerPrepared() {
        this.detectMangerPrepared = detectManger != null;
    }

    public void setForbidPreviewDetect(boolean forbid) {
        this.forbidPreviewDetect = forbid;
    }

    public boolean isForbidPreviewDetect() {
        return forbidPreviewDetect;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setDecodeSuccess(boolean decodeSuccess) {
        this.decodeSuccess = decodeSuccess;
    }

    /** Hands one NV21 frame to the decoder while the page is started and no code was found yet. */
    public void onPreviewFrame(byte[] data, int width, int height, int format) {
        // Each of these checks drops the frame without queueing it.
        if (!isFragmentStarted || forbidPreviewDetect || decodeSuccess || rootView == null) {
            return;
        }
        if (decoder == null) {
            decoder = new MaDecoder();
            // The decoder is configured once, from the first frame's format and size; later frames
            // are submitted to it without any new configuration.
            decoder.configure(new MaDecoder.DecodeConfig(format, width, height, null));
            decoder.setResultListener(new ResultListener<MaResult>() {
                @Override
                public void onResult(final MaResult result) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(rootView.getContext(), result);
                        }
                    });
                }
            });
        }
        // Counts this submission; the count grows until the next deliver resets it.
        taskCount++;
        decoder.submit(data);
    }

    /** Decodes the album picture at the path, turned by its orientation. */
    public void performDecodeFromPath(final String path, final int orientation, String uri, final Context context) {
        // The file is read and decoded off the calling thread; the uri argument is not read.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                // A path that can't be read gives a null bitmap, which decodeBitmap drops without
                // delivering anything.
                decodeBitmap(context, BitmapFactory.decodeFile(path), orientation);
            }
        });
    }

    /** Decodes the album picture at a content uri or a file path, turned by its orientation. */
    public void imageSearchDecodeAlbum(final String pathOrUri, final int orientation) {
        // With no root view there is no context to read the picture with, so nothing happens.
        if (rootView == null) {
            return;
        }
        final Context context = rootView.getContext();
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A content: URI is opened through the content resolver; anything else, including
                // null, is read as a file path.
                if (pathOrUri != null && pathOrUri.startsWith("content:")) {
                    try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(pathOrUri))) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        // A failed open is logged and leaves the bitmap null, so nothing is
                        // delivered.
                        ScanLogger.log(e, "open album picture error");
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(pathOrUri);
                }
                decodeBitmap(context, bitmap, orientation);
            }
        });
    }

    private void decodeBitmap(final Context context, Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return;
        }
        // The rotation is in degrees; for example, 90 makes a new bitmap turned a quarter, with
        // its width and height swapped.
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Runs on the background thread; deliver drops a null result.
        final MaResult result = MaAnalyzeAPI.decode(bitmap, ALBUM_DECODE_MODE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(context, result);
            }
        });
    }

    private void deliver(Context context, MaResult result) {
        // Reset before any checks, so even a dropped result clears the count.
        taskCount = 0;
        // Only the first result after a reset reaches the handler; later ones are dropped even
        // when they are valid.
        if (result == null || decodeSuccess || context == null) {
            return;
        }
        // Set before the result is handed over, so frames arriving during handling are dropped.
        decodeSuccess = true;
        ScanResultHandler.handleResult(context, false, result);
    }
}
