package com.taobao.android.diva.player.feature.sensor;

/**
 * 陀螺仪旋转角度监控
 */

public interface MotionDetector {

    /**
     * ALL names no single axis: getAxisValue returns 0 for it and GyroMotionDetector never updates
     * monitors set to ALL.
     */
    enum Axis {
        YAW("YAW"),
        PITCH("PITCH"),
        ROLL("ROLL"),
        ALL("ALL");

        Axis(String name) {
            this.mName = name;
        }

        private String mName;

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Samples are pooled; nextInPool links free instances into a singly linked list headed by
     * sPool.
     */
    class MotionSample {
        float yaw;

        float pitch;

        float roll;

        /**
         * Next sample in the reuse pool
         **/
        MotionSample nextInPool;

        private static MotionSample sPool;

        private static int sPoolSize = 0;

        /**
         * Returns an instance from the pool, or a new one, filled with the given values.
         */
        public static MotionSample obtain(float yaw, float pitch, float roll) {
            MotionSample mtnSample = obtain();
            mtnSample.yaw = yaw;
            mtnSample.pitch = pitch;
            mtnSample.roll = roll;
            return mtnSample;
        }

        /**
         * Returns an instance from the pool, or a new one if the pool is empty.
         */
        public static MotionSample obtain() {
            // Pop the head of the free list and clear its link, so a handed-out sample holds no
            // reference into the pool.
            if (sPool != null) {
                MotionSample mtnSample = sPool;
                sPool = mtnSample.nextInPool;
                mtnSample.nextInPool = null;
                sPoolSize--;
                return mtnSample;
            }
            return new MotionSample();
        }

        /**
         * ALL and any unlisted axis give 0.0f.
         */
        public float getAxisValue(Axis axis) {
            float axisValue;
            switch (axis) {
                case YAW:
                    axisValue = yaw;
                    break;
                case PITCH:
                    axisValue = pitch;
                    break;
                case ROLL:
                    axisValue = roll;
                    break;
                case ALL:
                default:
                    axisValue = 0.0f;
                    break;
            }
            return axisValue;
        }
    }

    /**
     * Used to listen for motion events.
     */
    interface MotionListener {

        /**
         * Called when the monitored motion axis has changed degree.
         */
        void onMotionDetected(MotionSample sample, Axis axis);
    }

}
