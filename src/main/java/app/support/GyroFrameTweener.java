/*
 * Turns rotation-rate updates into frame changes for a frame sequence. Each onMotionChange first
 * integrates the rate for the axis chosen by setAxis over a capped time step into
 * accumulator.frameOffset. It then adds that offset to the renderer's last drawn index and clamps
 * the result. When the index changed, or nothing has been drawn yet, it fetches that frame from
 * the FrameSource and passes it to the renderer. Offset updates and source changes run under this
 * object's lock. setSensitivity needs a nonzero value before motion arrives; with the default 0
 * the frame multiplier is infinite or NaN.
 */
package app.support;

import android.graphics.Bitmap;

public class GyroFrameTweener implements MotionListener {

    /**
     * Multiplied by the update's accuracy to cap the integration step in seconds; with the 0.01
     * accuracy floor, the cap is never below 0.05 s.
     */
    public static final double                     MAX_SKIP_BEFORE_TWEENING  = 5D;

    public interface FrameRenderer {

        boolean hasFrameDrew();
        void draw(Bitmap frame, int index);

        int getLastDrewFrameIdx();

    }

    /**
     * A value of 1 selects the X rate and 2 the Z rate; any other value, including the default 0,
     * selects the Y rate.
     */
    private int                       axis;
    /**
     * Only a negative value changes the clamp: with 36 frames, -3 gives the index range -3..32,
     * while zero or a positive value keeps 0..35.
     */
    private int                       frameRange;
    /**
     * Radians of rotation that sweep the whole frame count: with 36 frames and 2π, each 0.1745 rad
     * moves one frame.
     */
    private double                    sensitivity;
    private FrameSource       frameSrc;
    private FrameRenderer       renderer;
    private long              lastTimestamp;
    private Accumulator                            accumulator               = new Accumulator();

    public static class Accumulator {
        public double rateX = 0.0D;
        public double rateY = 0.0D;
        public double rateZ = 0.0D;
        public long   timestampNs = 0L;
        public double accuracy = 0D;
        public volatile double frameOffset = 0D;
    }

    public GyroFrameTweener(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    public synchronized void setFrameSource(FrameSource source) {
        if (source == null) {
            this.frameSrc = null;
        } else {
            this.frameSrc = source;
        }
    }

    /**
     * Integrates the rotation rates over the elapsed time into a frame offset along the selected axis.
     */
    private synchronized void integrateMotion(MotionData motion) {
        double deltaT = 0.0D;
        // Converts nanoseconds to seconds. On the first update lastTimestamp is 0, so deltaT is
        // the whole timestamp and only the cap below limits it.
        deltaT = (double) (motion.timestampNs - this.lastTimestamp) * 1.0E-9D;

        // Rates at or below 0.03 rad/s in magnitude count as zero, so small jitter does not creep
        // the frame.
        double threshold = 0.03D;
        int frameCount = 0;
        if (this.frameSrc != null) {
            frameCount = this.frameSrc.getFrameCount();
        }
        if (motion.accuracy < 0.01D) {
            // The floor is written back into the caller's MotionData.
            motion.accuracy = 0.01D;
        }
        double timeCap = Math.min(deltaT,
                motion.accuracy * MAX_SKIP_BEFORE_TWEENING);

        if (Math.abs(motion.rotationX) > threshold) {
            accumulator.rateX = (float) (motion.rotationX * timeCap);
        } else {
            accumulator.rateX = 0.0D;
        }

        if (Math.abs(motion.rotationY) > threshold) {
            accumulator.rateY = (float) (motion.rotationY * timeCap);
        } else {
            accumulator.rateY = 0.0D;
        }

        if (Math.abs(motion.rotationZ) > threshold) {
            accumulator.rateZ = (float) (motion.rotationZ * timeCap);
        } else {
            accumulator.rateZ = 0.0D;
        }

        double multiplier = frameCount/ sensitivity;
        switch(this.axis) {
            case 1:
                this.accumulator.frameOffset += ((double) accumulator.rateX * multiplier);
                break;
            case 2:
                this.accumulator.frameOffset += ((double) accumulator.rateZ * multiplier);
                break;
            default:

                this.accumulator.frameOffset += ((double) accumulator.rateY * multiplier);
        }

        this.lastTimestamp = motion.timestampNs;
    }

    @Override
    public synchronized void onMotionChange(MotionData motion) {
        integrateMotion(motion);
        if (this.frameSrc == null || this.renderer == null) {
            return;
        }

        int drewFrameIdx = this.renderer.getLastDrewFrameIdx();

        // Because of floor, the two directions behave differently: from frame 10, an offset of 0.7
        // gives 10 and no draw, while -0.2 gives 9 and draws at once.
        double diffOfFrame = ((double) drewFrameIdx + accumulator.frameOffset);
        int floorOfDiffFrame = (int) Math.floor(diffOfFrame);
        int newFrameIdx = floorOfDiffFrame;
        int frameCount = this.frameSrc.getFrameCount();
        int minFrame = Math.min(this.frameRange, 0);
        int maxFrame = Math.min(frameCount - 1, frameCount - 1 + this.frameRange);
        // Clamp the target frame index to the allowed range
        if (newFrameIdx < minFrame) {
            // Reaching a limit discards the built-up offset, so turning back leaves the edge
            // without first unwinding the overshoot.
            this.accumulator.frameOffset = 0.0D;
            newFrameIdx = minFrame;
        }
        if (newFrameIdx > maxFrame) {
            this.accumulator.frameOffset = 0.0D;
            newFrameIdx = maxFrame;
        }

        if(this.renderer.getLastDrewFrameIdx() != newFrameIdx || !this.renderer.hasFrameDrew()){
            Bitmap frame =  this.frameSrc.getFrame(newFrameIdx);
            this.renderer.draw(frame, newFrameIdx);
            // A draw drops any fractional remainder; when no draw happens, the offset carries over
            // to the next update.
            accumulator.frameOffset = 0D;
        }
    }

    public void setFrameRange(int frameRange) {
        this.frameRange = frameRange;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    public void setSensitivity(double sensitivity) {
        this.sensitivity = sensitivity;
    }
}
