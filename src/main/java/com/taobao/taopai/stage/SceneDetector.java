/*
 * Sets up a scene recognizer on a media chain engine. attachEngine creates the recognizer only
 * when detection parameters are set, passing the threshold as a fraction, and release frees it and
 * drops the listener.
 */
package com.taobao.taopai.stage;

import com.taobao.android.librace.AlgRecognizeScene;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.taopai.stage.scenedetect.SceneDetectListener;

public class SceneDetector implements AlgRecognizeScene.CallBackListener
{
    public static final int DEFAULT_FREQUENCY = 3;

    public static final int DEFAULT_THRESHOLD = 90;

    public static final int DEFAULT_FRAMES = 20;

    private class DetectParams {
        public int frequency;
        public int threshold;
        public int frames;
    }

    private SceneDetectListener detector;

    private MediaChainEngine engine;

    private AlgRecognizeScene recognizer;

    private DetectParams params;

    public void attachEngine(MediaChainEngine engine) {
        this.engine = engine;
        if (null != params) {
            recognizer = new AlgRecognizeScene(this.engine.getNativeHandle(), this);
            // The threshold is kept as a percentage, e.g. the default 90 becomes 0.9.
            recognizer.setParams(params.frequency, params.threshold / 100f, params.frames);
        }
    }

    public void release() {
        if (null != recognizer) {
            recognizer.release();
            // Nulling the field makes a second release do nothing.
            recognizer = null;
        }
        detector = null;
    }
}
