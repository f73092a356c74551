/*
 * Checks transcoding progress for an input with no trim range. An AVC track, 2 s long at 320 by
 * 240, is registered with ShadowMediaExtractor for the input path, and the transcoder is started.
 * A pipeline whose getNodeId returns 8 for any controller is built, so each onNodeFloat call reads
 * as the muxer reporting 1 s written. Progress values are collected from the listener and read
 * after the main looper is idled.
 */
package com.taobao.taopai.media;

import android.app.Application;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.opengl.GLContextManagerBuilder;
import com.taobao.tixel.graphics.opengl.GLBufferFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.support.NodeController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTranscoderTest {

    /**
     * A whole video, with no trim range, is transcoded: once the muxer has written 1 s of a 2 s
     * video, the progress is a half.
     */
    @Test
    public void progressRunsOverTheWholeVideoWithoutATrimRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File input = new File(app.getCacheDir(), "clip.mp4");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        // KEY_DURATION is in microseconds, so 2_000_000 is the 2 s length.
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input.getPath()), format, new byte[4096]);

        MediaTranscoder transcoder = new MediaTranscoder(new GLContextManagerBuilder().build(), new GLBufferFactory(),
                new Handler(Looper.getMainLooper()), new EncoderOptions(2, 1), 0);
        transcoder.setInputFile(input);
        transcoder.setOutputFile(new File(app.getCacheDir(), "out.mp4"));
        // A copy-on-write list, because the loop reads it while the listener adds to it.
        List<Float> progress = new CopyOnWriteArrayList<>();
        transcoder.setProgressListener((tx, component, value) -> progress.add(value));
        transcoder.start();

        // the muxer (node 8) tells the seconds it has written
        MediaPipeline pipeline = new MediaPipeline() {
            @Override
            public int getNodeId(NodeController<?> controller) {
                return 8;
            }

            @Override
            public void stop() {
            }

            @Override
            public boolean isStopped() {
                return false;
            }

            @Override
            public void close() {
            }
        };
        // Polls for up to 20 s. Each round reports 1 s written, sleeps 10 ms and drains the main
        // looper, until the latest progress is no longer 0 or the deadline passes.
        long end = System.currentTimeMillis() + 20_000;
        do {
            transcoder.onNodeFloat(pipeline, null, 1f);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (progress.get(progress.size() - 1) == 0 && System.currentTimeMillis() < end);
        // 1 s written of a 2 s video gives 0.5, within 0.001.
        assertEquals(0.5f, progress.get(progress.size() - 1), 0.001f);
        transcoder.close();
    }
}
