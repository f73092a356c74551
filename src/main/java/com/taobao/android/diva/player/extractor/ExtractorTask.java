/*
 * Runs one frame extraction on its own thread: it prepares an output directory named after the raw
 * file's MD5 and reuses it when the index and video files are already there. Otherwise it runs
 * MpegFrameExtractor and relays each extracted frame and the finish event to its own listeners.
 * Every exit path reports its task id to ExtractorTaskManager.finishTask.
 */
package com.taobao.android.diva.player.extractor;

import android.graphics.Bitmap;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.taobao.android.diva.player.utils.FileMd5Utils;
import com.taobao.android.diva.player.utils.FileUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself with the extractor, so extractor callbacks come back through onExtract and
 * onFinish and are passed on to this task's listeners.
 */
public class ExtractorTask implements ExtractListener, Runnable {
    private final File mDivaRootDir;
    private final File mRawFile;
    private File mOutputDir;
    private volatile String mTaskId;
    /**
     * Set by any onFinish, including a failure that passes null.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);  // 是否已经结束了？
    
    /**
     * A copy-on-write list lets listeners be added from other threads while callbacks iterate over
     * it.
     */
    CopyOnWriteArrayList<ExtractListener> listeners = new CopyOnWriteArrayList<>();
    private MpegFrameExtractor mExtractor;

    public ExtractorTask(File DivaRootDir, File rawFile) {
        this.mDivaRootDir = DivaRootDir;
        this.mRawFile = rawFile;
    }

    @RequiresApi(api = 17)
    @Override
    public void run() {
        // If the root directory can't be made, mTaskId is still null here. Listeners get
        // onFinish(null) on this path.
        if (!prepare()) {
            Log.e("DIVA_PLAYER", "Cannot prepare Extractor task.");
            onFinish(null);
            ExtractorTaskManager.getInstance().finishTask(mTaskId);
            return;
        }

        // Non-empty, readable output from an earlier run of the same content is reported as
        // finished without decoding again.
        if (!needExtract()) {
            onFinish(mOutputDir);
            ExtractorTaskManager.getInstance().finishTask(mTaskId);
            return;
        }

        if (null == mExtractor) {
            // On the MediaCodec path, 300 limits which frames are saved and passed to onExtract to
            // indices 0 through 299.
            mExtractor = new MpegFrameExtractor(300);
            mExtractor.addListener(this);
        }

        try {
            mExtractor.extractMpegFrames(mRawFile.getParent(), mRawFile.getName(),
                    mOutputDir.getPath());
        } catch (Throwable t) {
            // The raw file is deleted on failure; the finally block still reports the task as
            // finished.
            FileUtils2.deleteFile(mRawFile);
            onFinish(null);
            return;
        } finally {
            ExtractorTaskManager.getInstance().finishTask(mTaskId);
        }

    }

    private boolean needExtract() {
        File indexFile = new File(mOutputDir, "diva_format.indx");
        File videoFile = new File(mOutputDir, "diva_jpeg.mp4");
        return !(indexFile.canRead() && videoFile.canRead()
                && indexFile.length() > 0 && videoFile.length() > 0);
    }

    @Override
    public void onExtract(Bitmap bmp, int index) {
        if (listeners != null) {
            for (ExtractListener l : listeners) {
                l.onExtract(bmp, index);
            }
        }
    }

    @Override
    public void onFinish(File dir) {
        finished.set(true);
        if (listeners != null) {
            for (ExtractListener l : listeners) {
                l.onFinish(dir);
            }
        }
    }

    /**
     * Content with the same MD5 maps to the same output directory. It returns false when either
     * directory cannot be made or hashing throws.
     */
    public boolean prepare() {
        if (!FileUtils2.ensureDir(mDivaRootDir)) {
            return false;
        }

        try {
            mTaskId = FileMd5Utils.computeFileMd5(mRawFile);
        } catch (Exception e) {
            return false;
        }

        mOutputDir = new File(mDivaRootDir.toString() + File.separator + mTaskId);

        if (!FileUtils2.ensureDir(mOutputDir)) {
            return false;
        }
        return true;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called once per event.
     */
    public void addListener(ExtractListener listener) {
        if (listener == null)
            return;
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    private void removeListener(ExtractListener listener) {
        if (listener == null)
            return;
        listeners.remove(listener);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public boolean isFinished() {
        return finished.get();
    }

    public File getOutputDir() {
        return mOutputDir;
    }

    public void cancel() {
    }

}
