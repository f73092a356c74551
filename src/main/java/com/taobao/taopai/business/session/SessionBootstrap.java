package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaTranscoder;
import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.api.media.MediaSession;
import com.taobao.tixel.api.media.MediaTask;
import com.taobao.tixel.api.media.ProgressListener;

import app.support.BitmapLoader;
import app.support.ClipExporter2;
import app.support.DuplexMediaStream;
import app.support.FrameSequence;
import io.reactivex.Single;

import java.io.File;

/**
 * What a page gets from SessionFactory.createSession: its edit session and the media parts that
 * work on it.
 */
public interface SessionBootstrap {

    void setParams(SessionParams params);

    /** The page's trackers for the exports, recordings and clip imports of its sessions. */
    void setListener(ActivityComponent listener);

    EditSession createEditSession();

    Project createProject();

    UsabilityTracker createUsabilityTracker(EditSession session);

    MediaCompositor createCompositor(EditSession session, SurfaceHolder target);

    MediaSession getSession(EditSession session);

    StageHost createHost(EditSession session, @Nullable String processorId);

    StageHost createPreview(EditSession session);

    StageHost createSizedHost(EditSession session, int width, int height);

    @NonNull
    StageHost createHostWithSize(@NonNull EditSession session, int width, int height, @Nullable String id);

    /** The export of the session's project; hardEncode picks the hardware encoder's preset. */
    MediaTask createExporter(EditSession session, boolean hardEncode);

    /** The export with the device's post-edit speed switch (positive values set the rate cap). */
    MediaTask createExporterWithFlags(EditSession session, int exportFlags);

    /** Re-encodes the project's first video into outputFile; hardEncode picks the hardware preset. */
    MediaTranscoder createTranscoder(EditSession session, File outputFile, MediaTranscoder.TranscodeListener listener,
            ProgressListener<MediaTranscoder> progressListener, boolean hardEncode);

    /** The transcode with the device's post-edit speed switch (positive values set the rate cap). */
    MediaTranscoder createTranscoder(EditSession session, File outputFile, MediaTranscoder.TranscodeListener listener,
            ProgressListener<MediaTranscoder> progressListener, int exportFlags);

    ClipExporter2 createClipExporter(EditSession session);

    BitmapLoader createBitmapLoader(EditSession session);

    FrameSequence createFrameSequence(EditSession session, String path, Uri contentUri);

    FrameSequence createFrameSequenceFromTracks(EditSession session);

    Single<Bitmap> createThumbnailSource(EditSession session);

    DuplexMediaStream createDuplexStream(EditSession session, Handler mainLooperScheduler);

    SimpleMediaPlayer createMediaPlayer();

    boolean isFeatureEnabled(String bizCode, boolean isTest);
}
