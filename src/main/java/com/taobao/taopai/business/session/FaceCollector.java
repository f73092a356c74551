package com.taobao.taopai.business.session;

/**
 * The face detection statistics of a session for the mission tracker. Face features stay off
 * (the detector's licence codes are not given), so no frame is ever counted.
 */
public class FaceCollector {

    public static class FaceStats {
        public int frames;
        public long totalTime;
    }

    public interface CollectorListener {
        void onCollectorComplete(FaceStats stats);
    }

    private final FaceStats stats = new FaceStats();

    public void collect(CollectorListener listener) {
        listener.onCollectorComplete(stats);
    }
}
