package app.support;

/**
 * To calculate the frame index from sensor events
 */
public class ScrollPositionCalculator {
    // caps the elapsed time of one event at this many sampling intervals
    public static final double MAX_SKIP_BEFORE_TWEENING = 5.0;

    /**
     * 1 uses X rotation, 2 uses Z, any other value uses Y.
     */
    private int axis;
    /**
     * Used both as the scale factor for rotation and as the frame count when clamping.
     */
    private int viewSize;
    /**
     * Never set here, so it stays 0: the index range is 0 to viewSize - 1.
     */
    private int lowerBound;
    private double scale;

    private CalcState state;

    private long lastNanos;

    public ScrollPositionCalculator() {
        state = new CalcState();
    }

    public void setViewSize(int width) {
        this.viewSize = width;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * update the internal rotation record
     *
     * @param data gyroscope data
     */
    private synchronized void updateState(MotionData data) {
        // On the first call lastNanos is 0, so the interval is huge until line 724 caps it.
        double nanos = data.timestampNs - lastNanos; // nanosecond
        long actualTimestamp = data.timestampNs;

        double seconds = nanos * 1e-9; // second

        // This floor writes into the caller's MotionData and keeps the cap at 0.05 s or more.
        if (data.accuracy < 0.01) { // from 0.01 s
            data.accuracy = 0.01;
        }

        // With accuracy 0.02 the cap is 0.1 s, so a 0.5 s gap counts as only 0.1 s.
        seconds = Math.min(seconds, data.accuracy * MAX_SKIP_BEFORE_TWEENING);

        // A dead zone of 0.03 rad/s drops sensor noise. Deltas are in radians turned.
        if (Math.abs(data.rotationX) > 0.03) {
            state.deltaX = (float) (data.rotationX * seconds);
        } else {
            state.deltaX = 0;
        }
        if (Math.abs(data.rotationY) > 0.03) {
            state.deltaY = (float) (data.rotationY * seconds);
        } else {
            state.deltaY = 0;
        }
        if (Math.abs(data.rotationZ) > 0.03) {
            state.deltaZ = (float) (data.rotationZ * seconds);
        } else {
            state.deltaZ = 0;
        }

        double scaledDelta;
        switch (axis) {
            case 1:
                scaledDelta = state.deltaX * viewSize;
                break;
            case 2:
                scaledDelta = state.deltaZ * viewSize;
                break;
            default:
                scaledDelta = state.deltaY * viewSize;
                break;
        }

        // scale must be set to a non-zero value first. Example: 0.1 rad × viewSize 100 = 10,
        // divided by scale 2, gives 5 frames.
        scaledDelta = scaledDelta / scale;
        this.state.offset += scaledDelta;

        this.lastNanos = actualTimestamp;
    }

    /**
     * compute the new frame index and corresponding offset
     *
     * @param previousIndex adjusted frame index
     * @param data gyroscope event
     * @return new frame index, or -1 if it is unchanged
     */
    public synchronized int computePosition(int previousIndex, MotionData data) {
        updateState(data);

        // Offsets carry over until they cross a frame. From index 10, an offset of 0.4 stays 10
        // and is kept; a total of 1.1 gives 11 and the leftover 0.1 is dropped. An offset of -0.2
        // gives 9 at once.
        int newIndex = (int) Math.floor(previousIndex + state.offset);

        final int frameCount = this.viewSize;
        final int lower = Math.min(lowerBound, 0);
        final int upper = Math.min(frameCount - 1, lowerBound + frameCount - 1);

        // Clamping clears the offset so pushing past an edge does not build up.
        if (newIndex < lower) {
            newIndex = lower;
            state.offset = 0;
        }

        if (newIndex > upper) {
            newIndex = upper;
            state.offset = 0;
        }

        // -1 means no change and must not be used as an index.
        if (previousIndex == newIndex) {
            // index unchanged
            return -1;
        }

        state.offset = 0;

        return newIndex;
    }

    class CalcState {
        double deltaX = 0;
        double deltaY = 0;
        double deltaZ = 0;

        double velocityX = 0;
        double velocityY = 0;
        double velocityZ = 0;

        /**
         * Volatile; changed only inside the synchronized methods.
         */
        volatile double offset; // the offset for adjusting the index

        public long timestamp = 0;
        public double weight = 0;
    }
}
